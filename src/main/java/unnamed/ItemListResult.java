/*
 * Parcelable result that pairs a string list with a token. The status is success when the token is
 * non-null and canceled otherwise.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * Resultado con una lista de cadenas y un token; es correcto si hay token.
 */
public final class ItemListResult extends AbstractSafeParcelable implements Result {
    public final List items;
    public final String token;

    /**
     * Unparceling goes through ParcelableCreatorFactory with selector 17, which must read the
     * field ids written below.
     */
    public static final Parcelable.Creator<ItemListResult> CREATOR = new ParcelableCreatorFactory(17);

    public ItemListResult(ArrayList items, String token) {
        this.items = items;
        this.token = token;
    }

    @Override
    public final Status getStatus() {
        return token != null ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }

    @Override 
    public final void writeToParcel(Parcel parcel, int flags) {
        // Items go in as field 1 and the token as field 2, inside a header whose length
        // finishObjectHeader fills in. The false flags skip null fields.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeStringList(parcel, 1, this.items, false);
        SafeParcelWriter.writeString(parcel, 2, this.token, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
