/*
 * Lets an app ask the Google Identity authorization service for access and read back the outcome.
 * authorize() rebuilds the caller's request with a value taken from this client's options, then
 * sends it as a one-shot task call through the GoogleApi machinery.
 * getAuthorizationResultFromIntent() unpacks the Intent returned by that flow into an
 * AuthorizationResult, or an ApiException carrying the matching status. Every instance is built
 * against AUTHORIZATION_API, which the static block creates once per class load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.identity.AuthorizationClient;
import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.auth.api.identity.zbc;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;

public final class AuthorizationApiClient extends GoogleApi implements AuthorizationClient {
    /**
     * Shared Api descriptor: a fresh client key and AuthClientBuilder paired under the identity
     * authorization API name, which the constructors receive as their api argument.
     */
    public static final Api AUTHORIZATION_API;

    static {
        Api.ClientKey clientKey = new Api.ClientKey();
        AuthClientBuilder authClientBuilder = new AuthClientBuilder();
        AUTHORIZATION_API = new Api("Auth.Api.Identity.Authorization.API", authClientBuilder, clientKey);
    }

    @Override // com.google.android.gms.auth.api.identity.AuthorizationClient
    public final LocationTask authorize(AuthorizationRequest authorizationRequest) {
        Preconditions.checkNotNull(authorizationRequest);
        // The request is copied into a builder seeded by AuthorizationRequest.zba so zbb can be
        // applied before sending. The cast to zbc means the options given to the constructor must
        // be a zbc, or authorize throws ClassCastException.
        AuthorizationRequest.Builder builder = AuthorizationRequest.zba(authorizationRequest);
        builder.zbb(((zbc) getApiOptions()).zbb());
        AuthorizationRequest request = builder.build();
        // The call is read-only, gated on the AUTHORIZATION feature, and will not try to install
        // missing features itself. The RemoteCallDispatcher carries this client and the rebuilt
        // request.
        return doRead(TaskApiCall.builder().setFeatures(AuthFeatures.AUTHORIZATION).run(new RemoteCallDispatcher(this, request, 23))
                .setAutoResolveMissingFeatures(false).setMethodKey(1534).build());
    }

    @Override // com.google.android.gms.auth.api.identity.AuthorizationClient
    public final AuthorizationResult getAuthorizationResultFromIntent(Intent intent) throws ApiException {
        // The checks run in a fixed order: no intent gives an internal error, no status extra
        // counts as a cancel, a failed status is rethrown as is, and a success without a result
        // extra is again an internal error.
        if (intent == null) {
            throw new ApiException(Status.RESULT_INTERNAL_ERROR);
        }
        Status status = SafeParcelableSerializer.deserializeFromIntentExtra(intent, "status", Status.CREATOR);
        if (status == null) {
            throw new ApiException(Status.RESULT_CANCELED);
        }
        if (!status.isSuccess()) {
            throw new ApiException(status);
        }
        AuthorizationResult authorizationResult = SafeParcelableSerializer.deserializeFromIntentExtra(intent, "authorization_result",
                AuthorizationResult.CREATOR);
        if (authorizationResult == null) {
            throw new ApiException(Status.RESULT_INTERNAL_ERROR);
        }
        return authorizationResult;
    }

    /**
     * Two constructors, one bound to an Activity and one to a plain Context, both passed straight
     * to GoogleApi.
     */
    public AuthorizationApiClient(Activity activity, Api api, Api.ApiOptions options, GoogleApi.Settings settings) {
        super(activity, api, options, settings);
    }

    public AuthorizationApiClient(Context context, Api api, Api.ApiOptions options, GoogleApi.Settings settings) {
        super(context, api, options, settings);
    }
}
