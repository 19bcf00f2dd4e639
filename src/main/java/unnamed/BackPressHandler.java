package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.fensalin.app.ui.NativeSearchActivity;

/**
 * System back on the search screen (kind 3): closes it like its back button, with the slide-out
 * transition.
 */
public final class BackPressHandler extends OnBackPressedCallback {
    public final NativeSearchActivity activity;
    public final int kind;

    public BackPressHandler(NativeSearchActivity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        new NativeSearchClickListener(this.activity, 1).onClick(null);
    }
}
