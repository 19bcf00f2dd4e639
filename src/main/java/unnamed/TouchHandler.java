package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.fensalin.app.ui.PersonalDataActivity;

/**
 * Touch on the personal data screen's read-only email field (kind 1): when the finger lifts, it
 * explains why the email cannot change. The touch is not consumed.
 */
public final class TouchHandler implements View.OnTouchListener {
    public final PersonalDataActivity activity;
    public final int kind;

    public TouchHandler(PersonalDataActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.activity.showEmailNotice();
        }
        return false;
    }
}
