package unnamed

/**
 * What the intercom service publishes to its screen, tiles and watch: the role, the Wi-Fi Direct
 * stage, the audio link's state, mute, whether a Bluetooth headset carries the audio, the peer's
 * name, whether a session runs and whether it is reconnecting. Java reads the fields directly.
 */
data class IntercomState(
    @JvmField val role: GroupRole? = null,
    @JvmField val sessionState: SessionState = ControllerState.IDLE,
    @JvmField val audioState: CallState2 = StoppedEvent,
    @JvmField val muted: Boolean = false,
    @JvmField val btConnected: Boolean = false,
    @JvmField val peerName: String? = null,
    @JvmField val active: Boolean = false,
    @JvmField val reconnecting: Boolean = false,
)
