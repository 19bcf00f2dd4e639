/*
 * Implements emit by calling the transformer with the continuation and the emitted value.
 */
package unnamed;

// Forwards each emitted value to the wrapped action.
public final class FlowEmitterAdapter implements nx {
    public final e11 transformer;

    public FlowEmitterAdapter(es0 transformer) {
        this.transformer = transformer;
    }

    @Override
    public final Object emit(Object obj, zk continuation) {
        Object coroutine_suspended = transformer.a(continuation, obj);
        // The suspension marker is passed back so the caller suspends; any other result is
        // replaced by ea1.a.
        return coroutine_suspended == vl.COROUTINE_SUSPENDED ? coroutine_suspended : ea1.a;
    }
}
