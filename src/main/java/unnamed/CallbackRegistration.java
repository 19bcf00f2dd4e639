/*
 * Abstract base that holds an enabled flag and a copy-on-write callback list; subclasses supply
 * handle(), and onEnabledChanged is an empty hook they may override.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class CallbackRegistration {
    public r00 callback;
    public boolean enabled;
    public final CopyOnWriteArrayList callbacks;

    public CallbackRegistration(boolean z) {
        this.enabled = z;
        this.callbacks = new CopyOnWriteArrayList();
    }

    public abstract void handle();

    public void onEnabledChanged() {
    }

    /**
     * Both cancellable methods only null-check their argument through getClass(), which throws
     * NullPointerException on null, and store nothing.
     */
    public void addCancellable(DispatchContext dispatchContext) {
        dispatchContext.getClass();
    }

    public void removeCancellable(DispatchContext dispatchContext) {
        dispatchContext.getClass();
    }
}
