package unnamed

/** The passenger is discovering peers, looking for the pilot's group. */
object SearchingPilotState : SessionState()
