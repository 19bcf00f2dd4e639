/*
 * Fetches a seven-day forecast from the Open-Meteo API for one coordinate pair and turns it into a
 * single WeatherState. load() reads the current block into a solar phase, a precipitation type and
 * a weather type. It scans the next two hourly slots for rain, then builds one DailyForecastDay
 * per daily entry, with today's entry overridden by live conditions. Finally it resolves a
 * locality, writes the result into the shared WeatherCache fields and, when a Context is present,
 * persists it. A non-200 reply or a missing current block returns null before the cache is
 * written, and any exception is swallowed as null.
 */
package unnamed

import android.content.Context
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds one request's inputs. timeMillis is used for the dawn and dusk windows and is recorded as
 * the update time, while several other checks read the device clock directly.
 */
class WeatherLoader(
    private val latitude: Double,
    private val longitude: Double,
    private val timeMillis: Long,
    private val context: Context?,
    private val forceRefresh: Boolean
) {

    /**
     * Suspends only for reverse geocoding, which is moved to Dispatchers.IO; the HTTP request and
     * parsing run on the caller's dispatcher.
     */
    suspend fun load(): WeatherState? {
        return try {
            // Locale.US keeps a decimal point in %.4f, so a coordinate such as -34.6037 is never
            // written with a comma under other default locales.
            val query = String.format(
                Locale.US,
                "https://api.open-meteo.com/v1/forecast?latitude=%.4f&longitude=%.4f&current=temperature_2m,precipitation,weather_code,is_day,cloud_cover&hourly=precipitation_probability,precipitation,weather_code&daily=weather_code,temperature_2m_max,temperature_2m_min,precipitation_probability_max,precipitation_sum,sunrise,sunset&forecast_days=7&timezone=auto",
                latitude, longitude
            )
            val url = URL(query)
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            // Both timeouts are 3.5 seconds; an expired timeout throws and ends in the outer
            // catch, which returns null.
            conn.connectTimeout = 3500
            conn.readTimeout = 3500
            conn.setRequestProperty("User-Agent", "FensaLin-Android/2.28")
            conn.setRequestProperty("Accept", "application/json")

            val text = try {
                // The early return still passes through finally, so the connection is disconnected
                // on non-200 replies too.
                if (conn.responseCode != 200) return null

                BufferedReader(InputStreamReader(conn.inputStream, StandardCharsets.UTF_8), 8192)
                    .use { it.readText() }
            } finally {
                conn.disconnect()
            }

            val obj = JSONObject(text)
            val current = obj.optJSONObject("current") ?: return null

            val precipitation = current.optDouble("precipitation", 0.0)
            val wCode = current.optInt("weather_code", 0)
            val cloudCover = current.optInt("cloud_cover", 0)
            // A missing temperature defaults to 18; Math.round rounds half up, so 17.5 becomes 18
            // and -2.5 becomes -2.
            val temp = Math.round(current.optDouble("temperature_2m", 18.0)).toInt()
            val hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            // When is_day is absent, the device hour decides: hours 6 through 19 count as day, so
            // 20:00 is already night.
            val isDay = current.optInt("is_day", if (hours < 20 && hours >= 6) 1 else 0) == 1

            // Either a precipitation code or at least 0.1 mm of current precipitation marks it as
            // raining.
            val isRaining = WeatherCache.isPrecipitationCode(wCode) || precipitation >= 0.1
            val rainState = if (isRaining) "rain" else "clear"

            val daily = obj.optJSONObject("daily")
            val sunriseStr = daily?.optJSONArray("sunrise")?.optString(0)
            val sunsetStr = daily?.optJSONArray("sunset")?.optString(0)
            val sunriseTs = WeatherCache.parseDateTime(sunriseStr)
            val sunsetTs = WeatherCache.parseDateTime(sunsetStr)

            // Code 3, or code 2 with at least 75% cloud cover, selects CLOUDY, but only after the
            // dawn, dusk and night branches have been ruled out.
            val isNightCode = wCode == 3 || (wCode == 2 && cloudCover >= 75)

            // Dawn spans 35 min before to 45 min after sunrise; dusk 45 min before to 35 min after sunset.
            val solarPhase: SolarPhase = if (sunriseTs != null && sunsetTs != null) {
                when {
                    // Example: a sunrise at 06:30 gives a dawn window of 05:55 to 07:15 inclusive.
                    // Dawn and dusk are tested before is_day, so they win even when the API
                    // reports night.
                    timeMillis in (sunriseTs - 35 * 60_000L)..(sunriseTs + 45 * 60_000L) -> SolarPhase.DAWN
                    timeMillis in (sunsetTs - 45 * 60_000L)..(sunsetTs + 35 * 60_000L) -> SolarPhase.DUSK
                    !isDay -> SolarPhase.NIGHT
                    isNightCode -> SolarPhase.CLOUDY
                    else -> SolarPhase.DAY
                }
            } else {
                // Without sunrise/sunset, fall back to fixed minutes of the day.
                val cal = Calendar.getInstance()
                // Minutes since local midnight: 345 to 440 is 05:45 to 07:20, and 1120 to 1215 is
                // 18:40 to 20:15. Outside 05:45 to 20:15 the phase is night regardless of is_day.
                val mins = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)
                when {
                    mins in 345 until 441 -> SolarPhase.DAWN
                    mins in 1120 until 1216 -> SolarPhase.DUSK
                    !isDay || mins >= 1216 || mins < 345 -> SolarPhase.NIGHT
                    isNightCode -> SolarPhase.CLOUDY
                    else -> SolarPhase.DAY
                }
            }

            val precipType = when {
                // Storm codes are checked before isRaining, so a storm is never reported as plain
                // rain; fog applies only when it is not raining.
                wCode in listOf(95, 96, 99) -> PrecipitationType.STORM
                isRaining -> PrecipitationType.RAIN
                wCode in listOf(45, 48) -> PrecipitationType.FOG
                else -> PrecipitationType.NONE
            }

            val conditionPhrase = WeatherCache.buildConditionPhrase(solarPhase, precipType)

            // Only the NONE case consults the solar phase; every precipitation type maps directly
            // to its weather type.
            val weatherType = when (precipType) {
                PrecipitationType.NONE -> when (solarPhase) {
                    SolarPhase.DAWN -> WeatherType.DAWN
                    SolarPhase.DUSK -> WeatherType.DUSK
                    SolarPhase.NIGHT -> WeatherType.NIGHT
                    SolarPhase.CLOUDY -> WeatherType.CLOUDY
                    SolarPhase.DAY -> WeatherType.SUNNY
                }
                PrecipitationType.RAIN -> WeatherType.RAIN
                PrecipitationType.STORM -> WeatherType.STORM
                PrecipitationType.FOG -> WeatherType.FOG
            }

            var peakRainProb = 0
            var hasRainInNextTwoHours = false
            var peakRainAmount = 0.0
            var peakWeatherCode = 0

            // Scan the two hours after the current one for likely rain.
            obj.optJSONObject("hourly")?.let { hourly ->
                val times = hourly.optJSONArray("time")
                val probs = hourly.optJSONArray("precipitation_probability")
                val precipsHr = hourly.optJSONArray("precipitation")
                val codesHr = hourly.optJSONArray("weather_code")
                if (times != null && probs != null) {
                    // The current hour comes from the device clock and is matched by substring
                    // against the hourly time entries. If nothing matches, the scan is skipped and
                    // the peak values stay at zero and false.
                    val nowHourFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:00", Locale.US)
                    val currentHourStr = nowHourFormat.format(Calendar.getInstance().time)
                    var startIdx = -1
                    for (i in 0 until times.length()) {
                        if (times.optString(i).contains(currentHourStr)) {
                            startIdx = i
                            break
                        }
                    }
                    if (startIdx != -1) {
                        // Checks the two slots after the current hour (offsets 1 and 2). A slot
                        // counts when its probability is at least 50% or its amount is at least
                        // 0.2 mm; for example, 40% with 0.3 mm qualifies. Peaks are taken only
                        // from qualifying slots.
                        for (i in 1 until 3) {
                            val futIdx = startIdx + i
                            if (futIdx < probs.length()) {
                                val p = probs.optInt(futIdx, 0)
                                val rAmount = precipsHr?.optDouble(futIdx, 0.0) ?: 0.0
                                val wCodeHr = codesHr?.optInt(futIdx, 0) ?: 0
                                if (p >= 50 || rAmount >= 0.2) {
                                    hasRainInNextTwoHours = true
                                    if (p > peakRainProb) peakRainProb = p
                                    if (rAmount > peakRainAmount) peakRainAmount = rAmount
                                    if (wCodeHr > peakWeatherCode) peakWeatherCode = wCodeHr
                                }
                            }
                        }
                    }
                }
            }

            val list = ArrayList<DailyForecastDay>()
            val daysArray = daily?.optJSONArray("time")
            val codesArray = daily?.optJSONArray("weather_code")
            val maxTemps = daily?.optJSONArray("temperature_2m_max")
            val minTemps = daily?.optJSONArray("temperature_2m_min")
            val rainProbs = daily?.optJSONArray("precipitation_probability_max")
            val rainSums = daily?.optJSONArray("precipitation_sum")
            // Without both the daily time and weather_code arrays, the forecast list stays empty.
            if (daysArray != null && codesArray != null) {
                val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().time)
                val sdfDayName = SimpleDateFormat("EEE d", if (WeatherCache.isEnglish()) Locale.US else Locale("es", "AR"))
                val sdfIsoDate = SimpleDateFormat("yyyy-MM-dd", Locale.US)

                for (i in 0 until daysArray.length()) {
                    val dateStr = daysArray.optString(i)
                    val dayCode = codesArray.optInt(i, 0)
                    // A missing max or min falls back to the current temperature and five degrees
                    // below it, so a temperature of 18 gives 18 and 13.
                    val maxT = Math.round(maxTemps?.optDouble(i, temp.toDouble()) ?: temp.toDouble()).toInt()
                    val minT = Math.round(minTemps?.optDouble(i, (temp - 5.0).toDouble()) ?: (temp - 5.0).toDouble()).toInt()
                    val rainProbVal = rainProbs?.optInt(i, 0) ?: 0
                    val rainSumVal = rainSums?.optDouble(i, 0.0) ?: 0.0

                    var formattedDayName = dateStr
                    // If parsing or formatting fails, the raw ISO date remains as the label.
                    try {
                        if (dateStr == todayStr) {
                            formattedDayName = if (WeatherCache.isEnglish()) "Today" else "Hoy"
                        } else {
                            val dtParsed = sdfIsoDate.parse(dateStr)
                            if (dtParsed != null) {
                                val rawDayName = sdfDayName.format(dtParsed)
                                // Only a lower-case first character is changed, using es-AR
                                // title-casing.
                                formattedDayName = rawDayName.replaceFirstChar {
                                    if (it.isLowerCase()) it.titlecase(Locale("es", "AR")) else it.toString()
                                }
                            }
                        }
                    } catch (ignored: Exception) {}

                    // The first entry counts as today even when its date differs from the device
                    // date.
                    val isToday = dateStr == todayStr || i == 0
                    val isCloudApparent = rainProbVal >= 35

                    val isRainyCode = WeatherCache.isPrecipitationCode(dayCode)
                    val corrDesc: String
                    val corrType: WeatherType
                    var corrRain = rainProbVal
                    // Today's entry reflects live conditions. If it is raining now, it reports the
                    // peak upcoming probability, or 100 when no slot qualified. If rain is
                    // expected within two hours, it reports that peak. Otherwise the probability
                    // is forced to 0.
                    if (isToday) {
                        if (isRaining) {
                            corrDesc = WeatherCache.describeWeatherCode(wCode)
                            corrType = weatherType
                            corrRain = if (peakRainProb > 0) peakRainProb else 100
                        } else if (hasRainInNextTwoHours) {
                            corrDesc = if (WeatherCache.isEnglish()) "Rain expected" else "Lluvia prevista"
                            corrType = WeatherType.RAIN
                            corrRain = peakRainProb
                        } else {
                            corrDesc = WeatherCache.describeWeatherCode(wCode)
                            corrType = weatherType
                            corrRain = 0
                        }
                    } else if (isRainyCode && !isCloudApparent) {
                        corrDesc = if (WeatherCache.isEnglish()) "Cloudy" else "Nublado"
                        corrType = WeatherType.CLOUDY
                    } else {
                        // Any code not listed here falls to CLOUDY.
                        corrType = when (dayCode) {
                            0, 1 -> WeatherType.SUNNY
                            2, 3 -> WeatherType.CLOUDY
                            45, 48 -> WeatherType.FOG
                            51, 53, 61, 63, 55, 56, 57, 65, 66, 67, 80, 81, 82 -> WeatherType.RAIN
                            95, 96, 99 -> WeatherType.STORM
                            else -> WeatherType.CLOUDY
                        }
                        corrDesc = WeatherCache.describeWeatherCode(dayCode)
                    }
                    // Today's entry carries the current weather code rather than the daily one,
                    // matching its live description.
                    val corrCode = if (isToday) wCode else dayCode

                    list.add(
                        DailyForecastDay(
                            dateStr,
                            formattedDayName,
                            corrCode,
                            corrType,
                            maxT,
                            minT,
                            corrRain,
                            rainSumVal,
                            corrDesc
                        )
                    )
                }
            }

            // Built only after the list is complete, because it receives the finished forecast
            // days.
            val rainSummary = WeatherCache.buildRainPhrase(list, isRaining, hasRainInNextTwoHours)

            var resolvedLocality = WeatherCache.locality
            val ctxForGeo = context
            // Reverse geocoding runs only when a Context exists and either no locality is cached
            // or a refresh is forced. A blank result keeps the previous value, which may be null.
            if (ctxForGeo != null && (resolvedLocality.isNullOrBlank() || forceRefresh)) {
                val fetchedLocality = withContext(Dispatchers.IO) {
                    reverseGeocodeLocality(latitude, longitude, ctxForGeo)
                }
                if (!fetchedLocality.isNullOrBlank()) {
                    WeatherCache.locality = fetchedLocality
                    resolvedLocality = fetchedLocality
                }
            }

            val newState = WeatherState(
                isRaining,
                precipitation,
                wCode,
                rainState,
                temp,
                weatherType,
                conditionPhrase,
                solarPhase,
                precipType,
                hasRainInNextTwoHours,
                peakRainProb,
                list,
                rainSummary,
                resolvedLocality
            )

            // The shared cache fields are written only after all parsing has succeeded. They are
            // set even without a Context, while disk persistence and phrase rebuilding need one.
            WeatherCache.currentWeather = newState
            WeatherCache.lastUpdateMillis = timeMillis
            WeatherCache.latitude = latitude
            WeatherCache.longitude = longitude

            ctxForGeo?.let { ctx ->
                WeatherCache.saveWeatherCache(ctx, newState, latitude, longitude, timeMillis)

                try {
                    // A failure while rebuilding phrases is ignored, so the state that was already
                    // saved is still returned.
                    WeatherCache.rebuildPhrases()
                } catch (ignored: Exception) {}
            }

            newState
        } catch (ex: Exception) {
            ex.message
            // Every exception, including timeouts and JSON errors, ends here and is reported to
            // the caller as null.
            null
        }
    }
}
