/*
 * Runs a two-way voice link over a TCP socket, carrying 16 kHz mono 16-bit PCM in 640-byte frames
 * once a handshake has either recognized a stored peer or had the user confirm a six-digit PIN.
 * startListening hands connection setup to AudioSocketAcceptor, and startStreams then opens the
 * recorder and player and launches streamPump for incoming audio and AudioStreamPump for outgoing
 * audio on one shared IO scope. Progress is published through the events flow, and the volatile
 * flags are read by the pump coroutines on other threads. stopAll cancels the jobs and releases
 * every effect, audio object and socket; tones queued by generateTone are mixed into received
 * frames by mixTone under lock.
 */
package unnamed

import android.bluetooth.BluetoothAdapter
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaRecorder
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.AudioEffect
import android.media.audiofx.AutomaticGainControl
import android.media.audiofx.NoiseSuppressor
import android.os.Build
import com.fensalin.app.intercom.IntercomForegroundService
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.UUID
import kotlin.math.PI
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.random.Random

class AudioEngine(service: IntercomForegroundService) {

    val deviceManager = BikerMediaFocusManager.getInstance(service)
    val devicePrefs = DevicePrefs(service)

    /**
     * Being a StateFlow, it keeps only the latest state, so a collector that is slow can miss an
     * intermediate value when states change quickly.
     */
    val events = MutableStateFlow<CallState2>(StoppedEvent)
    val eventDispatcher: StateFlow<CallState2> = events.asStateFlow()

    var connectJob: Job? = null
    var receiveJob: Job? = null
    var sendJob: Job? = null
    var trustJob: IntercomServiceTask? = null
    var confirmJob: IntercomServiceTask? = null
    var helloJob: IntercomServiceTask? = null

    /**
     * These flags are volatile because they are written by the calling thread and read inside IO
     * coroutines; clearing running ends streamPump's loop and suppresses its disconnect callbacks.
     */
    @Volatile var running = false
    @Volatile var muted = false
    @Volatile var streaming = false
    @Volatile var recording = false
    @Volatile var playing = false

    var serverSocket: ServerSocket? = null
    var socket: Socket? = null
    var audioRecord: AudioRecord? = null
    var audioTrack: AudioTrack? = null
    private val audioEffects = mutableListOf<AudioEffect>()

    /**
     * When these 15 bytes arrive at the start of a frame, they mean the peer has hung up;
     * readFrame stops reading as soon as the buffer begins with them.
     */
    val disconnectMarker = "__BIKER_DISC__\n".toByteArray()

    /**
     * SupervisorJob keeps a failure in one launched coroutine from cancelling the others, and
     * Dispatchers.IO suits the blocking socket and audio calls.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Guards toneSamples and tonePosition, which generateTone replaces from the caller's thread
     * while mixTone advances them from a pump coroutine.
     */
    val lock = Any()
    var toneSamples: ShortArray? = null
    var tonePosition = 0

    /**
     * Set by performHandshake while it waits for the PIN; completing it with true lets the
     * handshake send CONFIRM, while false or no answer within 45 s sends REJECT.
     */
    var pendingPairing: CompletableDeferred<Boolean>? = null

    /**
     * Adds the queued tone into little-endian PCM16 bytes in place and clamps the sum, so 30000
     * plus a tone sample of 11000 becomes 32767. A tone longer than one frame carries on into the
     * next call, so a 1600-sample tone spans five 320-sample frames.
     */
    fun mixTone(bytes: ByteArray, length: Int) {
        synchronized(lock) {
            val samples = toneSamples ?: return
            var sIdx = 0
            // Stopping at length - 1 keeps sIdx + 1 inside the buffer when the length is odd.
            while (sIdx < length - 1 && tonePosition < samples.size) {
                // The low byte is masked to unsigned and the high byte is left signed, so the
                // rebuilt sample sign-extends to the range -32768..32767.
                val low = bytes[sIdx].toInt() and 0xFF
                val high = bytes[sIdx + 1].toInt()
                val bSample = (high shl 8) or low
                val mixed = (bSample + samples[tonePosition])
                val finalMixed = mixed.coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt())
                bytes[sIdx] = (finalMixed and 0xFF).toByte()
                bytes[sIdx + 1] = ((finalMixed shr 8) and 0xFF).toByte()
                sIdx += 2
                tonePosition++
            }
            // Once every sample has been used, the tone is cleared so that later frames pass
            // through unchanged.
            if (tonePosition >= samples.size) {
                toneSamples = null
                tonePosition = 0
            }
        }
    }

    fun generateTone(isPtt: Boolean) {
        val samples = if (isPtt) {
            // single 750 Hz beep, 100 ms at 16 kHz
            val smpl = ShortArray(1600)
            for (i in 0 until 1600) {
                smpl[i] = (sin(i * (2 * PI) * 750.0 / 16000.0) * 11000.0).toInt().toShort()
            }
            smpl
        } else {
            // 750 Hz beep, a short silence, then a 1100 Hz beep
            val smpl = ShortArray(2400)
            for (i in 0 until 800) {
                smpl[i] = (sin(i * (2 * PI) * 750.0 / 16000.0) * 11000.0).toInt().toShort()
            }
            for (i in 0 until 1200) {
                smpl[1200 + i] = (sin(i * (2 * PI) * 1100.0 / 16000.0) * 11000.0).toInt().toShort()
            }
            smpl
        }
        // Swapping the array under lock restarts any tone that is already playing, from its first
        // sample.
        synchronized(lock) {
            toneSamples = samples
            tonePosition = 0
        }
    }

    /**
     * Returns the Bluetooth adapter name if it is set and not blank; otherwise, or if reading it
     * throws, it returns the capitalized manufacturer followed by the model.
     */
    private fun localDeviceName(): String {
        val manufacturer = Build.MANUFACTURER.replaceFirstChar { it.uppercase() }
        return try {
            val btName = BluetoothAdapter.getDefaultAdapter()?.name
            if (btName.isNullOrBlank()) "$manufacturer ${Build.MODEL}" else btName
        } catch (_: Exception) {
            "$manufacturer ${Build.MODEL}"
        }
    }

    /**
     * Both sides send a magic int, a tag, their ID and their name using writeUTF, which writes a
     * 2-byte length followed by the string's bytes. If the host knows the peer, it offers TRUSTED,
     * and the client echoes TRUSTED only if it knows the host too; otherwise the client answers
     * PAIR_REQ, the host falls through to the PIN, both users confirm, and each side stores the
     * other only after receiving CONFIRM. Any exception, including end of stream, returns false.
     */
    suspend fun performHandshake(socket: Socket, isHost: Boolean): Boolean {
        val dataIn = DataInputStream(socket.getInputStream())
        val dataOut = DataOutputStream(socket.getOutputStream())
        val prefs = devicePrefs.prefs

        // The ID is generated once and persisted: the first 12 characters of a random UUID with
        // its dashes removed, in uppercase.
        var localId = prefs.getString("local_device_id", null)
        if (localId == null) {
            val uuid = UUID.randomUUID().toString()
            localId = uuid.replace("-", "").take(12).uppercase()
            prefs.edit().putString("local_device_id", localId).apply()
        }
        val localName = localDeviceName()

        return try {
            if (isHost) {
                // "BIKE" protocol magic
                dataOut.writeInt(1112099653)
                dataOut.writeUTF("HELLO")
                dataOut.writeUTF(localId)
                dataOut.writeUTF(localName)
                dataOut.flush()

                if (dataIn.readInt() != 1112099653 || dataIn.readUTF() != "HELLO_REPLY") return false

                val peerId = dataIn.readUTF()
                val peerName = dataIn.readUTF()

                // A blank peer ID never matches a trusted entry, so such a peer always goes
                // through PIN pairing.
                if (peerId.isNotBlank() && prefs.contains("trusted_peer_" + peerId)) {
                    dataOut.writeUTF("TRUSTED")
                    dataOut.flush()
                    if (dataIn.readUTF() == "TRUSTED") return true
                }

                // The range 100000..999999 always yields six digits, so the substrings are safe;
                // 482913 is shown as "482 913".
                val pin = Random.nextInt(100_000, 1_000_000).toString()
                val pinStr = "${pin.substring(0, 3)} ${pin.substring(3, 6)}"

                dataOut.writeUTF("PAIR_REQ")
                dataOut.writeUTF(pinStr)
                dataOut.flush()

                val deferred = CompletableDeferred<Boolean>()
                // This is stored before PairingPending is emitted, so whatever reacts to the event
                // can already complete it.
                pendingPairing = deferred
                events.value = PairingPending(pinStr, peerName, peerId)

                // wait up to 45 s for the user to confirm the PIN
                val accepted = withTimeoutOrNull(45000L) { deferred.await() }
                // A timeout gives null. REJECT is sent on a best-effort basis because the peer may
                // already be gone.
                if (accepted != true) {
                    try {
                        dataOut.writeUTF("REJECT")
                        dataOut.flush()
                    } catch (_: Exception) {}
                    return false
                }

                // Each side writes CONFIRM before it reads, so neither side blocks waiting for the
                // other, and trust is saved only if the peer also confirmed.
                dataOut.writeUTF("CONFIRM")
                dataOut.flush()
                if (dataIn.readUTF() == "CONFIRM") {
                    devicePrefs.trustPeer(peerId, peerName)
                    true
                } else {
                    false
                }
            } else {
                if (dataIn.readInt() != 1112099653 || dataIn.readUTF() != "HELLO") return false
                val peerId = dataIn.readUTF()
                val peerName = dataIn.readUTF()

                dataOut.writeInt(1112099653)
                dataOut.writeUTF("HELLO_REPLY")
                dataOut.writeUTF(localId)
                dataOut.writeUTF(localName)
                dataOut.flush()

                var msgType = dataIn.readUTF()
                // The host offers TRUSTED only for peers it has stored, so this branch either
                // confirms mutual trust and refreshes the stored entry, or asks for a PIN.
                if (msgType == "TRUSTED") {
                    if (peerId.isNotBlank() && prefs.contains("trusted_peer_" + peerId)) {
                        devicePrefs.trustPeer(peerId, peerName)
                        dataOut.writeUTF("TRUSTED")
                        dataOut.flush()
                        return true
                    }
                    // peer is not known here: ask the host to fall back to PIN pairing
                    dataOut.writeUTF("PAIR_REQ")
                    dataOut.flush()
                    msgType = dataIn.readUTF()
                }
                // Any other tag, such as REJECT, ends the handshake as failed.
                if (msgType != "PAIR_REQ") return false

                val pinReceived = dataIn.readUTF()
                val deferred = CompletableDeferred<Boolean>()
                pendingPairing = deferred
                events.value = PairingPending(pinReceived, peerName, peerId)

                val accepted = withTimeoutOrNull(45000L) { deferred.await() }
                if (accepted != true) {
                    try {
                        dataOut.writeUTF("REJECT")
                        dataOut.flush()
                    } catch (_: Exception) {}
                    return false
                }

                dataOut.writeUTF("CONFIRM")
                dataOut.flush()
                if (dataIn.readUTF() == "CONFIRM") {
                    devicePrefs.trustPeer(peerId, peerName)
                    true
                } else {
                    false
                }
            }
        } catch (e: Exception) {
            e.message
            false
        }
    }

    /**
     * Fills the buffer up to 640 bytes and returns the count. It stops early if the stream ends,
     * returning the partial count or -1 if nothing was read, or if the buffer begins with
     * disconnectMarker, so a lone marker returns 15. A socket read timeout is thrown as
     * SocketTimeoutException.
     */
    @Throws(IOException::class)
    fun readFrame(stream: InputStream, buffer: ByteArray): Int {
        var totalRead = 0
        // a frame is 640 bytes: 20 ms of 16 kHz mono PCM16
        while (totalRead < 640) {
            val read = stream.read(buffer, totalRead, 640 - totalRead)
            if (read < 0) return if (totalRead > 0) totalRead else -1
            totalRead += read
            if (totalRead >= disconnectMarker.size && disconnectMarker.contentEquals(buffer.copyOfRange(0, disconnectMarker.size))) {
                break
            }
        }
        return totalRead
    }

    /**
     * Sets running and ConnectedState before any audio hardware is opened; if that hardware setup
     * throws, an error state is published and neither pump is launched.
     */
    fun startStreams(socket: Socket) {
        running = true
        events.value = ConnectedState
        try {
            // A 10 s read timeout turns a silent peer into a SocketTimeoutException, which
            // streamPump treats as a lost connection.
            socket.soTimeout = 10000
        } catch (_: Exception) {}

        val minInBuffer = AudioRecord.getMinBufferSize(
            16000,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT
        )
        // 1280 bytes is two 640-byte frames, which is 40 ms of audio.
        val inBufferSize = maxOf(minInBuffer, 1280)

        val minOutBuffer = AudioTrack.getMinBufferSize(
            16000,
            AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT
        )
        // 2560 bytes is four frames, which is 80 ms of playback.
        val outBufferSize = maxOf(minOutBuffer, 2560)

        try {
            // The VOICE_COMMUNICATION source is tried first; if it throws or does not initialize,
            // the code falls back to a plain MIC recorder.
            audioRecord = try {
                val record = AudioRecord(
                    MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                    16000,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    inBufferSize
                )
                if (record.state != AudioRecord.STATE_INITIALIZED) {
                    record.release()
                    null
                } else {
                    record
                }
            } catch (e: Exception) {
                e.message
                null
            } ?: AudioRecord(
                MediaRecorder.AudioSource.MIC,
                16000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                inBufferSize
            )

            val record = audioRecord
            if (record != null) {
                try {
                    val sessionId = record.audioSessionId
                    if (AcousticEchoCanceler.isAvailable()) {
                        // The effects are attached to the recorder's session. The list is locked
                        // because stopAll releases and clears it, possibly from another thread.
                        AcousticEchoCanceler.create(sessionId)?.let { it.setEnabled(true); synchronized(audioEffects) { audioEffects.add(it) } }
                    }
                    if (NoiseSuppressor.isAvailable()) {
                        NoiseSuppressor.create(sessionId)?.let { it.setEnabled(true); synchronized(audioEffects) { audioEffects.add(it) } }
                    }
                    if (AutomaticGainControl.isAvailable()) {
                        AutomaticGainControl.create(sessionId)?.let { it.setEnabled(true); synchronized(audioEffects) { audioEffects.add(it) } }
                    }
                } catch (e: Exception) {
                    e.message
                }
            }

            val attrs = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
            val format = AudioFormat.Builder()
                .setSampleRate(16000)
                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .build()

            audioTrack = AudioTrack(
                attrs,
                format,
                outBufferSize,
                AudioTrack.MODE_STREAM,
                AudioManager.AUDIO_SESSION_ID_GENERATE
            )
        } catch (e: Exception) {
            e.message
            events.value = ErrorResult2("Error inicializando hardware de audio: ${e.message}")
            return
        }

        // Both jobs share the one socket, one for reading it and one for writing it.
        receiveJob = scope.launch { streamPump(socket) }
        sendJob = scope.launch { AudioStreamPump(this@AudioEngine, socket, this).run() }
    }

    /**
     * Playback loop: reads 640-byte frames from the socket and plays them once two are buffered.
     * A backlog above four frames is skipped down to about two. A read timeout or the end of the
     * stream runs confirmJob (else helloJob), the peer's disconnect marker runs trustJob (else
     * helloJob), each on the main thread while the session runs. Frames are dropped while
     * [playing] is set, lowered to 20 % while [recording], and received voice ducks other audio.
     */
    private suspend fun streamPump(socket: Socket) {
        val track = audioTrack ?: return
        try {
            val input = socket.getInputStream()
            try {
                track.setVolume(1.0f)
            } catch (_: Exception) {}
            val buffer = ByteArray(640)
            var bufferedFrames = 0
            var started = false
            while (currentCoroutineContext().isActive && running && !socket.isClosed) {
                try {
                    val available = input.available()
                    // A backlog of more than four frames is skipped in whole frames. For example,
                    // with 4000 bytes available, (4000 - 1280) / 640 = 4 frames, which is 2560
                    // bytes, are skipped and 1440 bytes remain.
                    if (available > 2560) input.skip(((available - 1280) / 640 * 640).toLong())
                } catch (_: Exception) {}
                val read = try {
                    readFrame(input, buffer)
                } catch (e: SocketTimeoutException) {
                    if (running) scope.launch(Dispatchers.Main) { (confirmJob ?: helloJob)?.invoke() }
                    break
                }
                if (read > 0) {
                    // readFrame only stops at the marker, so the marker is tested here again to
                    // decide whether the peer hung up.
                    if (read >= disconnectMarker.size && disconnectMarker.contentEquals(buffer.copyOfRange(0, disconnectMarker.size))) {
                        if (running) scope.launch(Dispatchers.Main) { (trustJob ?: helloJob)?.invoke() }
                        break
                    }
                    // Frames are dropped while playing is set, so nothing is written to the track.
                    if (playing) continue
                    if (recording) {
                        var i = 0
                        // Each sample is scaled by 0.2, so 10000 becomes 2000; the result always
                        // stays within the short range.
                        while (i < read - 1) {
                            val sample = (buffer[i + 1].toInt() shl 8) or (buffer[i].toInt() and 0xFF)
                            val lowered = (sample * 0.2f).toInt().coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt())
                            buffer[i] = (lowered and 0xFF).toByte()
                            buffer[i + 1] = ((lowered shr 8) and 0xFF).toByte()
                            i += 2
                        }
                    }
                    // Voice is an RMS level above 380, taken before the tone is mixed in.
                    var samples = 0
                    var sumSquares = 0.0
                    var j = 0
                    while (j < read - 1) {
                        // Taking toShort sign-extends the sample. For example, a frame whose
                        // samples are all ±400 has an RMS of 400, which is above 380 and so counts
                        // as voice.
                        val sample = ((buffer[j + 1].toInt() shl 8) or (buffer[j].toInt() and 0xFF)).toShort().toDouble()
                        sumSquares += sample * sample
                        samples++
                        j += 2
                    }
                    if (samples > 0 && sqrt(sumSquares / samples) > 380.0) deviceManager.onIntercomVoice()
                    mixTone(buffer, read)
                    try {
                        track.write(buffer, 0, read)
                        if (!started) {
                            // Playback starts only once two frames, 40 ms, have been written;
                            // after that, the track is restarted if it has left the playing state.
                            if (++bufferedFrames >= 2) {
                                track.play()
                                started = true
                            }
                        } else if (track.playState != AudioTrack.PLAYSTATE_PLAYING) {
                            track.play()
                        }
                    } catch (e: Exception) {
                        e.message
                    }
                } else if (read == -1) {
                    if (running) scope.launch(Dispatchers.Main) { (confirmJob ?: helloJob)?.invoke() }
                    break
                }
            }
        } catch (e: Exception) {
            e.message
            // An unexpected error fires the same callback as a timeout, unless the coroutine was
            // cancelled or the session was stopped.
            if (currentCoroutineContext().isActive && running) scope.launch(Dispatchers.Main) { (confirmJob ?: helloJob)?.invoke() }
        } finally {
            // This always runs, even after cancellation; the catch absorbs the error when stopAll
            // has already released the track.
            deviceManager.releaseDuck()
            try {
                track.stop()
                track.release()
            } catch (_: Exception) {}
        }
    }

    /**
     * Does nothing while a bound server socket and an active connect job exist; otherwise, it
     * tears everything down with stopAll before it starts accepting again.
     */
    fun startListening() {
        val server = serverSocket
        if (server != null && server.isBound && !server.isClosed) {
            val job = connectJob
            if (job != null && job.isActive) return
        }
        stopAll()
        events.value = ListeningState
        connectJob = scope.launch { AudioSocketAcceptor(this@AudioEngine).run(this) }
    }

    /**
     * running is cleared first so that pump loops exit without firing disconnect callbacks.
     * Effects are released before their recorder, the recorder and track are stopped only if they
     * are active, and shutdownOutput sends the end of the stream before the socket is closed. The
     * method always finishes by publishing StoppedEvent.
     */
    fun stopAll() {
        deviceManager.releaseDuck()
        running = false
        connectJob?.cancel()
        receiveJob?.cancel()
        sendJob?.cancel()
        synchronized(audioEffects) {
            audioEffects.forEach { try { it.release() } catch (_: Exception) {} }
            audioEffects.clear()
        }
        try {
            audioRecord?.let {
                if (it.recordingState == AudioRecord.RECORDSTATE_RECORDING) it.stop()
                it.release()
            }
        } catch (e: Exception) {
            e.message
        }
        audioRecord = null
        try {
            audioTrack?.let {
                if (it.playState == AudioTrack.PLAYSTATE_PLAYING) it.stop()
                it.release()
            }
        } catch (e: Exception) {
            e.message
        }
        audioTrack = null
        try {
            socket?.let {
                if (!it.isClosed && it.isConnected) it.shutdownOutput()
            }
        } catch (_: Exception) {}
        try {
            socket?.close()
        } catch (_: Exception) {}
        socket = null
        try {
            serverSocket?.close()
        } catch (_: Exception) {}
        serverSocket = null
        events.value = StoppedEvent
    }
}
