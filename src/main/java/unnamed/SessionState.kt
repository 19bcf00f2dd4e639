package unnamed

/**
 * The Wi-Fi Direct stage of an intercom session, as WifiGroupController publishes it: idle or
 * starting (ControllerState), creating the group, group created, discovering, searching for the
 * pilot, connecting (DefaultSingleton), connected (ConnectedInfo), disconnected (WifiP2pEvent) or an
 * error (ErrorResult, GroupFailureEvent).
 */
abstract class SessionState
