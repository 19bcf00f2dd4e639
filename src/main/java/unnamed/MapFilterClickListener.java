/*
 * Click listener shared by the buttons of a route search sheet, where the actionId fixed at
 * construction chooses the action. Id 0 dismisses the sheet, id 5 dismisses it and runs
 * onStopAdded, and every other id calls applySearch with a category key and its Spanish display
 * label.
 */
package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class MapFilterClickListener implements View.OnClickListener {
    public final int actionId;
    public final SearchAlongRouteSheet dialog;

    public MapFilterClickListener(SearchAlongRouteSheet searchAlongRouteSheet, int i) {
        this.actionId = i;
        this.dialog = searchAlongRouteSheet;
    }

    @Override
    public final void onClick(View view) {
        SearchAlongRouteSheet searchAlongRouteSheet = this.dialog;
        // Ids 1 to 4 and 6 to 9 each map to one fixed category. For example, id 2 calls
        // applySearch with "cafe" and "Cafeterías".
        switch (this.actionId) {
            case 0:
                searchAlongRouteSheet.dismiss();
                return;
            case 1:
                searchAlongRouteSheet.applySearch("tire", "Gomerías");
                return;
            case 2:
                searchAlongRouteSheet.applySearch("cafe", "Cafeterías");
                return;
            case 3:
                searchAlongRouteSheet.applySearch("parking", "Estacionamiento");
                return;
            case 4:
                searchAlongRouteSheet.applySearch("park", "Plazas y parques");
                return;
            case 5:
                // Dismisses first, then runs onStopAdded if one is set. When none is set, only the
                // dismiss happens.
                searchAlongRouteSheet.dismiss();
                Function0 action = searchAlongRouteSheet.onStopAdded;
                if (action != null) {
                    action.invoke();
                    return;
                }
                return;
            case 6:
                searchAlongRouteSheet.applySearch("gas", "Estaciones de servicio");
                return;
            case 7:
                searchAlongRouteSheet.applySearch("atm", "Cajeros");
                return;
            case 8:
                searchAlongRouteSheet.applySearch("pharmacy", "Farmacias");
                return;
            case 9:
                searchAlongRouteSheet.applySearch("market", "Supermercados");
                return;
            // Any id outside 0 to 9, negative ones included, lands here and selects the workshop
            // category instead of failing.
            default:
                searchAlongRouteSheet.applySearch("workshop", "Talleres de moto");
                return;
        }
    }
}
