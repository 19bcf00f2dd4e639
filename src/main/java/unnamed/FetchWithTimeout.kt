/*
 * Runs SpeedCameraLoader for the two coordinates and bbox with a 15-second limit, and returns an
 * empty list instead of null when time runs out.
 */
@file:JvmName("FetchWithTimeout")

package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

suspend fun fetchWithTimeout(
    lat1: Double, lon1: Double,
    lat2: Double, lon2: Double,
    bbox: String
): List<*> {
    return withTimeoutOrNull(15000) {
        @Suppress("UNCHECKED_CAST")
        val load = SpeedCameraLoader(lat1, lon1, lat2, lon2, bbox, null) as suspend CoroutineScope.() -> List<*>
        load()
    } ?: emptyList<Any?>()
}
