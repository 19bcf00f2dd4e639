package unnamed

/** Audio flows both ways. */
object ConnectedState : CallState2()
