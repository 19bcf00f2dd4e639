package unnamed;

import android.view.View;

/**
 * Copy taps in the photo zoom dialog: kind 0 is the act-number row, kind 1 the copy icon; both
 * copy the act number.
 */
public final class PhotoActionClickListener implements View.OnClickListener {
    public final PhotoActions actions;
    public final int kind;

    public PhotoActionClickListener(PhotoActions actions, int kind) {
        this.actions = actions;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.actions.copyActNumber();
    }
}
