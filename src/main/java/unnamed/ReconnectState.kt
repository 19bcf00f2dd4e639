package unnamed

/** The link dropped and the session is being set up again. */
object ReconnectState : CallState2()
