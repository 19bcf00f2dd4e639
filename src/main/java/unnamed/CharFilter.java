package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import com.fensalin.app.R;
import com.fensalin.app.ui.PersonalDataActivity;

/**
 * Keeps the personal data nickname (kind 1) to 10 characters: input past the limit is cut and the
 * field shows personal_data_err_nickname_max until the nickname watcher clears it.
 */
public final class CharFilter implements InputFilter {
    private static final int MAX_LENGTH = 10;

    public final PersonalDataActivity activity;
    public final int kind;

    public CharFilter(PersonalDataActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int room = MAX_LENGTH - (dest.length() - (dend - dstart));
        if (room >= end - start) {
            return null;
        }
        this.activity.binding.tilNickname.setError(this.activity.getString(R.string.personal_data_err_nickname_max));
        return room <= 0 ? "" : source.subSequence(start, start + room);
    }
}
