/*
 * A single callback class whose kind, fixed at construction, picks one action on the offline map
 * screen for the value passed to invoke. Kinds 0 and 1 take a RegionPackage and start a download;
 * kind 1 first looks for an already downloaded region with the same name. Kind 2, kind 3 and any
 * other value take an OfflineRegion2 to focus the map, confirm deletion or show the update dialog.
 * Every branch returns Unit.
 */
package unnamed;

import android.content.Context;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityOfflineMapBinding;
import com.fensalin.app.ui.OfflineMapActivity;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.maps.MapLibreMap;

public final class OfflineMapCallback implements Function1<Object, Object> {
    /**
     * Selects the branch in invoke; any value outside 0 to 3 shows the update dialog.
     */
    public final int kind;
    public final OfflineMapActivity activity;

    public OfflineMapCallback(OfflineMapActivity offlineMapActivity, int n) {
        this.kind = n;
        this.activity = offlineMapActivity;
    }

    @Override
    public final Object invoke(Object object) {
        int n = this.kind;
        Object match = null;
        OfflineMapActivity offlineMapActivity = this.activity;
        Unit unit = Unit.INSTANCE;
        switch (n) {
            case 0: {
                RegionPackage regionPackage = (RegionPackage) object;
                LatLngBounds latLngBounds = regionPackage.bounds();
                CoroutineScope downloadScope = MapDownloadManager.scope;
                // Queues the download with the package's name, bounds and size estimate.
                MapDownloadManager.enqueueDownload(offlineMapActivity, regionPackage.name, latLngBounds, regionPackage.estimatedMb);
                return unit;
            }
            case 1: {
                RegionPackage regionPackage = (RegionPackage) object;
                String string = regionPackage.name;
                // Busca una región descargada con el mismo nombre
                Iterator iterator = AppUtils.loadOfflineRegions(offlineMapActivity).iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    if (StringSearch.matches(StringUtils.trim(((OfflineRegion2) next).name).toString(),
                            StringUtils.trim(string).toString())) {
                        match = next;
                        break;
                    }
                }
                OfflineRegion2 offlineRegion = (OfflineRegion2) match;
                if (offlineRegion != null) {
                    offlineMapActivity.showUpdateDialog(offlineRegion);
                } else {
                    LatLngBounds latLngBounds = regionPackage.bounds();
                    MapDownloadManager.enqueueDownload(offlineMapActivity, string, latLngBounds, regionPackage.estimatedMb);
                }
                return unit;
            }
            case 2: {
                OfflineRegion2 offlineRegion = (OfflineRegion2) object;
                LatLngBounds latLngBounds = offlineRegion.bounds();
                MapLibreMap mapLibreMap = offlineMapActivity.mapLibreMap;
                // If the map is not ready yet, the camera move is skipped but the tab still
                // switches; otherwise the camera eases to the bounds with 60 px padding over 1000
                // ms.
                if (mapLibreMap != null) {
                    mapLibreMap.easeCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 60), 1000);
                }
                ActivityOfflineMapBinding binding = offlineMapActivity.binding;
                binding.toggleOfflineSections.check(R.id.tabDownload);
                return unit;
            }
            case 3: {
                Object[] objectArray = new Object[1];
                OfflineRegion2 offlineRegion = (OfflineRegion2) object;
                objectArray[0] = offlineRegion.name;
                Context context = this.activity;
                // The region name fills the title's format argument; confirming runs an
                // ActionRouter built with 9, the context and this region.
                String title = context.getString(R.string.offline_maps_delete_dialog_title, objectArray);
                String message = context.getString(R.string.offline_maps_delete_dialog_msg);
                DialogUtilsKt.showConfirmationDialog(context, title, message,
                        context.getString(R.string.offline_maps_clear_dialog_warn),
                        context.getString(R.string.btn_delete), context.getString(R.string.btn_cancel),
                        R.drawable.ic_trash, null, true, null, new ActionRouter(9, context, offlineRegion), 1296);
                return unit;
            }
        }
        // Fallback for every other kind.
        OfflineRegion2 offlineRegion = (OfflineRegion2) object;
        offlineMapActivity.showUpdateDialog(offlineRegion);
        return unit;
    }
}
