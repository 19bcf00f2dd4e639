package unnamed;

import android.view.View;

import com.fensalin.app.ui.PersonalDataActivity;

/**
 * All three variants do the same thing, calling the handler once per click. The variant only
 * distinguishes otherwise identical instances.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final int variant;
    public final DismissHandler handler;

    public DismissClickListener(DismissHandler dismissHandler, int i) {
        this.variant = i;
        this.handler = dismissHandler;
    }

    @Override
    public final void onClick(View view) {
        int i = this.variant;
        DismissHandler dismissHandler = this.handler;
        switch (i) {
            case 0:
                int i2 = PersonalDataActivity.zeroValue;
                dismissHandler.invoke();
                return;
            case 1:
                int i3 = PersonalDataActivity.zeroValue;
                dismissHandler.invoke();
                return;
            default:
                int i4 = PersonalDataActivity.zeroValue;
                dismissHandler.invoke();
                return;
        }
    }
}
