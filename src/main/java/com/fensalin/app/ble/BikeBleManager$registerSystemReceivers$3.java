/*
 * A PhoneStateListener that passes the call state and incoming number to onPhoneStateChanged and
 * stores the signal level clamped to 0 to 4. It does the same work as the TelephonyCallback
 * listener through the older listener API.
 */
package com.fensalin.app.ble;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.fensalin.app.ble.BikeBleManager;
import unnamed.MathUtils;

public final class BikeBleManager$registerSystemReceivers$3 extends PhoneStateListener {
    final BikeBleManager bleManager;

    public BikeBleManager$registerSystemReceivers$3(BikeBleManager manager) {
        this.bleManager = manager;
    }

    @Override // android.telephony.PhoneStateListener
    public void onCallStateChanged(int state, String incomingNumber) {
        BikeBleManager.onPhoneStateChanged(this.bleManager, state, incomingNumber);
    }

    @Override // android.telephony.PhoneStateListener
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        // A null signal report is ignored, leaving the previous level in place.
        if (signalStrength == null) {
            return;
        }
        BikeBleManager bikeBleManager = this.bleManager;
        bikeBleManager.signalLevel = MathUtils.clamp(signalStrength.getLevel(), 0, 4);
    }
}
