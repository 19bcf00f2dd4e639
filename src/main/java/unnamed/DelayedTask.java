package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;

import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.ble.BikeBleManager$gattCallback$1;
import com.fensalin.app.ble.BikeBleManager$leScanCallback$1;
import com.fensalin.app.ble.BikeBleManager$registerClassicDiscoveryReceiver$1;

/**
 * The bike link's timeouts and delayed steps, posted on BikeBleManager.handler. kind: 0 the
 * 1000 ms timeout of a write with response, 1 the end of the passive scan, 2 the end of an alert
 * banner, 3 the end of a missed call, 4 the pause after a write without response, 5 the MTU
 * watchdog, 6 and 7 the batched publish of BLE and classic scan results.
 */
public final class DelayedTask implements Runnable {
    public final BikeBleManager manager;
    public final int kind;

    public DelayedTask(BikeBleManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public final void run() {
        BikeBleManager manager = this.manager;
        switch (this.kind) {
            case 0:
                // No write callback came in time: the queue goes on with the next write.
                AppLog.log("W", "BikeBleManager", "Timeout de escritura GATT, continuando cola...");
                manager.writeInFlight = false;
                manager.processWriteQueue();
                return;
            case 1:
                manager.stopPassiveScan();
                return;
            case 2: {
                // The banner goes off; unreadCount, and with it the message icon in the status
                // frame, stays until the message is read (clearAlert).
                BluetoothGattCharacteristic alertChar = manager.alertChar;
                if (alertChar != null) {
                    byte[] payload = new byte[40];
                    payload[0] = (byte) AlertType.CLEAR.getValue();
                    manager.enqueueWrite(alertChar, payload);
                }
                return;
            }
            case 3:
                // The missed call is shown for 4 s; missedCallCount keeps counting.
                if (manager.callState == CallState.MISSED_CALL) {
                    manager.setCallState(CallState.NO_CALL);
                    manager.callerName = "";
                    manager.sendStatusFrame();
                }
                return;
            case 4:
                manager.writeInFlight = false;
                manager.processWriteQueue();
                return;
            case 5:
                BikeBleManager$gattCallback$1.runMtuWatchdog(manager);
                return;
            case 6:
                BikeBleManager$leScanCallback$1.flushDiscovered(manager);
                return;
            default:
                BikeBleManager$registerClassicDiscoveryReceiver$1.flushDiscovered(manager);
        }
    }
}
