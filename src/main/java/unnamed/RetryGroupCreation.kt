package unnamed

import android.net.wifi.p2p.WifiP2pManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * A retry of the pilot's group creation after the system said it was busy: waits [delayMillis],
 * then creates the group again as the attempt after [attempt].
 */
class RetryGroupCreation(
    private val delayMillis: Long,
    private val controller: WifiGroupController,
    private val manager: WifiP2pManager,
    private val channel: WifiP2pManager.Channel,
    private val attempt: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(delayMillis)
        controller.createGroupForApi(manager, channel, attempt + 1)
    }
}
