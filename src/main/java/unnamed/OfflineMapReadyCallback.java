package unnamed;

import com.fensalin.app.ui.OfflineMapActivity;

import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.OnMapReadyCallback;
import org.maplibre.android.maps.Style;

/**
 * The offline maps screen's map (kind 2): the light OpenFreeMap style, the one the downloads store,
 * centred on the last known position; the download estimate follows the camera.
 */
public final class OfflineMapReadyCallback implements OnMapReadyCallback {
    public final OfflineMapActivity activity;
    public final int kind;

    public OfflineMapReadyCallback(OfflineMapActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onMapReady(MapLibreMap map) {
        OfflineMapActivity activity = this.activity;
        activity.mapLibreMap = map;
        map.getUiSettings().setLogoEnabled(false);
        map.getUiSettings().setAttributionEnabled(false);
        map.setStyle(new Style.Builder().fromUri("https://tiles.openfreemap.org/styles/liberty"));
        LatLng last = activity.getLastKnownLatLng();
        if (last != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(last, 11.0));
        }
        map.addOnCameraIdleListener(activity::updateDownloadEstimate);
        activity.updateDownloadEstimate();
    }
}
