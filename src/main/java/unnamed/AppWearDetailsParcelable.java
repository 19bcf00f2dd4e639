/*
 * Value object that holds a watchface flag and a list of category strings. It defines equality and
 * hashing over both fields. It writes itself to an Android Parcel in safe-parcel form, with the
 * flag as field 1 and the list as field 2. Reading the object back goes through the shared
 * IndexedParcelCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class AppWearDetailsParcelable extends AbstractSafeParcelable {
    /**
     * Reading is delegated to IndexedParcelCreator, so the field ids written in writeToParcel have
     * to agree with what that creator reads.
     */
    public static final Parcelable.Creator<AppWearDetailsParcelable> CREATOR = new IndexedParcelCreator(19);
    public final boolean isWatchface;
    /**
     * Raw List, but writeToParcel writes it with writeStringList, so its elements are expected to
     * be Strings. The constructor stores the caller's list reference as given.
     */
    public final List watchfaceCategories;

    public AppWearDetailsParcelable(ArrayList categories, boolean watchface) {
        this.isWatchface = watchface;
        this.watchfaceCategories = categories;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares exact classes rather than using instanceof, so only another
        // AppWearDetailsParcelable can be equal.
        if (obj == null || AppWearDetailsParcelable.class != obj.getClass()) {
            return false;
        }
        AppWearDetailsParcelable appWearDetailsParcelable = (AppWearDetailsParcelable) obj;
        // Objects.equals treats two null lists as equal and a null list against a non-null list as
        // unequal.
        return this.isWatchface == appWearDetailsParcelable.isWatchface && Objects.equals(this.watchfaceCategories, appWearDetailsParcelable.watchfaceCategories);
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects get equal hash codes.
        return Objects.hash(Boolean.valueOf(this.isWatchface), this.watchfaceCategories);
    }

    @Override
    public final String toString() {
        return "AppWearDetailsParcelable{isWatchface=" + this.isWatchface + ", watchfaceCategories=" + String.valueOf(this.watchfaceCategories) + "}";
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header start position is handed to finishObjectHeader, which fills in the object's
        // total length once both fields are written.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, this.isWatchface);
        // With writeNull false, a null category list is left out of the parcel instead of being
        // written as an explicit null.
        SafeParcelWriter.writeStringList(parcel, 2, this.watchfaceCategories, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
