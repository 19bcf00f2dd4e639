package unnamed;

import com.fensalin.app.ui.NativeMapActivity;

/**
 * Shows an arrival that was kept while the map was in picture-in-picture, once the map is back
 * at full size.
 */
public final class ArrivalRestoreTask implements Runnable {
    public final NativeMapActivity activity;
    public final RouteRenderer2 arrival;
    public final int kind;

    public ArrivalRestoreTask(NativeMapActivity activity, RouteRenderer2 arrival, int kind) {
        this.activity = activity;
        this.arrival = arrival;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.showArrivalOverlay(arrival.distanceMeters, arrival.duration, arrival.destination);
    }
}
