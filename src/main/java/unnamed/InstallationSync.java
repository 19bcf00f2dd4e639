/*
 * Runs two kinds of background work for a heartbeat provider and controller on the given executor,
 * each as a SyncCallable told apart by its int. Both methods first check
 * CoroutineLauncher.isAvailable on the stored context and skip the work when it reports false.
 */
package unnamed;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.Executor;

public final class InstallationSync implements HeartbeatInfoProvider, HeartbeatController
{
    public final Set callbacks;
    public final Context context;
    public final InstallationHelper helper;
    public final Executor executor;
    public final ComponentProvider timeSource;
    
    public InstallationSync(final Context context, final String s, final Set callbacks, final ComponentProvider timeSource, final Executor executor) {
        this.helper = new InstallationHelper(1, context, s);
        this.callbacks = callbacks;
        this.executor = executor;
        this.timeSource = timeSource;
        this.context = context;
    }
    
    public final TaskImpl loadState() {
        if (!CoroutineLauncher.isAvailable(this.context)) {
            // The caller still gets a finished task, holding an empty string, instead of a
            // failure.
            return Intrinsics.forResult("");
        }
        return Intrinsics.callOn(this.executor, new SyncCallable(this, 0));
    }
    
    public final void flush() {
        // With no registered callbacks there is nothing to notify, so no work is queued.
        if (this.callbacks.size() <= 0) {
            Intrinsics.forResult(null);
            return;
        }
        if (!CoroutineLauncher.isAvailable(this.context)) {
            Intrinsics.forResult(null);
            return;
        }
        // The task is not returned, so callers of flush cannot wait on it or see its result.
        Intrinsics.callOn(this.executor, new SyncCallable(this, 1));
    }
}
