/*
 * Reduces each batch of fused location results to its newest fix and passes that Location to a
 * stored function, so the receiver handles single fixes rather than whole batches.
 */
package unnamed;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import kotlin.jvm.functions.Function1;

/**
 * The fused provider's callback of LocationEngine.startLocationUpdates: each result's latest fix
 * goes to callback.
 */
public final class FusedLocationCallback extends LocationCallback {
    public final Function1 callback;

    public FusedLocationCallback(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onLocationResult(LocationResult result) {
        Location location = result.getLastLocation();
        // A result without a last fix forwards nothing, so the callback never receives null.
        if (location != null) {
            this.callback.invoke(location);
        }
    }
}
