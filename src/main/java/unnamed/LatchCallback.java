/*
 * Counts a CountDownLatch down on whichever outcome callback fires, so a thread blocked in await
 * wakes on success, failure, cancellation or completion alike.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

public final class LatchCallback implements ResultCallback2, OnSuccessListener, OnCanceledListener, OnFailureListener
{
    public final CountDownLatch latch;
    
    /**
     * With a count of 1 the first callback releases waiters; later calls leave it at zero.
     */
    public LatchCallback() {
        this.latch = new CountDownLatch(1);
    }

    public LatchCallback(final CountDownLatch latch) {
        this.latch = latch;
    }
    
    @Override
    public void onCanceled() {
        this.latch.countDown();
    }
    
    @Override
    public void onComplete(final Task task) {
        this.latch.countDown();
    }
    
    @Override
    public void onFailure(final Exception ex) {
        this.latch.countDown();
    }
    
    @Override
    public void onSuccess(final Object o) {
        this.latch.countDown();
    }
}
