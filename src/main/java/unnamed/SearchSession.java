package unnamed;

import java.util.List;

/**
 * A saved place's request together with the route picked for it on the map: its points
 * (GeoPoint) and length in metres.
 */
public final class SearchSession {
    public final RouteRequest request;
    public final List waypoints;
    public final int totalDistanceMeters;

    public SearchSession(RouteRequest request, List waypoints, int totalDistanceMeters) {
        this.request = request;
        this.waypoints = waypoints;
        this.totalDistanceMeters = totalDistanceMeters;
    }
}
