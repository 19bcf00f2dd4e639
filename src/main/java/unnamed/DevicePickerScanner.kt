/*
 * Runs one of three picker jobs. taskType 0 forwards the BLE manager's last payload, and 1
 * forwards its connection state, each to a DevicePickerEmitter tagged with that number. Any other
 * value ends a scan after five seconds by restoring the rescan controls and refreshing the list.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.fensalin.app.ui.DevicePickerBottomSheet
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun devicePickerScanner(taskType: Int, picker: DevicePickerBottomSheet) {
    when (taskType) {
        0 -> {
            picker.bleManager.lastPayloadView.collect(DevicePickerEmitter(picker, 0))
        }
        1 -> {
            picker.bleManager.publicConnectionState.collect(DevicePickerEmitter(picker, 1))
        }
        else -> {
            delay(5000)
            // If the sheet's binding is gone by then, nothing is touched.
            picker.binding?.let { bindingRef ->
                picker.scanning = false
                // Re-enables rescan and swaps the spinner back to the icon, reversing the scanning
                // look.
                bindingRef.btnRescan.isEnabled = true
                bindingRef.btnRescan.alpha = 1f
                bindingRef.ivRescanIcon.visibility = android.view.View.VISIBLE
                bindingRef.progressRescan.visibility = android.view.View.GONE
                val devs = picker.viewModel.devices
                // The list is redrawn from the view model's current devices.
                picker.updateListState(devs)
            }
        }
    }
}

/**
 * Starts devicePickerScanner(taskType) in the picker's view lifecycle scope, so it ends with the
 * sheet's view. This is the form the Java sheet calls.
 */
fun launchDevicePickerScanner(picker: DevicePickerBottomSheet, taskType: Int): Job =
    picker.viewLifecycleOwner.lifecycleScope.launch { devicePickerScanner(taskType, picker) }
