package unnamed;

import android.util.Log;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * App log lines, written to logcat; lines logged with a level also go to the diagnostics console
 * (Store).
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
        Store.Companion.getInstance(null).append(level + "/" + tag + ": " + message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
        Store.Companion.getInstance(null).append("E/" + tag + ": " + message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    /** Whether the notification listener is connected; GoogleMapsNotificationListener sets it. */
    public static final MutableStateFlow<Boolean> listenerConnected = StateFlowKt.MutableStateFlow(Boolean.FALSE);
}
