package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base class for Binder stubs; subclasses handle incoming calls in dispatchTransaction.
 */
public abstract class RemoteInterfaceStub extends Binder implements IInterface {

    public RemoteInterfaceStub(String token) {
        // token is the interface descriptor that incoming calls must carry.
        this.attachInterface(this, token);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        throw null;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Códigos por encima de LAST_CALL_TRANSACTION (0xFFFFFF) se delegan al Binder base.
        if (code > 16777215) {
            // A high code that the base Binder does not handle still falls through to
            // dispatchTransaction.
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            } 
        } else {
            // Comprueba que el llamante usa el mismo descriptor de interfaz.
            data.enforceInterface(this.getInterfaceDescriptor());
        }
        return dispatchTransaction(code, data, reply, flags);
    }
}
