/*
 * Saved view state that writes flags, position and a nested child state after the base class data
 * in the parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class ViewSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<ViewSavedState> CREATOR = new SavedStateCreator(8);
    public int flags;
    public int position;
    public Parcelable childState;

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.flags);
        parcel.writeInt(this.position);
        // Fields are written in the order flags, position, child state, so any reader has to take
        // them back in that order.
        parcel.writeParcelable(this.childState, i);
    }

    public ViewSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
    }

    public ViewSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
