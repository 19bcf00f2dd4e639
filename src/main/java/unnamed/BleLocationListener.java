/*
 * Receives platform location updates and routes each fix by action, either to a callback or to the
 * service. In the service case the fix is stored and passed on to parking logic only while the
 * bike manager's connection state equals a fixed literal. Provider enable, disable and status
 * callbacks do nothing.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.ble.BikeBleManager$Companion;
import com.fensalin.app.model.ParkingManager;
import com.fensalin.app.service.BikerBleService;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * One listener serves three owners: actions 0 and 1 need a Function1, any other value needs a
 * BikerBleService, or the cast fails.
 */
public final class BleLocationListener implements LocationListener {
    /**
     * Selects the branch in onLocationChanged and so decides which type lay must have.
     */
    public final int action;
    public final Object lay;

    public BleLocationListener(Object lay, int action) {
        this.action = action;
        this.lay = lay;
    }

    private final void statusChangedForFirstCallback(String provider, int status, Bundle extras) {}

    private final void statusChangedForSecondCallback(String provider, int status, Bundle extras) {}

    private final void statusChangedForService(String provider, int status, Bundle extras) {}

    @Override
    public final void onLocationChanged(Location location) {
        int action = this.action;
        Object owner = this.lay;
        // Cases 0 and 1 behave the same: both invoke the function with the new location.
        switch (action) {
            case 0: {
                ((Function1) owner).invoke(location);
                return;
            }
            case 1: {
                ((Function1) owner).invoke(location);
                return;
            }
            default: {
                BikerBleService bikerBleService = (BikerBleService) owner;
                // The last location is stored before the connection check, so the service keeps
                // the newest fix even while disconnected.
                bikerBleService.lastLocation = location;
                BikeBleManager$Companion companion = BikeBleManager.companion;
                Context applicationContext = bikerBleService.getApplicationContext();
                // Parking updates are only sent while the bike is connected.
                if (Intrinsics.areEqual(companion.getInstance(applicationContext).connectionState.getValue(), "Conectado")) {
                    ParkingManager.INSTANCE.onLocationUpdate(bikerBleService.getApplicationContext(), location);
                    return;
                }
                return;
            }
        }
    }

    /**
     * The three provider callbacks are empty, so only location changes have any effect.
     */
    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
