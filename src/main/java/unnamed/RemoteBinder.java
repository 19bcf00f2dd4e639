package unnamed;

import android.os.IBinder;

/**
 * RemoteProxy built from binder, descriptor and code, with no added behavior.
 */
public final class RemoteBinder extends RemoteProxy {
    public RemoteBinder(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }
}
