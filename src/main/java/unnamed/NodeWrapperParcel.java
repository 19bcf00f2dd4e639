/*
 * Parcelable pair of an int version and a MeshNode. writeToParcel stores the version as field 2,
 * and stores the node as field 3 through its own writeToParcel with the same flags.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class NodeWrapperParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<NodeWrapperParcel> CREATOR = new ParcelCreator(15);
    public final MeshNode node;
    public final int version;

    public NodeWrapperParcel(int i, MeshNode meshNode) {
        this.version = i;
        this.node = meshNode;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.version);
        // Because writeNull is false, a null node is left out of the parcel.
        SafeParcelWriter.writeParcelable(parcel, 3, this.node, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
