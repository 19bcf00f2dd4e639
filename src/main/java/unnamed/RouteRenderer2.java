package unnamed;

/**
 * An arrival kept while the map is in picture-in-picture: the destination name, the metres
 * travelled and the trip duration, shown in the arrival overlay once the full screen is back.
 */
public final class RouteRenderer2 {
    public final String destination;
    public final int distanceMeters;
    public final int duration;

    public RouteRenderer2(String destination, int distanceMeters, int duration) {
        this.destination = destination;
        this.distanceMeters = distanceMeters;
        this.duration = duration;
    }
}
