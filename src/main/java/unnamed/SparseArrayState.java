/*
 * Saved state that carries a SparseArray of Parcelable values keyed by int alongside the
 * superclass's own parcel data. The layout is superclass data, then the entry count, the key array
 * and the value array, and the Parcel constructor reads them back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public final class SparseArrayState extends i {
    public static final Parcelable.Creator<SparseArrayState> CREATOR = new h(1);
    public SparseArray<Parcelable> sparseArray;

    public SparseArrayState(Parcelable parcelable) {
        super(parcelable);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        SparseArray<Parcelable> sparseArray = this.sparseArray;
        int size = 0;
        // A null array is written as zero entries, so reading back always yields a non-null,
        // possibly empty, array.
        int size2 = sparseArray != null ? sparseArray.size() : 0;
        parcel.writeInt(size2);
        int[] iArr = new int[size2];
        Parcelable[] parcelableArr = new Parcelable[size2];
        while (size < size2) {
            iArr[size] = this.sparseArray.keyAt(size);
            parcelableArr[size] = (Parcelable) this.sparseArray.valueAt(size);
            size++;
        }
        parcel.writeIntArray(iArr);
        parcel.writeParcelableArray(parcelableArr, i);
    }

    public SparseArrayState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        int i = parcel.readInt();
        int[] iArr = new int[i];
        parcel.readIntArray(iArr);
        Parcelable[] parcelableArrReadParcelableArray = parcel.readParcelableArray(classLoader);
        this.sparseArray = new SparseArray<>(i);
        // Keys were written in keyAt order, which is ascending, so append adds each entry at the
        // end without re-sorting.
        for (int i2 = 0; i2 < i; i2++) {
            this.sparseArray.append(iArr[i2], parcelableArrReadParcelableArray[i2]);
        }
    }
}
