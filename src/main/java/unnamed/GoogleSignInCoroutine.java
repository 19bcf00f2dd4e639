package unnamed;

import com.fensalin.app.auth.AuthActivity;
import com.fensalin.app.auth.UserAccount;
import com.fensalin.app.model.UserProfileHelper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import kotlin.coroutines.Continuation;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

/**
 * The sign-in of a Google account with the app's account server, launched on the IO dispatcher
 * by AuthActivity.handleGoogleAccount. A known account goes on, on the main thread, to
 * AsyncTaskContinuation kind 0 (new-user flag and account); an email the server does not know, or
 * a failed request, goes to TaskContinuation2 kind 0 with the email, which the waitlist card
 * offers to put on the waitlist.
 * The sign-in (POST /api/auth/google) sits beside the profile endpoints under the
 * root the profile fetch falls back to when the hidden ApiConstants2.encodedApiUrl is not there.
 */
public final class GoogleSignInCoroutine implements Function2<CoroutineScope, Continuation<? super Object>, Object> {
    public final String idToken;
    public final AuthActivity activity;
    public final String googleId;
    public final String email;
    public final String name;

    public GoogleSignInCoroutine(String idToken, AuthActivity activity, String googleId, String email, String name,
            Continuation continuation) {
        this.idToken = idToken;
        this.activity = activity;
        this.googleId = googleId;
        this.email = email;
        this.name = name;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Object> continuation) {
        Ref.BooleanRef isNewUser = new Ref.BooleanRef();
        Ref.ObjectRef<UserAccount> account = new Ref.ObjectRef<>();
        try {
            JSONObject response = signIn();
            JSONObject user = response.optJSONObject("user");
            if (response.optBoolean("registered", user != null) && user != null) {
                account.element = UserAccountParser.parseUserAccount(user);
                isNewUser.element = response.optBoolean("is_new_user", false);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        if (account.element != null) {
            return BuildersKt.withContext(Dispatchers.getMain(),
                    (Function2) new AsyncTaskContinuation(this.activity, isNewUser, account, null, 0), (Continuation) continuation);
        }
        return BuildersKt.withContext(Dispatchers.getMain(), (Function2) new TaskContinuation2(this.activity, this.email, null, 0),
                (Continuation) continuation);
    }

    /** POSTs the account to the server's Google sign-in endpoint; a non-2xx answer throws. */
    private JSONObject signIn() throws Exception {
        String root = "https://api.example";
        JSONObject body = new JSONObject();
        body.put("id_token", this.idToken);
        body.put("google_id", this.googleId);
        body.put("email", this.email);
        body.put("name", this.name);
        body.put("device_id", UserProfileHelper.getDeviceId(this.activity));
        HttpURLConnection connection = (HttpURLConnection) new URL(root + "/api/auth/google").openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("User-Agent", "FensaLin-Android/1.1");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IllegalStateException("sign-in answered " + code);
            }
            return new JSONObject(TextStreamsKt.readText(new java.io.InputStreamReader(connection.getInputStream(),
                    StandardCharsets.UTF_8)));
        } finally {
            connection.disconnect();
        }
    }
}
