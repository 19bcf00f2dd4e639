/*
 * Stores speed camera records per region in the "biker_speed_cameras" SharedPreferences, with each
 * region kept as a JSON array under "cameras_region_<name>" and the region names kept in an index
 * string set. An in-memory merged list in the static volatile cachedCameras is built lazily by
 * getCameras from all indexed regions, with duplicates removed by id. saveRegion and removeRegion
 * write preferences first and then patch an existing cache under a lock on the repository object
 * rather than dropping it. findNearestCamera and hasNearbyCamera search the merged list by
 * distance and an optional heading, and syncLiveCameras appends new records to the "live_sync"
 * region. Region names are passed through StringUtils.trim and lowercased in Locale.ROOT
 * everywhere, so keys written and read always match.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.location.Location;

import com.fensalin.app.model.CameraType;
import com.fensalin.app.service.BikerBleService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public final class CameraRepository {
    
    /**
     * Merged list of cameras from all regions, with duplicate ids removed; null means it has not
     * been built yet. Writers in this class always assign a new list instead of changing the
     * current one, so a reader already iterating the old reference is not affected by these
     * writes.
     */
    public static volatile ArrayList cachedCameras;
    public final static CameraRepository INSTANCE;
    
    /**
     * Normalises the region name in the same way as saveRegion and removeRegion, reads that
     * region's JSON string and parses each element with CameraRecord.PARSER. Returns an empty list
     * when the region has no stored entry.
     */
    public static final List loadCamerasForRegion(final Context context, final String s) {
        // The getClass calls throw NullPointerException for a null argument before any work is
        // done.
        s.getClass();
        final String lowerCase = StringUtils.trim((CharSequence)s).toString().toLowerCase(Locale.ROOT);
        lowerCase.getClass();
        final SharedPreferences sharedPreferences = context.getSharedPreferences("biker_speed_cameras", 0);
        sharedPreferences.getClass();
        final String string = sharedPreferences.getString("cameras_region_" + lowerCase, (String)null);
        if (string == null) {
            return CollectionsKt.emptyList();
        }
        final ArrayList list = new ArrayList();
        try {
            final JSONArray jsonArray = new JSONArray(string);
            for (int n = jsonArray.length(), i = 0; i < n; ++i) {
                final CameraRecord.Parser parser = CameraRecord.PARSER;
                final JSONObject object = jsonArray.getJSONObject(i);
                object.getClass();
                parser.getClass();
                list.add(parser.fromJson(object));
            }
        }
        catch (Exception ex) {
            // A malformed array or element stops the loop, and the records parsed before it are
            // still returned.
            ex.printStackTrace();
        }
        return (List)list;
    }
    
    /**
     * Returns the stored index set, or an empty set when none exists; the set from getStringSet
     * must not be modified, so callers copy it first.
     */
    public static final Set getRegions(final Context context) {
        context.getClass();
        final SharedPreferences sharedPreferences = context.getSharedPreferences("biker_speed_cameras", 0);
        sharedPreferences.getClass();
        final Set instance = SetsKt.emptySet();
        final Set stringSet = sharedPreferences.getStringSet("cameras_regions_index", (Set)instance);
        return (stringSet == null) ? instance : stringSet;
    }
    
    /**
     * Removes the region's JSON and its index entry in one editor, using apply, which writes
     * asynchronously. If the cache was already built, it is replaced by a copy without records
     * whose getRegionName equals the normalised name.
     */
    public final void removeRegion(final Context context, String lowerCase) {
        lowerCase.getClass();
        lowerCase =  StringUtils.trim((CharSequence)lowerCase).toString().toLowerCase(Locale.ROOT);
        lowerCase.getClass();
        final SharedPreferences sharedPreferences = context.getSharedPreferences("biker_speed_cameras", 0);
        sharedPreferences.getClass();
        final Set regions = getRegions(context);
        // The index is copied into a LinkedHashSet because a string set returned by
        // SharedPreferences may not be changed in place.
        final LinkedHashSet set = new LinkedHashSet(regions);
        set.remove((Object)lowerCase);
        sharedPreferences.edit().remove("cameras_region_" + lowerCase).putStringSet("cameras_regions_index", (Set)set).apply();
        synchronized (this) {
            final ArrayList cachedCameras = CameraRepository.cachedCameras;
            ArrayList<Object> list;
            if (cachedCameras != null) {
                list = new ArrayList<Object>();
                for (final Object next : cachedCameras) {
                    if (BikerHelpersKt.objectsEqual(((CameraRecord)next).getRegionName(), (Object)lowerCase)) {
                        continue;
                    }
                    list.add(next);
                }
            }
            else {
                // A cache that was never built stays null, so the next getCameras reads the
                // updated preferences.
                list = null;
            }
            CameraRepository.cachedCameras = list;
        }
    }
    
    /**
     * n is a heading in degrees, where null or a negative value turns off the direction check, and
     * n2 is the maximum distance in metres. Returns a Pair of the closest camera and its distance
     * in metres, or null when no camera qualifies. Traffic signals and surveillance cameras are
     * skipped.
     */
    public final Pair findNearestCamera(final ContextWrapper contextWrapper, final double latitude, final double longitude, final Float n, final float n2) {
        final List cameras = getCameras((Context)contextWrapper);
        if (!cameras.isEmpty()) {
            final Location location = new Location("temp");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            CameraRecord o = null;
            // Starting at Float.MAX_VALUE lets the first camera within range always be taken.
            float n3 = Float.MAX_VALUE;
            for (final CameraRecord cameraRecord : (List<CameraRecord>) cameras) {
                if (cameraRecord.getType() == CameraType.TRAFFIC_SIGNAL || cameraRecord.getType() == CameraType.SURVEILLANCE_CAMERA) {
                    continue;
                }
                final Location location2 = new Location("cam");
                location2.setLatitude(cameraRecord.latitude);
                location2.setLongitude(cameraRecord.longitude);
                final float distanceTo = location.distanceTo(location2);
                if (distanceTo > n2) {
                    continue;
                }
                if (n != null && n >= 0.0f) {
                    // The heading difference wraps around 360 degrees. For example, heading 350
                    // and bearing 10 give 340, IEEEremainder(340, 360) gives -20, and the absolute
                    // value 20 is within the 75-degree window, so the camera is kept.
                    final float bearingTo = location.bearingTo(location2);
                    // Skip cameras more than 75 degrees off the current heading
                    if (Math.abs(Math.IEEEremainder(n.floatValue() - bearingTo, 360.0)) > 75.0) {
                        continue;
                    }
                }
                // On equal distances the camera met earlier in the list wins.
                if (distanceTo >= n3) {
                    continue;
                }
                n3 = distanceTo;
                o = cameraRecord;
            }
            if (o != null) {
                return new Pair(o, n3);
            }
        }
        return null;
    }
    
    /**
     * Double-checked lazy load: a volatile read returns the cache without locking, and otherwise
     * the cache is built under the lock. When several regions hold the same id, only the record
     * from the region the index set yields first is kept.
     */
    public final List getCameras(final Context context) {
        final ArrayList cachedCameras = CameraRepository.cachedCameras;
        if (cachedCameras != null) {
            return (List)cachedCameras;
        }
        synchronized (this) {
            ArrayList cachedCameras2;
            // Re-read inside the lock because another thread may have built the cache while this
            // one waited. An empty result is cached as an empty list, not null, so preferences are
            // not re-read on every call.
            if ((cachedCameras2 = CameraRepository.cachedCameras) == null) {
                final Set regions = getRegions(context);
                cachedCameras2 = new ArrayList();
                final HashSet set = new HashSet();
                for (final String s : (Set<String>) regions) {
                    final List camerasForRegion = loadCamerasForRegion(context, s);
                    for (final CameraRecord cameraRecord : (List<CameraRecord>) camerasForRegion) {
                        if (!set.contains(cameraRecord.id)) {
                            set.add(cameraRecord.id);
                            cachedCameras2.add(cameraRecord);
                        }
                    }
                }
                CameraRepository.cachedCameras = cachedCameras2;
            }
            return (List)cachedCameras2;
        }
    }
    
    /**
     * Returns true as soon as one traffic signal or traffic light camera lies within 50 metres
     * and, when heading n is non-null and non-negative, within 65 degrees of that heading. One
     * Location object is reused for every candidate camera.
     */
    public final boolean hasNearbyCamera(final BikerBleService bikerBleService, final double latitude, final double longitude, final Float n) {
        final List cameras = getCameras((Context)bikerBleService);
        if (!cameras.isEmpty()) {
            final Location location = new Location("temp");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            final Location location2 = new Location("cam");
            for (final CameraRecord cameraRecord : (List<CameraRecord>) cameras) {
                if (cameraRecord.getType() != CameraType.TRAFFIC_SIGNAL && cameraRecord.getType() != CameraType.TRAFFIC_LIGHT_CAMERA) {
                    continue;
                }
                location2.setLatitude(cameraRecord.latitude);
                location2.setLongitude(cameraRecord.longitude);
                if (location.distanceTo(location2) > 50.0f) {
                    continue;
                }
                if (n != null && n >= 0.0f) {
                    final float bearingTo = location.bearingTo(location2);
                    // Skip cameras more than 65 degrees off the current heading
                    if (Math.abs(Math.IEEEremainder(n.floatValue() - bearingTo, 360.0)) > 65.0) {
                        continue;
                    }
                }
                return true;
            }
        }
        return false;
    }
    
    /**
     * Serialises the records and replaces any earlier content of the region, then adds the region
     * to the index. A built cache is then patched: records of this region are dropped, and new
     * records are appended unless their id is already present. For example, with cache [A(region
     * x, id 1), B(region y, id 2)], saving region y with ids [1, 3] keeps A, skips the new id 1
     * and appends id 3.
     */
    public final void saveRegion(final Context context, String lowerCase, final List list) {
        context.getClass();
        lowerCase.getClass();
        list.getClass();
        lowerCase =  StringUtils.trim((CharSequence)lowerCase).toString().toLowerCase(Locale.ROOT);
        lowerCase.getClass();
        final SharedPreferences sharedPreferences = context.getSharedPreferences("biker_speed_cameras", 0);
        sharedPreferences.getClass();
        final JSONArray jsonArray = new JSONArray();
        final Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            try {
                jsonArray.put(((CameraRecord)iterator.next()).toJson());
            } catch (JSONException e) {
                // A record that can't be written is left out of the saved region.
            }
        }
        final Set regions = getRegions(context);
        final LinkedHashSet set = new LinkedHashSet(regions);
        set.add((Object)lowerCase);
        sharedPreferences.edit().putString("cameras_region_" + lowerCase, jsonArray.toString()).putStringSet("cameras_regions_index", (Set)set).apply();
        synchronized (this) {
            Iterable cachedCameras;
            if ((cachedCameras = CameraRepository.cachedCameras) == null) {
                // Without a cache there is nothing to patch; the next getCameras loads the saved
                // region from preferences.
                return;
            }
            final ArrayList list2 = new ArrayList();
            for (final Object next : cachedCameras) {
                if (!BikerHelpersKt.objectsEqual(((CameraRecord)next).getRegionName(), (Object)lowerCase)) {
                    list2.add(next);
                }
            }
            final ArrayList list3 = new ArrayList(list2);
            final ArrayList list4 = new ArrayList(CollectionUtils2.collectionSizeOrDefault(list3, 10));
            final Iterator iterator3 = list3.iterator();
            while (iterator3.hasNext()) {
                list4.add(((CameraRecord)iterator3.next()).id);
            }
            // Ids of the records kept from other regions seed the duplicate check.
            final HashSet set2 = new HashSet(list4.size());
            CollectionUtils.toCollection((Iterable)list4, set2);
            for (final Object next2 : list) {
                // HashSet.add returns false for an id already seen, so duplicates within the
                // incoming list are also skipped.
                if (set2.add(((CameraRecord)next2).id)) {
                    list3.add(next2);
                }
            }
            CameraRepository.cachedCameras = list3;
        }
    }
    
    /**
     * Merges incoming records into the "live_sync" region, keeping stored records first and
     * appending those whose ids are new, including only the first of any repeated id in the input.
     * Empty input does nothing.
     */
    public final void syncLiveCameras(final Context context, final List list) {
        list.getClass();
        if (!list.isEmpty()) {
            final List camerasForRegion = loadCamerasForRegion(context, "live_sync");
            final ArrayList list2 = new ArrayList(camerasForRegion);
            final ArrayList list3 = new ArrayList(CollectionUtils2.collectionSizeOrDefault(camerasForRegion, 10));
            final Iterator iterator = camerasForRegion.iterator();
            while (iterator.hasNext()) {
                list3.add(((CameraRecord)iterator.next()).id);
            }
            final LinkedHashSet set = new LinkedHashSet(list3);
            final Iterator iterator2 = list.iterator();
            int n = 0;
            while (iterator2.hasNext()) {
                final CameraRecord cameraRecord = (CameraRecord)iterator2.next();
                if (!set.contains(cameraRecord.id)) {
                    list2.add(cameraRecord);
                    set.add(cameraRecord.id);
                    n = 1;
                }
            }
            // n acts as a changed flag, so preferences and the cache are rewritten only when at
            // least one record was added.
            if (n != 0) {
                this.saveRegion(context, "live_sync", (List)list2);
            }
        }
    }
    
    static {
        // Single shared instance; the synchronized blocks lock on this object.
        INSTANCE = new CameraRepository();
    }
}
