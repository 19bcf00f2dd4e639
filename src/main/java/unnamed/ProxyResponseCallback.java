/*
 * Routes proxy results to a target chosen by kind. Kind 0 turns a ProxyResponse into a task result
 * or ApiException, and kind 1 does the same for a string message. Kind 2 wraps the response in
 * ProxyResultImpl for a ProxyResultHolder. Any other pairing of method and kind falls back to the
 * ProxyCallbacks behaviour.
 */
package unnamed;

import com.google.android.gms.auth.api.proxy.ProxyResponse;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;

public final class ProxyResponseCallback extends ProxyCallbacks
{
    public final int kind;
    /**
     * Its type must match kind: Callback2 for 0 and 1 and ProxyResultHolder for 2, or the cast
     * throws ClassCastException.
     */
    public final Object target;
    
    public ProxyResponseCallback(final Object o, final int kind) {
        super();
        this.kind = kind;
        this.target = o;
    }
    
    @Override
    public void onMessage(final String s) {
        switch (this.kind) {
            default: {
                super.onMessage(s);
                return;
            }
            case 1: {
                final Status result_SUCCESS = Status.RESULT_SUCCESS;
                Status status;
                // A null message gets status 3006, so the task fails instead of succeeding with
                // null.
                if (s != null) {
                    status = result_SUCCESS;
                }
                else {
                    status = new Status(3006);
                }
                TaskUtil.setResultOrApiException(status, s, (Callback2)this.target);
                return;
            }
        }
    }
    
    @Override
    public void onResponse(final ProxyResponse proxyResponse) {
        switch (this.kind) {
            default: {
                super.onResponse(proxyResponse);
                return;
            }
            case 0: {
                final Status status = new Status(proxyResponse.googlePlayServicesStatusCode);
                final Callback2 callback2 = (Callback2)this.target;
                TaskUtil.setResultOrApiException(status, proxyResponse, callback2);
                return;
            }
            case 2: {
                ((ProxyResultHolder)this.target).setResult(new ProxyResultImpl(proxyResponse));
                return;
            }
        }
    }
}
