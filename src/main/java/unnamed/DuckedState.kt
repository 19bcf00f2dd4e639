package unnamed

/** The link is up and its audio is lowered while a navigation prompt plays. */
object DuckedState : CallState2()
