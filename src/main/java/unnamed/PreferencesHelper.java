/*
 * Opens each named SharedPreferences store in private mode, readable only by this app. INSTANCE
 * and instance refer to the same object.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the app's private preference stores by name.
 */
public final class PreferencesHelper {
    public static final PreferencesHelper INSTANCE = new PreferencesHelper();
    public static final PreferencesHelper instance = INSTANCE;

    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
