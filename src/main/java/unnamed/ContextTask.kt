package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * VoiceSettingsActivity's background step when it opens or comes back: the voice engine is set to
 * the app's language, which the rider may have changed meanwhile, then [onDone] runs on the main
 * thread. It gets the application context, so the running task holds no activity.
 */
class ContextTask(
    private val context: Context,
    private val onDone: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        VoiceNavigator.refreshVoice(context)
        withContext(Dispatchers.Main) { onDone() }
    }
}
