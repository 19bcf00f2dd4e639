/*
 * Parcelable wrapper for one non-null token string, written in the SafeParcelWriter field-header
 * format with version 1.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ParcelableToken extends AbstractSafeParcelable
{
    public static final Parcelable.Creator<ParcelableToken> CREATOR;
    public final String token;
    public final int version;
    
    static {
        CREATOR = new SafeParcelCreator(0);
    }
    
    public ParcelableToken(final String s) {
        this.version = 1;
        // checkNotNull throws on a null argument, so every instance holds a token.
        this.token = Preconditions.checkNotNull(s);
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        final int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // Field ids 1 and 2 tag the version and the token; the reading side must use the same ids.
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        SafeParcelWriter.writeString(parcel, 2, this.token, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
