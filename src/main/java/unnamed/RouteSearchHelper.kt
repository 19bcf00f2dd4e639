/*
 * Turns free-text queries and map points into places, and pairs of points into turn-by-turn
 * routes, using public HTTP services; it also reshapes point lists for display and navigation. A
 * text search tries each form from buildQueryVariants against Nominatim until one returns hits,
 * then falls back to Photon. Every Nominatim hit is built by parseGeocodeResult and ranked by
 * scoreGeocodeMatch. A route request walks the URLs from buildRouteUrls in order, and the first
 * reply that parseRoutes turns into at least one Route wins; parseRoutes relies on
 * translateInstruction, mergeSteps and the highway tests. The network methods block the calling
 * thread, so the suspend wrappers move them onto the IO dispatcher, and geoCache and cacheMap keep
 * results in memory for the life of the process.
 */
package unnamed

import android.content.Context
import android.content.ContextWrapper
import android.location.Location
import android.util.Log
import android.util.LruCache
import com.fensalin.app.model.VehicleMode
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.osmdroid.util.GeoPoint

/**
 * Búsqueda de rutas, geocodificación y simplificación de geometrías para la navegación.
 */
object RouteSearchHelper {

    // Token de Mapbox guardado con XOR
    private const val TOKEN_XOR_KEY = 0x7b
    /**
     * XORs every byte with TOKEN_XOR_KEY and reads the result as UTF-8; applying the same XOR
     * twice gives back the input bytes.
     */
    private fun decodeToken(encoded: ByteArray): String {
        return String(encoded.map { (it.toInt() xor TOKEN_XOR_KEY).toByte() }.toByteArray(), Charsets.UTF_8)
    }
    /**
     * Decoded once, when the object is first used. A blank value makes buildRouteUrls leave out
     * the Mapbox URLs and makes matchTrace return null, so routing and trace handling still run
     * through the other paths.
     */
    val mapboxToken: String = decodeToken(EncodedKeys.encodedMapboxToken)

    /**
     * Search results keyed by the trimmed, lower-cased query; LruCache evicts the least recently
     * used of its 120 entries. searchSuspend stores empty result lists too, so a query that found
     * nothing is not sent again while its entry lasts.
     */
    @JvmField
    val geoCache = LruCache<String, List<PlaceSearchResult>>(120)
    /**
     * Holds values of any type. reverseGeocodeSuspend stores PlaceSearchResult values under a
     * rounded "lat,lon" key, and findFuelStation scans every value, skipping anything that is not
     * a PlaceSearchResult.
     */
    @JvmField
    val cacheMap = ConcurrentHashMap<String, Any>()
    @JvmField
    val inFlight = ConcurrentHashMap<String, String>()

    // ── URLs de Routing ──
    @JvmOverloads
    fun buildRouteUrls(
        originGp: GeoPoint,
        destinationGp: GeoPoint,
        via: GeoPoint?,
        roadOnly: Boolean,
        context: android.content.Context?,
        stopsBeforeVia: List<GeoPoint> = emptyList()
    ): ArrayList<String> {
        // Returns request URLs in priority order, and fetchRoutes tries them from first to last.
        // Each coordinate is written as longitude,latitude and the points are joined by ';', the
        // order these routing services expect.
        val urls = ArrayList<String>()
        val exclude = mutableListOf<String>()
        // roadOnly adds both exclusions and ignores the saved preferences. The two preference
        // switches are read only when roadOnly is false and a context is given.
        if (roadOnly) { exclude.add("motorway"); exclude.add("toll") }
        else if (context != null) {
            // If reading preferences throws, the list stays as built so far, and the request goes
            // out without those exclusions.
            try {
                val prefs = context.getSharedPreferences("biker_nav_route_settings", Context.MODE_PRIVATE)
                if (prefs.getBoolean("nav_avoid_highways", false)) exclude.add("motorway")
                if (prefs.getBoolean("nav_avoid_tolls", false)) exclude.add("toll")
            } catch (_: Exception) {}
        }
        // Example: with both exclusions this is "&exclude=motorway,toll". Only the Mapbox URLs
        // carry the parameter; the OSRM URLs get no avoidance at all.
        val excludeParam = if (exclude.isNotEmpty()) "&exclude=${exclude.joinToString(",")}" else ""
        val token = mapboxToken
        // With a via point the waypoints are origin, each stop in stopsBeforeVia, via, then
        // destination. The route therefore has one leg per gap, and parseRoutes joins the legs
        // into one step list.
        if (via != null) {
            if (token.isNotBlank())
                urls.add("https://api.mapbox.com/directions/v5/mapbox/driving-traffic/" +
                    "${originGp.longitude},${originGp.latitude};" +
                    stopsBeforeVia.joinToString("") { "${it.longitude},${it.latitude};" } +
                    "${via.longitude},${via.latitude};" +
                    "${destinationGp.longitude},${destinationGp.latitude}" +
                    "?overview=full&geometries=geojson&steps=true&alternatives=true" +
                    "&language=es&annotations=congestion$excludeParam&access_token=$token")
            // The OSRM request with stops asks for no alternatives, and this branch has no third
            // router, so with a blank token the list holds a single URL.
            urls.add("https://router.project-osrm.org/route/v1/driving/" +
                "${originGp.longitude},${originGp.latitude};" +
                stopsBeforeVia.joinToString("") { "${it.longitude},${it.latitude};" } +
                "${via.longitude},${via.latitude};" +
                "${destinationGp.longitude},${destinationGp.latitude}" +
                "?overview=full&geometries=geojson&steps=true")
        } else {
            if (token.isNotBlank())
                urls.add("https://api.mapbox.com/directions/v5/mapbox/driving-traffic/" +
                    "${originGp.longitude},${originGp.latitude};" +
                    "${destinationGp.longitude},${destinationGp.latitude}" +
                    "?overview=full&geometries=geojson&steps=true&alternatives=true" +
                    "&language=es&annotations=congestion$excludeParam&access_token=$token")
            // alternatives=3 asks for up to three extra routes. When the token is blank, this
            // becomes the first URL tried.
            urls.add("https://router.project-osrm.org/route/v1/driving/" +
                "${originGp.longitude},${originGp.latitude};" +
                "${destinationGp.longitude},${destinationGp.latitude}" +
                "?overview=full&geometries=geojson&steps=true&alternatives=3")
            // A second OSRM-style router, reached only when the URLs before it gave no usable
            // route.
            urls.add("https://routing.openstreetmap.de/routed-car/route/v1/driving/" +
                "${originGp.longitude},${originGp.latitude};" +
                "${destinationGp.longitude},${destinationGp.latitude}" +
                "?overview=full&geometries=geojson&steps=true&alternatives=3")
        }
        // The list holds one to three URLs: three with a token and no via point, one with neither.
        return urls
    }

    /**
     * Runs countryCodeFor on the IO dispatcher. That lookup is a local box test and sends no
     * request.
     */
    suspend fun resolveCountryCode(point: GeoPoint): String = withContext(Dispatchers.IO) {
        countryCodeFor(point)
    }

    suspend fun searchSuspend(query: String, center: GeoPoint?): List<PlaceSearchResult> = withContext(Dispatchers.IO) {
        // Example: "  Rivadavia 1234 " becomes "rivadavia 1234", so case and surrounding spaces
        // share one cache entry.
        val cacheKey = query.trim().lowercase(Locale.ROOT)
        // On a hit, the cached list is already sorted and is returned without any request.
        geoCache.get(cacheKey)?.let { return@withContext it }
        val results = ArrayList<PlaceSearchResult>()
        // Variants are tried in priority order with strictRegion on, and the loop stops at the
        // first variant that yields any hit. The original query, not the variant, is passed as
        // normalizedQuery, so parseGeocodeResult picks titles against what the user typed.
        for (variant in buildQueryVariants(query)) {
            results.addAll(searchNominatim(variant, center, query, true))
            if (results.isNotEmpty()) break
        }
        // Photon runs only when every Nominatim variant came back empty. That includes failed
        // requests, because searchNominatim returns an empty list on errors.
        if (results.isEmpty()) results.addAll(searchPhoton(query, center, query))
        // sortedByDescending is a stable sort, so hits with equal scores keep the order the
        // services returned them in.
        val sorted = results.sortedByDescending { scoreGeocodeMatch(it, query) }
        // The sorted list is cached even when it is empty.
        geoCache.put(cacheKey, sorted)
        sorted
    }

    /**
     * Nominatim reverse lookup of point, with extratags and namedetails, parsed like a search hit.
     * Results are cached in cacheMap by the point rounded to 4 decimals; any failure gives null.
     */
    suspend fun reverseGeocodeSuspend(point: GeoPoint): PlaceSearchResult? = withContext(Dispatchers.IO) {
        // Rounding to four decimals (about 11 m of latitude) lets nearby points share one entry;
        // Locale.US keeps the decimal point a dot. Example: -34.60372, -58.38159 gives
        // "-34.6037,-58.3816".
        val key = String.format(Locale.US, "%.4f,%.4f", point.latitude, point.longitude)
        (cacheMap[key] as? PlaceSearchResult)?.let { return@withContext it }
        // Declared outside try so that finally can disconnect it on every path, including the
        // early null return and exceptions.
        var connection: HttpURLConnection? = null
        try {
            // The request sends the full coordinates; only the cache key is rounded.
            connection = URL("https://nominatim.openstreetmap.org/reverse?lat=${point.latitude}&lon=${point.longitude}" +
                "&format=json&addressdetails=1&zoom=18&extratags=1&namedetails=1").openConnection() as HttpURLConnection
            connection.setRequestProperty("User-Agent", "FensaLin/2.0 (soporte@support.example)")
            connection.connectTimeout = 4000
            connection.readTimeout = 4000
            // A non-200 reply returns null without caching, so the next call for the same spot
            // asks again.
            if (connection.responseCode != 200) return@withContext null
            val body = BufferedReader(InputStreamReader(connection.inputStream, Charsets.UTF_8), 8192).use { it.readText() }
            // An empty normalizedQuery has no digits and no tokens, so parseGeocodeResult never
            // treats the hit as a street search and titles it from its own name or address.
            val result = parseGeocodeResult("", JSONObject(body))
            // Only successful parses are cached. A body that JSONObject or parseGeocodeResult
            // rejects ends in the catch and returns null.
            cacheMap[key] = result
            result
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * Runs one blocking Nominatim query. strictRegion lowers the result limit, shrinks the box and
     * makes the box a hard limit. Any exception is printed, and the method returns whatever hits
     * were parsed before it.
     */
    @JvmStatic
    fun searchNominatim(
        query: String,
        geoCenter: GeoPoint?,
        normalizedQuery: String,
        strictRegion: Boolean
    ): ArrayList<PlaceSearchResult> {
        val results = ArrayList<PlaceSearchResult>()
        try {
            val encodedQuery = URLEncoder.encode(query, "UTF-8")
            // 25 results in strict mode, 35 otherwise.
            val limit = if (strictRegion) 25 else 35
            val endpoint = "https://nominatim.openstreetmap.org/search?q=$encodedQuery&format=json&addressdetails=1&extratags=1&namedetails=1&limit=$limit"
            val urlBuilder = StringBuilder(endpoint)

            // countryCodeFor returns a two-letter code even without a center (from the locale,
            // else "ar"), so the results are limited to one country.
            val countryCode = countryCodeFor(geoCenter)
            if (countryCode.isNotBlank()) urlBuilder.append("&countrycodes=$countryCode")

            // A center with latitude exactly 0 or longitude exactly 0 counts as missing, and no
            // box is sent.
            if (geoCenter != null && geoCenter.latitude != 0.0 && geoCenter.longitude != 0.0) {
                // Example in strict mode for center -34.9, -57.95: left -58.45, top -34.4, right
                // -57.45, bottom -35.4, each edge 0.5 degrees from the center.
                val delta = if (strictRegion) 0.50 else 0.65
                val left = geoCenter.longitude - delta
                val right = geoCenter.longitude + delta
                val top = geoCenter.latitude + delta
                val bottom = geoCenter.latitude - delta
                // Nominatim reads viewbox as west,north,east,south. bounded=1 drops hits outside
                // the box, while bounded=0 only ranks hits inside it higher.
                val viewbox = "&viewbox=$left,$top,$right,$bottom&bounded=${if (strictRegion) 1 else 0}"
                urlBuilder.append(viewbox)
            }

            val connection = URL(urlBuilder.toString()).openConnection() as HttpURLConnection
            connection.setRequestProperty("User-Agent", "FensaLin/2.0 (soporte@app.example)")
            connection.connectTimeout = 6000
            connection.readTimeout = 6000

            // A non-200 reply gives an empty list, which searchSuspend treats the same as no
            // matches.
            if (connection.responseCode != 200) return results

            val body = BufferedReader(InputStreamReader(connection.inputStream, Charsets.UTF_8), 8192).use { reader ->
                reader.readText()
            }
            val jsonResults = JSONArray(body)

            // If one hit cannot be parsed, it throws and the catch ends the loop, keeping only the
            // hits added before it.
            for (i in 0 until jsonResults.length()) {
                results.add(parseGeocodeResult(normalizedQuery, jsonResults.getJSONObject(i)))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return results
    }

    /**
     * Fallback search against Photon. Hits are built here field by field rather than through
     * parseGeocodeResult. The center is sent only as lat and lon parameters, with no box or
     * country filter.
     */
    @JvmStatic
    fun searchPhoton(
        query: String,
        geoCenter: GeoPoint?,
        normalizedQuery: String
    ): ArrayList<PlaceSearchResult> {
        val results = ArrayList<PlaceSearchResult>()
        try {
            val encodedQuery = URLEncoder.encode(query, "UTF-8")
            // limit=15 caps the number of hits.
            val endpoint = "https://photon.komoot.io/api/?q=$encodedQuery&limit=15"
            val urlBuilder = StringBuilder(endpoint)

            if (geoCenter != null && geoCenter.latitude != 0.0 && geoCenter.longitude != 0.0) {
                urlBuilder.append("&lat=${geoCenter.latitude}&lon=${geoCenter.longitude}")
            }

            val connection = URL(urlBuilder.toString()).openConnection() as HttpURLConnection
            connection.setRequestProperty("User-Agent", "FensaLin/2.0 (soporte@app.example)")
            connection.connectTimeout = 5000
            connection.readTimeout = 5000

            if (connection.responseCode != 200) return results

            val body = BufferedReader(InputStreamReader(connection.inputStream, Charsets.UTF_8), 8192).use { reader ->
                reader.readText()
            }
            val json = JSONObject(body)
            // A reply without a features array gives no results.
            val features = json.optJSONArray("features") ?: return results

            // Takes the first standalone number of one to five digits in the query, e.g. "742"
            // from "Evergreen 742". Hits without their own house number get this one, so street
            // hits keep the number the user asked for.
            val hasNumberMatch = Regex("\\b\\d{1,5}\\b").find(normalizedQuery)
            val foundHouseNum = hasNumberMatch?.value

            for (i in 0 until features.length()) {
                val feature = features.getJSONObject(i)
                val geometry = feature.optJSONObject("geometry") ?: continue
                val coords = geometry.optJSONArray("coordinates") ?: continue
                // GeoJSON stores longitude before latitude. Features with fewer than two
                // coordinate values are skipped.
                if (coords.length() < 2) continue

                val lon = coords.getDouble(0)
                val lat = coords.getDouble(1)
                val gp = GeoPoint(lat, lon)

                val props = feature.optJSONObject("properties") ?: JSONObject()
                var name = props.optString("name", "").trim()
                val street = props.optString("street", "").trim()
                var housenum = props.optString("housenumber", "").trim()
                if (housenum.isBlank()) housenum = foundHouseNum ?: ""

                // City is the first non-blank value among city, district, locality and county.
                val city = listOf(
                    props.optString("city", ""),
                    props.optString("district", ""),
                    props.optString("locality", ""),
                    props.optString("county", "")
                ).firstOrNull { it.isNotBlank() }.orEmpty().trim()
                val state = props.optString("state", "").trim()
                val country = props.optString("country", "").trim()
                val postcode = props.optString("postcode", "").trim()

                // Example: street "Calle 7" with number "1234" gives "Calle 7 1234". Without a
                // street the address is blank, even when a number exists.
                val addressStr = if (street.isNotBlank() && housenum.isNotBlank()) {
                    "$street $housenum"
                } else if (street.isNotBlank()) {
                    street
                } else ""

                // A name equal to the street, ignoring case, counts as no name, so the street is
                // not shown twice.
                val hasName = name.isNotBlank() && !name.equals(street, true)
                if (!hasName) {
                    // Unnamed hits take the street address as their title, or the query text
                    // itself when there is no address.
                    name = if (addressStr.isNotBlank()) addressStr else normalizedQuery
                }

                val subtitleList = mutableListOf<String>()
                // The address goes into the subtitle only when the title is a separate place name;
                // otherwise the title already is the address.
                if (hasName && addressStr.isNotBlank()) subtitleList.add(addressStr)
                if (city.isNotBlank()) subtitleList.add(city)
                if (state.isNotBlank()) subtitleList.add(state)
                val subtitle = subtitleList.joinToString(", ")

                val fullList = mutableListOf<String>()
                if (name.isNotBlank()) fullList.add(name)
                // City is left out of the full address when the name already contains it.
                if (city.isNotBlank() && !name.contains(city, true)) fullList.add(city)
                if (state.isNotBlank()) fullList.add(state)
                if (country.isNotBlank()) fullList.add(country)
                val fullAddress = fullList.joinToString(", ")

                // When Photon omits them, the category defaults to "street" and the country code
                // to "ar"; hours, phone, website and brand stay null.
                results.add(
                    PlaceSearchResult(
                        name, gp, subtitle, fullAddress, postcode, props.optString("type", "street"),
                        null, null, null, null, props.optString("countrycode", "ar").lowercase(), null
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return results
    }

    /**
     * Blocking GET of one routing URL. It returns the "routes" array, or null on a non-200 reply,
     * unreadable JSON, a missing array or any exception. The 3.5 s connect and read timeouts limit
     * how long fetchRoutes waits before moving to its next URL.
     */
    fun fetchRoutesJson(url: String): JSONArray? {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.setRequestProperty("User-Agent", "FensaLin/2.0")
            connection.connectTimeout = 3500
            connection.readTimeout = 3500
            if (connection.responseCode != 200) return null
            val body = BufferedReader(InputStreamReader(connection.inputStream, Charsets.UTF_8), 8192).use { it.readText() }
            return JSONObject(body).optJSONArray("routes")
        } catch (_: Exception) {}
        return null
    }

    // Dos rutas se consideran iguales si distancia y duración casi coinciden, o si comparten resumen y distancia parecida
    fun isNearbyRoutePoint(first: Route, second: Route): Boolean {
        // && binds tighter than ||, so the test is (distance within 60 m and duration within 20 s)
        // or (same non-blank summary, ignoring case, and distance within 150 m). Example: 10,000 m
        // / 900 s against 10,100 m / 905 s fails the first test, but passes the second if both
        // summaries are "Por Mitre".
        return Math.abs(first.distanceMeters - second.distanceMeters) < 60 && Math.abs(first.durationSeconds - second.durationSeconds) < 20 ||
                first.summary.isNotBlank() && first.summary.equals(second.summary, true) &&
                Math.abs(first.distanceMeters - second.distanceMeters) < 150
    }

    /**
     * Reads the "biker_nav_settings" file, which is not the "biker_nav_route_settings" file that
     * buildRouteUrls reads. A missing key means false.
     */
    @JvmStatic
    fun isBeginnerMode(context: Context): Boolean =
        context.getSharedPreferences("biker_nav_settings", Context.MODE_PRIVATE)
            .getBoolean("key_beginner_mode", false)

    @JvmStatic
    fun setBeginnerMode(context: Context, enabled: Boolean) {
        // apply() writes to disk in the background but updates the in-memory value at once, so an
        // isBeginnerMode call right after this already sees the new value.
        context.getSharedPreferences("biker_nav_settings", Context.MODE_PRIVATE)
            .edit().putBoolean("key_beginner_mode", enabled).apply()
    }

    // Variantes de búsqueda a partir de un texto libre (sin paréntesis, iniciales, códigos postales, etc.)
    fun buildQueryVariants(query: String): List<String> {
        // A query shorter than two characters after trimming gives no variants, so searchSuspend
        // sends no Nominatim request and goes straight to Photon.
        val trimmed = query.trim()
        if (trimmed.length < 2) return emptyList()
        // LinkedHashSet keeps insertion order, which searchSuspend uses as priority, and drops
        // exact duplicates.
        val variants = LinkedHashSet<String>()
        // Removes each (...) and [...] group, matching lazily one group at a time, then collapses
        // spaces. Example: "Plaza (centro) [x]" becomes "Plaza".
        val cleaned = trimmed.replace(Regex("\\(.*?\\)"), " ")
            .replace(Regex("\\[.*?\\]"), " ")
            .replace(Regex("\\s+"), " ")
            .trim()

        // For text split by bullet characters, the first piece containing a digit is taken as the
        // address, else the last piece. Example: "Kiosco • Calle 7 1234" gives "Calle 7 1234".
        val mainPart = if (cleaned.contains("\u2022")) {
            val parts = cleaned.split("\u2022").map { it.trim() }.filter { it.isNotBlank() }
            parts.firstOrNull { part -> part.any { it.isDigit() } } ?: parts.lastOrNull() ?: ""
        } else {
            cleaned
        }

        // Drops runs of single-letter initials with dots. Example: "J. B. Justo" becomes "Justo".
        val noInitials = mainPart.replace(Regex("\\b(?:[a-zA-Z]\\.\\s*)+"), "").trim()
        // Drops loose single letters (other than y and o) that stand before a word of two or more
        // letters. Example: "a San Martin" loses the "a".
        val noLooseLetters = noInitials.replace(Regex("\\b(?:(?![yoYO]\\b)[a-zA-Z]\\s+)+(?=[a-zA-Z]{2,})"), "").trim()
        var best = noLooseLetters.replace(Regex("\\s+"), " ")
        // If cleaning left fewer than two characters, best falls back to the less cleaned forms in
        // turn, ending with the trimmed raw query.
        if (best.isBlank() || best.length < 2) {
            best = if (mainPart.isNotBlank() && mainPart.length >= 2) {
                mainPart
            } else if (cleaned.isNotBlank() && cleaned.length >= 2) {
                cleaned
            } else {
                trimmed
            }
        }

        // A query that starts with two numbers gets a "Calle " form queued first: "12 45" queues
        // "Calle 12 45" before "12 45". A number joined to another by y, esquina, e/ or entre gets
        // only its first number prefixed, so "7 y 50" becomes "Calle 7 y 50".
        if (Regex("^\\d+\\s+\\d+.*").matches(best)) {
            variants.add("Calle $best")
        } else if (Regex("^\\d+\\s*(?:y|esquina|e/|entre)\\s*\\d+.*").matches(best)) {
            variants.add(best.replace(Regex("^(\\d+)"), "Calle \$1"))
        }
        if (best.length >= 2) variants.add(best)

        // Removes postal codes made of one letter plus four digits, or "CP" plus four digits.
        // Example: "Calle 7 1234 B1900" gives "Calle 7 1234".
        val noPostal = best.replace(Regex("\\b[A-Za-z]\\d{4}\\b\\s*|\\bCP\\s*\\d{4}\\b\\s*", RegexOption.IGNORE_CASE), "")
        val compact = noPostal.replace(Regex("\\s+"), " ").trim()
        // The postcode-free form is added only when the removal changed something and at least
        // three characters remain.
        if (compact != best && compact.length >= 3) variants.add(compact)
        // These less cleaned forms come after best, so they are sent only when best finds nothing.
        if (mainPart.length >= 2 && !mainPart.equals(best, true)) variants.add(mainPart)
        if (cleaned.length >= 2 && !cleaned.equals(best, true)) variants.add(cleaned)

        // Text inside parentheses is also searched on its own as a late variant, e.g. "(La Plata)"
        // adds "La Plata". Inner text that starts with two numbers also gets the "Calle " form.
        val insideParens = Regex("\\(([^)]+)\\)").findAll(trimmed).map { it.groupValues[1].trim() }.toList()
        for (inner in insideParens) {
            if (inner.length >= 3 && !inner.equals(best, true)) {
                if (Regex("^\\d+\\s+\\d+.*").matches(inner)) variants.add("Calle $inner")
                variants.add(inner)
            }
        }

        // The raw query is always the last resort, unless an equal variant (ignoring case) is
        // already in the list.
        if (variants.none { it.equals(trimmed, true) }) variants.add(trimmed)
        // Example: "12 45 (La Plata)" gives, in order, "Calle 12 45", "12 45", "La Plata", "12 45
        // (La Plata)".
        return variants.toList()
    }

    /**
     * Turns a routing reply's routes array into Route objects, keeping each route that has at
     * least one geometry point. The steps of all legs go into one list, and the congestion values
     * of all legs into another. roadOnly keeps only routes whose main flag is set, unless that
     * would leave none.
     */
    fun parseRoutes(
        features: JSONArray,
        roadOnly: Boolean,
        vehicleMode: VehicleMode?
    ): ArrayList<Route> {
        val routeList = ArrayList<Route>()
        for (r in 0 until features.length()) {
            val routeJson = features.getJSONObject(r)
            // Routes with no legs array, or an empty one, are skipped.
            val legs = routeJson.optJSONArray("legs") ?: continue
            if (legs.length() == 0) continue

            val instructions = ArrayList<RouteStep>()
            val streetNames = ArrayList<String>()
            val congestionList = ArrayList<String>()
            var hasHighway = false

            for (i in 0 until legs.length()) {
                val legJSON = legs.getJSONObject(i)
                val ann = legJSON.optJSONObject("annotation")
                val cong = ann?.optJSONArray("congestion")
                // Only the Mapbox URLs ask for the congestion annotation; without it the list
                // stays empty, and the duration adjustment below treats that as no traffic.
                if (cong != null) {
                    for (c in 0 until cong.length()) {
                        congestionList.add(cong.optString(c, "unknown"))
                    }
                }
                // A leg without steps adds its congestion values but no steps.
                val steps = legJSON.optJSONArray("steps") ?: continue

                for (s in 0 until steps.length()) {
                    val step = steps.getJSONObject(s)
                    var name = step.optString("name", "").trim()
                    val ref = step.optString("ref", "").trim()
                    val destStr = step.optString("destinations", "").trim()
                    val distance = step.optDouble("distance", 0.0).toInt()
                    // Steps without a maneuver or without its location are dropped entirely,
                    // distance included.
                    val maneuver = step.optJSONObject("maneuver") ?: continue
                    val type = maneuver.optString("type", "")
                    val modifier = maneuver.optString("modifier", "")
                    val locArray = maneuver.optJSONArray("location") ?: continue
                    // The location is longitude then latitude, so the indexes are swapped for
                    // GeoPoint.
                    val locationGp = GeoPoint(locArray.getDouble(1), locArray.getDouble(0))

                    // Fusionar el depart de cada tramo intermedio con el paso anterior
                    if (i > 0 && s == 0 && (type == "depart" || type.isBlank())) {
                        // The depart step of a later leg is folded into the previous step only
                        // when one exists and the new street is blank, the same, or the
                        // placeholder "Siguiente giro". Its distance is added to that step, and
                        // the placeholder is replaced by the real name. A zero-distance depart
                        // falls through and is kept as its own step.
                        if (instructions.isNotEmpty()) {
                            val last = instructions.last()
                            if (name.isBlank() || last.streetName.equals(name, true) || last.streetName.equals("Siguiente giro", true)) {
                                if (distance > 0) {
                                    val idx = instructions.size - 1
                                    instructions[idx] = last.copy(
                                        distanceMeters = last.distanceMeters + distance,
                                        streetName = if (last.streetName == "Siguiente giro" && name.isNotBlank()) name else last.streetName
                                    )
                                    continue
                                }
                            }
                        }
                    }

                    // La llegada de los tramos intermedios (paradas) no genera paso
                    if (i < legs.length() - 1 && s == steps.length() - 1 && type == "arrive") continue

                    // Set when any intersection of the step lists a motorway or toll class. The
                    // inner break stops at the first such class, and the check after the inner
                    // loop ends the intersection scan.
                    var hasHashHighway = false
                    val intersections = step.optJSONArray("intersections")
                    if (intersections != null) {
                        for (j in 0 until intersections.length()) {
                            val inter = intersections.optJSONObject(j)
                            val classes = inter?.optJSONArray("classes")
                            if (classes != null) {
                                for (k in 0 until classes.length()) {
                                    val cKey = classes.optString(k)
                                    if (cKey.equals("motorway", true) || cKey.equals("toll", true)) {
                                        hasHashHighway = true
                                        break
                                    }
                                }
                            }
                            if (hasHashHighway) break
                        }
                    }

                    // One highway-like step is enough to set hasHighway for the whole route, and
                    // the Route is built with its negation.
                    if (isHighwayRoad(name, ref, destStr, type, hasHashHighway)) hasHighway = true
                    // Only streets longer than 150 m feed the summary, each once, in route order.
                    if (name.isNotBlank() && distance > 150 && !streetNames.contains(name)) {
                        streetNames.add(name)
                    }

                    val isHighway = isHighwayName(name, type)
                    // The first matching case wins, so type-based cases (arrive, roundabouts,
                    // ramps, forks) take priority over the modifier, and "sharp" and "slight" are
                    // tested before plain left or right. Example: type "turn" with modifier
                    // "slight left" gives TURN_SLIGHT_LEFT, not TURN_LEFT. Every roundabout or
                    // rotary maps to ROUNDABOUT_RIGHT.
                    var turnType = when {
                        type == "arrive" -> TurnType.DESTINATION_REACHED
                        type.contains("roundabout") || type.contains("rotary") -> TurnType.ROUNDABOUT_RIGHT
                        type == "on ramp" -> if (modifier.contains("left")) TurnType.RAMP_LEFT else TurnType.RAMP_RIGHT
                        type == "off ramp" -> if (modifier.contains("left")) TurnType.RAMP_LEFT else TurnType.RAMP_RIGHT
                        // A fork on a highway-named road becomes a fork type; elsewhere it is
                        // shown as a slight turn.
                        type == "fork" -> if (isHighway) {
                            if (modifier.contains("left")) TurnType.FORK_LEFT else TurnType.FORK_RIGHT
                        } else {
                            if (modifier.contains("left")) TurnType.TURN_SLIGHT_LEFT else TurnType.TURN_SLIGHT_RIGHT
                        }
                        modifier.contains("uturn") -> TurnType.U_TURN
                        modifier.contains("sharp right") -> TurnType.TURN_SHARP_RIGHT
                        modifier.contains("sharp left") -> TurnType.TURN_SHARP_LEFT
                        modifier.contains("slight right") -> TurnType.TURN_SLIGHT_RIGHT
                        modifier.contains("slight left") -> TurnType.TURN_SLIGHT_LEFT
                        modifier.contains("right") -> TurnType.TURN_RIGHT
                        modifier.contains("left") -> TurnType.TURN_LEFT
                        type == "continue" || modifier.contains("straight", false) -> TurnType.STRAIGHT
                        else -> TurnType.STRAIGHT
                    }

                    // Roundabout exit number, or 0 when the reply has none.
                    val exit = maneuver.optInt("exit", 0)
                    var instruction = maneuver.optString("instruction", "").trim()

                    // Fork wording is rewritten only off highway-named roads. The phrase "en la
                    // bifurcación" is removed, and any remaining "bifurcación" becomes keep-left
                    // or keep-right text chosen from the modifier.
                    if (!isHighwayName(name, "")) {
                        val lowInst = instruction.lowercase(Locale.ROOT)
                        if (lowInst.contains("bifurcaci") || lowInst.contains("bifurcac")) {
                            instruction = instruction.replace(Regex("(?i)\\s*en la bifurcaci[oó]n\\s*"), " ")
                            instruction = instruction.replace(Regex("(?i)bifurcaci[oó]n a la izquierda"), "Mantente a la izquierda")
                            instruction = instruction.replace(Regex("(?i)bifurcaci[oó]n a la derecha"), "Mantente a la derecha")
                            val repl = if (modifier.contains("left")) "Mantente a la izquierda" else "Mantente a la derecha"
                            instruction = instruction.replace(Regex("(?i)bifurcaci[oó]n"), repl).trim()
                        }
                    }

                    // Text sent by the service goes through translateInstruction. When the service
                    // sent none, the sentence is built from type and modifier below.
                    val stepText = if (instruction.isNotEmpty()) {
                        translateInstruction(instruction, name)
                    } else {
                        // Placeholder street names are never put into the sentence.
                        val cleanStreet = if (name.isNotBlank() && !name.equals("Siguiente giro", true) && !name.equals("Tu ruta", true)) name else ""
                        val withIn = if (cleanStreet.isNotEmpty()) " en $cleanStreet" else ""
                        val withOn = if (cleanStreet.isNotEmpty()) " por $cleanStreet" else ""
                        val typeLow = type.lowercase(Locale.ROOT)
                        val modLow = modifier.lowercase(Locale.ROOT)

                        // Type-specific phrases are tested first, then the modifier. Example: a
                        // roundabout with exit 2 on "Av. 7" reads "En la rotonda, tomá la salida 2
                        // por Av. 7".
                        when {
                            typeLow == "depart" -> if (cleanStreet.isNotEmpty()) "Salí por $cleanStreet" else "Iniciá el recorrido"
                            typeLow == "arrive" -> if (cleanStreet.isNotEmpty()) "Llegada a $cleanStreet" else "Llegada al destino"
                            typeLow.contains("roundabout") || typeLow.contains("rotary") -> if (exit > 0) "En la rotonda, tomá la salida $exit$withOn" else "Entrá en la rotonda$withOn"
                            typeLow == "end of road" -> if (modLow.contains("left")) "Al final de la calle, girá a la izquierda$withIn" else "Al final de la calle, girá a la derecha$withIn"
                            typeLow == "fork" -> if (modLow.contains("left")) "Mantenete a la izquierda$withOn" else "Mantenete a la derecha$withOn"
                            typeLow == "merge" -> if (modLow.contains("left")) "Incorporate a la izquierda$withOn" else "Incorporate a la derecha$withOn"
                            typeLow == "on ramp" -> if (modLow.contains("left")) "Tomá la rampa a la izquierda$withOn" else "Tomá la rampa a la derecha$withOn"
                            typeLow == "off ramp" -> if (modLow.contains("left")) "Tomá la salida a la izquierda$withOn" else "Tomá la salida a la derecha$withOn"
                            modLow.contains("uturn") -> "Girá en U$withOn"
                            modLow.contains("sharp right") -> "Curva cerrada a la derecha$withIn"
                            modLow.contains("sharp left") -> "Curva cerrada a la izquierda$withIn"
                            modLow.contains("slight right") -> "Curva suave a la derecha$withIn"
                            modLow.contains("slight left") -> "Curva suave a la izquierda$withIn"
                            modLow.contains("right") -> "Girá a la derecha$withIn"
                            modLow.contains("left") -> "Girá a la izquierda$withIn"
                            typeLow == "continue" || modLow.contains("straight") -> if (cleanStreet.isNotEmpty()) "Continuá por $cleanStreet" else "Continuá derecho"
                            else -> if (cleanStreet.isNotEmpty()) "Avanzá por $cleanStreet" else "Continuá por tu ruta"
                        }
                    }

                    // A step without a name is stored with the placeholder "Siguiente giro". The
                    // leg merge above, mergeSteps and translateInstruction all treat that
                    // placeholder as no name.
                    instructions.add(RouteStep(turnType, stepText, if (name.isNotEmpty()) name else "Siguiente giro", distance, locationGp, exit))
                }
            }

            // Summary priority: the first two long street names; else the first leg's service
            // summary with "Por " in front; else one long street; else "Ruta sugerida". Example:
            // streets ["Calle 7", "Av. 1"] give "Por Calle 7 y Av. 1".
            var summary = legs.getJSONObject(0).optString("summary", "").trim()
            if (streetNames.size >= 2) {
                summary = "Por ${streetNames[0]} y ${streetNames[1]}"
            } else if (summary.isNotEmpty()) {
                if (!summary.startsWith("Por ", true)) summary = "Por $summary"
            } else if (streetNames.size == 1) {
                summary = "Por ${streetNames[0]}"
            } else {
                summary = "Ruta sugerida"
            }

            // Distance and duration are truncated to whole metres and seconds; missing values
            // become 0.
            val dist = routeJson.optDouble("distance", 0.0).toInt()
            var duration = routeJson.optDouble("duration", 0.0).toInt()

            // Ajustes de tráfico
            if (vehicleMode != VehicleMode.CAR) {
                // This shortening runs for every mode other than CAR, including a null mode. Heavy
                // or severe congestion anywhere picks 0.78; otherwise moderate picks 0.84;
                // otherwise the factor is 0.88 up to 15 km and 0.94 beyond. Example: 1,200 s over
                // 12 km with no congestion gives 1,056 s. The result never drops below 30 s.
                val hasHeavy = congestionList.any { it.equals("heavy", true) || it.equals("severe", true) }
                val hasModerate = congestionList.any { it.equals("moderate", true) }
                val netFactor = if (hasHeavy) 0.78 else if (hasModerate) 0.84 else if (dist <= 15000) 0.88 else 0.94
                duration = (duration * netFactor).toInt()
                if (duration < 30) duration = 30
            }

            // Geometry coordinates are longitude, latitude pairs. A route without geometry ends up
            // with no points and is dropped below.
            val routePoints = ArrayList<GeoPoint>()
            routeJson.optJSONObject("geometry")?.optJSONArray("coordinates")?.let { coords ->
                for (h in 0 until coords.length()) {
                    val pt = coords.getJSONArray(h)
                    routePoints.add(GeoPoint(pt.getDouble(1), pt.getDouble(0)))
                }
            }

            // mergeSteps runs only on lists with more than two steps; shorter lists are just
            // copied.
            val mergedSteps = if (instructions.size > 2) {
                mergeSteps(instructions)
            } else {
                ArrayList(instructions)
            }
            if (routePoints.isNotEmpty()) routeList.add(Route(routePoints, dist, duration, mergedSteps, summary, !hasHighway, congestionList))
        }
        // When roadOnly is set but no route qualifies, the full list is returned instead of an
        // empty one.
        if (roadOnly) {
            val roadsOnly = routeList.filter { it.main }
            if (roadsOnly.isNotEmpty()) return ArrayList(roadsOnly)
        }
        return routeList
    }

    // ── Limpieza y Simplificación de Rutas ──
    fun simplifyRoute(points: List<GeoPoint>): List<GeoPoint> {
        // Drops zig-zag points. A point is skipped when the path through it is over 1.6 times the
        // direct distance from the last kept point to the next one, that direct distance is under
        // 80 m, and either hop is over 5 m. Lists with fewer than 3 points come back unchanged,
        // and the first and last points are always kept.
        if (points.size < 3) return points
        val result = mutableListOf<GeoPoint>()
        result.add(points.first())

        for (i in 1 until points.size - 1) {
            // curr is the last kept point, not points[i-1], so after a skip the next test measures
            // from the point before the dropped one.
            val curr = result.last()
            val next = points[i]
            val n2 = points[i + 1]

            val dCurrNext = FloatArray(1)
            Location.distanceBetween(curr.latitude, curr.longitude, next.latitude, next.longitude, dCurrNext)
            val dNextN2 = FloatArray(1)
            Location.distanceBetween(next.latitude, next.longitude, n2.latitude, n2.longitude, dNextN2)
            val dCurrN2 = FloatArray(1)
            Location.distanceBetween(curr.latitude, curr.longitude, n2.latitude, n2.longitude, dCurrN2)

            val pathLength = dCurrNext[0] + dNextN2[0]
            // A direct distance under 1 m counts as 1 m, so the ratio never divides by zero.
            val directLength = if (dCurrN2[0] < 1.0f) 1.0f else dCurrN2[0]
            val ratio = pathLength / directLength

            // Example: hops of 30 m and 30 m around a 20 m direct gap give a ratio of 3.0, so the
            // middle point is dropped.
            if (ratio > 1.6f && dCurrN2[0] < 80f && (dCurrNext[0] > 5f || dNextN2[0] > 5f)) {
                continue
            }
            result.add(next)
        }
        result.add(points.last())
        return result
    }

    /**
     * Recursive Douglas-Peucker simplification, with tolMeters as the largest allowed sideways
     * gap. Distances use a flat projection anchored at the first point: 111,320 m per degree of
     * longitude scaled by cos(latitude), and 110,540 m per degree of latitude.
     */
    @JvmStatic
    fun simplifyByDistance(points: List<GeoPoint>, tolMeters: Double): List<GeoPoint> {
        if (points.size < 3) return points
        val first = points.first()
        val last = points.last()
        var maxDist = 0.0
        var index = 0
        for (i in 1 until points.size - 1) {
            val pt = points[i]
            val dx = (last.longitude - first.longitude) * 111320 * Math.cos(Math.toRadians(first.latitude))
            val dy = (last.latitude - first.latitude) * 110540
            // Squared length of the segment from first to last point. Below 1e-6 m² the two ends
            // coincide, and the gap is the plain distance to the first point.
            val distLine = dx * dx + dy * dy
            val dist = if (distLine < 1e-6) {
                pt.distanceToAsDouble(first)
            } else {
                // t is where the point projects onto the segment, as a fraction of its length. It
                // is clamped to 0..1 so that points beyond either end are measured to that end.
                val t = ((pt.longitude - first.longitude) * 111320 * Math.cos(Math.toRadians(first.latitude)) * dx +
                        (pt.latitude - first.latitude) * 110540 * dy) / distLine
                val clamped = t.coerceIn(0.0, 1.0)
                val distX = (pt.longitude - first.longitude) * 111320 * Math.cos(Math.toRadians(first.latitude)) - clamped * dx
                val distY = (pt.latitude - first.latitude) * 110540 - clamped * dy
                Math.sqrt(distX * distX + distY * distY)
            }
            if (dist > maxDist) {
                maxDist = dist
                index = i
            }
        }
        // Splits at the farthest point and recurses on both halves. The split point ends the left
        // half and starts the right one, so one copy is removed before joining. Example: A, B, C
        // with B 5 m off the line AC gives [A, B, C] at tolerance 2 m and [A, C] at 10 m.
        if (maxDist > tolMeters) {
            // subList returns views, not copies, so the input list must not change while the call
            // runs.
            val left = simplifyByDistance(points.subList(0, index + 1), tolMeters)
            val right = simplifyByDistance(points.subList(index, points.size), tolMeters)
            val combined = ArrayList<GeoPoint>(left.size + right.size - 1)
            combined.addAll(left)
            combined.removeAt(combined.size - 1)
            combined.addAll(right)
            return combined
        }
        // Every interior point lies within tolMeters, so only the two ends remain.
        return listOf(first, last)
    }

    fun nearestAheadPoint(currentPos: GeoPoint, shape: List<GeoPoint>): GeoPoint {
        // Finds the shape point closest to currentPos by a full scan, then walks forward along the
        // shape and returns the first point at least 18 m of path beyond it. Example: nearest
        // index 4 with hops of 10 m and 10 m returns index 6. An empty shape returns currentPos
        // itself.
        if (shape.isEmpty()) return currentPos
        var nearest = 0
        var minDist = Double.MAX_VALUE
        for (idx in shape.indices) {
            val dist = currentPos.distanceToAsDouble(shape[idx])
            if (dist < minDist) {
                nearest = idx
                minDist = dist
            }
        }
        var accDist = 0.0
        val lookAhead = 18.0
        for (i in nearest until shape.size - 1) {
            accDist += shape[i].distanceToAsDouble(shape[i + 1])
            if (accDist >= lookAhead) return shape[i + 1]
        }
        // When the shape ends within 18 m, this returns the point after the nearest, or the last
        // point if the nearest is already the end.
        return if (nearest + 1 < shape.size) shape[nearest + 1] else shape.last()
    }

    // Pasos aproximados a partir de la geometría, detectando giros por cambio de rumbo
    @JvmStatic
    fun buildInstructions(destinationName: String, points: List<GeoPoint>): List<RouteStep> {
        // With fewer than 3 points there are no bends to test, so a fixed start and arrival pair
        // is returned. An empty list puts both steps at 0,0.
        if (points.size < 3) {
            val end = points.lastOrNull() ?: GeoPoint(0.0, 0.0)
            val start = points.firstOrNull() ?: end
            return listOf(
                RouteStep(TurnType.STRAIGHT, "Seguí derecho", destinationName, 0, start, 0),
                RouteStep(TurnType.DESTINATION_REACHED, "Llegada al destino", destinationName, 0, end, 0)
            )
        }
        val steps = ArrayList<RouteStep>()
        // lastTurn starts at the first point. Bends within 35 m of the last reported turn are
        // ignored, so a corner drawn with several points gives a single step.
        var lastTurn = points.first()
        steps.add(RouteStep(TurnType.STRAIGHT, "Iniciá el recorrido", "Tu ruta", 0, points.first(), 0))
        var accumulated = 0
        for (i in 1 until points.size - 1) {
            val prev = points[i - 1]
            val curr = points[i]
            val next = points[i + 1]
            // accumulated sums whole metres since the last turn, truncating each hop, and becomes
            // the distance of the next turn step.
            accumulated += prev.distanceToAsDouble(curr).toInt()
            if (curr.distanceToAsDouble(lastTurn) < 35.0) continue

            val bearing = prev.bearingTo(curr)
            // delta is the change of bearing folded into -180..180, with positive meaning a right
            // turn. Example: bearing 90 then 180 gives (180-90+540)%360-180 = 90, a right turn;
            // 350 then 10 gives 20, under 38, so no step.
            val delta = (curr.bearingTo(next) - bearing + 540.0) % 360.0 - 180.0
            // Neighbouring ranges share their ends and the first match wins, so exactly 130 is a
            // right turn and exactly -130 a left turn.
            val turn = when {
                delta in 38.0..130.0 -> TurnType.TURN_RIGHT
                delta in 130.0..180.0 -> TurnType.U_TURN
                delta in -130.0..-38.0 -> TurnType.TURN_LEFT
                delta in -180.0..-130.0 -> TurnType.U_TURN
                else -> null
            }
            if (turn != null) {
                // The text is picked by the turn type's ordinal position; any other value reads
                // "Continuá".
                val text = when (turn.ordinal) {
                    1 -> "Girá a la izquierda"
                    2 -> "Girá a la derecha"
                    17 -> "Girá en U"
                    else -> "Continuá"
                }
                steps.add(RouteStep(turn, text, "", accumulated, curr, 0))
                accumulated = 0
                lastTurn = curr
            }
        }
        val end = points.last()
        val name = if (destinationName.isBlank()) "Destino" else destinationName
        // The arrival step's distance is what was gathered since the last turn, plus the final hop
        // into the end point.
        val total = accumulated + points[points.size - 2].distanceToAsDouble(end).toInt()
        steps.add(RouteStep(TurnType.DESTINATION_REACHED, "Llegada al destino", name, total, end, 0))
        return steps
    }

    // ── Traducción de Instrucciones OSRM ──
    fun translateInstruction(original: String, streetName: String): String {
        // Maps English instruction prefixes to Spanish, ignoring case. Text that matches no prefix
        // is returned trimmed but otherwise unchanged, so instructions already in Spanish pass
        // through. Longer prefixes are checked before shorter ones they begin with, such as "turn
        // slight right" before "turn right". Example: "Turn sharp left onto Mitre" with street
        // "Mitre" gives "Curva cerrada a la izquierda en Mitre".
        val orig = original.trim()
        // Placeholder names count as no street, so the sentence gets no " en ..." or " por ..."
        // ending.
        val street = if (streetName.isBlank() || streetName.equals("Siguiente giro", true) || streetName.equals("Tu ruta", true)) "" else streetName

        return when {
            orig.startsWith("turn slight right", true) -> if (street.isNotEmpty()) "Curva suave a la derecha en $street" else "Curva suave a la derecha"
            orig.startsWith("turn slight left", true) -> if (street.isNotEmpty()) "Curva suave a la izquierda en $street" else "Curva suave a la izquierda"
            orig.startsWith("turn sharp right", true) -> if (street.isNotEmpty()) "Curva cerrada a la derecha en $street" else "Curva cerrada a la derecha"
            orig.startsWith("turn sharp left", true) -> if (street.isNotEmpty()) "Curva cerrada a la izquierda en $street" else "Curva cerrada a la izquierda"
            orig.startsWith("turn right", true) -> if (street.isNotEmpty()) "Girá a la derecha en $street" else "Girá a la derecha"
            orig.startsWith("turn left", true) -> if (street.isNotEmpty()) "Girá a la izquierda en $street" else "Girá a la izquierda"
            orig.startsWith("depart", true) -> if (street.isNotEmpty()) "Salí por $street" else "Iniciá el recorrido"
            orig.startsWith("arrive", true) -> if (street.isNotEmpty()) "Llegada a $street" else "Llegada al destino"
            orig.startsWith("end of road left", true) -> if (street.isNotEmpty()) "Al final de la calle, girá a la izquierda en $street" else "Al final de la calle, girá a la izquierda"
            orig.startsWith("end of road right", true) -> if (street.isNotEmpty()) "Al final de la calle, girá a la derecha en $street" else "Al final de la calle, girá a la derecha"
            // End-of-road text without a side never includes the street.
            orig.startsWith("end of road", true) -> "Al final de la calle, continuá"
            orig.startsWith("continue onto", true) || orig.startsWith("continue straight", true) || orig.startsWith("continue", true) -> if (street.isNotEmpty()) "Continuá por $street" else "Continuá derecho"
            orig.startsWith("Head ", true) || orig.startsWith("head ", true) -> if (street.isNotEmpty()) "Salí por $street" else "Iniciá el recorrido"
            orig.startsWith("Make a U-turn", true) || orig.startsWith("make a u-turn", true) -> "Girá en U"
            else -> orig
        }
    }

    // Fusiona pasos consecutivos muy cercanos; tras cada fusión se vuelve a recorrer la lista (máx. 10 pasadas)
    private fun mergeSteps(steps: List<RouteStep>): List<RouteStep> {
        // Works on a copy. Each pass scans adjacent pairs starting at index 1, so the first step
        // is never merged into. The first merge ends the pass and the scan starts over, so at most
        // 10 merges happen per call.
        val result = steps.toMutableList()
        var changed = true
        var iters = 0
        while (changed && iters < 10) {
            changed = false
            iters++
            for (s in 1 until result.size - 1) {
                val prev = result[s]
                val curr = result[s + 1]
                val t1 = curr.turnType
                val s1 = curr.streetName
                val d1 = curr.distanceMeters
                // The arrival step is never merged into the step before it.
                if (t1 == TurnType.DESTINATION_REACHED) continue

                val t0 = prev.turnType
                val s0 = prev.streetName
                val d0 = prev.distanceMeters

                // Pairs that involve a roundabout stay separate, so the exit instruction is kept.
                if (t0 == TurnType.ROUNDABOUT_RIGHT || t0 == TurnType.ROUNDABOUT_LEFT || t1 == TurnType.ROUNDABOUT_RIGHT || t1 == TurnType.ROUNDABOUT_LEFT) continue

                // closeCurve means the earlier step is at most 28 m long. Each merged step
                // replaces prev, keeps prev's location and carries the summed distance.
                val closeCurve = d0 <= 28
                val combined = when {
                    // Opposite turns close together, such as a left then a right jog, become one
                    // step with the second turn's type and text.
                    closeCurve && ((isRightTurn(t0) && isLeftTurn(t1)) || (isLeftTurn(t0) && isRightTurn(t1))) -> {
                        val bestStreet = if (s1.isBlank() || s1.equals("Siguiente giro", true)) prev.streetName else curr.streetName
                        RouteStep(curr.turnType, curr.instruction, bestStreet, d0 + d1, prev.location, curr.exit)
                    }
                    // Two close turns the same way keep the stronger type: sharp over plain, with
                    // the later step winning ties.
                    closeCurve && ((isRightTurn(t0) && isRightTurn(t1)) || (isLeftTurn(t0) && isLeftTurn(t1))) -> {
                        val bestType = when {
                            t1 == TurnType.TURN_SHARP_RIGHT || t1 == TurnType.TURN_SHARP_LEFT -> t1
                            t0 == TurnType.TURN_SHARP_RIGHT || t0 == TurnType.TURN_SHARP_LEFT -> t0
                            t1 == TurnType.TURN_RIGHT -> t1
                            t1 == TurnType.TURN_LEFT -> t1
                            t0 == TurnType.TURN_RIGHT -> t0
                            t0 == TurnType.TURN_LEFT -> t0
                            else -> t0
                        }
                        val bestStreet = if (s1.isBlank() || s1.equals("Siguiente giro", true)) prev.streetName else curr.streetName
                        RouteStep(bestType, curr.instruction, bestStreet, d0 + d1, prev.location, curr.exit)
                    }
                    // A step of at most 20 m that is zero-length, straight, slight or unnamed,
                    // followed by a left or right turn, gives way to that turn.
                    d0 <= 20 && (d0 == 0 || t0 == TurnType.STRAIGHT || t0 == TurnType.TURN_SLIGHT_RIGHT || t0 == TurnType.TURN_SLIGHT_LEFT || s0.equals("Siguiente giro", true) || s0.isBlank()) && (isRightTurn(t1) || isLeftTurn(t1)) -> {
                        val bestStreet = if (s1.isBlank() || s1.equals("Siguiente giro", true)) prev.streetName else curr.streetName
                        RouteStep(curr.turnType, curr.instruction, bestStreet, d0 + d1, prev.location, curr.exit)
                    }
                    // A close turn followed by going straight keeps the turn, and its text is
                    // rewritten with the street it leads to, e.g. "Gire a la derecha hacia
                    // Mitre."; the exit is reset to 0.
                    closeCurve && (isRightTurn(t0) || isLeftTurn(t0)) && t1 == TurnType.STRAIGHT -> {
                        val bestStreet = if (s1.isBlank() || s1.equals("Siguiente giro", true)) s0 else s1
                        val newTxt = if (bestStreet.isNotBlank() && !bestStreet.equals("Siguiente giro", true)) {
                            val flag = if (isRightTurn(t0)) "a la derecha" else "a la izquierda"
                            "Gire $flag hacia $bestStreet."
                        } else prev.instruction
                        RouteStep(prev.turnType, newTxt, bestStreet, d0 + d1, prev.location, 0)
                    }
                    // Close steps on the same street merge, taking the second step's type and text
                    // unless that step is STRAIGHT.
                    closeCurve && s0.equals(s1, true) -> {
                        val bestType = if (t1 != TurnType.STRAIGHT) t1 else t0
                        RouteStep(bestType, if (t1 != TurnType.STRAIGHT) curr.instruction else prev.instruction, prev.streetName, d0 + d1, prev.location, curr.exit)
                    }
                    // A zero-length straight step hands over to whatever step follows it.
                    d0 == 0 && t0 == TurnType.STRAIGHT -> {
                        val bestStreet = if (s1.isBlank() || s1.equals("Siguiente giro", true)) prev.streetName else curr.streetName
                        // d0 is zero here, so keeping curr.distanceMeters equals the sum used by the
                        // other branches.
                        RouteStep(curr.turnType, curr.instruction, bestStreet, curr.distanceMeters, prev.location, curr.exit)
                    }
                    else -> null
                }
                // After a merge the list is one shorter and the indexes after s have shifted, so
                // the loop breaks and the while starts a new pass.
                if (combined != null) {
                    result[s] = combined
                    result.removeAt(s + 1)
                    changed = true
                    break
                }
            }
        }
        return result
    }

    // Giros hacia la izquierda, según el orden de TurnType
    @JvmStatic
    fun isLeftTurn(turn: TurnType): Boolean = when (turn.ordinal) {
        // Left-side types are picked by ordinal position in TurnType, so the result depends on the
        // order of that enum's constants.
        1, 3, 5, 9, 11, 15, 18 -> true
        else -> false
    }

    // Giros hacia la derecha, según el orden de TurnType
    fun isRightTurn(turn: TurnType): Boolean = when (turn.ordinal) {
        // Each right-side ordinal is the matching left one plus one: 1 and 2, 3 and 4, up to 18
        // and 19.
        2, 4, 6, 10, 12, 16, 19 -> true
        else -> false
    }

    // ── Utils de Categorización de Red ──
    fun isHighwayName(street: String, type: String): Boolean {
        // No intersection class is passed, so a true result can only come from the text checks in
        // isHighwayRoad.
        return isHighwayRoad(street, type, "", "", false)
    }

    fun isHighwayRoad(name: String, ref: String, destinations: String, type: String, hasHighwayClass: Boolean): Boolean {
        // Decides whether a step is on a highway-like road. A name that looks like an ordinary
        // avenue, or matches a fixed list of known streets, returns false at once unless the text
        // also holds a highway keyword. After that, any one of these returns true: a motorway or
        // toll class, a ramp or motorway type, a route-reference pattern, a keyword, or
        // "distribuidor".
        val s = name.lowercase(Locale.ROOT)
        val combined = "$name $ref $destinations".lowercase(Locale.ROOT)

        // isNormal looks only at the name, while the keywords are searched in name, ref and
        // destinations together.
        val isNormal = s.startsWith("avenida") || s.startsWith("av.") || s.startsWith("av ") ||
                s.startsWith("diagonal") || s.startsWith("boulevard") || s.startsWith("bv.") ||
                s.contains("calchaqu") || s.contains("los quilmes") || s.contains("belgrano") ||
                s.contains("mitre") || s.contains("triunvirato") || s.contains("12 de octubre") ||
                s.contains("mosconi") || s.contains("donato") || s.contains("dardo rocha") ||
                s.contains("amoedo") || s.contains("craviotto") || s.contains("pasco")

        // These are substring matches, so an entry can match inside longer text; "au " needs its
        // trailing space.
        val highwayKeywords = listOf(
            "autopista", "au ", "au.",
            "autovía", "autovia", "panamericana", "general paz", "cantilo", "lugones",
            "perito moreno", "25 de mayo", "dellepiane", "riccheri", "buenos aires - la plata",
            "camino del buen ayre", "illia", "balbín", "balbin", "paseo del bajo", "frondizi",
            "cámpora", "campora", "acceso sudeste", "acceso norte", "acceso oeste", "peaje", "toll"
        )
        val isKeyword = highwayKeywords.any { combined.contains(it) }

        // Example: "Avenida Belgrano" with a motorway class still returns false here, since the
        // class check comes later; "Avenida General Paz" continues past this line because "general
        // paz" is a keyword.
        if (isNormal && !isKeyword) return false
        if (hasHighwayClass) return true
        val t = type.lowercase(Locale.ROOT)
        if (t.contains("ramp") || t.contains("motorway")) return true
        // Matches "rn", "au" or "r.n." at a word start followed by a code, e.g. "RN 2" or "AU1",
        // unless the name looked ordinary.
        if (Regex("\\b(rn|au|r\\.n\\.)\\s*[a-z0-9]+", RegexOption.IGNORE_CASE).containsMatchIn(combined) && !isNormal) return true
        if (isKeyword) return true
        if (combined.contains("distribuidor")) return true
        return false
    }

    fun speedLimitFor(street: String?, wrapper: ContextWrapper): Int? {
        // Returns a speed limit in km/h for a street name. The offline road class is checked
        // first, then name keywords, and 40 is the default. Blank or placeholder names give null.
        if (street.isNullOrBlank()) return null
        val lower = street.lowercase(Locale.ROOT)
        // Exact placeholder names, after lower-casing, have no limit.
        when (lower) {
            "tu ruta", "siguiente calle", "destino", "calle sin nombre", "siguiente giro" -> return null
        }

        // 1. Consulta a la base offline
        try {
            // Road classes are tested in a fixed order, so a result that lists both motorway and
            // residential gives 100. A lookup that throws, returns null or names none of these
            // classes falls through to the keywords.
            val hwList = OfflineRouter.lookupHighway(lower, wrapper)
            if (hwList != null) {
                if (hwList.contains("motorway") || hwList.contains("trunk")) return 100
                if (hwList.contains("primary") || hwList.contains("secondary")) return 60
                if (hwList.contains("living_street") || hwList.contains("pedestrian")) return 20
                if (hwList.contains("residential") || hwList.contains("tertiary") || hwList.contains("unclassified")) return 40
            }
        } catch (_: Exception) {}

        // 2. Fallback a palabras clave comunes de Bs As Capital y zonas
        val autopistas = listOf("au ", "autopista", "autovía", "autovia", "panamericana", "general paz", "gral. paz", "cantilo", "lugones", "acceso", "paseo del bajo")
        // Highway words are checked before avenue words, so a name holding both, such as
        // "Autopista Ruta 2", gets 100.
        if (autopistas.any { lower.contains(it) }) return 100

        val avenidas = listOf("av.", "av ", "avenida", "ruta", "rp ", "rn ", "camino", "diagonal", "boulevard", "bulevar", "blvd", "san martin", "san martín", "hipolito yrigoyen", "hipólito yrigoyen", "pavon", "pavón", "calchaqu", "quilmes", "mitre", "belgrano", "triunvirato", "12 de octubre", "vicente lopez", "vicente lópez", "dardo rocha", "las heras", "caseros", "mosconi", "lamadrid", "brandzen", "zapiola", "alberdi", "juan b. justo", "cordoba", "córdoba", "santa fe", "corrientes", "rivadavia", "libertador", "cabildo", "directorio", "independencia", "san juan", "gaona", "peron", "perón", "roca", "alem")
        if (avenidas.any { lower.contains(it) }) return 60

        // Any other named street gets 40, including one whose offline class was not in the lists
        // above.
        return 40
    }

    fun isFuelStation(place: PlaceSearchResult): Boolean {
        // A place counts as a fuel station when its category is one of three fuel values, or when
        // its title, subtitle, address or brand contains one of the keywords as a plain substring.
        val category = place.category.lowercase(Locale.ROOT)
        if (category in listOf("fuel", "gas_station", "charging_station")) return true
        val text = "${place.title} ${place.subtitle} ${place.fullAddress} ${place.brand ?: ""}".lowercase(Locale.ROOT).trim()
        val fuelKeywords = listOf(
            "ypf", "shell", "axion", "puma", "gulf", "dapsa", "refinor", "petrobras",
            "gnc", "combustible", "estacion de servicio", "estación de servicio", "gas station",
            "service station", "gasolinera", "nafta"
        )
        // Example: title "Estación de Servicio Ruta 2" matches "estación de servicio" after
        // lower-casing.
        return fuelKeywords.any { text.contains(it) }
    }

    // Falso para nombres de relleno ("Tu ruta", "Siguiente giro", ...)
    @JvmStatic
    fun isUsefulStreetName(name: String?): Boolean {
        // Null, blank and placeholder names give false. Placeholders are compared against the
        // whole trimmed name, ignoring case, so "Destino Norte" still counts as useful.
        if (name.isNullOrBlank()) return false
        val trimmed = name.trim()
        val placeholders = listOf(
            "siguiente calle", "siguiente giro", "sin nombre", "tu ruta", "destino",
            "ruta sugerida", "sendero a pie"
        )
        return placeholders.none { trimmed.equals(it, true) }
    }

    /**
     * Runs the blocking map-matching request on the IO dispatcher; null means there was no usable
     * match.
     */
    suspend fun fetchFeatures(points: List<GeoPoint>): ArrayList<GeoPoint>? = withContext(Dispatchers.IO) {
        matchTrace(points)
    }

    suspend fun fetchRoutes(
        origin: GeoPoint,
        destination: GeoPoint,
        context: Context,
        avoidHighways: Boolean = false,
        via: GeoPoint? = null,
        preferNoHighways: Boolean = false,
        vehicleMode: VehicleMode? = null
    ): List<Route> = withContext(Dispatchers.IO) {
        // avoidHighways sets the exclusions in the request URLs, while preferNoHighways only
        // filters the parsed routes. No stops are passed, so buildRouteUrls uses its empty
        // default. URLs are tried in order, and the first that parses to at least one route wins;
        // if none does, the result is an empty list.
        for (url in buildRouteUrls(origin, destination, via, avoidHighways, context)) {
            val routesJson = fetchRoutesJson(url) ?: continue
            val routes = parseRoutes(routesJson, preferNoHighways, vehicleMode)
            if (routes.isNotEmpty()) return@withContext routes
        }
        emptyList<Route>()
    }

    /**
     * Returns the first route from fetchRoutes with no vehicle mode and no no-highway filter, or
     * null when none came back.
     */
    suspend fun fetchBestRoute(
        origin: GeoPoint,
        destination: GeoPoint,
        context: Context,
        avoidHighways: Boolean = false,
        via: GeoPoint? = null
    ): Route? = fetchRoutes(origin, destination, context, avoidHighways, via).firstOrNull()

    /**
     * Fuel station at point, for a stop made during navigation. Lookup order: the local store,
     * the in-memory place cache, a reverse lookup of the point, a Nominatim amenity search, and
     * last a Nominatim free-text search; the first hit within 25 m wins. A store hit is returned
     * as stored, without a fresh distance; other hits are saved to the store.
     */
    suspend fun findFuelStation(context: Context, point: GeoPoint): PlaceSearchResult? {
        try {
            // No radius is passed here, so how close a stored station must be is decided inside
            // FuelDatabaseHelper.
            val cached = FuelDatabaseHelper.getInstance(context).findNearbyFuelStation(point.latitude, point.longitude)
            if (cached != null) return cached
        } catch (e: Exception) {
            Log.w("OsmRoutingHelper", "Error consultando estaciones en base local: " + e.message)
        }
        // When several cached stations lie within 25 m, the map's iteration order decides which
        // one is returned.
        for (station in cacheMap.values) {
            if (station is PlaceSearchResult && isFuelStation(station)) {
                val meters = distanceTo(point, station)
                if (meters <= 25.0) return PlaceSearchResult.withDistance(station, meters)
            }
        }
        // reverseGeocodeSuspend caches its hit in cacheMap, so a later call near this spot can
        // find it in the scan above even if the store save failed.
        val looked = reverseGeocodeSuspend(point)
        if (looked != null && isFuelStation(looked)) {
            // The reverse hit is accepted without the 25 m check that the searches apply.
            return saveFuelStation(context, PlaceSearchResult.withDistance(looked, distanceTo(point, looked)))
        }
        // Nominatim search by amenity in a small box around the point
        try {
            // 0.0025 degrees is about 278 m of latitude either side; limit=3 checks at most three
            // candidates. A non-200 reply falls through to the free-text search.
            val candidates = fetchFuelCandidates(point, "amenity=fuel")
            for (candidate in candidates) {
                val meters = distanceTo(point, candidate)
                if (meters <= 25.0) return saveFuelStation(context, PlaceSearchResult.withDistance(candidate, meters))
            }
        } catch (e: Exception) {
            // falls back to the free-text search below
        }
        // Fallback: free-text Nominatim search in the same box. Here a candidate must also pass
        // isFuelStation, and a failure means no station.
        val found = try {
            // The first candidate within 25 m that also passes isFuelStation is used; if none
            // qualifies, the result is null.
            fetchFuelCandidates(point, "q=fuel").firstNotNullOfOrNull { candidate ->
                val meters = distanceTo(point, candidate)
                if (meters <= 25.0 && isFuelStation(candidate)) PlaceSearchResult.withDistance(candidate, meters) else null
            } ?: return null
        } catch (e: Exception) {
            return null
        }
        return saveFuelStation(context, found)
    }

    /**
     * Distance in metres from Location.distanceBetween, widened to Double.
     */
    private fun distanceTo(point: GeoPoint, place: PlaceSearchResult): Double {
        val distance = FloatArray(1)
        Location.distanceBetween(point.latitude, point.longitude, place.location.latitude, place.location.longitude, distance)
        return distance[0].toDouble()
    }

    /** Nominatim places for filter in a 0.0025-degree box around point; empty on a non-200 reply. */
    private fun fetchFuelCandidates(point: GeoPoint, filter: String): List<PlaceSearchResult> {
        // viewbox is west,north,east,south; bounded=1 keeps results inside the box.
        val url = "https://nominatim.openstreetmap.org/search?$filter&format=json&addressdetails=1&extratags=1&limit=3&viewbox=" +
            (point.longitude - 0.0025) + "," + (point.latitude + 0.0025) + "," +
            (point.longitude + 0.0025) + "," + (point.latitude - 0.0025) + "&bounded=1"
        // Errors are not caught here; findFuelStation wraps each call in its own try.
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.setRequestProperty("User-Agent", "FensaLin/2.0")
        connection.connectTimeout = 3500
        connection.readTimeout = 3500
        if (connection.responseCode != 200) return emptyList()
        val places = JSONArray(BufferedReader(InputStreamReader(connection.inputStream, Charsets.UTF_8), 8192).use { it.readText() })
        // Candidates are parsed with "fuel" as the query text, which affects only how
        // parseGeocodeResult picks their titles.
        return (0 until places.length()).map { parseGeocodeResult("fuel", places.getJSONObject(it)) }
    }

    /** Saves station to the local store; a failed save does not stop it from being returned. */
    private fun saveFuelStation(context: Context, station: PlaceSearchResult): PlaceSearchResult {
        try {
            FuelDatabaseHelper.getInstance(context)
                .saveFuelStation(station.title, station.brand ?: "", station.location.latitude, station.location.longitude)
        } catch (e: Exception) {
            // ignored
        }
        return station
    }

    /**
     * Aligns a recorded trace to the roads. Points closer than 2.5 m to the last kept one and
     * out-and-back spikes are dropped first; the rest goes to map matching, and when that gives
     * fewer than 2 points the thinned trace is simplified with a 2 m tolerance instead. Traces
     * under 3 points, before or after thinning, are returned as they are.
     */
    suspend fun matchToRoads(route: List<GeoPoint>): List<GeoPoint> {
        if (route.size < 3) return route
        val spaced = ArrayList<GeoPoint>(route.size)
        spaced.add(route.first())
        // Each point is measured against the last kept point, not its raw neighbour, so a slow
        // run of points each 1 m apart keeps every third point.
        for (index in 1 until route.size - 1) {
            if (spaced.last().distanceToAsDouble(route[index]) >= 2.5) spaced.add(route[index])
        }
        // The end is always tried, with a looser 1 m rule; when it is within 1 m of the last kept
        // point, that point stands in as the end.
        if (spaced.last().distanceToAsDouble(route.last()) >= 1.0) spaced.add(route.last())
        if (spaced.size < 3) return spaced
        val simplified = ArrayList<GeoPoint>(spaced.size)
        simplified.add(spaced.first())
        for (index in 1 until spaced.size - 1) {
            val previous = simplified.last()
            val current = spaced[index]
            val next = spaced[index + 1]
            val toCurrent = previous.distanceToAsDouble(current)
            val toNext = current.distanceToAsDouble(next)
            // skip spikes: a long detour out and back again
            if (toCurrent > 45.0 && toNext > 45.0 && previous.distanceToAsDouble(next) < (toCurrent + toNext) * 0.45) continue
            simplified.add(current)
        }
        simplified.add(spaced.last())
        if (simplified.size < 3) return simplified
        // Without the Mapbox token fetchFeatures returns null, and the 2 m simplification is used.
        val refined = fetchFeatures(simplified)
        return if (refined == null || refined.size < 2) simplifyByDistance(simplified, 2.0) else refined
    }

    /**
     * Picks a country code for a point from coarse lat/lon boxes, tested in order so the first
     * matching box wins. A missing center, or exactly 0,0, uses the device locale's two-letter
     * country, or "ar" when the locale has none. Example: -34.6, -58.4 falls in the first box and
     * gives "ar"; 40.4, -3.7 gives "es".
     */
    @JvmStatic
    fun countryCodeFor(center: GeoPoint?): String {
        if (center == null || (center.latitude == 0.0 && center.longitude == 0.0)) {
            return Locale.getDefault().country.lowercase().takeIf { it.isNotBlank() && it.length == 2 } ?: "ar"
        }
        val lat = center.latitude
        val lon = center.longitude
        return when {
            lat in -56.0..-21.5 && lon in -74.0..-53.0 -> "ar"
            lat in -34.0..5.3 && lon in -74.0..-34.7 -> "br"
            lat in -35.1..-30.0 && lon in -58.5..-53.0 -> "uy"
            lat in -56.0..-17.5 && lon in -76.0..-66.0 -> "cl"
            lat in 36.0..44.0 && lon in -9.5..3.5 -> "es"
            lat in 14.5..32.8 && lon in -118.5..-86.5 -> "mx"
            else -> Locale.getDefault().country.lowercase().takeIf { it.isNotBlank() && it.length == 2 } ?: "ar"
        }
    }

    fun matchTrace(trace: List<GeoPoint>): ArrayList<GeoPoint>? {
        // Map-matches the trace against the road network, letting each point snap up to 20 m.
        // Returns null for fewer than 2 points, a blank token, a non-200 reply, a code other than
        // "Ok", fewer than 2 matched points, or any exception.
        if (trace.size < 2 || mapboxToken.isBlank()) return null
        val coords = trace.joinToString(";") { "${it.longitude},${it.latitude}" }
        // One radius per coordinate, in the same order; three points give "20;20;20".
        val radiuses = trace.joinToString(";") { "20" }
        val url = "https://api.mapbox.com/matching/v5/mapbox/driving/$coords?geometries=geojson&overview=full&radiuses=$radiuses&tidy=true&access_token=$mapboxToken"
        return try {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = 4000
            conn.readTimeout = 5000
            conn.requestMethod = "GET"
            conn.setRequestProperty("User-Agent", "NavApp-Android/1.0")
            conn.setRequestProperty("Accept", "application/json")
            if (conn.responseCode == 200) {
                val body = BufferedReader(InputStreamReader(conn.inputStream, Charsets.UTF_8), 8192).use { reader -> reader.readText() }
                conn.disconnect()
                val obj = JSONObject(body)
                if (obj.optString("code") == "Ok") {
                    val matchings = obj.optJSONArray("matchings")
                    if (matchings != null && matchings.length() > 0) {
                        val matched = ArrayList<GeoPoint>()
                        // The geometry of each matching is appended in order, and a point equal to
                        // the one just added is skipped, so joins do not repeat a point.
                        for (m in 0 until matchings.length()) {
                            val coordinates = matchings.getJSONObject(m).optJSONObject("geometry")?.optJSONArray("coordinates") ?: continue
                            for (i in 0 until coordinates.length()) {
                                val pt = coordinates.getJSONArray(i)
                                val gp = GeoPoint(pt.getDouble(1), pt.getDouble(0))
                                if (matched.isEmpty() || matched.last() != gp) matched.add(gp)
                            }
                        }
                        if (matched.size >= 2) return matched
                    }
                }
                null
            } else {
                conn.disconnect()
                null
            }
        } catch (_: Exception) { null }
    }

    /**
     * Builds a display-ready place from one Nominatim JSON object: title, subtitle, full address,
     * postcode, category and details from extratags. normalizedQuery guides the title. When the
     * query has digits and the place has a road, or a query word appears in the road of a
     * road-like result, the street and number become the title.
     */
    @JvmStatic
    fun parseGeocodeResult(normalizedQuery: String, obj: JSONObject): PlaceSearchResult {
        // A missing lat or lon throws JSONException, which the callers' try blocks catch.
        val point = GeoPoint(obj.getDouble("lat"), obj.getDouble("lon"))
        val displayName = obj.optString("display_name", "")
        val osmClass = obj.optString("class", "")
        val osmType = obj.optString("type", "")
        val address = obj.optJSONObject("address")
        var name = obj.optString("name", "").trim()

        // specialName is the first non-blank among shop, amenity, tourism, leisure, building,
        // hospital and office under address; it is used as a name fallback.
        val specialName = address?.let {
            listOf(
                it.optString("shop", ""), it.optString("amenity", ""), it.optString("tourism", ""),
                it.optString("leisure", ""), it.optString("building", ""), it.optString("hospital", ""),
                it.optString("office", "")
            ).firstOrNull { value -> value.isNotBlank() }?.trim()
        } ?: ""

        val road = address?.optString("road", "")?.trim().orEmpty()
        val houseNumber = address?.optString("house_number", "")?.trim().orEmpty()
        val suburb = address?.optString("suburb", "")?.trim().orEmpty()
        val neighbourhood = address?.optString("neighbourhood", "")?.trim().orEmpty()
        // Town comes from town, village or hamlet, and city from city, municipality or county,
        // taking the first non-blank each time.
        val town = listOf(
            address?.optString("town", "")?.trim().orEmpty(),
            address?.optString("village", "")?.trim().orEmpty(),
            address?.optString("hamlet", "")?.trim().orEmpty()
        ).firstOrNull { it.isNotBlank() }.orEmpty()
        val city = listOf(
            address?.optString("city", "")?.trim().orEmpty(),
            address?.optString("municipality", "")?.trim().orEmpty(),
            address?.optString("county", "")?.trim().orEmpty()
        ).firstOrNull { it.isNotBlank() }.orEmpty()
        val state = address?.optString("state", "")?.trim().orEmpty()
        // Postcodes get a "CP " prefix unless they already start with CP; "1900" becomes "CP
        // 1900".
        val postcode = address?.optString("postcode", "")?.trim().orEmpty().let {
            if (it.isBlank()) "" else if (it.startsWith("CP", true)) it else "CP $it"
        }
        // Road and house number, or the road alone; empty when there is no road.
        val streetWithNum = if (road.isNotBlank() && houseNumber.isNotBlank()) "$road $houseNumber" else road

        // Checks de Marcas / Nombres en extratags
        val extratags = obj.optJSONObject("extratags")
        val brand = extratags?.optString("brand", "")?.trim().orEmpty()
        val operator = extratags?.optString("operator", "")?.trim().orEmpty()
        val network = extratags?.optString("network", "")?.trim().orEmpty()
        val branch = extratags?.optString("branch", "")?.trim().orEmpty()

        // Names that only say what kind of place it is. Such names are replaced below by the
        // brand, operator, network, or a kind-plus-road label.
        val genericTypes = setOf(
            "supermercado", "supermarket", "autoservicio", "almacen", "almacén", "mercado",
            "farmacia", "botica", "pharmacy", "cajero", "cajero automatico",
            "cajero automático", "atm", "banco", "bank", "estacion de servicio", "estación de servicio",
            "gas station", "fuel", "combustible", "gasolinera", "gnc", "taller", "taller mecanico",
            "taller mecánico", "gomeria", "gomería", "cafe", "café", "cafeteria", "cafetería",
            "bar", "estacionamiento", "parking", "garage", "cochera"
        )
        // A name that is just a number, optionally followed by one letter, e.g. "1234" or "12B".
        val numericName = Regex("^[0-9]+[a-zA-Z]?$")

        // Outer test: no usable brand, meaning blank or equal to the road. With a real brand, the
        // name becomes the brand, plus the branch in parentheses when one is given.
        if (brand.isBlank() || brand.equals(road, true)) {
            // A specific name is kept unless it is only a number. A blank name is filled, in this
            // order, from brand, a non-government operator, an ATM network as "Cajero <network>",
            // a Spanish label for the OSM type, or specialName.
            if (name.lowercase(Locale.ROOT) !in genericTypes) {
                if (name.isBlank()) {
                    if (brand.isNotBlank()) {
                        name = brand
                    } else if (operator.isNotBlank() && !operator.contains("gobierno", true)) {
                        name = operator
                    } else if (network.isNotBlank()) {
                        name = "Cajero $network"
                    } else if (specialName.isBlank()) {
                        // Example: type "pharmacy" on road "Calle 7" gives "Farmacia (Calle 7)".
                        if (osmType in listOf("pharmacy", "fuel", "atm", "bank", "cafe", "parking", "supermarket", "convenience", "car_repair", "motorcycle_repair", "tyres")) {
                            name = when (osmType) {
                                "pharmacy" -> "Farmacia"
                                "supermarket" -> "Supermercado"
                                "convenience" -> "Autoservicio"
                                "motorcycle_repair" -> "Taller mecánico"
                                "parking" -> "Estacionamiento"
                                "atm" -> "Cajero automático"
                                "bank" -> "Banco"
                                "cafe" -> "Cafetería"
                                "fuel" -> "Estación de servicio"
                                "tyres" -> "Gomería"
                                "car_repair" -> "Taller mecánico"
                                else -> osmType.replaceFirstChar { it.uppercase() }
                            }
                            if (road.isNotBlank()) name = "$name ($road)"
                        } else if (osmClass in listOf("amenity", "shop")) {
                            if (osmType.isNotBlank()) {
                                name = osmType.replace("_", " ").replaceFirstChar { it.uppercase() }
                                if (road.isNotBlank()) name = "$name ($road)"
                            } else {
                                name = ""
                            }
                        } else {
                            name = ""
                        }
                    } else {
                        name = specialName
                    }
                } else if (name.matches(numericName)) {
                    // Un número suelto no sirve como nombre
                    name = if (specialName.isBlank() || specialName.matches(numericName)) "" else specialName
                }
            } else if (brand.isNotBlank()) {
                // Here the name is only a kind of place, such as "farmacia". It is replaced by the
                // brand; otherwise, when the operator is missing or governmental, by "Cajero
                // <network>" or the capitalised name plus road; otherwise by the operator.
                name = brand
            } else if (operator.isBlank() || operator.contains("gobierno", true)) {
                if (network.isNotBlank()) name = "Cajero $network"
                else if (road.isNotBlank()) {
                    name = name.replaceFirstChar { it.uppercase() }
                    name = "$name ($road)"
                }
            } else {
                name = operator
            }
        } else {
            // Example: brand "Norte" with branch "Centro" gives "Norte (Centro)".
            name = if (branch.isNotBlank()) "$brand ($branch)" else brand
        }

        val normalizedLower = normalizedQuery.lowercase(Locale.ROOT)
        val hasNumberInQuery = normalizedLower.any { it.isDigit() }
        val streetLower = road.lowercase(Locale.ROOT)
        // Only query words of three or more characters count as tokens, so "av" or "7" never match
        // a road on their own.
        val tokens = normalizedLower.split(Regex("\\s+")).filter { it.length >= 3 }
        // True when the result has a road and either any one token appears in it or the query
        // starts with "av", "calle" or "ruta".
        val tokensAllInStreet = streetLower.isNotBlank() && (tokens.any { t -> streetLower.contains(t) } || normalizedLower.startsWith("av") || normalizedLower.startsWith("calle") || normalizedLower.startsWith("ruta"))
        // Road-like means a highway, road or place class, or one of the listed street, house and
        // road types.
        val isRoadType = osmClass in listOf("highway", "road", "place") || osmType in listOf("house", "street", "residential", "secondary", "primary", "tertiary", "service", "living_street", "trunk")

        val namedetails = obj.optJSONObject("namedetails")
        // Uses alt_name from namedetails. When it is missing or equal to the road, the first comma
        // part of the query without numbers is used instead, provided its core (without a leading
        // calle, av and the like) has three or more characters and is not already in the road
        // name.
        var altName = namedetails?.optString("alt_name", "")?.trim().orEmpty()
        val firstPart = normalizedQuery.split(",").firstOrNull()?.trim().orEmpty()
        val withoutNumbers = firstPart.replace(Regex("\\b\\d+\\b"), "").trim()
        val strippedPart = withoutNumbers
            .replace(Regex("(?i)^\\s*(calle|av|avenida|pasaje|pje|diagonal|bv|boulevard)\\.?\\s+"), "").trim()

        if (altName.isBlank() || altName.equals(road, true)) {
            // Example: query "Av. Siete 1234" on road "Avenida 7" gives withoutNumbers "Av. Siete"
            // and strippedPart "Siete", which is not in the road, so a road-like result can be
            // titled "Avenida 7 1234 (Av. Siete)".
            altName = if (strippedPart.length >= 3 && road.isNotBlank() && !road.contains(strippedPart, true)) {
                withoutNumbers
            } else ""
        }

        val firstDisplayPart = displayName.split(",").firstOrNull()?.trim() ?: displayName
        // Street results are titled by street and number. Other results use their own name unless
        // it only repeats the road, falling back to the first part of display_name.
        val isStreetResult = (hasNumberInQuery && streetWithNum.isNotBlank()) || (tokensAllInStreet && isRoadType)
        val title = when {
            isStreetResult -> if (streetWithNum.isNotBlank()) streetWithNum else if (name.isNotBlank()) name else firstDisplayPart
            name.isBlank() || name.equals(streetWithNum, true) || name.equals(road, true) ->
                if (streetWithNum.isNotBlank()) streetWithNum else if (name.isBlank()) firstDisplayPart else name
            else -> name
        }

        val titleWithAlt = if (altName.isNotBlank() && isRoadType && !title.contains(altName, true)) {
            "$title ($altName)"
        } else title

        val subtitleList = mutableListOf<String>()
        // The category is the OSM type, else the class. Street results and unnamed road-like
        // results become "street", which scoreGeocodeMatch boosts.
        var finalCategory = if (osmType.isNotBlank()) osmType else if (osmClass.isBlank()) "" else osmClass
        val hasOwnName = name.isNotBlank() && !name.equals(streetWithNum, true) && !name.equals(road, true)
        if (isStreetResult) {
            if (hasOwnName) subtitleList.add(name)
            finalCategory = "street"
        } else if (hasOwnName) {
            if (streetWithNum.isNotBlank()) subtitleList.add(streetWithNum)
        } else if (isRoadType) {
            finalCategory = "street"
        }

        val area = if (neighbourhood.isNotBlank()) neighbourhood else if (suburb.isNotBlank()) suburb else ""
        // Area, town, city, postcode and state are added in that order. Each is skipped when
        // empty, already in the title or already listed; city is also skipped when equal to town,
        // and state when equal to city or town.
        if (area.isNotBlank() && area != titleWithAlt && !titleWithAlt.contains(area, true) && !subtitleList.contains(area)) {
            subtitleList.add(area)
        }
        if (town.isNotBlank() && town != titleWithAlt && !titleWithAlt.contains(town, true) && !subtitleList.contains(town)) {
            subtitleList.add(town)
        }
        if (city.isNotBlank() && city != titleWithAlt && city != town && !titleWithAlt.contains(city, true) && !subtitleList.contains(city)) {
            subtitleList.add(city)
        }
        if (postcode.isNotBlank() && !subtitleList.contains(postcode)) {
            subtitleList.add(postcode)
        }
        if (state.isNotBlank() && state != city && state != town && !subtitleList.contains(state)) {
            subtitleList.add(state)
        }

        val subtitle = if (subtitleList.isNotEmpty()) {
            subtitleList.joinToString(", ")
        } else {
            // When nothing was collected, the subtitle is up to three parts of display_name after
            // its first part.
            displayName.split(",").drop(1).take(3).joinToString(", ") { it.trim() }
        }

        // fullAddress stays as display_name only when the title is blank.
        var fullAddress = displayName
        if (titleWithAlt.isNotBlank() && subtitle.isNotBlank()) {
            fullAddress = "$titleWithAlt, $subtitle"
        } else if (titleWithAlt.isNotBlank()) {
            fullAddress = titleWithAlt
        }

        // Opening hours, phone and website come from extratags, trying the contact: key second for
        // phone and website; blank values become null.
        return PlaceSearchResult(
            titleWithAlt,
            point,
            subtitle,
            fullAddress,
            postcode,
            finalCategory,
            extratags?.optString("opening_hours")?.trim()?.takeIf { it.isNotBlank() },
            listOf(extratags?.optString("phone"), extratags?.optString("contact:phone")).firstOrNull { !it.isNullOrBlank() }?.trim(),
            listOf(extratags?.optString("website"), extratags?.optString("contact:website")).firstOrNull { !it.isNullOrBlank() }?.trim(),
            brand.takeIf { it.isNotBlank() },
            address?.optString("country_code", "")?.trim()?.lowercase(Locale.ROOT).orEmpty(),
            null
        )
    }

    /**
     * Scores a hit against the query. The title containing the whole query adds 100, plus 50 if it
     * starts with it (directly or after av, avenida or calle). Each token adds 30 when in the
     * title and 10 when in the subtitle. No token in the title costs 40, and some categories add
     * 15. Example: "corrientes 1234" against title "Av. Corrientes 1234" in category street scores
     * 100 + 60 + 15 = 175.
     */
    fun scoreGeocodeMatch(item: PlaceSearchResult, query: String): Int {
        val q = query.lowercase(Locale.ROOT)
        val t = item.title.lowercase(Locale.ROOT)
        val s = item.subtitle.lowercase(Locale.ROOT)
        // A query made only of short words has no tokens, so it gets neither token points nor the
        // penalty.
        val tokens = q.split(Regex("\\s+")).filter { it.length >= 3 }
        var score = 0
        if (t.contains(q)) {
            score += 100
            if (t.startsWith(q) || t.startsWith("av $q") || t.startsWith("avenida $q") || t.startsWith("calle $q")) {
                score += 50
            }
        }
        for (token in tokens) {
            if (t.contains(token)) score += 30
            if (s.contains(token)) score += 10
        }
        // Mall, supermarket, hospital, fuel, gas_station and street categories get the boost, so
        // street results from parseGeocodeResult rank above otherwise equal hits.
        val isMall = item.category in listOf("mall", "supermarket", "hospital", "fuel", "gas_station", "street")
        if (tokens.isNotEmpty() && tokens.none { t.contains(it) }) {
            score -= 40
        }
        return if (isMall) score + 15 else score
    }
}
