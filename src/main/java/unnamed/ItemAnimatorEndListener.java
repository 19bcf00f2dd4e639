/*
 * Listens to one item-move animation started by a RecyclerView item animator. On cancel it sets
 * the view's translation back to zero on each axis that was moving. On end it detaches itself from
 * the view animator, reports the move finished for the holder, removes the holder from the
 * animator's move list, and then lets the animator check whether all its work is done.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemAnimatorEndListener extends AnimatorListenerAdapter {
    public final FadeSlideItemAnimator itemAnimator;
    public final RecyclerView.ViewHolder viewHolder;
    public final int deltaX;
    public final View view;
    public final int deltaY;
    public final ViewPropertyAnimator viewAnimator;

    public ItemAnimatorEndListener(FadeSlideItemAnimator fadeSlideItemAnimator, RecyclerView.ViewHolder viewHolder, int i, View view, int i2, ViewPropertyAnimator animation) {
        this.itemAnimator = fadeSlideItemAnimator;
        this.viewHolder = viewHolder;
        this.deltaX = i;
        this.view = view;
        this.deltaY = i2;
        this.viewAnimator = animation;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animation) {
        int i = this.deltaX;
        View view = this.view;
        // Only axes with a nonzero delta were animated, so an axis that did not move keeps its
        // current translation.
        if (i != 0) {
            view.setTranslationX(0.0f);
        }
        if (this.deltaY != 0) {
            view.setTranslationY(0.0f);
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        // A ViewPropertyAnimator belongs to its view and is reused, so clearing the listener first
        // stops this listener from firing again during the holder's next animation.
        this.viewAnimator.setListener(null);
        FadeSlideItemAnimator fadeSlideItemAnimator = this.itemAnimator;
        RecyclerView.ViewHolder viewHolder = this.viewHolder;
        fadeSlideItemAnimator.dispatchMoveFinished(viewHolder);
        // The holder is removed before dispatchFinishedWhenDone runs, so that call no longer finds
        // this move among the running ones.
        fadeSlideItemAnimator.moveAnimations.remove(viewHolder);
        fadeSlideItemAnimator.dispatchFinishedWhenDone();
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animation) {
        this.itemAnimator.getClass();
    }
}
