package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * Continuation of a suspended computation.
 */
public interface Continuation {
    /**
     * The context of the computation that corresponds to this continuation.
     */
    CoroutineContext getContext();

    /**
     * Resumes the corresponding computation with the given result.
     */
    void resumeWith(Object result);
}
