package unnamed;

/**
 * A live-tracking session: the tracking id that names it on the tracking server, its destination
 * and when it started. shared turns true once the link was shared.
 */
public final class Session {
    public final String id;
    public final String title;
    public final String destinationName;
    public final double destinationLat;
    public final double destinationLng;
    public final long createdAt;
    public boolean shared;

    public Session(String id, String title, String destinationName, double destinationLat, double destinationLng,
            long createdAt) {
        this.id = id;
        this.title = title;
        this.destinationName = destinationName;
        this.destinationLat = destinationLat;
        this.destinationLng = destinationLng;
        this.createdAt = createdAt;
    }
}
