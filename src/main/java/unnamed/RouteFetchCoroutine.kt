package unnamed

import com.fensalin.app.ui.MainActivity

internal suspend fun routeFetchCoroutine(origin: NumberBox, destination: NumberBox, activity: MainActivity, isStandalone: Boolean) {
    // Weather is refreshed from both box values, then applied to the activity.
    val cached = WeatherCache.refreshWeather(origin.value, destination.value, activity, isStandalone)
    activity.applyWeather(cached)
}
