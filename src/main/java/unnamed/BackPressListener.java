package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.fensalin.app.ui.NativeMapActivity;

/**
 * The map screen's back handler: every back press goes to NativeMapActivity.handleBackPressed,
 * which peels off one layer at a time.
 */
public final class BackPressListener extends OnBackPressedCallback {
    public final NativeMapActivity activity;
    public final int kind;

    public BackPressListener(NativeMapActivity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        activity.handleBackPressed();
    }
}
