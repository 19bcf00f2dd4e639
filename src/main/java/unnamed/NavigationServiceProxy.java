/*
 * Binder proxy that hands the remote IBinder and interface descriptor to BaseNavigationProxy and
 * adds nothing of its own.
 */
package unnamed;

import android.os.IBinder;

public final class NavigationServiceProxy extends BaseNavigationProxy {
    public NavigationServiceProxy(IBinder iBinderRemote, String interfaceDescriptor) {
        super(iBinderRemote, interfaceDescriptor);
    }
}
