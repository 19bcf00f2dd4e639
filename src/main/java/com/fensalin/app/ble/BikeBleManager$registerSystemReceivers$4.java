/*
 * Receives PHONE_STATE broadcasts and maps the state extra to the integer codes
 * onPhoneStateChanged takes: RINGING to 1, OFFHOOK to 2 and IDLE to 0, the same values as
 * TelephonyManager's CALL_STATE constants. The incoming number extra is passed along and may be
 * null.
 */
package com.fensalin.app.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.fensalin.app.ble.BikeBleManager;
import unnamed.BikerHelpersKt;

public final class BikeBleManager$registerSystemReceivers$4 extends BroadcastReceiver {
    final BikeBleManager bleManager;

    public BikeBleManager$registerSystemReceivers$4(BikeBleManager manager) {
        this.bleManager = manager;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        // Other actions, a missing state, or an unrecognized state string produce no call.
        if (BikerHelpersKt.areEqual(action, "android.intent.action.PHONE_STATE")) {
            String state = intent.getStringExtra("state");
            // The number is read once and forwarded for every state, IDLE included.
            String incomingNumber = intent.getStringExtra("incoming_number");
            if (BikerHelpersKt.areEqual(state, TelephonyManager.EXTRA_STATE_RINGING)) {
                BikeBleManager.onPhoneStateChanged(this.bleManager, 1, incomingNumber);
            } else if (BikerHelpersKt.areEqual(state, TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                BikeBleManager.onPhoneStateChanged(this.bleManager, 2, incomingNumber);
            } else if (BikerHelpersKt.areEqual(state, TelephonyManager.EXTRA_STATE_IDLE)) {
                BikeBleManager.onPhoneStateChanged(this.bleManager, 0, incomingNumber);
            }
        }
    }
}
