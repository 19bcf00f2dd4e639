/*
 * Adapts the platform LocationListener callback by forwarding each location update to the
 * activity's onLocationChanged.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;

import com.fensalin.app.ui.NativeMapActivity;

public final class NativeMapLocationListener implements LocationListener {
    public final NativeMapActivity activity;

    public NativeMapLocationListener(NativeMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocationChanged(Location location) {
        this.activity.onLocationChanged(location);
    }
}
