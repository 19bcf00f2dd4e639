/*
 * Chooses where a command runs by mode: mode 0 hands it to the shared disk IO executor of
 * TaskExecutors, and any other mode runs it at once on the calling thread.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class DispatchExecutor implements Executor {
    public final int mode;

    public DispatchExecutor(int mode) {
        this.mode = mode;
    }

    @Override
    public final void execute(Runnable command) {
        switch (mode) {
            case 0:
                TaskExecutors.getInstance().delegate.diskIo.execute(command);
                return;
            default:
                command.run();
                return;
        }
    }
}
