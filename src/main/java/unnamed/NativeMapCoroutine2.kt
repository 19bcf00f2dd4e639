package unnamed

import android.media.AudioManager
import android.os.Build
import android.view.View
import com.fensalin.app.ui.NativeMapActivity
import kotlinx.coroutines.delay

// Oculta la tarjeta de feedback del POI tras la espera indicada.
class NativeMapCoroutine2(
    private val activity: NativeMapActivity,
    private val delayMs: Long
) {
    suspend fun run() {
        delay(delayMs)
        // The card is set to GONE only after the 280 ms fade ends, so it keeps its place in the
        // layout while fading.
        activity.binding.cardPoiFeedback.animate().alpha(0f).setDuration(280)
            .withEndAction { activity.binding.cardPoiFeedback.visibility = View.GONE }.start()
    }
}

/**
 * Tras la espera indicada dirige el audio de comunicación al dispositivo disponible
 * (Android 12+) o inicia SCO en versiones anteriores. Los errores se ignoran.
 */
class BtnActivarIntercomCoroutine(
    private val controller: AudioRouter,
    private val delayMs: Long
) {
    suspend fun run() {
        val audioManager: AudioManager = controller.audioManager
        delay(delayMs)
        try {
            // Routing by communication device exists from API 31; older versions fall back to
            // Bluetooth SCO.
            if (Build.VERSION.SDK_INT >= 31) {
                val devices = audioManager.availableCommunicationDevices
                val info = AudioRouter.pickCommunicationDevice(devices)
                // With no suitable device nothing is routed and eventChannel is not set.
                if (info != null) {
                    audioManager.setCommunicationDevice(info)
                    controller.eventChannel.tryEmit(true)
                }
            } else {
                audioManager.startBluetoothSco()
            }
        } catch (e: Exception) {
            e.message
        }
    }
}
