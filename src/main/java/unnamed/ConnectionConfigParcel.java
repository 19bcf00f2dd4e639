/*
 * Parcelable wrapper pairing an int version with a ConnectionConfiguration, written in the
 * SafeParcel format under field ids 2 and 3.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.wearable.ConnectionConfiguration;

public final class ConnectionConfigParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ConnectionConfigParcel> CREATOR = new ParcelCreator(6);
    public final ConnectionConfiguration configuration;
    public final int version;

    public ConnectionConfigParcel(int i, ConnectionConfiguration connectionConfiguration) {
        this.version = i;
        this.configuration = connectionConfiguration;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The returned start position lets finishObjectHeader backfill the object's total length
        // once every field is written; ids 2 and 3 must match whatever reads this parcel.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.version);
        // With the final flag false, a null configuration is left out of the parcel rather than
        // written as an empty field.
        SafeParcelWriter.writeParcelable(parcel, 3, this.configuration, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
