/*
 * Parcelable record of a node with an id, display name, hop count and nearby flag. Identity rests
 * on id alone: equals and hashCode ignore name, hops and nearby, so two records with the same id
 * but different hop counts are equal. writeToParcel stores the four values as SafeParcel fields 2
 * to 5.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class MeshNode extends AbstractSafeParcelable implements Identifiable {
    public static final Parcelable.Creator<MeshNode> CREATOR = new ParcelCreator(26);
    public final int hops;
    public final String id;
    public final boolean nearby;
    public final String name;

    public MeshNode(String str, String str2, int i, boolean z) {
        this.id = str;
        this.name = str2;
        this.hops = i;
        this.nearby = z;
    }

    @Override
    public final boolean equals(Object obj) {
        // A null id on either side makes equals or hashCode throw NullPointerException.
        if (!(obj instanceof MeshNode)) {
            return false;
        }
        return ((MeshNode) obj).id.equals(this.id);
    }

    @Override
    public final int hashCode() {
        return this.id.hashCode();
    }

    @Override
    public final String toString() {
        return "Node{" + this.name + ", id=" + this.id + ", hops=" + this.hops + ", isNearby=" + this.nearby + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Any reader of this layout must use the same field ids. Because writeNull is false, a
        // null id or name is left out of the parcel instead of being written as null.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.id, false);
        SafeParcelWriter.writeString(parcel, 3, this.name, false);
        SafeParcelWriter.writeInt(parcel, 4, this.hops);
        SafeParcelWriter.writeBoolean(parcel, 5, this.nearby);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
