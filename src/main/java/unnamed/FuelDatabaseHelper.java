/*
 * Keeps a local SQLite store of trips waiting to be synced, per-street speed and avoidance
 * penalties, fuel stations seen nearby, per-trip audit logs and legal consents, plus an in-memory
 * map of the street penalties. One shared helper is built through getInstance, which fills that
 * map from cached_road_penalties before publishing it. After that, savePenalties writes each
 * penalty to both the table and the map, so lookups can use the map without touching the database.
 * Trips are stored by saveTrip, read back fifteen unsynced rows at a time by getUnsyncedTrips, and
 * removed by id with deleteTrip. Fuel stations are upserted by exact coordinates and looked up
 * within about 25 metres of a point. Most data methods catch exceptions around their queries and
 * return nothing, null or an empty list instead of throwing.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.osmdroid.util.GeoPoint;

import kotlin.text.StringsKt;

/**
 * Singleton de SQLite local para:
 *  1. Caché de penalizaciones de calles
 *  2. Persistencia de viajes completados (para sincronizar luego si no hay red)
 */
public final class FuelDatabaseHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper receives this file name with DATABASE_VERSION; it calls onCreate for a new
     * file and onUpgrade when the stored version is lower than 7.
     */
    private static final String DATABASE_NAME = "biker_telemetry.db";
    private static final int DATABASE_VERSION = 7;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built helper,
     * with its penalty map already loaded, to other threads.
     */
    public static volatile FuelDatabaseHelper instance;
    
    // Caché en RAM de penalizaciones de calles, indexada por nombre normalizado
    public final ConcurrentHashMap<String, RoadInfo> roadPenalties;
    
    /**
     * Set only from getApplicationContext, so the singleton never keeps an Activity alive.
     */
    public final Context context;

    /**
     * The database file is not opened here; SQLiteOpenHelper opens it on the first
     * getReadableDatabase or getWritableDatabase call. The penalty map stays empty until
     * loadRoadPenalties fills it.
     */
    public FuelDatabaseHelper(Context context) {
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context.getApplicationContext();
        this.roadPenalties = new ConcurrentHashMap<>();
    }

    /** The shared helper, created on first use with its road-penalty cache loaded. */
    public static FuelDatabaseHelper getInstance(Context context) {
        // The volatile field is read once into a local. The lock is taken only while no instance
        // exists, and the second check inside it stops two threads that both saw null from each
        // building a helper.
        FuelDatabaseHelper helper = instance;
        if (helper == null) {
            synchronized (FuelDatabaseHelper.class) {
                helper = instance;
                if (helper == null) {
                    helper = new FuelDatabaseHelper(context);
                    // The map is filled before the helper is assigned to instance, so no caller
                    // can get a helper whose cache is still being loaded.
                    loadRoadPenalties(helper);
                    instance = helper;
                }
            }
        }
        return helper;
    }

    // --- Carga de la caché en RAM desde SQLite ---
    
    public static void loadRoadPenalties(FuelDatabaseHelper helper) {
        // Copies every row of cached_road_penalties into the map, keyed by its normalized street
        // name. Rows whose names normalize alike overwrite each other, and only the last one read
        // survives. Any exception, such as a missing table or a missing required column, ends the
        // loop and keeps the entries already put.
        ConcurrentHashMap<String, RoadInfo> cache = helper.roadPenalties;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = db.query("cached_road_penalties", null, null, null, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("street_name"));
                    // wet_penalty_score is read only when the cursor has that column
                    // (getColumnIndex returns -1 otherwise) and falls back to 0. Every other
                    // column must exist, or getColumnIndexOrThrow throws.
                    RoadInfo info = new RoadInfo(
                        name,
                        cursor.getFloat(cursor.getColumnIndexOrThrow("avoid_penalty_score")),
                        cursor.getColumnIndex("wet_penalty_score") >= 0 ? cursor.getFloat(cursor.getColumnIndex("wet_penalty_score")) : 0f,
                        cursor.getFloat(cursor.getColumnIndexOrThrow("real_speed_kmh")),
                        cursor.getFloat(cursor.getColumnIndexOrThrow("base_speed_kmh")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("total_trips_sampled")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("last_updated"))
                    );
                    // The map key is the normalized name, while the RoadInfo keeps the raw name as
                    // stored. For example, the row "Calle Ó" is found under "calle o".
                    cache.put(normalizeName(name), info);
                }
            } finally {
                cursor.close();
            }
            cache.size();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    // Recorta, pasa a minúsculas y quita tildes de las vocales
    public static String normalizeName(String name) {
        // Trims the name, lowercases it with Locale.ROOT so the result does not depend on the
        // device language, then replaces the five acute lowercase vowels. Lowercasing first means
        // uppercase accented vowels are caught too. For example, "  Avenida Álvaro Obregón "
        // becomes "avenida alvaro obregon". Other marks, such as ñ or ü, are left as they are.
        return StringsKt.replace(
            StringsKt.replace(
                StringsKt.replace(
                    StringsKt.replace(
                        StringsKt.replace(
                            StringsKt.trim((CharSequence) name).toString().toLowerCase(Locale.ROOT), 
                            "á", "a", false), 
                        "é", "e", false), 
                    "í", "i", false), 
                "ó", "o", false), 
            "ú", "u", false);
    }

    /**
     * Runs only for a new database file and builds every table directly in its version 7 layout,
     * so a fresh install never passes through onUpgrade. A column added here also needs a matching
     * step in onUpgrade for older files, and the reverse.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS offline_trips (\n" +
                "    trip_id TEXT PRIMARY KEY,\n" +
                "    user_hash TEXT,\n" +
                "    start_time INTEGER,\n" +
                "    end_time INTEGER,\n" +
                "    total_distance_m INTEGER,\n" +
                "    total_duration_s INTEGER,\n" +
                "    avg_speed_kmh REAL,\n" +
                "    was_deviated INTEGER,\n" +
                "    suggested_route_summary TEXT,\n" +
                "    route_geom_geojson TEXT,\n" +
                "    weather TEXT DEFAULT 'clear',\n" +
                "    abandoned_street TEXT,\n" +
                "    street_speeds TEXT,\n" +
                "    nav_type TEXT DEFAULT 'Nativo',\n" +
                "    sync_status INTEGER DEFAULT 0,\n" +
                "    created_at INTEGER\n" +
                ")");
        // Backs the sync_status = 0 filter used by getUnsyncedTrips.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_offline_trips_sync \nON offline_trips (sync_status)");
        // Keyed by the raw street_name that savePenalties uses for its REPLACE upserts. The column
        // defaults apply only to rows inserted without those values.
        db.execSQL("CREATE TABLE IF NOT EXISTS cached_road_penalties (\n" +
                "    street_name TEXT PRIMARY KEY,\n" +
                "    avoid_penalty_score REAL DEFAULT 0.0,\n" +
                "    wet_penalty_score REAL DEFAULT 0.0,\n" +
                "    real_speed_kmh REAL DEFAULT 40.0,\n" +
                "    base_speed_kmh REAL DEFAULT 40.0,\n" +
                "    total_trips_sampled INTEGER DEFAULT 0,\n" +
                "    last_updated INTEGER\n" +
                ")");
        // The composite key on (lat, lon) means a station saved at exactly the same coordinates
        // replaces the earlier row, whatever its name.
        db.execSQL("CREATE TABLE IF NOT EXISTS cached_fuel_stations (\n" +
                "    name TEXT,\n" +
                "    brand TEXT,\n" +
                "    lat REAL,\n" +
                "    lon REAL,\n" +
                "    last_seen INTEGER,\n" +
                "    PRIMARY KEY (lat, lon)\n" +
                ")");
        // Serves the lat and lon range query in findNearbyFuelStation.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_fuel_coords \nON cached_fuel_stations (lat, lon)");
        // Holds one row per trip_id; saveAuditLog replaces it when the same trip is saved again.
        db.execSQL("CREATE TABLE IF NOT EXISTS trip_audit_logs (\n" +
                "    trip_id TEXT PRIMARY KEY,\n" +
                "    destination_name TEXT,\n" +
                "    created_at INTEGER,\n" +
                "    full_logs TEXT\n" +
                ")");
        // The autoincrement id means each inserted consent becomes a new row rather than replacing
        // an older one.
        db.execSQL("CREATE TABLE IF NOT EXISTS user_legal_consents (\n" +
                "    id INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                "    apodo TEXT,\n" +
                "    email TEXT,\n" +
                "    device_id TEXT,\n" +
                "    accepted_terms INTEGER DEFAULT 1,\n" +
                "    accepted_privacy INTEGER DEFAULT 1,\n" +
                "    accepted_manually INTEGER DEFAULT 1,\n" +
                "    consent_method TEXT DEFAULT 'MANUAL_ONBOARDING_CHECKBOX',\n" +
                "    terms_url TEXT,\n" +
                "    privacy_url TEXT,\n" +
                "    app_version TEXT,\n" +
                "    accepted_at_millis INTEGER,\n" +
                "    accepted_at_iso TEXT\n" +
                ")");
    }

    /**
     * Each block applies one version step and runs when the stored version is older than that
     * step. A version 1 file runs all six blocks in order, while a version 6 file runs only the
     * last. Each statement is wrapped on its own, so a column or table that already exists does
     * not stop the later steps.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            try { 
                // Existing trip rows get 'clear', the same value getUnsyncedTrips substitutes for
                // a missing or null weather.
                db.execSQL("ALTER TABLE offline_trips ADD COLUMN weather TEXT DEFAULT 'clear'"); 
            } catch (Exception ignored) { }
            try { 
                db.execSQL("ALTER TABLE cached_road_penalties ADD COLUMN wet_penalty_score REAL DEFAULT 0.0"); 
            } catch (Exception ignored) { }
        }
        if (oldVersion < 3) {
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS cached_fuel_stations (\n" +
                        "    name TEXT,\n" +
                        "    brand TEXT,\n" +
                        "    lat REAL,\n" +
                        "    lon REAL,\n" +
                        "    last_seen INTEGER,\n" +
                        "    PRIMARY KEY (lat, lon)\n" +
                        ")");
                db.execSQL("CREATE INDEX IF NOT EXISTS idx_fuel_coords ON cached_fuel_stations (lat, lon)");
            } catch (Exception ignored) { }
        }
        if (oldVersion < 4) {
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS user_legal_consents (\n" +
                        "    id INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                        "    apodo TEXT,\n" +
                        "    email TEXT,\n" +
                        "    device_id TEXT,\n" +
                        "    accepted_terms INTEGER DEFAULT 1,\n" +
                        "    accepted_privacy INTEGER DEFAULT 1,\n" +
                        "    accepted_manually INTEGER DEFAULT 1,\n" +
                        "    consent_method TEXT DEFAULT 'MANUAL_ONBOARDING_CHECKBOX',\n" +
                        "    terms_url TEXT,\n" +
                        "    privacy_url TEXT,\n" +
                        "    app_version TEXT,\n" +
                        "    accepted_at_millis INTEGER,\n" +
                        "    accepted_at_iso TEXT\n" +
                        ")");
            } catch (Exception e) {
                e.getMessage();
            }
        }
        // For example, oldVersion 4 skips the first three blocks and runs this one and the steps
        // for 6 and 7.
        if (oldVersion < 5) {
            try {
                db.execSQL("ALTER TABLE offline_trips ADD COLUMN abandoned_street TEXT");
            } catch (Exception ignored) { }
            try {
                db.execSQL("ALTER TABLE offline_trips ADD COLUMN street_speeds TEXT");
            } catch (Exception ignored) { }
        }
        if (oldVersion < 6) {
            try {
                // Older trip rows receive 'Nativo', the value getUnsyncedTrips also uses when
                // nav_type is absent or null.
                db.execSQL("ALTER TABLE offline_trips ADD COLUMN nav_type TEXT DEFAULT 'Nativo'");
            } catch (Exception ignored) { }
        }
        if (oldVersion < 7) {
            try {
                // The same table definition as in onCreate, so upgraded and fresh files end with
                // the same audit log layout.
                db.execSQL("CREATE TABLE IF NOT EXISTS trip_audit_logs (\n" +
                        "    trip_id TEXT PRIMARY KEY,\n" +
                        "    destination_name TEXT,\n" +
                        "    created_at INTEGER,\n" +
                        "    full_logs TEXT\n" +
                        ")");
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    // --- Guardar penalizaciones de calles ---

    public final void savePenalties(List<RoadInfo> penalties) {
        // An empty list returns before the database is opened or a transaction begins.
        if (penalties.isEmpty()) return;
        SQLiteDatabase db = getWritableDatabase();
        // All rows are written in one transaction. If any row fails, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row of this call. Map entries already put
        // for earlier rows are not removed.
        db.beginTransaction();
        try {
            for (RoadInfo p : penalties) {
                ContentValues cv = new ContentValues();
                cv.put("street_name", p.streetName);
                cv.put("avoid_penalty_score", Float.valueOf(p.avoidPenaltyScore));
                cv.put("wet_penalty_score", Float.valueOf(p.wetPenaltyScore));
                cv.put("real_speed_kmh", Float.valueOf(p.realSpeedKmh));
                cv.put("base_speed_kmh", Float.valueOf(p.baseSpeedKmh));
                cv.put("total_trips_sampled", Integer.valueOf(p.totalTripsSampled));
                cv.put("last_updated", Long.valueOf(p.lastUpdated));
                // REPLACE on the street_name key overwrites any row with the same raw name, so
                // saving a street again updates all of its values.
                db.insertWithOnConflict("cached_road_penalties", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                // The table keys on the raw name and the map on the normalized one. So "Calle Ó"
                // and "calle o" become two table rows but only one map entry, and the later one in
                // the list wins.
                String key = normalizeName(p.streetName);
                roadPenalties.put(key, p);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            db.endTransaction();
        }
    }

    // --- Caché de gasolineras ---

    public final void saveFuelStation(String name, String brand, double lat, double lon) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("name", name);
            cv.put("brand", brand);
            cv.put("lat", Double.valueOf(lat));
            cv.put("lon", Double.valueOf(lon));
            // last_seen is set to the current time on every save, so seeing a known station again
            // refreshes it.
            cv.put("last_seen", Long.valueOf(System.currentTimeMillis()));
            // REPLACE on the (lat, lon) key turns a repeat save at the same coordinates into an
            // overwrite.
            getWritableDatabase().insertWithOnConflict("cached_fuel_stations", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public final PlaceSearchResult findNearbyFuelStation(double lat, double lon) {
        PlaceSearchResult nearest = null;
        double minDistance = Double.MAX_VALUE;

        // Bounding box de ~25 metros alrededor del punto (1 grado ≈ 111 km)
        double delta = 0.00022522522522522523;
        // delta is 25 m divided by 111,000 m per degree, about 0.000225°. The latitude range spans
        // ±delta, roughly 50 m in total.
        double minLat = lat - delta;
        double maxLat = lat + delta;
        // A degree of longitude shrinks with cos(latitude), so the longitude half-width is widened
        // to stay near 25 m. At latitude 40°, cos ≈ 0.766 gives lonDelta ≈ 0.000294°. Near the
        // poles the divisor approaches zero and the box widens sharply.
        double lonDelta = delta / Math.cos(Math.toRadians(lat));
        double minLon = lon - lonDelta;
        double maxLon = lon + lonDelta;

        try {
            SQLiteDatabase db = getReadableDatabase();
            // The SQL box is only a coarse filter, capped at ten rows in no particular order. Its
            // corners lie about 35 m from the centre, so the exact distance check below makes the
            // final decision.
            Cursor cursor = db.query("cached_fuel_stations",
                new String[]{"name", "brand", "lat", "lon"},
                "lat BETWEEN ? AND ? AND lon BETWEEN ? AND ?",
                new String[]{String.valueOf(minLat), String.valueOf(maxLat), String.valueOf(minLon), String.valueOf(maxLon)},
                null, null, null, "10");

            try {
                int nameIdx = cursor.getColumnIndexOrThrow("name");
                int brandIdx = cursor.getColumnIndexOrThrow("brand");
                int latIdx = cursor.getColumnIndexOrThrow("lat");
                int lonIdx = cursor.getColumnIndexOrThrow("lon");

                // The same buffer is reused for every row; Location.distanceBetween writes the
                // distance in metres into results[0].
                float[] results = new float[1];

                while (cursor.moveToNext()) {
                    String stName = cursor.getString(nameIdx);
                    String stBrand = cursor.getString(brandIdx);
                    double stLat = cursor.getDouble(latIdx);
                    double stLon = cursor.getDouble(lonIdx);

                    Location.distanceBetween(lat, lon, stLat, stLon, results);
                    double distMeters = results[0];

                    // Si está a menos de 25 metros y es más cercana que la encontrada actualmente
                    if (distMeters <= 25.0 && distMeters < minDistance) {
                        minDistance = distMeters;
                        // The result carries the station name, its point, the literal "fuel", the
                        // brand and the distance in metres, with nulls and 1500 filling the other
                        // slots.
                        nearest = new PlaceSearchResult(
                            stName,
                            new GeoPoint(stLat, stLon),
                            null, null, null,
                            "fuel", null, null,
                            null, stBrand, null,
                            Double.valueOf(distMeters), 1500);
                    }
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.getMessage();
        }

        // Null when no cached station lies within 25 m or when the query fails.
        return nearest;
    }

    // --- Guardar viaje para sincronización diferida ---

    public final void saveTrip(OfflineTrip trip) {
        // Writes every trip field as one row. REPLACE on trip_id means saving the same trip again
        // overwrites the whole row, sync_status included.
        try {
            ContentValues cv = new ContentValues();
            cv.put("trip_id", trip.tripId);
            cv.put("user_hash", trip.userHash);
            cv.put("start_time", Long.valueOf(trip.startTime));
            cv.put("end_time", Long.valueOf(trip.endTime));
            cv.put("total_distance_m", Integer.valueOf(trip.totalDistanceM));
            cv.put("total_duration_s", Integer.valueOf(trip.totalDurationS));
            cv.put("avg_speed_kmh", Float.valueOf(trip.avgSpeedKmh));
            // Stored as 1 or 0; getUnsyncedTrips reads only 1 as true.
            cv.put("was_deviated", trip.wasDeviated ? 1 : 0);
            cv.put("suggested_route_summary", trip.suggestedRouteSummary);
            cv.put("route_geom_geojson", trip.routeGeomGeojson);
            cv.put("weather", trip.weather);
            cv.put("abandoned_street", trip.abandonedStreet);
            cv.put("street_speeds", trip.streetSpeeds);
            cv.put("nav_type", trip.navType);
            cv.put("sync_status", Integer.valueOf(trip.syncStatus));
            cv.put("created_at", Long.valueOf(trip.createdAt));
            getWritableDatabase().insertWithOnConflict("offline_trips", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public final ArrayList<OfflineTrip> getUnsyncedTrips() {
        ArrayList<OfflineTrip> list = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            // Returns only rows with sync_status 0, oldest created_at first, at most 15 per call.
            // Pending trips beyond those 15 come back only after the returned ones are deleted or
            // stop being 0.
            Cursor cursor = db.query("offline_trips", null, "sync_status = 0", null, null, null, "created_at ASC", String.valueOf(15));
            try {
                // Columns added by upgrades are looked up once with getColumnIndex, which returns
                // -1 when a column is absent, so the read still works with defaults. The other
                // columns use getColumnIndexOrThrow, and a missing one ends the read.
                int weatherIdx = cursor.getColumnIndex("weather");
                int abandonedIdx = cursor.getColumnIndex("abandoned_street");
                int speedsIdx = cursor.getColumnIndex("street_speeds");
                int navIdx = cursor.getColumnIndex("nav_type");
                
                while (cursor.moveToNext()) {
                    String tripId = cursor.getString(cursor.getColumnIndexOrThrow("trip_id"));
                    String userHash = cursor.getString(cursor.getColumnIndexOrThrow("user_hash"));
                    // A null user_hash becomes an empty string, while text such as the route
                    // summary or geometry may stay null.
                    if (userHash == null) userHash = "";
                    
                    long startTime = cursor.getLong(cursor.getColumnIndexOrThrow("start_time"));
                    long endTime = cursor.getLong(cursor.getColumnIndexOrThrow("end_time"));
                    int distanceM = cursor.getInt(cursor.getColumnIndexOrThrow("total_distance_m"));
                    int durationS = cursor.getInt(cursor.getColumnIndexOrThrow("total_duration_s"));
                    float avgSpeedKmh = cursor.getFloat(cursor.getColumnIndexOrThrow("avg_speed_kmh"));
                    // Any stored value other than 1 gives false.
                    boolean wasDeviated = cursor.getInt(cursor.getColumnIndexOrThrow("was_deviated")) == 1;
                    String routeSummary = cursor.getString(cursor.getColumnIndexOrThrow("suggested_route_summary"));
                    String routeGeom = cursor.getString(cursor.getColumnIndexOrThrow("route_geom_geojson"));
                    // Both an absent column and a null value yield 'clear', matching the column
                    // default.
                    String weather = weatherIdx >= 0 ? cursor.getString(weatherIdx) : "clear";
                    if (weather == null) weather = "clear";
                    
                    // abandoned_street and street_speeds have no default, so they stay null when
                    // absent.
                    String abandonedStreet = abandonedIdx >= 0 ? cursor.getString(abandonedIdx) : null;
                    String streetSpeeds = speedsIdx >= 0 ? cursor.getString(speedsIdx) : null;
                    String navType = navIdx >= 0 ? cursor.getString(navIdx) : "Nativo";
                    if (navType == null) navType = "Nativo";
                    
                    int syncStatus = cursor.getInt(cursor.getColumnIndexOrThrow("sync_status"));
                    long createdAt = cursor.getLong(cursor.getColumnIndexOrThrow("created_at"));
                    
                    list.add(new OfflineTrip(tripId, userHash, startTime, endTime, distanceM, durationS, avgSpeedKmh, wasDeviated, routeSummary, routeGeom, weather, abandonedStreet, streetSpeeds, navType, syncStatus, createdAt));
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.getMessage();
        }
        // On an exception, returns the trips collected so far, which may be none.
        return list;
    }

    public final void deleteTrip(String tripId) {
        // A blank id (empty or whitespace only) returns without touching the database. Otherwise
        // the call deletes the matching row, and an unknown id deletes nothing.
        if (StringsKt.isBlank(tripId)) return;
        try {
            getWritableDatabase().delete("offline_trips", "trip_id = ?", new String[]{tripId});
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public final void saveAuditLog(String tripId, String destinationName, String fullLogs) {
        // Both the trip id and the log text must be non-blank; destinationName is stored as given,
        // even if null.
        if (StringsKt.isBlank(tripId) || StringsKt.isBlank(fullLogs)) return;
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("trip_id", tripId);
            cv.put("destination_name", destinationName);
            // created_at records the time of this save, so a replaced log gets a fresh time.
            cv.put("created_at", Long.valueOf(System.currentTimeMillis()));
            cv.put("full_logs", fullLogs);
            db.insertWithOnConflict("trip_audit_logs", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
