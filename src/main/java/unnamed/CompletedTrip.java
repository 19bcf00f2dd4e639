/*
 * Holds one finished trip as a set of final fields and turns it into JSON for storage. Callers can
 * pass every field to the main constructor. They can instead use the mask constructor, which adds
 * a fresh random id and puts defaults in chosen fields. A third way is copy, which derives a
 * changed trip and always keeps the id, both coordinate pairs and the timestamp of the source.
 * toJson writes every scalar field, shortens very long turn-by-turn logs and leaves out blank
 * optional strings and empty lists. It also thins dense geometry through RouteSearchHelper and
 * rounds each point. equals, hashCode and toString cover all 21 fields in the same order.
 */
package unnamed;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Datos completos de un viaje ya terminado: origen, destino, recorrido
 * (waypoints), paradas intermedias, distancia y duracion reales, y el log
 * de instrucciones paso a paso de la ruta (TBT).
 */
public final class CompletedTrip {
    /**
     * copy always carries this value over unchanged, so an edited trip keeps the id of the one it
     * came from. The mask constructor fills it with a random UUID string.
     */
    public final String id;
    public final String originName;
    public final String originAddress;
    public final double originLat;
    public final double originLon;
    public final String destinationName;
    public final String fullAddress;
    public final double destLat;
    public final double destLon;
    public final long timestamp;
    public final int distanceMeters;
    public final int durationSeconds;
    /**
     * Full trip geometry. toJson writes it only when the list is non-empty, and thins it first
     * when it holds more than 800 points.
     */
    public final List<GeoPoint> waypoints;
    public final List<String> intermediateStops;
    /**
     * toJson writes this in full up to 12000 characters. Above that, it keeps only the first 2000
     * and the last 8000 characters.
     */
    public final String tbtLogs;
    public final String routeSummary;
    /**
     * toJson skips routeSummary, abandonedStreet and streetSpeedsJson when they are blank. Their
     * bits in the mask constructor set them to the empty string.
     */
    public final String abandonedStreet;
    public final String streetSpeedsJson;
    public final String trackingUrl;
    /**
     * Set to "Nativo" when bit 0x80000 is on in the mask constructor. toJson always writes it,
     * even when blank.
     */
    public final String navType;
    /**
     * Set to "moto" when bit 0x100000 is on in the mask constructor. Like navType, toJson always
     * writes it.
     */
    public final String vehicleMode;

    /**
     * Stores the arguments exactly as given, with no checks. hashCode calls a method on every
     * reference field, so all of them must be non-null for hashCode to work.
     */
    public CompletedTrip(String id, String originName, String originAddress, double originLat, double originLon,
            String destinationName, String fullAddress, double destLat, double destLon, long timestamp,
            int distanceMeters, int durationSeconds, List<GeoPoint> waypoints, List<String> intermediateStops,
            String tbtLogs, String routeSummary, String abandonedStreet, String streetSpeedsJson,
            String trackingUrl, String navType, String vehicleMode) {
        this.id = id;
        this.originName = originName;
        this.originAddress = originAddress;
        this.originLat = originLat;
        this.originLon = originLon;
        this.destinationName = destinationName;
        this.fullAddress = fullAddress;
        this.destLat = destLat;
        this.destLon = destLon;
        this.timestamp = timestamp;
        this.distanceMeters = distanceMeters;
        this.durationSeconds = durationSeconds;
        this.waypoints = waypoints;
        this.intermediateStops = intermediateStops;
        this.tbtLogs = tbtLogs;
        this.routeSummary = routeSummary;
        this.abandonedStreet = abandonedStreet;
        this.streetSpeedsJson = streetSpeedsJson;
        this.trackingUrl = trackingUrl;
        this.navType = navType;
        this.vehicleMode = vehicleMode;
    }

    /**
     * Crea un viaje nuevo con id aleatorio. Cada bit encendido en {@code mask}
     * reemplaza el argumento correspondiente por su valor por defecto.
     */
    public CompletedTrip(String originName, String originAddress, double originLat, double originLon,
            String destinationName, String fullAddress, double destLat, double destLon, long timestamp,
            int distanceMeters, int durationSeconds, List<GeoPoint> waypoints, List<String> intermediateStops,
            String tbtLogs, String routeSummary, String abandonedStreet, String streetSpeedsJson,
            String trackingUrl, String navType, String vehicleMode, int mask) {
        // Only bits 0x2000, 0x8000, 0x10000, 0x20000, 0x80000 and 0x100000 are read, and any other
        // bit changes nothing. For example, mask 0x80000 | 0x100000 keeps every argument except
        // two: navType becomes "Nativo" and vehicleMode becomes "moto". Bit 0x2000 turns the stops
        // into an empty list.
        this(UUID.randomUUID().toString(), originName, originAddress, originLat, originLon, destinationName,
                fullAddress, destLat, destLon, timestamp, distanceMeters, durationSeconds, waypoints,
                (mask & 0x2000) != 0 ? CollectionsKt.emptyList() : intermediateStops, tbtLogs,
                (0x8000 & mask) != 0 ? "" : routeSummary, (0x10000 & mask) != 0 ? "" : abandonedStreet,
                (0x20000 & mask) != 0 ? "" : streetSpeedsJson, trackingUrl,
                (0x80000 & mask) != 0 ? "Nativo" : navType, (mask & 0x100000) != 0 ? "moto" : vehicleMode);
    }

    /**
     * Copia un viaje existente. Cada bit encendido en {@code mask} conserva el
     * valor del viaje original en lugar del argumento recibido.
     */
    public static CompletedTrip copy(CompletedTrip trip, String originName, String originAddress,
            String destinationName, String fullAddress, int distanceMeters, int durationSeconds,
            List<GeoPoint> waypoints, String tbtLogs, String trackingUrl, int mask) {
        // The bits read are 0x2 originName, 0x4 originAddress, 0x20 destinationName, 0x40
        // fullAddress, 0x400 distance, 0x800 duration, 0x1000 waypoints, 0x4000 tbtLogs and
        // 0x40000 trackingUrl. Every other field always comes from trip. Example: mask 0x1000
        // keeps the old waypoints, while the other eight masked fields take the new arguments.
        return new CompletedTrip(
                trip.id,
                (mask & 2) != 0 ? trip.originName : originName,
                (mask & 4) != 0 ? trip.originAddress : originAddress,
                trip.originLat,
                trip.originLon,
                (mask & 0x20) != 0 ? trip.destinationName : destinationName,
                (mask & 0x40) != 0 ? trip.fullAddress : fullAddress,
                trip.destLat,
                trip.destLon,
                trip.timestamp,
                (mask & 0x400) != 0 ? trip.distanceMeters : distanceMeters,
                (mask & 0x800) != 0 ? trip.durationSeconds : durationSeconds,
                (mask & 0x1000) != 0 ? trip.waypoints : waypoints,
                trip.intermediateStops,
                (mask & 0x4000) != 0 ? trip.tbtLogs : tbtLogs,
                trip.routeSummary,
                trip.abandonedStreet,
                trip.streetSpeedsJson,
                (mask & 0x40000) != 0 ? trip.trackingUrl : trackingUrl,
                trip.navType,
                trip.vehicleMode);
    }

    /**
     * Serializa el viaje completo, incluida la geometria (waypoints), para que
     * la trayectoria pueda volver a dibujarse en el mapa. Las coordenadas se
     * redondean y, si la traza es muy densa, se simplifica antes.
     */
    public JSONObject toJson() throws JSONException {
        // org.json refuses non-finite doubles, so a NaN or infinite coordinate makes put throw
        // JSONException, which toJson passes on to the caller.
        JSONObject obj = new JSONObject();
        obj.put("id", id);
        obj.put("navType", navType);
        obj.put("vehicleMode", vehicleMode);
        obj.put("originName", originName);
        obj.put("originAddress", originAddress);
        obj.put("originLat", originLat);
        obj.put("originLon", originLon);
        obj.put("destinationName", destinationName);
        obj.put("fullAddress", fullAddress);
        obj.put("destLat", destLat);
        obj.put("destLon", destLon);
        obj.put("timestamp", timestamp);
        obj.put("distanceMeters", distanceMeters);
        obj.put("durationSeconds", durationSeconds);
        // Limitar tamano de tbtLogs si supera 12000 caracteres: se conservan el inicio y el final
        String finalLogs = tbtLogs;
        // Logs of 12000 characters or fewer are written unchanged. Example: a 15000-character log
        // becomes the first 2000 characters, then the marker line, then characters 7000 to 14999,
        // which are the last 8000.
        if (finalLogs.length() > 12000) {
            String head = StringsKt.take(finalLogs, 2000);
            int length = finalLogs.length();
            finalLogs = head + "\n... [logs intermedios resumidos para optimizar memoria] ...\n"
                    + finalLogs.substring(length - Math.min(8000, length));
        }
        obj.put("tbtLogs", finalLogs);
        // Blank optional strings are left out entirely rather than written as "", so a reader must
        // treat a missing key as empty.
        if (!StringsKt.isBlank(routeSummary)) {
            obj.put("routeSummary", routeSummary);
        }
        if (!StringsKt.isBlank(abandonedStreet)) {
            obj.put("abandonedStreet", abandonedStreet);
        }
        if (!StringsKt.isBlank(streetSpeedsJson)) {
            obj.put("streetSpeedsJson", streetSpeedsJson);
        }

        // URL de seguimiento, solo si existe
        if (!StringsKt.isBlank(trackingUrl)) {
            obj.put("trackingUrl", trackingUrl);
        }

        List<GeoPoint> workingLine = waypoints;
        // An empty geometry leaves the waypoints key out rather than writing an empty array.
        if (!workingLine.isEmpty()) {
            JSONArray geomArr = new JSONArray();
            // Simplificar si la lista de geometria es muy densa
            if (workingLine.size() > 800) {
                // Only lists of more than 800 points go through
                // RouteSearchHelper.simplifyByDistance, with tolerance 1.5. Shorter traces are
                // written point for point.
                workingLine = RouteSearchHelper.simplifyByDistance(workingLine, 1.5);
            }
            for (GeoPoint p : workingLine) {
                JSONObject pObj = new JSONObject();
                // Redondear coordenadas a 6 decimales (~10cm de precision)
                pObj.put("lat", Math.round(p.getLatitude() * 1e6) / 1e6);
                // Same rounding as latitude. Example: -3.7037902 times 1e6 is -3703790.2, which
                // rounds to -3703790 and is written as -3.70379.
                pObj.put("lon", Math.round(p.getLongitude() * 1e6) / 1e6);
                geomArr.put(pObj);
            }
            obj.put("waypoints", geomArr);
        }

        // Stops are written as plain strings in list order, and only when at least one exists.
        if (!intermediateStops.isEmpty()) {
            JSONArray stopsArr = new JSONArray();
            for (String s : intermediateStops) {
                stopsArr.put(s);
            }
            obj.put("intermediateStops", stopsArr);
        }

        return obj;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CompletedTrip)) {
            return false;
        }
        CompletedTrip trip = (CompletedTrip) other;
        // Doubles are compared with Double.compare, so NaN equals NaN and 0.0 differs from -0.0.
        // This matches Double.hashCode in hashCode. The lists compare element by element through
        // their own equals.
        return Objects.equals(id, trip.id)
                && Objects.equals(originName, trip.originName)
                && Objects.equals(originAddress, trip.originAddress)
                && Double.compare(originLat, trip.originLat) == 0
                && Double.compare(originLon, trip.originLon) == 0
                && Objects.equals(destinationName, trip.destinationName)
                && Objects.equals(fullAddress, trip.fullAddress)
                && Double.compare(destLat, trip.destLat) == 0
                && Double.compare(destLon, trip.destLon) == 0
                && timestamp == trip.timestamp
                && distanceMeters == trip.distanceMeters
                && durationSeconds == trip.durationSeconds
                && Objects.equals(waypoints, trip.waypoints)
                && Objects.equals(intermediateStops, trip.intermediateStops)
                && Objects.equals(tbtLogs, trip.tbtLogs)
                && Objects.equals(routeSummary, trip.routeSummary)
                && Objects.equals(abandonedStreet, trip.abandonedStreet)
                && Objects.equals(streetSpeedsJson, trip.streetSpeedsJson)
                && Objects.equals(trackingUrl, trip.trackingUrl)
                && Objects.equals(navType, trip.navType)
                && Objects.equals(vehicleMode, trip.vehicleMode);
    }

    @Override
    public int hashCode() {
        // Folds every field in with multiplier 31, in the same order that equals compares them.
        // Integer overflow simply wraps around.
        int result = id.hashCode();
        result = result * 31 + originName.hashCode();
        result = result * 31 + originAddress.hashCode();
        result = result * 31 + Double.hashCode(originLat);
        result = result * 31 + Double.hashCode(originLon);
        result = result * 31 + destinationName.hashCode();
        result = result * 31 + fullAddress.hashCode();
        result = result * 31 + Double.hashCode(destLat);
        result = result * 31 + Double.hashCode(destLon);
        result = result * 31 + Long.hashCode(timestamp);
        result = result * 31 + distanceMeters;
        result = result * 31 + durationSeconds;
        result = result * 31 + waypoints.hashCode();
        result = result * 31 + intermediateStops.hashCode();
        result = result * 31 + tbtLogs.hashCode();
        result = result * 31 + routeSummary.hashCode();
        result = result * 31 + abandonedStreet.hashCode();
        result = result * 31 + streetSpeedsJson.hashCode();
        result = result * 31 + trackingUrl.hashCode();
        result = result * 31 + navType.hashCode();
        return result * 31 + vehicleMode.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every field is listed, including the whole tbtLogs text and each waypoint, so the result
        // can be very long.
        builder.append("CompletedTrip(id=").append(id);
        builder.append(", originName=").append(originName);
        builder.append(", originAddress=").append(originAddress);
        builder.append(", originLat=").append(originLat);
        builder.append(", originLon=").append(originLon);
        builder.append(", destinationName=").append(destinationName);
        builder.append(", fullAddress=").append(fullAddress);
        builder.append(", destLat=").append(destLat);
        builder.append(", destLon=").append(destLon);
        builder.append(", timestamp=").append(timestamp);
        builder.append(", distanceMeters=").append(distanceMeters);
        builder.append(", durationSeconds=").append(durationSeconds);
        builder.append(", waypoints=").append(waypoints);
        builder.append(", intermediateStops=").append(intermediateStops);
        builder.append(", tbtLogs=").append(tbtLogs);
        builder.append(", routeSummary=").append(routeSummary);
        builder.append(", abandonedStreet=").append(abandonedStreet);
        builder.append(", streetSpeedsJson=").append(streetSpeedsJson);
        builder.append(", trackingUrl=").append(trackingUrl);
        builder.append(", navType=").append(navType);
        builder.append(", vehicleMode=").append(vehicleMode);
        return builder.append(")").toString();
    }
}
