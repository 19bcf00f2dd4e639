/*
 * Holds an error message as a CallState2 value that is compared, hashed and printed by that
 * message alone.
 */
package unnamed;

public final class ErrorResult2 extends CallState2 {
    public final String message;

    public ErrorResult2(String message) {
        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {
        // A null message makes equals and hashCode throw NullPointerException.
        if (this != obj) {
            return (obj instanceof ErrorResult2) && this.message.equals(((ErrorResult2) obj).message);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return StringUtils2.surround("Error(message=", this.message, ")");
    }
}
