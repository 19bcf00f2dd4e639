/*
 * Callback for a listing of offline map regions. It deletes each region whose metadata JSON
 * matches the criteria by region_name or by id, and either match is enough. Listing errors are
 * ignored, and a null array does nothing.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;
import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;

public final class OfflineRegionDeleter implements OfflineManager.ListOfflineRegionsCallback {
    public final OfflineRegion2 criteria;

    public OfflineRegionDeleter(OfflineRegion2 criteria) {
        this.criteria = criteria;
    }

    @Override
    public final void onError(String error) {
    }

    @Override
    public final void onList(OfflineRegion[] offlineRegions) {
        if(offlineRegions == null) {
            return;
        }
        OfflineRegion2 criteria = this.criteria;
        for(OfflineRegion region : offlineRegions) {
            try {
                byte[] metaBytes = region.getMetadata();
                Charset charset = StandardCharsets.UTF_8;
                // Metadata is decoded as UTF-8 JSON. A region whose metadata fails to parse is
                // skipped by the catch, and the loop moves on to the next region.
                String metaString = new String(metaBytes, charset);
                JSONObject json = new JSONObject(metaString);
                if(Intrinsics.areEqual(json.optString("region_name"), criteria.name) || Intrinsics.areEqual(json.optString("id"), criteria.id)) {
                    // Each deletion gets its own listener and is not awaited, so deletions for
                    // later regions start before earlier ones finish.
                    region.delete(new OfflineRegionDeleteListener());
                }
            } catch(Exception ignored) {
            }
        }
    }
}
