package unnamed;

/** Reports a view binding's failure. */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    /** Throws a NullPointerException with this message. */
    public static void report(String message) {
        throw new NullPointerException(message);
    }
}
