/*
 * Base for an in-process Binder service that registers itself under a descriptor and passes each
 * incoming transaction to a subclass's dispatchTransaction once Binder or the descriptor check has
 * had its turn.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStub extends Binder implements IInterface {
    public BinderStub(String descriptor) {
        // Registering the descriptor lets callers in the same process get this object back from
        // queryLocalInterface instead of a proxy.
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    public abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags);

    @Override
    public final boolean onTransact(int i, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the user range go to Binder first; others must carry this interface's descriptor.
        if (i > 16777215) {
            // A true result means Binder itself answered a system code, so the subclass never sees
            // it.
            if (super.onTransact(i, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        return dispatchTransaction(i, data, reply, flags);
    }
}
