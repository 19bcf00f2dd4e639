/*
 * Binder proxy exposing PositionService over a remote IBinder; BasePositionProxy receives the
 * binder and descriptor and supplies the behaviour.
 */
package unnamed;

import android.os.IBinder;

public final class PositionServiceProxy extends BasePositionProxy implements PositionService {
    public PositionServiceProxy(IBinder iBinderRemote, String interfaceDescriptor) {
        super(iBinderRemote, interfaceDescriptor);
    }

}
