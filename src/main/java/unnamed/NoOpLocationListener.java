/*
 * A LocationListener whose four callbacks are all empty, so location updates, provider enable and
 * disable events, and status changes are received and ignored.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public final class NoOpLocationListener implements LocationListener {
    @Override
    public final void onLocationChanged(Location location) {}

    @Override
    public final void onProviderEnabled(String provider) {}

    @Override
    public final void onProviderDisabled(String provider) {}

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {}
}
