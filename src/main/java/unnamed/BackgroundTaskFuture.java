/*
 * Wraps a callable as a FutureTask and, once it finishes, hands its result to the d9 task's a
 * method unless that task's j flag is set; a cancelled run passes null instead, and failures are
 * logged.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BackgroundTaskFuture extends FutureTask {
    public final d9 task;

    public BackgroundTaskFuture(d9 task, gh0 callable) {
        super(callable);
        this.task = task;
    }

    @Override // java.util.concurrent.FutureTask
    public final void done() {
        d9 task = this.task;
        AtomicBoolean cancelled = task.j;
        try {
            Object objectThisGet = get();
            if (!cancelled.get()) {
                task.a(objectThisGet);
            }
        } catch (InterruptedException unused) {
        } catch (ExecutionException e) {
            Fail.log("An error occurred while executing doInBackground()", e.getCause());
        } catch (CancellationException unused2) {
            if (!cancelled.get()) {
                task.a(null);
            }
        } catch (Throwable th) {
            Fail.log("An error occurred while executing doInBackground()", th);
        }
    }
}
