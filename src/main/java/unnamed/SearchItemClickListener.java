/*
 * Handles clicks on a saved route or place in the search screen, with the action code fixed at
 * construction. Code 0 opens the place's settings and code 1 asks to confirm deleting the route.
 * Code 2 asks to replace the current route, using either a recorded-trajectory action or
 * navigation to the place's destination. Any other code does what code 2 does for a recorded
 * trajectory, whatever the place type.
 */
package unnamed;

import android.view.View;

import com.fensalin.app.R;
import com.fensalin.app.ui.NativeSearchActivity;

public final class SearchItemClickListener implements View.OnClickListener {
    public final int action;
    public final NativeSearchActivity activity;
    public final CustomRoute route;

    /**
     * The two-argument constructor always builds action 2.
     */
    public SearchItemClickListener(CustomRoute customRoute, NativeSearchActivity nativeSearchActivity) {
        this.action = 2;
        this.route = customRoute;
        this.activity = nativeSearchActivity;
    }

    public SearchItemClickListener(NativeSearchActivity nativeSearchActivity, CustomRoute customRoute, int i) {
        this.action = i;
        this.activity = nativeSearchActivity;
        this.route = customRoute;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        NativeSearchActivity nativeSearchActivity = this.activity;
        CustomRoute customRoute = this.route;
        switch (i) {
            case 0: {
                int flags = NativeSearchActivity.NO_FLAGS;
                nativeSearchActivity.showConfigurePlace(customRoute);
                return;
            }
            case 1: {
                int flags = NativeSearchActivity.NO_FLAGS;
                String message = StringUtils2.concat("\u00BFDeseas eliminar \"", customRoute.name, "\"?");
                NativeSearchActivity owner = this.activity;
                // Confirming deletion runs a SearchResultAction with code 1 for this route.
                DialogUtilsKt.showConfirmationDialog(owner, "Eliminar ruta", message, null, "Eliminar", "Cancelar", R.drawable.ic_trash, null, true, null, new SearchResultAction(owner, customRoute, 1), 1304);
                return;
            }
            case 2: {
                int flags = NativeSearchActivity.NO_FLAGS;
                PlaceType placeType = customRoute.type;
                String routeName = customRoute.name;
                NativeSearchActivity ctx = nativeSearchActivity;
                if (placeType == PlaceType.RECORDED_TRAJECTORY) {
                    ctx.confirmRouteReplace(routeName, new SearchResultAction(ctx, customRoute, 0));
                    return;
                } else {
                    String destination = customRoute.destinationName;
                    // The prompt uses the destination name when it is not blank and the route name
                    // otherwise. For example, a route named Casa with a blank destination name
                    // prompts with Casa. The navigation action below still receives the raw
                    // destination name, whether blank or not.
                    routeName = StringUtils.isBlank(destination) ? routeName : destination;
                    ctx.confirmRouteReplace(routeName, new NavigateToMapAction(destination, customRoute.name, nativeSearchActivity, customRoute.destLat, customRoute.destLon, customRoute.id));
                    return;
                }
            }
            default: {
                nativeSearchActivity.confirmRouteReplace(customRoute.name, new SearchResultAction(nativeSearchActivity, customRoute, 0));
                return;
            }
        }
    }
}
