/*
 * Pairs a ScheduledAction with the time passed to TimedTask. Running it runs the action, and its
 * string is the parent's string followed by the action.
 */
package unnamed;

public final class DelayedTask2 extends TimedTask {
    public final ScheduledAction task;

    public DelayedTask2(long time, ScheduledAction task) {
        super(time);
        this.task = task;
    }

    @Override
    public final String toString() {
        return super.toString() + this.task;
    }

    @Override
    public final void run() {
        this.task.run();
    }
}
