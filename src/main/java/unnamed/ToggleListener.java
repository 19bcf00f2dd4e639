/*
 * Refreshes which sections of the search screen show each time a button in the toggle group
 * becomes checked.
 */
package unnamed;

import com.fensalin.app.ui.NativeSearchActivity;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * The search screen's section tabs (kind 1): the trip history or the recorded routes.
 */
public final class ToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final NativeSearchActivity activity;
    public final int kind;

    public ToggleListener(NativeSearchActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        // Calls for a button being unchecked are skipped, so the refresh runs only for the newly
        // checked button.
        if (!isChecked) {
            return;
        }
        this.activity.updateSectionsVisibility();
    }
}
