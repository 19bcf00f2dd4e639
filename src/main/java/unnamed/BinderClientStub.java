/*
 * Exposes ServiceInterface over a remote IBinder by handing the binder and the string straight to
 * RemoteProxy.
 */
package unnamed;

import android.os.IBinder;

public final class BinderClientStub extends RemoteProxy implements ServiceInterface {
    public BinderClientStub(IBinder iBinder, String str) {
        super(iBinder, str);
    }
}
