/*
 * Handles two kinds of click in a device picker bottom sheet. Which one depends on the constructor
 * that built the listener. Mode 0 either runs the supplied action or starts a connection to the
 * saved device. Any other mode asks for confirmation before deleting the named device. The sheet's
 * binding and BLE manager are read at click time, so both must be set on the sheet before a click
 * arrives.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.fensalin.app.R;
import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.databinding.DialogDevicePickerBinding;
import com.fensalin.app.ui.DevicePickerBottomSheet;

public final class DeviceActionClickListener implements View.OnClickListener {
    /**
     * Set to 0 by the constructor taking (sheet, action, name) and to 1 by the one taking (sheet,
     * name, action). onClick sends every nonzero value to the delete-confirmation branch.
     */
    public final int mode;
    public final DevicePickerBottomSheet dialog;
    public final String deviceName;
    public final DevicePickerAction action;

    public DeviceActionClickListener(DevicePickerBottomSheet dialog, String deviceName, DevicePickerAction action) {
        this.mode = 1;
        this.dialog = dialog;
        this.deviceName = deviceName;
        this.action = action;
    }

    public DeviceActionClickListener(DevicePickerBottomSheet devicePickerSheet, DevicePickerAction devicePickerAction, String str) {
        this.mode = 0;
        this.dialog = devicePickerSheet;
        this.action = devicePickerAction;
        this.deviceName = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        DevicePickerAction action = this.action;
        String deviceName = this.deviceName;
        DevicePickerBottomSheet dialog = this.dialog;
        switch (i) {
            case 0:
                DialogDevicePickerBinding dialogDevicePickerBinding = dialog.binding;
                // While the forget button is shown the click runs the action;
                // otherwise it tries to connect.
                if (dialogDevicePickerBinding.btnForgetBike.getVisibility() == View.VISIBLE) {
                    action.invoke();
                } else {
                    BikeBleManager bleManager = dialog.bleManager;
                    // If bleManager was never assigned this throws, so the throw null after it is
                    // never reached.
                    if (bleManager == null) {
                        BikerHelpersKt.throwUninitializedPropertyAccessException("bleManager");
                        throw null;
                    }
                    // The manager's state is compared with the literal text Conectado. A
                    // connection attempt and the connecting toast happen only when the state is
                    // anything else, so clicking while already connected does nothing.
                    if (!BikerHelpersKt.objectsEqual(bleManager.publicConnectionState.getValue(), "Conectado")) {
                        BikeBleManager bleManager2 = dialog.bleManager;
                        if (bleManager2 == null) {
                            BikerHelpersKt.throwUninitializedPropertyAccessException("bleManager");
                            throw null;
                        }
                        bleManager2.connectSavedDevice();
                        // The toast text is built from a format resource with the device name
                        // filled in.
                        Toast.makeText(dialog.requireContext(), dialog.getString(R.string.toast_connecting_to_format, deviceName), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                // DismissHandler wraps the action this listener was given. The dialog puts the
                // device name in its question, uses Eliminar and Cancelar as its buttons, and
                // shows the trash icon.
                DismissHandler onConfirm = new DismissHandler(action, 1);
                Context ctx = dialog.requireContext();
                DialogUtilsKt.showConfirmationDialog(ctx, null, "¿Estás seguro que deseás borrar " + deviceName + "?", null, "Eliminar", "Cancelar", R.drawable.ic_trash, null, true, onConfirm, new DevicePickerAction(dialog, 2), 280);
                break;
        }
    }
}
