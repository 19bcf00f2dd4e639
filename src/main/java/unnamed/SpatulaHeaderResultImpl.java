/*
 * Result for ProxyApi.SpatulaHeaderResult with two constructors: a header string gives a success
 * result, and a Status gives a result with that status and an empty header.
 */
package unnamed;

import com.google.android.gms.auth.api.proxy.ProxyApi;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;

public final class SpatulaHeaderResultImpl implements ProxyApi.SpatulaHeaderResult {
    public final Status status;
    public final String spatulaHeader;

    public SpatulaHeaderResultImpl(String str) {
        // checkNotNull throws on a null header, so success results always carry one.
        this.spatulaHeader = Preconditions.checkNotNull(str);
        this.status = Status.RESULT_SUCCESS;
    }

    @Override
    public final String getSpatulaHeader() {
        return this.spatulaHeader;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }

    public SpatulaHeaderResultImpl(Status status) {
        // checkNotNull throws on a null status, and the header is set to empty so getSpatulaHeader
        // never returns null.
        this.status = Preconditions.checkNotNull(status);
        this.spatulaHeader = "";
    }
}
