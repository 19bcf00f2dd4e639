/*
 * Holds the last known weather in static volatile fields, saves it to SharedPreferences and builds
 * Spanish or English text from it. loadCache restores the fields once per process from the
 * "prefs_weather_cache" file. saveWeatherCache writes the same keys, storing the daily forecast as
 * a JSON string made by dailyForecastToJson and read back by parseDailyForecast. refreshWeather
 * runs a CachedRainForecastLoader on the IO dispatcher, and isCacheFresh compares lastUpdateMillis
 * with a 15-minute window. Each phrase builder checks isEnglish on every call, and rebuildPhrases
 * regenerates both phrases from currentWeather.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WeatherCache {

    /**
     * Set to true by the first loadCache call, before any preference is read, so later calls
     * return at once even if that first read threw.
     */
    public static volatile boolean loaded = false;

    /**
     * Starting state until loadCache or another writer replaces it: no rain, 18 degrees, a clear
     * night, an empty daily forecast and no locality. The two phrases match the Spanish NIGHT and
     * no-rain texts of the builders below.
     */
    public static volatile WeatherState currentWeather = new WeatherState(false, 0.0, 0, "clear", 18,
            WeatherType.NIGHT, "Noche despejada • Manejar con precaución", SolarPhase.NIGHT,
            PrecipitationType.NONE, false, 0, CollectionsKt.emptyList(), "Sin lluvias previstas esta semana", "");

    /**
     * Zero means no update has been recorded; isCacheFresh treats it as stale.
     */
    public static volatile long lastUpdateMillis = 0L;

    /**
     * Restored by loadCache from values saved as float, so only about seven significant digits
     * survive a save and load.
     */
    public static volatile double latitude = 0.0;

    public static volatile double longitude = 0.0;

    public static volatile String locality = "";

    /**
     * Fifteen minutes in milliseconds: 15 × 60 × 1000 = 900000.
     */
    public static final long CACHE_MAX_AGE_MS = 15L * 60 * 1000;

    /**
     * Example: an update 10 minutes ago gives 600000, which is below 900000, so the cache is
     * fresh; at 15 minutes or more it is stale.
     */
    public static boolean isCacheFresh() {
        long now = System.currentTimeMillis();
        // An unset timestamp must count as stale; otherwise now - 0 would be compared against the
        // window.
        if (lastUpdateMillis != 0L) {
            return now - lastUpdateMillis < CACHE_MAX_AGE_MS;
        }
        return false;
    }

    /**
     * Weather for the point, from the cache when it is fresh and near, else fetched (see
     * CachedRainForecastLoader), on Dispatchers.IO. A suspend function written in Java: Kotlin
     * callers pass their continuation through suspendCoroutineUninterceptedOrReturn.
     */
    public static Object refreshWeather(double lat, double lon, Context context, boolean fetchForecast,
            Continuation<? super WeatherState> continuation) {
        // The lambda's second parameter is the continuation withContext passes to the block, so
        // load runs and resumes on the IO dispatcher while the caller's continuation receives the
        // WeatherState.
        return BuildersKt.<WeatherState>withContext(Dispatchers.getIO(),
                (scope, cont) -> new CachedRainForecastLoader(lat, lon, fetchForecast, context).load(cont), continuation);
    }

    /** True while the cached weather is fresh (isCacheFresh), so a new lookup can wait. */
    public static boolean shouldSkipUpdate() {
        // It adds no rule of its own, so changing CACHE_MAX_AGE_MS changes both methods.
        return isCacheFresh();
    }

    /**
     * Maps each listed code, or group of codes, to one label in the current language. Any code not
     * listed, including negatives, falls through to "Overcast" or "Cielo cubierto".
     */
    public static String describeWeatherCode(int code) {
        boolean isEnglish = isEnglish();

        if (code == 0) {
            if (isEnglish) {
                return "Clear";
            }
            return "Despejado";
        } else if (code == 1) {
            if (isEnglish) {
                return "Mostly clear";
            }
            return "Mayormente despejado";
        } else if (code == 2) {
            if (isEnglish) {
                return "Partly cloudy";
            }
            return "Parcialmente nublado";
        } else if (code == 3) {
            if (isEnglish) {
                return "Cloudy";
            }
            return "Nublado";
        } else if (code == 45 || code == 48) {
            if (isEnglish) {
                return "Fog";
            }
            return "Niebla";
        } else if (code == 51 || code == 53 || code == 55) {
            if (isEnglish) {
                return "Drizzle";
            }
            return "Llovizna";
        } else if (code == 56 || code == 57) {
            if (isEnglish) {
                return "Freezing drizzle";
            }
            return "Llovizna helada";
        } else if (code == 61 || code == 63 || code == 65) {
            if (isEnglish) {
                return "Rain";
            }
            return "Lluvia";
        } else if (code == 66 || code == 67) {
            if (isEnglish) {
                return "Freezing rain";
            }
            return "Lluvia helada";
        } else if (code == 80 || code == 81 || code == 82) {
            if (isEnglish) {
                return "Rain showers";
            }
            return "Chaparrones";
        } else if (code == 95) {
            if (isEnglish) {
                return "Thunderstorm";
            }
            return "Tormenta eléctrica";
        } else if (code == 96 || code == 99) {
            if (isEnglish) {
                return "Thunderstorm with hail";
            }
            return "Tormenta con granizo";
        }

        if (isEnglish) {
            return "Overcast";
        }
        return "Cielo cubierto";
    }

    /**
     * Returns an empty list when json is null or blank. Otherwise it returns a new list, which may
     * be empty. A malformed entry ends parsing, and the days added before it are kept.
     */
    public static List parseDailyForecast(String json) {
        // A blank string, such as "  ", returns the shared empty list and never reaches JSONArray.
        if (json != null && !StringsKt.isBlank(json)) {
            ArrayList result = new ArrayList();
            try {
                JSONArray array = new JSONArray(json);
                int length = array.length();
                for (int i = 0; i < length; i = i + 1) {
                    // getJSONObject throws when an entry is not an object; the outer catch then
                    // keeps the days already added.
                    JSONObject obj = array.getJSONObject(i);
                    // A missing "cond" key, or a name that is not a WeatherType constant, leaves
                    // the day as SUNNY. valueOf throws for an unknown name, and the empty catch
                    // keeps the default.
                    WeatherType cond = WeatherType.SUNNY;
                    try {
                        String condName = obj.optString("cond", "SUNNY");
                        cond = WeatherType.valueOf(condName);
                    } catch (Exception unused) {
                    }

                    // A missing "date" or "label" yields the empty string from optString, a
                    // missing number yields 0, and a missing "desc" yields "Despejado". So sparse
                    // entries still produce a day instead of ending the parse.
                    result.add(new DailyForecastDay(
                            Objects.requireNonNull(obj.optString("date")),
                            Objects.requireNonNull(obj.optString("label")),
                            obj.optInt("code"),
                            cond,
                            obj.optInt("max"),
                            obj.optInt("min"),
                            obj.optInt("prob"),
                            obj.optDouble("precip", 0.0),
                            Objects.requireNonNull(obj.optString("desc", "Despejado"))
                    ));
                }
            } catch (Exception ignored) {
            }
            return result;
        }

        return CollectionsKt.emptyList();
    }

    /**
     * Chooses by precipitation type first, then by solar phase. FOG ignores the phase, and NONE,
     * RAIN and STORM each have one phrase for each of the five phases.
     */
    public static String buildConditionPhrase(SolarPhase phase, PrecipitationType precipType) {
        boolean isEnglish = isEnglish();

        if (precipType == PrecipitationType.NONE) {
            if (phase == SolarPhase.DAWN) {
                if (isEnglish) return "Dawn • Watch out for direct sun glare";
                return "Amanecer • Cuidado con el sol de frente";
            } else if (phase == SolarPhase.DAY) {
                if (isEnglish) return "Dry asphalt • Ideal riding conditions";
                return "Asfalto seco • Condiciones ideales para rodar";
            } else if (phase == SolarPhase.DUSK) {
                if (isEnglish) return "Dusk • Sunset ahead, enjoy the ride";
                return "Atardecer • Caída del sol, disfrutá el viaje";
            } else if (phase == SolarPhase.NIGHT) {
                if (isEnglish) return "Clear night • Ride with caution";
                return "Noche despejada • Manejar con precaución";
            } else if (phase == SolarPhase.CLOUDY) {
                if (isEnglish) return "Cloudy sky • Good road visibility";
                return "Cielo nublado • Buena visibilidad en ruta";
            }
        } else if (precipType == PrecipitationType.RAIN) {
            if (phase == SolarPhase.DAY) {
                if (isEnglish) return "Wet asphalt • Brake early";
                return "Asfalto mojado • Frenar con anticipación";
            } else if (phase == SolarPhase.DAWN) {
                if (isEnglish) return "Rainy dawn • Cold and wet asphalt";
                return "Amanecer con lluvia • Asfalto frío y mojado";
            } else if (phase == SolarPhase.DUSK) {
                if (isEnglish) return "Rainy dusk • Brake with extra distance";
                return "Atardecer con lluvia • Frenar con distancia";
            } else if (phase == SolarPhase.NIGHT) {
                if (isEnglish) return "Night rain • Watch for visor glare";
                return "Lluvia nocturna • Ojo con reflejos en el visor";
            } else if (phase == SolarPhase.CLOUDY) {
                if (isEnglish) return "Rain and overcast • Watch for puddles";
                return "Lluvia y cielo cubierto • Cuidado con charcos";
            }
        } else if (precipType == PrecipitationType.STORM) {
            if (phase == SolarPhase.DAY) {
                if (isEnglish) return "Storm • Slippery road, slow down";
                return "Tormenta • Calzada resbaladiza, bajá la velocidad";
            } else if (phase == SolarPhase.DAWN) {
                if (isEnglish) return "Storm at dawn • Slippery road";
                return "Tormenta al amanecer • Calzada resbaladiza";
            } else if (phase == SolarPhase.DUSK) {
                if (isEnglish) return "Storm at dusk • Extreme caution";
                return "Tormenta al atardecer • Máxima precaución";
            } else if (phase == SolarPhase.NIGHT) {
                if (isEnglish) return "Night storm • Reduce speed";
                return "Tormenta nocturna • Reducir velocidad";
            } else if (phase == SolarPhase.CLOUDY) {
                if (isEnglish) return "Storm and overcast • Brake early";
                return "Tormenta y cielo cubierto • Frenar con distancia";
            }
        } else if (precipType == PrecipitationType.FOG) {
            if (isEnglish) return "Fog • Low visibility, ride slowly";
            return "Niebla • Baja visibilidad, circular despacio";
        }

        // Reached only when the type or phase matches none of the branches above, for example a
        // null argument.
        Checks.unreachable();
        return null;
    }

    /**
     * Priority is rain now, then rain expected soon, then the first day in list order that is not
     * today and has a probability of 40 or more. A day at 39 is passed over.
     */
    public static String buildRainPhrase(List forecast, boolean isRaining, boolean expectSoon) {
        boolean isEnglish = isEnglish();

        if (isRaining) {
            if (isEnglish) return "Raining now • Ride with caution";
            return "Lloviendo ahora • Manejar con precaución";
        }

        if (expectSoon) {
            if (isEnglish) return "Rain is likely in the next few hours";
            return "Es probable que llueva en las próximas horas";
        }

        Iterator it = forecast.iterator();
        while (it.hasNext()) {
            DailyForecastDay day = (DailyForecastDay) it.next();
            String label = day.dayLabel;

            // This compares the untrimmed label, so " Hoy" with a leading space is not treated as
            // today.
            if (!label.equalsIgnoreCase("Hoy") && !label.equalsIgnoreCase("Today")) {
                if (day.rainProbability >= 40) {
                    // Trimmed once here; the day-name checks use a lowercase copy, but the
                    // fallback phrase keeps the trimmed label's own case.
                    String name = StringsKt.trim((CharSequence) label).toString();
                    // Lowercases with the Argentine Spanish locale unless the device language is
                    // English.
                    Locale locale = isEnglish ? Locale.US : new Locale("es", "AR");
                    locale.getClass();
                    String lowerCase = name.toLowerCase(locale);
                    lowerCase.getClass();

                    String dayStr;
                    // "Mañana" or "Tomorrow" in any case gives the tomorrow phrase before any
                    // weekday prefix is tried.
                    if (lowerCase.equals("mañana") || lowerCase.equals("tomorrow")) {
                        if (isEnglish) dayStr = "Rain is likely tomorrow";
                        else dayStr = "Es probable que llueva mañana";
                        return dayStr;
                    }

                    // Prefixes match both languages' abbreviations. For example, " Vie 14 " trims
                    // to "Vie 14", lowercases to "vie 14" and yields the Friday phrase.
                    if (StringsKt.startsWith(lowerCase, "dom", false) || StringsKt.startsWith(lowerCase, "sun", false)) {
                        if (isEnglish) dayStr = "Rain is likely on Sunday";
                        else dayStr = "Es probable que llueva el domingo";
                        return dayStr;
                    }

                    if (StringsKt.startsWith(lowerCase, "lun", false) || StringsKt.startsWith(lowerCase, "mon", false)) {
                        if (isEnglish) dayStr = "Rain is likely on Monday";
                        else dayStr = "Es probable que llueva el lunes";
                        return dayStr;
                    }

                    if (StringsKt.startsWith(lowerCase, "mar", false) || StringsKt.startsWith(lowerCase, "tue", false)) {
                        if (isEnglish) dayStr = "Rain is likely on Tuesday";
                        else dayStr = "Es probable que llueva el martes";
                        return dayStr;
                    }

                    // Both accented and unaccented spellings are accepted, so "mie" and "mié" both
                    // mean Wednesday; Saturday does the same with "sab" and "sáb".
                    if (StringsKt.startsWith(lowerCase, "mié", false) || StringsKt.startsWith(lowerCase, "mie", false) || StringsKt.startsWith(lowerCase, "wed", false)) {
                        if (isEnglish) dayStr = "Rain is likely on Wednesday";
                        else dayStr = "Es probable que llueva el miércoles";
                        return dayStr;
                    }

                    if (StringsKt.startsWith(lowerCase, "jue", false) || StringsKt.startsWith(lowerCase, "thu", false)) {
                        if (isEnglish) dayStr = "Rain is likely on Thursday";
                        else dayStr = "Es probable que llueva el jueves";
                        return dayStr;
                    }

                    if (StringsKt.startsWith(lowerCase, "vie", false) || StringsKt.startsWith(lowerCase, "fri", false)) {
                        if (isEnglish) dayStr = "Rain is likely on Friday";
                        else dayStr = "Es probable que llueva el viernes";
                        return dayStr;
                    }

                    if (StringsKt.startsWith(lowerCase, "sáb", false) || StringsKt.startsWith(lowerCase, "sab", false) || StringsKt.startsWith(lowerCase, "sat", false)) {
                        if (isEnglish) dayStr = "Rain is likely on Saturday";
                        else dayStr = "Es probable que llueva el sábado";
                        return dayStr;
                    }

                    // A label matching no known day is used as written. For example, "Feriado"
                    // gives "Es probable que llueva el Feriado".
                    String prefix = isEnglish ? "Rain is likely on " : "Es probable que llueva el ";
                    return prefix + name;
                }
            }
        }

        // Reached when the list is empty or no day other than today reaches 40.
        if (isEnglish) return "No rain expected this week";
        return "Sin lluvias previstas esta semana";
    }

    /**
     * Recomputes both phrases from currentWeather's phase, precipitation type, forecast and rain
     * flags, so they follow the current device language. The result is returned, and
     * currentWeather itself is not reassigned here.
     */
    public static WeatherState rebuildPhrases() {
        String phrase = buildConditionPhrase(currentWeather.solarPhase, currentWeather.precipitationType);
        String rainPhrase = buildRainPhrase(currentWeather.dailyForecast, currentWeather.isRaining, currentWeather.rainExpectedSoon);
        // The remaining two arguments are passed to copy exactly as written.
        return WeatherState.copy(currentWeather, phrase, rainPhrase, null, 12223);
    }

    /**
     * The same drizzle, freezing, rain, shower and thunderstorm codes that describeWeatherCode
     * names. Clear, cloudy and fog codes return false.
     */
    public static final boolean isPrecipitationCode(int code) {
        return code == 51 || code == 53 || code == 55 || code == 56 || code == 57 ||
               code == 61 || code == 63 || code == 65 || code == 66 || code == 67 ||
               code == 80 || code == 81 || code == 82 || code == 95 || code == 96 || code == 99;
    }

    /**
     * This parses minute-precision local timestamps in the device's default time zone. It returns
     * null for null or blank input, or when parsing fails. parse(String) reads from
     * the start, so trailing text such as seconds is not rejected.
     */
    public static final Long parseDateTime(String str) {
        if (str != null && !StringsKt.isBlank(str)) {
            try {
                // A new formatter on each call, because SimpleDateFormat keeps mutable state and
                // is not safe to share between threads. The pattern reads a date, then a literal
                // T, then hours and minutes.
                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US).parse(str);
                if (date != null) {
                    return date.getTime();
                }
            } catch (Exception ignored) {
            }
            // Reached after a parse exception or a null Date.
            return null;
        }
        return null;
    }

    /**
     * Writes the same keys that parseDailyForecast reads, in list order. The condition is stored
     * by enum name so that valueOf can restore it.
     */
    public static String dailyForecastToJson(List list) throws JSONException {
        JSONArray array = new JSONArray();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            DailyForecastDay day = (DailyForecastDay) it.next();
            JSONObject obj = new JSONObject();
            // put may throw JSONException, for example for a NaN or infinite precipitation sum.
            // The exception leaves this method; saveWeatherCache catches it.
            obj.put("date", day.dateIso);
            obj.put("label", day.dayLabel);
            obj.put("code", day.weatherCode);
            obj.put("cond", day.conditionType.name());
            obj.put("max", day.tempMax);
            obj.put("min", day.tempMin);
            obj.put("prob", day.rainProbability);
            obj.put("precip", day.precipitationSumMm);
            obj.put("desc", day.conditionDescription);
            array.put(obj);
        }
        String result = array.toString();
        result.getClass();
        return result;
    }

    public static void loadCache(Context context) {
        // Fails fast on a null context before the loaded flag is set.
        context.getClass();
        // The check and the set are two steps, and only the first caller in a process reads
        // preferences.
        if (!loaded) {
            loaded = true;
            try {
                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences prefs = context.getSharedPreferences("prefs_weather_cache", 0);
                // saveWeatherCache always writes "temp", so its presence marks a completed save.
                // Without it, every field keeps its default.
                if (prefs.contains("temp")) {
                    int temp = prefs.getInt("temp", 18);
                    boolean isRaining = prefs.getBoolean("is_raining", false);
                    double precip = prefs.getFloat("precip", 0.0f);
                    int weatherCode = prefs.getInt("code", 0);

                    // getString can return null if a null was stored, so each string read is
                    // checked again for null.
                    String type = prefs.getString("tag", "clear");
                    if (type == null) type = "clear";

                    String condName = prefs.getString("condition", "NIGHT");
                    if (condName == null) condName = "NIGHT";

                    WeatherType conditionType = WeatherType.NIGHT;
                    try {
                        // An unknown stored name keeps NIGHT instead of failing the whole restore.
                        conditionType = WeatherType.valueOf(condName);
                    } catch (Exception ignored) {
                    }

                    String phrase = prefs.getString("phrase", "Noche despejada • Manejar con precaución");
                    if (phrase == null) phrase = "Noche despejada • Manejar con precaución";

                    String phaseName = prefs.getString("solar_phase", "NIGHT");
                    if (phaseName == null) phaseName = "NIGHT";

                    SolarPhase solarPhase;
                    try {
                        solarPhase = SolarPhase.valueOf(phaseName);
                    } catch (Exception e) {
                        // When the stored phase cannot be read, it is derived from the condition:
                        // SUNNY gives DAY, and anything else gives NIGHT.
                        if (conditionType == WeatherType.SUNNY) solarPhase = SolarPhase.DAY;
                        else solarPhase = SolarPhase.NIGHT;
                    }

                    String precipName = prefs.getString("precipitation_type", "NONE");
                    if (precipName == null) precipName = "NONE";

                    PrecipitationType precipitationType;
                    try {
                        precipitationType = PrecipitationType.valueOf(precipName);
                    } catch (Exception e) {
                        // Falls back to the is_raining flag: true gives RAIN, false gives NONE.
                        if (isRaining) precipitationType = PrecipitationType.RAIN;
                        else precipitationType = PrecipitationType.NONE;
                    }

                    boolean expectSoon = prefs.getBoolean("rain_expected_soon", false);
                    int rainProb = prefs.getInt("rain_probability", 0);

                    String rainPhrase = prefs.getString("rain_forecast_phrase", "Sin lluvias previstas esta semana");
                    if (rainPhrase == null) rainPhrase = "Sin lluvias previstas esta semana";

                    String forecastJson = prefs.getString("daily_forecast_json", null);
                    // A missing key passes null, which yields an empty forecast.
                    List forecast = parseDailyForecast(forecastJson);

                    String loc = prefs.getString("locality", "");
                    if (loc == null) loc = "";
                    // Assigned before currentWeather is built, so if a later step throws, locality
                    // may already hold the stored value.
                    locality = loc;

                    currentWeather = new WeatherState(isRaining, precip, weatherCode, type, temp, conditionType, phrase, solarPhase, precipitationType, expectSoon, rainProb, forecast, rainPhrase, loc);

                    // Restoring the save time lets isCacheFresh judge data saved by an earlier
                    // process by its real age.
                    lastUpdateMillis = prefs.getLong("timestamp", 0L);
                    latitude = (double) prefs.getFloat("lat", 0.0f);
                    longitude = (double) prefs.getFloat("lon", 0.0f);

                    solarPhase.toString();
                    precipitationType.toString();
                }
            } catch (Exception e) {
                // Any failure is swallowed. Fields assigned before the failure keep their new
                // values, and the rest keep their defaults.
                e.getMessage();
            }
        }
    }

    /**
     * Writes every key that loadCache reads. The static fields, including currentWeather and
     * lastUpdateMillis, are not changed here.
     */
    public static final void saveWeatherCache(Context ctx, WeatherState data, double lat, double lon, long timestamp) {
        try {
            String loc = data.locality;
            // If data.locality is blank, the stored locality falls back to the current
            // static value.
            if (StringsKt.isBlank(data.locality)) loc = locality;

            // apply() commits the edit asynchronously. If anything before it throws, such as
            // dailyForecastToJson, none of the keys are written and the previous save stays
            // intact.
            ctx.getSharedPreferences("prefs_weather_cache", 0).edit()
                    .putInt("temp", data.temperature)
                    .putBoolean("is_raining", data.isRaining)
                    .putFloat("precip", (float) data.precipitation)
                    .putInt("code", data.weatherCode)
                    .putString("tag", data.tag)
                    .putString("condition", data.condition.name())
                    .putString("phrase", data.phrase)
                    .putString("solar_phase", data.solarPhase.name())
                    .putString("precipitation_type", data.precipitationType.name())
                    .putBoolean("rain_expected_soon", data.rainExpectedSoon)
                    .putInt("rain_probability", data.rainProbability)
                    .putString("rain_forecast_phrase", data.rainForecastPhrase)
                    .putString("daily_forecast_json", dailyForecastToJson(data.dailyForecast))
                    .putString("locality", loc)
                    .putLong("timestamp", timestamp)
                    .putFloat("lat", (float) lat)
                    .putFloat("lon", (float) lon)
                    .apply();
        } catch (Exception ignored) {
        }
    }

    /**
     * Case-insensitive prefix test on the default locale's language code, checked on each call. So
     * "en" or "EN" counts as English, and any other language gets the Spanish texts.
     */
    public static boolean isEnglish() {
        String lang = Locale.getDefault().getLanguage();
        lang.getClass();
        return StringsKt.startsWith(lang, "en", true);
    }
}
