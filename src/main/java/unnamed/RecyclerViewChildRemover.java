/*
 * Removes a RecyclerView child by index. If a child exists there, detachment is dispatched for it
 * and any running animation on it is cleared first. The view at that index is removed in either
 * case.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewChildRemover implements ChildRemovalCallback, RecyclerCallback {
    public final RecyclerView recyclerView;

    public RecyclerViewChildRemover(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void removeChildAt(int index) {
        RecyclerView recyclerView = this.recyclerView;
        View child = recyclerView.getChildAt(index);
        if(child != null) {
            recyclerView.dispatchChildDetached(child);
            child.clearAnimation();
        }
        recyclerView.removeViewAt(index);
    }
}
