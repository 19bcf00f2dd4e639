/*
 * Waits delayMs, then asks createGroupForApi to retry with the attempt count raised by one.
 */
package unnamed

import android.net.wifi.p2p.WifiP2pManager
import kotlinx.coroutines.delay

suspend fun delayedPeerDiscovery(
    delayMs: Long,
    wifiGroupController: WifiGroupController,
    manager: WifiP2pManager,
    channel: WifiP2pManager.Channel,
    attemptCount: Int
) {
    delay(delayMs)
    wifiGroupController.createGroupForApi(manager, channel, attemptCount + 1)
}
