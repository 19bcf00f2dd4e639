package unnamed;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.fensalin.app.auth.AuthActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;

/**
 * The sign-in screen's two callbacks: the Google sign-in result (signInLauncher), which goes on to
 * handleGoogleAccount, and the window insets, which pad the screen's root clear of the system bars.
 */
public final class AuthCallbackListener implements ActivityResultCallback<ActivityResult>, OnApplyWindowInsetsListener {
    public final AuthActivity activity;

    public AuthCallbackListener(AuthActivity activity) {
        this.activity = activity;
    }

    /** A signed-in account is handed on; a cancelled or failed sign-in only ends the loading. */
    @Override
    public final void onActivityResult(ActivityResult result) {
        try {
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(result.getData())
                    .getResult(ApiException.class);
            if (account != null) {
                this.activity.handleGoogleAccount(account);
                return;
            }
        } catch (ApiException e) {
            e.getMessage();
        }
        this.activity.setLoadingState(false);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
