/*
 * Holds the state for handing out views one position at a time: targetPosition is the next
 * position wanted, and step, whose sign sets the direction, moves it along. When attachedViews is
 * set, obtainNextView serves the view whose holder sits at targetPosition, and
 * updateTargetPosition then jumps the target to the closest remaining attached view ahead.
 * Otherwise the view comes from the recycler, and the target advances by step.
 */
package unnamed;

import android.view.View;

import java.util.List;

public final class RecyclerSelectionTracker {
    public List attachedViews;
    public int endOffset;
    public int firstVisibleOffset;
    public boolean hasPendingChange;
    public boolean isReversed;
    public int itemCount;
    public int lastVisibleOffset;
    public int pivotIndex;
    public int scrollCount;
    public int startOffset;
    public int step;
    public int targetPosition;

    // Moves targetPosition to the nearest attached view ahead in the step direction, or -1 if there is none.
    public final void updateTargetPosition(View view) {
        int size = this.attachedViews.size();
        int closestDistance = Integer.MAX_VALUE;
        View closestView = null;
        for (int index = 0; index < size; index++) {
            View itemView = ((androidx.recyclerview.widget.n) this.attachedViews.get(index)).itemView;
            PageLayoutParams pageLayoutParams = (PageLayoutParams) itemView.getLayoutParams();
            // The view just served and holders marked removed are never candidates, so the same
            // view is not chosen twice.
            if (itemView != view && !pageLayoutParams.viewHolder.isRemoved()) {
                // This is the distance ahead in the step direction: with targetPosition 5 and step
                // 1, a view at 7 gives 2 and one at 3 gives -4 and is skipped; with step -1 the
                // view at 3 gives 2 instead.
                int layoutPosition = (pageLayoutParams.viewHolder.getLayoutPosition() - this.targetPosition) * this.step;
                if (layoutPosition >= 0 && layoutPosition < closestDistance) {
                    // A view exactly at the target cannot be beaten, so the scan stops there.
                    if (layoutPosition == 0) {
                        closestView = itemView;
                        break;
                    } else {
                        closestView = itemView;
                        closestDistance = layoutPosition;
                    }
                }
            }
        }
        // -1 marks that no attached view lies ahead in the step direction.
        if (closestView == null) {
            this.targetPosition = -1;
        } else {
            this.targetPosition = ((PageLayoutParams) closestView.getLayoutParams()).viewHolder.getLayoutPosition();
        }
    }

    public final View obtainNextView(androidx.recyclerview.widget.i recycler) {
        if (this.attachedViews != null) {
            int size = this.attachedViews.size();
            for (int index = 0; index < size; index++) {
                View view = ((androidx.recyclerview.widget.n) this.attachedViews.get(index)).itemView;
                PageLayoutParams pageLayoutParams = (PageLayoutParams) view.getLayoutParams();
                // Only a non-removed holder at exactly targetPosition is served; if none matches,
                // null is returned and the target is left unchanged.
                if (!pageLayoutParams.viewHolder.isRemoved() && this.targetPosition == pageLayoutParams.viewHolder.getLayoutPosition()) {
                    updateTargetPosition(view);
                    return view;
                }
            }
            return null;
        }
        // Without an attached list, each call uses targetPosition and then moves it by one step,
        // so consecutive calls walk positions in the step direction.
        View nextView = recycler.j(this.targetPosition, Long.MAX_VALUE).itemView;
        this.targetPosition += this.step;
        return nextView;
    }
}
