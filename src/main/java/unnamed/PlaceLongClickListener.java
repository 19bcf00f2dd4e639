package unnamed;

import android.view.View;

import com.fensalin.app.ui.NativeSearchActivity;

/**
 * Long press on a saved place on the search screen (kind 0 a shortcut, 1 a recorded route): opens
 * its configuration sheet. The long press is consumed.
 */
public final class PlaceLongClickListener implements View.OnLongClickListener {
    public final NativeSearchActivity activity;
    public final CustomRoute place;
    public final int kind;

    public PlaceLongClickListener(NativeSearchActivity activity, CustomRoute place, int kind) {
        this.activity = activity;
        this.place = place;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.activity.showConfigurePlace(this.place);
        return true;
    }
}
