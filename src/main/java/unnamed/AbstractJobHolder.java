/*
 * Links a list node to its CoroutineJob: the holder always reports itself active with no child
 * handle, and attaching removes it from the job through removeNode.
 */
package unnamed;

public abstract class AbstractJobHolder extends LinkedNode implements Attachable, ValueProvider {

    public CoroutineJob job;

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final Route2 getChildHandle() {
        return null;
    }

    @Override
    public final void attach() {
        getJob().removeNode(this);
    }

    public JobContract getParent() {
        return getJob();
    }

    /**
     * Every job access goes through here, so attach, getParent and toString report "job" as
     * uninitialized through RuntimeChecks until the field is set.
     */
    public final CoroutineJob getJob() {
        CoroutineJob job = this.job;
        if (job != null) {
            return job;
        }
        RuntimeChecks.throwUninitialized("job");
        return null;
    }

    public abstract boolean isCancelling();

    public abstract void onCancelled(Throwable cause);

    @Override
    public final String toString() {
        return getClass().getSimpleName() + '@' + DebugStrings.hexAddress(this) + "[job@" + DebugStrings.hexAddress(getJob()) + "]";
    }
}
