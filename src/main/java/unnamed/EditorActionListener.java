package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.fensalin.app.ui.NativeMapActivity;

/**
 * The keyboard action of a search field, chosen by kind. Kind 0 is the map's destination field:
 * the search key (or enter) runs the search. Kind 1 is the search screen's field: the search key
 * closes the keyboard.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final Object target;
    public final int kind;

    public EditorActionListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (kind == 0 && (actionId == 3 || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
            // 3 is EditorInfo.IME_ACTION_SEARCH.
            ((NativeMapActivity) target).searchDestination();
            return true;
        }
        if (kind == 1 && actionId == 3) {
            // The search screen searches as the user types, so the search key only closes the
            // keyboard over the results.
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService("input_method");
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            return true;
        }
        return false;
    }
}
