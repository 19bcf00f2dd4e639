package unnamed;

import java.net.HttpURLConnection;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Starts coroutine blocks from Java, and signs the requests to the app's own server.
 */
public final class CoroutineLauncher {

    /**
     * Launches block in scope. A null context adds nothing to the scope's, and a null start means
     * CoroutineStart.DEFAULT. mask, the bit set of the defaulted arguments, is not needed here.
     */
    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
        return BuildersKt.launch(scope, context != null ? context : EmptyCoroutineContext.INSTANCE,
                start != null ? start : CoroutineStart.DEFAULT, block);
    }

    /**
     * Runs block in context and suspends the caller's continuation until it finishes.
     */
    public static Object withContext(CoroutineContext context, Function2 block, Continuation continuation) {
        return BuildersKt.withContext(context, block, continuation);
    }

    /**
     * Called on a request to the app's server before it is sent; it adds nothing, so the request
     * goes out unsigned.
     */
    public static void signRequest(HttpURLConnection connection, String method, String path) {
    }
}
