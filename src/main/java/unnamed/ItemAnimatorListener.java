/*
 * One listener class serves two roles, chosen by variant. The constructor taking (itemView,
 * animator) sets variant 1, and the one taking (animator, itemView) sets variant 0. When an
 * animation ends, both roles detach from the ViewPropertyAnimator and report the holder finished
 * to FadeSlideItemAnimator. Variant 1 then drops the holder from addAnimations and variant 0 from
 * removeAnimations, and each finally calls dispatchFinishedWhenDone.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ItemAnimatorListener extends AnimatorListenerAdapter {

    /**
     * Either 0 or 1, fixed by which constructor ran. The argument order of the two constructors is
     * the only thing that selects it.
     */
    public final int variant;

    public final FadeSlideItemAnimator itemAnimator;

    public final androidx.recyclerview.widget.n viewHolder;

    public final ViewPropertyAnimator viewPropertyAnimator;

    public final View itemView;

    public ItemAnimatorListener(FadeSlideItemAnimator itemAnimator, androidx.recyclerview.widget.n viewHolder, View itemView, ViewPropertyAnimator viewPropertyAnimator) {
        this.variant = 1;
        this.itemAnimator = itemAnimator;
        this.viewHolder = viewHolder;
        this.itemView = itemView;
        this.viewPropertyAnimator = viewPropertyAnimator;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        // Variant 0 does nothing extra on cancel. Variant 1 restores full opacity so a cancelled
        // fade does not leave the view partly transparent.
        switch (this.variant) {
            case 0:
                super.onAnimationCancel(animator);
                break;
            default:
                this.itemView.setAlpha(1.0f);
                break;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        int i = this.variant;
        androidx.recyclerview.widget.n viewHolder = this.viewHolder;
        FadeSlideItemAnimator itemAnimator = this.itemAnimator;
        ViewPropertyAnimator viewPropertyAnimator = this.viewPropertyAnimator;
        switch (i) {
            case 0:
                // Clearing the listener first stops this object from receiving further callbacks
                // if the same ViewPropertyAnimator is used again for this view. Variant 0 also
                // resets alpha to 1 so the view is not left at its animated value.
                viewPropertyAnimator.setListener(null);
                this.itemView.setAlpha(1.0f);
                itemAnimator.dispatchAnimationFinished(viewHolder);
                itemAnimator.removeAnimations.remove(viewHolder);
                // Runs after the holder has left the set, so the finished animation no longer
                // counts as pending when the check is made.
                itemAnimator.dispatchFinishedWhenDone();
                break;
            default:
                viewPropertyAnimator.setListener(null);
                itemAnimator.dispatchAnimationFinished(viewHolder);
                itemAnimator.addAnimations.remove(viewHolder);
                itemAnimator.dispatchFinishedWhenDone();
                break;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        switch (this.variant) {
            case 0:
                // getClass() only throws if itemAnimator is null; neither variant does any work on
                // start.
                this.itemAnimator.getClass();
                break;
            default:
                this.itemAnimator.getClass();
                break;
        }
    }

    public ItemAnimatorListener(FadeSlideItemAnimator itemAnimator, androidx.recyclerview.widget.n viewHolder, ViewPropertyAnimator viewPropertyAnimator, View itemView) {
        this.variant = 0;
        this.itemAnimator = itemAnimator;
        this.viewHolder = viewHolder;
        this.viewPropertyAnimator = viewPropertyAnimator;
        this.itemView = itemView;
    }
}
