/*
 * SafeParcel wrapper for a version number and a list written as typed Parcelables under field ids
 * 2 and 3.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.List;

public final class TypedListParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TypedListParcel> CREATOR = new SafeParcelCreator(21);
    public final List items;
    public final int version;

    /**
     * The ArrayList is stored as given, not copied, so later changes to it show up in what
     * writeToParcel writes.
     */
    public TypedListParcel(int i, ArrayList arrayList) {
        this.version = i;
        this.items = arrayList;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.version);
        // Each element is written as a Parcelable; with the flag false, a null list is omitted
        // instead of written as null.
        SafeParcelWriter.writeTypedList(parcel, 3, this.items, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
