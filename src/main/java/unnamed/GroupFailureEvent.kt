package unnamed

/** Creating the group failed: the WifiP2pManager reason code and the text shown for it. */
data class GroupFailureEvent(
    @JvmField val reason: Int,
    @JvmField val message: String,
) : SessionState()
