package unnamed;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads which packages have notification listener access.
 */
public final class NotificationAccess {
    /**
     * The last setting string that was parsed. Parsing reruns only when the string changes.
     * Guarded by lock.
     */
    public static String cachedSetting;
    public static final Object lock = new Object();
    public static HashSet<String> enabledPackages = new HashSet<>();

    public final NotificationManager notificationManager;

    public NotificationAccess(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Getter for the set of packages which can intercept notifications.
     * @return A set of packages which have access to notifications.
     */
    public static Set<String> getEnabledNotificationPackages(Context context) {
        String settingValue = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_NOTIFICATION_LISTENERS);

        // The setting is read outside the lock. Parsing and swapping happen inside it, so
        // cachedSetting and enabledPackages always change together.
        synchronized (lock) {
            // A null setting keeps the previous set, which starts empty.
            if (settingValue != null && !settingValue.equals(cachedSetting)) {
                // Use a negative limit here because we don't
                // want the pattern to discard empty trailing values.
                String[] uniquePkgList = settingValue.split(":", -1);
                HashSet<String> packages = new HashSet<>(uniquePkgList.length);
                for (String component : uniquePkgList) {
                    // Entries that do not parse as component names, such as empty ones, are
                    // skipped.
                    ComponentName componentName = ComponentName.unflattenFromString(component);
                    if (componentName != null) {
                        packages.add(componentName.getPackageName());
                    }
                }
                // Swaps in a new set instead of mutating the old one. Callers get the shared
                // instance and must not modify it.
                enabledPackages = packages;
                cachedSetting = settingValue;
            }
            return enabledPackages;
        }
    }
}
