/*
 * Watches a passive BLE scan for the saved bike. When an advertised address matches savedMacFlow,
 * ignoring case, it stops the scan, starts BikerBleService in the foreground and connects to the
 * device. A scan failure is logged and stops the scan, with no retry here.
 */
package com.fensalin.app.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;

import com.fensalin.app.service.BikerBleService;

import unnamed.AppLog;
import com.fensalin.app.ble.BikeBleManager;

public final class BikeBleManager$passiveScanCallback$1 extends ScanCallback {
    final BikeBleManager bleManager;

    public BikeBleManager$passiveScanCallback$1(BikeBleManager manager) {
        this.bleManager = manager;
    }

    @Override // android.bluetooth.le.ScanCallback
    public void onScanResult(int callbackType, ScanResult result) {
        if (result == null) {
            return;
        }
        BluetoothDevice device = result.getDevice();
        if (device == null) {
            return;
        }
        String savedMac = (String) this.bleManager.savedMacFlow.getValue();
        // Devices other than the saved one are ignored, as is every result while no MAC is saved.
        if (savedMac != null && savedMac.equalsIgnoreCase(device.getAddress())) {
            AppLog.log("I", "BikeBleManager", "Moto detectada en escaneo pasivo de inicio (" + device.getAddress() + "). Conectando...");
            this.bleManager.stopPassiveScan();
            // A failure to start the service is only logged, so connect still runs afterwards.
            try {
                Intent intent = new Intent(this.bleManager.context, (Class<?>) BikerBleService.class);
                this.bleManager.context.startForegroundService(intent);
            } catch (Exception e) {
                AppLog.log("W", "BikeBleManager", "Error iniciando BikerBleService desde passive scan: " + e.getMessage());
            }
            this.bleManager.connect(device);
        }
    }

    @Override // android.bluetooth.le.ScanCallback
    public void onScanFailed(int errorCode) {
        AppLog.log("W", "BikeBleManager", "Escaneo pasivo falló con código " + errorCode);
        this.bleManager.stopPassiveScan();
    }
}
