package unnamed

import com.fensalin.app.ui.NativeMapActivity
import org.osmdroid.util.GeoPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads a route between [start] and [end] and draws it on the map activity.
 */
internal class RouteLoader(
    private val points: List<GeoPoint>,
    private val start: GeoPoint,
    private val end: GeoPoint,
    private val activity: NativeMapActivity
) {

    /**
     * Tries the route through the waypoints when there are at least two of
     * them; if that yields no route, or there are too few waypoints, fetches
     * a plain start-to-end route instead. Any exception ends the load quietly.
     */
    suspend fun loadWithWaypoints() {
        val loader = this
        try {
            // Fewer than two points skip the reversal entirely. The waypoint route is tried only
            // when its result has at least two entries.
            var activeWaypoints = if (points.size >= 2) points.reversed() else emptyList()

            val resolution = if (activeWaypoints.size >= 2) {
                withContext(Dispatchers.IO) {
                    // A null waypoint resolution falls back to a plain start-to-end route. That
                    // fallback runs after withContext returns, on the caller's dispatcher.
                    fetchCorridorRoute(loader.activity, loader.start, loader.end, activeWaypoints)
                } ?: RouteSearchHelper.fetchBestRoute(loader.start, loader.end, activity)
            } else {
                RouteSearchHelper.fetchBestRoute(loader.start, loader.end, activity)
            }

            // An empty point list counts as no route, so nothing is drawn.
            if (resolution == null || resolution.points.isEmpty()) return
            withContext(Dispatchers.Main) {
                loader.activity.drawRoute2(resolution)
            }
        } catch (e: Exception) {
            // Exception captured. The function ends without crashing.
        }
    }

    /**
     * Resolves the route through the waypoints and draws it only while the
     * activity is still recording and has an active route.
     */
    suspend fun loadDirect() {
        val loader = this
        // This path has no size check and no catch, so exceptions reach the caller.
        var activeWaypoints = loader.points.reversed()
        val resolution = withContext(Dispatchers.IO) {
            fetchCorridorRoute(loader.activity, loader.start, loader.end, activeWaypoints)
        }

        // Do not draw if no points, recording stopped, or no active route.
        if (resolution == null ||
            resolution.points.isEmpty() ||
            !activity.isRecording ||
            activity.activeRoute2 == null
        ) {
            // The checks run after the IO call, so stopping recording during resolution still
            // prevents drawing.
            return
        }
        withContext(Dispatchers.Main) {
            loader.activity.drawRoute2(resolution)
        }
    }
}
