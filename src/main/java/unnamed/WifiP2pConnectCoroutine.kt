/*
 * Runs a delayed retry step for Wi-Fi Direct discovery. Stage 0 abandons a connect still pending
 * after 8 s; any other stage waits 1.5 s and then searches again for an unconnected client.
 */
package unnamed

import android.net.wifi.p2p.WifiP2pManager

internal suspend fun wifiP2pConnectCoroutine(stage: Int, controller: WifiGroupController, manager: WifiP2pManager, channel: WifiP2pManager.Channel) {
    if (stage == 0) {
        kotlinx.coroutines.delay(8_000L)
        // Give up on a connection attempt that has not completed and search again
        if (controller.connecting && controller.state.value !is ConnectedInfo) {
            manager.cancelConnect(channel, null)
            // The flag is cleared so the next attempt starts from a non-connecting state.
            controller.connecting = false
            controller.discoverPeers(manager, channel)
        }
    } else {
        kotlinx.coroutines.delay(1_500L)
        // Other roles never trigger rediscovery here.
        if (controller.groupRole == GroupRole.CLIENT && controller.state.value !is ConnectedInfo) {
            controller.discoverPeers(manager, channel)
        }
    }
}
