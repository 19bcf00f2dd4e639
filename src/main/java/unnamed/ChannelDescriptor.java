/*
 * Immutable parcelable record of a channel, made of a token, a node id and a path. All three are
 * required to be non-null when the object is built. Equality compares all three strings but the
 * hash uses only the token, which stays consistent because equal objects share a token.
 * writeToParcel stores the strings as SafeParcel fields 2, 3 and 4 inside one object header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ChannelDescriptor extends AbstractSafeParcelable implements ChannelHandle, Parcelable {
    public static final Parcelable.Creator<ChannelDescriptor> CREATOR = new SafeParcelCreator(7);
    public final String token;
    public final String nodeId;
    public final String path;

    public ChannelDescriptor(String token, String nodeId, String path) {
        // checkNotNull throws on a null argument, so all three fields are non-null afterwards and
        // equals, hashCode and toString can dereference them.
        this.token = (String) Preconditions.checkNotNull(token);
        this.nodeId = (String) Preconditions.checkNotNull(nodeId);
        this.path = (String) Preconditions.checkNotNull(path);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ChannelDescriptor)) {
            return false;
        }
        ChannelDescriptor channelDescriptor = (ChannelDescriptor) obj;
        return this.token.equals(channelDescriptor.token) && Objects.equal(channelDescriptor.nodeId, this.nodeId) && Objects.equal(channelDescriptor.path, this.path);
    }

    @Override
    public final int hashCode() {
        return this.token.hashCode();
    }

    @Override
    public final String toString() {
        String str = this.token;
        // Character sum of the token, shown after a shortened token.
        int sum = 0;
        for (char c : str.toCharArray()) {
            sum += c;
        }
        String trimmed = str.trim();
        int length = trimmed.length();
        // Tokens longer than 25 characters after trimming print as the first 10, "...", the last
        // 10, "::" and the sum. For example, a 30-character token shows characters 0–9 and 20–29.
        // Shorter tokens print trimmed in full, while the sum still covers the untrimmed token.
        return HashUtils.finishString(DataClassUtils.startBuilder("Channel{token=",
                length > 25 ? trimmed.substring(0, 10) + "..." + trimmed.substring(length - 10, length) + "::" + sum : trimmed, ", nodeId=",
                this.nodeId, ", path="), this.path, "}");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // finishObjectHeader needs the position returned here to fill in the object length, so
        // every field write must come between the two calls.
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.token, false);
        SafeParcelWriter.writeString(parcel, 3, this.nodeId, false);
        SafeParcelWriter.writeString(parcel, 4, this.path, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
