/*
 * Links completion of a LocationTask to a ResultTask. onComplete posts a TaskRunnable2 that
 * carries this dispatcher and the finished task to the executor, with kind choosing the selector
 * passed. The success, failure and cancel callbacks forward straight to taskSource's setResult,
 * setException and setCanceled.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class TaskDispatcher implements TaskExecutor, ResultCallback2, sp0, op0 {
    public final int kind;
    public final Executor executor;
    public final TaskContinuation listener;
    public final ResultTask taskSource;

    public TaskDispatcher(Executor executor, TaskContinuation taskContinuation, ResultTask resultTask, int i) {
        this.kind = i;
        this.executor = executor;
        this.listener = taskContinuation;
        this.taskSource = resultTask;
    }

    @Override
    public final void onComplete(LocationTask task) {
        switch (this.kind) {
            case 0:
                Executor executor = this.executor;
                TaskRunnable2 taskRunnable2 = new TaskRunnable2(15, this, task);
                // The follow-up work runs on the given executor, not on the thread that reported
                // completion.
                executor.execute(taskRunnable2);
                return;
            default:
                Executor executor2 = this.executor;
                TaskRunnable2 taskRunnable22 = new TaskRunnable2(16, this, task);
                executor2.execute(taskRunnable22);
                return;
        }
    }

    @Override
    public void b() {
        // Cancellation is passed directly to taskSource, without going through the executor.
        this.taskSource.setCanceled();
    }

    @Override
    public void onFailure(Exception exc) {
        this.taskSource.setException(exc);
    }

    @Override
    public void onSuccess(Object obj) {
        this.taskSource.setResult(obj);
    }
}
