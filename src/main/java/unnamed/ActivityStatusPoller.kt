package unnamed

import com.fensalin.app.ui.NativeMapActivity
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Coroutine blocks of the map screen chosen by kind. Kind 2 keeps the recording HUD's stats line
 * ("1.2 km • 05:07") current, once a second, for as long as a route is being recorded; paused time
 * is left out of the clock.
 */
class ActivityStatusPoller(
    private val activity: NativeMapActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive && activity.isRecording) {
            if (activity.recordingState == RecordingState.RECORDING) {
                // recordingStartMillis holds the start of the recording, pausedMillis the time paused.
                val seconds = ((System.currentTimeMillis() - activity.recordingStartMillis - activity.pausedMillis) / 1000L)
                    .coerceAtLeast(0L)
                activity.binding.tvRecordingStats.text = String.format(
                    Locale.getDefault(), "%.1f km • %02d:%02d", activity.recordedMeters / 1000.0, seconds / 60, seconds % 60
                )
            }
            delay(1000L)
        }
    }
}
