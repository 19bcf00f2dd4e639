/*
 * Unchecked exception carrying a message and, optionally, the cause behind it.
 */
package unnamed;

public final class ValidationException extends RuntimeException {
    public ValidationException(String str) {
        super(str);
    }

    public ValidationException(String str, Throwable cause) {
        super(str, cause);
    }
}
