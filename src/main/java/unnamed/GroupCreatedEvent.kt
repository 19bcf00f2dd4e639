package unnamed

/** The pilot's group exists and waits for the passenger. */
object GroupCreatedEvent : SessionState()
