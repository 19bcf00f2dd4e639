package unnamed

import com.fensalin.app.intercom.IntercomForegroundService
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Mirrors one of the intercom's flows into the service, for IntercomStateWatcher: variant 0 takes
 * the audio engine's states, 1 whether a Bluetooth headset carries the audio, 2 the service state
 * itself (each change refreshes the notification) and 3 the Wi-Fi Direct stage.
 */
internal class StateCollector(
    private val service: IntercomForegroundService,
    private val variant: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val state = service.stateFlow
        when (variant) {
            0 -> {
                val audioState = value as CallState2
                state.value = when (audioState) {
                    // A link that comes up counts for the 30 s check and ends a reconnect.
                    is ConnectedState -> {
                        service.linked = true
                        state.value.copy(audioState = audioState, reconnecting = false)
                    }
                    is PairingPending -> state.value.copy(audioState = audioState, peerName = audioState.peerName)
                    else -> state.value.copy(audioState = audioState)
                }
            }
            1 -> state.value = state.value.copy(btConnected = value as Boolean)
            2 -> service.updateNotification()
            else -> {
                val sessionState = value as SessionState
                state.value = state.value.copy(sessionState = sessionState)
                // Once the passenger has joined the group, it connects to the pilot's audio at the
                // group owner's address.
                if (sessionState is ConnectedInfo && !sessionState.isOwner) {
                    val engine = service.audioEngine
                    engine.connectJob?.cancel()
                    engine.connectJob = engine.scope.launch {
                        with(PilotSocketConnector(sessionState.groupOwnerAddress, engine)) { run() }
                    }
                }
            }
        }
    }
}
