/*
 * Builds the Play services API client: buildClient casts the options to NoOptions, then passes the
 * context, looper, settings and both connection listeners to a new ApiClient.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

public final class ConnectionClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener listener) {
        // The cast throws ClassCastException if options of another type are passed; the cast value
        // isn't used after that.
        Api.ApiOptions.NoOptions noOptions = (Api.ApiOptions.NoOptions) options;
        return new ApiClient(context, looper, settings, connectionCallbacks, listener);
    }
}
