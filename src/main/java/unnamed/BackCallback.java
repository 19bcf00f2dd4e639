package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.fensalin.app.ui.PersonalDataActivity;

/**
 * System back on the personal data screen (kind 5): the same as its back button, which leaves edit
 * mode discarding the changes, or else closes the screen.
 */
public final class BackCallback extends OnBackPressedCallback {
    public final PersonalDataActivity activity;
    public final int kind;

    public BackCallback(PersonalDataActivity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        new PersonalDataClickListener(this.activity, 3).onClick(null);
    }
}
