/*
 * Action run for a saved route on the search screen. Mode 0 opens the map screen for that route,
 * passing its id, a flag that the launch came from search, and the last known position when there
 * is one. Any other mode deletes the route, refreshes the list and shows a toast naming it. Both
 * paths return Unit.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.fensalin.app.R;
import com.fensalin.app.ui.NativeMapActivity;
import com.fensalin.app.ui.NativeSearchActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.osmdroid.util.GeoPoint;

public final class SearchResultAction implements Function0<Object> {
    public final NativeSearchActivity activity;
    public final CustomRoute item;
    public final int mode;

    public SearchResultAction(NativeSearchActivity nativeSearchActivity, CustomRoute customRoute, int mode) {
        this.mode = mode;
        this.activity = nativeSearchActivity;
        this.item = customRoute;
    }

    @Override
    public final Object invoke() {
        NativeSearchActivity nativeSearchActivity = this.activity;
        CustomRoute customRoute = this.item;
        switch (this.mode) {
            case 0: {
                int flags = NativeSearchActivity.NO_FLAGS;
                Intent intent = new Intent(nativeSearchActivity, (Class<?>) NativeMapActivity.class);
                // The map screen receives the route id and a marker saying it was opened from the
                // search screen.
                intent.putExtra("EXTRA_RECORDED_ROUTE_ID", customRoute.id);
                intent.putExtra("EXTRA_FROM_NATIVE_SEARCH", true);
                GeoPoint lastKnownGeoPoint = nativeSearchActivity.getLastKnownGeoPoint();
                // Without a known position, no start coordinates are sent at all.
                if (lastKnownGeoPoint != null) {
                    intent.putExtra("EXTRA_START_LAT", lastKnownGeoPoint.getLatitude());
                    intent.putExtra("EXTRA_START_LON", lastKnownGeoPoint.getLongitude());
                }
                nativeSearchActivity.startActivity(intent);
                break;
            }
            default: {
                // The route is removed before the refresh, so the refreshed list no longer shows
                // it.
                ActivityGuard.removeRouteById(nativeSearchActivity, customRoute.id);
                nativeSearchActivity.refreshPlaces();
                // The deleted route's name is formatted into the toast string resource.
                Toast.makeText(nativeSearchActivity, nativeSearchActivity.getString(R.string.toast_place_deleted, new Object[]{customRoute.name}), Toast.LENGTH_SHORT).show();
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
