package unnamed;

import android.view.View;

import com.fensalin.app.ui.NativeMapActivity;

/**
 * Follows size changes of the map's overlay cards. Kinds 1 (top header) and 2 (route endpoints
 * card) move the compass and the signals toggle below them; kinds 0 (recording HUD) and 3
 * (navigation card) redo the bottom layout of the floating controls.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final NativeMapActivity activity;
    public final int kind;

    public LayoutChangeListener(NativeMapActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Passes that leave the edges where they were change nothing.
        if (top == oldTop && bottom == oldBottom) {
            return;
        }
        if (kind == 1 || kind == 2) {
            activity.updateCompassMargins();
        } else {
            activity.scheduleLayoutUpdate(false);
        }
    }
}
