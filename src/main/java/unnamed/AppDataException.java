/*
 * Checked exception that carries a message and, optionally, the throwable that caused it.
 */
package unnamed;

public final class AppDataException extends Exception {
    public AppDataException(String message) {
        super(message);
    }

    public AppDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
