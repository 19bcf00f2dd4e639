/*
 * Returns the activity's OnBackInvokedDispatcher, where back-gesture callbacks are registered on
 * platforms that provide it.
 */
package unnamed;

import android.app.Activity;
import android.window.OnBackInvokedDispatcher;

public abstract class BackDispatcherHelper {
    public static OnBackInvokedDispatcher getBackDispatcher(Activity activity) {
        return activity.getOnBackInvokedDispatcher();
    }
}
