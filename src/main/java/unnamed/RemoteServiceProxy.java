/*
 * Binder proxy that passes the binder and descriptor to ParcelProxy unchanged.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteServiceProxy extends ParcelProxy {
    public RemoteServiceProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
