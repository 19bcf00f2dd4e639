package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * A close or cancel button's listener: dismisses its dialog. The sheets that use it (language,
 * distance unit, parking) each pass their own switchId; every one dismisses.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int switchId;

    public DialogDismissListener(Dialog dialog, int switchId) {
        this.dialog = dialog;
        this.switchId = switchId;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
