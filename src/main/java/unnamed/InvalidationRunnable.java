/*
 * Runnable that runs one of two static actions on a MultiInstanceInvalidationClient, chosen by the
 * kind given at construction.
 */
package unnamed;

import androidx.room.MultiInstanceInvalidationClient;

public final class InvalidationRunnable implements Runnable {
    public final int kind;
    public final MultiInstanceInvalidationClient invalidationClient;

    public InvalidationRunnable(MultiInstanceInvalidationClient multiInstanceInvalidationClient, int n) {
        this.kind = n;
        this.invalidationClient = multiInstanceInvalidationClient;
    }

    @Override
    public final void run() {
        int n = this.kind;
        MultiInstanceInvalidationClient multiInstanceInvalidationClient = this.invalidationClient;
        // Kind 0 falls through to the b call below; every other value runs a and returns.
        switch (n) {
            default: {
                MultiInstanceInvalidationClient.a(multiInstanceInvalidationClient);
                return;
            }
            case 0: 
        }
        MultiInstanceInvalidationClient.b(multiInstanceInvalidationClient);
    }
}
