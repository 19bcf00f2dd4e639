/*
 * Binder proxy that hands the remote IBinder and interface descriptor to BaseRoutingProxy and adds
 * nothing of its own.
 */
package unnamed;

import android.os.IBinder;

public final class RoutingServiceProxy extends BaseRoutingProxy {
    public RoutingServiceProxy(IBinder iBinderRemote, String interfaceDescriptor) {
        super(iBinderRemote, interfaceDescriptor);
    }
}
