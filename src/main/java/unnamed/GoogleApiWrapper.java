/*
 * Abstract base for Play services API clients; it passes its context, Api, options and settings
 * unchanged to the GoogleApi constructor.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

/**
 * Base for Google Play services API clients.
 */
public abstract class GoogleApiWrapper extends GoogleApi {
    public GoogleApiWrapper(Context context, Api api, Api.ApiOptions options, GoogleApi.Settings settings) {
        super(context, api, options, settings);
    }
}
