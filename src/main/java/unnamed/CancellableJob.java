/*
 * Job contract covering start, cancellation with a cause, awaiting a result, activity checks,
 * completion or cancelling handlers, and attaching child jobs.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface CancellableJob extends CoroutineElement {
    void cancel(CancellationException cancellationException);

    FailureHandler2 attachHandle(Job job);

    Attachable invokeOnCompletion(Function1 function1);

    boolean isActive();

    CancellationException getCancellationException();

    Object awaitResult(ContinuationImpl continuationImpl);

    boolean start();

    Attachable subscribe(boolean cancelling, boolean immediately, CancelHandler cancelHandler);
}
