/*
 * Ends a one-shot location request when invoked, ignoring its argument. It cancels the pending
 * timeout task on the handler, unregisters the listener from the location manager, and returns
 * Unit.
 */
package unnamed;

import android.location.LocationManager;
import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LocationCleanupAction implements Function1 {
    public final Handler handler;
    public final LocationTimeoutTask timeoutTask;
    public final LocationManager locationManager;
    public final OneShotLocationListener listener;

    public LocationCleanupAction(Handler handler, LocationTimeoutTask timeoutTask, LocationManager locationManager, OneShotLocationListener listener) {
        this.handler = handler;
        this.timeoutTask = timeoutTask;
        this.locationManager = locationManager;
        this.listener = listener;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        this.handler.removeCallbacks(this.timeoutTask);
        // Any exception from removeUpdates is ignored, such as a SecurityException after the
        // location permission was revoked, so cleanup still completes with the timeout already
        // removed.
        try {
            this.locationManager.removeUpdates(this.listener);
        } catch (Exception ignored) {
        }
        return Unit.INSTANCE;
    }
}
