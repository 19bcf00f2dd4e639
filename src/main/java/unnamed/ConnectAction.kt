package unnamed

import android.net.wifi.p2p.WifiP2pManager
import kotlinx.coroutines.CoroutineScope

/**
 * What the pilot does once its group exists: it waits for the passenger (DiscoveringState) and
 * keeps discovering peers so the passenger's phone can find the group.
 */
class ConnectAction(
    private val controller: WifiGroupController,
    private val manager: WifiP2pManager,
    private val channel: WifiP2pManager.Channel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        controller._state.value = DiscoveringState
        P2pDiscoveryLoop(controller, manager, channel).runOwnerDiscovery(scope)
    }
}
