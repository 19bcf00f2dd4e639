/*
 * Recomputes the navigation route after the rider leaves it, installs the result in the service's
 * state and announces the next maneuver. For a favorite route, rerouteCoroutine first gathers the
 * stops ahead of the rider as a corridor. When the rider is moving, it projects the start point a
 * short way ahead. It then fetches a direct route and, when enough corridor stops remain, a
 * corridor route through fetchCorridorRoute on the IO dispatcher, keeping the corridor route only
 * if it is not much longer. The finally block clears the off-route recalculation flags whether the
 * route was installed, rejected or failed.
 */
package unnamed

import android.content.Context
import android.location.Location
import android.os.SystemClock
import com.fensalin.app.service.BikerBleService
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.osmdroid.util.GeoPoint

suspend fun rerouteCoroutine(
    service: BikerBleService,
    evalOrigin: GeoPoint,
    destination: GeoPoint,
    location: Location,
    lastPoint: GeoPoint
) {
    try {
        var eval: List<GeoPoint> = emptyList()

        if (service.isFavoriteRoute && service.routeStops.isNotEmpty()) {
            var nearest = BikerBleService.nearestPointIndex(
                evalOrigin, service.routeStops,
                service.nearestAlternateIndex
            )
            // The stored alternate index is only ever raised, so a nearest match behind it does
            // not move the rider's progress backward along the favorite route.
            if (nearest >= service.nearestAlternateIndex) {
                BikerBleService.setNearestAlternateIndex(service, nearest)
            }
            // Skip the first 250 m of the favorite route ahead of the rider
            var ahead = 0.0f
            var searchFrom = service.nearestAlternateIndex
            // Sums segment lengths from the stored index; once the total reaches 250 m, searchFrom
            // becomes the stop after that segment. Example: segments of 100, 120 and 80 m reach
            // 300 m on the third, so searchFrom is that segment's end stop. If the rest of the
            // route is shorter than 250 m, searchFrom stays at the stored index.
            for (idx in searchFrom until service.routeStops.size - 1) {
                val results = FloatArray(1)
                Location.distanceBetween(
                    service.routeStops[idx].latitude, service.routeStops[idx].longitude,
                    service.routeStops[idx + 1].latitude, service.routeStops[idx + 1].longitude,
                    results
                )
                ahead += results[0]
                if (ahead >= 250) {
                    searchFrom = idx + 1
                    break
                }
            }
            // Guards subList: when the stored index is at or past the end, eval stays empty and no
            // corridor is tried.
            if (searchFrom < service.routeStops.size) {
                val directDist = FloatArray(1)
                Location.distanceBetween(
                    evalOrigin.latitude, evalOrigin.longitude,
                    destination.latitude, destination.longitude, directDist
                )

                // Keeps only stops at most 100 m farther from the destination than the origin is.
                // Example: with the origin 2000 m away, stops under 2100 m from the destination
                // are kept.
                eval = service.routeStops.subList(searchFrom, service.routeStops.size).filter { stop ->
                    val distToDest = FloatArray(1)
                    Location.distanceBetween(
                        stop.latitude, stop.longitude,
                        destination.latitude, destination.longitude, distToDest
                    )
                    distToDest[0] < directDist[0] + 100.0f
                }
            }
        }

        // When moving, start the new route a little ahead along the current bearing
        var fetchOrigin = evalOrigin
        // Location speed is in m/s, so the projection starts at 3.5 m/s.
        if (location.hasBearing() && location.getSpeed() >= 3.5f) {
            // Lead is 1.5 s of travel clamped to 15–35 m: 8 m/s gives 15 m, 20 m/s gives 30 m, 30
            // m/s gives 35 m.
            val leadDist = (location.getSpeed() * 1.5).coerceIn(15.0, 35.0)
            val lat1 = Math.toRadians(evalOrigin.latitude)
            val lon1 = Math.toRadians(evalOrigin.longitude)
            val brng = Math.toRadians(location.getBearing().toDouble())
            // Spherical destination-point formula: the lead distance over the Earth radius in
            // metres gives the angle travelled along the bearing.
            val angDist = leadDist / 6371000.0
            val lat2 = asin(sin(lat1) * cos(angDist) + cos(lat1) * sin(angDist) * cos(brng))
            val lon2 = lon1 + atan2(
                sin(brng) * sin(angDist) * cos(lat1),
                cos(angDist) - sin(lat1) * sin(lat2)
            )
            fetchOrigin = GeoPoint(Math.toDegrees(lat2), Math.toDegrees(lon2))
        }

        // The direct route is always fetched, and it may come back null.
        val direct = RouteSearchHelper.fetchBestRoute(
            fetchOrigin, destination, service,
            service.suppressAnnouncements, lastPoint
        )
        var result: Route? = null

        // A corridor needs at least six remaining stops and unsuppressed announcements; it runs on
        // the IO dispatcher because fetchCorridorRoute blocks.
        if (service.isFavoriteRoute && eval.size >= 6 && !service.suppressAnnouncements) {
            result = withContext(Dispatchers.IO) {
                fetchCorridorRoute(service, fetchOrigin, destination, eval)
            }
        }

        if (result != null && direct != null) {
            // Allowed detour is 130% of the direct distance plus 500 m. Example: 4000 m direct
            // allows 5700 m, so a 6000 m corridor is replaced.
            val maxAllowed = (direct.distanceMeters * 1.3f).toInt() + 500
            if (result.distanceMeters > maxAllowed) {
                AppLog.log(
                    "W",
                    "BikerBleService",
                    "Ruta por corredor descartada por desvío excesivo: "
                            + result.distanceMeters + "m vs " + direct.distanceMeters + "m directos."
                )
                result = direct
            }
        } else if (result == null) {
            // Falls back to the direct route, which may itself be null, leaving nothing to
            // install.
            result = direct
        }

        if (result != null) {
            val duration = result.durationSeconds
            // A route without steps or points is dropped and the service state is left unchanged.
            if (result.steps.isEmpty() || result.points.isEmpty()) {
                // noop
            } else {
                val validCheck = FloatArray(1)
                val routeEnd = result.points.last()
                Location.distanceBetween(
                    routeEnd.latitude, routeEnd.longitude,
                    destination.latitude, destination.longitude, validCheck
                )
                // A route ending more than 800 m from the destination is logged and discarded
                // without touching the current route.
                if (validCheck[0] > 800) {
                    AppLog.log(
                        "W",
                        "BikerBleService",
                        "Ruta recalculada rechazada: su punto final está a " + validCheck[0].toInt()
                                + "m del destino real"
                    )
                } else {
                    BikerBleService.setCurrentRoute(service, result)
                    // Step point indices are stored before the start step is chosen, because the
                    // loop below reads them.
                    BikerBleService.setStepRouteIndices(
                        service,
                        BikerBleService.nearestIndicesFor(result.steps, result.points)
                    )
                    // coerceAtLeast(0) keeps the nearest route index non-negative even if the
                    // search yields a negative value.
                    service.nearestRouteIndex =
                        BikerBleService.nearestPointIndex(evalOrigin, result.points, -1).coerceAtLeast(0)

                    // Picks the first step after step 0 whose point index lies beyond the rider's
                    // nearest point. Example: indices [0, 40, 90] with the nearest index at 50
                    // give step 2. If no step lies beyond, it stays 1, or 0 for a single-step
                    // route.
                    var startStep = if (result.steps.size <= 1) 0 else 1
                    for (i in 1 until result.steps.size) {
                        if (service.stepRouteIndices[i] > service.nearestRouteIndex) {
                            startStep = i
                            break
                        }
                    }

                    BikerBleService.setCurrentStepIndex(service, startStep)
                    BikerBleService.resetMinDistance(service)
                    // Reads the step index back, so this has to follow setCurrentStepIndex.
                    BikerBleService.setLastRouteIndex(service, service.getCurrentStepIndex())
                    BikerBleService.resetOffRouteCount(service)
                    BikerBleService.resetLastRemaining(service)
                    // The route is published to the flow only after the indices and counters above
                    // are set.
                    service.currentStepFlow.value = result

                    if (LiveTracking.isSessionActive()) {
                        val latLngList = ArrayList<Pair<Double, Double>>(result.points.size)
                        for (pt in result.points) {
                            latLngList.add(Pair(pt.latitude, pt.longitude))
                        }
                        LiveTracking.pushRoute(latLngList)
                    }

                    AppLog.info(
                        "BikerBleService",
                        "Ruta recalculada con éxito. Paso inicial seleccionado: " + service.getCurrentStepIndex()
                                + " / " + result.steps.size
                    )

                    val evalPoints = ArrayList<Pair<Double, Double>>(result.points.size)
                    for (pt in result.points) {
                        evalPoints.add(Pair(pt.latitude, pt.longitude))
                    }

                    // The pair holds the number of route points inside danger zones and the worst
                    // zone. It is only logged and does not change the chosen route.
                    val dangerEval = DangerZoneRepository.instance.countZonesOnRoute(service, evalPoints)
                    val intersections = dangerEval.first
                    val worstZone = dangerEval.second

                    if (intersections == 0) {
                        AppLog.info(
                            "BikerBleService",
                            "[DANGER_EVAL] Recálculo en segundo plano: La nueva ruta EVITÓ exitosamente zonas de riesgo y villas."
                        )
                    } else {
                        val zoneName = worstZone?.name ?: "zona señalada"
                        AppLog.log(
                            "W",
                            "BikerBleService",
                            "[DANGER_EVAL] Recálculo en segundo plano: La nueva ruta ATRAVIESA zonas de riesgo (" + zoneName + ", " + intersections + " puntos)."
                        )
                    }

                    BikerBleService.setLastStepTimestamp(service, SystemClock.elapsedRealtime())
                    BikerBleService.setRouteDuration(service, duration)
                    BikerBleService.setRemainingDistance(service, result.distanceMeters)

                    // Falls back to the last step if the step index is past the end of the steps.
                    val nextStep = if (service.getCurrentStepIndex() < result.steps.size) {
                        result.steps[service.getCurrentStepIndex()]
                    } else {
                        result.steps.last()
                    }

                    val stepIdx = service.getCurrentStepIndex()
                    // The maneuver target is the current step's point index, or the last route
                    // point when the step has no index.
                    val routeEndIdx = if (stepIdx < service.stepRouteIndices.size) {
                        service.stepRouteIndices[service.getCurrentStepIndex()]
                    } else {
                        result.points.size - 1
                    }

                    var maneuverDist = BikerBleService.estimateTurnDistance(
                        location, service.nearestRouteIndex,
                        routeEndIdx, result.points, nextStep.location
                    )
                    // A non-positive estimate falls back to the step's own distance, with a floor
                    // of 30 m.
                    if (maneuverDist <= 0) {
                        maneuverDist = nextStep.distanceMeters.coerceAtLeast(30)
                    }

                    NavigationLog.INSTANCE.logRouteCalculated(
                        result.distanceMeters,
                        result.steps.size,
                        nextStep.instruction
                    )

                    // ETA is now plus the duration plus a 30 s margin, with a negative duration
                    // clamped to 0. Example: 600 s gives now plus 630 s, formatted as HH:mm in the
                    // device's default time zone.
                    val safeDuration = if (duration < 0) 0 else duration
                    val eta = System.currentTimeMillis() + safeDuration * 1000L + 30000L
                    val cal = Calendar.getInstance()
                    cal.setTimeInMillis(eta)
                    val arrivalStr = String.format(
                        Locale.US, "%02d:%02d", cal.get(Calendar.HOUR_OF_DAY),
                        cal.get(Calendar.MINUTE)
                    )

                    val nowElapsed = SystemClock.elapsedRealtime()
                    // Waits until the hold time on the elapsed-realtime clock has passed before
                    // announcing; the new route is already installed by then.
                    if (nowElapsed < service.rerouteHoldUntil) {
                        kotlinx.coroutines.delay(service.rerouteHoldUntil - nowElapsed)
                    }

                    if (!service.suppressAnnouncements) {
                        BikerBleService.showManeuver(
                            service, nextStep, maneuverDist,
                            result.distanceMeters, arrivalStr
                        )
                    }
                }
            }
        }
    } catch (e: Exception) {
        AppLog.error("BikerBleService", "Error recalculando ruta", e)
    } finally {
        // Clearing these flags in finally covers success, rejection and exceptions alike.
        service.offRouteRecalculating = false
        service.offRouteState.value = false
    }
}

/**
 * Road route from start to end along waypoints (the stops of a favorite route, or the points of a
 * recorded trip): start, the waypoints and end are aligned to the roads by map matching and given
 * steps worked out from the geometry. Blocking; null when the matching fails, for example without
 * a Mapbox token. context is not used.
 */
fun fetchCorridorRoute(
    @Suppress("UNUSED_PARAMETER") context: Context,
    start: GeoPoint,
    end: GeoPoint,
    waypoints: List<GeoPoint>
): Route? {
    // Start, waypoints and end are matched as one trace; a failed match returns null.
    val points = RouteSearchHelper.matchTrace(listOf(start) + waypoints + listOf(end)) ?: return null
    var distance = 0
    // Each segment length is truncated to whole metres before it is added, so the total can fall
    // slightly short of the true length.
    for (i in 0 until points.size - 1) distance += points[i].distanceToAsDouble(points[i + 1]).toInt()
    // 8.3 m/s with a floor of one minute, as for other routes built from stored points.
    val duration = (distance / 8.3).toInt().coerceAtLeast(60)
    return Route(points, distance, duration, RouteSearchHelper.buildInstructions("", points))
}
