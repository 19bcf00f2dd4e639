/*
 * SafeParcel holder for a version and a text, written under field ids 1 and 2.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class VersionedTextParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<VersionedTextParcel> CREATOR = new SafeParcelCreator(8);
    public final int version;
    /**
     * Not final, so the no-arg constructor can leave it null for later assignment.
     */
    public String text;

    public VersionedTextParcel(int i, String str) {
        this.version = i;
        this.text = str;
    }

    /**
     * Defaults version to 1 and leaves text null; a null text is left out when written, since the
     * flag is false.
     */
    public VersionedTextParcel() {
        this.version = 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        SafeParcelWriter.writeString(parcel, 2, this.text, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
