/*
 * Tracks one offline map region download and reports it through MapDownloadManager's shared static
 * state. Each callback first compares its epoch with MapDownloadManager.downloadId, so an observer
 * left from an earlier download ignores later events. While tiles arrive, onStatusChanged
 * publishes a MapDownloadState and a progress notification. On completion it adds the region to
 * the saved list, then either starts the next queued download or shows the completion notice.
 * Errors and the tile limit reset the manager's state.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.MutableStateFlow;

import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineRegionError;
import org.maplibre.android.offline.OfflineRegionStatus;

public final class OfflineDownloadObserver implements OfflineRegion.OfflineRegionObserver {
    public final int epoch;
    public final OfflineRegion region;
    public final Context appContext;
    public final String regionName;
    public final LatLngBounds bounds;
    public final double sizeMb;
    /**
     * Only its size is read, for the queue suffix of the progress text; the manager's own queue
     * decides which download runs next.
     */
    public final ArrayList pendingRegions;

    public OfflineDownloadObserver(int epoch, OfflineRegion offlineRegion, Context appContext, String regionName,
            LatLngBounds bounds, double sizeMb, ArrayList pendingRegions) {
        this.epoch = epoch;
        this.region = offlineRegion;
        this.appContext = appContext;
        this.regionName = regionName;
        this.bounds = bounds;
        this.sizeMb = sizeMb;
        this.pendingRegions = pendingRegions;
    }

    @Override // org.maplibre.android.offline.OfflineRegion.OfflineRegionObserver
    public final void onStatusChanged(OfflineRegionStatus offlineRegionStatus) {
        offlineRegionStatus.getClass();
        if (this.epoch != MapDownloadManager.downloadId) {
            return;
        }
        // completed is set before any other completion work. A later status event with the same id
        // therefore returns here, and the region is not saved twice.
        if (MapDownloadManager.completed) {
            return;
        }
        // Fraction of resources done: 120 of 400 gives 0.3. With no required count yet, the
        // fraction is 0 rather than a division by zero.
        double progress = offlineRegionStatus.getRequiredResourceCount() > 0L
                ? (double) offlineRegionStatus.getCompletedResourceCount() / offlineRegionStatus.getRequiredResourceCount() : 0.0d;
        // Bytes become MB by dividing by 1048576, which is 1024 * 1024. The value is also kept in
        // progressMb for the completion branch.
        double downloadedMb = offlineRegionStatus.getCompletedResourceSize() / 1048576.0d;
        MapDownloadManager.progressMb = downloadedMb;
        if (offlineRegionStatus.isComplete()) {
            MapDownloadManager.completed = true;
            try {
                // Stops the region's download and detaches this observer; any exception is
                // ignored, so saving still goes ahead.
                this.region.setDownloadState(0);
                this.region.setObserver(null);
            } catch (Exception e) {
            }
            MapDownloadManager instance = MapDownloadManager.INSTANCE;
            Context context = this.appContext;
            String name = this.regionName;
            LatLngBounds latLngBounds = this.bounds;
            double savedSizeMb = this.sizeMb;
            double measuredMb = MapDownloadManager.progressMb;
            // Prefer the measured download size when it is meaningful
            if (measuredMb > 0.1d) {
                savedSizeMb = measuredMb;
            }
            // retryCount rises on every completion. It later sets the last argument of
            // showDownloadComplete, which is true only when the count is above 1.
            MapDownloadManager.retryCount++;
            double north = latLngBounds.latitudeNorth;
            double east = latLngBounds.longitudeEast;
            double south = latLngBounds.latitudeSouth;
            double west = latLngBounds.longitudeWest;
            String uuid = UUID.randomUUID().toString();
            uuid.getClass();
            OfflineRegion2 offlineRegion2 = new OfflineRegion2(uuid, name, north, east, south, west, savedSizeMb, System.currentTimeMillis());
            List loadOfflineRegions = AppUtils.loadOfflineRegions(context);
            ArrayList arrayList = new ArrayList(loadOfflineRegions);
            // Entries that ActionCallback matches against the new record are dropped. The record
            // then goes in at index 0, so the newest region leads the saved list.
            CollectionsKt.removeAll(arrayList, new ActionCallback(offlineRegion2, 8));
            arrayList.add(0, offlineRegion2);
            AppUtils.saveOfflineRegions(context, arrayList);
            String.format("Región guardada exitosamente: " + name + " (%.1f MB)", Arrays.copyOf(new Object[]{Double.valueOf(savedSizeMb)}, 1));
            ArrayDeque queue = MapDownloadManager.queue;
            // The queue stays locked while one entry is taken and the remaining names are listed,
            // so the published queue and the started download agree.
            synchronized (queue) {
                if (!queue.isEmpty()) {
                    QueuedDownload queuedDownload = (QueuedDownload) queue.removeFirst();
                    ArrayList arrayList2 = new ArrayList(CollectionUtils2.collectionSizeOrDefault(queue, 10));
                    Iterator it = queue.iterator();
                    while (it.hasNext()) {
                        arrayList2.add(((QueuedDownload) it.next()).name);
                    }
                    MutableStateFlow stateHolder2 = MapDownloadManager.stateFlow;
                    stateHolder2.setValue(MapDownloadState.copy((MapDownloadState) stateHolder2.getValue(), savedSizeMb, arrayList2, 115));
                    MapDownloadManager.startDownload(context, queuedDownload.name, queuedDownload.bounds, queuedDownload.sizeMb);
                } else {
                    boolean z = MapDownloadManager.retryCount > 1;
                    MapDownloadManager.currentRegionName = "";
                    MapDownloadManager.currentRegion = null;
                    MapDownloadManager.showDownloadComplete(context, name, savedSizeMb, z);
                }
            }
            return;
        }
        // The ratio is scaled to 95 and clamped, so progress never shows above 95 while
        // incomplete; 0.3 gives 28.5, which the int cast makes 28.
        int percent = MathUtils.coerceIn((int) (progress * 95.0d), 0, 95);
        // The suffix counts pendingRegions, the list passed at construction, not the manager's
        // queue.
        String queueSuffix = !this.pendingRegions.isEmpty() ? StringUtils2.wrap(this.pendingRegions.size(), " (", " en cola)") : "";
        String detail = String.format(Locale.getDefault(), "%.1f MB descargados \u2022 %d/%d teselas vectoriales%s",
                Arrays.copyOf(new Object[]{Double.valueOf(downloadedMb), Long.valueOf(offlineRegionStatus.getCompletedResourceCount()),
                        Long.valueOf(offlineRegionStatus.getRequiredResourceCount()), queueSuffix}, 4));
        Context context = this.appContext;
        String name = this.regionName;
        ArrayDeque queue = MapDownloadManager.queue;
        ArrayList queuedNames;
        synchronized (queue) {
            // Queued names are copied under the queue's lock, so the state holds a snapshot rather
            // than the live deque.
            queuedNames = new ArrayList(CollectionUtils2.collectionSizeOrDefault(queue, 10));
            for (Object item : queue) {
                queuedNames.add(((QueuedDownload) item).name);
            }
        }
        MutableStateFlow stateHolder = MapDownloadManager.stateFlow;
        String statusText = StringUtils.isBlank(detail)
                ? String.format(Locale.getDefault(), "%.1f MB descargados (%d%%)", Arrays.copyOf(new Object[]{Double.valueOf(downloadedMb), Integer.valueOf(percent)}, 2))
                : detail;
        // Each update replaces the whole state with a fresh downloading record for this region.
        stateHolder.setValue(new MapDownloadState(true, name, percent, downloadedMb, false, false, statusText, queuedNames));
        MapDownloadManager.showProgressNotification(context, name, percent, downloadedMb);
    }

    @Override // org.maplibre.android.offline.OfflineRegion.OfflineRegionObserver
    public final void onError(OfflineRegionError offlineRegionError) {
        offlineRegionError.getClass();
        if (this.epoch != MapDownloadManager.downloadId) {
            return;
        }
        offlineRegionError.getMessage();
        MapDownloadManager instance = MapDownloadManager.INSTANCE;
        // Any error from the current download resets the manager's state; stale observers returned
        // earlier without touching it.
        MapDownloadManager.resetState(this.appContext);
    }

    @Override // org.maplibre.android.offline.OfflineRegion.OfflineRegionObserver
    public final void mapboxTileCountLimitExceeded(long limit) {
        if (this.epoch != MapDownloadManager.downloadId) {
            return;
        }
        // The tile count limit is handled the same way as an error.
        MapDownloadManager.resetState(this.appContext);
    }
}
