/*
 * Contract for starting a region download, which returns a Subscription, and for cancelling one by
 * id.
 */
package unnamed;

public interface RegionDownloader {
    Subscription startDownload(long regionId, LocalOfflineRegion localOfflineRegion, ExecutionContext contextProvider);

    void cancelDownload(long regionId, Result2 regionStatus);
}
