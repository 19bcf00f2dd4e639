package unnamed;

import android.content.Intent;

import com.fensalin.app.ui.GoogleMapsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A deferred screen action, run at once or after the active-trip conflict dialog. kind 2 (Google
 * Maps mode) opens the Google Maps app; the notification listener turns its guidance into frames
 * for the bike from then on. Nothing opens when Google Maps is not installed.
 */
public final class ActivityAction implements Function0<Unit> {
    public final Object target;
    public final int kind;

    public ActivityAction(GoogleMapsActivity activity, int kind) {
        this.target = activity;
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        GoogleMapsActivity activity = (GoogleMapsActivity) this.target;
        Intent maps = activity.getPackageManager().getLaunchIntentForPackage("com.google.android.apps.maps");
        if (maps != null) {
            activity.startActivity(maps);
        }
        return Unit.INSTANCE;
    }
}
