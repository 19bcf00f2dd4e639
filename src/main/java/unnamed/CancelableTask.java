/*
 * Guards a single run of the triple held in task. The first execute call claims it under the lock,
 * and every later call returns at once. While the work runs, running is true; it is cleared and
 * waiters are notified on both normal and exceptional exit.
 */
package unnamed;

/**
 * Runs its cancel handlers at most once and wakes waiting threads when done.
 */
public final class CancelableTask {
    public boolean started;
    public ObjectTriple task;
    public boolean running;

    public final void execute() {
        ObjectTriple task;
        synchronized (this) {
            if (this.started) {
                return;
            }
            this.started = true;
            this.running = true;
            // The triple is read inside the lock but run outside it, so the work does not hold the
            // monitor.
            task = this.task;
        }
        if (task != null) {
            try {
                Runnable runnable = (Runnable) task.first;
                Transition3 transition3 = (Transition3) task.second;
                Runnable onCancel = (Runnable) task.third;
                // With no first runnable, the second element is cancelled and the third is run
                // instead, so both must then be non-null.
                if (runnable == null) {
                    transition3.cancel();
                    onCancel.run();
                } else {
                    runnable.run();
                }
            } catch (Throwable e) {
                synchronized (this) {
                    this.running = false;
                    notifyAll();
                }
                throw e;
            }
        }
        synchronized (this) {
            this.running = false;
            notifyAll();
        }
    }
}
