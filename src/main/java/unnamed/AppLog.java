package unnamed;

import android.util.Log;

/**
 * App log lines, written to logcat.
 */
public final class AppLog {
    private AppLog() {
    }

    /** Logs message under tag at level "I", "W" or "E"; any other level logs as debug. */
    public static void log(String level, String tag, String message) {
        int priority;
        switch (level) {
            case "I":
                priority = Log.INFO;
                break;
            case "W":
                priority = Log.WARN;
                break;
            case "E":
                priority = Log.ERROR;
                break;
            default:
                priority = Log.DEBUG;
                break;
        }
        Log.println(priority, tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
