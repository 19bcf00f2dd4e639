/*
 * Immutable record of one offline_trips row: sixteen final fields, all filled by the one
 * constructor and never changed afterwards. Nothing here converts, validates or defaults a value;
 * each field holds exactly what the caller passed.
 */
package unnamed;

/**
 * One row of the offline_trips table: a finished trip kept for the telemetry upload until it is
 * marked synced (syncStatus 1).
 */
public final class OfflineTrip {
    public final String tripId;
    public final String userHash;
    public final long startTime;
    public final long endTime;
    public final int totalDistanceM;
    public final int totalDurationS;
    public final float avgSpeedKmh;
    public final boolean wasDeviated;
    public final String suggestedRouteSummary;
    public final String routeGeomGeojson;
    public final String weather;
    public final String abandonedStreet;
    public final String streetSpeeds;
    public final String navType;
    public final int syncStatus;
    public final long createdAt;

    /**
     * The sixteen positional arguments follow the field order exactly, and several neighbours
     * share a type (long, int, String), so a swapped pair still compiles. Callers must keep that
     * order.
     */
    public OfflineTrip(String tripId, String userHash, long startTime, long endTime, int totalDistanceM,
            int totalDurationS, float avgSpeedKmh, boolean wasDeviated, String suggestedRouteSummary,
            String routeGeomGeojson, String weather, String abandonedStreet, String streetSpeeds, String navType,
            int syncStatus, long createdAt) {
        this.tripId = tripId;
        this.userHash = userHash;
        this.startTime = startTime;
        this.endTime = endTime;
        this.totalDistanceM = totalDistanceM;
        this.totalDurationS = totalDurationS;
        this.avgSpeedKmh = avgSpeedKmh;
        this.wasDeviated = wasDeviated;
        this.suggestedRouteSummary = suggestedRouteSummary;
        this.routeGeomGeojson = routeGeomGeojson;
        this.weather = weather;
        this.abandonedStreet = abandonedStreet;
        this.streetSpeeds = streetSpeeds;
        this.navType = navType;
        // Per the class comment, 1 marks the trip as synced; the value is stored as given, with no
        // range check.
        this.syncStatus = syncStatus;
        this.createdAt = createdAt;
    }
}
