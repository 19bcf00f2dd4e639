/*
 * Runs a reverse-geocoding lookup for one map point against the public Nominatim service, in one
 * of two modes fixed at construction. Mode 0 returns a usable street name as a String; any other
 * mode returns a PlaceSearchResult built by RouteSearchHelper. Each mode first checks its own
 * RouteSearchHelper map, keyed by the point's rounded coordinates, and stores only successful
 * answers there. Any exception during the request or parsing, and any non-200 reply, yields null
 * instead of an error.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

public final class ReverseGeocodeJob extends SuspendLambda implements Function2 {
    /**
     * Selects the mode: 0 for the street-name lookup, and any other value for the full place
     * lookup.
     */
    public final int $retry$inlined;
    public final GeoPoint $point;

    public ReverseGeocodeJob(GeoPoint geoPoint, Continuation continuation, int i) {
        super(2, continuation);
        this.$retry$inlined = i;
        this.$point = geoPoint;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.$retry$inlined) {
            case 0:
                return new ReverseGeocodeJob(this.$point, continuation, 0);
            default:
                return new ReverseGeocodeJob(this.$point, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$retry$inlined) {
            case 0:
                // Coroutine entry point: creates a copy through create and runs its body at once
                // with Unit, so the work happens on the copy and not on this instance.
                return ((ReverseGeocodeJob) create((CoroutineScope2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ReverseGeocodeJob) create((CoroutineScope2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.$retry$inlined) {
            case 0:
                // Rethrows if the coroutine was resumed with a failure result, before any cache or
                // network access.
                ResultUtils2.throwOnFailure(obj);
                Locale locale = Locale.US;
                GeoPoint geoPoint = this.$point;
                // The cache key rounds both coordinates to four decimals, so nearby points share
                // one entry: -34.60372, -58.38159 gives "-34.6037,-58.3816". Locale.US keeps dots
                // as decimal marks; a comma locale would make the two numbers hard to tell apart
                // in the key.
                String format = String.format(locale, "%.4f,%.4f", Arrays.copyOf(new Object[]{new Double(geoPoint.getLatitude()), new Double(geoPoint.getLongitude())}, 2));
                String str = (String) RouteSearchHelper.inFlight.get(format);
                // A cached name is returned without network access. Only names that passed every
                // check below are ever stored.
                if (str == null) {
                    try {
                        // The URL uses the full-precision coordinates, not the rounded key. The
                        // cached answer is therefore the one for the first point looked up in that
                        // cell.
                        URLConnection openConnection = new URL("https://nominatim.openstreetmap.org/reverse?lat=" + geoPoint.getLatitude() + "&lon=" + geoPoint.getLongitude() + "&format=json&addressdetails=1&zoom=18").openConnection();
                        openConnection.getClass();
                        HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
                        httpURLConnection.setRequestProperty("User-Agent", "FensaLin/2.0 (soporte@support.example)");
                        // Three-second connect and read limits bound the wait. A timeout throws,
                        // and the outer catch turns it into null.
                        httpURLConnection.setConnectTimeout(3000);
                        httpURLConnection.setReadTimeout(3000);
                        try {
                        int responseCode = httpURLConnection.getResponseCode();
                        if (responseCode == 200) {
                            InputStream inputStream = httpURLConnection.getInputStream();
                            inputStream.getClass();
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192);
                            String body;
                            // If reading fails, the reader is closed with the original error
                            // attached and the error is rethrown. The outer catch then turns it
                            // into null.
                            try {
                                body = ExecutorHolder.readText(bufferedReader);
                            } catch (Throwable th) {
                                try {
                                    throw th;
                                } catch (Throwable th2) {
                                    ResultUtils2.closeFinally(bufferedReader, th);
                                    throw th2;
                                }
                            }
                            try {
                                bufferedReader.close();
                                JSONObject jSONObject = new JSONObject(body);
                                JSONObject optJSONObject = jSONObject.optJSONObject("address");
                                // optString with a default never returns null, so null here means
                                // the reply had no address object. Each missing field becomes an
                                // empty string.
                                String optString = optJSONObject != null ? optJSONObject.optString("road", "") : null;
                                String str2 = "";
                                if (optString == null) {
                                    optString = "";
                                }
                                String optString2 = optJSONObject != null ? optJSONObject.optString("pedestrian", "") : null;
                                if (optString2 == null) {
                                    optString2 = "";
                                }
                                String optString3 = optJSONObject != null ? optJSONObject.optString("cycleway", "") : null;
                                if (optString3 == null) {
                                    optString3 = "";
                                }
                                String optString4 = optJSONObject != null ? optJSONObject.optString("path", "") : null;
                                if (optString4 != null) {
                                    str2 = optString4;
                                }
                                str = null;
                                // Takes the first non-blank trimmed value of road, pedestrian,
                                // cycleway and path, in that order. For example, an empty road
                                // with a non-empty pedestrian value uses the pedestrian value.
                                for (String str3 : ArraysUtilsKt.listOf(StringUtils.trim(optString).toString(), StringUtils.trim(optString2).toString(), StringUtils.trim(optString3).toString(), StringUtils.trim(str2).toString())) {
                                    if (!StringUtils.isBlank(str3)) {
                                        str = str3;
                                        break;
                                    }
                                }
                                if (str == null || StringUtils.isBlank(str)) {
                                    // Falls back to the top-level name field when every address
                                    // field is blank or missing.
                                    str = StringUtils.trim(jSONObject.optString("name", "")).toString();
                                }
                                if (StringUtils.isBlank(str)) {
                                    return null;
                                }
                                RouteSearchHelper routeSearchHelper = RouteSearchHelper.INSTANCE;
                                // Names rejected by RouteSearchHelper.isUsefulStreetName give null
                                // and are not cached, so the next lookup for this cell queries the
                                // service again.
                                if (!RouteSearchHelper.isUsefulStreetName(str)) {
                                    return null;
                                }
                                RouteSearchHelper.inFlight.put(format, str);
                                return str;
                            } catch (Exception e) {
                                return null;
                            }
                        }
                        // Any status other than 200 returns null and caches nothing.
                        return null;
                        } finally {
                            // Runs on every exit, including the returns inside the try, so the
                            // connection of each request is released.
                            httpURLConnection.disconnect();
                        }
                    } catch (Exception e2) {
                        return null;
                    }
                } else {
                    return str;
                }
            default:
                ResultUtils2.throwOnFailure(obj);
                Locale locale2 = Locale.US;
                GeoPoint geoPoint2 = this.$point;
                String format2 = String.format(locale2, "%.4f,%.4f", Arrays.copyOf(new Object[]{new Double(geoPoint2.getLatitude()), new Double(geoPoint2.getLongitude())}, 2));
                // Mode 1 uses a separate cache of full results, so a cell can be cached in one map
                // and not the other.
                ConcurrentHashMap concurrentHashMap = RouteSearchHelper.cacheMap;
                PlaceSearchResult placeSearchResult = (PlaceSearchResult) concurrentHashMap.get(format2);
                if (placeSearchResult == null) {
                    try {
                        // Adds extratags and namedetails to the same reverse query, which gives
                        // the parser extra tag and name data.
                        URLConnection openConnection2 = new URL("https://nominatim.openstreetmap.org/reverse?lat=" + geoPoint2.getLatitude() + "&lon=" + geoPoint2.getLongitude() + "&format=json&addressdetails=1&zoom=18&extratags=1&namedetails=1").openConnection();
                        openConnection2.getClass();
                        HttpURLConnection httpURLConnection2 = (HttpURLConnection) openConnection2;
                        httpURLConnection2.setRequestProperty("User-Agent", "FensaLin/2.0 (soporte@support.example)");
                        // Allows four seconds for each phase instead of three.
                        httpURLConnection2.setConnectTimeout(4000);
                        httpURLConnection2.setReadTimeout(4000);
                        try {
                        if (httpURLConnection2.getResponseCode() == 200) {
                            InputStream inputStream2 = httpURLConnection2.getInputStream();
                            inputStream2.getClass();
                            BufferedReader bufferedReader2 = new BufferedReader(new InputStreamReader(inputStream2, Charsets.UTF_8), 8192);
                            String body2;
                            try {
                                body2 = ExecutorHolder.readText(bufferedReader2);
                            } catch (Throwable th3) {
                                try {
                                    throw th3;
                                } catch (Throwable th4) {
                                    ResultUtils2.closeFinally(bufferedReader2, th3);
                                    throw th4;
                                }
                            }
                            try {
                                bufferedReader2.close();
                                RouteSearchHelper routeSearchHelper2 = RouteSearchHelper.INSTANCE;
                                // The parsed result is cached before it is returned, so later
                                // calls for the same rounded key skip the request.
                                PlaceSearchResult parseGeocodeResult = RouteSearchHelper.parseGeocodeResult("", new JSONObject(body2));
                                concurrentHashMap.put(format2, parseGeocodeResult);
                                return parseGeocodeResult;
                            } catch (Exception e3) {
                                // In this mode, errors are printed and then yield null; mode 0
                                // drops them without printing.
                                e3.printStackTrace();
                                return null;
                            }
                        }
                        return null;
                        } finally {
                            httpURLConnection2.disconnect();
                        }
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        return null;
                    }
                } else {
                    return placeSearchResult;
                }
        }
    }
}
