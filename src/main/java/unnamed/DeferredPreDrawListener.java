/*
 * Pre-draw listener that runs only once. On its first pre-draw pass it unregisters itself, then
 * posts a SwitchRunnable built from the stored task and selector 21 onto the view's message queue.
 * It returns true so the current frame still draws.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class DeferredPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final View view;
    public final ActionTask callback;

    public DeferredPreDrawListener(View view, ActionTask actionTask) {
        this.view = view;
        this.callback = actionTask;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        View view = this.view;
        try {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        } catch (Exception unused) {
            // The observer may no longer be alive; nothing to remove then.
        }
        view.post(new SwitchRunnable(this.callback, 21));
        return true;
    }
}
