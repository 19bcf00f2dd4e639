/*
 * Pairs an intent with a CompletionSource created for each holder.
 */
package unnamed;

import android.content.Intent;

public final class IntentHolder {
    public final CompletionSource helper = new CompletionSource();
    public final Intent intent;

    public IntentHolder(Intent intent) {
        this.intent = intent;
    }
}
