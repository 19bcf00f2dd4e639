/*
 * Starts navigation for a chosen route on NativeMapActivity. When fetchRemote is set, it tries to
 * replace initialRoute with a freshly fetched route and keeps the initial route on failure. It
 * then redraws the map, starts BikerBleService in the foreground and polls briefly for its
 * instance. It passes the route and the activity's navigation state to startNavigation.
 * hasActiveRoute is reset to false in the finally block, whether navigation started or not.
 */
package unnamed

import android.content.Intent
import com.fensalin.app.service.BikerBleService
import com.fensalin.app.ui.NativeMapActivity
import kotlinx.coroutines.delay
import org.osmdroid.util.GeoPoint

class RouteStartCoroutine(
    private val initialRoute: Route,
    private val fetchRemote: Boolean,
    private val origin: GeoPoint,
    private val destination: GeoPoint,
    private val activity: NativeMapActivity,
    private val request: CompletedTrip?,
    private val startName: String,
    private val endName: String
) {
    suspend fun run() {
        try {
            var route: Route = initialRoute
            if (fetchRemote) {
                // Si la ruta obtenida no es válida o falla la búsqueda, se usa la ruta inicial
                try {
                    // fetchRoutes is tried first, and fetchBestRoute is used only when that list
                    // is empty.
                    val firstList = RouteSearchHelper.fetchRoutes(origin, destination, activity)
                    var fetched: Route? = firstList.firstOrNull()
                    if (fetched == null) {
                        fetched = RouteSearchHelper.fetchBestRoute(origin, destination, activity)
                    }
                    // A fetched route is used only if it has at least one step and two points.
                    // Once used, the activity's active route, route list and selection are reset
                    // to that single route.
                    if (fetched != null && fetched.steps.isNotEmpty() && fetched.points.size >= 2) {
                        route = fetched
                        activity.activeRoute3 = fetched
                        activity.routes = listOf(fetched)
                        activity.selectedRouteIndex = 0
                        if (request != null) {
                            // For a trip request, the stored route of the trip with request.id is
                            // replaced with the fetched geometry.
                            FensaLinSupport.updateTripRoute(activity, request.id, fetched.points)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Old map sources are cleared before drawing, and only when the map exists.
            activity.mapLibreMap?.let { MapLayerHelper.clearCabifySources(it) }
            activity.drawRoute2(route)

            // Iniciar servicio y esperar a que conecte
            try {
                val intent = Intent(activity, BikerBleService::class.java)
                activity.startForegroundService(intent)
            } catch (e: Exception) {
            }

            var service = BikerBleService.instance
            var waited = 0
            // The instance is checked every 50 ms, up to 1500 ms in total. An instance that
            // appears at 120 ms is seen at the third check, when waited is 150. If it is still
            // null, navigation is silently not started.
            while (service == null && waited < 1500) {
                delay(50)
                waited += 50
                service = BikerBleService.instance
            }

            val startLoc = activity.getBestLocation()
            // Live follow is on when a recorded route is loaded or a saved route is being
            // followed.
            val liveFollow = activity.loadedRecordedRoute != null || activity.followingSavedRoute
            if (service != null) {
                BikerBleService.startNavigation(
                    service,
                    route,
                    activity.destinationName,
                    activity.originName2,
                    startName,
                    endName,
                    origin,
                    destination,
                    startLoc,
                    activity.walkingToBike,
                    liveFollow,
                    if (activity.alternativePoints.isNotEmpty())
                        activity.alternativePoints.toList() else null
                )
            }
        } catch (e: Exception) {
            e.message
        } finally {
            // The flag is cleared on success, on failure and when the service never appeared.
            activity.hasActiveRoute = false
        }
    }
}
