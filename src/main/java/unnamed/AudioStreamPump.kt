/*
 * Streams microphone audio from the owner's AudioRecord to the socket in 640-byte chunks until the
 * coroutine is cancelled, the owner stops running or the socket closes. Each positive read is
 * written and flushed. While muted or playing, the same number of zero bytes is sent instead, so
 * the byte rate stays the same. Negative reads pause and may restart recording, and zero reads
 * back off briefly. Once a recorder exists, it is stopped and released on exit.
 */
package unnamed

import android.media.AudioRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.net.Socket

// Envía el audio del micrófono por el socket mientras la sesión siga activa
class AudioStreamPump(private val owner: AudioEngine, private val socket: Socket, private val scope: CoroutineScope) {
    suspend fun run() {
        // With no recorder the method returns without touching the socket.
        val recorder = owner.audioRecord ?: return
        try {
            val outputStream = socket.getOutputStream()
            recorder.startRecording()
            val buffer = ByteArray(640)
            // Same size as buffer, so any read count is a valid slice of it.
            val silenceBuffer = ByteArray(640)
            
            while (scope.coroutineContext.isActive && owner.running && !socket.isClosed) {
                val read = recorder.read(buffer, 0, buffer.size)
                if (read > 0) {
                    // Con cualquiera de los dos indicadores activo se envían ceros en lugar del audio del micrófono
                    if (!owner.muted && !owner.playing) {
                        outputStream.write(buffer, 0, read)
                    } else {
                        outputStream.write(silenceBuffer, 0, read)
                    }
                    outputStream.flush()
                } else if (read < 0) {
                    // Other negative codes only pause and retry.
                    delay(60)
                    // Tras ciertos errores de lectura se reinicia la grabación
                    if (read == AudioRecord.ERROR_DEAD_OBJECT || read == AudioRecord.ERROR_INVALID_OPERATION) {
                        try {
                            if (recorder.recordingState == AudioRecord.RECORDSTATE_RECORDING) recorder.stop()
                            recorder.startRecording()
                        } catch (restartError: Exception) {
                            restartError.message
                        }
                    }
                } else {
                    // A zero-byte read pauses briefly instead of spinning.
                    delay(10)
                }
            }
        } catch (error: Exception) {
            // An error raised after cancellation is ignored. Otherwise a still-running owner is
            // told to stop everything on the main dispatcher.
            if (scope.coroutineContext.isActive) {
                error.message
                if (owner.running) owner.scope.launch(Dispatchers.Main) { owner.stopAll() }
            }
        } finally {
            try { recorder.stop(); recorder.release() } catch (_: Exception) {}
        }    
    }
}
