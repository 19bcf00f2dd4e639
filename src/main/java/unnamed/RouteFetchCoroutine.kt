/*
 * Does the same weather handoff as the location variant, but reads its two coordinates from
 * Ref.DoubleRef holders.
 */
package unnamed

import com.fensalin.app.ui.MainActivity
import kotlin.jvm.internal.Ref
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal suspend fun routeFetchCoroutine(origin: Ref.DoubleRef, destination: Ref.DoubleRef, activity: MainActivity, isStandalone: Boolean) {
    val cached = suspendCoroutineUninterceptedOrReturn<WeatherState> {
        // The holders are read when the block runs, so later writes to them do not change this
        // request.
        WeatherCache.refreshWeather(origin.element, destination.element, activity, isStandalone, it)
    }
    activity.applyWeather(cached)
}
