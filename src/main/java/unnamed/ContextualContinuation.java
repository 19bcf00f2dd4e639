/*
 * A continuation that carries an execution context and lazily wraps itself in a DispatchedStep
 * when the context holds an interceptor. The wrapper is cached in intercepted. releaseIntercepted
 * later detaches any reusable child of that wrapper and replaces the cache with the completed
 * marker.
 */
package unnamed;

public abstract class ContextualContinuation extends ContinuationBase {
    private transient ContinuationHandle intercepted;
    private final ExecutionContext _context;

    public ContextualContinuation(ContinuationHandle continuation, ExecutionContext context) {
        super(continuation);
        this._context = context;
    }

    public ContextualContinuation(ContinuationHandle continuation) {
        // Inherits the parent continuation's context, or null when there is no parent.
        this(continuation, continuation != null ? continuation.getContext() : null);
    }

    @Override
    public ExecutionContext getContext() {
        return this._context;
    }

    public final ContinuationHandle intercepted() {
        ContinuationHandle dispatchedContinuation = this.intercepted;
        if (dispatchedContinuation == null) {
            // The first call does the lookup. Without an interceptor the continuation caches
            // itself, so later calls return this.
            DispatchInterceptor continuationInterceptor = (DispatchInterceptor) getContext().get(InterceptorKey.INSTANCE);
            dispatchedContinuation = continuationInterceptor != null ? new DispatchedStep((TaskDispatcher) continuationInterceptor, this) : this;
            this.intercepted = dispatchedContinuation;
        }
        return dispatchedContinuation;
    }

    @Override // unnamed.ContinuationBase
    public void releaseIntercepted() {
        ContinuationHandle continuation = this.intercepted;
        // Nothing needs releasing if interception never happened or resolved to this continuation
        // itself.
        if (continuation != null && continuation != this) {
            ExecutionContext context = getContext();
            ((DispatchInterceptor) context.get(InterceptorKey.INSTANCE)).getClass();
            DispatchedStep dispatchedStep = (DispatchedStep) continuation;
            // Waits until the step can be reused before reading and detaching its reusable
            // continuation.
            dispatchedStep.awaitReusability();
            CancellableStep reusable = dispatchedStep.reusableContinuation();
            if (reusable != null) {
                reusable.detachChild();
            }
        }
        // Because the cache is no longer null, a later intercepted() call returns this marker
        // instead of building a new wrapper.
        this.intercepted = EmptyContinuation.COMPLETED;
    }
}
