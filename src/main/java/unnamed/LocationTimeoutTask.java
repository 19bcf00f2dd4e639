package unnamed;

import android.location.Location;
import android.location.LocationManager;

import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CancellableContinuation;

/**
 * The timeout of a one-shot location request: when no fix has come by then, it ends the request,
 * unregisters the listener and resumes the caller with null. switchId is the request kind (1: the
 * parking spot's fix).
 */
public final class LocationTimeoutTask implements Runnable {
    public final Ref.BooleanRef finished;
    public final LocationManager locationManager;
    public final OneShotLocationListener listener;
    public final CancellableContinuation<Location> continuation;
    public final int switchId;

    public LocationTimeoutTask(Ref.BooleanRef finished, LocationManager locationManager, OneShotLocationListener listener,
            CancellableContinuation<Location> continuation, int switchId) {
        this.finished = finished;
        this.locationManager = locationManager;
        this.listener = listener;
        this.continuation = continuation;
        this.switchId = switchId;
    }

    @Override
    public final void run() {
        if (this.finished.element) {
            return;
        }
        this.finished.element = true;
        try {
            this.locationManager.removeUpdates(this.listener);
        } catch (Exception ignored) {
        }
        if (this.continuation.isActive()) {
            this.continuation.resumeWith(null);
        }
    }
}
