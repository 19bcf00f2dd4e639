/*
 * Animator listener for the end of a fragment transition: it ends the view transition on the
 * container, applies the operation's state to the view when needed, then passes the state manager
 * to stateManager.c.a.c.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

public final class FragmentTransitionEndListener extends AnimatorListenerAdapter {
    public final ViewGroup container;
    public final View transitionView;
    public final boolean isPop;
    public final androidx.fragment.app.d0 operation;
    public final androidx.fragment.app.e fragmentStateManager;

    public FragmentTransitionEndListener(ViewGroup viewGroup, View view, boolean isPop, androidx.fragment.app.d0 operation, androidx.fragment.app.e stateManager) {
        super();
        this.container = viewGroup;
        this.transitionView = view;
        this.isPop = isPop;
        this.operation = operation;
        this.fragmentStateManager = stateManager;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Throws NullPointerException on a null animator before any other step runs.
        animator.getClass();
        ViewGroup viewGroup = this.container;
        View view = this.transitionView;
        // Ending the container's view transition first lets it release the view it kept during the
        // animation.
        viewGroup.endViewTransition(view);
        boolean pop = this.isPop;
        androidx.fragment.app.d0 operation = this.operation;
        // Example: with isPop false and operation.a equal to 2 nothing is applied; with isPop
        // true, or with a equal to 3, HashUtils.applyState gets operation.a, the view and the
        // container.
        if (pop || operation.a == 3) {
            int finalState = operation.a;
            view.getClass();
            HashUtils.applyState(finalState, view, viewGroup);
        }
        androidx.fragment.app.e stateManager = this.fragmentStateManager;
        stateManager.c.a.c(stateManager);
        if (androidx.fragment.app.x.J(2)) {
            Objects.toString(operation);
        }
    }
}
