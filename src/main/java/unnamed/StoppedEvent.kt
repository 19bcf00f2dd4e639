package unnamed

/** No audio link: the engine is stopped. */
object StoppedEvent : CallState2()
