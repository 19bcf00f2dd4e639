/*
 * Sends a trip's final status in a single PATCH made through LiveTracking.patchTrip, as JSON text
 * with speed 0, the completion time also used as lastUpdate, the driver name, and optionally the
 * route and current location. The call is tried up to three times.
 */
package unnamed

import kotlinx.coroutines.delay
import org.osmdroid.util.GeoPoint
import java.util.Locale

class RouteStatusUpdater(
    private val routePoints: List<GeoPoint>?,
    private val latitude: Double?,
    private val longitude: Double?,
    private val status: String,
    private val arrivalTime: String,
    private val completedAt: Long,
    private val token: String
) {
    suspend fun run() {
        var routeJsonSnippet = ""
        // A route needs at least two points to be sent.
        if (routePoints != null && routePoints.isNotEmpty() && routePoints.size >= 2) {
            val finalPoints = if (routePoints.size > 800) {
                // Routes longer than 800 points keep every step-th point. With 2000 points the
                // step is 3, which keeps indices 0..1998, or 667 points, and then appends the
                // final point. From 801 to 1199 points the step is 1, so every point is kept.
                val step = maxOf(1, routePoints.size / 600)
                val reduced = mutableListOf<GeoPoint>()
                val lastIndex = routePoints.size - 1
                for (i in (0..lastIndex).step(step)) reduced.add(routePoints[i])
                if (reduced.lastOrNull() != routePoints.last()) reduced.add(routePoints.last())
                reduced
            } else {
                routePoints
            }
            
            val pointsArrayStr = buildString {
                append("[")
                for ((index, point) in finalPoints.withIndex()) {
                    if (index > 0) append(",")
                    append("[")
                    // Locale.US forces a dot as the decimal separator; five decimals is about 1 m
                    // of precision.
                    append(String.format(Locale.US, "%.5f", point.latitude))
                    append(",")
                    append(String.format(Locale.US, "%.5f", point.longitude))
                    append("]")
                }
                append("]")
            }
            routeJsonSnippet = """, "actualRoute": $pointsArrayStr"""
        }

        // Prep Location Attachment
        val locationPart = if (latitude != null && longitude != null) {
            """, "lat": $latitude, "lng": $longitude"""
        } else ""

        val payload = """
                {
                    "status": "$status",
                    "speedKmH": 0,
                    "arrivalTime": "$arrivalTime",
                    "completedAt": ${completedAt},
                    "lastUpdate": ${completedAt}${routeJsonSnippet}${locationPart},
                    "apodo": "${LiveTracking.escapeJson(LiveTracking.driverName)}",
                    "driverFirstName": "${LiveTracking.escapeJson(LiveTracking.driverName)}",
                    "driverPhone": null,
                    "driverName": null,
                    "phoneBattery": null,
                    "motoVoltage": null
                }
            """.trimIndent()

        // Retry up to 3 times with 1-second delay
        for (attempt in 1..3) {
            // Stops at the first success; a 1 s delay follows every failure, including the third.
            if (LiveTracking.patchTrip(token, payload)) break
            delay(1000)
        }
    }
}
