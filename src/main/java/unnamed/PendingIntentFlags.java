package unnamed;

import android.os.Build;

/**
 * Zero below API 31, so OR-ing it into flags there changes nothing.
 */
public abstract class PendingIntentFlags {
    // PendingIntent.FLAG_MUTABLE on API 31 and above
    public static final int MUTABLE_FLAG = Build.VERSION.SDK_INT >= 31 ? 33554432 : 0;
}
