package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import com.fensalin.app.R;
import com.fensalin.app.auth.AuthActivity;

/**
 * Keeps the onboarding nickname to 10 characters: input past the limit is cut and the field shows
 * auth_error_max_chars, which the nickname watcher (MultiTextWatcher case 0) clears once the text
 * is shorter again. switchId 0 is the sign-in screen's nickname field.
 */
public final class NicknameInputFilter implements InputFilter {
    private static final int MAX_LENGTH = 10;

    public final AuthActivity activity;
    public final int switchId;

    public NicknameInputFilter(AuthActivity activity, int switchId) {
        this.activity = activity;
        this.switchId = switchId;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int room = MAX_LENGTH - (dest.length() - (dend - dstart));
        if (room >= end - start) {
            return null;
        }
        this.activity.binding.layoutOnboardingNickname.setError(this.activity.getString(R.string.auth_error_max_chars));
        return room <= 0 ? "" : source.subSequence(start, start + room);
    }
}
