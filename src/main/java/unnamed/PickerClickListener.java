package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fensalin.app.ui.DevicePickerBottomSheet;

/**
 * The device picker's buttons. kind 0 (unpair) shows the forget button, as its long press does;
 * 1 closes the sheet; 2 explains which devices the picker lists; any other value scans again.
 */
public final class PickerClickListener implements View.OnClickListener {
    public final DevicePickerBottomSheet sheet;
    public final int kind;

    public PickerClickListener(DevicePickerBottomSheet sheet, int kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        DevicePickerBottomSheet sheet = this.sheet;
        switch (this.kind) {
            case 0:
                new DevicePickerAction(sheet, 0).invoke();
                break;
            case 1:
                sheet.dismiss();
                break;
            case 2:
                new AlertDialog.Builder(sheet.requireContext())
                        .setTitle("Dispositivos compatibles")
                        .setMessage("Se listan los tableros Bluetooth de moto y los auriculares o intercomunicadores de casco (BT30). Si tu moto no aparece, verificá que el Bluetooth del tablero esté activo y buscá de nuevo.")
                        .setPositiveButton("Entendido", null)
                        .show();
                break;
            default:
                sheet.startScan();
                break;
        }
    }
}
