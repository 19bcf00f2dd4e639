/*
 * Carries a string key and a PendingIntent as a SafeParcelable, with version fixed at 1 and
 * written as field 1, the key as field 2 and the intent as field 3.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class PendingIntentRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PendingIntentRequest> CREATOR = new SafeParcelCreator(5);
    public final String key;
    public final PendingIntent pendingIntent;
    public final int version;

    public PendingIntentRequest(String str, PendingIntent pendingIntent2) {
        this.version = 1;
        // checkNotNull throws NullPointerException on a null argument, so a constructed instance
        // always holds a non-null key and pendingIntent.
        this.key = Preconditions.checkNotNull(str);
        this.pendingIntent = Preconditions.checkNotNull(pendingIntent2);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        SafeParcelWriter.writeString(parcel, 2, this.key, false);
        // The caller's flags are passed on, so the PendingIntent is written with the same write
        // flags as this object.
        SafeParcelWriter.writeParcelable(parcel, 3, this.pendingIntent, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
