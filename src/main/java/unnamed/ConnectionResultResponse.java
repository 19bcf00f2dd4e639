/*
 * Parcelable reply holding a version, a ConnectionResult and a zav object. writeToParcel writes
 * them as numbered SafeParcel fields inside one object header, and CREATOR, built by
 * ParcelableCreatorFactory, reads them back. The two sides must keep the same field numbers for a
 * parcel to round-trip.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.zav;

public final class ConnectionResultResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ConnectionResultResponse> CREATOR = new ParcelableCreatorFactory(19);
    public final ConnectionResult connectionResult;
    public final zav resolveAccountResponse;
    public final int version;

    public ConnectionResultResponse(int version, ConnectionResult connectionResult, zav resolveAccountResponse) {
        this.version = version;
        this.connectionResult = connectionResult;
        this.resolveAccountResponse = resolveAccountResponse;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header start is kept so finishObjectHeader can write the object's total length once
        // all three fields are written. Fields go in as ids 1 (version), 2 (connectionResult) and
        // 3 (resolveAccountResponse); the false flag means a null parcelable is left out rather
        // than written as null.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        SafeParcelWriter.writeParcelable(parcel, 2, this.connectionResult, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.resolveAccountResponse, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
