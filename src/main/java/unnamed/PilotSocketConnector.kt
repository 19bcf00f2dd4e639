/*
 * Connects to port 9877 at the given address as the non-host side. It tries up to 12 times, with a
 * 2-second connect timeout and a 1.2-second pause after each failed attempt. Once connected, it
 * stores the socket in the service and runs the handshake. Then either the streams start, or the
 * socket is closed and an error event is emitted; no further attempt is made.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.net.InetSocketAddress
import java.net.Socket

class PilotSocketConnector(
    private val ip: String,
    private val service: AudioEngine
) {
    suspend fun CoroutineScope.run() {
        var connected = false

        // Hasta 12 intentos; tras conectar, cualquier error termina sin reintentar.
        for (i in 1..12) {
            // Cancelling the scope stops any further attempts.
            if (!isActive || connected) break
            try {
                val s = Socket()
                s.tcpNoDelay      = true
                s.sendBufferSize  = 4096
                s.receiveBufferSize = 4096
                val destino = InetSocketAddress(ip, 9877)
                s.connect(destino, 2000)
                service.socket = s
                // This is set before the handshake, so if the handshake throws, the socket is
                // closed, an error is emitted and the loop stops without retrying.
                connected = true

                val ok = service.performHandshake(s, isHost = false)
                if (ok && isActive) {
                    service.startStreams(s)
                } else if (isActive) {
                    try { s.close() } catch (_: Exception) {}
                    service.events.tryEmit(ErrorResult2("Vinculación cancelada o rechazada"))
                }
                // Returns after every handshake outcome; if the scope was cancelled, no event is
                // emitted.
                return
            } catch (e: Exception) {
                e.message
                if (connected) {
                    try { service.socket?.close() } catch (_: Exception) {}
                    if (isActive) service.events.tryEmit(ErrorResult2("Vinculación cancelada o rechazada"))
                    return
                }
                // Also runs after the twelfth failure, before the final error.
                delay(1200)
            }
        }

        if (!connected && isActive) {
            service.events.tryEmit(ErrorResult2(
                "No se pudo conectar al audio del Piloto. " +
                        "Asegurate de que el Piloto haya iniciado primero."
            ))
        }
    }
}
