/*
 * Works with one GeoPoint for a BikerBleService in two independent suspend steps.
 * resolveOriginName reverse-geocodes the point and stores a usable title as the service's origin
 * and in NavigationLog. findNearbyFuelStation searches for a fuel station on the IO dispatcher
 * and, when one is found, marks the fuel stop as justified and appends a timestamped event.
 */
package unnamed

import com.fensalin.app.service.BikerBleService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.osmdroid.util.GeoPoint
import java.util.Date

class FuelStopCoroutine(
    private val point: GeoPoint,
    private val service: BikerBleService
) {
    suspend fun resolveOriginName() {
        // Any failure is swallowed, so the origin keeps its previous values.
        try {
            val result = RouteSearchHelper.reverseGeocodeSuspend(point)
            if (result != null) {
                val title = result.title
                if (title.isNotBlank() && !title.equals("Tu ubicación", ignoreCase = true)) {
                    service.originName = title
                    // The street falls back to the title when fullAddress is blank.
                    service.originStreet = result.fullAddress.ifBlank { title }
                    NavigationLog.INSTANCE.updateOrigin(title)
                }
            }
        } catch (_: Exception) {
        }
    }

    suspend fun findNearbyFuelStation() {
        val place = withContext(Dispatchers.IO) { RouteSearchHelper.findFuelStation(service, point) }
        if (place != null) {
            // A missing distance is logged as 0m. A fractional one is truncated, so 312.7 becomes
            // 312.
            val dist = place.distanceMeters?.toInt() ?: 0
            val name = place.title.ifBlank { "Estación de servicio" }

            // Registra la parada como desvío justificado
            synchronized(NavigationLog.INSTANCE) {
                // The flag, name and event are written while holding the NavigationLog.INSTANCE
                // monitor.
                NavigationLog.fuelStopJustified = true
                NavigationLog.fuelStopName = name
                val time = NavigationLog.timeFormat.format(Date())
                NavigationLog.events.add("[$time] [DESVÍO_JUSTIFICADO] Parada para carga de combustible detectada en OSM ('$name' a ${dist}m). Exento de penalización global.")
            }
        }
    }
}
