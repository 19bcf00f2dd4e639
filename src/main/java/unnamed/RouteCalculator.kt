/*
 * Computes and shows routes between an origin and a destination on the map screen, driving the
 * activity's binding and route fields directly. calculate() may first stop at a danger-zone
 * warning dialog, using the companion's findDangerZone for the lookup. Otherwise it sets a loading
 * state and fetches routes with calculateRoutes. It then takes one of three paths: show the
 * fetched routes, picking the one nearest the saved waypoints; build a straight route through the
 * saved waypoints; or show a retry error. Because it updates views and sets routes,
 * selectedRouteIndex and activeRoute3 on mapActivity, it must run on the UI thread.
 */
package unnamed

import android.app.Dialog
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.fensalin.app.R
import com.fensalin.app.model.DangerZoneCategory
import com.fensalin.app.model.DangerZoneItem
import com.fensalin.app.ui.NativeMapActivity
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.osmdroid.util.GeoPoint

/**
 * calculate() reads every flag and point at call time. savedRoutes serves as waypoints only when
 * hasSavedRoutes is true, while the danger dialog passes it unchanged to RouteStartTask.
 */
class RouteCalculator(
    val isCustomRoute: Boolean,
    val isPedestrian: Boolean,
    val mapActivity: NativeMapActivity,
    val origin: GeoPoint,
    val destination: GeoPoint,
    val destinationName: String,
    val hasSavedRoutes: Boolean,
    val savedRoutes: List<GeoPoint>
) {

    companion object {
        /**
         * Returns the zone containing the point only when its category is RIESGO_ALTO, VILLA or
         * RIESGO_MEDIO. A point outside any zone, or in a zone of another category, yields null,
         * so such zones never trigger the warning dialog.
         */
        fun findDangerZone(activity: NativeMapActivity, lat: Double, lon: Double): DangerZoneItem? {
            val zone = DangerZoneRepository.instance.findZoneAt(activity, lat, lon)
            return if (zone != null && (zone.category == DangerZoneCategory.RIESGO_ALTO ||
                zone.category == DangerZoneCategory.VILLA ||
                zone.category == DangerZoneCategory.RIESGO_MEDIO)) zone else null
        }
    }

    suspend fun calculate() {
        val useIsCustomRoute = this.isCustomRoute
        val useIsPedestrian = this.isPedestrian
        val useHasSavedRoutes = this.hasSavedRoutes

        // Warn before routing from or to a danger zone
        if (!useIsCustomRoute && !useIsPedestrian) {
            // The warning has three gates: custom and pedestrian routes skip it, isArgentinaRegion
            // must hold (called here with no coordinates), and the nav_avoid_danger_zones
            // preference, which defaults to false, must be on.
            if (FensaLinSupport.isArgentinaRegion(this.mapActivity, null as Double?, null as Double?, null, null)) {
                val prefs = this.mapActivity.getSharedPreferences("biker_nav_route_settings", 0)
                if (prefs.getBoolean("nav_avoid_danger_zones", false)) {
                    val lat1 = this.origin.latitude
                    val lon1 = this.origin.longitude
                    val originZone = RouteCalculator.findDangerZone(this.mapActivity, lat1, lon1)
                    val lat2 = this.destination.latitude
                    val lon2 = this.destination.longitude
                    val destZone = RouteCalculator.findDangerZone(this.mapActivity, lat2, lon2)
                    // When either endpoint lies in a zone, no route is calculated here. The dialog
                    // is shown and calculate returns, leaving further action to the accept
                    // button's listener, which receives the dialog and a RouteStartTask carrying
                    // the same endpoints and waypoints.
                    if (originZone != null || destZone != null) {
                        // usedDestZone prefers the destination zone and falls back to the
                        // origin's; the !! cannot fail because the enclosing check guarantees one
                        // is non-null. Example: origin in a zone and destination clear gives
                        // isOriginOnly true and usedDestZone equal to the origin zone.
                        val usedDestZone = destZone ?: originZone!!
                        val isOriginOnly = originZone != null && destZone == null
                        val isBothInDanger = originZone != null && destZone != null
                        val startTask = RouteStartTask(this.mapActivity, this.origin, this.destination, this.destinationName, this.savedRoutes, useIsPedestrian, useHasSavedRoutes)
                        val dialogView = LayoutInflater.from(this.mapActivity).inflate(R.layout.dialog_danger_destination_alert, null as ViewGroup?)
                        val icon = dialogView.findViewById<ImageView>(R.id.ivDangerAlertIcon)!!
                        val title = dialogView.findViewById<TextView>(R.id.tvDangerAlertTitle)!!
                        val desc = dialogView.findViewById<TextView>(R.id.tvDangerAlertDesc)!!
                        val button = dialogView.findViewById<MaterialButton>(R.id.btnDangerAlertAccept)!!
                        icon.setImageResource(R.drawable.ic_danger_zone)
                        icon.setColorFilter(Color.parseColor("#EF4444"))
                        // With both endpoints in zones, the description names only the destination
                        // zone. The final else is the destination-only case.
                        if (isBothInDanger) {
                            title.text = this.mapActivity.getString(R.string.dialog_danger_route_point_title)
                            desc.text = this.mapActivity.getString(R.string.dialog_danger_origin_and_dest_desc, (usedDestZone as DangerZoneItem).name)
                        } else if (isOriginOnly) {
                            title.text = this.mapActivity.getString(R.string.dialog_danger_route_point_title)
                            desc.text = this.mapActivity.getString(R.string.dialog_danger_origin_desc, (originZone as DangerZoneItem).name)
                        } else {
                            title.text = this.mapActivity.getString(R.string.dialog_danger_destination_title)
                            desc.text = this.mapActivity.getString(R.string.dialog_danger_destination_desc, usedDestZone.name)
                        }
                        val builder = AlertDialog.Builder(this.mapActivity)
                        builder.setView(dialogView)
                        builder.setCancelable(true)
                        val dialog: Dialog = builder.create()
                        // A transparent window background removes the default dialog frame, so
                        // only the inflated layout is drawn.
                        if (dialog.window != null) {
                            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                        }
                        button.setOnClickListener(ActionClickListener3(8, dialog, startTask))
                        dialog.show()
                        return
                    }
                }
            }
        }

        // Header text precedence: pedestrian routes always show the fixed label. Otherwise the
        // activity's destinationName wins unless it contains the map placeholder (a case-sensitive
        // substring check). Next comes the constructor's name unless it equals that placeholder
        // ignoring case, else a loading text.
        val displayName = if (this.isPedestrian) {
            "Tu moto"
        } else if (!this.mapActivity.destinationName.isNullOrEmpty() && !this.mapActivity.destinationName.contains("Destino en el mapa")) {
            this.mapActivity.destinationName
        } else if (!this.destinationName.isNullOrEmpty() && !this.destinationName.equals("Destino en el mapa", ignoreCase = true)) {
            this.destinationName
        } else {
            "Obteniendo dirección..."
        }
        // waypoints is empty unless hasSavedRoutes, so the scoring below and the straight-line
        // fallback run only for saved routes.
        val waypoints = if (this.hasSavedRoutes) this.savedRoutes else emptyList<GeoPoint>()

        this.mapActivity.binding.tvNavInstruction.text = displayName as String
        this.mapActivity.binding.tvRouteMetrics.visibility = View.GONE
        this.mapActivity.binding.tvNavSubtext.visibility = View.VISIBLE
        this.mapActivity.binding.tvNavSubtext.text = if (this.isPedestrian) {
            "Calculando sendero peatonal..."
        } else if (this.hasSavedRoutes) {
            "Cargando ruta guardada..."
        } else {
            "Buscando alternativas disponibles..."
        }
        // Before fetching, the panel enters a waiting state: metrics, carousel and place buttons
        // are hidden and the start button is disabled with no icon. The later branches re-enable
        // it, except when following location, where showAddRouteButton is called instead.
        this.mapActivity.resetArrivalViews()
        this.mapActivity.binding.cardNavControl.visibility = View.VISIBLE
        this.mapActivity.binding.layoutNavActions.visibility = View.VISIBLE
        this.mapActivity.binding.ivNavInstructionIcon.setImageResource(R.drawable.ic_clock)
        this.mapActivity.binding.ivNavInstructionIcon.isVisible = true
        this.mapActivity.binding.tvNavArrow.visibility = View.GONE
        this.mapActivity.binding.tvNavArrow.text = ""
        this.mapActivity.binding.layoutRouteCarouselContainer.visibility = View.GONE
        this.mapActivity.binding.btnFavoritePlace.visibility = View.GONE
        this.mapActivity.binding.btnCopyAddress.visibility = View.GONE
        this.mapActivity.binding.layoutVehiclePillSwitch.visibility = View.GONE
        this.mapActivity.binding.btnStartNav.text = "Sincronizando..."
        this.mapActivity.binding.btnStartNav.isEnabled = false
        this.mapActivity.binding.btnStartNav.icon = null

        // Any fetch failure other than cancellation is treated as "no routes" and falls through
        // to the waypoint fallback or the error state.
        val routes: List<Route> = try {
            calculateRoutes(this.mapActivity, startPoint = this.origin, endPoint = this.destination, isWalkingRoute = this.isPedestrian, ignoreDangerAvoidance = this.isCustomRoute)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine running calculate() stops instead of
            // falling into the error state.
            throw e
        } catch (e: Exception) {
            emptyList<Route>()
        }

        if (routes.isNotEmpty()) {
            // Pick the route whose sampled points stay closest to the saved waypoints
            var bestIdx = 0
            if (waypoints.isNotEmpty() && routes.size > 1) {
                var bestScore = Double.MAX_VALUE
                for (i in routes.indices) {
                    val points = routes[i].points
                    if (points.isNotEmpty()) {
                        // Each route is sampled roughly ten times: step is min(10, size) and the
                        // stride is size/step, at least 1. Example: 250 points give stride 25 and
                        // samples 0, 25, ..., 225 (10 samples). 25 points give stride 2 and 13
                        // samples. 7 points give stride 1 and all 7.
                        var tries = points.size
                        val step = if (10 <= tries) 10 else tries
                        tries = points.size / step
                        if (tries < 1) tries = 1
                        var count = 0
                        var score = 0.0
                        for (j in 0..<points.size step tries) {
                            score += NativeMapActivity.minDistanceToRoute(points[j], waypoints)
                            count++
                        }
                        // Routes with no points are skipped. The lowest mean distance to the
                        // waypoints wins, and a tie keeps the earlier index. If every route is
                        // empty, bestIdx stays 0.
                        val average = if (count > 0) score / count else Double.MAX_VALUE
                        if (average < bestScore) {
                            bestScore = average
                            bestIdx = i
                        }
                    }
                }
            }

            // With saved routes only the best match is kept, so selectedRouteIndex is 0. Otherwise
            // waypoints was empty and bestIdx is still 0, which stays inside the list even after
            // take(3) when following location.
            val displayRoutes = if (this.hasSavedRoutes) listOf(routes[bestIdx]) else if (this.mapActivity.followingLocation) routes.take(3) else routes
            this.mapActivity.routes = displayRoutes
            this.mapActivity.selectedRouteIndex = if (this.hasSavedRoutes) 0 else bestIdx
            this.mapActivity.activeRoute3 = displayRoutes[this.mapActivity.selectedRouteIndex]
            this.mapActivity.currentStepIndex = 0
            this.mapActivity.isNavigating = false
            this.mapActivity.resetPoiSearch()

            this.mapActivity.showRouteCarousel(displayRoutes)
            this.mapActivity.updateRouteOverlays()
            this.mapActivity.showNavigationStep(displayRoutes[this.mapActivity.selectedRouteIndex], this.destinationName)
            this.mapActivity.updateFabVisibility()
            this.mapActivity.updateChipVisibility()

            // When the endpoints card is open, the carousel replaces the search bar and
            // instruction header. Otherwise the search bar and header are restored, and the
            // carousel container is not touched here.
            if (this.mapActivity.binding.cardRouteEndpoints.visibility == View.VISIBLE) {
                this.mapActivity.binding.cardSearchBar.visibility = View.GONE
                this.mapActivity.binding.layoutNavInstructionHeader.visibility = View.GONE
                this.mapActivity.binding.layoutRouteCarouselContainer.visibility = View.VISIBLE
            } else {
                this.mapActivity.binding.cardSearchBar.visibility = View.VISIBLE
                this.mapActivity.binding.layoutNavInstructionHeader.visibility = View.VISIBLE
            }

            if (this.mapActivity.followingLocation) {
                this.mapActivity.showAddRouteButton()
            } else {
                // The button label is chosen in order: the return-trip text when
                // alternativesShown, Repetir when the launching intent set EXTRA_IS_REPEAT, else
                // Iniciar. Only the repeat case gets an icon, and only the return trip shows the
                // endpoints badge.
                val isRepeat = this.mapActivity.intent.getBooleanExtra("EXTRA_IS_REPEAT", false)

                this.mapActivity.binding.btnStartNav.isEnabled = true
                this.mapActivity.binding.btnStartNav.text = if (this.mapActivity.alternativesShown) "Iniciar viaje de vuelta"
                    else if (isRepeat) "Repetir"
                    else "Iniciar"

                if (this.mapActivity.alternativesShown) {
                    this.mapActivity.binding.btnStartNav.icon = null
                    this.mapActivity.binding.tvEndpointsBadge.visibility = View.VISIBLE
                    this.mapActivity.binding.tvEndpointsBadge.text = "Viaje de vuelta"
                    this.mapActivity.binding.tvEndpointsBadge.setBackgroundResource(R.drawable.badge_route_ready)
                    this.mapActivity.binding.tvEndpointsBadge.setTextColor(Color.parseColor("#6366F1"))
                } else if (isRepeat) {
                    this.mapActivity.binding.btnStartNav.setIconResource(R.drawable.ic_refresh)
                } else {
                    this.mapActivity.binding.btnStartNav.icon = null
                }
            }

            this.mapActivity.binding.ivNavInstructionIcon.setImageResource(R.drawable.ic_clock)
            this.mapActivity.binding.ivNavInstructionIcon.isVisible = true
            this.mapActivity.binding.tvNavArrow.visibility = View.GONE
            this.mapActivity.binding.tvNavArrow.text = ""
            // routes[bestIdx] is the same route as displayRoutes[selectedRouteIndex] here.
            // displayRoutes is either that single route or a list starting at index 0 with bestIdx
            // 0.
            this.mapActivity.drawRoute2(routes[bestIdx])
            if (this.mapActivity.followingLocation) {
                this.mapActivity.showAddRouteButton()
            }
        } else if (this.hasSavedRoutes && waypoints.size >= 2) {
            // No route found: build a straight route through the saved waypoints
            var customPoints = waypoints
            // If the origin is more than 20 meters from the first waypoint, it is prepended so the
            // route starts at the origin. A closer origin is left out and the route starts at the
            // waypoint.
            if (NativeMapActivity.distanceMeters(this.origin, customPoints.first()) > 20.0f) {
                customPoints = listOf(this.origin) + customPoints
            }

            val instructions = RouteSearchHelper.buildInstructions(displayName, customPoints)
            // dist sums each consecutive leg's length truncated to whole meters. Example: legs of
            // 120.7 and 300.2 meters give 420.
            val limit = customPoints.size - 1
            var dist = 0
            for (k in 0..<limit) {
                dist += NativeMapActivity.distanceMeters(customPoints[k], customPoints[k + 1]).toInt()
            }
            // eta is dist divided by 8.3 and truncated, with a floor of 60. Example: 420 gives 50,
            // raised to 60; 1000 gives 120.
            var eta = (dist / 8.3).toInt()
            if (eta < 60) eta = 60
            val singleRoute = Route(customPoints, dist, eta, instructions, displayName)

            val carouselRoutes = listOf(singleRoute)
            this.mapActivity.routes = carouselRoutes
            this.mapActivity.selectedRouteIndex = 0
            this.mapActivity.activeRoute3 = singleRoute
            this.mapActivity.currentStepIndex = 0
            this.mapActivity.isNavigating = false

            this.mapActivity.showRouteCarousel(carouselRoutes)
            this.mapActivity.updateRouteOverlays()
            this.mapActivity.showNavigationStep(singleRoute, this.destinationName)

            // RouteCoroutine runs on the IO dispatcher under the activity's lifecycleScope, so it
            // is cancelled when that lifecycle ends. The UI updates below do not wait for it.
            this.mapActivity.lifecycleScope.launch(Dispatchers.IO, block = RouteCoroutine(0, null, singleRoute, this.mapActivity))

            this.mapActivity.binding.btnStartNav.isEnabled = true
            this.mapActivity.binding.btnStartNav.text = this.mapActivity.getString(R.string.map_btn_start)
            this.mapActivity.binding.btnStartNav.icon = null
            this.mapActivity.binding.ivNavInstructionIcon.setImageResource(R.drawable.ic_clock)
            this.mapActivity.binding.ivNavInstructionIcon.isVisible = true
            this.mapActivity.binding.tvNavArrow.visibility = View.GONE
            this.mapActivity.binding.tvNavArrow.text = ""
            this.mapActivity.drawRoute2(singleRoute)
        } else {
            // This branch means no routes were found and there are fewer than two waypoints. The
            // panel shows the error texts, and the disabled start button becomes an enabled retry
            // button with no icon.
            this.mapActivity.binding.tvNavInstruction.text = this.mapActivity.getString(R.string.map_route_calc_error)
            this.mapActivity.binding.tvRouteMetrics.visibility = View.GONE
            this.mapActivity.binding.tvNavSubtext.text = this.mapActivity.getString(R.string.map_route_calc_error_sub)
            this.mapActivity.binding.btnStartNav.text = this.mapActivity.getString(R.string.map_btn_retry)
            this.mapActivity.binding.btnStartNav.isEnabled = true
            this.mapActivity.binding.btnStartNav.icon = null
            this.mapActivity.binding.btnFavoritePlace.visibility = View.GONE
        }
    }
}
