/*
 * Resume frame that saves the incoming result, sets the sign bit of label and calls
 * SuspendOperations.execute again, passing itself.
 */
package unnamed;

public final class CoroutineContinuation extends ContinuationBase {
    public Object savedValue;
    public Object result;
    public int label;

    public CoroutineContinuation(CoroutineCallback completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SuspendOperations.execute(null, null, this);
    }
}
