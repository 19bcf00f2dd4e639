/*
 * Wraps a fixed coroutine context as a coroutine scope. The context given at construction is
 * returned unchanged and appears in the scope's string form.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public final class ContextScope implements CoroutineScope {
    public final CoroutineContext coroutineContext;

    public ContextScope(CoroutineContext coroutineContext) {
        this.coroutineContext = coroutineContext;
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.coroutineContext;
    }

    @Override
    public final String toString() {
        // Produces text such as CoroutineScope(coroutineContext=...) with the context's own string
        // inside.
        return "CoroutineScope(coroutineContext=" + this.coroutineContext + ')';
    }
}
