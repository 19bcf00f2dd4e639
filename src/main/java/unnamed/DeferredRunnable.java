/*
 * A Runnable whose run branch depends on the constructor used. The AuthorizationRunner constructor
 * reports a failure code to the runner's font callback. The list constructor tells a copied list
 * of StateCallbacks about success or failure. The ScrollRequest constructor smooth-scrolls to a
 * position. argument holds the failure code, the result code or the target position in turn.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class DeferredRunnable implements Runnable {
    public final int switchId;
    public final int argument;
    public final Object target;

    public DeferredRunnable(List list, int argument, Throwable error) {
        this.switchId = 1;
        CoroutineLauncher.checkNotNull(list, "initCallbacks cannot be null");
        // The list is copied, so later changes to the caller's list do not change which callbacks
        // are notified.
        this.target = new ArrayList(list);
        this.argument = argument;
    }

    @Override
    public final void run() {
        int switchId = this.switchId;
        int argument = this.argument;
        Object obj = this.target;
        switch (switchId) {
            case 0:
                FontRequestCallback fontRequestCallback = (FontRequestCallback) ((AuthorizationRunner) obj).callback;
                // With no callback set, the failure is dropped.
                if (fontRequestCallback != null) {
                    fontRequestCallback.onFontRetrievalFailed(argument);
                    return;
                }
                return;
            case 1:
                ArrayList arrayList = (ArrayList) obj;
                int size = arrayList.size();
                // Only argument 1 means success; any other value, including 0, calls onLoadFailed
                // on every callback. Callbacks run in list order.
                if (argument != 1) {
                    for (int index = 0; index < size; index++) {
                        ((StateCallback) arrayList.get(index)).onLoadFailed();
                    }
                    return;
                }
                for (int index = 0; index < size; index++) {
                    ((StateCallback) arrayList.get(index)).onLoadSucceeded();
                }
                return;
            // The stored ScrollRequest is used as a RecyclerView and scrolled smoothly to the
            // position in argument.
            default:
                ((RecyclerView) obj).smoothScrollToPosition(argument);
                return;
        }
    }

    public DeferredRunnable(AuthorizationRunner authorizationRunner, int argument) {
        this.switchId = 0;
        this.target = authorizationRunner;
        this.argument = argument;
    }

    public DeferredRunnable(int argument, ScrollRequest scrollRequest) {
        this.switchId = 2;
        this.argument = argument;
        this.target = scrollRequest;
    }
}
