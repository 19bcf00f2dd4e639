/*
 * Runs the repeating reconnect loop for the saved bike on the manager's handler. Each run posts
 * itself again until the state reads "Conectado", no device is saved, or five idle minutes pass
 * without an active route. The loop's state lives in the manager fields autoReconnectPending,
 * autoReconnectAttempts and autoReconnectDeadline. The GATT callback sets these fields before it
 * first posts this runnable, and resetAutoReconnect is called when the loop stops on the idle
 * limit.
 */
package com.fensalin.app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.SystemClock;

import com.fensalin.app.service.BikerBleService;

import unnamed.AppLog;
import unnamed.BikerHelpersKt;
import com.fensalin.app.ble.BikeBleManager;

public final class BikeBleManager$autoReconnectRunnable$1 implements Runnable {
    final BikeBleManager bleManager;

    public BikeBleManager$autoReconnectRunnable$1(BikeBleManager manager) {
        this.bleManager = manager;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Returning without posting again ends the loop, and both early exits zero the three
        // fields so that the next disconnect starts fresh.
        if (BikerHelpersKt.areEqual(this.bleManager.connectionState.getValue(), "Conectado")) {
            this.bleManager.autoReconnectPending = false;
            this.bleManager.autoReconnectAttempts = 0;
            this.bleManager.autoReconnectDeadline = 0L;
            return;
        }
        if (!this.bleManager.hasSavedDevice()) {
            this.bleManager.autoReconnectPending = false;
            this.bleManager.autoReconnectAttempts = 0;
            this.bleManager.autoReconnectDeadline = 0L;
            return;
        }
        // With the adapter missing or Bluetooth off, the run is retried in 5 s without counting an
        // attempt or checking the idle limit.
        BluetoothAdapter adapter = this.bleManager.bluetoothAdapter;
        if (adapter == null || !adapter.isEnabled()) {
            this.bleManager.handler.postDelayed(this, 5000L);
            return;
        }
        BikerBleService service = BikerBleService.instance;
        boolean navigating = service != null && service.isNavigationActive();
        long now = SystemClock.elapsedRealtime();
        // autoReconnectDeadline holds the start of the idle period on the elapsedRealtime clock.
        // Zero means it is unset, so the first run stamps the current time.
        if (this.bleManager.autoReconnectDeadline == 0L) {
            this.bleManager.autoReconnectDeadline = now;
        }
        // Example: a start at 10 000 ms and a current time of 310 000 ms give idleMs 300 000,
        // which stops the loop unless navigation is active.
        long idleMs = now - this.bleManager.autoReconnectDeadline;
        // Without an active route, give up after 5 minutes of failed attempts
        if (!navigating && idleMs >= 300000L) {
            AppLog.log("I", "BikeBleManager", "Auto-reconexi\u00f3n detenida tras 5 min de inactividad sin ruta. Deteniendo servicio en segundo plano.");
            this.bleManager.resetAutoReconnect();
            if (service != null) {
                service.stopForegroundService();
            }
            return;
        }
        String savedMac = (String) this.bleManager.savedMacFlow.getValue();
        if (savedMac != null) {
            // The attempt count only feeds the log line; nothing here limits how many attempts are
            // made.
            int attempt = ++this.bleManager.autoReconnectAttempts;
            AppLog.log("I", "BikeBleManager", "Reconexi\u00f3n autom\u00e1tica BLE (#" + attempt + ", inactivo: " + idleMs / 1000L + "s) a " + savedMac + "...");
            try {
                BluetoothAdapter currentAdapter = this.bleManager.bluetoothAdapter;
                BluetoothDevice remoteDevice = currentAdapter != null ? currentAdapter.getRemoteDevice(savedMac) : null;
                if (remoteDevice != null) {
                    // The previous GATT handle is closed before a new connectGatt result replaces
                    // it in gatt.
                    this.bleManager.closeGatt();
                    if (navigating) {
                        // During a route the state shows "Reconectando...", and widgets refresh
                        // only on the first change into that state, not on every retry.
                        boolean alreadyReconnecting = BikerHelpersKt.areEqual(this.bleManager.connectionState.getValue(), "Reconectando...");
                        this.bleManager.connectionState.setValue("Reconectando...");
                        if (!alreadyReconnecting) {
                            BikerHelpersKt.updateAllWidgets(this.bleManager.context);
                        }
                    }
                    // autoConnect is false and transport 2 is BluetoothDevice.TRANSPORT_LE.
                    // Results arrive in gattCallback, whose connected branch calls
                    // resetAutoReconnect.
                    this.bleManager.gatt = remoteDevice.connectGatt(this.bleManager.context, false, this.bleManager.gattCallback, 2);
                }
            } catch (Exception e) {
                AppLog.log("E", "BikeBleManager", "Error en connectGatt durante auto-reconexi\u00f3n: " + e.getMessage());
            }
        }
        // Back off after the first minute, retrying sooner while a route is active
        long delay = idleMs > 60000L ? (navigating ? 25000L : 35000L) : 5000L;
        // Example: idleMs 90 000 while navigating gives 25 000 ms, and 35 000 ms without a route.
        // idleMs 30 000 gives 5 000 ms either way.
        this.bleManager.handler.postDelayed(this, delay);
    }
}
