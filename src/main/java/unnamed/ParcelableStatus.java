/*
 * Carries a version number and a payload through a Parcel in the SafeParcel layout, and CREATOR
 * supplies the reading side.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.zat;

public final class ParcelableStatus extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableStatus> CREATOR = new ParcelableCreatorFactory(18);
    public final int version;
    public final zat payload;

    public ParcelableStatus(int version, zat zatVar) {
        this.version = version;
        this.payload = zatVar;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Fields are written between the header's start and finish, so the header records their
        // total size. The version goes in as field 1 and the payload as field 2, and a null
        // payload is left out because writeNull is false.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        SafeParcelWriter.writeParcelable(parcel, 2, this.payload, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
