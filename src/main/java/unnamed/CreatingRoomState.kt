package unnamed

/** The pilot's group is being created. */
object CreatingRoomState : SessionState()
