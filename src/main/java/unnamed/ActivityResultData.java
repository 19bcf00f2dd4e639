/*
 * Holds a result made of a version code, a connection result code and an optional Intent, reports
 * it as a Status, and writes it into a Parcel in SafeParcel form. The fields are written with ids
 * 1 to 3 inside an object header, and instances are read back through the shared creator.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ActivityResultData extends AbstractSafeParcelable implements Result {

    /**
     * Instances read back from a Parcel come from ParcelableCreatorFactory, which is built with
     * 16.
     */
    public static final Parcelable.Creator<ActivityResultData> CREATOR = new ParcelableCreatorFactory(16);

    public final int versionCode;

    public final int connectionResultCode;

    public final Intent data;

    public ActivityResultData(int versionCode, int connectionResultCode, Intent data) {
        this.versionCode = versionCode;
        this.connectionResultCode = connectionResultCode;
        this.data = data;
    }

    @Override
    public final Status getStatus() {
        // A connection result of 0 (success) reports success; any other value reports canceled.
        return this.connectionResultCode == 0 ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        // beginObjectHeader returns the position that finishObjectHeader later patches with the
        // total length, so every field must be written between these two calls.
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
        SafeParcelWriter.writeInt(parcel, 2, this.connectionResultCode);
        // false means a null Intent is left out rather than written as an explicit null entry.
        SafeParcelWriter.writeParcelable(parcel, 3, this.data, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
