/*
 * Unregisters the listener held by a LocationCallbackStub when a ListenerHolder calls it. It
 * clears the registration flag and reads the listener key while holding the registration's lock.
 * It then asks the client to unregister that key after leaving the lock.
 */
package unnamed;

import com.google.android.gms.common.api.internal.ListenerHolder;

public final class UnregisterNotifier implements ListenerHolder.Notifier {
    public final LocationCallbackStub holder;

    public UnregisterNotifier(LocationCallbackStub locationCallbackStub) {
        this.holder = locationCallbackStub;
    }

    @Override
    public final void notifyListener(Object obj) {
        FusedLocationCallback fusedLocationCallback = (FusedLocationCallback) obj;
        ListenerRegistration listenerRegistration = (ListenerRegistration) this.holder.locationCallback;
        ListenerHolder.ListenerKey listenerKey;
        synchronized (listenerRegistration) {
            listenerRegistration.registered = false;
            listenerKey = listenerRegistration.listenerHolder.getListenerKey();
        }
        // With a null key no unregister call is made, but the registered flag has already been
        // cleared in either case.
        if (listenerKey != null) {
            listenerRegistration.client.doUnregisterEventListener(listenerKey, 2441);
        }
    }

    @Override
    public final void onNotifyListenerFailed() {
    }
}
