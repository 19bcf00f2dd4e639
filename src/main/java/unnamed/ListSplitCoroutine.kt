package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads the road penalties for the telemetry sync (TelemetrySyncWorker), as RoadInfo rows for
 * the cached_road_penalties table.
 */
class ListSplitCoroutine {
    suspend fun run(): List<RoadInfo> {
        // A null download returns an empty list.
        val token = withContext(Dispatchers.IO) { RoadDataSource.download(false) } ?: return emptyList()
        val segments = FensaLinSupport.fetchRoadSegments(token, true)
        // The second fetch runs only when the first yields no segments.
        if (segments.isNotEmpty()) return segments
        return FensaLinSupport.fetchRoadSegments(token, false)
    }
}
