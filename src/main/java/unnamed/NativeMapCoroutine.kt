/*
 * Runs one of several background jobs for NativeMapActivity, chosen by id. Id 0 redraws the
 * parking marker on each parkingState emission. Ids 1, 3, 4 and 5 reset a weather card or swipe
 * state after a delay. Id 2 shows a rain hint. Any other id tells connected wearables to dismiss
 * the radar alert. The scope argument is not used.
 */
package unnamed

import android.content.Context
import android.view.View
import com.fensalin.app.model.ParkingManager
import com.fensalin.app.ui.NativeMapActivity
import com.google.android.gms.wearable.Wearable
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.tasks.await

class NativeMapCoroutine(
    private val activity: NativeMapActivity,
    private val id: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (id) {
            0 -> {
                // collect keeps this job running until the flow completes or the coroutine is
                // cancelled.
                ParkingManager.parkingState.collect { activity.updateParkingMarker() }
            }
            1 -> {
                // The delays are cancellable, so cancelling the coroutine before 4.5 s skips the
                // hide; ids 3 to 5 behave the same with 5 s.
                delay(4500L)
                activity.hideWeatherFeedback()
            }
            2 -> {
                try {
                    // Rain alerts are on by default, since a missing key reads as true.
                    val enabled = activity.getSharedPreferences("biker_rain_alert_prefs", Context.MODE_PRIVATE)
                        .getBoolean("pref_rain_alert_enabled", true)
                    if (!enabled) {
                        return
                    }
                    // The current point wins over lastKnownPoint; with neither, or when
                    // shouldSkipUpdate holds, the job ends without any hint.
                    val point = activity.getCurrentPoint() ?: activity.lastKnownPoint ?: return
                    if (WeatherCache.shouldSkipUpdate()) {
                        return
                    }
                    // refreshWeather receives the continuation as its last argument, so this
                    // behaves like a suspend call that returns the forecast once the refresh
                    // resumes it.
                    val forecast = suspendCoroutineUninterceptedOrReturn<WeatherState> {
                        WeatherCache.refreshWeather(point.latitude, point.longitude, activity, false, it)
                    }
                    // Only show the rain hint while no weather feedback card is visible
                    if (activity.binding.cardWeatherFeedback.visibility != View.VISIBLE) {
                        // isRaining wins over rainExpectedSoon; the probability suffix appears only
                        // when positive, so 40 gives " (40%)" and 0 gives none.
                        val message = if (forecast.isRaining) {
                            "Lluvia en la zona \u2022 Manej\u00e1 con precauci\u00f3n"
                        } else if (forecast.rainExpectedSoon) {
                            val probability = forecast.rainProbability
                            "Pron\u00f3stico de lluvia pr\u00f3xima" +
                                (if (probability > 0) " ($probability%)" else "")
                        } else {
                            null
                        }
                        if (message != null) {
                            // Posting through cardNavControl runs showWeatherFeedback from that
                            // view's message queue on the UI thread.
                            activity.binding.cardNavControl.post { activity.showWeatherFeedback(message) }
                        }
                    }
                } catch (e: Exception) {
                    // Rain alerts are best effort; failures are ignored
                }
            }
            3 -> {
                delay(5000L)
                activity.resetRecalcSwipe()
            }
            4 -> {
                delay(5000L)
                activity.resetSwipeState()
            }
            5 -> {
                delay(5000L)
                activity.resetSwipe()
            }
            else -> {
                // Tell every connected wearable to dismiss the radar alert
                try {
                    // Waits for the list of connected nodes; with none, nothing is sent.
                    val nodes = Wearable.getNodeClient(activity).connectedNodes.await()
                    if (nodes.isEmpty()) {
                        return
                    }
                    // The message carries an empty payload, so the path alone names the action;
                    // the sendMessage tasks are not awaited.
                    val payload = ByteArray(0)
                    val messageClient = Wearable.getMessageClient(activity)
                    for (node in nodes) {
                        messageClient.sendMessage(node.id, "/radar/dismiss", payload)
                    }
                } catch (e: Exception) {
                    // Exceptions from the node lookup end the job without further action.
                    e.message
                }
            }
        }
    }
}
