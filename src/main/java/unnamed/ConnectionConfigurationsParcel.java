/*
 * Safe-parcelable holder for a status code and an array of wearable connection configurations;
 * writeToParcel frames the two fields inside an object header, and CREATOR handles reading.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.wearable.ConnectionConfiguration;

public final class ConnectionConfigurationsParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ConnectionConfigurationsParcel> CREATOR = new ParcelCreator(7);

    public final int status;

    public final ConnectionConfiguration[] configurations;

    public ConnectionConfigurationsParcel(int status, ConnectionConfiguration[] configurations) {
        this.status = status;
        this.configurations = configurations;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header is begun before the fields and finished after them so the object's size is
        // recorded; status is written as field 2 and the array as field 3.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.status);
        // Because writeNull is false, a null array writes no field at all rather than an explicit
        // null.
        SafeParcelWriter.writeTypedArray(parcel, 3, this.configurations, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
