/*
 * Turns shared map links, geo: URIs and free text into a destination shown by NativeMapActivity.
 * handleIntent sends an incoming SEND or VIEW intent to handleSharedText, handleGeoIntent or
 * handleMapUrl. These take coordinates from parseCoordinates and a place label from
 * extractPlaceName and parseAddress, then launch the map through openNativeMap or openSearchQuery.
 * When no coordinates can be found, a URL or query goes into an extra instead, and
 * resolveShortLink follows HTTP redirects one hop at a time to recover coordinates and an address.
 * Each launch adds the device's last known position as a start point when one exists, and the
 * class keeps no mutable state.
 */
package unnamed;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.fensalin.app.ui.MainActivity;
import com.fensalin.app.ui.NativeMapActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.osmdroid.util.GeoPoint;

import kotlin.Pair;
import kotlin.text.Charsets;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * Declared abstract with only static members, so callers use it without an instance.
 */
public abstract class MapLinkParser {

    /**
     * Generic "lat, lon" pair: latitude has 1–2 integer digits and longitude 1–3, separated by a
     * comma, a lowercase %2c or whitespace. The lookbehind and lookahead stop a match from
     * starting or ending inside a longer number, so "-34.6037, -58.3816" yields -34.6037 and
     * -58.3816, while the digits inside "123456.7,8" are not split into a pair.
     */
    public static final Regex coordPattern =
            new Regex("(?<![\\d.])(-?\\d{1,2}(?:\\.\\d+)?)\\s*(?:,|%2c|\\s+)\\s*(-?\\d{1,3}(?:\\.\\d+)?)(?!\\.?\\d)");

    /**
     * Matches the "!3d<lat>!4d<lon>" data segment, either raw or with the '!' percent-encoded as
     * %21.
     */
    public static final Regex embeddedDataPattern =
            new Regex("(?:!3d|%213d)(-?\\d{1,2}(?:\\.\\d+)?)(?:!4d|%214d)(-?\\d{1,3}(?:\\.\\d+)?)");

    public static final Regex atCoordPattern =
            new Regex("/@(-?\\d{1,2}(?:\\.\\d+)?),(-?\\d{1,3}(?:\\.\\d+)?)");

    /**
     * Matches coordinates given as the value of a q, query, ll, loc, destination or daddr
     * parameter (optionally prefixed "loc:"), or after a bare "loc:", e.g. "?daddr=-34.6,-58.4"
     * gives -34.6 and -58.4.
     */
    public static final Regex queryCoordPattern =
            new Regex("(?:[?&](?:q|query|ll|loc|destination|daddr)=(?:loc:)?|(?:\\b|^)loc:)\\s*(-?\\d{1,2}(?:\\.\\d+)?)\\s*(?:,|%2c|\\s+)\\s*(-?\\d{1,3}(?:\\.\\d+)?)");

    public static final Regex urlPattern =
            new Regex("https?://\\S+");

    /**
     * Tries four patterns from most to least specific on the URL-decoded text and returns the
     * first pair that passes isValidCoordinate as a Pair of Doubles, or null. A candidate that
     * fails validation does not end the search; the next pattern still runs.
     */
    public static Pair parseCoordinates(String text) {
        String decoded;
        if (StringUtils.isBlank(text)) {
            return null;
        }
        try {
            // URLDecoder throws on a malformed percent sequence such as "%zz", in which case the
            // raw text is searched unchanged.
            decoded = URLDecoder.decode(text, "UTF-8");
        } catch (Exception ignored) {
            decoded = text;
        }

        // 1) !3d lat !4d lon (embedded)
        MatchResult matchResult = embeddedDataPattern.find(decoded, 0);
        if (matchResult != null) {
            Double lat = StringsKt.toDoubleOrNull(matchResult.getGroupValues().get(1));
            Double lon = StringsKt.toDoubleOrNull(matchResult.getGroupValues().get(2));
            if (lat != null && lon != null && isValidCoordinate(lat, lon)) {
                return new Pair<>(lat, lon);
            }
        }

        // 2) query loc lat,lon
        MatchResult matchResult2 = queryCoordPattern.find(decoded, 0);
        if (matchResult2 != null) {
            Double lat = StringsKt.toDoubleOrNull(matchResult2.getGroupValues().get(1));
            Double lon = StringsKt.toDoubleOrNull(matchResult2.getGroupValues().get(2));
            if (lat != null && lon != null && isValidCoordinate(lat, lon)) {
                return new Pair<>(lat, lon);
            }
        }

        // 3) /@lat,lon
        if (!StringUtils.contains(decoded, "/search/", true)) {
            MatchResult matchResult3 = atCoordPattern.find(decoded, 0);
            if (matchResult3 != null) {
                Double lat = StringsKt.toDoubleOrNull(matchResult3.getGroupValues().get(1));
                Double lon = StringsKt.toDoubleOrNull(matchResult3.getGroupValues().get(2));
                if (lat != null && lon != null && isValidCoordinate(lat, lon)) {
                    return new Pair<>(lat, lon);
                }
            }
        }

        // 4) fallback generic coord
        MatchResult matchResult4 = coordPattern.find(decoded, 0);
        if (matchResult4 != null) {
            Double lat = StringsKt.toDoubleOrNull(matchResult4.getGroupValues().get(1));
            Double lon = StringsKt.toDoubleOrNull(matchResult4.getGroupValues().get(2));
            if (lat != null && lon != null && isValidCoordinate(lat, lon)) {
                return new Pair<>(lat, lon);
            }
        }

        // Reached when the text is not blank but no pattern produced an in-range pair.
        return null;
    }

    /**
     * Rejects points outside ±90 latitude or ±180 longitude, and also the point where both values
     * are within 0.0001 of zero; (0, 0) fails, while (0.00005, 10) passes because only one value
     * is near zero.
     */
    public static boolean isValidCoordinate(double lat, double lon) {
        return !(Math.abs(lat) < 0.0001 && Math.abs(lon) < 0.0001) &&
                lat >= -90 && lat <= 90 &&
                lon >= -180 && lon <= 180;
    }

    /**
     * Used on downloaded page text rather than a URL, so the text is not decoded first. Both
     * patterns require a decimal point in each number and accept a leading '+'; the !3d/!4d form
     * is tried before a markers= parameter.
     */
    public static Pair parseEmbeddedCoordinates(String text) {
        if (StringUtils.isBlank(text)) {
            return null;
        }

        // Example: "!3d-34.6037!4d-58.3816" or its %213d/%214d form gives -34.6037 and -58.3816.
        Pattern pattern1 = Pattern.compile("(?:!3d|%213d)([+-]?\\d{1,2}\\.\\d+)(?:!4d|%214d)([+-]?\\d{1,3}\\.\\d+)");
        Matcher matcher1 = pattern1.matcher(text);
        MatchResult matchResult5 = BikerHelpersKt.findMatchResult(matcher1, 0, text);
        if (matchResult5 != null) {
            Double lat = StringsKt.toDoubleOrNull(matchResult5.getGroupValues().get(1));
            Double lon = StringsKt.toDoubleOrNull(matchResult5.getGroupValues().get(2));
            if (lat != null && lon != null && isValidCoordinate(lat, lon)) {
                return new Pair<>(lat, lon);
            }
        }

        // The lazy "[^&]*?" skips any marker style prefix inside the same parameter, so
        // "markers=color:red%7C-34.6%2C-58.4" still yields -34.6 and -58.4.
        Pattern pattern2 = Pattern.compile("markers=[^&]*?([+-]?\\d{1,2}\\.\\d+)(?:%2C|%2c|,)([+-]?\\d{1,3}\\.\\d+)");
        Matcher matcher2 = pattern2.matcher(text);
        MatchResult matchResult6 = BikerHelpersKt.findMatchResult(matcher2, 0, text);
        if (matchResult6 != null) {
            Double lat = StringsKt.toDoubleOrNull(matchResult6.getGroupValues().get(1));
            Double lon = StringsKt.toDoubleOrNull(matchResult6.getGroupValues().get(2));
            if (lat != null && lon != null && isValidCoordinate(lat, lon)) {
                return new Pair<>(lat, lon);
            }
        }

        return null;
    }

    /**
     * Looks for a label in a fixed order: a /place/ segment, then a /search/ segment, then a q,
     * query or daddr parameter; the first hit wins and null means none was found. Each capture
     * stops at '/', '@' or '?' (or '&' for parameters), so "/place/Pizza+Roma/@-34.6,-58.4" gives
     * "Pizza Roma".
     */
    public static String extractPlaceName(String url) {
        Pattern pattern3 = Pattern.compile("/place/([^/@?]+)");
        Matcher matcher3 = pattern3.matcher(url);
        MatchResult matchResult7 = BikerHelpersKt.findMatchResult(matcher3, 0, url);
        MatchResult hit = matchResult7;
        if (hit == null) {
            Pattern pattern4 = Pattern.compile("/search/([^/@?]+)");
            Matcher matcher4 = pattern4.matcher(url);
            MatchResult matchResult8 = BikerHelpersKt.findMatchResult(matcher4, 0, url);
            MatchResult hit2 = matchResult8;
            if (hit2 == null) {
                Pattern pattern5 = Pattern.compile("[?&](?:q|query|daddr)=([^&]+)");
                Matcher matcher5 = pattern5.matcher(url);
                MatchResult matchResult9 = BikerHelpersKt.findMatchResult(matcher5, 0, url);
                hit = matchResult9;
                if (hit == null) {
                    return null;
                }
            } else {
                hit = hit2;
            }
        }

        try {
            // Decoding turns '+' into a space; the replace also turns any '+' produced from %2B
            // into a space. A malformed escape makes the whole result null rather than returning
            // the raw text.
            String raw = URLDecoder.decode(hit.getGroupValues().get(1), "UTF-8");
            String spaced = raw.replace('+', ' ');
            return StringUtils.trim(spaced).toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the first cached fix found, without requesting a new one, or null when there is no
     * location service or no provider has a fix.
     */
    public static GeoPoint getLastKnownPoint(MainActivity activity) {
        Object systemService = activity.getSystemService("location");
        LocationManager loc = systemService instanceof LocationManager ? (LocationManager) systemService : null;
        if (loc != null) {
            // Providers are tried in this order, so a GPS fix is preferred over a network fix, and
            // the passive provider is the last resort.
            List<String> list = ArraysUtilsKt.listOf(new String[]{"gps", "network", "passive"});
            for (String provider : list) {
                // getLastKnownLocation can throw, for example a SecurityException without location
                // permission or for an unknown provider; that provider is skipped.
                try {
                    Location last = loc.getLastKnownLocation(provider);
                    if (last != null) {
                        return new GeoPoint(last.getLatitude(), last.getLongitude());
                    }
                } catch (Exception e) {
                    // try the next provider
                }
            }
            return null;
        }
        return null;
    }

    /**
     * If the query itself holds coordinates the map opens on them directly; otherwise the raw
     * query is passed for the map screen to resolve. A null displayName becomes the fixed fallback
     * label in the first case and is simply omitted in the second.
     */
    public static void openSearchQuery(MainActivity activity, String query, String displayName) {
        Pair pt = parseCoordinates(query);
        if (pt != null) {
            openLocation(activity, ((Number) pt.getFirst()).doubleValue(), ((Number) pt.getSecond()).doubleValue(),
                    displayName == null ? "Ubicación compartida" : displayName);
            return;
        }
        Intent intent = new Intent(activity, NativeMapActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses an existing map activity instead of stacking a new one;
        // NEW_TASK matches the flags used for every other launch here.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_RESOLVE_QUERY", query);
        if (displayName != null) {
            intent.putExtra("EXTRA_PREFERRED_NAME", displayName);
        }
        GeoPoint gp = getLastKnownPoint(activity);
        if (gp != null) {
            intent.putExtra("EXTRA_START_LAT", gp.getLatitude());
            intent.putExtra("EXTRA_START_LON", gp.getLongitude());
        }
        activity.startActivity(intent);
    }

    /**
     * Opens with an empty address and no brand, so openNativeMap falls back to the name for the
     * full-address extra.
     */
    public static void openLocation(MainActivity activity, double lat, double lon, String name) {
        openNativeMap(activity, lat, lon, name, "", null);
    }

    /**
     * Splits an address-like string on commas and guesses which part is the street, using what
     * comes before it as a business name and what comes after as the locality. The result carries
     * business, street, a cleaned full address and a display name, passed in that order.
     */
    public static DestinationInfo parseAddress(String rawUrl, String preferredName) {
        String decoded;
        String fallbackName = preferredName;
        try {
            String raw = URLDecoder.decode(rawUrl, "UTF-8");
            String spaced = raw.replace('+', ' ');
            decoded = StringUtils.trim(spaced).toString();
        } catch (Exception e) {
            // On a malformed escape the raw text is used, with '+' still turned into spaces so
            // form-encoded input reads the same.
            String raw2 = rawUrl.replace('+', ' ');
            decoded = StringUtils.trim(raw2).toString();
        }
        // Splits on commas with 6 passed as the limit; each part is then trimmed and blank parts
        // are dropped, so "A,, B" gives [A, B].
        List<String> split = StringUtils.split(decoded, new char[]{','}, 6);
        ArrayList parts = new ArrayList(CollectionUtils2.collectionSizeOrDefault(split, 10));
        for (String str : split) {
            parts.add(StringUtils.trim(str).toString());
        }
        ArrayList filteredParts = new ArrayList();
        Iterator it = parts.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            String str2 = (String) next;
            if (!StringUtils.isBlank(str2)) {
                filteredParts.add(next);
            }
        }

        // Nothing usable in the text: only the preferred name, or the fixed fallback label when
        // that is null or blank, is returned as both full address and display name.
        if (filteredParts.isEmpty()) {
            String nameStr = fallbackName != null ? StringUtils.trim(fallbackName).toString() : null;
            String safeName = nameStr != null ? nameStr : "";
            String placeName = StringUtils.isBlank(safeName) ? "Ubicación compartida" : safeName;
            return new DestinationInfo(null, null, placeName, placeName);
        }

        // Detects parts that begin like a postal code: an optional letter plus four digits ("C1043
        // CABA"), "CP" plus four digits, or four digits followed by a word ("1425 Palermo"). Such
        // parts are not taken as the street even though they contain digits.
        Pattern Z_PATTERN = Pattern.compile("^(?:[A-Za-z]?\\d{4}|\\bCP\\s*\\d{4}|\\d{4}\\b\\s+[A-Za-z])", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        Pattern NUM_PATTERN = Pattern.compile("\\b\\d{1,5}\\b");
        Pattern STREET_KEYWORDS = Pattern.compile("\\b(?:av\\.?|avenida|calle|pasaje|pje\\.?|boulevard|bvd\\.?|diagonal|diag\\.?|ruta|camino|autopista)\\b", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

        // First pass: the street is the first part that has a standalone 1–5 digit number and does
        // not look like a postal code, so in "Café X, Av. Corrientes 1234, C1043 CABA" the street
        // index is 1.
        int roadIndex = -1;
        int i = 0;
        int size = filteredParts.size();
        while (true) {
            if (i >= size) {
                break;
            }
            String node = (String) filteredParts.get(i);
            if (!Z_PATTERN.matcher(node).find() && NUM_PATTERN.matcher(node).find()) {
                roadIndex = i;
                break;
            }
            i++;
        }
        // Second pass, only when no numbered part was found: the first part containing a street
        // keyword such as "calle" or "av." is taken as the street.
        if (roadIndex == -1) {
            int i2 = 0;
            int size2 = filteredParts.size();
            while (true) {
                if (i2 >= size2) {
                    break;
                }
                String node2 = (String) filteredParts.get(i2);
                if (STREET_KEYWORDS.matcher(node2).find()) {
                    roadIndex = i2;
                    break;
                }
                i2++;
            }
        }

        String business = null;
        String street = null;
        String fullAddress = "";

        if (roadIndex != -1) {
            street = (String) filteredParts.get(roadIndex);
            // A part before the street is taken as the business; when the street is the first
            // part, the preferred name is used instead, but only if it differs from the street and
            // contains no number, so a name that is itself an address is not repeated.
            if (roadIndex > 0) {
                business = (String) filteredParts.get(0);
            } else if (fallbackName != null && !fallbackName.equals(street) && !NUM_PATTERN.matcher(fallbackName).find()) {
                business = fallbackName;
            }
            // Only the parts after the street make up the locality; anything between the first
            // part and the street is dropped from the full address.
            Iterable location = filteredParts.subList(roadIndex + 1, filteredParts.size());
            ArrayList arrayList4 = new ArrayList(CollectionUtils2.collectionSizeOrDefault(location, 10));
            Iterator it2 = location.iterator();
            while (it2.hasNext()) {
                // Removes a leading postal code or a "CP nnnn" token, so "C1043 CABA" becomes
                // "CABA"; a part that was only a code ends up blank and is filtered next.
                String replaceAll = Pattern.compile("^[A-Za-z]?\\d{4}\\s*|\\bCP\\s*\\d{4}\\s*").matcher((String) it2.next()).replaceAll("");
                arrayList4.add(StringUtils.trim(replaceAll).toString());
            }
            ArrayList arrayList5 = new ArrayList();
            Iterator it3 = arrayList4.iterator();
            while (it3.hasNext()) {
                Object next2 = it3.next();
                String itp = (String) next2;
                // The two fixed region names are dropped case-insensitively, along with blanks, so
                // they never appear in the full address.
                if (!StringUtils.isBlank(itp) && !itp.equalsIgnoreCase("Argentina") && !itp.equalsIgnoreCase("Provincia de Buenos Aires")) {
                    arrayList5.add(next2);
                }
            }
            // Example: street "Av. Corrientes 1234" with remaining locality ["CABA"] gives "Av.
            // Corrientes 1234, CABA"; with no locality left the full address is just the street.
            fullAddress = !arrayList5.isEmpty() ? StringUtils2.join(street, ", ", CollectionUtils.joinToString(arrayList5, ", ", null, 62)) : street;
        } else {
            // No street found: the first part becomes the business and the second, if any, the
            // street.
            business = (String) filteredParts.get(0);
            street = filteredParts.size() > 1 ? (String) filteredParts.get(1) : null;
            Iterable iterable = CollectionUtils.drop(filteredParts, 1);
            ArrayList arrayList6 = new ArrayList(CollectionUtils2.collectionSizeOrDefault(iterable, 10));
            Iterator it4 = iterable.iterator();
            while (it4.hasNext()) {
                String replaceAll2 = Pattern.compile("^[A-Za-z]?\\d{4}\\s*|\\bCP\\s*\\d{4}\\s*").matcher((String) it4.next()).replaceAll("");
                arrayList6.add(StringUtils.trim(replaceAll2).toString());
            }
            ArrayList arrayList7 = new ArrayList();
            Iterator it5 = arrayList6.iterator();
            while (it5.hasNext()) {
                Object next3 = it5.next();
                String itp2 = (String) next3;
                if (!StringUtils.isBlank(itp2) && !itp2.equalsIgnoreCase("Argentina") && !itp2.equalsIgnoreCase("Provincia de Buenos Aires")) {
                    arrayList7.add(next3);
                }
            }
            // When every later part is filtered out, the full address falls back to all parts
            // joined, including any that were filtered as region names.
            fullAddress = !arrayList7.isEmpty() ? filteredParts.get(0) + ", " + CollectionUtils.joinToString(arrayList7, ", ", null, 62) : CollectionUtils.joinToString(filteredParts, ", ", null, 62);
        }

        // Display name prefers "street (business)" when both exist and differ, then the street
        // alone, then the business, then the whole decoded input.
        String targetName = decoded;
        if (street != null && !StringUtils.isBlank(street) && business != null && !StringUtils.isBlank(business) && !street.equals(business)) {
            targetName = street + " (" + business + ")";
        } else if (street != null && !StringUtils.isBlank(street)) {
            targetName = street;
        } else if (business != null && !StringUtils.isBlank(business)) {
            targetName = business;
        }
        // Traced example: "Café X, Av. Corrientes 1234, C1043 CABA, Argentina" gives business
        // "Café X", street "Av. Corrientes 1234", full address "Av. Corrientes 1234, CABA" and
        // display name "Av. Corrientes 1234 (Café X)".
        return new DestinationInfo(business, street, fullAddress, targetName);
    }

    /**
     * Entry point for incoming intents; returns true only when a map launch was started. Only SEND
     * and VIEW actions are handled, and a null intent or action returns false.
     */
    public static boolean handleIntent(MainActivity activity, Intent intent) {
        String parseGeo;
        String sharedText;
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        if (action == null) {
            return false;
        }
        if (action.equals("android.intent.action.SEND")) {
            // The text extra may be stored as a CharSequence rather than a String, so both forms
            // are read.
            String text = intent.getStringExtra("android.intent.extra.TEXT");
            if (text == null) {
                CharSequence cs = intent.getCharSequenceExtra("android.intent.extra.TEXT");
                text = cs == null ? null : cs.toString();
            }
            String subject = intent.getStringExtra("android.intent.extra.SUBJECT");
            if (text != null && !StringUtils.isBlank(text)) {
                return handleSharedText(activity, text, subject);
            }
            return false;
        } else if (action.equals("android.intent.action.VIEW")) {
            Uri data = intent.getData();
            String dataStr = data != null ? data.toString() : null;
            String name = intent.getStringExtra("android.intent.extra.SUBJECT");
            // For VIEW, the label comes from the subject, then the text extra, then an "address"
            // extra, whichever is first non-null.
            if (name == null) {
                name = intent.getStringExtra("android.intent.extra.TEXT");
                if (name == null) {
                    name = intent.getStringExtra("address");
                }
            }
            // A data URI is dispatched by scheme: geo: and http(s) are handled, any other scheme
            // returns false without looking at the text extras.
            if (dataStr != null && !StringUtils.isBlank(dataStr)) {
                if (StringSearch.startsWith(dataStr, "geo:", true)) {
                    return handleGeoIntent(activity, dataStr, name);
                }
                if (StringSearch.startsWith(dataStr, "http://", true) || StringSearch.startsWith(dataStr, "https://", true)) {
                    return handleMapUrl(activity, dataStr, name, null);
                }
                return false;
            } else {
                // Without a data URI, a VIEW intent is treated like a share of its text extra.
                String text2 = intent.getStringExtra("android.intent.extra.TEXT");
                if (text2 == null) {
                    CharSequence cs2 = intent.getCharSequenceExtra("android.intent.extra.TEXT");
                    parseGeo = cs2 == null ? null : cs2.toString();
                    sharedText = parseGeo;
                } else {
                    sharedText = text2;
                }
                if (sharedText != null && !StringUtils.isBlank(sharedText)) {
                    return handleSharedText(activity, sharedText, name);
                }
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Handles free text in order: the first http(s) URL, then a geo: URI, then bare coordinates,
     * and finally a search for the whole text. Every branch except the URL and geo ones returns
     * true once a launch starts.
     */
    public static boolean handleSharedText(MainActivity activity, String text, String subject) {
        String text2 = StringUtils.trim(text).toString();
        MatchResult matchResult = urlPattern.find(text2, 0);
        if (matchResult != null) {
            String urlMatch = matchResult.getValue();
            // The text around the URL, often a place name and address on separate lines, is parsed
            // as an address; when nothing remains, dest stays null.
            String addressText = StringSearch.replaceText(text2, urlMatch, "");
            String addressText2 = StringUtils.trim(addressText).toString();
            DestinationInfo dest = !StringUtils.isBlank(addressText2) ? parseAddress(addressText2, null) : null;
            Iterable<String> lines = StringUtils.lines(addressText2);
            ArrayList arrayList8 = new ArrayList(CollectionUtils2.collectionSizeOrDefault(lines, 10));
            for (String line : lines) {
                arrayList8.add(StringUtils.trim(line).toString());
            }
            ArrayList arrayList9 = new ArrayList();
            Iterator it = arrayList8.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                String itp = (String) next;
                if (!StringUtils.isBlank(itp)) {
                    arrayList9.add(next);
                }
            }
            ArrayList textList = arrayList9;
            // Name priority: the parsed display name, then the first non-blank line of the
            // remaining text, then the trimmed subject, else null.
            String name = dest != null && dest.name != null ? dest.name : !textList.isEmpty() ? (String) CollectionUtils.first(textList) : (subject == null || StringUtils.isBlank(subject)) ? null : StringUtils.trim(subject).toString();
            String address = null;
            if (dest != null && dest.fullAddress != null) {
                address = !StringUtils.isBlank(dest.fullAddress) ? dest.fullAddress : null;
            }
            // When parsing gave no usable full address, the second non-blank line of the remaining
            // text is used as the address.
            if (address == null && textList.size() > 1) {
                address = (String) textList.get(1);
            }
            return handleMapUrl(activity, urlMatch, name, address);
        }
        if (StringSearch.startsWith(text2, "geo:", true)) {
            return handleGeoIntent(activity, text2, subject);
        }
        Pair coords = parseCoordinates(text2);
        if (coords != null) {
            openLocation(activity, ((Number) coords.getFirst()).doubleValue(), ((Number) coords.getSecond()).doubleValue(),
                    subject == null ? "Ubicación compartida" : subject);
            return true;
        }
        // With no coordinates found, the whole text is searched, labelled with the subject if
        // given or else the text itself.
        openSearchQuery(activity, text2, subject == null ? text2 : subject);
        return true;
    }

    /**
     * Opens a map link: coordinates in the link open the map directly; known short or map-host
     * links are handed to the map screen as a URL to resolve; a q= parameter is searched; and as a
     * last resort the preferred name is searched. Returns false only when none of these apply.
     */
    public static boolean handleMapUrl(MainActivity activity, String text, String textName, String overrideAddress) {
        String parseText;
        String preferredName = textName;
        String preferredAddress = overrideAddress;
        try {
            parseText = URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            String spaced = text.replace('+', ' ');
            parseText = spaced;
        }

        // A parenthesised label in the decoded link, as in "?q=-34.6,-58.4(Home)", is kept as a
        // name candidate; only the first pair of parentheses is used.
        Pattern pattern = Pattern.compile("\\((.*?)\\)");
        Matcher matcher = pattern.matcher(parseText);
        MatchResult matchResult = BikerHelpersKt.findMatchResult(matcher, 0, parseText);
        String nameFromText = null;
        if (matchResult != null) {
            String trimmed = StringUtils.trim(matchResult.getGroupValues().get(1)).toString();
            if (!StringUtils.isBlank(trimmed)) {
                nameFromText = trimmed;
            }
        }

        // The place name is taken from the undecoded link because extractPlaceName does its own
        // decoding; the explicit name is passed as preferred, else the parenthesised one.
        String rawQuery = extractPlaceName(text);
        DestinationInfo dest = null;
        if (rawQuery != null) {
            dest = parseAddress(rawQuery, preferredName == null ? nameFromText : preferredName);
        }

        // Name priority: parsed display name, caller's name, parenthesised name, then the fixed
        // fallback label; the address falls back to the caller's address or an empty string.
        String name = dest != null && dest.name != null ? dest.name : preferredName != null ? preferredName : (nameFromText != null ? nameFromText : "Ubicación compartida");
        String address = dest != null && dest.fullAddress != null ? dest.fullAddress : preferredAddress != null ? preferredAddress : "";

        // Parsed from the raw link; parseCoordinates decodes it internally.
        Pair coords = parseCoordinates(text);
        if (coords != null) {
            openNativeMap(activity, ((Number) coords.getFirst()).doubleValue(), ((Number) coords.getSecond()).doubleValue(), name, address, dest != null ? dest.brand : null);
            return true;
        }

        // The host substrings are matched on the raw link text, so any URL containing one of them,
        // including in its query, takes this branch.
        if (StringUtils.contains(text, "goo.gl", false) || StringUtils.contains(text, "maps.app", false) ||
                StringUtils.contains(text, "google.com/maps", false) || StringUtils.contains(text, "maps.google.", false)) {
            // Coordinates are absent here, so the link itself goes in EXTRA_RESOLVE_URL along with
            // any name, address and start point known so far.
            Intent intent = new Intent(activity, NativeMapActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXTRA_RESOLVE_URL", text);
            if (preferredName != null || nameFromText != null) {
                intent.putExtra("EXTRA_PREFERRED_NAME", preferredName != null ? preferredName : nameFromText);
            }
            if (preferredAddress != null) {
                intent.putExtra("EXTRA_PREFERRED_ADDRESS", preferredAddress);
            }
            GeoPoint gp = getLastKnownPoint(activity);
            if (gp != null) {
                intent.putExtra("EXTRA_START_LAT", gp.getLatitude());
                intent.putExtra("EXTRA_START_LON", gp.getLongitude());
            }
            activity.startActivity(intent);
            return true;
        }

        // Only a q parameter is read here; its decoded value either holds coordinates or becomes a
        // search query.
        Pattern qPattern = Pattern.compile("(?i)[?&]q=([^&]+)");
        Matcher qMatcher = qPattern.matcher(text);
        MatchResult qResult = BikerHelpersKt.findMatchResult(qMatcher, 0, text);
        if (qResult != null) {
            String query;
            try {
                query = URLDecoder.decode(qResult.getGroupValues().get(1), "UTF-8");
            } catch (Exception e2) {
                query = StringSearch.replaceChar(qResult.getGroupValues().get(1), '+', ' ');
            }
            Pair qCoords = parseCoordinates(query);
            if (qCoords != null) {
                openNativeMap(activity, ((Number) qCoords.getFirst()).doubleValue(), ((Number) qCoords.getSecond()).doubleValue(), name, address, dest != null ? dest.brand : null);
                return true;
            }
            openSearchQuery(activity, query, name);
            return true;
        }

        // A non-blank name from the caller is searched as a last resort.
        if (preferredName != null && !StringUtils.isBlank(preferredName)) {
            openSearchQuery(activity, preferredName, preferredName);
            return true;
        }

        return false;
    }

    /**
     * Builds the launch intent for a known destination; a blank name is replaced with the fixed
     * fallback label, and a blank address falls back to that name so EXTRA_FULL_ADDRESS is never
     * empty.
     */
    public static void openNativeMap(MainActivity activity, double dLat, double dLon, String destName, String address, String brand) {
        String safeName = StringUtils.trim(destName).toString();
        if (StringUtils.isBlank(safeName)) {
            safeName = "Ubicación compartida";
        }
        Intent intent = new Intent(activity, NativeMapActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_DEST_NAME", safeName);
        intent.putExtra("EXTRA_FULL_ADDRESS", StringUtils.isBlank(address) ? safeName : address);
        // The brand extra is added only when non-blank, so the receiver sees it missing rather
        // than empty.
        if (brand != null && !StringUtils.isBlank(brand)) {
            intent.putExtra("EXTRA_BRAND", brand);
        }
        intent.putExtra("EXTRA_DEST_LAT", dLat);
        intent.putExtra("EXTRA_DEST_LON", dLon);
        GeoPoint gp = getLastKnownPoint(activity);
        if (gp != null) {
            intent.putExtra("EXTRA_START_LAT", gp.getLatitude());
            intent.putExtra("EXTRA_START_LON", gp.getLongitude());
        }
        activity.startActivity(intent);
    }

    /**
     * Reads a geo: URI of the form "geo:lat,lon?q=...". Coordinates in the query win over those in
     * the path, so "geo:0,0?q=-34.6,-58.4(Home)" opens -34.6, -58.4 named "Home", while
     * "geo:0,0?q=Bakery" has no valid coordinates (0,0 is rejected) and searches "Bakery". Returns
     * false when neither coordinates nor a name are found.
     */
    public static boolean handleGeoIntent(MainActivity activity, String geoUri, String subject) {
        try {
            String uri = StringUtils.trim(geoUri).toString();
            String stripped = StringSearch.startsWith(uri, "geo:", true) ? uri.substring(4) : uri;
            // Splitting at the first '?' only, so a later '?' stays inside the query part.
            List<String> parts = StringUtils.split(stripped, new char[]{'?'}, 2);
            String coordPart = StringUtils.trim(parts.get(0)).toString();
            String queryPart = parts.size() > 1 ? StringUtils.trim(parts.get(1)).toString() : null;
            String name = subject != null ? subject : null;
            Pair coords = null;

            if (queryPart != null && !StringUtils.isBlank(queryPart)) {
                // Takes the first q, query or daddr parameter; its value may be empty.
                Matcher matcher = Pattern.compile("(?i)(?:^|&)(?:q|query|daddr)=([^&]*)").matcher(queryPart);
                MatchResult matchResult = BikerHelpersKt.findMatchResult(matcher, 0, queryPart);
                if (matchResult != null) {
                    String q = matchResult.getGroupValues().get(1);
                    try {
                        String decString = URLDecoder.decode(q, "UTF-8");
                        q = StringUtils.trim(decString).toString();
                    } catch (Exception ex) {
                        String replaced = StringSearch.replaceChar(q, '+', ' ');
                        q = StringUtils.trim(replaced).toString();
                    }

                    Matcher parenMatcher = Pattern.compile("\\((.*?)\\)").matcher(q);
                    MatchResult parenMatch = BikerHelpersKt.findMatchResult(parenMatcher, 0, q);
                    if (parenMatch != null) {
                        String trimmed = StringUtils.trim(parenMatch.getGroupValues().get(1)).toString();
                        if (!StringUtils.isBlank(trimmed)) {
                            name = trimmed;
                        }
                    }

                    // The label in parentheses is removed before parsing, so "-34.6,-58.4(Home)"
                    // is parsed as "-34.6,-58.4".
                    if (parenMatch != null) {
                        q = StringSearch.replaceText(q, parenMatch.getValue(), "");
                    }
                    String cleanQ = StringUtils.trim(q).toString();
                    Pair parsed = parseCoordinates(cleanQ);
                    if (parsed != null && isValidCoordinate(((Number) parsed.getFirst()).doubleValue(), ((Number) parsed.getSecond()).doubleValue())) {
                        coords = parsed;
                    } else if (!StringUtils.isBlank(cleanQ) && !StringSearch.startsWith(cleanQ, "loc:", true) && (name == null || StringUtils.isBlank(name))) {
                        name = cleanQ;
                    }
                }
            }

            // The path coordinates are used only when the query gave none.
            if (coords == null && !StringUtils.isBlank(coordPart)) {
                Pair test = parseCoordinates(coordPart);
                if (test != null && isValidCoordinate(((Number) test.getFirst()).doubleValue(), ((Number) test.getSecond()).doubleValue())) {
                    coords = test;
                }
            }

            // A found name takes the coordinates path; otherwise a name alone becomes a search,
            // and nothing usable returns false.
            if (coords != null) {
                double lat = ((Number) coords.getFirst()).doubleValue();
                double lon = ((Number) coords.getSecond()).doubleValue();
                String displayName = name == null ? "Ubicación compartida" : name;
                openLocation(activity, lat, lon, displayName);
                return true;
            } else if (name != null && !StringUtils.isBlank(name)) {
                openSearchQuery(activity, name, name);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any failure while reading the URI is reported as not handled instead of propagating.
            return false;
        }
    }

    /**
     * Follows a link's redirects by hand for at most six requests, collecting the first
     * coordinates and the first place name seen along the way. It blocks on the network, so it
     * must not run on the main thread. It always returns a ResolvedLink with the final URL and a
     * destination, but coordinates may be null.
     */
    public static ResolvedLink resolveShortLink(String link, String preferredName, String preferredAddress) {
        String url = link;
        Pair coords = null;
        String queryFromLink = null;
        int redirects = 0;

        // Each pass parses the current URL first, so coordinates present in the starting link are
        // found before any request is made.
        while (redirects < 6) {
            if (coords == null) {
                coords = parseCoordinates(url);
            }
            URL u = null;
            try {
                u = new URL(url);
            } catch (Exception e) {
                break;
            }
            HttpURLConnection conn = null;
            try {
                URLConnection opened = u.openConnection();
                if (opened instanceof HttpURLConnection) {
                    conn = (HttpURLConnection) opened;
                } else {
                    conn = null;
                }
            } catch (Exception e2) {
                conn = null;
            }

            // A non-HTTP scheme or a failure to open stops the loop with whatever has been
            // collected so far.
            if (conn == null) break;
            // Automatic redirects are turned off so each Location header can be inspected for
            // coordinates and place names, and consent pages can be skipped.
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(6000);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");

            try {
                int code = conn.getResponseCode();
                if (code >= 300 && code < 400) {
                    String loc = conn.getHeaderField("Location");
                    if (loc == null) break;
                    // A redirect to the consent host carries the real target in its continue
                    // parameter; that target is decoded and followed directly.
                    if (StringUtils.contains(loc, "consent.google.com", false) && StringUtils.contains(loc, "continue=", false)) {
                        Matcher matcher = Pattern.compile("[?&]continue=([^&]+)").matcher(loc);
                        MatchResult match = BikerHelpersKt.findMatchResult(matcher, 0, loc);
                        if (match != null) {
                            String continueUrl;
                            try {
                                continueUrl = URLDecoder.decode(match.getGroupValues().get(1), "UTF-8");
                            } catch (Exception e) {
                                continueUrl = match.getGroupValues().get(1);
                            }
                            // follow the consent page's target directly
                            url = continueUrl;
                            if (coords == null) coords = parseCoordinates(url);
                            if (queryFromLink == null) queryFromLink = extractPlaceName(url);
                            redirects++;
                            // continue and break still run the finally block, so the connection is
                            // closed on every exit from this try.
                            continue;
                        }
                    }
                    // A relative Location is resolved against the current URL; a malformed one
                    // throws and ends the loop through the outer catch.
                    if (!StringSearch.startsWith(loc, "http://", false) && !StringSearch.startsWith(loc, "https://", false)) {
                        loc = new URL(u, loc).toString();
                    }
                    url = loc;
                    if (coords == null) coords = parseCoordinates(url);
                    if (queryFromLink == null) queryFromLink = extractPlaceName(url);
                    redirects++;
                    continue;
                }
                // A non-redirect response ends the loop; only when no coordinates are known yet is
                // the body read to search its text.
                if (coords == null) {
                    // look for coordinates embedded in the first chunk of the page
                    String body;
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), Charsets.UTF_8), 8192)) {
                        // Only a single read call is made, so at most the buffer's length is
                        // examined and possibly less if the stream returns fewer characters.
                        char[] buffer = new char[262144];
                        int read = reader.read(buffer);
                        body = read > 0 ? new String(buffer, 0, read) : "";
                    } catch (Exception e) {
                        body = "";
                    }
                    if (!StringUtils.isBlank(body)) {
                        coords = parseEmbeddedCoordinates(body);
                    }
                }
                // The final URL is also checked for a place name if none of the redirects carried
                // one.
                if (queryFromLink == null) queryFromLink = extractPlaceName(url);
                break;
            } catch (Exception e3) {
                break;
            } finally {
                try {
                    conn.disconnect();
                } catch (Exception ignored) {
                }
            }
        }

        // The first place name seen along the chain is preferred over one in the final URL.
        DestinationInfo dest = null;
        if (queryFromLink != null) {
            dest = parseAddress(queryFromLink, preferredName);
        }

        // A last parse of the final URL, covering exits where it was never parsed, such as a
        // redirect loop ending at the hop limit.
        if (coords == null) {
            coords = parseCoordinates(url);
        }

        // With no place name anywhere, the destination uses the caller's name and address, or the
        // fixed fallback label and an empty address.
        if (dest == null) {
            String q = extractPlaceName(url);
            dest = q != null ? parseAddress(q, preferredName) : null;
            if (dest == null) {
                String name = preferredName != null ? preferredName : null;
                String addr = preferredAddress != null ? preferredAddress : "";
                if (name == null) name = "Ubicación compartida";
                dest = new DestinationInfo(preferredName, null, addr, name);
            }
        }

        if (coords != null) {
            return new ResolvedLink(coords, dest, url);
        }

        // The q parameter of the final URL is a last source of coordinates.
        Matcher qMatcher = Pattern.compile("(?i)[?&]q=([^&]+)").matcher(url);
        MatchResult qResult = BikerHelpersKt.findMatchResult(qMatcher, 0, url);
        if (qResult != null) {
            String query;
            try {
                query = URLDecoder.decode(qResult.getGroupValues().get(1), "UTF-8");
            } catch (Exception e) {
                query = StringSearch.replaceChar(qResult.getGroupValues().get(1), '+', ' ');
            }
            Pair qCoords = parseCoordinates(query);
            if (qCoords != null) {
                return new ResolvedLink(qCoords, dest, url);
            }
        }

        // No coordinates: the caller gets the destination and final URL and must resolve the place
        // some other way.
        return new ResolvedLink(null, dest, url);
    }
}
