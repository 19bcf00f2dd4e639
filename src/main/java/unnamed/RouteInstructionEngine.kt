package unnamed

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import org.json.JSONObject
import org.osmdroid.util.GeoPoint

/**
 * Street names for turn instructions, looked up with a Nominatim reverse query.
 */
object RouteInstructionEngine {

    /**
     * Name of the road at point: address road, pedestrian, cycleway or path, else the top-level
     * name. Blocking; null on failure or when the name is a placeholder. Accepted names are cached
     * in RouteSearchHelper.inFlight by the point rounded to 4 decimals.
     */
    fun reverseNameForTurn(point: GeoPoint): String? {
        val key = String.format(Locale.US, "%.4f,%.4f", point.latitude, point.longitude)
        RouteSearchHelper.inFlight[key]?.let { return it }
        var connection: HttpURLConnection? = null
        return try {
            connection = URL("https://nominatim.openstreetmap.org/reverse?lat=${point.latitude}&lon=${point.longitude}" +
                "&format=json&addressdetails=1&zoom=18").openConnection() as HttpURLConnection
            connection.setRequestProperty("User-Agent", "FensaLin/2.0 (soporte@support.example)")
            connection.connectTimeout = 3000
            connection.readTimeout = 3000
            if (connection.responseCode != 200) {
                connection.errorStream?.close()
                return null
            }
            val json = JSONObject(BufferedReader(InputStreamReader(connection.inputStream, Charsets.UTF_8), 8192).use { it.readText() })
            val address = json.optJSONObject("address")
            val name = listOf("road", "pedestrian", "cycleway", "path")
                .map { address?.optString(it, "")?.trim().orEmpty() }
                .firstOrNull { it.isNotBlank() } ?: json.optString("name", "").trim()
            if (name.isBlank() || !RouteSearchHelper.isUsefulStreetName(name)) return null
            RouteSearchHelper.inFlight[key] = name
            name
        } catch (e: Exception) {
            null
        } finally {
            connection?.disconnect()
        }
    }
}
