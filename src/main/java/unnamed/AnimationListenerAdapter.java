/*
 * Lets subclasses implement ViewAnimationListener while overriding only what they need, because
 * the start and cancel callbacks here do nothing.
 */
package unnamed;

import android.view.View;

/**
 * Animation listener with no-op defaults.
 */
public abstract class AnimationListenerAdapter implements ViewAnimationListener {

    @Override
    public void onAnimationStart(View v) {}

    @Override
    public void onAnimationCancel(View v) {}
}
