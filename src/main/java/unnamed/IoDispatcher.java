package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * The coroutine dispatcher for blocking work (Dispatchers.IO), under the names the Java code uses.
 */
public final class IoDispatcher {
    public static final CoroutineDispatcher INSTANCE = Dispatchers.getIO();
    public static final CoroutineDispatcher instance = INSTANCE;
    public static final CoroutineDispatcher dispatcher = INSTANCE;

    private IoDispatcher() {
    }
}
