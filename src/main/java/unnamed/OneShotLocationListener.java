package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CancellableContinuation;

/**
 * The listener of a one-shot location request (ParkingManager.requestSingleLocation): the first
 * fix, unless the request has finished already, ends it, unregisters the listener and resumes the
 * caller with that fix.
 */
public final class OneShotLocationListener implements LocationListener {
    public final Ref.BooleanRef finished;
    public final LocationManager locationManager;
    public final CancellableContinuation<Location> continuation;

    public OneShotLocationListener(Ref.BooleanRef finished, LocationManager locationManager,
            CancellableContinuation<Location> continuation) {
        this.finished = finished;
        this.locationManager = locationManager;
        this.continuation = continuation;
    }

    @Override
    public final void onLocationChanged(Location location) {
        if (this.finished.element) {
            return;
        }
        this.finished.element = true;
        try {
            this.locationManager.removeUpdates(this);
        } catch (Exception ignored) {
        }
        if (this.continuation.isActive()) {
            this.continuation.resumeWith(location);
        }
    }
}
