/*
 * Checked exception whose detail message, when given, must be non-empty; checkNotEmpty rejects
 * null or empty text.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

public final class EmptyMessageException extends Exception {
    public EmptyMessageException() {
    }

    public EmptyMessageException(String str) {
        super(Preconditions.checkNotEmpty(str, "Detail message must not be empty"));
    }
}
