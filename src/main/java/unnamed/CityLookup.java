/*
 * Builds a short list of downloadable areas around a country's main populated places, keyed by
 * two-letter country code. listCities first reads a per-country SharedPreferences cache that
 * counts as fresh for a day. On a miss it queries Overpass through queryOverpass, dedupes, sorts
 * and caps the results, and writes them back to the cache. If the network yields nothing, it falls
 * back to an expired cache entry. Each chosen place becomes a RegionPackage whose bounding box and
 * size estimate come from toRegion.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.util.BoundingBox;

/**
 * Consulta OpenStreetMap (Overpass API) para obtener una lista de ciudades principales
 * de un país.
 */
public abstract class CityLookup {

    /**
     * Overpass interpreter URLs are tried in this order; the next one is used only when the
     * previous one fails.
     */
    public static final List endpoints = ArraysUtilsKt.listOf(new String[]{
            "https://overpass-api.de/api/interpreter",
            "https://overpass.kumi.systems/api/interpreter"
    });

    public static ArrayList listCities(android.content.Context context, String countryCode) {
        try {
            countryCode = countryCode.toUpperCase(Locale.ROOT);
            // Codes are uppercased first, so "es" and "ES" share one cache entry; anything other
            // than two characters gives null.
            if (countryCode.length() != 2) return null;

            SharedPreferences cacheSharedPreferences = context.getSharedPreferences("offline_city_cache", 0);
            List<City> list = readCityCache(context, countryCode, false);
            if (list == null) {
                // With fewer than 4 places tagged city, town nodes are appended too. If the city
                // query failed on every endpoint (null), towns are not tried.
                List<City> cities = queryOverpass(countryCode, "city");
                if (cities != null && cities.size() < 4) {
                    List<City> towns = queryOverpass(countryCode, "town");
                    cities = CollectionUtils.plus(cities, towns == null ? CollectionsKt.emptyList() : towns);
                }

                if (cities != null) {
                    // Descarta nombres repetidos sin distinguir mayúsculas
                    HashSet<String> seenNames = new HashSet<>();
                    ArrayList<City> distinctCities = new ArrayList<>();
                    for (City city : cities) {
                        // Example: "Lima" and "LIMA" collapse to whichever came first.
                        if (seenNames.add(city.name.toLowerCase(Locale.ROOT))) {
                            distinctCities.add(city);
                        }
                    }
                    // Sorted with DistanceComparator(3) and cut to the first 8; an empty result
                    // becomes null, so it is neither cached nor returned.
                    list = CollectionUtils.take(CollectionUtils.sortedWith(distinctCities, new DistanceComparator(3)), 8);
                    if (list.isEmpty()) {
                        list = null;
                    }
                }

                if (list != null) {
                    // Cache entry layout: "ts" holds the write time in milliseconds and "cities"
                    // an array with the short keys n, la, lo and p, which readCityCache reads
                    // back.
                    JSONArray cityArray = new JSONArray();

                    for (City city : list) {
                        cityArray.put((new JSONObject()).put(
                                "n", city.name).put("la", city.lat).put("lo", city.lon).put("p", city.population)
                        );
                    }

                    JSONObject cacheEntry = (new JSONObject())
                            .put("ts", System.currentTimeMillis())
                            .put("cities", cityArray);
                    context.getSharedPreferences("offline_city_cache", 0).edit().putString(countryCode, cacheEntry.toString()).apply();
                }

                if (list == null) {
                    // The network failed or found nothing, so an expired entry is accepted as a
                    // last resort; the result is null only when no entry exists.
                    list = readCityCache(context, countryCode, true);
                    if (list == null) {
                        return null;
                    }
                }
            }

            // Reached on both a cache hit and a fresh fetch, recording the last country that
            // produced a list.
            cacheSharedPreferences.edit().putString("__last_country", countryCode).apply();

            ArrayList result = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(list, 10));

            for (City city : list) {
                result.add(toRegion(city));
            }

            return result;
        } catch (JSONException e) {
            // The JSON put calls declare JSONException, which is rethrown unchecked without
            // wrapping.
            throw rethrow(e);
        }
    }

    public static List queryOverpass(String countryCode, String placeType) {
        // Overpass QL: select the country-level area whose ISO3166-1 tag equals the code, then up
        // to 400 nodes with the given place value inside it, as JSON with a 25-second server
        // timeout.
        String query = HashUtils.concat(
                "[out:json][timeout:25];area[\"ISO3166-1\"=\"", countryCode,
                "\"][admin_level=2]->.a;node[\"place\"=\"", placeType,
                "\"](area.a);out body 400;"
        );

        for (String endpoint : (List<String>) endpoints) {
            try {
                URL url = new URL(endpoint + "?data=" + URLEncoder.encode(query, "UTF-8"));
                URLConnection rawConn = url.openConnection();

                HttpURLConnection connection = (HttpURLConnection) rawConn;
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(30000);
                connection.setRequestProperty("User-Agent", "OfflineAtlas/1.0");
                // Non-200 responses and any exception while connecting, reading or parsing move on
                // to the next endpoint. Null means every endpoint failed, while a parsed response
                // without "elements" gives an empty list.
                int responseCode = connection.getResponseCode();
                if (responseCode != 200) {
                    connection.disconnect();
                } else {
                    InputStream inputStream = connection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream, TextCharsets.UTF_8);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    String responseText;
                    try {
                        responseText = TextStreamsKt.readText(bufferedReader);
                    } catch (Throwable readError) {
                        // Cierra el lector conservando el error original
                        CloseableKt.closeFinally(bufferedReader, readError);
                        throw readError;
                    }
                    bufferedReader.close();
                    connection.disconnect();

                    JSONObject json = new JSONObject(responseText);
                    JSONArray array = json.optJSONArray("elements");
                    if (array == null) return CollectionsKt.emptyList();

                    List list = new ArrayList();
                    final int count = array.length();

                    int index = 0;
                    while (true) {
                        if (index >= count) {
                            return list;
                        }

                        JSONObject jsonObject = array.getJSONObject(index);
                        JSONObject tags = jsonObject.optJSONObject("tags");
                        if (tags != null) {
                            // The Spanish name is preferred, with the plain name as fallback;
                            // nodes with neither are skipped.
                            String name = tags.optString("name:es");
                            if (StringUtils.isBlank(name)) {
                                name = tags.optString("name");
                            }

                            if (!StringUtils.isBlank(name)) {
                                String populationString = tags.optString("population");

                                // Only digits are kept, so "1,234,567" becomes 1234567; a missing
                                // tag, a value with no digits, or one too long for a long all give
                                // 0.
                                StringBuilder digits = new StringBuilder();
                                int length = populationString.length();
                                for (int i = 0; i < length; i++) {
                                    char c = populationString.charAt(i);
                                    if (Character.isDigit(c)) digits.append(c);
                                }
                                String cleanString = digits.toString();

                                Long population = StringsKt.toLongOrNull(cleanString);
                                // Missing coordinates come through optDouble as NaN.
                                City city = new City(population != null ? population : 0L,
                                        jsonObject.optDouble("lat"), jsonObject.optDouble("lon"), name);
                                list.add(city);
                            }
                        }

                        ++index;
                    }
                }
            } catch (Exception e) {
                // Probar siguiente endpoint
            }
        }

        return null;
    }

    public static ArrayList readCityCache(android.content.Context context, String countryCode, boolean allowStale) {
        SharedPreferences cache = context.getSharedPreferences("offline_city_cache", 0);
        String raw = cache.getString(countryCode, null);
        if (raw == null) return null;

        try {
            JSONObject obj = new JSONObject(raw);
            // Fresh reads reject entries whose timestamp is more than 24 hours from now in either
            // direction; allowStale skips this check.
            if (!allowStale && Math.abs(System.currentTimeMillis() - obj.getLong("ts")) > 86400000L) return null;

            JSONArray cities = obj.getJSONArray("cities");
            IntRange range = MathUtils.until(0, cities.length());
            ArrayList mapped = new ArrayList(CollectionUtils2.collectionSizeOrDefault(range, 10));

            Iterator iterator = range.iterator();
            while (iterator.hasNext()) {
                JSONObject cityObject = cities.getJSONObject(((IntIterator) iterator).nextInt());
                String name = cityObject.getString("n");
                City newCity = new City(cityObject.getLong("p"), cityObject.getDouble("la"), cityObject.getDouble("lo"), name);
                mapped.add(newCity);
            }

            // An empty array and any parse or missing-key error both return null, so callers treat
            // them as a cache miss.
            return mapped.isEmpty() ? null : mapped;
        } catch (Exception e) {
            return null;
        }
    }

    public static RegionPackage toRegion(City city) {
        long pop = city.population;

        String name = city.name;
        double lat = city.lat;

        // Tamaño del área según población
        double span;  // grados
        // Half-height of the box in degrees, by population: 0.35 from 5 million up, down to 0.12
        // below 300,000.
        if (pop >= 5_000_000) span = 0.35;
        else if (pop >= 1_000_000) span = 0.25;
        else if (pop >= 300_000) span = 0.18;
        else span = 0.12;

        double cosLat = Math.cos(Math.toRadians(lat));
        // The longitude half-width is widened by 1/cos(latitude) so the box stays roughly square
        // on the ground; the 0.2 floor caps the widening at five times near the poles.
        if (cosLat < 0.2) cosLat = 0.2;
        double lonSpan = span / cosLat;

        // Example: 2,000,000 people at latitude 60 gives span 0.25, cosLat 0.5 and lonSpan 0.5, so
        // 2 × 0.5 × 0.5 × 250 = 125, clamped to 45. 100,000 people at the equator gives 2 × 0.12 ×
        // 0.24 × 250 = 14.4, so 14.
        int areaKm2 = (int) (2.0 * lonSpan * (span * 2) * 250.0);
        int estimatedMb = MathUtils.coerceIn(areaKm2, 12, 45);
        double lon = city.lon;
        // The box is centred on the place; osmdroid's BoundingBox takes north, east, south, west.
        RegionPackage region = new RegionPackage(
                name + " y alrededores",
                estimatedMb,
                new BoundingBox(
                        lat + span,
                        lon + lonSpan,
                        lat - span,
                        lon - lonSpan
                ),
                "Área urbana de " + name);

        return region;
    }

    // Relanza una excepción comprobada sin declararla
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Type erasure makes this cast unchecked, so the original exception propagates unchanged;
        // the RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
