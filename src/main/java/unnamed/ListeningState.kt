package unnamed

/** The pilot's engine waits for the passenger's audio connection. */
object ListeningState : CallState2()
