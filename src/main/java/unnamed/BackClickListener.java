package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Back button of a screen (kind 1: the fine detail): closes the activity.
 */
public final class BackClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public BackClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
