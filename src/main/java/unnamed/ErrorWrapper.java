/*
 * A `RuntimeException` that carries a nonzero integer code together with the cause it wraps, and
 * that cause is what `getCause` returns.
 */
package unnamed;

public final class ErrorWrapper extends RuntimeException {
    public final int code;
    public final Throwable cause;

    public ErrorWrapper(final int code, final Throwable cause) {
        super(cause);
        if (code != 0) {
            this.code = code;
            this.cause = cause;
            return;
        }
        // A code of 0 is rejected: `throw null` raises a `NullPointerException`, so construction
        // fails.
        throw null;
    }

    @Override
    public final Throwable getCause() {
        return this.cause;
    }
}
