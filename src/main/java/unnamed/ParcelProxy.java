/*
 * Base for binder client proxies: it holds the remote binder and interface descriptor, builds
 * request parcels that start with the descriptor's token, and sends them as blocking transactions
 * that rethrow any exception written into the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class ParcelProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    public ParcelProxy(IBinder iBinder, String str) {
        this.remote = iBinder;
        this.descriptor = str;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final Parcel newParcelWithToken() {
        Parcel parcelObtain = Parcel.obtain();
        parcelObtain.writeInterfaceToken(this.descriptor);
        return parcelObtain;
    }

    /**
     * Takes ownership of the data parcel: it and the reply are recycled whether or not the call
     * fails, so callers must not touch it afterwards. Any failure, including a checked
     * RemoteException, propagates unwrapped.
     */
    public final void transactAndCheck(int code, Parcel parcel) {
        try {
            Parcel parcelObtain = Parcel.obtain();
            try {
                this.remote.transact(code, parcel, parcelObtain, 0);
                parcelObtain.readException();
            } finally {
                parcel.recycle();
                parcelObtain.recycle();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
