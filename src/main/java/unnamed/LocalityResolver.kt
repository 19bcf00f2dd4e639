package unnamed

import android.content.Context
import android.location.Geocoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.osmdroid.util.GeoPoint
import java.util.Locale

/**
 * Reverse-geocodes to get the nearest area/neighbourhood, caches it and shows it on the sheet.
 */
suspend fun WeatherForecastSheet.resolveLocality(lat: Double, lon: Double) {
    // Taken before suspending, because requireContext throws once the sheet is detached, and
    // geocoding may outlast it.
    val ctx = requireContext()
    val name = withContext(Dispatchers.IO) { reverseGeocodeLocality(lat, lon, ctx) }
    if (!name.isNullOrBlank()) {
        // The sheet may have been detached while geocoding, so the nullable context is used here.
        val prefsCtx = context
        WeatherCache.locality = name
        WeatherCache.currentWeather = WeatherState.copy(WeatherCache.currentWeather, null, null, name, 0x1040)
        if (prefsCtx != null) {
            // Persisting is best-effort; if it fails, the label is still updated.
            try {
                prefsCtx.getSharedPreferences("prefs_weather_cache", Context.MODE_PRIVATE)
                    .edit().putString("locality", name).apply()
            } catch (_: Exception) { }
        }
        // A null binding skips the label update.
        withContext(Dispatchers.Main) { binding?.tvWeatherSheetLocation?.text = name }
    }
}

internal suspend fun reverseGeocodeLocality(lat: Double, lon: Double, ctx: Context): String? {
    // Exactly (0, 0) is treated as having no fix, so neither geocoder is queried.
    if (lat == 0.0 && lon == 0.0) return null
    // Try the platform Geocoder first.
    try {
        if (Geocoder.isPresent()) {
            val gc = Geocoder(ctx, Locale.getDefault())
            @Suppress("DEPRECATION")
            val results = gc.getFromLocation(lat, lon, 1)
            val address = results?.firstOrNull()
            // The narrowest non-blank name wins: sub-locality, then locality, then sub-admin area.
            val loc = (address?.subLocality?.takeIf { it.isNotBlank() }
                ?: address?.locality?.takeIf { it.isNotBlank() }
                ?: address?.subAdminArea?.takeIf { it.isNotBlank() })
            if (!loc.isNullOrBlank()) return loc
        }
    } catch (_: Exception) { /* fall through */ }
    // Fallback: use our RouteSearchHelper reverse-geocoder
    try {
        val res = RouteSearchHelper.reverseGeocodeSuspend(GeoPoint(lat, lon))
        // Keeps only the first comma-separated part, e.g. a subtitle "Old Town, City" yields "Old
        // Town".
        return res?.subtitle?.split(",")?.firstOrNull()?.trim()?.takeIf { it.isNotBlank() }
    } catch (_: Exception) {
        return null
    }
}
