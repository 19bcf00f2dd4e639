/*
 * Waits 600 ms, then starts Wi-Fi Direct as client when variant is 0, otherwise as group owner.
 */
package unnamed

import kotlinx.coroutines.delay

internal class DelayedWifiAction(
    private val variant: Int,
    private val wifiDirect: WifiGroupController,
) {
    suspend fun run() {
        delay(600L)
        when (variant) {
         0   -> wifiDirect.startClient()
            else -> wifiDirect.startOwner()
        }
    }
}
