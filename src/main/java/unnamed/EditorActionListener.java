package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.fensalin.app.ui.NativeMapActivity;

/**
 * The keyboard action of a search field, chosen by kind. Kind 0 is the map's destination field:
 * the search key (or enter) runs the search.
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
        return false;
    }
}
