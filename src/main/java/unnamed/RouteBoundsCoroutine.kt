/*
 * Pads the route's latitude and longitude extremes into a box and fetches data for it on IO. It
 * saves any non-empty result under "route_dynamic" and then refreshes the activity's speed-camera
 * layers on Main. Any exception ends the run silently.
 */
package unnamed

import com.fensalin.app.ui.NativeMapActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.osmdroid.util.GeoPoint

class RouteBoundsCoroutine(
    private val points: List<GeoPoint>,
    private val activity: NativeMapActivity
) {
    suspend fun run() {
        // An empty points list makes minOf throw NoSuchElementException, which the catch absorbs.
        try {
            // Caja que rodea la ruta con un margen de 0.008 grados
            val minLat = points.minOf { it.latitude } - 0.008
            // For latitudes from 40.41 to 40.43, the box spans 40.402 to 40.438.
            val maxLat = points.maxOf { it.latitude } + 0.008
            val minLng = points.minOf { it.longitude } - 0.008
            val maxLng = points.maxOf { it.longitude } + 0.008
            val overpass = withContext(Dispatchers.IO) { fetchWithTimeout(minLat, minLng, maxLat, maxLng, "route_dynamic") }
            // An empty result leaves the saved region and the layers untouched.
            if (overpass.isEmpty()) return
            CameraRepository.INSTANCE.saveRegion(activity, "route_dynamic", overpass)
            withContext(Dispatchers.Main) { activity.updateSpeedCameraLayers() }
        } catch (error: Exception) {
            error.message
        }
    }
}
