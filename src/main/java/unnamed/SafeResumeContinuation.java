/*
 * Lets a coroutine be resumed exactly once, whether its result arrives before or after the caller
 * suspends. An atomic decision field records which side came first. If the result comes while the
 * state is still undecided, the state moves to resumed and nothing is dispatched here. If the
 * caller has already suspended, the result is recovered and sent on through the intercepted
 * continuation. Resuming while the state already says resumed fails with Already resumed.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class SafeResumeContinuation extends ScopedCoroutine {
    /**
     * Updates the volatile int field by name, giving atomic compareAndSet without a separate
     * AtomicInteger object.
     */
    public static final AtomicIntegerFieldUpdater decisionUpdater = AtomicIntegerFieldUpdater.newUpdater(SafeResumeContinuation.class, "_decision$volatile");
    private volatile int _decision$volatile;

    public SafeResumeContinuation(Continuation continuation, CoroutineContext coroutineContext) {
        super(continuation, coroutineContext);
    }

    @Override // unnamed.ScopedCoroutine
    public final void resumeWith(Object obj) {
        tryResume(obj);
    }

    // Decision states: 0 undecided, 1 suspended, 2 resumed.
    @Override // unnamed.ScopedCoroutine
    public final void tryResume(Object obj) {
        while (true) {
            int i = decisionUpdater.get(this);
            if (i != 0) {
                if (i == 1) {
                    CoroutineRunner.resumeCancellableWith(ContinuationUtils.intercepted(this.continuation), CoroutineRunner.recoverResult(obj));
                    return;
                } else {
                    Assertions.fail("Already resumed");
                    return;
                }
            }
            // If the state changed after the read above, for example to 1 by a suspension racing
            // with this call, the CAS fails. The loop then reads again and takes the dispatching
            // branch.
            if (decisionUpdater.compareAndSet(this, 0, 2)) {
                return;
            }
        }
    }
}
