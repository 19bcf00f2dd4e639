/*
 * Immutable record of a saved route: its destination, its waypoint list, its distance, a creation
 * time, an icon key and a quick-access flag. The mask constructor fills chosen fields with
 * defaults and stamps the current time. copy$default derives a changed copy that keeps the
 * original identity and creation time. toJson writes the fields out as JSON, and equals, hashCode
 * and toString cover every field.
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CustomRoute {
    public final String id;
    public final String name;
    public final PlaceType type;
    public final String destinationName;
    public final double destLat;
    public final double destLon;
    /**
     * toJson casts each element to GeoPoint, so a list holding anything else makes toJson throw
     * ClassCastException.
     */
    public final List waypoints;
    public final int totalDistanceMeters;
    /**
     * Epoch milliseconds when set through the mask constructor, which reads
     * System.currentTimeMillis.
     */
    public final long createdAt;
    public final String iconKey;
    public final boolean showInQuickAccess;

    public CustomRoute(String id, String name, PlaceType type, String destinationName, double destLat, double destLon,
            List waypoints, int totalDistanceMeters, long createdAt, String iconKey, boolean showInQuickAccess) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.destinationName = destinationName;
        this.destLat = destLat;
        this.destLon = destLon;
        this.waypoints = waypoints;
        this.totalDistanceMeters = totalDistanceMeters;
        this.createdAt = createdAt;
        this.iconKey = iconKey;
        this.showInQuickAccess = showInQuickAccess;
    }

    // Bits in mask select defaults for waypoints, distance, icon and quick access; createdAt is always the current time
    public CustomRoute(String id, String name, PlaceType type, String destinationName, double destLat, double destLon,
            List waypoints, int totalDistanceMeters, String iconKey, boolean showInQuickAccess, int mask) {
        // Bit values follow parameter positions in the primary constructor (waypoints is position
        // 6, so 1<<6 = 0x40), which is why 0x100 for createdAt is never tested. Example: mask
        // 0x240 gives an empty waypoint list and the icon "pin", and keeps the given distance and
        // flag.
        this(id, name, type, destinationName, destLat, destLon, (mask & 0x40) != 0 ? CollectionsKt.emptyList() : waypoints,
                (mask & 0x80) != 0 ? 0 : totalDistanceMeters, System.currentTimeMillis(),
                (mask & 0x200) != 0 ? "pin" : iconKey, (mask & 0x400) != 0 ? true : showInQuickAccess);
    }

    /**
     * Each set mask bit replaces the matching argument with the route's own value. id, type and
     * createdAt always come from route. Example: mask 2|8 = 10 keeps route's name and
     * destinationName and takes the coordinates and everything else from the arguments. Bits 1, 4
     * and 0x100 are never read.
     */
    public static CustomRoute copy$default(CustomRoute route, String name, String destinationName, double destLat,
            double destLon, List waypoints, int totalDistanceMeters, String iconKey, boolean showInQuickAccess,
            int mask) {
        if((mask & 2) != 0) {
            name = route.name;
        }
        if((mask & 8) != 0) {
            destinationName = route.destinationName;
        }
        if((mask & 16) != 0) {
            destLat = route.destLat;
        }
        if((mask & 0x20) != 0) {
            destLon = route.destLon;
        }
        if((mask & 0x40) != 0) {
            waypoints = route.waypoints;
        }
        if((mask & 0x80) != 0) {
            totalDistanceMeters = route.totalDistanceMeters;
        }
        if((mask & 0x200) != 0) {
            iconKey = route.iconKey;
        }
        if((mask & 0x400) != 0) {
            showInQuickAccess = route.showInQuickAccess;
        }
        return new CustomRoute(route.id, name, route.type, destinationName, destLat, destLon, waypoints,
                totalDistanceMeters, route.createdAt, iconKey, showInQuickAccess);
    }

    public final JSONObject toJson() {
        try {
            // Two JSON keys differ from the field names: destinationName is written as "destName"
            // and totalDistanceMeters as "distance".
            JSONObject json = new JSONObject();
            json.put("id", this.id);
            json.put("name", this.name);
            // The enum constant name is stored, so renaming a PlaceType constant changes the
            // stored JSON.
            json.put("type", this.type.name());
            json.put("destName", this.destinationName);
            json.put("destLat", this.destLat);
            json.put("destLon", this.destLon);
            json.put("distance", this.totalDistanceMeters);
            json.put("createdAt", this.createdAt);
            json.put("iconKey", this.iconKey);
            json.put("showInQuickAccess", this.showInQuickAccess);
            // Waypoints keep their list order, and each becomes an object with only lat and lon.
            JSONArray waypointArray = new JSONArray();
            for(Object waypoint: this.waypoints) {
                JSONObject pointJson = new JSONObject();
                pointJson.put("lat", ((GeoPoint)waypoint).getLatitude());
                pointJson.put("lon", ((GeoPoint)waypoint).getLongitude());
                waypointArray.put(pointJson);
            }
            json.put("waypoints", waypointArray);
            return json;
        }
        catch(Throwable thrown) {
            // JSONObject.put declares JSONException, for example for a NaN or infinite coordinate.
            // It is rethrown unchecked, so toJson needs no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Compares all eleven fields, createdAt included, so two routes that differ only in creation
     * time are unequal. Doubles go through Double.compare, so NaN equals NaN and 0.0 differs from
     * -0.0.
     */
    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof CustomRoute)) {
            return false;
        }
        CustomRoute route = (CustomRoute) other;
        if(!Intrinsics.areEqual(this.id, route.id)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.name, route.name)) {
            return false;
        }
        if(this.type != route.type) {
            return false;
        }
        if(!Intrinsics.areEqual(this.destinationName, route.destinationName)) {
            return false;
        }
        if(Double.compare(this.destLat, route.destLat) != 0) {
            return false;
        }
        if(Double.compare(this.destLon, route.destLon) != 0) {
            return false;
        }
        if(!Intrinsics.areEqual(this.waypoints, route.waypoints)) {
            return false;
        }
        if(this.totalDistanceMeters != route.totalDistanceMeters) {
            return false;
        }
        if(this.createdAt != route.createdAt) {
            return false;
        }
        if(!Intrinsics.areEqual(this.iconKey, route.iconKey)) {
            return false;
        }
        return this.showInQuickAccess == route.showInQuickAccess;
    }

    @Override
    public final int hashCode() {
        // Chains every field that equals checks, in field order, with multiplier 31, so equal
        // routes hash alike. id, type and waypoints are dereferenced directly and throw if null.
        int hash = HashUtils.mixString(this.id.hashCode() * 31, 31, this.name);
        int hash1 = HashUtils.mixString((this.type.hashCode() + hash) * 31, 31, this.destinationName);
        int hash2 = StringUtils2.mixDouble(this.destLat, hash1, 31);
        int hash3 = StringUtils2.mixDouble(this.destLon, hash2, 31);
        int hash4 = (this.waypoints.hashCode() + hash3) * 31;
        int hash5 = HashUtils.mixInt(this.totalDistanceMeters, hash4, 31);
        int hash6 = HashUtils.mixString(HashUtils.mixLong(this.createdAt, hash5, 31), 31, this.iconKey);
        return Boolean.hashCode(this.showInQuickAccess) + hash6;
    }

    @Override
    public final String toString() {
        // Prints the fields in declaration order, with the enum and the list shown through their
        // own toString.
        StringBuilder builder = HashUtils.startBuilder("CustomRoute(id=", this.id, ", name=", this.name, ", type=");
        builder.append(this.type);
        builder.append(", destinationName=");
        builder.append(this.destinationName);
        builder.append(", destLat=");
        builder.append(this.destLat);
        StringUtils2.appendDouble(builder, ", destLon=", this.destLon, ", waypoints=");
        return builder.append(this.waypoints).append(", totalDistanceMeters=").append(this.totalDistanceMeters)
                .append(", createdAt=").append(this.createdAt).append(", iconKey=").append(this.iconKey)
                .append(", showInQuickAccess=").append(this.showInQuickAccess).append(")").toString();
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
