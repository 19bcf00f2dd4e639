package unnamed;

/**
 * A saved place being set up across screens: the form the place sheet hands to the map to pick a
 * route (pendingRequest), and the place with its chosen route that the map hands back to the
 * search screen (pendingRoute). Each is consumed once.
 */
public final class PendingRouteStore {
    public static RouteRequest pendingRequest;
    public static SearchSession pendingRoute;

    private PendingRouteStore() {
    }
}
