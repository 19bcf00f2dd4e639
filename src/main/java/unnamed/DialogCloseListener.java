package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Close or cancel button of a dialog: dismisses it. kind only tells the buttons apart.
 */
public final class DialogCloseListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public DialogCloseListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
