package unnamed;

/**
 * How OfflineRouter's search reached a node: the node it came from and the edge it took.
 */
public final class PathLink {
    public final Long previous;
    public final OfflineEdge edge;

    public PathLink(Long previous, OfflineEdge edge) {
        this.previous = previous;
        this.edge = edge;
    }
}
