package unnamed;

/**
 * An entry of OfflineRouter's A* queue: a node, the cost of reaching it and that cost plus the
 * straight-line estimate to the target, by which the queue orders.
 */
public final class SearchEntry {
    public final double priority;
    public final double cost;
    public final long nodeId;

    public SearchEntry(double priority, double cost, long nodeId) {
        this.priority = priority;
        this.cost = cost;
        this.nodeId = nodeId;
    }
}
