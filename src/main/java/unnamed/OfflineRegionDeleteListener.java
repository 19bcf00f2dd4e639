/*
 * MapLibre offline-region delete callback that does nothing on success; onError only checks that
 * the message isn't null.
 */
package unnamed;

import org.maplibre.android.offline.OfflineRegion;

public final class OfflineRegionDeleteListener implements OfflineRegion.OfflineRegionDeleteCallback {
    @Override
    public final void onDelete() {
    }

    @Override
    public final void onError(String error) {
        error.getClass();
    }
}
