package unnamed;

import android.view.View;

import com.fensalin.app.auth.AuthActivity;

/**
 * Delayed step of the sign-in screen: kind 0 opens the nickname onboarding form ("register free"),
 * any other kind hides the progress overlay once its fade-out has finished.
 */
public final class AuthDelayedRunnable implements Runnable {
    public final AuthActivity activity;
    public final int kind;

    public AuthDelayedRunnable(AuthActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            activity.showOnboardingForm(null);
        } else {
            activity.binding.layoutAuthProgress.setVisibility(View.GONE);
        }
    }
}
