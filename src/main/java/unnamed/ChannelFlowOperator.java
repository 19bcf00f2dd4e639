/*
 * Base for flow operators that wrap an upstream source held in channel and deliver values through
 * collectInternal. When capacity is -3, collect first merges the operator's context with the
 * collector's. If the merged context equals the collector's, it collects in place. If only the
 * interceptor is unchanged, it hands the collector to UndispatchedRunner.withContext under the new
 * context. Every other case falls back to the parent's collect.
 */
package unnamed;

public abstract class ChannelFlowOperator extends EventSource {
    public final lx channel;

    public ChannelFlowOperator(lx eventSource, ml coroutineContext, int i, BufferPolicy policy) {
        super(coroutineContext, i, policy);
        this.channel = eventSource;
    }

    public abstract Object collectInternal(nx collector, zk continuation);

    @Override
    public final Object collectTo(CombinedCallback scope, zk continuation) {
        // Wraps the scope in a FlowEmitterAdapter and passes the suspended marker back unchanged
        // so the caller can resume later; any other result becomes ea1.a.
        Object collectInternal = collectInternal(new FlowEmitterAdapter(scope), continuation);
        if (collectInternal == vl.COROUTINE_SUSPENDED) {
            return collectInternal;
        }
        return ea1.a;
    }

    @Override
    public final Object collect(nx collector, zk continuation) {
        int capacity = this.capacity;
        vl suspended = vl.COROUTINE_SUSPENDED;
        // The shortcuts below are tried only for a capacity of -3; any other value goes straight
        // to super.collect.
        if (capacity == -3) {
            ml collectContext = continuation.getContext();
            Boolean initial = Boolean.FALSE;
            FoldOperation foldOperation = new FoldOperation(2);
            ml context = this.context;
            ml newContext;
            // The fold with FoldOperation(2) picks the merge: when it yields false, the operator
            // context is added on top of the collector's with plus, and otherwise
            // ContextMerger.merge combines them.
            if (!(Boolean) context.fold(initial, foldOperation)) {
                newContext = collectContext.plus(context);
            } else {
                newContext = ContextMerger.merge(collectContext, context, false);
            }
            // Same context: collect directly without switching
            if (BikerHelpersKt.areEqual(newContext, collectContext)) {
                Object result = collectInternal(collector, continuation);
                if (result == suspended) {
                    return result;
                }
                return ea1.a;
            }
            // Same interceptor: switch context without dispatching
            InterceptorKey key = InterceptorKey.KEY;
            if (BikerHelpersKt.areEqual(newContext.get(key), collectContext.get(key))) {
                ml currentContext = continuation.getContext();
                // A collector that is not already a FlowEmitterAdapter or NoOpCollector is wrapped
                // in a ContextCollector that carries the caller's current context.
                nx target = !(collector instanceof FlowEmitterAdapter) && !(collector instanceof NoOpCollector)
                        ? new ContextCollector(collector, currentContext) : collector;
                CollectorBlock block = new CollectorBlock(this, null, 3);
                Object result = UndispatchedRunner.withContext(newContext, target,
                        ThreadContextElements.of(newContext), block, continuation);
                if (result == suspended) {
                    return result;
                }
                return ea1.a;
            }
        }
        Object result = super.collect(collector, continuation);
        if (result == suspended) {
            return result;
        }
        return ea1.a;
    }

    @Override
    public final String toString() {
        // Puts the upstream first, as in "<channel> -> <parent text>".
        return this.channel + " -> " + super.toString();
    }
}
