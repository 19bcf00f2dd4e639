/*
 * Scroll callback base: subclasses must implement onScrolled, and onScrollStateChanged does
 * nothing by default.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerScrollListener {
    public abstract void onScrolled(RecyclerView recyclerView, int i, int i2);

    public void onScrollStateChanged(RecyclerView rv, int newState) {
    }
}
