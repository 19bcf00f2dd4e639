package unnamed

/** A new peer asks to pair: the PIN both screens show ("123 456") and who the peer is. */
data class PairingPending(
    @JvmField val pin: String,
    @JvmField val peerName: String,
    @JvmField val peerId: String,
) : CallState2()
