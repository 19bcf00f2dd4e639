/*
 * A TelephonyCallback listener that keeps the manager's signalLevel as a bar count from 0 to 4. It
 * also passes call state changes to onPhoneStateChanged with a null number, since this callback
 * supplies none.
 */
package com.fensalin.app.ble;

import android.telephony.SignalStrength;
import android.telephony.TelephonyCallback;

import com.fensalin.app.ble.BikeBleManager;
import unnamed.MathUtils;

public final class BikeBleManager$registerSystemReceivers$2 extends TelephonyCallback implements TelephonyCallback.SignalStrengthsListener, TelephonyCallback.CallStateListener {
    final BikeBleManager bleManager;

    public BikeBleManager$registerSystemReceivers$2(BikeBleManager manager) {
        this.bleManager = manager;
    }

    @Override // android.telephony.TelephonyCallback.SignalStrengthsListener
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        BikeBleManager bikeBleManager = this.bleManager;
        // getLevel reports 0 to 4, and clamp keeps the stored value inside that range in any case.
        bikeBleManager.signalLevel = MathUtils.clamp(signalStrength.getLevel(), 0, 4);
    }

    @Override // android.telephony.TelephonyCallback.CallStateListener
    public void onCallStateChanged(int state) {
        BikeBleManager.onPhoneStateChanged(this.bleManager, state, null);
    }
}
