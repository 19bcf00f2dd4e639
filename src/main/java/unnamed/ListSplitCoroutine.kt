package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.osmdroid.util.GeoPoint

class ListSplitCoroutine {
    suspend fun run(): List<List<GeoPoint>> {
        // A null download returns an empty list.
        val token = withContext(Dispatchers.IO) { RoadDataSource.download(false) } ?: return emptyList()
        val segments = FensaLinSupport.fetchRoadSegments(token, true)
        // The second fetch runs only when the first yields no segments.
        if (segments.isNotEmpty()) return segments
        return FensaLinSupport.fetchRoadSegments(token, false)
    }
}
