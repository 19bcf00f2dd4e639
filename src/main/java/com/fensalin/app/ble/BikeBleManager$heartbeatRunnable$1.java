/*
 * Sends a status frame every 12 s while the manager's state reads "Conectado". The first run in
 * any other state ends the loop, so it must be posted again after a reconnect;
 * onServicesDiscovered does this when no CCCD write is queued.
 */
package com.fensalin.app.ble;

import com.fensalin.app.ble.BikeBleManager;
import unnamed.BikerHelpersKt;

public final class BikeBleManager$heartbeatRunnable$1 implements Runnable {
    final BikeBleManager bleManager;

    public BikeBleManager$heartbeatRunnable$1(BikeBleManager manager) {
        this.bleManager = manager;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (!BikerHelpersKt.areEqual(this.bleManager.connectionState.getValue(), "Conectado")) {
            return;
        }
        this.bleManager.sendStatusFrame();
        this.bleManager.handler.postDelayed(this, 12000L);
    }
}
