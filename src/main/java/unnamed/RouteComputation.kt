/*
 * Computes up to three route alternatives between two points, first through network routing
 * services and then through fallbacks. Walking requests try foot-routing URLs in order and return
 * the first parsed result. They substitute a straight line when that route is far longer than a
 * short gap, or when every service fails. Driving requests gather deduplicated candidates from
 * URLs built by RouteSearchHelper and may add detours through a shifted midpoint. If nothing
 * arrives, they try an offline graph router and then a straight line. Candidates are scored from
 * danger zones, road penalty data and rain, then reordered by danger count when avoidance is on
 * and filtered for diversity.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.fensalin.app.model.VehicleMode
import com.fensalin.app.model.VehicleModeStore
import org.osmdroid.util.GeoPoint
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Cálculo de rutas.
 */
suspend fun calculateRoutes(
    context: Context? = null, vehicleMode: VehicleMode? = null,
    startPoint: GeoPoint,
    endPoint: GeoPoint,
    via: GeoPoint? = null,
    isWalkingRoute: Boolean = false,
    ignoreDangerAvoidance: Boolean = false
): List<Route> {
    // The explicit mode wins, then the mode stored for the context, then MOTO when both are null.
    val modeFinal = vehicleMode ?: context?.let { VehicleModeStore.getCurrentMode(it) } ?: VehicleMode.MOTO
    // Without a context, beginner mode is off; the flag shapes both URL building and route parsing
    // below.
    val isBeginner = if (context != null) RouteSearchHelper.isBeginnerMode(context) else false
    
    if (isWalkingRoute) {
        val urls = mutableListOf<String>()
        // A blank token leaves Mapbox out, so only the two OSRM foot endpoints are tried.
        val token = RouteSearchHelper.mapboxToken

        // Mapbox foot routing is tried first when a token is configured.
        if (token.isNotBlank()) {
            // Coordinates go longitude first, then latitude, as the Mapbox and OSRM directions
            // path formats require.
            val mapbox = "https://api.mapbox.com/directions/v5/mapbox/walking/" +
                "${startPoint.longitude},${startPoint.latitude};${endPoint.longitude},${endPoint.latitude}" +
                "?overview=full&geometries=geojson&steps=true&language=es&access_token=$token"
            urls.add(mapbox)
        }
        val osrmFoot = "https://routing.openstreetmap.de/routed-foot/route/v1/foot/" +
            "${startPoint.longitude},${startPoint.latitude};${endPoint.longitude},${endPoint.latitude}" +
            "?overview=full&geometries=geojson&steps=true"
        urls.add(osrmFoot)
        val osrmWalking = "https://routing.openstreetmap.de/routed-foot/route/v1/walking/" +
            "${startPoint.longitude},${startPoint.latitude};${endPoint.longitude},${endPoint.latitude}" +
            "?overview=full&geometries=geojson&steps=true"
        urls.add(osrmWalking)

        // URLs are tried in insertion order; the first one that yields parsed routes returns at
        // once, so later services are never contacted.
        for (url in urls) {
            val routesArr = RouteSearchHelper.fetchRoutesJson(url)
            if (routesArr != null && routesArr.length() > 0) {
                // Walking results are parsed with VehicleMode.MOTO whatever modeFinal resolved to.
                val routes = RouteSearchHelper.parseRoutes(routesArr, isBeginner, VehicleMode.MOTO)
                
                if (routes.isNotEmpty()) {
                    // Si la ruta a pie es más del doble que la distancia en línea recta
                    // (y ésta es menor a 300 m), se devuelve una línea directa.
                    val straightDist = startPoint.distanceToAsDouble(endPoint)
                    val routeMain = routes.first()
                    // For example, a 200 m gap with a 500 m route exceeds 440 m and becomes a
                    // direct line, while a 400 m route is returned as is.
                    if (straightDist < 300 && routeMain.distanceMeters > straightDist * 2.2) {
                        val walkDist = straightDist.toInt()
                        // Walking time assumes 1.25 m/s with a 15 second floor: 250 m gives 200 s,
                        // and 10 m gives 8, raised to 15.
                        val walkTime = (walkDist / 1.25).toInt().let { if (it < 15) 15 else it }
                        val pedestrianSteps = listOf(
                            RouteStep(TurnType.STRAIGHT, "Caminar hacia tu moto", "Sendero a pie", walkDist, startPoint, 0),
                            RouteStep(TurnType.DESTINATION_REACHED, "Has llegado a tu moto", "Mi Moto", 0, endPoint, 0)
                        )
                        return listOf(Route(
                            points = listOf(startPoint, endPoint),
                            distanceMeters = walkDist,
                            durationSeconds = walkTime,
                            steps = pedestrianSteps,
                            summary = "Sendero peatonal directo"
                        ))
                    }
                    return routes
                }
            }
        }
        // Fallback: Si todo falla, devolvemos línea directa.
        val distTotal = startPoint.distanceToAsDouble(endPoint).toInt()
        // Same walking-time formula as above, applied when no service returned a usable route.
        val timeMin = (distTotal / 1.25).toInt().let { if (it < 15) 15 else it }
        val directSteps = listOf(
            RouteStep(TurnType.STRAIGHT, "Caminar hacia tu moto", "Sendero a pie", distTotal, startPoint, 0),
            RouteStep(TurnType.DESTINATION_REACHED, "Has llegado a tu moto", "Mi Moto", 0, endPoint, 0)
        )
        return listOf(Route(points = listOf(startPoint, endPoint), distanceMeters = distTotal, durationSeconds = timeMin, steps = directSteps, summary = "Sendero peatonal"))
    }

    // This straight-line distance drives every threshold below: the 30 m arrival check, the
    // early-stop limit and the detour range.
    val lineDistance = startPoint.distanceToAsDouble(endPoint)
    // Within 30 m no network call is made; a single arrival step with zero duration is returned.
    if (lineDistance <= 30.0) {
        val directDist = lineDistance.toInt()
        val directSteps = listOf(RouteStep(TurnType.DESTINATION_REACHED, "Has llegado a tu destino", "Destino", directDist, endPoint, 0))
        return listOf(Route(points = listOf(startPoint, endPoint), distanceMeters = directDist, durationSeconds = 0, steps = directSteps, summary = "En destino"))
    }

    val urls = RouteSearchHelper.buildRouteUrls(startPoint, endPoint, via, isBeginner, context)
    val candidateRoutes = ArrayList<Route>()

    for (url in urls) {
        val routesArr = RouteSearchHelper.fetchRoutesJson(url)
        if (routesArr == null || routesArr.length() <= 0) continue

        val routes = RouteSearchHelper.parseRoutes(routesArr, isBeginner, modeFinal)
        for (route in routes) {
            // A route counts as a duplicate when isNearbyRoutePoint matches it against any
            // candidate already kept.
            val isDuplicate = candidateRoutes.any { RouteSearchHelper.isNearbyRoutePoint(it, route) }
            if (!isDuplicate) candidateRoutes.add(route)
        }

        // Fetching stops once two distinct candidates exist, or once one exists and the gap is at
        // most 3.5 km.
        if (candidateRoutes.size >= 2) break
        if (candidateRoutes.isNotEmpty() && lineDistance <= 3500.0) break
    }

    // Alternativas por un punto intermedio desplazado cuando hay menos de dos rutas.
    if (candidateRoutes.size < 2 && lineDistance in 3000.0..50000.0) {
        // Only reached with fewer than two candidates and a 3–50 km gap; the midpoint is a plain
        // average of degrees.
        val midLat = (startPoint.latitude + endPoint.latitude) / 2.0
        val midLon = (startPoint.longitude + endPoint.longitude) / 2.0
        val dLat = endPoint.latitude - startPoint.latitude
        val dLon = endPoint.longitude - startPoint.longitude
        val norm = kotlin.math.sqrt(dLat * dLat + dLon * dLon)
        // Guards the division that builds the unit perpendicular when start and end have identical
        // coordinates.
        if (norm > 0.0) {
            // Rotating (dLat, dLon) by 90° gives the perpendicular; for a due-east trip (0, 1) it
            // is (-1, 0), so the +0.006 offset shifts the via point south and -0.006 shifts it
            // north.
            val perpLat = -dLon / norm
            val perpLon = dLat / norm
            val offsets = listOf(0.006, -0.006)
            for (offset in offsets) {
                // Total candidates are capped at three, so each offset can add at most one detour.
                if (candidateRoutes.size >= 3) break
                // This local via shadows the parameter of the same name for the detour request
                // only.
                val via = GeoPoint(midLat + perpLat * offset, midLon + perpLon * offset)
                val alternateUrls = RouteSearchHelper.buildRouteUrls(startPoint, endPoint, via, isBeginner, context)
                for (url in alternateUrls) {
                    val altRoutes = RouteSearchHelper.fetchRoutesJson(url) ?: continue
                    if (altRoutes.length() <= 0) continue
                    // A detour is accepted only if it has at least two points, is not near a kept
                    // route, and is shorter than 1.45 times the first candidate plus 600 m; a
                    // 10,000 m first route allows up to 15,100 m.
                    val parsed = RouteSearchHelper.parseRoutes(altRoutes, isBeginner, modeFinal).firstOrNull { r ->
                        r.points.size >= 2 &&
                            (candidateRoutes.isEmpty() || r.distanceMeters < candidateRoutes.first().distanceMeters * 1.45 + 600.0) &&
                            (candidateRoutes.isEmpty() || candidateRoutes.none { RouteSearchHelper.isNearbyRoutePoint(it, r) })
                    }
                    if (parsed != null) {
                        candidateRoutes.add(parsed)
                        // The first acceptable detour ends the URL loop for this offset.
                        break
                    }
                }
            }
        }
    }

    if (candidateRoutes.isEmpty()) {
        if (isWalkingRoute) {
            val distTotal = startPoint.distanceToAsDouble(endPoint).toInt()
            val timeMin = (distTotal / 1.25).toInt().let { if (it < 15) 15 else it }
            val directSteps = listOf(
                RouteStep(TurnType.STRAIGHT, "Caminar hacia tu moto", "Sendero a pie", distTotal, startPoint, 0),
                RouteStep(TurnType.DESTINATION_REACHED, "Has llegado a tu moto", "Mi Moto", 0, endPoint, 0)
            )
            return listOf(Route(points = listOf(startPoint, endPoint), distanceMeters = distTotal, durationSeconds = timeMin, steps = directSteps, summary = "Sendero peatonal"))
        }

        // === Motor offline si hay una región descargada para el origen ===
        if (context != null) {
            try {
                RoutingEnvironment.init(context)
                RoutingEnvironment.init(context)
                ensureOfflineRoadDb(context)
                val offlineDir = File(context.filesDir, "offline_routing")
                // Offline routing counts as available only when the directory exists, a region
                // file covers the start, its graph loads and a nearest node is found.
                val offlineAvailable = if (offlineDir.exists() && offlineDir.isDirectory) {
                    val regionFile = OfflineRouter.findRegionFile(startPoint, context)
                    if (regionFile != null) {
                        OfflineRouter.loadGraph(regionFile)
                        OfflineRouter.nearestNode(startPoint) != null
                    } else {
                        false
                    }
                } else {
                    false
                }
                if (offlineAvailable) {
                    // Graph routing runs on the IO dispatcher, and its result is used only if it
                    // carries steps.
                    val offlineRoute = withContext<Route?>(Dispatchers.IO) { OfflineRouter.resolveRoute(startPoint, endPoint, context) }
                    if (offlineRoute != null && offlineRoute.steps.isNotEmpty()) return listOf(offlineRoute)
                }
            } catch (e: Exception) { Log.w("OsmRoutingHelper", "Fallo al ejecutar motor offline: ${e.message}") }
        }

        // === Último recurso de emergencia: ruta directa en línea recta ===
        try {
            val dist = startPoint.distanceToAsDouble(endPoint).toInt()
            // Emergency timing assumes 11 m/s with a 60 second floor: 5,000 m gives 454 s, and 300
            // m gives 27, raised to 60.
            val tMin = (dist / 11.0).toInt().let { if (it < 60) 60 else it }

            val emergencySteps = listOf(
                RouteStep(TurnType.STRAIGHT, "Conducir hacia el destino", "Ruta directa", dist, startPoint, 0),
                RouteStep(TurnType.DESTINATION_REACHED, "Llegada al destino", "Destino", 0, endPoint, 0)
            )

            return listOf(Route(points = listOf(startPoint, endPoint), distanceMeters = dist, durationSeconds = tMin, steps = emergencySteps, summary = "Ruta directa"))
        } catch (e: Exception) {
            return emptyList()
        }
    }

    // Puntuación de cada ruta según zonas de peligro y estado de las calles.
    val scoredRoutes = candidateRoutes.map { route ->
        if (context == null) {
            // Without a context no scoring data is reachable, so every route gets zero penalty, no
            // worst point and the clean flag.
            return@map ScoredRoute(route, 0.0, 0, null, true)
        }

        // If getting the helper throws, it becomes null and road penalty lookups are skipped for
        // this route.
        val fuelDbHelper = try { FuelDatabaseHelper.getInstance(context) } catch (_: Exception) { null }
        // The rain flag triples wet-road penalties and turns on the unpaved and cobblestone rain
        // penalties below.
        val highWeatherPenalty = WeatherCache.currentWeather.isRaining

        // Mayor penalización de un solo tramo (arranca con la de zonas de peligro)
        var worstPenalty: Double
        var bonus: Double
        var highDangerZoneCount: Int

        // Penalización por zonas de peligro en la ruta
        val avoidDanger = !ignoreDangerAvoidance &&
            (if (!FensaLinSupport.isArgentinaRegion(context, null, null, null, null)) false
            else context.getSharedPreferences("biker_nav_route_settings", Context.MODE_PRIVATE).getBoolean("nav_avoid_danger_zones", false)) &&
            hasFeature(context, "avoid_danger_zones")
        // Avoidance needs all of these: ignoreDangerAvoidance unset, the Argentina region, the
        // stored preference and the feature check.
        if (avoidDanger) {
            val dangerSummary = DangerZoneRepository.instance.countZonesOnRoute(context, route.points.map { Pair(it.latitude, it.longitude) })
            highDangerZoneCount = dangerSummary.first.toInt()
            val dangerZone = dangerSummary.second
            if (highDangerZoneCount > 0) {
                // Penalidad de 45 por zona de peligro.
                worstPenalty = highDangerZoneCount * 45.0
                bonus = worstPenalty + 0.0
                if (!(worstPenalty > 0.0)) {
                    worstPenalty = 0.0
                }
                if (dangerZone != null) {
                    dangerZone.name
                }
            } else {
                worstPenalty = 0.0
                bonus = 0.0
                highDangerZoneCount = 0
            }
        } else {
            worstPenalty = 0.0
            bonus = 0.0
            highDangerZoneCount = 0
        }

        var worstRelevantPoint: GeoPoint? = null

        for (step in route.steps) {
            val stepNameStr = step.streetName.trim()
            // Blank names and the generic labels carry no road identity, so those steps add no
            // penalty.
            if (stepNameStr.isBlank() || stepNameStr.equals("Siguiente giro", ignoreCase = true) || stepNameStr.equals("Sendero a pie", ignoreCase = true)) continue

            var roadData: RoadInfo? = null
            if (fuelDbHelper != null && stepNameStr.isNotBlank()) {
                // Penalties are keyed by the normalized street name, so lookups must use the same
                // normalization.
                roadData = fuelDbHelper.roadPenalties[FuelDatabaseHelper.normalizeName(stepNameStr)]
            }

            var stepPenalty = 0.0
            val normalizedRoadName = stepNameStr.lowercase(Locale.ROOT)

            if (roadData != null) {
                val rp = roadData.wetPenaltyScore.toDouble()
                // The wet score counts only while raining and is tripled; the avoid score counts
                // at 0.8 in any weather.
                if (highWeatherPenalty && rp > 0) stepPenalty += rp * 3.0

                val tp = roadData.avoidPenaltyScore.toDouble()
                if (tp > 0) stepPenalty += tp * 0.8

                // Congestión: velocidad actual por debajo del 70 % de la habitual
                val currentSpeed = roadData.realSpeedKmh
                if (currentSpeed > 0f) {
                    val freeFlowSpeed = roadData.baseSpeedKmh
                    if (freeFlowSpeed > 0f && currentSpeed < 0.7f * freeFlowSpeed) {
                        // With a 60 km/h base speed, 30 km/h adds 2.0 and 40 km/h adds 1.5; 45
                        // km/h is not below 42 and adds nothing.
                        stepPenalty += (freeFlowSpeed / currentSpeed).toDouble().coerceIn(1.0, 2.0)
                    }
                }
            } else if (highWeatherPenalty) {
                // Unpaved keyword penalties apply only to roads with no stored data, and only
                // while raining.
                val isBadRoad = normalizedRoadName.contains("tierra") ||
                                normalizedRoadName.contains("ripio") ||
                                normalizedRoadName.contains("barro") ||
                                normalizedRoadName.contains("sendero")
                if (isBadRoad) stepPenalty += 4.0
            }

            // Motociclismo: adoquines resbalosos, mucho cuidado con lluvia
            val isCobblePath = normalizedRoadName.contains("adoqu") || normalizedRoadName.contains("empedrado")
            if (isCobblePath) {
                // Cobblestones are penalized in any weather, more when raining.
                stepPenalty += if (highWeatherPenalty) 4.5 else 2.0
            }

            if (stepPenalty > 0) {
                val distanceMeters = step.distanceMeters.coerceAtLeast(50)
                // Step length is floored at 50 m and scaled per 100 m within 0.5–5; a 300 m step
                // with penalty 4 adds 12, and a 20 m step gets factor 0.5.
                val stepFactor = (distanceMeters / 100.0).coerceIn(0.5, 5.0)
                val stepBonus = stepFactor * stepPenalty
                bonus += stepBonus
                if (stepPenalty >= 2.5) {
                    // Steps with a raw penalty of 2.5 or more count alongside danger zones toward
                    // the clean threshold.
                    highDangerZoneCount++
                }
                // The heaviest weighted step sets the point reported for the route.
                if (stepBonus > worstPenalty) {
                    worstRelevantPoint = step.location
                    worstPenalty = stepBonus
                }
            }
        }

        if (worstRelevantPoint == null && route.points.size >= 2) {
            // With no penalized step, the middle polyline point stands in as the reported point.
            worstRelevantPoint = route.points[route.points.size / 2]
        }

        // A route is clean with fewer than two counted hazards and a total under 25, so one danger
        // zone (45) already fails it.
        val ok = highDangerZoneCount < 2 && bonus < 25.0
        ScoredRoute(route, bonus, highDangerZoneCount, worstRelevantPoint, ok)
    }

    // Rutas escolta/evitar-peligro: las alternativas con menos zonas peligrosas suben al tope.
    // Las rutas empatadas en zonas conservan el ranking base (tiempo/score/distancia).
    val shouldPrioritizeDanger = !ignoreDangerAvoidance && context?.let { ctx ->
        (if (!FensaLinSupport.isArgentinaRegion(ctx, null, null, null, null)) false
        else ctx.getSharedPreferences("biker_nav_route_settings", Context.MODE_PRIVATE)
            .getBoolean("nav_avoid_danger_zones", false)) &&
            hasFeature(ctx, "avoid_danger_zones")
    } == true
    // sortedWith is stable, so routes with equal danger counts keep their fetch order.
    val dangerOrderedRoutes = if (shouldPrioritizeDanger) {
        scoredRoutes.sortedWith(compareBy { it.dangerZoneCount })
    } else {
        scoredRoutes
    }

    // The top route is always kept; then clean routes, then any others, are added only if not near
    // a route already chosen.
    val diverseScored = ArrayList<ScoredRoute>()
    dangerOrderedRoutes.firstOrNull()?.let { diverseScored.add(it) }
    dangerOrderedRoutes.filter { it.isClean }.forEach { candidate ->
        if (diverseScored.none { RouteSearchHelper.isNearbyRoutePoint(it.route, candidate.route) }) diverseScored.add(candidate)
    }
    dangerOrderedRoutes.forEach { candidate ->
        if (diverseScored.none { RouteSearchHelper.isNearbyRoutePoint(it.route, candidate.route) }) diverseScored.add(candidate)
    }

    // At most three routes are returned, in diversity order.
    val routes = diverseScored.take(3).map { it.route }
    if (routes.isNotEmpty()) {
        // Consulta las zonas de peligro de la ruta principal
        val mainRoute = routes.first()
        if (context != null) {
            val dangerSummary = DangerZoneRepository.instance
                .countZonesOnRoute(context, mainRoute.points.map { Pair(it.latitude, it.longitude) })
            val dangerCount = dangerSummary.first.toInt()
            val dangerZone = dangerSummary.second

            if (shouldPrioritizeDanger) {
                if (dangerCount > 0 && dangerZone != null) {
                    dangerZone.name
                }
            } else if (dangerCount > 0 && dangerZone != null) {
                dangerZone.name
            }
        }
    }
    return routes
}
