/*
 * Passes an IBinder and a string straight to ParcelProxy and adds no behaviour.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteBinderProxy extends ParcelProxy {
    public RemoteBinderProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }
}
