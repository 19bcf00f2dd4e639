package unnamed

import com.fensalin.app.ui.NativeMapActivity
import org.osmdroid.util.GeoPoint

/**
 * Road route from start to end along stored waypoints: start, the waypoints and end are aligned
 * to the roads (RouteSearchHelper.matchTrace) and given steps worked out from the geometry. Null
 * when the alignment fails, for example without a Mapbox token.
 */
internal class ResolveUrlRoutine(
    private val activity: NativeMapActivity,
    private val start: GeoPoint,
    private val end: GeoPoint,
    private val waypoints: List<GeoPoint>
) {
    /** Blocking; run it off the main thread. */
    fun run(): Route? {
        val points = RouteSearchHelper.matchTrace(listOf(start) + waypoints + listOf(end)) ?: return null
        var distance = 0
        for (i in 0 until points.size - 1) distance += points[i].distanceToAsDouble(points[i + 1]).toInt()
        // 8.3 m/s with a floor of one minute, as for other routes built from stored points.
        val duration = (distance / 8.3).toInt().coerceAtLeast(60)
        return Route(points, distance, duration, RouteSearchHelper.buildInstructions(activity.destinationName, points))
    }
}
