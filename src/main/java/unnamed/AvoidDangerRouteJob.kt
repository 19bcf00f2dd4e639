/*
 * Decides in the background whether to swap the active route for one returned by calculateRoutes,
 * using danger-zone counts from DangerZoneRepository. With avoidance on, it checks the current
 * route's points first and fetches a danger-avoiding route only when the current one crosses at
 * least one zone. With avoidance off, it fetches a route that ignores danger avoidance and keeps
 * the current route only when the fetched one crosses no zones and saves too little distance. A
 * chosen route is always applied on the main dispatcher through applyAlternativeRoute, whose flag
 * records which mode produced it.
 */
package unnamed

import android.util.Log
import com.fensalin.app.ui.NativeMapActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.osmdroid.util.GeoPoint

suspend fun avoidDangerRouteJob(
    activity: NativeMapActivity,
    avoidEnabled: Boolean,
    start: GeoPoint,
    end: GeoPoint
) {
    // With no active route the list is empty, and that is what gets evaluated.
    val currentLatLngPoints = activity.activeRoute3?.points?.map {
        Pair(it.latitude, it.longitude)
    } ?: emptyList()

    if (avoidEnabled) {
        val evaluation = DangerZoneRepository.instance.countZonesOnRoute(activity, currentLatLngPoints)

        // A count of zero or less means the current route crosses no zone, so no new route is
        // fetched.
        if (evaluation.first <= 0) {
            Log.i("NativeMapActivity", "[DANGER_EVAL] Segundo plano: La ruta actual es SEGURA (no atraviesa zonas rojas ni villas). NO se requiere desvío.")
            return
        }

        evaluation.second?.name

        val result = calculateRoutes(
            activity, startPoint = start, endPoint = end,
            via = activity.alternativePoints.firstOrNull(),
            ignoreDangerAvoidance = false
        )
        val secureRouteData = result.firstOrNull()

        // A route without steps is treated like no route at all.
        if (secureRouteData != null && secureRouteData.steps.isNotEmpty()) {
            val secureLatLngPoints = secureRouteData.points.map {
                Pair(it.latitude, it.longitude)
            }
            DangerZoneRepository.instance.countZonesOnRoute(activity, secureLatLngPoints)

            withContext(Dispatchers.Main) {
                // The full result list is passed along with its first route.
                activity.applyAlternativeRoute(secureRouteData, result, true)
            }
        } else {
            Log.w("NativeMapActivity", "[DANGER_EVAL] Segundo plano: No se pudo obtener ruta alternativa para evitar zona peligrosa.")
        }
    } else {
        val secureResult = calculateRoutes(
            activity, startPoint = start, endPoint = end,
            via = activity.alternativePoints.firstOrNull(),
            ignoreDangerAvoidance = true
        )
        val secureRouteData = secureResult.firstOrNull()

        if (secureRouteData != null && secureRouteData.steps.isNotEmpty()) {
            val secureLatLngPoints = secureRouteData.points.map {
                Pair(it.latitude, it.longitude)
            }
            val evaluation = DangerZoneRepository.instance.countZonesOnRoute(activity, secureLatLngPoints)
            // A missing distance becomes 0, which satisfies the distance check below, so a
            // zone-free route is never applied when the current length is unknown.
            val currentTotalDistance = activity.activeRoute3?.distanceMeters ?: 0

            // Without danger zones on the fetched route, it only replaces the current one when it is more than 250 m shorter
            if (evaluation.first <= 0 &&
                (currentTotalDistance <= 0 || secureRouteData.distanceMeters >= currentTotalDistance - 250)
            ) {
                Log.i("NativeMapActivity", "[DANGER_EVAL] Segundo plano: Regla de evitar desactivada. El trazado directo NO atraviesa zonas de riesgo.")
                return
            }

            evaluation.second?.name

            withContext(Dispatchers.Main) {
                activity.applyAlternativeRoute(secureRouteData, secureResult, false)
            }
        }
    }
}
