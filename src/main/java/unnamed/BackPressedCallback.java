package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.fensalin.app.ui.OfflineMapActivity;

/**
 * System back on the offline maps screen (kind 4): closes it with the slide-out transition, like
 * its close action.
 */
public final class BackPressedCallback extends OnBackPressedCallback {
    public final OfflineMapActivity activity;
    public final int kind;

    public BackPressedCallback(OfflineMapActivity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        new OfflineMapClickListener(this.activity, 0).onClick(null);
    }
}
