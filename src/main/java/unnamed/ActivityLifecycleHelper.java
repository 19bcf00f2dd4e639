/*
 * Registers lifecycle callbacks that cover only this one activity, by passing them to the
 * activity's own registration method.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

public abstract class ActivityLifecycleHelper {
    public static final void registerLifecycleCallbacks(Activity activity, Application.ActivityLifecycleCallbacks callback) {
        activity.registerActivityLifecycleCallbacks(callback);
    }
}
