/*
 * Handles long presses by kind. Kind 0 asks whether to delete a finished trip from the history in
 * NativeSearchActivity. Any other kind passes an offline region to its adapter's long-click
 * handler. Both cases return true, so the long press is consumed and no ordinary click follows.
 */
package unnamed;

import android.view.View;

import com.fensalin.app.R;
import com.fensalin.app.ui.NativeSearchActivity;

public final class LongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public LongClickListener(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        switch (kind) {
            case 0:
                NativeSearchActivity searchActivity = (NativeSearchActivity) target;
                CompletedTrip trip = (CompletedTrip) argument;
                // The message quotes the trip's destination name, and confirming runs an
                // ActionRouter of kind 7 with the activity and the trip.
                DialogUtilsKt.showConfirmationDialog(searchActivity, "Eliminar del historial", StringUtils2.concat("¿Deseas eliminar este viaje finalizado a \"", trip.destinationName, "\" de tu historial?"), null, "Eliminar", "Cancelar", R.drawable.ic_trash, null, true, null, new ActionRouter(7, searchActivity, trip), 1304);
                return true;
            default:
                OfflineRegionAdapter offlineRegionAdapter = (OfflineRegionAdapter) target;
                OfflineRegion2 region = (OfflineRegion2) argument;
                offlineRegionAdapter.longClickHandler.invoke(region);
                return true;
        }
    }
}
