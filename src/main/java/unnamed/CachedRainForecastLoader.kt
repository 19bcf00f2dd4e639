/*
 * Returns weather for a point, preferring recent cached weather over a fresh load. Coordinates
 * equal to 0.0 fall back to the cache's coordinates and then to fixed defaults. A nearby, recent
 * cache entry is returned directly; otherwise WeatherLoader runs under a 4.8 s timeout, and a
 * timeout or null result falls back to whatever WeatherCache currently holds.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.withTimeoutOrNull

class CachedRainForecastLoader(
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
    @JvmField val forceRefresh: Boolean,
    @JvmField val context: Context
) {
    suspend fun load(): WeatherState? {
        val now = System.currentTimeMillis()
        // A coordinate of exactly 0.0 counts as unset, so a real point on the equator or prime
        // meridian is replaced as well.
        var lat = latitude.takeIf { it != 0.0 } ?: WeatherCache.latitude.takeIf { it != 0.0 } ?: -34.6037
        var lon = longitude.takeIf { it != 0.0 } ?: WeatherCache.longitude.takeIf { it != 0.0 } ?: -58.3816

        // Reuse the cached weather when it is under 15 minutes old and within 12 km
        if (!forceRefresh && now - WeatherCache.lastUpdateMillis < 15 * 60 * 1000 &&
            WeatherCache.lastUpdateMillis != 0L && WeatherCache.latitude != 0.0
        ) {
            val lat1 = WeatherCache.latitude
            val lon1 = WeatherCache.longitude
            val dLat = Math.toRadians(lat1 - lat)
            val dLon = Math.toRadians(lon1 - lon)
            // Haversine formula: a is the squared half-chord, c the central angle, scaled to
            // meters; points 0.1° of latitude apart come out near 11.1 km, so the cache is still
            // reused.
            val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                    Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat1)) *
                    Math.sin(dLon / 2) * Math.sin(dLon / 2)
            val c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1.0 - a))
            val distanceMeters = 6371e3 * c

            if (distanceMeters < 12000.0) {
                return WeatherCache.currentWeather
            }
        }

        val fetchedWeather = withTimeoutOrNull(4800L) {
            WeatherLoader(lat, lon, now, context, forceRefresh).load()
        }
        return fetchedWeather ?: WeatherCache.currentWeather
    }
}
