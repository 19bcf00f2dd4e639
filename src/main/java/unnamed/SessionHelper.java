package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;

/**
 * The screens listening for the account's feature list when the server pushes a new one
 * (BikerFirebaseMessagingService, action SYNC_PERMISSIONS). The push hands the list to every
 * listener on the main thread.
 */
public final class SessionHelper {
    /** The listeners, each given the new feature list. */
    public static final List<Function1> listeners = new CopyOnWriteArrayList<>();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SessionHelper() {
    }

    /** Adds listener for the screen context; it stays until removed. */
    public static void addListener(Context context, Function1 listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(Function1 listener) {
        listeners.remove(listener);
    }

    public static void register(Context context, Function1 listener) {
        addListener(context, listener);
    }

    public static void unregister(Function1 listener) {
        removeListener(listener);
    }
}
