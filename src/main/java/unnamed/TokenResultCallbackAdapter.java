/*
 * Turns a token callback into completion of a pending result. A non-null token becomes a result
 * that carries the token, and a null token becomes a result that carries status code 3006.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class TokenResultCallbackAdapter extends TokenResultCallbacks {
    public final TokenPendingResult pendingResult;

    public TokenResultCallbackAdapter(TokenPendingResult tokenPendingResult) {
        this.pendingResult = tokenPendingResult;
    }

    @Override // unnamed.TokenResultCallbacks
    public final void onTokenResult(String str) {
        // Both paths set the result, so every call to this method completes the pending result.
        BasePendingResult result = this.pendingResult;
        if (str != null) {
            result.setResult(new SpatulaHeaderResultImpl(str));
            return;
        }
        Status status = new Status(3006);
        result.setResult(new SpatulaHeaderResultImpl(status));
    }
}
