/*
 * Suspends until WeatherCache.refreshWeather delivers a WeatherState for the location's latitude
 * and longitude, then applies it to the activity.
 */
package unnamed

import android.location.Location
import com.fensalin.app.ui.MainActivity
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal suspend fun locationRouteCoroutine(location: Location, activity: MainActivity, isStandalone: Boolean) {
    // If refreshWeather returns a value rather than the suspension marker, that value is used at
    // once without suspending.
    val cached = suspendCoroutineUninterceptedOrReturn<WeatherState> {
        WeatherCache.refreshWeather(location.latitude, location.longitude, activity, isStandalone, it)
    }
    activity.applyWeather(cached)
}
