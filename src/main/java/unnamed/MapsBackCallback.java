package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.fensalin.app.ui.GoogleMapsActivity;

/**
 * Back on the Google Maps screen closes it as its back button does (MapsClickHandler 0), with the
 * slide-out transition.
 */
public final class MapsBackCallback extends OnBackPressedCallback {
    public final GoogleMapsActivity activity;
    public final int kind;

    public MapsBackCallback(GoogleMapsActivity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        new MapsClickHandler(this.activity, 0).onClick(null);
    }
}
