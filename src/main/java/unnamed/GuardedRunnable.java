/*
 * Runs a delegate Runnable and reports any Exception it throws to a ReflectiveHolder; the variant
 * decides whether the failure is rethrown or swallowed, and whether success also completes the
 * holder's job.
 */
package unnamed;

public final class GuardedRunnable implements Runnable {
    public final int variant;
    public final Runnable delegate;
    public final ReflectiveHolder holder;

    public GuardedRunnable(Runnable runnable, ReflectiveHolder reflectiveHolder, int i) {
        this.variant = i;
        this.delegate = runnable;
        this.holder = reflectiveHolder;
    }

    @Override
    public final void run() {
        int i = this.variant;
        Runnable runnable = this.delegate;
        switch (i) {
            case 0:
                try {
                    runnable.run();
                    return;
                } catch (Exception e) {
                    this.holder.setException(e);
                    // Rethrowing after recording lets the caller of run() still see the failure,
                    // unlike variant 1, which only records it.
                    throw e;
                }
            case 1:
                try {
                    runnable.run();
                    return;
                } catch (Exception e2) {
                    this.holder.setException(e2);
                    return;
                }
            default:
                try {
                    runnable.run();
                    // The job is cast to ResultState; a holder whose job is another type fails
                    // here, and that ClassCastException is then recorded like any delegate
                    // failure.
                    ResultState resultState = (ResultState) this.holder.job;
                    Object obj = AtomicHolder.SUCCESS_MARKER;
                    // The compare-and-set from null succeeds only when no result is stored yet, so
                    // an existing value is never overwritten and complete is only called when this
                    // call stored the marker.
                    if (AtomicHolder.HELPER.compareAndSetValue(resultState, null, obj)) {
                        AtomicHolder.complete(resultState);
                    }
                    return;
                } catch (Exception e3) {
                    this.holder.setException(e3);
                    return;
                }
        }
    }
}
