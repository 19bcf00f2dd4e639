/*
 * Starts one transition on a scene root at its next pre-draw, or cleans up if the root leaves the
 * window first. Both paths first remove this listener from the view tree observer and the root,
 * and remove the root from TransitionRegistry.pendingRoots. The start path also records the
 * transition in the running-transitions map keyed by root.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Iterator;

public final class TransitionStarter implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
    public Transition3 transition;
    public ViewGroup sceneRoot;

    @Override
    public final boolean onPreDraw() {
        ArrayList<Transition3> previousTransitions = null;
        ViewGroup sceneRoot = this.sceneRoot;
        sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
        sceneRoot.removeOnAttachStateChangeListener(this);
        // If the root was no longer pending, nothing starts and true lets the frame draw.
        if (!TransitionRegistry.pendingRoots.remove(sceneRoot)) {
            return true;
        }
        FlagLock runningTransitions = TransitionRegistry.getRunningTransitions();
        ArrayList<Transition3> currentTransitions = (ArrayList<Transition3>) runningTransitions.get(sceneRoot);
        if (currentTransitions == null) {
            currentTransitions = new ArrayList<>();
            runningTransitions.put(sceneRoot, currentTransitions);
        } else if (currentTransitions.size() > 0) {
            // The copy is taken before the new transition is added, so only transitions already
            // running are resumed below.
            previousTransitions = new ArrayList<>(currentTransitions);
        }
        currentTransitions.add(transition);
        transition.addListener(new TransitionEndListener(this, runningTransitions));
        // Values are captured before earlier transitions resume and this one plays.
        transition.captureValues(sceneRoot, false);
        if (previousTransitions != null) {
            Iterator<Transition3> it = previousTransitions.iterator();
            while (it.hasNext()) {
                it.next().resume(sceneRoot);
            }
        }
        transition.playTransition(sceneRoot);
        return true;
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        View view = this.sceneRoot;
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        view.removeOnAttachStateChangeListener(this);
        TransitionRegistry.pendingRoots.remove(view);
        // Running transitions on the root are resumed, then this transition's values are cleared.
        ArrayList<Transition3> currentTransitions = (ArrayList<Transition3>) TransitionRegistry.getRunningTransitions().get(view);
        if (currentTransitions != null && currentTransitions.size() > 0) {
            Iterator<Transition3> it = currentTransitions.iterator();
            while (it.hasNext()) {
                it.next().resume(view);
            }
        }
        this.transition.clearValues(true);
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
    }
}
