package unnamed;

/**
 * A handle that does nothing: it has no parent, refuses failures and
 * does nothing when disposed.
 */
public final class NonDisposableHandle implements FailureHandler2, Attachable {
    /**
     * Holds no state, so this single shared instance serves every caller.
     */
    public static final NonDisposableHandle instance = new NonDisposableHandle();

    @Override
    public final void dispose() {
    }

    @Override
    public final boolean isRetryable(Throwable th) {
        return false;
    }

    @Override
    public final CancellableJob getParent() {
        return null;
    }

    @Override
    public final String toString() {
        return "NonDisposableHandle";
    }
}
