/*
 * Runs one of three map or rider tasks as a suspend function object, picked by kind. Each public
 * constructor fixes kind and packs its arguments into the shared fields subject, value, payload
 * and count. Kind 0 writes rider metrics into a live MainActivity. Kind 1 returns the result of
 * PlaceSearch.searchNearby. Kind 2 fetches live cameras around a point, syncs them and redraws the
 * layers on the main thread.
 */
package unnamed

import com.fensalin.app.ui.MainActivity
import com.fensalin.app.ui.NativeMapActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.osmdroid.util.GeoPoint
import java.util.Locale

/**
 * Coroutine body for map and rider metric updates; [kind] selects the task.
 */
class MapRefreshCoroutine private constructor(
    val kind: Int,
    val subject: Any?,
    val value: Double,
    val payload: Any?,
    val count: Int,
) : suspend (CoroutineScope) -> Any? {

    /**
     * Kind 1: subject holds the point, value the distance and payload the query.
     */
    constructor(query: String, point: GeoPoint, distance: Double) : this(1, point, distance, query, 0)

    /**
     * Kind 2: payload holds the activity whose camera layers are redrawn and whose
     * cameraSyncRunning flag is cleared.
     */
    constructor(point: GeoPoint, activity: NativeMapActivity) : this(2, point, 0.0, activity, 0)

    /**
     * Kind 0: value is the distance in km, payload the time text and count the trip count.
     */
    constructor(activity: MainActivity, distanceKm: Double, totalTime: String, trips: Int) :
        this(0, activity, distanceKm, totalTime, trips)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (kind) {
            0 -> {
                val activity = subject as MainActivity
                if (!activity.isFinishing && !activity.isDestroyed) {
                    // The binding may not be set yet; nothing is shown then.
                    val binding = try {
                        activity.binding
                    } catch (e: UninitializedPropertyAccessException) {
                        null
                    }
                    if (binding != null) {
                        // Locale.US keeps a dot as the decimal separator, so 12.345 shows as "12.3
                        // km".
                        binding.tvRiderMetricDistance.text = String.format(Locale.US, "%.1f km", value)
                        activity.binding.tvRiderMetricTime.text = payload as String
                        activity.binding.tvRiderMetricTrips.text = count.toString()
                    }
                }
                Unit
            }
            1 -> PlaceSearch.searchNearby(payload as String, subject as GeoPoint, value)
            else -> {
                val point = subject as GeoPoint
                val activity = payload as NativeMapActivity
                try {
                    // The radius is in degrees, so a point at 40.0, -3.0 gives a box from 39.975
                    // to 40.025 latitude and -3.025 to -2.975 longitude.
                    val radius = 0.025
                    val markers = fetchWithTimeout(
                        point.latitude - radius,
                        point.longitude - radius,
                        point.latitude + radius,
                        point.longitude + radius,
                        "live_sync",
                    )
                    // An empty result leaves the repository and the map layers untouched.
                    if (markers.isNotEmpty()) {
                        CameraRepository.INSTANCE.syncLiveCameras(activity, markers)
                        withContext(Dispatchers.Main) { activity.updateSpeedCameraLayers() }
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    e.message
                } finally {
                    // The flag is reset on every exit path, including failure and cancellation.
                    activity.cameraSyncRunning = false
                }
                Unit
            }
        }
    }
}
