package unnamed;

/**
 * A node of the offline road graph: its position and its id in the routing database.
 */
public final class Node {
    public final double latitude;
    public final double longitude;
    public final long id;

    public Node(double latitude, double longitude, long id) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.id = id;
    }
}
