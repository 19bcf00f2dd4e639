/*
 * Sends each back press to the most recently added enabled callback, and runs the fallback
 * runnable when none is enabled. A non-null inProgressCallback takes priority for exactly one
 * press and is then cleared. On API 33 and higher it also holds one platform
 * OnBackInvokedCallback. That callback is registered with the dispatcher only while some callback
 * is enabled, and updateEnabledCallbacks recomputes this and drives the registration.
 */
package unnamed;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Iterator;
import java.util.ListIterator;

public final class OnBackPressedHelper {
    public final Runnable fallbackOnBackPressed;
    public final BackingList callbacks;
    /**
     * While null, updateBackInvokedCallbackState does nothing and backInvokedCallbackRegistered
     * keeps its value.
     */
    public OnBackInvokedDispatcher invokedDispatcher;
    /**
     * Built once in the constructor on API 33 and higher; below that it stays null.
     */
    public OnBackInvokedCallback onBackInvokedCallback;
    /**
     * Records the current registration, so register and unregister are each called only once per
     * change.
     */
    public boolean backInvokedCallbackRegistered;
    public boolean hasEnabledCallbacks;
    public CallbackRegistration inProgressCallback;

    public OnBackPressedHelper(Runnable fallbackOnBackPressed) {
        this.fallbackOnBackPressed = fallbackOnBackPressed;
        this.callbacks = new BackingList();
        int sdk = Build.VERSION.SDK_INT;
        // API 34 builds a callback with four handlers (started, progressed, invoked, cancelled);
        // API 33 builds one with an invoke handler only.
        if(sdk >= 33) {
            OnBackInvokedCallback callback;
            if(sdk >= 34) {
                BackEventListener onBackStarted = new BackEventListener(this, 0);
                BackEventListener onBackProgressed = new BackEventListener(this, 1);
                BackAction onBackInvoked = new BackAction(this, 0);
                BackAction onBackCancelled = new BackAction(this, 1);
                callback = Api34BackCallbacks.INSTANCE.createCallback(onBackStarted, onBackProgressed, onBackInvoked, onBackCancelled);
            } else {
                BackAction onBackInvoked = new BackAction(this, 2);
                callback = Api33BackCallbacks.INSTANCE.createCallback(onBackInvoked);
            }
            this.onBackInvokedCallback = callback;
        }
    }

    /**
     * Owners already DESTROYED are ignored. Otherwise the callback is wrapped with the lifecycle,
     * and the wrapper is stored among the callback's cancellables. The enabled flag is then
     * recomputed. Last, enabledChangedCallback is set so that later enable toggles call
     * updateEnabledCallbacks.
     */
    public final void addCallback(LifecycleHost owner, CallbackRegistration onBackPressedCallback) {
        Subscriber lifecycle = owner.getLifecycle();
        if(((LifecycleTracker)lifecycle).state == LifecycleState.DESTROYED) {
            return;
        }
        LifecycleBackCallback lifecycleCallback = new LifecycleBackCallback(this, lifecycle, onBackPressedCallback);
        onBackPressedCallback.cancellables.add(lifecycleCallback);
        this.updateEnabledCallbacks();
        onBackPressedCallback.enabledChangedCallback = new ActionInvoker2(0, this, OnBackPressedHelper.class, "updateEnabledCallbacks", "updateEnabledCallbacks()V", 0, 0);
    }

    public final void onBackPressed() {
        CallbackRegistration callback = this.inProgressCallback;
        if(callback == null) {
            BackingList list = this.callbacks;
            // Example: with callbacks [A enabled, B disabled, C enabled] and no in-progress
            // callback, C handles the press; if all are disabled, fallbackOnBackPressed runs.
            ListIterator iterator = list.listIterator(list.getSize());
            // Last enabled callback wins
            while(iterator.hasPrevious()) {
                CallbackRegistration candidate = (CallbackRegistration) iterator.previous();
                if(candidate.enabled) {
                    callback = candidate;
                    break;
                }
            }
        }
        // Cleared before the handler runs, so the in-progress callback serves only this one press,
        // even if handleOnBackPressed throws.
        this.inProgressCallback = null;
        if(callback != null) {
            callback.handleOnBackPressed();
            return;
        }
        this.fallbackOnBackPressed.run();
    }

    /**
     * Registers at priority 0 only on a false-to-true change, and unregisters only on a
     * true-to-false change, so repeated calls with the same value do nothing.
     */
    public final void updateBackInvokedCallbackState(boolean shouldBeRegistered) {
        OnBackInvokedDispatcher dispatcher = this.invokedDispatcher;
        if(dispatcher != null) {
            OnBackInvokedCallback callback = this.onBackInvokedCallback;
            if(callback != null) {
                Api33BackCallbacks api = Api33BackCallbacks.INSTANCE;
                if(shouldBeRegistered && !this.backInvokedCallbackRegistered) {
                    api.register(dispatcher, 0, callback);
                    this.backInvokedCallbackRegistered = true;
                    return;
                }
                if(!shouldBeRegistered && this.backInvokedCallbackRegistered) {
                    api.unregister(dispatcher, callback);
                    this.backInvokedCallbackRegistered = false;
                }
            }
        }
    }

    /**
     * Scans for any enabled callback. It touches the platform registration only when the result
     * differs from the last one and the API is 33 or higher.
     */
    public final void updateEnabledCallbacks() {
        boolean hadEnabledCallbacks = this.hasEnabledCallbacks;
        boolean anyEnabled = false;
        BackingList list = this.callbacks;
        // callbacks is set non-null in the constructor, so an empty list skips the scan and leaves
        // anyEnabled false.
        if(list == null || !list.isEmpty()) {
            Iterator iterator = list.iterator();
            while(iterator.hasNext()) {
                if(((CallbackRegistration) iterator.next()).enabled) {
                    anyEnabled = true;
                    break;
                }
            }
        }
        this.hasEnabledCallbacks = anyEnabled;
        if(anyEnabled != hadEnabledCallbacks && Build.VERSION.SDK_INT >= 33) {
            this.updateBackInvokedCallbackState(anyEnabled);
        }
    }
}
