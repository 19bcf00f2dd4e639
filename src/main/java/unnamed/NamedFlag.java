/*
 * A parcelable name and boolean flag in Google Play services' safe-parcel format. Equality and
 * hashing use both fields. writeToParcel writes the name as field 1 and the flag as field 2 inside
 * one object header, and CREATOR, a SafeParcelCreator of kind 11, rebuilds instances from a
 * parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class NamedFlag extends AbstractSafeParcelable {
    public static final Parcelable.Creator<NamedFlag> CREATOR = new SafeParcelCreator(11);
    public final String name;
    public final boolean enabled;

    public NamedFlag(String str, boolean z) {
        this.name = str;
        this.enabled = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NamedFlag)) {
            return false;
        }
        NamedFlag other = (NamedFlag) obj;
        // name must be non-null on this side, otherwise equals throws NullPointerException.
        return this.name.equals(other.name) && this.enabled == other.enabled;
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.name, Boolean.valueOf(this.enabled));
    }

    @Override // com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int iBeginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // The field numbers must match what the reader expects. With the false argument, a null
        // name is left out instead of being written as null.
        SafeParcelWriter.writeString(parcel, 1, this.name, false);
        SafeParcelWriter.writeBoolean(parcel, 2, this.enabled);
        SafeParcelWriter.finishObjectHeader(parcel, iBeginObjectHeader);
    }
}
