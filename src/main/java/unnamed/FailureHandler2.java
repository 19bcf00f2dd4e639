/*
 * A disposable resource that says whether an error may be retried and exposes its parent
 * reference.
 */
package unnamed;

public interface FailureHandler2 extends DisposableResource {
    boolean isRetryable(Throwable error);

    ParentRef getParent();
}
