package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The end of an intercom session, run on the engine's IO scope once the service has stopped the
 * engine and closed its listening socket: the peer gets the disconnect marker (and this side's
 * output is half-closed), the engine stops, then [onStopped] tears the service down on the main
 * thread.
 */
class IntercomShutdownTask(
    private val engine: AudioEngine,
    private val onStopped: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val socket = engine.socket
            if (socket != null && !socket.isClosed && socket.isConnected) {
                val output = socket.getOutputStream()
                output.write(engine.disconnectMarker)
                output.flush()
                socket.shutdownOutput()
            }
        } catch (e: Exception) {
            // A peer that is already gone needs no marker.
            e.message
        }
        engine.stopAll()
        withContext(Dispatchers.Main) { onStopped() }
    }
}
