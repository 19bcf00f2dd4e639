package unnamed

/**
 * The controller's own stages before any group work: IDLE until a role is started, STARTING while
 * the channel and the receiver are set up.
 */
class ControllerState private constructor() : SessionState() {
    companion object {
        @JvmField
        val IDLE = ControllerState()

        @JvmField
        val STARTING = ControllerState()
    }
}
