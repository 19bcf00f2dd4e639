/*
 * Handles classic Bluetooth discovery broadcasts, both device-found and name-changed. Each named
 * device is merged into the same scanResults map the BLE scan callback fills, stored by MAC.
 * Classification matches the BLE path except for the default subtitle and the RSSI fallback. A new
 * intercom or dashboard is published to lastPayloadFlow at once; other updates wait for one
 * DelayedTask posted 280 ms later and tracked in pendingRunnable.
 */
package com.fensalin.app.ble;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fensalin.app.R;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kotlinx.coroutines.flow.MutableStateFlow;

import unnamed.FensaLinSupport;
import unnamed.CollectionUtils;
import unnamed.DeviceCategory;
import unnamed.DeviceClassification;
import unnamed.DelayedTask;
import com.fensalin.app.ble.BikeBleManager;
import unnamed.StringUtils;

public final class BikeBleManager$registerClassicDiscoveryReceiver$1 extends BroadcastReceiver {
    final BikeBleManager bleManager;

    public BikeBleManager$registerClassicDiscoveryReceiver$1(BikeBleManager manager) {
        this.bleManager = manager;
    }

    public static void flushDiscovered(BikeBleManager manager) {
        onReceive$lambda$1(manager);
    }

    /**
     * pendingRunnable is cleared before publishing, so the next batched update schedules a fresh
     * delayed task.
     */
    private static final void onReceive$lambda$1(BikeBleManager this$0) {
        this$0.pendingRunnable = null;
        MutableStateFlow<List<DiscoveredBike>> stateHolder2 = this$0.lastPayloadFlow;
        Collection collection = this$0.scanResults.values();
        stateHolder2.setValue(CollectionUtils.toList(collection));
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if (action == null) {
            return;
        }
        // Only ACTION_FOUND and ACTION_NAME_CHANGED are handled; any other action reaching this
        // receiver is ignored.
        if (!action.equals("android.bluetooth.device.action.FOUND") && !action.equals("android.bluetooth.device.action.NAME_CHANGED")) {
            return;
        }
        // API 33 added the typed getParcelableExtra; older releases use the untyped form with a
        // cast.
        BluetoothDevice device = Build.VERSION.SDK_INT >= 33 ? intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE", BluetoothDevice.class)
                : (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        if (device == null) {
            return;
        }
        String extraName = intent.getStringExtra("android.bluetooth.device.extra.NAME");
        // The name carried in the broadcast wins over the device's cached name, so a NAME_CHANGED
        // event renames the entry.
        String name = extraName == null ? device.getName() : extraName;
        if (name == null || StringUtils.isBlank(name)) {
            return;
        }
        // -32768 is Short.MIN_VALUE, used as the default so that a missing RSSI can be told apart.
        // Example: no extra gives -60, while a reported -72 is kept.
        short rssiExtra = intent.getShortExtra("android.bluetooth.device.extra.RSSI", (short) -32768);
        // Devices reported without an RSSI get a moderate default
        short rssi = rssiExtra == -32768 ? (short) -60 : rssiExtra;
        // 12 is BluetoothDevice.BOND_BONDED.
        boolean isBonded = device.getBondState() == 12;
        boolean isHelmetIntercom = FensaLinSupport.isHelmetIntercomName(name);
        DeviceClassification classification = FensaLinSupport.classifyBluetoothDevice(device, name, isBonded);
        boolean isHeadphones = classification.category == DeviceCategory.HEADPHONES || isHelmetIntercom || FensaLinSupport.isHeadsetDevice(device, name);
        boolean isMoto = !isHeadphones && BikeBleManager.Companion.isClusterMotorcycle(name);
        // Unlike the BLE path, an unclassified device here reads "Dispositivo Bluetooth".
        String subtitle = isHelmetIntercom ? isBonded ? "Auricular BT30 vinculado" : "Auricular BT30 detectado"
                : isMoto ? "Tablero detectado"
                : isHeadphones ? isBonded ? "Auricular vinculado" : "Auricular detectado" : "Dispositivo Bluetooth";
        int icon = !isHeadphones && !isHelmetIntercom ? isMoto ? R.drawable.ic_moto : classification.iconRes : R.drawable.ic_headphones;
        DiscoveredBike discoveredBike = new DiscoveredBike(device, name, Objects.requireNonNull(device.getAddress()),
                rssi, isBonded, isMoto, isHeadphones, isHelmetIntercom, subtitle, icon);
        // An entry already added by the BLE scan with the same MAC counts as existing, so it is
        // replaced without an immediate publish.
        boolean existedBefore = this.bleManager.scanResults.containsKey(device.getAddress());
        this.bleManager.scanResults.put(device.getAddress(), discoveredBike);
        // New intercoms and dashboards are published at once, everything else is batched
        if (!existedBefore && (isHelmetIntercom || isMoto)) {
            // The immediate publish also cancels any pending delayed task, since the list sent now
            // already includes those entries.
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
        // Only one DelayedTask is posted while pendingRunnable is set; later broadcasts within the
        // window only update the map.
        if (bikeBleManager2.pendingRunnable == null) {
            DelayedTask delayedTask = new DelayedTask(bikeBleManager2, 7);
            bikeBleManager2.pendingRunnable = delayedTask;
            bikeBleManager2.handler.postDelayed(delayedTask, 280L);
        }
    }
}
