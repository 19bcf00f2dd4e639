/*
 * Polls the bike's control characteristic by reading it every 250 ms while the link reads
 * "Conectado" and either a phone call is ringing or active or an intercom session is running. Read
 * results come back through gattCallback's onCharacteristicRead, which passes them to
 * processButtonData. Each run posts itself again, and the first run that finds the conditions
 * unmet ends the loop.
 */
package com.fensalin.app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.fensalin.app.intercom.IntercomForegroundService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import kotlin.text.Charsets;
import kotlinx.coroutines.flow.StateFlow;

import unnamed.AppLog;
import unnamed.ApiConstants;
import com.fensalin.app.ble.BikeBleManager;
import unnamed.BikerHelpersKt;
import unnamed.CallState;
import unnamed.IntercomState;

public final class BikeBleManager$pollControlCharRunnable$1 implements Runnable {
    final BikeBleManager bleManager;

    public BikeBleManager$pollControlCharRunnable$1(BikeBleManager manager) {
        this.bleManager = manager;
    }

    @Override // java.lang.Runnable
    public void run() {
        BluetoothGattCharacteristic it;
        IntercomForegroundService intercomService = IntercomForegroundService.instance;
        StateFlow eventDispatcher = intercomService != null ? intercomService.readableState : null;
        IntercomState intercomState = eventDispatcher != null ? (IntercomState) eventDispatcher.getValue() : null;
        boolean intercomActive = intercomState != null && intercomState.active;
        // Only INCOMING_CALL and ACTIVE_CALL count as call activity.
        boolean callActive = this.bleManager.callState == CallState.INCOMING_CALL || this.bleManager.callState == CallState.ACTIVE_CALL;
        // Polling only runs while connected and a call or intercom session is active
        if (!BikerHelpersKt.areEqual(this.bleManager.connectionState.getValue(), "Conectado") || (!callActive && !intercomActive)) {
            return;
        }
        try {
            BikeBleManager bikeBleManager = this.bleManager;
            BluetoothGatt bluetoothGatt = bikeBleManager.gatt;
            BluetoothGattCharacteristic bluetoothGattCharacteristic = bikeBleManager.auxChar;
            // auxChar holds the control characteristic found by onServicesDiscovered. When it is
            // null, every service is searched for the control UUID and the first match is used,
            // without being stored back into auxChar.
            if (bluetoothGattCharacteristic == null && bluetoothGatt != null) {
                List<BluetoothGattService> services = bluetoothGatt.getServices();
                if (services != null) {
                    List<BluetoothGattCharacteristic> allChars = new ArrayList<>();
                    for (BluetoothGattService serviceIt : services) {
                        List<BluetoothGattCharacteristic> characteristics = serviceIt.getCharacteristics();
                        allChars.addAll(characteristics);
                    }
                    // The loop leaves it null when no characteristic matches, which skips the
                    // read.
                    Iterator<BluetoothGattCharacteristic> it2 = allChars.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            it = null;
                            break;
                        }
                        it = it2.next();
                        UUID uuid = it.getUuid();
                        // The control UUID is rebuilt for each candidate by XOR-ing its 36 stored
                        // bytes with 123.
                        byte[] bArr = ApiConstants.controlUuid;
                        byte[] bArr2 = new byte[36];
                        for (int i = 0; i < 36; i++) {
                            bArr2[i] = (byte) (bArr[i] ^ 123);
                        }
                        UUID controlUuid = UUID.fromString(new String(bArr2, Charsets.UTF_8));
                        if (BikerHelpersKt.areEqual(uuid, controlUuid)) {
                            break;
                        }
                    }
                    bluetoothGattCharacteristic = it;
                }
            }
            // Android's GATT client runs one operation at a time, so the read is skipped while a
            // characteristic or CCCD write is pending and is tried again on the next tick.
            if (bluetoothGatt != null && bluetoothGattCharacteristic != null && !this.bleManager.writeInFlight && !this.bleManager.descriptorInFlight) {
                bluetoothGatt.readCharacteristic(bluetoothGattCharacteristic);
            }
        } catch (Exception e) {
            AppLog.log("W", "BikeBleManager", "Error leyendo característica de control [0a10]: " + e.getMessage());
        }
        // The post again sits outside the try, so a read that throws does not stop polling; while
        // the conditions hold, that is 4 runs per second.
        this.bleManager.handler.postDelayed(this, 250L);
    }
}
