/*
 * Parcelable holding a version, a list of routes and an origin RouteInfo. writeToParcel stores
 * them as SafeParcel fields 1, 2 and 3, in that order, between the object header calls.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.List;

public final class ResultListParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResultListParcel> CREATOR = new IndexedParcelCreator(18);
    public final RouteInfo origin;
    public final List routes;
    public final int version;

    public ResultListParcel(int i, ArrayList arrayList, RouteInfo routeInfo) {
        this.version = i;
        this.routes = arrayList;
        this.origin = routeInfo;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        // Each element of the list must be Parcelable for writeTypedList. Because writeNull is
        // false, a null list or a null origin is left out of the parcel, and the origin is written
        // with the caller's flags.
        SafeParcelWriter.writeTypedList(parcel, 2, this.routes, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.origin, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
