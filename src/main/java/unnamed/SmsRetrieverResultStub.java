/*
 * Binder stub for the SMS retriever result callback: a transaction with code 1 reads an optional
 * Status from the parcel and completes the stored task source through
 * TaskUtil.setResultOrApiException.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;

public final class SmsRetrieverResultStub extends BaseLayer {
    public final int resultCode;
    public final ResultTaskSource callback;

    public SmsRetrieverResultStub(int resultCode, ResultTaskSource callback) {
        super("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverResultCallback", 0);
        this.resultCode = resultCode;
        this.callback = callback;
    }

    @Override
    public final boolean onTransact(int code, Parcel parcel) {
        // Any other code returns false, leaving the transaction unhandled.
        if (code != 1) {
            return false;
        }
        // A leading int of 0 means no Status was written, so null is passed on.
        Status status = parcel.readInt() == 0 ? null : Status.CREATOR.createFromParcel(parcel);
        ParcelConstants.checkParcelable(parcel);
        int mode = this.resultCode;
        ResultTaskSource taskSource = this.callback;
        // Both branches make the same call, so resultCode doesn't change the outcome.
        switch (mode) {
            case 0:
                TaskUtil.setResultOrApiException(status, taskSource);
                return true;
            default:
                TaskUtil.setResultOrApiException(status, taskSource);
                return true;
        }
    }
}
