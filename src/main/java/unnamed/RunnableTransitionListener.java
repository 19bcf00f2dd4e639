/*
 * Transition listener that runs one Runnable each time onTransitionEnd is called. Cancel, pause,
 * resume and start are ignored, so only the end event triggers the action.
 */
package unnamed;

public final class RunnableTransitionListener implements TransitionCallbacks {
    public final Runnable action;

    @Override
    public final void onTransitionCancel(TransitionHandle transition) {
    }

    @Override
    public final void onTransitionPause(TransitionHandle transition) {
    }

    @Override
    public final void onTransitionResume(TransitionHandle transition) {
    }

    @Override
    public final void onTransitionStart(TransitionHandle transition) {
    }

    public RunnableTransitionListener(Runnable action) {
        this.action = action;
    }

    @Override
    public final void onTransitionEnd(TransitionHandle transition) {
        this.action.run();
    }
}
