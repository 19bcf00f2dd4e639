/*
 * Wraps a single int as a SafeParcelable and writes it as field id 2 inside a SafeParcel object
 * header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class IntegerParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IntegerParcel> CREATOR = new SafeParcelCreator(9);
    public final int value;

    public IntegerParcel(int i) {
        this.value = i;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The header position returned here must be passed to finishObjectHeader, which closes the
        // object around the fields written in between.
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.value);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
