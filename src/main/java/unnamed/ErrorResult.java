/*
 * Session state holding an error reason code and a message, with equality, hash code and text all
 * built from both fields.
 */
package unnamed;

public final class ErrorResult extends SessionState {
    public final int reason;
    public final String message;

    public ErrorResult(int reason, String message) {
        this.reason = reason;
        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // message must be non-null here and in hashCode, because both call methods on it.
            return (obj instanceof ErrorResult) && this.reason == ((ErrorResult) obj).reason && this.message.equals(((ErrorResult) obj).message);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // For reason 2 the result is message.hashCode() + 62.
        return this.message.hashCode() + (Integer.hashCode(this.reason) * 31);
    }

    @Override
    public final String toString() {
        return "Error(reason=" + this.reason + ", message=" + this.message + ")";
    }
}
