/*
 * Holds one danger zone read from JSON: a Point, LineString or Polygon given as longitude/latitude
 * pairs, plus a bounding box. containsPoint answers whether a location falls in the zone.
 * Companion.fromJson normalises category labels, accepts flat or nested point coordinates and
 * derives the box when none is stored. toJson writes the same shape back, so a saved item reloads
 * unchanged. containsPoint rejects anything outside the box first, then runs a test per geometry,
 * and isArmedCrime scans crime reports for weapon-related stems. All fields are final, but the
 * coords list is stored as passed rather than copied.
 */
package com.fensalin.app.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ArraysUtilsKt;
import unnamed.CollectionUtils;
import unnamed.CollectionUtils2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.HashUtils;
import unnamed.MathUtils;
import unnamed.StringSearch;
import unnamed.StringUtils;
import unnamed.StringUtils2;

public final class DangerZoneItem {
    public static final Companion Companion = new Companion(null);
    public final DangerZoneCategory category;
    /**
     * Polygon rings need no closing vertex, because the ray-casting loop pairs the last vertex
     * with the first; a repeated start vertex only adds a flat edge that never toggles.
     */
    public final List<Pair<Double, Double>> coords;
    public final String desc;
    public final String id;
    /**
     * The bounding box is in degrees. containsPoint rejects points outside it before looking at
     * the geometry, so the box must cover all of coords.
     */
    public final double maxLat;
    public final double maxLon;
    public final double minLat;
    public final double minLon;
    public final String name;
    /**
     * Only "Point", "LineString" and "Polygon" are tested; containsPoint returns false for any
     * other value.
     */
    public final String type;

    public DangerZoneItem(String id, String name, DangerZoneCategory category, String type, List<Pair<Double, Double>> coords, String desc, double minLat, double minLon, double maxLat, double maxLon) {
        // The getClass calls act as null checks: a null argument throws NullPointerException here,
        // before any field is set.
        id.getClass();
        name.getClass();
        category.getClass();
        type.getClass();
        coords.getClass();
        desc.getClass();
        this.id = id;
        this.name = name;
        this.category = category;
        this.type = type;
        this.coords = coords;
        this.desc = desc;
        this.minLat = minLat;
        this.minLon = minLon;
        this.maxLat = maxLat;
        this.maxLon = maxLon;
    }

    public final DangerZoneCategory getCategory() {
        return this.category;
    }

    public final List<Pair<Double, Double>> getCoords() {
        return this.coords;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getType() {
        return this.type;
    }

    // Coordinates are stored as (lon, lat) pairs.
    public final boolean containsPoint(double lat, double lon) {
        String type = this.type;
        // A point or line can have a box with zero width or height, so its box is widened by 0.002
        // degrees on every side. That margin is larger than both distance radii below, so the box
        // never rejects a location the distance test would accept.
        double epsilon = (type.equals("Point") || type.equals("LineString")) ? 0.002d : 0.0d;
        double minLat = this.minLat;
        if (lat >= minLat - epsilon && lat <= this.maxLat + epsilon) {
            double minLon = this.minLon;
            if (lon >= minLon - epsilon && lon <= this.maxLon + epsilon) {
                if (type.equals("Point")) {
                    // With no coordinates, the point falls back to the box corner (minLon,
                    // minLat).
                    Pair lonLat = (Pair) CollectionUtils.firstOrNull(this.coords);
                    double pointLon = lonLat != null ? ((Number) lonLat.getFirst()).doubleValue() : minLon;
                    Pair lonLat2 = (Pair) CollectionUtils.firstOrNull(this.coords);
                    double pointLat = minLat;
                    if (lonLat2 != null) {
                        pointLat = ((Number) lonLat2.getSecond()).doubleValue();
                    }
                    double dLat = lat - pointLat;
                    // The squared distance in degrees is compared with 2.5E-6, a radius of about
                    // 0.00158 degrees; e.g. an offset of 0.001 in both lon and lat gives 2E-6,
                    // which counts as inside.
                    return (lon - pointLon) * (lon - pointLon) + (dLat * dLat) < 2.5E-6d;
                } else if (!type.equals("LineString")) {
                    if (!type.equals("Polygon")) {
                        return false;
                    }
                    // Fewer than three vertices cannot enclose an area.
                    if (this.coords.size() < 3) {
                        return false;
                    }
                    // Ray casting: toggle for every edge crossed by the ray from the point.
                    int j = this.coords.size() - 1;
                    // j2 trails i by one vertex and starts at the last index, so the first edge
                    // tested is the closing edge from the last vertex back to the first.
                    int i = 0;
                    boolean inside = false;
                    int j2 = j;
                    int size = this.coords.size();
                    while (i < size) {
                        double xi = ((Number) this.coords.get(i).getFirst()).doubleValue();
                        double yi = ((Number) this.coords.get(i).getSecond()).doubleValue();
                        double xj = ((Number) this.coords.get(j2).getFirst()).doubleValue();
                        double yj = ((Number) this.coords.get(j2).getSecond()).doubleValue();
                        // An edge toggles when its ends straddle lat and its longitude at that
                        // latitude lies east of lon. E.g. take the square (0,0),(1,0),(1,1),(0,1)
                        // and the point lon 0.5, lat 0.5: only the edge at lon 1 qualifies, giving
                        // one toggle and so inside.
                        if (yi > lat != yj > lat && lon < (((xj - xi) * (lat - yi)) / (1.0E-12d + (yj - yi))) + xi) {
                            inside = !inside;
                        }
                        int i2 = i;
                        i++;
                        j2 = i2;
                    }
                    return inside;
                } else if (this.coords.size() < 2) {
                    return false;
                } else {
                    // Distance from the point to each segment, using its projection clamped to the segment.
                    int i2 = 0;
                    // n vertices give n - 1 segments between consecutive vertices; the i2++ inside
                    // the loop moves to the next segment's start.
                    int size2 = this.coords.size() - 1;
                    while (i2 < size2) {
                        Pair p1 = this.coords.get(i2);
                        i2++;
                        Pair p2 = this.coords.get(i2);
                        double dx = ((Number) p2.getFirst()).doubleValue() - ((Number) p1.getFirst()).doubleValue();
                        double dy = ((Number) p2.getSecond()).doubleValue() - ((Number) p1.getSecond()).doubleValue();
                        double lenSq = (dx * dx) + (dy * dy);
                        // t is the projection onto the segment, clamped to [0, 1], so the nearest
                        // point is an endpoint when the projection falls outside. A zero-length
                        // segment uses t = 0, which is its first vertex.
                        double t = lenSq > 0.0d ? MathUtils.coerceIn((((lon - ((Number) p1.getFirst()).doubleValue()) * dx) + ((lat - ((Number) p1.getSecond()).doubleValue()) * dy)) / lenSq, 0.0d, 1.0d) : 0.0d;
                        double projX = ((Number) p1.getFirst()).doubleValue() + (dx * t);
                        double projY = ((Number) p1.getSecond()).doubleValue() + (t * dy);
                        double sdx = lon - projX;
                        double sdy = lat - projY;
                        // 8.0E-7 is a squared radius of about 0.00089 degrees. E.g. for the
                        // segment (0,0)-(0.01,0) and the point lon 0.005, lat 0.0005: t = 0.5, the
                        // projection is (0.005, 0), and the squared distance 2.5E-7 counts as
                        // inside.
                        if ((sdx * sdx) + (sdy * sdy) < 8.0E-7d) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        }
        return false;
    }

    public final boolean isArmedCrime() {
        // Only crime reports are checked; every other category returns false without reading the
        // text.
        if (this.category != DangerZoneCategory.HECHO_DELICTIVO) {
            return false;
        }
        // Name and description are searched together in lower case, using Locale.ROOT so case
        // folding does not depend on the device language.
        String combined = StringUtils2.concat3(this.name, " ", this.desc).toLowerCase(Locale.ROOT);
        // Stems are matched as substrings with no word boundaries, so "disparo" matches "dispar"
        // and "asalto" matches "asalt". Both accented and plain spellings of revolver are listed
        // because lower-casing keeps accents.
        List keywords = ArraysUtilsKt.listOf(new String[]{"armad", "arma", "dispar", "tiro", "bala", "pistol", "asalt", "revolver", "revólver", "escopet"});
        if (!keywords.isEmpty()) {
            Iterator iterator = keywords.iterator();
            while (iterator.hasNext()) {
                if (StringUtils.contains(combined, (String) iterator.next(), false)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Missing keys fall back to defaults instead of failing: org.json's optString gives an
         * empty string for an absent id, and name, category, type and desc use the defaults given
         * here.
         */
        public static DangerZoneItem fromJson(JSONObject o) {
            String id = o.optString("id");
            String name = o.optString("name", "Zona de riesgo");
            DangerZoneCategory category = DangerZoneCategory.RIESGO_MEDIO;
            String catStr = o.optString("category", "riesgo_medio");
            catStr.getClass();
            // Matching uses the lower-cased label and accepts both the snake_case names written by
            // toJson and longer Spanish labels. Anything else, including "riesgo_medio", keeps
            // RIESGO_MEDIO.
            switch (StringUtils2.lowercase(catStr, Locale.ROOT)) {
                case "hechos delictivos":
                    category = DangerZoneCategory.HECHO_DELICTIVO;
                    break;
                case "hecho_delictivo":
                    category = DangerZoneCategory.HECHO_DELICTIVO;
                    break;
                case "riesgo_alto":
                    category = DangerZoneCategory.RIESGO_ALTO;
                    break;
                case "villa":
                    category = DangerZoneCategory.VILLA;
                    break;
                case "villas peligrosas":
                    category = DangerZoneCategory.VILLA;
                    break;
                case "zonas de riesgo alto":
                    category = DangerZoneCategory.RIESGO_ALTO;
                    break;
            }
            String type = o.optString("type", "Polygon");
            String desc = o.optString("desc", "");
            // coords may stay empty. containsPoint then returns false for a LineString or Polygon,
            // while a Point falls back to the box corner.
            List<Pair<Double, Double>> coords = new ArrayList<>();
            JSONArray arr = o.optJSONArray("coords");
            if (arr != null) {
                // A Point may be stored flat as [lon, lat]. Checking that element 0 is not an
                // array tells it apart from the nested [[lon, lat]] form, which the loop below
                // reads instead.
                if (StringSearch.areEqual(type, "Point") && arr.length() >= 2 && arr.optJSONArray(0) == null) {
                    coords.add(new Pair<>(Double.valueOf(arr.optDouble(0)), Double.valueOf(arr.optDouble(1))));
                } else {
                    int length = arr.length();
                    for (int i = 0; i < length; i++) {
                        JSONArray pair = arr.optJSONArray(i);
                        // Entries that are not arrays, or hold fewer than two values, are skipped
                        // silently; optDouble gives NaN for a non-numeric value.
                        if (pair != null && pair.length() >= 2) {
                            coords.add(new Pair<>(Double.valueOf(pair.optDouble(0)), Double.valueOf(pair.optDouble(1))));
                        }
                    }
                }
            }
            double minLat = o.optDouble("min_lat", 0.0d);
            double minLon = o.optDouble("min_lon", 0.0d);
            double maxLat = o.optDouble("max_lat", 0.0d);
            double maxLon = o.optDouble("max_lon", 0.0d);
            // Without a stored bounding box, derive it from the coordinates.
            if (minLat == 0.0d && !coords.isEmpty()) {
                // The test looks only at min_lat, so a stored box whose min_lat is exactly 0.0 is
                // also recomputed. E.g. coords (-58.4,-34.6) and (-58.3,-34.5) give minLon -58.4,
                // maxLon -58.3, minLat -34.6 and maxLat -34.5.
                List<Double> lons = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(coords, 10));
                for (Pair it : coords) {
                    lons.add(Double.valueOf(((Number) it.getFirst()).doubleValue()));
                }
                List<Double> lats = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(coords, 10));
                for (Pair it2 : coords) {
                    lats.add(Double.valueOf(((Number) it2.getSecond()).doubleValue()));
                }
                Double minOrNull = CollectionUtils.minOrNull(lons);
                minLon = minOrNull != null ? minOrNull.doubleValue() : 0.0d;
                Double maxOrNull = CollectionUtils.maxOrNull(lons);
                maxLon = maxOrNull != null ? maxOrNull.doubleValue() : 0.0d;
                Double minOrNull2 = CollectionUtils.minOrNull(lats);
                minLat = minOrNull2 != null ? minOrNull2.doubleValue() : 0.0d;
                Double maxOrNull2 = CollectionUtils.maxOrNull(lats);
                maxLat = maxOrNull2 != null ? maxOrNull2.doubleValue() : 0.0d;
            }
            return new DangerZoneItem(Objects.requireNonNull(id), Objects.requireNonNull(name), category, Objects.requireNonNull(type), coords, Objects.requireNonNull(desc), minLat, minLon, maxLat, maxLon);
        }
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DangerZoneItem)) {
            return false;
        }
        DangerZoneItem that = (DangerZoneItem) other;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
        return this.id.equals(that.id) && this.name.equals(that.name) && this.category == that.category && this.type.equals(that.type) && this.coords.equals(that.coords) && this.desc.equals(that.desc) && Double.compare(this.minLat, that.minLat) == 0 && Double.compare(this.minLon, that.minLon) == 0 && Double.compare(this.maxLat, that.maxLat) == 0 && Double.compare(this.maxLon, that.maxLon) == 0;
    }

    public final int hashCode() {
        // Folds the ten fields in the same order equals compares them, using 31 as the multiplier
        // throughout.
        int hash = HashUtils.hashString(this.id.hashCode() * 31, 31, this.name);
        int hash1 = HashUtils.hashString((this.category.hashCode() + hash) * 31, 31, this.type);
        int hash2 = HashUtils.hashString((this.coords.hashCode() + hash1) * 31, 31, this.desc);
        int hash3 = StringUtils2.hashDouble(this.minLat, hash2, 31);
        int hash4 = StringUtils2.hashDouble(this.minLon, hash3, 31);
        int hash5 = StringUtils2.hashDouble(this.maxLat, hash4, 31);
        return Double.hashCode(this.maxLon) + hash5;
    }

    public final String toString() {
        String id = this.id;
        String name = this.name;
        DangerZoneCategory category = this.category;
        String type = this.type;
        List<Pair<Double, Double>> list = this.coords;
        String desc = this.desc;
        double minLat = this.minLat;
        double minLon = this.minLon;
        double maxLat = this.maxLat;
        double maxLon = this.maxLon;
        StringBuilder builder = HashUtils.builderOf("DangerZoneItem(id=", id, ", name=", name, ", category=");
        builder.append(category);
        builder.append(", type=");
        builder.append(type);
        builder.append(", coords=");
        builder.append(list);
        builder.append(", desc=");
        builder.append(desc);
        builder.append(", minLat=");
        builder.append(minLat);
        StringUtils2.appendDouble(builder, ", minLon=", minLon, ", maxLat=");
        builder.append(maxLat);
        builder.append(", maxLon=");
        builder.append(maxLon);
        builder.append(")");
        return builder.toString();
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("id", this.id);
        o.put("name", this.name);
        // The category is written as its lower-cased constant name, e.g. HECHO_DELICTIVO becomes
        // "hecho_delictivo", which fromJson maps back to the same constant.
        String lowerCase = this.category.name().toLowerCase(Locale.ROOT);
        lowerCase.getClass();
        o.put("category", lowerCase);
        o.put("type", this.type);
        JSONArray jsonCoords = new JSONArray();
        // A Point is written flat as [lon, lat] and keeps only its first pair. Every other type
        // becomes nested [[lon, lat], ...]; these are the two shapes fromJson reads.
        if (this.type.equals("Point") && !this.coords.isEmpty()) {
            jsonCoords.put(((Number) this.coords.get(0).getFirst()).doubleValue());
            jsonCoords.put(((Number) this.coords.get(0).getSecond()).doubleValue());
        } else {
            for (Pair pair : this.coords) {
                JSONArray p = new JSONArray();
                p.put(((Number) pair.getFirst()).doubleValue());
                p.put(((Number) pair.getSecond()).doubleValue());
                jsonCoords.put(p);
            }
        }
        o.put("coords", jsonCoords);
        o.put("desc", this.desc);
        // Writing the box lets fromJson reuse it instead of recomputing it, except when min_lat is
        // 0.0.
        o.put("min_lat", this.minLat);
        o.put("min_lon", this.minLon);
        o.put("max_lat", this.maxLat);
        o.put("max_lon", this.maxLon);
        return o;
    }
}
