/*
 * Binder stub for the IBundleCallback interface. Transaction code 2 carries a Status followed by a
 * Bundle, which are passed with the stored TaskCompletionSource to BundleResultHandler.deliver,
 * and any other code returns false as not handled.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

/**
 * Receives IBundleCallback results and forwards the status and bundle to the callback.
 */
public final class BundleCallbackStub extends RemoteInterfaceStub {
   public final int mode;
   public final TaskCompletionSource callback;

   public BundleCallbackStub(int i, TaskCompletionSource taskCompletionSource) {
      super("com.google.android.gms.auth.account.data.IBundleCallback");
      this.mode = i;
      this.callback = taskCompletionSource;
   }

   @Override
   public final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) {
      if (code == 2) {
         Status status = (Status) ParcelHelper.readParcelable(parcel, Status.CREATOR);
         Bundle bundle = (Bundle) ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
         // Called only after both reads, so delivery happens only once the Status and Bundle have
         // been taken from the parcel.
         ParcelHelper.enforceNoDataAvail(parcel);
         // Both branches make the same call, so every mode value delivers the same way.
         switch (this.mode) {
            case 0:
               BundleResultHandler.deliver(status, bundle, this.callback);
               break;
            default:
               BundleResultHandler.deliver(status, bundle, this.callback);
               break;
         }
         return true;
      }
      return false;
   }
}
