/*
 * Completion handler that ignores the cause, detaches its target, and reports that it does not run
 * on cancelling.
 */
package unnamed;

public final class ErrorCallbackHandler extends AbstractJobHolder {
    public final Attachable target;

    public ErrorCallbackHandler(Attachable attachable) {
        this.target = attachable;
    }

    @Override
    public final void invoke(Throwable cause) {
        this.target.detach();
    }

    @Override
    public final boolean runsOnCancelling() {
        return false;
    }
}
