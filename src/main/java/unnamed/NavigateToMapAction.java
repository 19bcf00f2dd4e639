/*
 * Function0 action that starts NativeMapActivity from NativeSearchActivity for a chosen
 * destination. invoke picks display strings, adds the destination coordinates and optional extras
 * to an Intent, and launches it. The search activity's last known position is read at call time,
 * not at construction.
 */
package unnamed;

import android.content.Intent;

import com.fensalin.app.ui.NativeMapActivity;
import com.fensalin.app.ui.NativeSearchActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.osmdroid.util.GeoPoint;

public final class NavigateToMapAction implements Function0 {
    public final NativeSearchActivity activity;
    public final double destLat;
    public final double destLon;
    public final String fullAddress;
    public final String placeName;
    public final String savedRouteId;

    public NavigateToMapAction(String placeName, String fullAddress, NativeSearchActivity activity, double destLat, double destLon, String savedRouteId) {
        this.placeName = placeName;
        this.fullAddress = fullAddress;
        this.activity = activity;
        this.destLat = destLat;
        this.destLon = destLon;
        this.savedRouteId = savedRouteId;
    }

    @Override
    public final Object invoke() {
        String fullAddress = this.fullAddress;
        String placeName = this.placeName;
        // The display name prefers the full address, then the place name, then "Destino". Example:
        // blank address and place "Café" gives "Café".
        String destName = !StringUtils.isBlank(fullAddress) ? fullAddress : !StringUtils.isBlank(placeName) ? placeName : "Destino";
        // The address extra uses the opposite order, place name first, so both extras can end up
        // holding the same string.
        String address = placeName;
        if (StringUtils.isBlank(address)) {
            address = fullAddress;
        }
        NativeSearchActivity nativeSearchActivity = this.activity;
        Intent intent = new Intent(nativeSearchActivity, (Class<?>) NativeMapActivity.class);
        intent.putExtra("EXTRA_DEST_NAME", destName);
        intent.putExtra("EXTRA_FULL_ADDRESS", address);
        intent.putExtra("EXTRA_DEST_LAT", this.destLat);
        intent.putExtra("EXTRA_DEST_LON", this.destLon);
        intent.putExtra("EXTRA_IS_REPEAT", false);
        String routeId = this.savedRouteId;
        // The saved-route extra is added only when a route id was given, so the map screen can
        // tell a fresh search from a stored route.
        if (routeId != null) {
            intent.putExtra("EXTRA_SAVED_ROUTE_ID", routeId);
        }
        intent.putExtra("EXTRA_FROM_NATIVE_SEARCH", true);
        // Start coordinates are sent only when a last known location exists. Otherwise the map
        // screen receives no start point.
        GeoPoint lastKnownGeoPoint = nativeSearchActivity.getLastKnownGeoPoint();
        if (lastKnownGeoPoint != null) {
            intent.putExtra("EXTRA_START_LAT", lastKnownGeoPoint.getLatitude());
            intent.putExtra("EXTRA_START_LON", lastKnownGeoPoint.getLongitude());
        }
        nativeSearchActivity.startActivity(intent);
        return Unit.INSTANCE;
    }
}
