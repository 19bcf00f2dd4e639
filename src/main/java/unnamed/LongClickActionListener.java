package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Runs action on a long press and consumes it. kind tells the views sharing one action apart (0
 * the unpair button, 1 the saved-bike card); both behave the same.
 */
public final class LongClickActionListener implements View.OnLongClickListener {
    public final Function0<?> action;
    public final int kind;

    public LongClickActionListener(Function0<?> action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.action.invoke();
        return true;
    }
}
