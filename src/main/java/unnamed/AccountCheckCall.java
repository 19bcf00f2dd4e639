/*
 * Performs an account check as a Google Play services API call. doExecute sends the stored account
 * to the connected client's service, together with an AccountCallback built around this call, and
 * createFailedResult wraps a failure status in an AccountResult.
 */
package unnamed;

import android.accounts.Account;

import com.google.android.gms.auth.account.zze;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

public final class AccountCheckCall extends BaseImplementation.ApiMethodImpl {
    public final Account account;

    public AccountCheckCall(Api api, GoogleApiClient client, Account account) {
        super(api, client);
        this.account = account;
    }

    @Override
    public final Result createFailedResult(Status status) {
        return new AccountResult(status, 1);
    }

    @Override
    public final void doExecute(Api.AnyClient client) {
        ((zze) ((AccountServiceClient) client).getService()).zze(new AccountCallback(1, this), this.account);
    }

    @Override
    public final void setResult(Object result) {
        // Casts the untyped result to Result and passes it to the typed setResult overload; an
        // argument that is not a Result throws ClassCastException.
        setResult((Result) result);
    }
}
