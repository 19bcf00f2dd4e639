/*
 * Accepts one incoming audio connection as the host. It closes any earlier server socket, binds a
 * new one to port 9877 with up to five attempts, then blocks in accept for a single client. The
 * accepted socket is stored on the owner AudioEngine and run through performHandshake in the host
 * role. It goes to startStreams only if the handshake is accepted and the scope is still active.
 * Failures set owner.events to an ErrorResult2, but only while the scope is active, so
 * cancellation ends without an error event.
 */
package unnamed

import java.net.InetSocketAddress
import java.net.ServerSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class AudioSocketAcceptor(
    private val owner: AudioEngine
) {
    // ── Iniciar como SERVIDOR ────────────────────────────────────────────

    // Escuchar en el puerto y manejar la conexión entrante
    suspend fun run(scope: CoroutineScope) {
        try {
            // Closing the earlier server socket frees the port before rebinding; close errors are
            // ignored.
            owner.serverSocket?.close()
        } catch (e: Exception) {
        }

        try {
            owner.serverSocket = null

            var bound = false
            var bindRetry = 0
            // The loop ends on a successful bind, on cancellation, or after the fifth attempt;
            // three failures followed by a success cost about 1.2 s of delays.
            while (scope.isActive && !bound && bindRetry < 5) {
                bindRetry++
                var ss: ServerSocket? = null
                try {
                    ss = ServerSocket()
                    // reuseAddress has to be set before bind, so the port can be rebound while an
                    // earlier connection is still in TIME_WAIT.
                    ss.reuseAddress = true
                    ss.bind(InetSocketAddress(9877))
                    owner.serverSocket = ss
                    bound = true
                } catch (e: Exception) {
                    try {
                        // A socket that failed to bind is closed so it does not leak before the
                        // next attempt.
                        ss?.close()
                    } catch (ce: Exception) {
                    }
                    e.message
                    delay(400L)
                }
            }

            if (!bound) {
                if (scope.isActive) owner.events.value = ErrorResult2("Error de conexión: puerto de audio ocupado. Reintentá.")
                return
            }

            val server = owner.serverSocket ?: return
            // accept blocks until a client connects; only that one client is served here.
            val socket = server.accept()

            socket.apply {
                tcpNoDelay = true
                sendBufferSize = 4096
                receiveBufferSize = 4096
            }
            owner.socket = socket
            val remoteAddr = socket.remoteSocketAddress.toString()

            // The host flag sets this side's role in the handshake.
            val accepted = owner.performHandshake(socket = socket, isHost = true)
            if (accepted && scope.isActive) {
                owner.startStreams(socket)
            } else {
                if (scope.isActive) {
                    try {
                        socket.close()
                    } catch (e: Exception) {
                    }
                    owner.events.value = ErrorResult2("Vinculación cancelada o rechazada")
                }
            }
        } catch (e: Exception) {
            if (scope.isActive) {
                e.message
                owner.events.value = ErrorResult2("Error de conexión: ${e.message}")
            }
        }
    }
}
