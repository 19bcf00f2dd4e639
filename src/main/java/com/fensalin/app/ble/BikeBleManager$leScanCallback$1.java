/*
 * Turns each BLE scan result into a DiscoveredBike, stored by MAC in the manager's scanResults,
 * and publishes the whole map as a list through lastPayloadFlow. A new intercom or dashboard entry
 * is published at once. Other updates share one DelayedTask posted 280 ms later and tracked in
 * pendingRunnable, so a burst of results is published together.
 */
package com.fensalin.app.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.fensalin.app.R;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kotlinx.coroutines.flow.MutableStateFlow;

import unnamed.FensaLinSupport;
import unnamed.CollectionUtils;
import unnamed.DeviceCategory;
import unnamed.DeviceClassification;
import com.fensalin.app.ble.BikeBleManager;
import unnamed.StringUtils;
import unnamed.DelayedTask;

public final class BikeBleManager$leScanCallback$1 extends ScanCallback {
    final BikeBleManager bleManager;

    public BikeBleManager$leScanCallback$1(BikeBleManager manager) {
        this.bleManager = manager;
    }

    /**
     * pendingRunnable is cleared before publishing, so the next batched result schedules a fresh
     * delayed task.
     */
    private static final void onScanResult$flushDiscovered(BikeBleManager this$0) {
        this$0.pendingRunnable = null;
        MutableStateFlow<List<DiscoveredBike>> stateHolder2 = this$0.lastPayloadFlow;
        Collection collection = this$0.scanResults.values();
        stateHolder2.setValue(CollectionUtils.toList(collection));
    }

    @Override // android.bluetooth.le.ScanCallback
    public void onScanResult(int callbackType, ScanResult result) {
        boolean isHeadphones;
        if (result != null) {
            BluetoothDevice device = result.getDevice();
            if (device != null) {
                String name = null;
                // The name advertised in the scan record wins over the device's cached name;
                // results with no name, or only whitespace, are dropped.
                ScanRecord scanRecord = result.getScanRecord();
                if (scanRecord != null) {
                    name = scanRecord.getDeviceName();
                }
                if (name == null) {
                    name = device.getName();
                }
                if (name != null && !StringUtils.isBlank(name)) {
                    int rssi = result.getRssi();
                    String mac = device.getAddress();
                    int bondState = device.getBondState();
                    // 12 is BluetoothDevice.BOND_BONDED.
                    boolean isBonded = bondState == 12;
                    boolean isHelmetIntercom = FensaLinSupport.isHelmetIntercomName(name);
                    DeviceClassification c = FensaLinSupport.classifyBluetoothDevice(device, name, isBonded);
                    // Any one of three checks marks a device as headphones, and a device marked as
                    // headphones is never tested as a dashboard.
                    if (c.category == DeviceCategory.HEADPHONES || isHelmetIntercom || FensaLinSupport.isHeadsetDevice(device, name)) {
                        isHeadphones = true;
                    } else {
                        isHeadphones = false;
                    }
                    boolean isMoto = !isHeadphones && BikeBleManager.Companion.isClusterMotorcycle(name);
                    // The headphones icon goes to any headset or intercom, the bike icon to a
                    // dashboard, and the classification's own icon to everything else.
                    int icon = !(isHeadphones || isHelmetIntercom) ? isMoto ? R.drawable.ic_moto : c.iconRes : R.drawable.ic_headphones;
                    String subtitle = "Dispositivo BLE";
                    if (isHelmetIntercom) {
                        subtitle = isBonded ? "Auricular BT30 vinculado" : "Auricular BT30 detectado";
                    } else if (isMoto) {
                        subtitle = "Tablero detectado";
                    } else if (isHeadphones) {
                        subtitle = isBonded ? "Auricular vinculado" : "Auricular detectado";
                    }
                    // requireNonNull throws if the device has no address. The map key is the same
                    // MAC, so a repeat sighting overwrites the earlier entry with the fresh RSSI.
                    DiscoveredBike discoveredBike = new DiscoveredBike(device, name, Objects.requireNonNull(mac), rssi, isBonded, isMoto, isHeadphones, isHelmetIntercom, subtitle, icon);
                    boolean existedBefore = this.bleManager.scanResults.containsKey(mac);
                    this.bleManager.scanResults.put(mac, discoveredBike);
                    // New intercoms and dashboards are published at once, everything else is batched
                    if (!existedBefore && (isHelmetIntercom || isMoto)) {
                        // The immediate publish also cancels any pending delayed task, since the
                        // list sent now already includes those entries.
                        Runnable runnable = this.bleManager.pendingRunnable;
                        if (runnable != null) {
                            this.bleManager.handler.removeCallbacks(runnable);
                        }
                        BikeBleManager bikeBleManager = this.bleManager;
                        bikeBleManager.pendingRunnable = null;
                        MutableStateFlow<List<DiscoveredBike>> stateHolder2 = bikeBleManager.lastPayloadFlow;
                        Collection collection = bikeBleManager.scanResults.values();
                        stateHolder2.setValue(CollectionUtils.toList(collection));
                        return;
                    }
                    BikeBleManager bikeBleManager2 = this.bleManager;
                    // Only one DelayedTask is posted while pendingRunnable is set; results
                    // arriving within the 280 ms window only update the map.
                    if (bikeBleManager2.pendingRunnable == null) {
                        DelayedTask delayedTask = new DelayedTask(bikeBleManager2, 6);
                        bikeBleManager2.pendingRunnable = delayedTask;
                        this.bleManager.handler.postDelayed(delayedTask, 280L);
                    }
                }
            }
        }
    }

    /**
     * Static entry to the flush logic for callers outside this class.
     */
    public static void flushDiscovered(BikeBleManager manager) {
        onScanResult$flushDiscovered(manager);
    }
}
