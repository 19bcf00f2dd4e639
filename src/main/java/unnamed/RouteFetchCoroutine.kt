package unnamed

import com.fensalin.app.ui.MainActivity
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal suspend fun routeFetchCoroutine(origin: NumberBox, destination: NumberBox, activity: MainActivity, isStandalone: Boolean) {
    // Weather is refreshed from both box values, then applied to the activity.
    val cached = suspendCoroutineUninterceptedOrReturn<WeatherState> {
        WeatherCache.refreshWeather(origin.value, destination.value, activity, isStandalone, it)
    }
    activity.applyWeather(cached)
}
