/*
 * invoke casts its two arguments, asks create for a copy of this instance bound to the given
 * continuation, and runs invokeSuspend on that copy with Unit. The copy carries the same mode and
 * fields, and the continuation is never stored. Mode 0 fills in the map screen's search field,
 * then either starts navigation to known coordinates or launches an address search. Mode 1 builds
 * a JSON body and POSTs it, and discards the response.
 */
package unnamed;

import com.fensalin.app.auth.UserAccount;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.ui.NativeMapActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;

/**
 * Runs one of two unrelated jobs, chosen by mode: 0 opens a resolved link in the map screen, 1
 * posts a push token to the backend. The fields mean different things in each mode. Neither
 * suspends: mode 0 runs on the main thread, mode 1 where its caller launches it.
 */
public final class NativeMapLaunchCoroutine implements Function2<Object, Object, Object> {
    /**
     * Set by whichever constructor is used. Only 0 selects the map branch; any other value takes
     * the default branch, the HTTP post.
     */
    public final int mode;
    /**
     * NativeMapActivity in mode 0, UserAccount in mode 1. It is cast back to the matching type in
     * create and invokeSuspend.
     */
    public final Object target;
    public final Object payload;
    /**
     * In mode 0, userId, email and deviceId are fallbacks: for the display name, for the search
     * text and for the address. In mode 1 they become optional JSON body fields.
     */
    public final String userId;
    public final String email;
    public final String deviceId;

    public NativeMapLaunchCoroutine(NativeMapActivity nativeMapActivity, ResolvedLink resolvedLink, String userId, String email, String deviceId, Continuation continuation) {
        this.mode = 0;
        this.target = nativeMapActivity;
        this.payload = resolvedLink;
        this.userId = userId;
        this.email = email;
        this.deviceId = deviceId;
    }

    public NativeMapLaunchCoroutine(UserAccount userAccount, String userId, String email, String deviceId, String fcmToken, Continuation continuation) {
        this.mode = 1;
        this.target = userAccount;
        this.userId = userId;
        this.email = email;
        this.deviceId = deviceId;
        this.payload = fcmToken;
    }

    /**
     * The value argument is ignored, and the result depends only on mode and the stored fields.
     */
    public final NativeMapLaunchCoroutine create(Object value, Continuation continuation) {
        int mode = this.mode;
        Object payload = this.payload;
        String email = this.email;
        String deviceId = this.deviceId;
        switch (mode) {
            case 0:
                return new NativeMapLaunchCoroutine((NativeMapActivity) this.target, (ResolvedLink) payload, this.userId, email, deviceId, continuation);
            default:
                return new NativeMapLaunchCoroutine((UserAccount) this.target, this.userId, email, deviceId, (String) payload, continuation);
        }
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        CoroutineScope scope = (CoroutineScope) scopeArg;
        Continuation continuation = (Continuation) continuationArg;
        switch (mode) {
            case 0:
                return ((NativeMapLaunchCoroutine) create(scope, continuation)).invokeSuspend(unit);
            default:
                return ((NativeMapLaunchCoroutine) create(scope, continuation)).invokeSuspend(unit);
        }
    }

    public final Object invokeSuspend(Object result) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        Object payload = this.payload;
        String userId = this.userId;
        String email = this.email;
        String deviceId = this.deviceId;
        Object target = this.target;
        switch (mode) {
            case 0:
                ResultUtils2.throwOnFailure(result);
                NativeMapActivity nativeMapActivity = (NativeMapActivity) target;
                // A closing activity is left alone, so its views are not touched after teardown.
                if (nativeMapActivity.isFinishing() || nativeMapActivity.isDestroyed()) {
                    return unit;
                }
                ResolvedLink resolvedLink = (ResolvedLink) payload;
                Pair location = resolvedLink.location;
                DestinationInfo destinationInfo = resolvedLink.destination;
                String name = destinationInfo.name;
                String query = destinationInfo.street;
                String destinationAddress = destinationInfo.fullAddress;
                if (StringUtils.isBlank(name)) {
                    // Example: a blank destination name with userId "Home" shows "Home". If userId
                    // is also null, the fixed Spanish label is shown instead.
                    name = userId != null ? userId : "Ubicación compartida";
                }
                // The address shown prefers the destination's full address, then deviceId, then an
                // empty string.
                String fullAddress = !StringUtils.isBlank(destinationAddress) ? destinationAddress : deviceId != null ? deviceId : "";
                nativeMapActivity.setSearchText(name);
                ActivityNativeMapBinding activityNativeMapBinding = nativeMapActivity.binding;
                if (activityNativeMapBinding == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    // The throw makes sure this path exits even if the helper returns.
                    throw null;
                }
                activityNativeMapBinding.etSearchDestination.clearFocus();
                if (location != null) {
                    // The pair's first value is used as latitude and its second as longitude, as
                    // GeoPoint takes them.
                    NativeMapActivity.startNavigationTo(nativeMapActivity, name, new GeoPoint(((Number) location.getFirst()).doubleValue(), ((Number) location.getSecond()).doubleValue()), null, fullAddress, null, null, null, destinationInfo.brand, false, 884);
                    return unit;
                }
                // No coordinates: search by address, then by query, then by the given fallbacks
                if (!StringUtils.isBlank(destinationAddress)) {
                    // userId is reused as the search text here. Example: blank address and query
                    // "Main St" searches "Main St"; with both blank, a non-null userId is kept,
                    // and otherwise email is used.
                    userId = destinationAddress;
                } else if (query != null && !StringUtils.isBlank(query)) {
                    userId = query;
                } else if (userId == null) {
                    userId = email;
                }
                PerformMapSearch search = new PerformMapSearch(nativeMapActivity, true, userId, query, name, destinationInfo.brand);
                // The search is launched in the activity's lifecycle scope, not awaited, so this
                // returns Unit before it finishes.
                CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(nativeMapActivity), null, null, (searchScope, searchContinuation) -> search.perform((Continuation) searchContinuation), 3);
                return unit;
            default:
                ResultUtils2.throwOnFailure(result);
                HttpURLConnection httpURLConnection = null;
                try {
                    Charset charset = Charsets.UTF_8;
                    // The configured base URL is stored XOR-masked
                    byte[] encodedUrl = ApiConstants2.ENCODED_B;
                    // Exactly 39 bytes are unmasked, so ENCODED_B must hold at least that many.
                    // Otherwise the index error is swallowed below and nothing is sent.
                    byte[] decodedUrl = new byte[39];
                    for (int index = 0; index < 39; index++) {
                        decodedUrl[index] = (byte) (encodedUrl[index] ^ 123);
                    }
                    String configuredUrl = new String(decodedUrl, charset);
                    // Keeps everything before "/api/" in the decoded string, so "X/api/v1" yields
                    // base "X". Without "/api/" the fixed fallback host is used.
                    String baseUrl = StringUtils.contains(configuredUrl, "/api/", false) ? StringUtils.substringBefore(configuredUrl, "/api/") : "https://api.service.example";
                    String endpoint = baseUrl + "/api/user/fcm-token";
                    URLConnection openConnection = new URL(endpoint).openConnection();
                    // A URL that is not HTTP fails this cast. The outer catch absorbs the failure.
                    httpURLConnection = (HttpURLConnection) openConnection;
                    UserAccount userAccount = (UserAccount) target;
                    httpURLConnection.setRequestMethod("POST");
                    // Connect and read each wait at most 8000 ms.
                    httpURLConnection.setConnectTimeout(8000);
                    httpURLConnection.setReadTimeout(8000);
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    httpURLConnection.setRequestProperty("Accept", "application/json");
                    httpURLConnection.setRequestProperty("User-Agent", "FensaLin-Android/1.1");
                    // The bearer header is added only when an account exists and its token is
                    // non-blank.
                    if (userAccount != null && !StringUtils.isBlank(userAccount.getToken())) {
                        httpURLConnection.setRequestProperty("Authorization", "Bearer " + userAccount.getToken());
                    }
                    JSONObject body = new JSONObject();
                    String fcmToken = (String) payload;
                    // Blank identity fields are left out of the body, but fcm_token is always
                    // sent, trimmed.
                    if (!StringUtils.isBlank(userId)) {
                        body.put("user_id", userId);
                    }
                    if (!StringUtils.isBlank(email)) {
                        body.put("email", email);
                    }
                    if (!StringUtils.isBlank(deviceId)) {
                        body.put("device_id", deviceId);
                    }
                    body.put("fcm_token", StringUtils.trim(fcmToken).toString());
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    try {
                        String bodyText = body.toString();
                        byte[] bytes = bodyText.getBytes(charset);
                        outputStream.write(bytes);
                    } catch (Throwable writeError) {
                        // A failed write closes the stream with the error attached and rethrows it
                        // to the outer catch. On success the stream is closed below.
                        ResultUtils2.closeFinally(outputStream, writeError);
                        throw writeError;
                    }
                    outputStream.close();
                    // Reading the response code makes the request finish; its value is not
                    // checked.
                    httpURLConnection.getResponseCode();
                    return unit;
                } catch (Throwable th) {
                    // Registration failures are ignored
                    th.getMessage();
                } finally {
                    // Runs after success and failure alike, so an opened connection is always
                    // released.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
                // Reached only after a caught failure. Both outcomes return Unit to the caller.
                return unit;
        }
    }
}
