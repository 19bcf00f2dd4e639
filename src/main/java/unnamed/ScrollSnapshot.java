/*
 * Mutable holder grouping a RecyclerView view holder with four integer position fields.
 */
package unnamed;

public final class ScrollSnapshot {
    public androidx.recyclerview.widget.RecyclerView.ViewHolder adapter;
    public int count;
    public int offset;
    public int firstVisible;
    public int lastVisible;
}
