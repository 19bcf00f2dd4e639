/*
 * Runnable that forwards to one of two static methods of DelayMetCommandHandler on the stored
 * handler. Action 0 calls a, and any other action value calls b.
 */
package unnamed;

import androidx.work.impl.background.systemalarm.DelayMetCommandHandler;

public final class DelayMetRunnable implements Runnable {
    public final int action;
    public final DelayMetCommandHandler handler;

    public DelayMetRunnable(DelayMetCommandHandler commandHandler, int i) {
        this.action = i;
        this.handler = commandHandler;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                DelayMetCommandHandler.a(this.handler);
                return;
            default:
                DelayMetCommandHandler.b(this.handler);
                return;
        }
    }
}
