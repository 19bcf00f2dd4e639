package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.fensalin.app.R;
import com.fensalin.app.ui.PersonalDataActivity;

/**
 * Typing in the personal data form: kind 0 (phone) flags a "+" typed into the number, which goes
 * without its prefix, and clears the error otherwise; kind 1 (nickname) clears the nickname error
 * once the text fits again.
 */
public final class TextChangeWatcher implements TextWatcher {
    public final PersonalDataActivity activity;
    public final int kind;

    public TextChangeWatcher(PersonalDataActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        PersonalDataActivity activity = this.activity;
        String text = s != null ? s.toString() : "";
        if (this.kind == 0) {
            activity.showPhoneError(text.contains("+") ? activity.getString(R.string.personal_data_err_no_plus) : null);
        } else if (text.length() <= 10) {
            activity.binding.tilNickname.setError(null);
            activity.binding.tilNickname.setErrorEnabled(false);
        }
    }
}
