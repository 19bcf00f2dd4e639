package unnamed

/** The audio link is being set up. */
object LinkingState : CallState2()
