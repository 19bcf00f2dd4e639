/*
 * Queues intents for a bound in-app messaging service and gives each caller a task for its result.
 * enqueue adds a request, arms a 20-second TimeoutRunnable and calls drainPending. drainPending
 * dispatches queued requests while the binder is alive, or else starts a single bind.
 * onServiceConnected stores the binder and drains again, and a failed bind or a binder of the
 * wrong type completes every queued task with null. Queue and binder access happens inside
 * synchronized methods on this object.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.common.stats.ConnectionTracker;

import java.util.ArrayDeque;
import java.util.Objects;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class MessagingServiceConnection implements ServiceConnection {
    public final Intent bindIntent;
    public final ArrayDeque pendingRequests;
    public final Context context;
    public ServiceBinder service;
    public boolean bindInProgress;
    public final ScheduledThreadPoolExecutor executor;

    public MessagingServiceConnection(Context context) {
        // Uses a single worker thread. Core threads may time out, so the thread ends after 40 idle
        // seconds.
        ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
        scheduledThreadPoolExecutor.setKeepAliveTime(40L, TimeUnit.SECONDS);
        scheduledThreadPoolExecutor.allowCoreThreadTimeOut(true);
        this.pendingRequests = new ArrayDeque();
        this.bindInProgress = false;
        // The application context is kept, so this connection does not hold onto a shorter-lived
        // context.
        this.context = context.getApplicationContext();
        this.bindIntent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(this.context.getPackageName());
        this.executor = scheduledThreadPoolExecutor;
    }

    /**
     * Loops until the queue is empty or nothing more can be sent. While the binder is alive, the
     * oldest request is polled and dispatched. Otherwise one bind is started; bindInProgress
     * blocks a second bind while the first is pending, and a successful bind call returns to wait
     * for onServiceConnected.
     */
    public final synchronized void drainPending() {
        while (true) {
            ArrayDeque arrayDeque = this.pendingRequests;
            if (!arrayDeque.isEmpty()) {
                ServiceBinder serviceBinder = this.service;
                if (serviceBinder != null && serviceBinder.isBinderAlive()) {
                    IntentHolder intentHolder = (IntentHolder) arrayDeque.poll();
                    this.service.dispatch(intentHolder);
                } else if (!this.bindInProgress) {
                    this.bindInProgress = true;
                    try {
                        if (ConnectionTracker.getInstance().bindService(this.context, this.bindIntent, this, 65)) {
                            return;
                        }
                    } catch (SecurityException e) {
                    }
                    // If the bind call returns false or throws SecurityException, the flag is
                    // cleared and every queued request is completed with null, so no caller is
                    // left waiting.
                    this.bindInProgress = false;
                    while (!arrayDeque.isEmpty()) {
                        ((IntentHolder) arrayDeque.poll()).helper.complete(null);
                    }
                    return;
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    }

    public final synchronized ResultTask enqueue(Intent intent) {
        IntentHolder intentHolder;
        intentHolder = new IntentHolder(intent);
        ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = this.executor;
        // The timeout runs on the same executor. When the task completes, a listener receives the
        // scheduled future.
        ScheduledFuture<?> schedule = scheduledThreadPoolExecutor.schedule(new TimeoutRunnable(intentHolder, 1), 20L, TimeUnit.SECONDS);
        PendingIntentRef pendingIntentRef = intentHolder.helper;
        pendingIntentRef.task.addOnCompleteListener(scheduledThreadPoolExecutor, new ListenerWrapper(schedule, 17));
        this.pendingRequests.add(intentHolder);
        drainPending();
        return intentHolder.helper.task;
    }

    @Override // android.content.ServiceConnection
    public final synchronized void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            Objects.toString(componentName);
        }
        // The bind attempt is over in either outcome, so the flag is cleared before the binder is
        // checked.
        this.bindInProgress = false;
        if (!(iBinder instanceof ServiceBinder)) {
            Objects.toString(iBinder);
            while (true) {
                ArrayDeque arrayDeque = this.pendingRequests;
                if (arrayDeque.isEmpty()) {
                    return;
                }
                ((IntentHolder) arrayDeque.poll()).helper.complete(null);
            }
        }
        this.service = (ServiceBinder) iBinder;
        drainPending();
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            Objects.toString(componentName);
        }
        // Draining after a disconnect either sends waiting requests or starts a new bind for them.
        drainPending();
    }
}
