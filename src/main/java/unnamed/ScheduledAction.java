/*
 * Holds the settings for a repeating task and submits it to the host's scheduled executor when
 * schedule is called. The task is wrapped in a PeriodicRunnable tied to the given listener. Kind 0
 * schedules at a fixed rate, and any other kind schedules with a fixed delay.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ScheduledAction implements ScheduleRequest {
    public final int kind;
    public final long period;
    public final SchedulerHost scheduler;
    public final Runnable task;
    public final long initialDelay;
    public final TimeUnit unit;

    public ScheduledAction(SchedulerHost schedulerHost, Runnable runnable, long j, long j2, TimeUnit timeUnit, int i) {
        this.kind = i;
        this.scheduler = schedulerHost;
        this.task = runnable;
        this.initialDelay = j;
        this.period = j2;
        this.unit = timeUnit;
    }

    @Override
    public final ScheduledFuture schedule(ReflectiveHolder listener) {
        switch (this.kind) {
            case 0:
                PeriodicRunnable periodicRunnable = new PeriodicRunnable(this.scheduler, this.task, listener, 0);
                // With a fixed rate, start times are anchored to the first run; for example, an
                // initial delay of 5 and a period of 10 gives starts at 5, 15 and 25, and an
                // overrunning execution delays the next one rather than running concurrently.
                return this.scheduler.scheduledExecutor.scheduleAtFixedRate(periodicRunnable, this.initialDelay, this.period, this.unit);
            default:
                PeriodicRunnable periodicRunnable2 = new PeriodicRunnable(this.scheduler, this.task, listener, 2);
                // With a fixed delay, each gap is measured from the end of the previous run; for
                // example, a run ending at 12 with a period of 10 gives the next start at 22.
                return this.scheduler.scheduledExecutor.scheduleWithFixedDelay(periodicRunnable2, this.initialDelay, this.period, this.unit);
        }
    }
}
