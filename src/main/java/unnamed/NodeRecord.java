/*
 * Immutable value record of a long node id and two double costs, fCost and gCost, with
 * field-by-field equality and hashing.
 */
package unnamed;

public final class NodeRecord
{
    public final long nodeId;
    public final double fCost;
    public final double gCost;
    
    /**
     * Arguments come as fCost, gCost, nodeId, unlike the field order; the two doubles are easy to
     * swap at a call site without any error.
     */
    public NodeRecord(final double fCost, final double gCost, final long nodeId) {
        this.nodeId = nodeId;
        this.fCost = fCost;
        this.gCost = gCost;
    }
    
    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NodeRecord)) {
            return false;
        }
        final NodeRecord nodeRecord = (NodeRecord)obj;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike ==,
        // which keeps equals consistent with Double.hashCode.
        return this.nodeId == nodeRecord.nodeId && Double.compare(this.fCost, nodeRecord.fCost) == 0 && Double.compare(this.gCost, nodeRecord.gCost) == 0;
    }
    
    @Override
    public final int hashCode() {
        return Double.hashCode(this.gCost) + StringUtils2.hashCombineDouble(this.fCost, Long.hashCode(this.nodeId) * 31, 31);
    }
    
    @Override
    public final String toString() {
        final long nodeId = this.nodeId;
        final double fCost = this.fCost;
        final double gCost = this.gCost;
        final StringBuilder sb = new StringBuilder();
        sb.append("NodeRecord(nodeId=");
        sb.append(nodeId);
        sb.append(", fCost=");
        sb.append(fCost);
        sb.append(", gCost=");
        sb.append(gCost);
        sb.append(")");
        return sb.toString();
    }
}
