package unnamed;

import android.view.View;

import com.fensalin.app.ui.NativeSearchActivity;

/**
 * Both kinds show the options for the stored place. Returning true consumes the long press, so no
 * ordinary click follows it.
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
                int requestCode = NativeSearchActivity.REQUEST_CODE;
                activity.showPlaceOptions(place);
                return true;
            }
            default: {
                int requestCode = NativeSearchActivity.REQUEST_CODE;
                activity.showPlaceOptions(place);
                return true;
            }
        }
    }
}
