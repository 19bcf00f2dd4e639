package unnamed

/** The Wi-Fi Direct link is gone: reset, disconnected, or the group lost its client. */
object WifiP2pEvent : SessionState()
