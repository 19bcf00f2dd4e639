package com.fensalin.stubs;

import android.os.Handler;
import android.os.Looper;

import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineRegionDefinition;
import org.maplibre.android.offline.OfflineRegionStatus;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stands for the download of one MapLibre offline region (the native part of OfflineRegion) under
 * Robolectric (registered in src/test/resources/robolectric.properties). Set active, it "downloads"
 * the tiles its definition asks for: the Web Mercator tiles covering the bounds at every zoom from
 * the definition's minimum to its maximum, a quarter of them a second on the main looper, each
 * counted at {@link #TILE_BYTES}, and reports each step to the region's observer as MapLibre does,
 * the last one complete. Set inactive, it stops. Deleting drops it from {@link OfflineManagerShadow}.
 */
@Implements(OfflineRegion.class)
public class OfflineRegionShadow {

    /** The size counted for one vector tile. */
    private static final long TILE_BYTES = 32 * 1024;

    @RealObject
    private OfflineRegion region;
    private OfflineRegion.OfflineRegionObserver observer;
    private long completed;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable step = this::step;

    @Implementation
    protected void setOfflineRegionObserver(OfflineRegion.OfflineRegionObserver observer) {
        this.observer = observer;
    }

    @Implementation
    protected void setOfflineRegionDownloadState(int state) {
        handler.removeCallbacks(step);
        if (state == OfflineRegion.STATE_ACTIVE) {
            handler.postDelayed(step, 1000);
        }
    }

    @Implementation
    protected void deleteOfflineRegion(OfflineRegion.OfflineRegionDeleteCallback callback) {
        handler.removeCallbacks(step);
        OfflineManagerShadow.regions.remove(region);
        callback.onDelete();
    }

    private void step() {
        long required = tileCount(region.getDefinition());
        completed = Math.min(required, completed + Math.max(1, (required + 3) / 4));
        if (completed < required) {
            handler.postDelayed(step, 1000);
        }
        if (observer != null) {
            observer.onStatusChanged(status());
        }
    }

    private OfflineRegionStatus status() {
        long required = tileCount(region.getDefinition());
        return ReflectionHelpers.callConstructor(OfflineRegionStatus.class,
                ClassParameter.from(int.class, OfflineRegion.STATE_ACTIVE), ClassParameter.from(long.class, completed),
                ClassParameter.from(long.class, completed * TILE_BYTES), ClassParameter.from(long.class, completed),
                ClassParameter.from(long.class, completed * TILE_BYTES), ClassParameter.from(long.class, required),
                ClassParameter.from(boolean.class, true));
    }

    /** The Web Mercator tiles (x, y) covering the definition's bounds, summed over its zoom levels. */
    private static long tileCount(OfflineRegionDefinition definition) {
        LatLngBounds bounds = definition.getBounds();
        long count = 0;
        for (int z = (int) Math.floor(definition.getMinZoom()); z <= (int) Math.ceil(definition.getMaxZoom()); z++) {
            long columns = tileX(bounds.longitudeEast, z) - tileX(bounds.longitudeWest, z) + 1;
            long rows = tileY(bounds.latitudeSouth, z) - tileY(bounds.latitudeNorth, z) + 1;
            count += columns * rows;
        }
        return count;
    }

    private static long tileX(double lon, int z) {
        return Math.min((1L << z) - 1, (long) Math.floor((lon + 180) / 360 * (1L << z)));
    }

    private static long tileY(double lat, int z) {
        double rad = Math.toRadians(lat);
        double y = (1 - Math.log(Math.tan(rad) + 1 / Math.cos(rad)) / Math.PI) / 2 * (1L << z);
        return Math.max(0, Math.min((1L << z) - 1, (long) Math.floor(y)));
    }
}
