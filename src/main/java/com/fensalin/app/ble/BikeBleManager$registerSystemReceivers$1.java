/*
 * Turns battery broadcasts into a percentage from 0 to 100, stored in the manager's speed field.
 * An intent without a level, or with a non-positive scale, leaves the field unchanged.
 */
package com.fensalin.app.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fensalin.app.ble.BikeBleManager;
import unnamed.MathUtils;

public final class BikeBleManager$registerSystemReceivers$1 extends BroadcastReceiver {
    final BikeBleManager bleManager;

    public BikeBleManager$registerSystemReceivers$1(BikeBleManager manager) {
        this.bleManager = manager;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        int level = intent != null ? intent.getIntExtra("level", -1) : -1;
        int scale = intent != null ? intent.getIntExtra("scale", -1) : -1;
        if (level >= 0 && scale > 0) {
            BikeBleManager bikeBleManager = this.bleManager;
            // Example: level 37 and scale 50 give 3700 / 50 = 74. The cast truncates toward zero,
            // and clamp caps any result outside 0 to 100.
            bikeBleManager.speed = MathUtils.clamp((int) ((float) (level * 100) / scale), 0, 100);
        }
    }
}
