package unnamed

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.osmdroid.util.GeoPoint

/**
 * Places of a map category (gas, atm, pharmacy, market, workshop, tire, cafe, parking, park, or
 * any free text) around a point, from Nominatim with a Photon fallback.
 */
object PlaceSearch {

    /** Structured and brand queries per category, run in this order. */
    private val queriesByCategory = mapOf(
        "atm" to listOf("amenity=atm", "amenity=bank", "q=Banelco", "q=Red+Link", "q=Santander", "q=Galicia", "q=BBVA",
            "q=Banco+Nacion", "q=Banco+Provincia", "q=Banco+Ciudad"),
        "cafe" to listOf("amenity=cafe", "q=cafeteria", "q=café", "q=Havanna", "q=Starbucks", "q=Cafe+Martinez"),
        "gas" to listOf("amenity=fuel", "q=YPF", "q=Shell", "q=Axion", "q=Puma", "q=GNC"),
        "market" to listOf("q=supermercado", "q=autoservicio", "q=Coto", "q=Dia", "q=Carrefour", "q=Jumbo", "q=Disco",
            "q=Vea", "q=Changomas"),
        "park" to listOf("q=plaza", "q=parque"),
        "parking" to listOf("amenity=parking", "q=estacionamiento", "q=cochera", "q=garage"),
        "pharmacy" to listOf("amenity=pharmacy", "q=farmacia", "q=Farmacity", "q=Dr+Ahorro"),
        "tire" to listOf("q=gomeria", "q=gomería", "q=neumaticos"),
        "workshop" to listOf("q=taller+de+motos", "q=mecanica+motos", "q=repuestos+motos", "q=taller+mecanico")
    )

    /** Single query of the wider second pass per category. */
    private val widerQueryByCategory = mapOf(
        "atm" to "amenity=atm", "cafe" to "amenity=cafe", "gas" to "amenity=fuel", "market" to "q=supermercado",
        "park" to "q=plaza", "parking" to "amenity=parking", "pharmacy" to "amenity=pharmacy", "tire" to "q=gomeria",
        "workshop" to "q=taller+de+motos"
    )

    /** Photon search terms of the last pass per category. */
    private val fallbackTermsByCategory = mapOf(
        "atm" to listOf("cajero", "banelco", "link", "banco"),
        "cafe" to listOf("cafe", "cafeteria"),
        "gas" to listOf("fuel", "ypf", "shell", "axion"),
        "market" to listOf("supermercado", "coto", "dia", "carrefour"),
        "park" to listOf("plaza", "parque"),
        "parking" to listOf("estacionamiento", "cochera"),
        "pharmacy" to listOf("farmacia", "farmacity"),
        "tire" to listOf("gomeria"),
        "workshop" to listOf("taller motos")
    )

    /**
     * Places of category around point, nearest first, each with its distance. radius is the
     * half-width of the search box in degrees (0.025 when null); places farther than radius ×
     * 111 km × 1.5 (at least 3.5 km), or 30 km without a radius, are dropped. A second pass with
     * a box 1.8 times wider (at most 0.12°) runs under 6 results, and a Photon pass under 4.
     * Non-empty results are cached in RouteSearchHelper.geoCache per category, 0.01° cell and
     * radius. A missing point, or exactly 0,0, gives an empty list.
     */
    suspend fun searchNearby(category: String, point: GeoPoint?, radius: Double? = null): List<PlaceSearchResult> =
        withContext(Dispatchers.IO) {
            if (point == null || (point.latitude == 0.0 && point.longitude == 0.0)) return@withContext emptyList()
            val delta = radius ?: 0.025
            val key = category.lowercase(Locale.ROOT)
            val cacheKey = "cat_" + key + "_" + (point.latitude * 100.0).toInt() + "_" +
                (point.longitude * 100.0).toInt() + "_" + (delta * 1000.0).toInt()
            RouteSearchHelper.geoCache.get(cacheKey)?.let { return@withContext it }
            val encoded = URLEncoder.encode(category, "UTF-8")
            val countryCode = RouteSearchHelper.countryCodeFor(point)
            val results = ArrayList<PlaceSearchResult>()
            // Shared by all passes, so a place found by an earlier pass is not added again.
            val seenKeys = HashSet<String>()
            fun addAll(found: List<PlaceSearchResult>, maxDistance: Double) {
                for (place in found) {
                    // Truncating to 0.001° merges places with the same name in one small cell.
                    val dedupeKey = place.title.lowercase(Locale.ROOT) + "|" + (place.location.latitude * 1000.0).toInt() +
                        "|" + (place.location.longitude * 1000.0).toInt()
                    if (seenKeys.add(dedupeKey)) {
                        val distance = point.distanceToAsDouble(place.location)
                        if (distance <= maxDistance) results.add(PlaceSearchResult.withDistance(place, distance))
                    }
                }
            }
            val maxDistance = if (radius != null) maxOf(radius * 111000.0 * 1.5, 3500.0) else 30000.0
            // Querying stops once 20 or more results are collected.
            for (query in queriesByCategory[key] ?: listOf("q=$encoded")) {
                if (results.size >= 20) break
                addAll(fetch(category, query + "&viewbox=" + viewbox(point, delta) + "&bounded=1&limit=20", countryCode), maxDistance)
            }
            if (results.size < 6) {
                val wider = minOf(1.8 * delta, 0.12)
                val query = widerQueryByCategory[key] ?: "q=$encoded"
                addAll(fetch(category, query + "&viewbox=" + viewbox(point, wider) + "&bounded=1&limit=20", countryCode), 30000.0)
            }
            if (results.size < 4) {
                for (term in fallbackTermsByCategory[key] ?: listOf(category)) {
                    try {
                        addAll(RouteSearchHelper.searchPhoton(term, point, term), 30000.0)
                    } catch (e: Exception) {
                        // a failing term is skipped
                    }
                    if (results.size >= 20) break
                }
            }
            val sorted = results.sortedBy { it.distanceMeters }
            if (sorted.isNotEmpty()) RouteSearchHelper.geoCache.put(cacheKey, sorted)
            sorted
        }

    /** Box as left,top,right,bottom: minimum longitude, maximum latitude, maximum longitude, minimum latitude. */
    private fun viewbox(point: GeoPoint, delta: Double): String =
        "${point.longitude - delta},${point.latitude + delta},${point.longitude + delta},${point.latitude - delta}"

    /** One Nominatim search; any failure or a non-200 reply gives no places. */
    private fun fetch(category: String, query: String, countryCode: String): List<PlaceSearchResult> = try {
        val url = "https://nominatim.openstreetmap.org/search?" + query +
            "&format=json&addressdetails=1&extratags=1&namedetails=1" +
            (if (countryCode.isNotBlank()) "&countrycodes=$countryCode" else "")
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.setRequestProperty("User-Agent", "FensaLin/2.0 (soporte@correo.example)")
        connection.connectTimeout = 4000
        connection.readTimeout = 4000
        if (connection.responseCode != 200) {
            emptyList()
        } else {
            val places = JSONArray(BufferedReader(InputStreamReader(connection.inputStream, Charsets.UTF_8), 8192).use { it.readText() })
            (0 until places.length()).map { RouteSearchHelper.parseGeocodeResult(category, places.getJSONObject(it)) }
        }
    } catch (e: Exception) {
        emptyList()
    }
}
