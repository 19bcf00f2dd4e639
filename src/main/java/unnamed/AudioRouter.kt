package unnamed

import android.content.Context
import android.content.IntentFilter
import android.media.AudioDeviceInfo
import android.media.AudioManager
import androidx.core.content.ContextCompat
import com.fensalin.app.intercom.`ScoAudioRouter$scoReceiver$1`
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Routes the intercom's audio to a Bluetooth headset over SCO while a session runs, and to the
 * speaker when no headset link is up. Its receiver mirrors the SCO state into eventChannel: a
 * connect resets scoState and cancels the retry job, a disconnect calls release.
 */
class AudioRouter(context: Context) {
    private val appContext = context.applicationContext
    val audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private val scoReceiver = `ScoAudioRouter$scoReceiver$1`(this)
    private var receiverRegistered = false

    /** True while SCO audio is connected. */
    @JvmField
    val eventChannel = MutableStateFlow(false)
    val stateFlow: StateFlow<Boolean> = eventChannel.asStateFlow()

    /** SCO requests made since the last connect. */
    @JvmField
    var scoState = 0

    /** Repeats the SCO request until the headset connects. */
    @JvmField
    var job: Job? = null

    fun start() {
        if (!receiverRegistered) {
            ContextCompat.registerReceiver(
                appContext,
                scoReceiver,
                IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED),
                ContextCompat.RECEIVER_NOT_EXPORTED,
            )
            receiverRegistered = true
        }
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        audioManager.isSpeakerphoneOn = false
        job?.cancel()
        scoState = 0
        // Up to three requests, 3 s apart; a headset that never answers leaves the audio on the
        // speaker.
        job = scope.launch {
            while (scoState < 3) {
                scoState++
                try {
                    audioManager.startBluetoothSco()
                } catch (e: Exception) {
                    e.message
                }
                delay(3_000L)
            }
            if (!eventChannel.value) release()
        }
    }

    /** Drops the SCO link and plays through the speaker. */
    fun release() {
        try {
            audioManager.stopBluetoothSco()
        } catch (e: Exception) {
            e.message
        }
        audioManager.isSpeakerphoneOn = true
    }

    fun stop() {
        job?.cancel()
        job = null
        if (receiverRegistered) {
            try {
                appContext.unregisterReceiver(scoReceiver)
            } catch (e: Exception) {
                e.message
            }
            receiverRegistered = false
        }
        release()
        audioManager.isSpeakerphoneOn = false
        audioManager.mode = AudioManager.MODE_NORMAL
        eventChannel.value = false
    }

    companion object {
        /** The Bluetooth SCO headset among devices, or null when there is none. */
        fun pickCommunicationDevice(devices: List<AudioDeviceInfo>): AudioDeviceInfo? =
            devices.firstOrNull { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO }
    }
}
