/*
 * Serves as the producer side of a CompletionTask: the set methods pass completion to the task,
 * while the try methods complete it here under the task's lock and report whether they did.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

public final class TaskCompletionSource {
    public final CompletionTask task = new CompletionTask();

    public final void setException(Exception exc) {
        this.task.setException(exc);
    }

    public final void setResult(Object obj) {
        this.task.setResult(obj);
    }

    public final boolean trySetException(Exception exc) {
        CompletionTask task = this.task;
        task.getClass();
        Preconditions.checkNotNull(exc, "Exception must not be null");
        // Checking and setting complete under the lock means only the first caller wins; later
        // calls return false and leave the first outcome in place.
        synchronized (task.lock) {
            if (task.complete) {
                return false;
            }
            task.complete = true;
            task.exception = exc;
        }
        // Listeners are flushed after the lock is released, and only by the call that completed
        // the task.
        task.listeners.flush(task);
        return true;
    }

    public final boolean trySetResult(Object obj) {
        CompletionTask task = this.task;
        synchronized (task.lock) {
            if (task.complete) {
                return false;
            }
            task.complete = true;
            task.result = obj;
        }
        task.listeners.flush(task);
        return true;
    }
}
