/*
 * Click listener that dismisses its dialog and then runs the given action; every switchId takes
 * the same two steps in the same order.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.functions.Function0;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final int switchId;
    public final Dialog dialog;
    public final Function0 action;

    public DialogDismissClickListener(Dialog dialog, Function0 function0, int switchId) {
        this.switchId = switchId;
        this.dialog = dialog;
        this.action = function0;
    }

    @Override
    public final void onClick(View view) {
        switch (this.switchId) {
            case 0:
                // Dismissal comes first, so the dialog is already dismissed when the action runs,
                // and an exception from the action cannot prevent it.
                this.dialog.dismiss();
                this.action.invoke();
                break;
            case 1:
                this.dialog.dismiss();
                this.action.invoke();
                break;
            default:
                this.dialog.dismiss();
                this.action.invoke();
                break;
        }
    }
}
