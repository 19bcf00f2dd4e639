/*
 * SafeParcel form of an int id with a string, written under field ids 2 and 3.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class IdentifiedStringParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IdentifiedStringParcel> CREATOR = new ParcelCreator(16);
    public final int id;
    public final String text;

    public IdentifiedStringParcel(int i, String str) {
        this.id = i;
        this.text = str;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Values are matched to readers by field id, not by write order, so ids 2 and 3 must stay
        // stable.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.id);
        // Because the flag is false, a null text is skipped rather than written.
        SafeParcelWriter.writeString(parcel, 3, this.text, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
