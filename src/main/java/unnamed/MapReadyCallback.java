package unnamed;

import com.fensalin.app.ui.NativeMapActivity;

import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.OnMapReadyCallback;

/**
 * Takes the map screen's MapLibre map once it is ready: keeps it in the activity, wires the tap,
 * long-press (danger zones), camera-move, camera-idle and marker listeners, and loads the style. The rest of the setup (safety layers,
 * first camera position, parking pin, launch intent) runs when the style has loaded, in
 * CallbackDispatcher kind 5.
 */
public final class MapReadyCallback implements OnMapReadyCallback {
    public final NativeMapActivity activity;
    public final int kind;

    public MapReadyCallback(NativeMapActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onMapReady(MapLibreMap map) {
        NativeMapActivity activity = this.activity;
        activity.mapLibreMap = map;
        activity.map = map;
        activity.isMapReady = true;
        map.addOnMapClickListener(new MapClickHandler(activity, map));
        map.addOnMapLongClickListener(new DangerZoneLongClickListener(activity));
        map.addOnCameraIdleListener(new MapCameraIdleListener(activity));
        // a pan or zoom by the rider marks the view as moved, which MapCameraIdleListener reads
        map.addOnCameraMoveStartedListener(reason -> {
            if (reason == MapLibreMap.OnCameraMoveStartedListener.REASON_API_GESTURE) activity.cameraMovedByRider = true;
        });
        map.setOnMarkerClickListener(new NativeMapListener(activity));
        MapLayerHelper.loadMapStyle(map, activity, new CallbackDispatcher(5, map, activity));
    }
}
