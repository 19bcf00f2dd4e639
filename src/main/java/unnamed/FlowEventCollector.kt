/*
 * Reacts to each value from a collected flow in one of two ways, chosen at construction. With
 * variant 1, each navigation progress value goes to the main screen's mini navigation display,
 * together with the service's destination name, while the service reports native navigation. Any
 * other variant reads each value as a Boolean navigation-active flag. Only a change from true to
 * false tears down the map screen's navigation: it ends a live tracking session, hides navigation
 * controls, then either resets navigation fully or restores the start button and route preview. It
 * also finishes the activity when it is in picture-in-picture mode. The last flag is kept between
 * emissions, so one instance must see its flow's values in order.
 */
package unnamed

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.fensalin.app.R
import com.fensalin.app.service.BikerBleService
import com.fensalin.app.ui.MainActivity
import com.fensalin.app.ui.NativeMapActivity
import kotlinx.coroutines.flow.FlowCollector
import org.osmdroid.util.GeoPoint

/**
 * The variant fixes how state and target are cast: 1 means the BLE service and MainActivity, and
 * anything else NativeMapActivity (state unused), which keeps the previous value itself.
 */
internal class FlowEventCollector private constructor(
    private val variant: Int,
    private val state: Any?,
    private val target: Any?,
) : FlowCollector<Any?> {

    /**
     * The activity becomes the target, so callers pass the activity before the state, the reverse
     * of the primary constructor's order.
     */
    constructor(variant: Int, activity: AppCompatActivity, state: Any?) : this(variant, state, activity)

    /** The navigation-active value last seen by the NativeMapActivity variant. */
    private var wasActive = false

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {

        when (variant) {

            /* ================= BLE NAVIGATION ================= */

            1 -> {

                // A value of any other non-null type makes this cast throw ClassCastException, and
                // the exception propagates out of emit to the collector.
                val progress =
                    value as NavigationProgress?

                val service =
                    state as BikerBleService

                // A null progress, or a service that is not natively navigating, leaves the mini
                // display untouched.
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

                // A null or non-Boolean value makes this cast throw, ending collection with an
                // exception.
                val active = value as Boolean

                val activity = target as NativeMapActivity

                // Starts as inactive, so a first false does nothing.
                val previous = wasActive

                // The stored value is updated before any checks, so every emission becomes the
                // previous value for the next one. For example, true, false, false tears down only
                // once.
                wasActive = active

                // Solo al pasar de activo a inactivo
                if (previous && !active) {

                    // The route points are handed to the tracking session only when the list is
                    // non-empty.
                    val routePoints = activity.navTrackPoints as ArrayList<GeoPoint>

                    // A set arrivalShown flag or a visible arrival overlay means the end was
                    // already handled, so no reset happens.
                    if (activity.isNavigating && !activity.arrivalShown) {

                        if (
                            activity.binding
                                .layoutFullScreenArrivalOverlay
                                .visibility != View.VISIBLE
                        ) {

                            if (LiveTracking.isSessionActive()) {

                                // The end point is the current point, else the last known point.
                                // If both are null, the first route point supplies the
                                // coordinates. With no route points, both coordinates are null.
                                val endPoint =
                                    activity.getCurrentPoint()
                                        ?: activity.lastKnownPoint

                                // Not reached the destination; then the route points and the end
                                // latitude and longitude.
                                LiveTracking.endSession(
                                    false,
                                    routePoints
                                        .takeIf { it.isNotEmpty() },
                                    endPoint?.latitude
                                        ?: routePoints.firstOrNull()?.latitude,
                                    endPoint?.longitude
                                        ?: routePoints.firstOrNull()?.longitude
                                )
                            }

                            activity.binding.btnShareLive.visibility = android.view.View.GONE

                            // Clearing isNavigating makes the outer isNavigating check fail for
                            // any later false emission until navigation starts again.
                            activity.isNavigating = false

                            activity.resetSwipe()

                            activity.resetRecalcSwipe()

                            activity.binding.btnPipMode.visibility = View.GONE

                            activity.enterPictureInPicture2()

                            activity.updateHeaderState()

                            // With alerts disabled, resetNavigationState handles the ending.
                            // Otherwise the map and start button are reset here.
                            if (activity.walkingToBike) {

                                activity.resetNavigationState()

                            } else {

                                // The bearing is zeroed, and the location render mode is reset
                                // only when the map exists.
                                activity.currentBearing = 0.0

                                activity.mapLibreMap?.let {
                                    MapLayerHelper.resetLocationRenderMode(it)
                                }

                                // The EXTRA_IS_REPEAT extra picks the label and icon. True gives
                                // "Repetir" with the refresh icon; absent or false gives "Iniciar"
                                // with no icon. setupStartNavButton runs after both are set.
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

                                // Without an active route, the step text and the route drawing are
                                // both skipped.
                                activity.activeRoute3?.let { route ->

                                    activity.showNavigationStep(
                                        route,
                                        activity.destinationName
                                    )

                                    activity.drawRoute2(route)
                                }
                            }

                            // Only in picture-in-picture mode is the activity finished; in full
                            // mode it stays on the reset screen.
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
