package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class s60 extends l70 {
    // The field is looked up by name; it ensures the handler runs at most once
    public static final AtomicIntegerFieldUpdater o = AtomicIntegerFieldUpdater.newUpdater(s60.class,
            "_invoked$volatile");
    private volatile int _invoked$volatile;
    public final k70 n;

    public s60(k70 n) {
        this.n = n;
    }

    @Override
    public final boolean r() {
        return true;
    }

    @Override
    public final void s(Throwable cause) {
        // compareAndSet from 0 to 1 succeeds once, so repeated or concurrent calls to s invoke n
        // at most once.
        if (s60.o.compareAndSet(this, 0, 1)) {
            n.invoke(cause);
        }
    }
}
