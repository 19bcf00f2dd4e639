/*
 * Wraps the object given at construction. Reads, selection and iteration forward to it unchanged,
 * while cancellation and completion pass through the superclass state first. A cancel is ignored
 * once the state shows completion or cancelling, and a missing exception is replaced by a
 * CancellationCause.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class ds0 extends k implements CombinedCallback, StateSelector {
    public final pd l;

    public ds0(ml context, pd l) {
        super(context, true);
        this.l = l;
    }

    @Override
    public final void n(CancellationException cancellationException) {
        this.l.h(true, cancellationException);
        m(cancellationException);
    }

    @Override
    public final Object a(zk continuation, Object obj) {
        return this.l.a(continuation, obj);
    }

    @Override
    public final void c(CancellationException cancellationException) {
        // Returns early when the state is a CompletionState or a CancellableState already
        // cancelling, so repeat cancels do nothing; otherwise a null exception becomes a
        // CancellationCause built from p() and this object.
        Object state = B();
        if ((state instanceof CompletionState) || ((state instanceof CancellableState) && ((CancellableState) state).isCancelling())) {
            return;
        }
        if (cancellationException == null) {
            cancellationException = new CancellationCause(p(), null, this);
        }
        n(cancellationException);
    }

    @Override
    public final Object d() {
        return this.l.d();
    }

    @Override
    public final Object i(Object obj) {
        return this.l.i(obj);
    }

    @Override
    public final md iterator() {
        pd channel = this.l;
        // getClass() serves only as a null check before wrapping.
        channel.getClass();
        return new md(channel);
    }

    @Override
    public final Object j(ConstraintsCombineCoroutine constraintsCombineCoroutine) {
        pd channel = this.l;
        channel.getClass();
        return pd.D(channel, constraintsCombineCoroutine);
    }

    @Override
    public final void Y(boolean handled, Throwable cause) {
        // A true result from l.h(false, cause), or a handled flag, stops here; otherwise the cause
        // goes to ResultUtils2.handleException together with the superclass field k.
        if (this.l.h(false, cause) || handled) {
            return;
        }
        ResultUtils2.handleException(this.k, cause);
    }

    @Override
    public final void Z(Object obj) {
        // Completion closes the wrapped object through CoroutineRunner.closeChannel; obj is not
        // read.
        CoroutineRunner.closeChannel(this.l);
    }
}
