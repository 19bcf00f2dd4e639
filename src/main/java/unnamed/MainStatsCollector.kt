/*
 * Runs one of the main screen's background jobs, picked by variant. Variants 0 to 3 collect BLE
 * connection state, BLE extra data, parking state or map download progress into their collectors.
 * Any other variant totals the stored trips and hands distance, duration text and trip count to
 * MapRefreshCoroutine on the main thread.
 */
package unnamed

import com.fensalin.app.model.ParkingManager
import com.fensalin.app.ui.MainActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MainStatsCollector(
    private val activity: MainActivity,
    private val variant: Int,
) {
    suspend fun run() {
        when (variant) {
        0 -> {
            activity.bleManager.publicConnectionState.collect(MainStateCollector(activity, 1))
        }
        1 -> {
            activity.bleManager.extraFlow.collect(MainStateCollector(activity, 2))
        }
        2 -> {
            ParkingManager.parkingState.collect(MainStateCollector(activity, 3))
        }
        3 -> {
            MapDownloadManager.publicStateFlow.collect(MapDownloadProgressCollector(activity))
        }
        else -> {
            try {
                val trips = FensaLinSupport.getTrips(activity)
                // Meters are summed, then divided once: trips of 12000 m and 500 m give 12.5 km.
                val totalKm = trips.sumOf { it.distanceMeters } / 1000.0
                val totalSecs = trips.sumOf { it.durationSeconds }
                // Hours appear only when there is at least one full hour: 5400 s gives "1h 30m",
                // while 1500 s gives "25 min".
                val duration = "${totalSecs / 3600}h ${totalSecs % 3600 / 60}m".takeIf { totalSecs / 3600 > 0 } ?: "${(totalSecs % 3600 / 60)} min"
                withContext(Dispatchers.Main) { MapRefreshCoroutine(
                    activity,
                    totalKm,
                    duration,
                    trips.size,
                ).invoke(this) }
            } catch (e: Throwable) {
                // Cancellation is rethrown so the coroutine still stops; any other error just
                // skips the refresh.
                if (e is CancellationException) throw e
                e.message
            }
        }}
    }
}
