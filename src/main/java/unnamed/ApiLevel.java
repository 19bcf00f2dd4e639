/*
 * Holds one flag, computed once at class load, telling whether the device runs API level 28 or
 * newer.
 */
package unnamed;

import android.os.Build;

public abstract class ApiLevel {
    public static final boolean IS_API_28_OR_NEWER = Build.VERSION.SDK_INT >= 28;
}
