/*
 * Adapts lifecycle events to one of three behaviors chosen by kind. Kind 0 triggers a delayed
 * emoji load on ON_RESUME and then forwards events to an optional wrapped observer. Kind 1 waits
 * for ON_START, unsubscribes itself and starts a task. Kind 2, built by the one-argument
 * constructor, runs the EventInvoker handlers registered for the event and then those registered
 * for ON_ANY.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

public final class LifecycleAdapter implements ea0 {
    public final Object handler;
    public final int kind;
    public final Object source;

    public LifecycleAdapter(int i, Object obj, Object obj2) {
        this.kind = i;
        this.source = obj;
        this.handler = obj2;
    }

    @Override
    public final void b(ComponentActivity2 componentActivity2, LifecycleEvent p1) {
        int i = this.kind;
        Object obj = this.source;
        Object obj2 = this.handler;
        switch (i) {
            case 0:
                EmojiInitCallback emojiInitCallback = (EmojiInitCallback) obj;
                switch (p1) {
                    case ON_RESUME:
                        emojiInitCallback.initializer.loadEmojiCompatAfterDelay();
                        // The callback is removed from config after the first resume, so the
                        // delayed load is requested only once through this callback.
                        emojiInitCallback.config.remove(emojiInitCallback);
                        break;
                    case ON_ANY:
                        // A concrete ON_ANY event is treated as an error, and the return skips
                        // forwarding to the wrapped observer.
                        Assertions.fail("ON_ANY must not been send by anybody");
                        return;
                }
                // For kind 0 the handler is optional; when it is null, events stop here.
                ea0 lifecycleObserver = (ea0) obj2;
                if (lifecycleObserver != null) {
                    lifecycleObserver.b(componentActivity2, p1);
                    return;
                }
                return;
            case 1:
                // The adapter unsubscribes itself before starting the task, so a later ON_START
                // delivered through that subscriber does not start it again.
                if (p1 == LifecycleEvent.ON_START) {
                    ((Subscriber) obj).remove(this);
                    ((StartableTask) obj2).start();
                    return;
                }
                return;
            default:
                EventInvoker reflectiveGenericLifecycleObserver = (EventInvoker) obj2;
                fa0 lifecycleOwner = (fa0) obj;
                HashMap hashMap = reflectiveGenericLifecycleObserver.eventHandlers;
                // A HashMap lookup yields null when no handler is registered for the event, and
                // that null is passed to invokeHandlers as is.
                EventInvoker.invokeHandlers((List) hashMap.get(p1), componentActivity2, p1, lifecycleOwner);
                EventInvoker.invokeHandlers((List) hashMap.get(LifecycleEvent.ON_ANY), componentActivity2, p1, lifecycleOwner);
                return;
        }
    }

    public LifecycleAdapter(fa0 reflectiveGenericLifecycleObserver) {
        this.kind = 2;
        this.source = reflectiveGenericLifecycleObserver;
        ClassInfoCache classInfoCache = ClassInfoCache.instance;
        Class<?> cls = reflectiveGenericLifecycleObserver.getClass();
        EventInvoker eventInvoker = (EventInvoker) classInfoCache.callbackMap.get(cls);
        // A class already in callbackMap reuses its cached EventInvoker; otherwise createInfo
        // builds one for the observer's class.
        this.handler = eventInvoker == null ? classInfoCache.createInfo(cls, null) : eventInvoker;
    }
}
