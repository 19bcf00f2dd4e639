/*
 * Base for a coroutine that is also its own job and continuation. The constructor links it under
 * the job found in the given context and keeps that context extended with itself. `start` launches
 * a body in a mode picked by the ordinal of `CoroutineStart`, and each mode ends in `resumeWith`.
 * `resumeWith` hands the result or failure to `makeCompleting`. When the job finishes,
 * `onCompleted` sends a `CompletionState` to `onCancelled` and any other value to `onSuccess`,
 * both empty hooks for subclasses.
 */
package unnamed;

public abstract class AbstractCoroutine extends Job implements Continuation, CoroutineScope2 {
    public final CoroutineContext context;

    public AbstractCoroutine(final CoroutineContext coroutineContext, final boolean b) {
        super(b);
        // The parent is read from the incoming context before this object is added to it on the
        // next line.
        initParentJob((CancellableJob)coroutineContext.get(ContextKeys.JOB));
        this.context = coroutineContext.plus(this);
    }

    @Override
    public final void startInContext(final DetailedException ex) {
        ResultUtils2.handleException(this.context, ex);
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.context;
    }

    @Override
    public final String getCancelMessage() {
        // For example, a subclass named Foo yields "Foo was cancelled".
        return this.getClass().getSimpleName().concat(" was cancelled");
    }

    public void onSuccess(final Object o) {
    }

    @Override
    public final void onCompleted(final Object o) {
        if (o instanceof CompletionState) {
            final CompletionState completionState = (CompletionState) o;
            // The handled flag is true only when the state's handled counter reads 1.
            this.onCancelled(CompletionState.handledUpdater.get(completionState) == 1, completionState.cause);
        }
        else {
            this.onSuccess(o);
        }
    }

    public void onCancelled(final boolean b, final Throwable t) {
    }

    @Override
    public final void resumeWith(final Object o) {
        final Throwable a = ResultUtils.exceptionOrNull(o);
        // A failure is wrapped as a `CompletionState` with handled set to false, while a success
        // value passes through unchanged. `PENDING` means completion is not final yet, so
        // `afterResume` is skipped.
        final Object i = this.makeCompleting(a != null ? new CompletionState(false, a) : o);
        if (i == ExecutorHolder.PENDING) {
            return;
        }
        this.afterResume(i);
    }

    public final void start(final CoroutineStart coroutineStart, final AbstractCoroutine abstractCoroutine, final Function2 function2) {
        final int ordinal = coroutineStart.ordinal();
        final Unit instance = Unit.INSTANCE;
        // Ordinal 0 creates the body's continuation, intercepts it and resumes it cancellably with
        // `Unit`. Ordinal 1 does nothing here.
        if (ordinal == 0) {
            try {
                CoroutineRunner.resumeCancellableWith(MathUtils.intercepted(((ContinuationBase)function2).create(abstractCoroutine, this)), instance);
                return;
            }
            catch (Throwable t) {
                Throwable cause = t;
                // `ExceptionWrapper` is unwrapped so both the job and the rethrow see the inner
                // cause.
                if (cause instanceof ExceptionWrapper) {
                    cause = ((ExceptionWrapper)cause).wrapped;
                }
                this.resumeWith(ResultUtils2.failure(cause));
                // `sneakyThrow` never returns, so the `throw` keyword only satisfies the compiler.
                throw AbstractCoroutine.<RuntimeException>sneakyThrow(cause);
            }
        }
        if (ordinal == 1) {
            return;
        }
        if (ordinal == 2) {
            // Ordinal 2 resumes the intercepted continuation directly instead of through the
            // cancellable path.
            MathUtils.intercepted(((ContinuationBase)function2).create(abstractCoroutine, this)).resumeWith(instance);
            return;
        }
        if (ordinal == 3) {
            Object invoke;
            try {
                final CoroutineContext context = this.context;
                // Ordinal 3 runs the body on the calling thread. The `finally` block hands
                // `exitContext` the token from `enterContext` even when the body throws.
                final Object token = ActivityGuard.enterContext(context, null);
                try {
                    ResultUtils2.checkArity(2, function2);
                    invoke = function2.invoke(abstractCoroutine, this);
                }
                finally {
                    ActivityGuard.exitContext(context, token);
                }
            }
            catch (Throwable t) {
                this.resumeWith(ResultUtils2.failure(t instanceof ExceptionWrapper ? ((ExceptionWrapper)t).wrapped : t));
                return;
            }
            // `COROUTINE_SUSPENDED` means the body suspended and completion arrives later through
            // `resumeWith`.
            if (invoke != CoroutineSingletons.COROUTINE_SUSPENDED) {
                this.resumeWith(invoke);
            }
            return;
        }
        // Any other ordinal falls through to `noMatch`.
        WhenGuard.noMatch();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
