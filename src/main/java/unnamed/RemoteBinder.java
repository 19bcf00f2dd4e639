package unnamed;

import android.os.IBinder;

/**
 * RemoteProxy built from binder and descriptor, with no added behavior.
 */
public final class RemoteBinder extends RemoteProxy {
    public RemoteBinder(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
