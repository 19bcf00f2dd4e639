/*
 * Holds a Status and an Account as an immutable WorkAccountApi add-account result and returns them
 * through its getters.
 */
package unnamed;

import android.accounts.Account;

import com.google.android.gms.auth.account.WorkAccountApi;
import com.google.android.gms.common.api.Status;

public final class AddAccountResultImpl implements WorkAccountApi.AddAccountResult {
    public static final Account DUMMY_ACCOUNT = new Account("DUMMY_NAME", "com.google");
    public final Account account;
    public final Status status;

    public AddAccountResultImpl(Status status, Account account) {
        this.status = status;
        // A null account is replaced with the shared DUMMY_ACCOUNT, so getAccount never returns
        // null.
        this.account = account == null ? DUMMY_ACCOUNT : account;
    }

    @Override
    public final Account getAccount() {
        return this.account;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }
}
