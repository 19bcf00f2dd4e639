/*
 * Bundles several actions of the device picker sheet into one Function0, chosen by the int given
 * at construction. Branch 0 and the default branch (any value but 0, 1 or 2) each show one of the
 * two bike buttons and hide the other. Branch 1 builds the adapter for discovered bikes. Branch 2
 * forgets the saved bike across the BLE manager, stored preferences, widgets and the sheet's UI,
 * then scans again.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.fensalin.app.R;
import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.databinding.DialogDevicePickerBinding;
import com.fensalin.app.model.UserProfileHelper;
import com.fensalin.app.ui.DevicePickerBottomSheet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DevicePickerAction implements Function0 {
    public final int branch;
    public final DevicePickerBottomSheet sheet;

    public DevicePickerAction(DevicePickerBottomSheet devicePickerSheet, int i) {
        this.branch = i;
        this.sheet = devicePickerSheet;
    }

    @Override
    public final Object invoke() {
        int i = this.branch;
        Unit unit = Unit.INSTANCE;
        final DevicePickerBottomSheet devicePickerSheet = this.sheet;
        switch (i) {
            case 0:
                DialogDevicePickerBinding dialogDevicePickerBinding = devicePickerSheet.binding;
                // The shown button fades in from alpha 0
                // over 200 ms.
                dialogDevicePickerBinding.btnUnpairCurrentBike.setVisibility(View.GONE);
                DialogDevicePickerBinding dialogDevicePickerBinding2 = devicePickerSheet.binding;
                dialogDevicePickerBinding2.btnForgetBike.setVisibility(View.VISIBLE);
                DialogDevicePickerBinding dialogDevicePickerBinding3 = devicePickerSheet.binding;
                dialogDevicePickerBinding3.btnForgetBike.setAlpha(0.0f);
                DialogDevicePickerBinding dialogDevicePickerBinding4 = devicePickerSheet.binding;
                dialogDevicePickerBinding4.btnForgetBike.animate().alpha(1.0f).setDuration(200L).start();
                return unit;
            case 1:
                boolean z = devicePickerSheet.prioritizeHeadphones;
                // Unlike the other branches this returns a new adapter rather than Unit; the
                // adapter's callback is an ActionCallback on the same sheet with branch 3.
                return new DiscoveredBikeAdapter(z, new ActionCallback(devicePickerSheet, 3));
            case 2:
                BikeBleManager bikeBleManager = devicePickerSheet.bleManager;
                // A null bleManager means it was never assigned, and throwLateinitError reports it
                // by name.
                if (bikeBleManager == null) {
                    BikerHelpersKt.throwLateinitError("bleManager");
                    throw null;
                }
                // The saved bike is cleared from both the prefs and the
                // savedMacFlow/savedNameFlow, so code reading either source finds no saved bike.
                BikeBleManager.fullDisconnect(bikeBleManager);
                bikeBleManager.prefs.edit().remove("saved_moto_mac").remove("saved_moto_name").apply();
                bikeBleManager.savedMacFlow.setValue(null);
                bikeBleManager.savedNameFlow.setValue(null);
                // Widgets refresh only after both stores are cleared, so they redraw without the
                // forgotten bike.
                BikerHelpersKt.updateAllWidgets(bikeBleManager.context);
                Context requireContext2 = devicePickerSheet.requireContext();
                // Mode 0 is Context.MODE_PRIVATE; all four model and color keys go in a single
                // apply().
                requireContext2.getSharedPreferences("biker_moto_display_prefs", 0).edit().remove("user_selected_model").remove("user_selected_color").remove("user_confirmed_color_selection").remove("color_picker_dismissed_timestamp").apply();
                UserProfileHelper.INSTANCE.updateProfile(requireContext2, "", "");
                DialogDevicePickerBinding dialogDevicePickerBinding5 = devicePickerSheet.binding;
                dialogDevicePickerBinding5.cardCurrentBike.setVisibility(View.GONE);
                // Scanning restarts so a new bike can be picked
                // right away.
                Toast.makeText(devicePickerSheet.requireContext(), devicePickerSheet.getString(R.string.toast_bike_forgotten), Toast.LENGTH_SHORT).show();
                devicePickerSheet.startScan();
                return unit;
            default:
                DialogDevicePickerBinding dialogDevicePickerBinding6 = devicePickerSheet.binding;
                // Mirror of branch 0 with the two buttons swapped: forget is hidden and unpair is
                // shown and faded in.
                dialogDevicePickerBinding6.btnForgetBike.setVisibility(View.GONE);
                DialogDevicePickerBinding dialogDevicePickerBinding7 = devicePickerSheet.binding;
                dialogDevicePickerBinding7.btnUnpairCurrentBike.setVisibility(View.VISIBLE);
                DialogDevicePickerBinding dialogDevicePickerBinding8 = devicePickerSheet.binding;
                dialogDevicePickerBinding8.btnUnpairCurrentBike.setAlpha(0.0f);
                DialogDevicePickerBinding dialogDevicePickerBinding9 = devicePickerSheet.binding;
                dialogDevicePickerBinding9.btnUnpairCurrentBike.animate().alpha(1.0f).setDuration(200L).start();
                return unit;
        }
    }
}
