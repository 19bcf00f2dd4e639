package unnamed;

import android.view.View;

import com.fensalin.app.ui.NativeMapActivity;

import org.osmdroid.util.GeoPoint;

/**
 * The confirm button of the waypoint-detour card: adds the proposed stop with its detour route
 * straight away, without waiting for the countdown.
 */
public final class DetourConfirmListener implements View.OnClickListener {
    public final NativeMapActivity activity;
    public final PlaceSearchResult place;
    public final Route route;
    public final GeoPoint userPoint;
    public final int kind;

    public DetourConfirmListener(NativeMapActivity activity, PlaceSearchResult place, Route route, GeoPoint userPoint, int kind) {
        this.activity = activity;
        this.place = place;
        this.route = route;
        this.userPoint = userPoint;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        activity.addWaypoint(place, route, userPoint);
    }
}
