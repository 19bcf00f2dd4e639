/*
 * Resumes a suspended call on owner: invokeSuspend stores the resumed value, sets the top bit of
 * label, and re-enters owner.execute, passing this wrapper back in.
 */
package unnamed;

/**
 * Suspendable Continuation
 */
public final class ContinuationWrapper extends ContinuationImpl {
    public final SuspendOwner owner;
    public int label;
    public Object value;
    public CombinedCallback collector;

    public ContinuationWrapper(SuspendOwner owner, ContinuationImpl impl) {
        super(impl);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
