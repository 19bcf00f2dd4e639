/*
 * Supplies danger zones for map positions and routes, loading them lazily once and keeping them in
 * a static cache. getZones is the single entry point to the data. On first use it calls loadZones,
 * which reads JSON from the app's files directory or, failing that, from the bundled asset, and
 * passes the text to parseZones. findZoneAt and countZonesOnRoute both go through getZones, so the
 * first of them to run pays the load cost. Both treat the RIESGO_ALTO and VILLA categories as the
 * zones that matter most.
 */
package unnamed;

import android.content.Context;

import com.fensalin.app.model.DangerZoneCategory;
import com.fensalin.app.model.DangerZoneItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DangerZoneRepository {
    /**
     * getZones locks on this object, so loads made through this shared instance are serialized.
     */
    public static final DangerZoneRepository instance = new DangerZoneRepository();
    /**
     * Holds the list once it has loaded. It is volatile so that the unlocked first read in
     * getZones sees a fully assigned list written by another thread.
     */
    public static volatile List cachedZones;
    public static volatile boolean zonesLoaded;

    /**
     * Uses double-checked locking. The fast path returns the cache without taking the lock, and
     * the re-check under the lock stops two concurrent first calls from loading twice. Nothing in
     * this class clears the cache, so a stored file that changes later is not re-read by these
     * methods.
     */
    public final List getZones(Context context) {
        List list = cachedZones;
        if (list != null) {
            return list;
        }
        synchronized (this) {
            List list2 = cachedZones;
            if (list2 != null) {
                return list2;
            }
            // loadZones returns an empty list rather than null when everything fails, and that
            // empty list is cached too, so a failed load is not retried.
            List listLoadZones = loadZones(context);
            cachedZones = listLoadZones;
            return listLoadZones;
        }
    }

    /**
     * Prefers the copy in the files directory. It falls back to the bundled asset of the same name
     * when the stored copy is missing, zero-length, blocked by the check below or unreadable. If
     * neither source gives non-blank text, it returns an empty list.
     */
    public static List loadZones(Context context) {
        String content = null;
        File file = new File(context.getFilesDir(), "danger_zones_ar.json");
        if (file.exists() && file.length() > 0) {
            try {
                Charset charset = Charsets.UTF_8;
                Reader inputStreamReader = new InputStreamReader(new FileInputStream(file), charset);
                String text;
                try {
                    text = TextStreamsKt.readText(inputStreamReader);
                } catch (Throwable t) {
                    // Closes the reader before rethrowing. An Exception raised while reading
                    // reaches the outer catch, which leaves content null so the asset is tried
                    // next.
                    ResultUtils2.closeFinally(inputStreamReader, t);
                    throw t;
                }
                inputStreamReader.close();
                // A stored copy that still lists any of these zones is deleted so the bundled asset is used.
                if (!StringUtils.contains(text, "Polígono 301", false)
                        && !StringUtils.contains(text, "Costanera Norte / Núñez", false)
                        && !StringUtils.contains(text, "Costanera Norte / Vicente", false)) {
                    content = text;
                } else {
                    file.delete();
                }
            } catch (Exception e) {
                // The failure is swallowed, so content stays null and the asset path runs.
                e.getMessage();
            }
        }
        // Reached when the stored file was absent, deleted above, unreadable or blank.
        if (content == null || StringUtils.isBlank(content)) {
            try {
                InputStream inputStreamOpen = context.getAssets().open("danger_zones_ar.json");
                Reader inputStreamReader2 = new InputStreamReader(inputStreamOpen, Charsets.UTF_8);
                BufferedReader bufferedReader2 = new BufferedReader(inputStreamReader2, 8192);
                String text2;
                try {
                    text2 = TextStreamsKt.readText(bufferedReader2);
                } catch (Throwable t) {
                    ResultUtils2.closeFinally(bufferedReader2, t);
                    throw t;
                }
                bufferedReader2.close();
                content = text2;
            } catch (Exception e2) {
                e2.getMessage();
            }
        }
        return (content == null || StringUtils.isBlank(content)) ? CollectionsKt.emptyList() : parseZones(content);
    }

    /**
     * Expects a JSON object with an items array. A missing items key gives an empty list, and
     * entries that are not objects are skipped. If parsing or fromJson throws, the zones added
     * before the failure are still returned; for example, a failure on the third entry keeps the
     * first two.
     */
    public static ArrayList parseZones(String jsonString) {
        ArrayList zones = new ArrayList();
        try {
            JSONArray jSONArrayOptJSONArray = new JSONObject(jsonString).optJSONArray("items");
            if (jSONArrayOptJSONArray == null) {
                jSONArrayOptJSONArray = new JSONArray();
            }
            int length = jSONArrayOptJSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jSONObjectOptJSONObject = jSONArrayOptJSONArray.optJSONObject(i);
                if (jSONObjectOptJSONObject != null) {
                    zones.add(DangerZoneItem.Companion.fromJson(jSONObjectOptJSONObject));
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return zones;
    }

    /**
     * Walks the zones in list order. It returns the first zone containing the point whose category
     * is RIESGO_ALTO or VILLA. If there is none, it returns the first containing zone of any other
     * category, or null when no zone contains the point.
     */
    public final DangerZoneItem findZoneAt(Context context, double latitude, double longitude) {
        DangerZoneItem fallback = null;
        for (DangerZoneItem zone : (List<DangerZoneItem>) getZones(context)) {
            if (zone.containsPoint(latitude, longitude)) {
                if (zone.getCategory() == DangerZoneCategory.RIESGO_ALTO || zone.getCategory() == DangerZoneCategory.VILLA) {
                    return zone;
                }
                if (fallback == null) {
                    fallback = zone;
                }
            }
        }
        return fallback;
    }

    /**
     * Returns how many sampled route points fall inside a RIESGO_ALTO or VILLA zone, together with
     * the first such zone hit. Returns (0, null) when there are no such zones or the route has no
     * points.
     */
    public final Pair<Integer, DangerZoneItem> countZonesOnRoute(Context context, List points) {
        Iterable<DangerZoneItem> zones = getZones(context);
        ArrayList dangerZones = new ArrayList();
        for (DangerZoneItem zone : zones) {
            if (zone.getCategory() == DangerZoneCategory.RIESGO_ALTO || zone.getCategory() == DangerZoneCategory.VILLA) {
                dangerZones.add(zone);
            }
        }
        if (dangerZones.isEmpty() || points.isEmpty()) {
            return new Pair<>(0, null);
        }
        DangerZoneItem firstZone = null;
        // Routes longer than 200 points are sampled at roughly 100 points.
        int step = points.size() > 200 ? points.size() / 100 : 1;
        int lastIndex = points.size() - 1;
        if (step <= 0) {
            throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
        }
        int i2 = 0;
        // Gives the last index that stepping from 0 can reach, so the loop can stop exactly on it.
        // For example, 450 points give step 4 (450 / 100 by integer division), lastIndex 449 and
        // last 448. That samples indices 0, 4, …, 448, which is 113 points. Routes of 200 or fewer
        // points use step 1.
        int last = ActivityGuard.progressionLastElement(0, lastIndex, step);
        if (last >= 0) {
            int i3 = 0;
            while (true) {
                // Each entry of points must be a Pair whose first and second are Numbers
                // holding latitude and longitude.
                Pair latLngPair = (Pair) points.get(i3);
                int zoneCount = dangerZones.size();
                for (int j = 0; j < zoneCount; j++) {
                    DangerZoneItem zone2 = (DangerZoneItem) dangerZones.get(j);
                    Number latitude = (Number) latLngPair.getFirst();
                    Number longitude = (Number) latLngPair.getSecond();
                    if (zone2.containsPoint(latitude.doubleValue(), longitude.doubleValue())) {
                        // The break below stops checking further zones, so a point inside several
                        // zones adds only one to the count.
                        i2++;
                        if (firstZone == null) {
                            firstZone = zone2;
                        }
                        break;
                    }
                }
                if (i3 == last) {
                    break;
                }
                i3 += step;
            }
        }
        return new Pair<>(i2, firstZone);
    }
}
