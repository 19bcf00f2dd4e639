package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Gestiona el fin de la animación de cambio de un ítem: restaura la vista
 * y notifica a FadeSlideItemAnimator que la transición ha finalizado.
 */
public final class ItemAnimationListener extends AnimatorListenerAdapter {

    /**
     * Mode 0 finishes the old holder, and any other value finishes the new holder.
     */
    public final int mode;
    public final FadeSlideItemAnimator owner;
    public final ChangeInfo info;
    public final ViewPropertyAnimator viewAnimator;
    public final View view;

    public ItemAnimationListener(FadeSlideItemAnimator owner, ChangeInfo info, 
    ViewPropertyAnimator viewAnimator, View view, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
        this.info = info;
        this.viewAnimator = viewAnimator;
        this.view = view;
    }

    /**
     * Se llama cuando la animación ha terminado.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        int mode = this.mode;
        ChangeInfo info = this.info;
        FadeSlideItemAnimator owner = this.owner;
        View view = this.view;
        ViewPropertyAnimator viewAnimator = this.viewAnimator;
        switch (mode) {
            case 0: {
                // Vista antigua
                viewAnimator.setListener(null);
                // Alpha and translations go back to rest values, because the view may be reused
                // for another item.
                view.setAlpha(1f);
                view.setTranslationX(0f);
                view.setTranslationY(0f);
                owner.dispatchChangeFinished(info.oldHolder);
                // The entry is removed before dispatchFinishedWhenDone, so that check no longer
                // counts this animation.
                owner.changeAnimations.remove(info.oldHolder);
                owner.dispatchFinishedWhenDone();
                return;
            } default: {
                // Vista nueva
                viewAnimator.setListener(null);
                view.setAlpha(1f);
                view.setTranslationX(0f);
                view.setTranslationY(0f);
                owner.dispatchChangeFinished(info.newHolder);
                // This mirrors mode 0, but for the new holder.
                owner.changeAnimations.remove(info.newHolder);
                owner.dispatchFinishedWhenDone();
            }
        }
    }
    /**
     * Se llama cuando la animación comienza; no requiere ninguna acción.
     */
    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
