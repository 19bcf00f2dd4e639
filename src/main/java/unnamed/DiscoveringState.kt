package unnamed

/** The pilot is discovering peers so the passenger can find the group. */
object DiscoveringState : SessionState()
