package unnamed;

import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * The close buttons of a bottom sheet (mode 0 the icon, 1 the button): both dismiss it.
 */
public final class SheetClickListener implements View.OnClickListener {
    public final DialogFragment sheet;
    public final int mode;

    public SheetClickListener(DialogFragment sheet, int mode) {
        this.sheet = sheet;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        this.sheet.dismiss();
    }
}
