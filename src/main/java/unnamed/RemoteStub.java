/*
 * Base for Binder services. The constructor registers this object as the local interface for its
 * token, and onTransact checks that token before passing calls to dispatchTransaction, which
 * subclasses override.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteStub extends Binder implements IInterface {
    public RemoteStub(String interfaceToken) {
        attachInterface(this, interfaceToken);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes at or below 16777215 must carry this interface's token, and enforceInterface
        // throws SecurityException otherwise. Higher codes go to Binder's own handling first and
        // reach dispatchTransaction only if it declines them.
        if (code <= 16777215) {
            data.enforceInterface(getInterfaceDescriptor());
        } else if (super.onTransact(code, data, reply, flags)) {
            return true;
        }

        return dispatchTransaction(code, data, reply, flags);
    }

    /**
     * The default handles nothing; false tells Binder the code was not recognised.
     */
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }
}
