package unnamed;

import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;

/**
 * Deletes every offline region MapLibre lists (the "clear all" action). Listing errors are
 * ignored.
 */
public final class OfflineRegionListener implements OfflineManager.ListOfflineRegionsCallback {
    @Override
    public final void onList(OfflineRegion[] offlineRegions) {
        if (offlineRegions == null) {
            return;
        }
        for (OfflineRegion region : offlineRegions) {
            region.delete(new OfflineRegionDeleteListener());
        }
    }

    @Override
    public final void onError(String error) {
    }
}
