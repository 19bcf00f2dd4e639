/*
 * Builds the client for a Google Play services Api. It casts the options object to zbc and passes
 * it, together with the context, looper, client settings and both connection callbacks, to a new
 * GoogleInstantiator.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.identity.zbc;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

public final class AuthClientBuilder extends Api.AbstractClientBuilder {
    @Override // com.google.android.gms.common.api.Api.AbstractClientBuilder
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener) {
        // Any other options type fails here with ClassCastException.
        zbc options = (zbc) obj;
        return new GoogleInstantiator(context, looper, options, clientSettings, connectionCallbacks, onConnectionFailedListener);
    }
}
