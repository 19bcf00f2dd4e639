package unnamed

import com.fensalin.app.sync.CloudSyncClient

/**
 * Where the telemetry sync downloads the road penalties from (ListSplitCoroutine): the app's own
 * server (CloudSyncClient). A failed download gives null and the sync keeps the penalties it has.
 */
object RoadDataSource {
    /** The server's answer for fetchRoadSegments, or null when nothing can be downloaded. */
    @JvmStatic
    fun download(refresh: Boolean): String? = CloudSyncClient.request(null, "GET", "/api/telemetry/road-penalties", null)
}
