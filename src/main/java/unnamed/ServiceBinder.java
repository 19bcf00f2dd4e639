/*
 * Lets code in the same app hand an intent to an EnhancedIntentService. dispatch queues the work
 * on the service's executor and attaches a listener that wraps the intent holder to the resulting
 * task.
 */
package unnamed;

import android.content.Intent;
import android.os.Binder;

import com.google.firebase.messaging.EnhancedIntentService;

public final class ServiceBinder extends Binder {
    public final ReflectiveHolder owner;

    public ServiceBinder(ReflectiveHolder reflectiveHolder) {
        this.owner = reflectiveHolder;
    }

    public final void dispatch(IntentHolder intentHolder) {
        // Calls from any other UID are rejected before the intent is read.
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            throw new SecurityException("Binding only allowed within app");
        }
        Intent intent = intentHolder.intent;
        EnhancedIntentService enhancedIntentService = (EnhancedIntentService) this.owner.delegate;
        PendingTaskSource taskSource = new PendingTaskSource();
        // The work is queued first, and the completion listener is attached to the same task
        // afterwards.
        enhancedIntentService.executor.execute(new TaskRunnable(enhancedIntentService, intent, taskSource, 8));
        DispatchExecutor dispatchExecutor = new DispatchExecutor(1);
        ListenerWrapper listenerWrapper = new ListenerWrapper(intentHolder, 16);
        PendingTask task = taskSource.task;
        task.addCompletionListener(dispatchExecutor, listenerWrapper);
    }
}
