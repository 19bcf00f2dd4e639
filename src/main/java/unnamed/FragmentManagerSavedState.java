/*
 * Parcelable snapshot of fragment manager state: added and retained fragment ids, back stack
 * entries and keys, active and launched states, and the primary navigation fragment. CREATOR comes
 * from ParcelableCreatorFactory(6).
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class FragmentManagerSavedState implements Parcelable {
    public static final Creator<FragmentManagerSavedState> CREATOR = new ParcelableCreatorFactory(6);
    public ArrayList addedWhos;
    public androidx.fragment.app.b[] backStackStates;
    public int primaryNavIndex;
    public ArrayList backStackKeys;
    public ArrayList activeStates;
    public ArrayList launchedStates;
    public ArrayList retainedWhos;
    public String primaryNavWho;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Fields are written in a fixed order that reading must mirror. String lists must hold
        // only strings, and the typed lists must hold Parcelable items.
        parcel.writeStringList(this.addedWhos);
        parcel.writeStringList(this.retainedWhos);
        parcel.writeTypedArray(this.backStackStates, flags);
        parcel.writeInt(this.primaryNavIndex);
        parcel.writeString(this.primaryNavWho);
        parcel.writeStringList(this.backStackKeys);
        parcel.writeTypedList(this.activeStates);
        parcel.writeTypedList(this.launchedStates);
    }
}
