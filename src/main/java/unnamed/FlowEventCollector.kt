package unnamed

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.fensalin.app.R
import com.fensalin.app.service.BikerBleService
import com.fensalin.app.ui.MainActivity
import com.fensalin.app.ui.NativeMapActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * The variant fixes how state and target are cast. 0 means the holder and downstream collector, 1
 * the BLE service and MainActivity, and anything else the holder and NativeMapActivity.
 */
internal class FlowEventCollector private constructor(
    private val variant: Int,
    private val state: Any?,
    private val target: Any?,
) : FlowCollector<Any?> {

    constructor(variant: Int, activity: AppCompatActivity, state: Any?) : this(variant, state, activity)

    constructor(flow: DistinctFlow, holder: AccountHolder, downstream: FlowCollector<Any?>) : this(0, holder, downstream)

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {

        when (variant) {

            /* ================= SOLO VALORES DISTINTOS ================= */

            0 -> {

                val holder = state as AccountHolder

                val previous = holder.value

                // NullSurrogate.NULL marks "nothing seen yet", so the first value always passes.
                // After that, only values that differ by equals pass.
                if (previous === NullSurrogate.NULL || previous != value) {

                    // The holder is updated before emitting, so it already holds the value while
                    // downstream runs.
                    holder.value = value

                    (target as FlowCollector<Any?>).emit(value)
                }
            }

            /* ================= BLE NAVIGATION ================= */

            1 -> {

                val progress =
                    value as NavigationProgress?

                val service =
                    state as BikerBleService

                // Progress is ignored while native navigation is off or the value is null.
                if (service.isNativeNavigating && progress != null) {

                    val main =
                        target as MainActivity

                    val destination =
                        service.destinationName

                    main.updateMiniNavigation(
                        progress,
                        destination
                    )
                }
            }

            /* ================= NAV ACTIVE ================= */

            else -> {

                val active = value as Boolean

                val activity = target as NativeMapActivity

                val holder = state as AccountHolder

                // Anything other than true counts as inactive, including the initial value, so a
                // first false does nothing.
                val previous = holder.value == true

                holder.value = active

                // Solo al pasar de activo a inactivo
                if (previous && !active) {

                    val routePoints = activity.alternativeRoutes

                    // A set navEndHandled flag or a visible arrival overlay means the end was
                    // already handled, so no reset happens.
                    if (activity.isNavigating && !activity.navEndHandled) {

                        if (
                            activity.binding
                                .layoutFullScreenArrivalOverlay
                                .visibility != View.VISIBLE
                        ) {

                            if (LiveTracking.isSessionActive()) {

                                // The end point falls back to the last known point, then to the
                                // first alternative route point.
                                val endPoint =
                                    activity.getCurrentPoint()
                                        ?: activity.lastKnownPoint

                                LiveTracking.endSession(
                                    isHelp = false,
                                    routePoints = routePoints
                                        .takeIf { it.isNotEmpty() },
                                    endLat = endPoint?.latitude
                                        ?: routePoints.firstOrNull()?.latitude,
                                    endLng = endPoint?.longitude
                                        ?: routePoints.firstOrNull()?.longitude
                                )
                            }

                            activity.binding.btnShareLive.visibility = android.view.View.GONE

                            activity.isNavigating = false

                            activity.resetSwipe()

                            activity.resetRecalcSwipe()

                            activity.binding.btnPipMode.visibility = View.GONE

                            activity.enterPictureInPicture2()

                            activity.updateHeaderState()

                            // With alerts disabled, onNavigationEnded handles the ending.
                            // Otherwise the map and start button are reset here.
                            if (activity.alertsDisabled) {

                                activity.onNavigationEnded()

                            } else {

                                activity.currentBearing = 0.0

                                activity.mapLibreMap?.let {
                                    MapLayerHelper.resetLocationRenderMode(it)
                                }

                                // A repeat trip shows "Repetir" with a refresh icon. Otherwise it
                                // shows "Iniciar" with no icon.
                                val isRepeat =
                                    activity.intent
                                        .getBooleanExtra(
                                            "EXTRA_IS_REPEAT",
                                            false
                                        )

                                activity.binding.btnStartNav.text =
                                    if (isRepeat) "Repetir" else "Iniciar"

                                if (isRepeat) {

                                    activity.binding.btnStartNav
                                        .setIconResource(R.drawable.ic_refresh)

                                } else {

                                    activity.binding.btnStartNav.icon = null
                                }

                                activity.setupStartNavButton()

                                activity.binding.tvRouteBadge.visibility = View.GONE

                                activity.activeRoute3?.let { route ->

                                    activity.showNavigationStep(
                                        route,
                                        activity.destinationName
                                    )

                                    activity.drawRoute2(route)
                                }
                            }

                            // In picture-in-picture mode the activity is finished after the reset.
                            if (activity.isInPictureInPictureMode) {

                                activity.finish()

                            }
                        }
                    }
                }
            }
        }
    }
}
