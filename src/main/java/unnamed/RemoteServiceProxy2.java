/*
 * Binder proxy that hands its binder and interface descriptor straight to ParcelProxy.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteServiceProxy2 extends ParcelProxy {
    public RemoteServiceProxy2(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
