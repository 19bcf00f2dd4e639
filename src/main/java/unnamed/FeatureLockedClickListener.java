package unnamed;

import android.view.View;

import com.fensalin.app.ui.FeatureLockedActivity;

/**
 * Clicks on the feature-locked screen; action 0, its back button, closes the screen.
 */
public final class FeatureLockedClickListener implements View.OnClickListener {
    public final FeatureLockedActivity activity;
    public final int action;

    public FeatureLockedClickListener(FeatureLockedActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
