/*
 * Immutable edge of an offline road graph joining fromNode to toNode. It carries a street name, a
 * oneway value, a length in metres, a coordinate list and a highway tag. Equality and hashing
 * cover every field, and coords are compared element by element through List.equals.
 */
package unnamed;

import java.util.List;

public final class OfflineEdge {

    public final long id;

    public final long fromNode;

    public final long toNode;

    public final String name;

    public final int oneway;

    public final double lengthMeters;

    /**
     * Stored exactly as passed, without a copy. Changing the list later changes equals and
     * hashCode results, which matters if the edge is already a key in a hash-based collection.
     */
    public final List coords;

    public final String highway;

    public OfflineEdge(long id, long fromNode, long toNode, String name, int oneway, double lengthMeters, List coords, String highway) {
        this.id = id;
        this.fromNode = fromNode;
        this.toNode = toNode;
        this.name = name;
        this.oneway = oneway;
        this.lengthMeters = lengthMeters;
        this.coords = coords;
        this.highway = highway;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof OfflineEdge)) {
                return false;
            }
            OfflineEdge offlineEdge = (OfflineEdge) obj;
            // Double.compare makes two NaN lengths equal. name, coords and highway are
            // dereferenced without checks, so a null in any of them makes this comparison throw.
            if (this.id != offlineEdge.id || this.fromNode != offlineEdge.fromNode || this.toNode != offlineEdge.toNode || !this.name.equals(offlineEdge.name) || this.oneway != offlineEdge.oneway || Double.compare(this.lengthMeters, offlineEdge.lengthMeters) != 0 || !this.coords.equals(offlineEdge.coords) || !this.highway.equals(offlineEdge.highway)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from Long.hashCode(id) times 31, then folds in fromNode, toNode, name, oneway,
        // lengthMeters, coords and highway in that order.
        return this.highway.hashCode() + ((this.coords.hashCode() + HashUtils.hashDouble(this.lengthMeters, HashUtils.hashInt(this.oneway, HashUtils.hashString(HashUtils.hashLong(this.toNode, HashUtils.hashLong(this.fromNode, Long.hashCode(this.id) * 31, 31), 31), 31, this.name), 31), 31)) * 31);
    }

    @Override
    public final String toString() {
        return "OfflineEdge(id=" + this.id + ", fromNode=" + this.fromNode + ", toNode=" + this.toNode + ", name=" + this.name + ", oneway=" + this.oneway
                + ", lengthMeters=" + this.lengthMeters + ", coords=" + this.coords + ", highway=" + this.highway + ")";
    }
}
