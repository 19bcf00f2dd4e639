/*
 * Runs a five-second countdown on the detour button and progress bar, updating every 100 ms, and
 * adds the waypoint when it reaches zero. Cancelling the coroutine during a delay stops it before
 * the waypoint is added.
 */
package unnamed

import com.fensalin.app.R
import com.fensalin.app.ui.NativeMapActivity
import kotlinx.coroutines.delay
import org.osmdroid.util.GeoPoint

// Cuenta atrás de 5 s antes de añadir la parada; al llegar a cero la añade.
class CountdownCoroutine(
    private val activity: NativeMapActivity,
    private val place: PlaceSearchResult,
    private val route: Route,
    private val point: GeoPoint
) {
    suspend fun run() {
        for (i in 0..50) {
            val remaining = 5000L - (i * 100L)
            // Rounds up: i = 0 shows 5, i = 10 shows 4 and i = 50 shows 0.
            val seconds = ((5999L - (i * 100L)) / 1000L).coerceAtLeast(0L)
            val progress = ((remaining.toFloat() / 5000f) * 100f).toInt()
            activity.binding.btnConfirmWaypointDetour.text = activity.getString(R.string.map_add_stop_countdown, seconds)
            activity.binding.pbWaypointCountdown.progress = progress
            if (remaining <= 0) {
                activity.addWaypoint(place, route, point)
                return
            }
            delay(100)
        }
    }
}
