/*
 * Runs each time the MapLibre camera stops moving and updates NativeMapActivity state. It first
 * compares the current compass visibility with pendingFlag, storing it and calling
 * positionSignalsToggle(true) only on a change. If the rider moved the camera, it clears that flag
 * and may show the search-this-area button. This happens only while area search is allowed, a
 * category is selected, navigation is off and there is no active route.
 */
package unnamed;

import android.location.Location;

import com.fensalin.app.ui.NativeMapActivity;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;

public final class MapCameraIdleListener implements MapLibreMap.OnCameraIdleListener {

    public final NativeMapActivity activity;

    public MapCameraIdleListener(NativeMapActivity activity) {
        this.activity = activity;
    }

    @Override // org.maplibre.android.maps.MapLibreMap.OnCameraIdleListener
    public final void onCameraIdle() {
        NativeMapActivity activity = this.activity;
        boolean currentCompass = activity.isCompassVisible();
        // Comparing boxed values means the toggle runs only when compass visibility differs from
        // the stored flag.
        if (!Boolean.valueOf(currentCompass).equals(activity.pendingFlag)) {
            activity.pendingFlag = currentCompass;
            activity.positionSignalsToggle(true);
        }

        if (activity.cameraMovedByRider) {
            // Reset before the other checks, so one camera gesture leads to at most one evaluation
            // even when an early return follows.
            activity.cameraMovedByRider = false;
            if (activity.canSearchArea && activity.selectedCategory != null && !activity.isNavigating && activity.activeRoute2 == null) {
                MapLibreMap mapInstance = activity.mapLibreMap;
                if (mapInstance == null) return;

                CameraPosition currentPos = mapInstance.getCameraPosition();
                if (currentPos.target == null) return;

                LatLng previousLoc = activity.lastLatLng;
                // With no earlier position to compare against, the button is shown at once.
                if (previousLoc == null) {
                    activity.showSearchThisAreaButton();
                    return;
                }

                float[] results = new float[1];
                Location.distanceBetween(
                        previousLoc.getLatitude(),
                        previousLoc.getLongitude(),
                        currentPos.target.getLatitude(),
                        currentPos.target.getLongitude(),
                        results
                );

                double zoomDifference = Math.abs(mapInstance.getCameraPosition().zoom - activity.defaultZoom);
                // The button appears when the centre is more than 250 metres from lastLatLng or
                // the zoom differs from defaultZoom by at least 1. For example, 100 m away at
                // defaultZoom+1.2 shows it, while 100 m away at +0.5 does not.
                boolean isDistanceLarge = results[0] > 250.0f;
                boolean isZoomChangeSignificant = zoomDifference >= 1.0;

                if (isDistanceLarge || isZoomChangeSignificant) {
                    activity.showSearchThisAreaButton();
                }
            }
        }
    }
}
