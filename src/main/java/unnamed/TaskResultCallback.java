/*
 * Bridges a status callback to a Play services task. A received status completes the task source
 * with TRUE when it is successful and with an API exception otherwise.
 */
package unnamed;

import com.google.android.gms.common.api.internal.TaskUtil;

public final class TaskResultCallback extends StatusCallbackStub {
    public final TaskCompletionSource completionSource;

    public TaskResultCallback(TaskCompletionSource taskCompletionSource) {
        this.completionSource = taskCompletionSource;
    }

    @Override // unnamed.StatusCallbackStub
    public final void onStatus(StatusResult2 statusResult2) {
        TaskUtil.setResultOrApiException(statusResult2.status, Boolean.TRUE, this.completionSource);
    }

    /**
     * Left empty, so this callback takes no action for that event.
     */
    @Override // unnamed.StatusCallbackStub
    public final void zze() {
    }
}
