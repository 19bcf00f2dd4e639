package unnamed

import org.osmdroid.util.GeoPoint

/**
 * A route to follow: its geometry, length in metres, duration in seconds and turn steps. summary
 * is the "Por <calle> y <calle>" line; main is false when a step looked like a highway;
 * congestion holds the provider's per-segment congestion levels. Java reads the fields directly.
 */
data class Route @JvmOverloads constructor(
    @JvmField val points: List<GeoPoint>,
    @JvmField val distanceMeters: Int,
    @JvmField val durationSeconds: Int,
    @JvmField val steps: List<RouteStep>,
    @JvmField val summary: String = "",
    @JvmField val main: Boolean = true,
    @JvmField val congestion: List<String> = emptyList()
) {
    companion object {
        /** A copy of route with other points. */
        @JvmStatic
        fun withPoints(route: Route, points: List<GeoPoint>): Route = route.copy(points = points)
    }
}
