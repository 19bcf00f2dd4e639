package unnamed;

import android.view.View;

import com.fensalin.app.ui.NativeSearchActivity;

/**
 * Both kinds open the configuration sheet of the stored place. Returning true consumes the long
 * press, so no ordinary click follows it.
 */
public final class SearchLongClickListener implements View.OnLongClickListener {

    public final int kind;
    public final NativeSearchActivity activity;
    public final CustomRoute place;

    public SearchLongClickListener(NativeSearchActivity activity, CustomRoute customRoute, int i) {
        this.kind = i;
        this.activity = activity;
        this.place = customRoute;
    }

    @Override
    public final boolean onLongClick(View view) {
        int kind = this.kind;
        CustomRoute place = this.place;
        NativeSearchActivity activity = this.activity;
        switch (kind) {
            case 0: {
                activity.showConfigurePlace(place);
                return true;
            }
            default: {
                activity.showConfigurePlace(place);
                return true;
            }
        }
    }
}
