/*
 * Watches Bluetooth bond-state broadcasts for the device the picker sheet is pairing with. Events
 * for any address other than the sheet's selectedAddress are ignored. When bonding succeeds, it
 * resets the pairing state in the sheet and its adapter, finds or builds a DiscoveredBike for the
 * device, dismisses the sheet and passes the bike to pickerCallback. When bonding falls back from
 * "bonding" to "not bonded", it resets the same state and shows a failure hint in the subtitle.
 * Both outcomes unregister the receiver, so it handles at most one result per registration.
 */
package com.fensalin.app.ui;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import com.fensalin.app.R;
import com.fensalin.app.ble.DiscoveredBike;
import com.fensalin.app.databinding.DialogDevicePickerBinding;

import java.util.Iterator;
import java.util.Objects;

import kotlin.text.StringsKt;

import unnamed.ActionCallback;
import unnamed.BikerHelpersKt;
import unnamed.DiscoveredBikeAdapter;

public final class DevicePickerBottomSheet$registerBondReceiver$1 extends BroadcastReceiver {
    /**
     * Shared with the sheet: this receiver reads and clears selectedAddress and reaches the
     * adapter, binding and callback through it.
     */
    public final DevicePickerBottomSheet sheet;

    public DevicePickerBottomSheet$registerBondReceiver$1(DevicePickerBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Object match = null;
        // A null intent gives a null action, which fails the comparison, so the rest never runs.
        if (BikerHelpersKt.objectsEqual(intent != null ? intent.getAction() : null, "android.bluetooth.device.action.BOND_STATE_CHANGED")) {
            BluetoothDevice device;
            // From API 33 the device extra is read with its type. Older versions use the untyped
            // getParcelableExtra.
            if (Build.VERSION.SDK_INT >= 33) {
                device = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE", BluetoothDevice.class);
            } else {
                device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            }
            if (device != null) {
                // Missing extras default to 10. A missing bond state counts as "not bonded", and a
                // missing previous state can never be 11, so no failure message is shown.
                int bondState = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", 10);
                int previousBondState = intent.getIntExtra("android.bluetooth.device.extra.PREVIOUS_BOND_STATE", 10);
                // The address match ignores case. A null selectedAddress never matches, so events
                // arriving after a reset are dropped.
                if (StringsKt.equals(device.getAddress(), this.sheet.selectedAddress, true)) {
                    DevicePickerBottomSheet devicePickerSheet;
                    DiscoveredBikeAdapter bikeAdapter;
                    // 10 = not bonded, 11 = bonding, 12 = bonded
                    if (bondState != 10) {
                        if (bondState == 12) {
                            devicePickerSheet = this.sheet;
                            devicePickerSheet.selectedAddress = null;
                            // Unregistering before dismiss and the callback stops further bond
                            // events from reaching a closing sheet.
                            devicePickerSheet.unregisterBondReceiver();
                            bikeAdapter = devicePickerSheet.getViewModel();
                            // Clearing connectingAddress and refreshing the list removes the
                            // in-progress mark from the row.
                            bikeAdapter.connectingAddress = null;
                            bikeAdapter.notifyDataSetChanged();
                            String name = device.getName();
                            if (name == null) {
                                name = "Auricular";
                            }
                            Iterable bikes = devicePickerSheet.getViewModel().getCurrentList();
                            Iterator it = bikes.iterator();
                            while (it.hasNext()) {
                                Object next = it.next();
                                // The lookup compares addresses exactly, unlike the
                                // case-insensitive check above. With no match, the fallback below
                                // is used.
                                if (BikerHelpersKt.objectsEqual(((DiscoveredBike) next).getAddress(), device.getAddress())) {
                                    match = next;
                                    break;
                                }
                            }
                            DiscoveredBike discoveredBike = (DiscoveredBike) match;
                            if (discoveredBike == null) {
                                // The fallback bike uses the device name or "Auricular" and a
                                // fixed signal value of -50, with the Bluetooth icon.
                                discoveredBike = new DiscoveredBike(device, name, Objects.requireNonNull(device.getAddress()), -50, true, false, true, false, "", R.drawable.ic_bluetooth);
                            }
                            // The sheet is dismissed before the callback runs. A null
                            // pickerCallback means the bonded bike is not passed on.
                            devicePickerSheet.dismiss();
                            ActionCallback onBikeSelected = devicePickerSheet.pickerCallback;
                            if (onBikeSelected != null) {
                                onBikeSelected.invoke(discoveredBike);
                            }
                        }
                    } else if (previousBondState == 11) {
                        devicePickerSheet = this.sheet;
                        devicePickerSheet.selectedAddress = null;
                        devicePickerSheet.unregisterBondReceiver();
                        bikeAdapter = devicePickerSheet.getViewModel();
                        bikeAdapter.connectingAddress = null;
                        bikeAdapter.notifyDataSetChanged();
                        // The binding and its subtitle may be gone once the sheet's view is
                        // destroyed, so each is checked before setting the text.
                        DialogDevicePickerBinding dialogDevicePickerBinding = devicePickerSheet.binding;
                        if (dialogDevicePickerBinding != null) {
                            TextView subtitle = dialogDevicePickerBinding.tvDevicePickerSubtitle;
                            if (subtitle != null) {
                                subtitle.setText("No se pudo vincular. Verificá que el auricular esté en modo emparejamiento.");
                            }
                        }
                    }
                }
            }
        }
    }
}
