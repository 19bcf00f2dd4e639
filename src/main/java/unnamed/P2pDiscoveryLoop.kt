package unnamed

import android.annotation.SuppressLint
import android.net.wifi.p2p.WifiP2pManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Discovery loops for the Wi-Fi Direct group state machine.
 *
 * Each loop keeps running only while the controller stays in the role and
 * state it was started for. The client loop also ends once the client
 * starts connecting.
 */
@SuppressLint("MissingPermission")
class P2pDiscoveryLoop(
    private val controller: WifiGroupController,
    private val manager: WifiP2pManager,
    private val channel: WifiP2pManager.Channel
) {

    /**
     * Stops on scope cancellation, leaving the client role, starting to connect, or reaching
     * ConnectedInfo. Otherwise it runs one discovery round every 4 seconds.
     */
    suspend fun runClientDiscovery(scope: CoroutineScope) {
        while (scope.isActive &&
            controller.groupRole == GroupRole.CLIENT &&
            !controller.connecting &&
            controller.state.value !is ConnectedInfo
        ) {
            try {
                manager.discoverPeers(channel, WifiGroupDiscoveryListener())
            } catch (e: SecurityException) {
                // A missing permission will not clear on retry, so the loop publishes the error
                // and ends for good.
                controller._state.value = ErrorResult(-1, "Faltan permisos de Wi-Fi Cercano")
                return
            } catch (e: Exception) {
                // Other discovery failures are ignored; the next round retries.
            }
            // Peers are requested even when discoverPeers threw, so each round still reads the
            // current peer list.
            manager.requestPeers(channel, PeerListListener(controller, manager, channel, 1))
            delay(4_000L)
        }
    }

    suspend fun runOwnerDiscovery(scope: CoroutineScope) {
        // Discovery only runs while explicitly in `DiscoveringState`. Once the
        // state changes the loop bails out.
        while (scope.isActive &&
            controller.groupRole == GroupRole.OWNER &&
            controller.state.value is DiscoveringState
        ) {
            // All failures are swallowed and retried on the next 6-second round.
            try { manager.discoverPeers(channel, null) } catch (_: Exception) {}
            delay(6_000L)
        }
    }

    suspend fun runGroupInfo(scope: CoroutineScope) {
        // If the state is no longer ConnectedInfo after this 4-second wait, no poll runs at all.
        delay(4_000)
        // Polls the group info while this device owns a formed group.
        while (scope.isActive &&
            controller.groupRole == GroupRole.OWNER &&
            controller.state.value is ConnectedInfo
        ) {
            manager.requestGroupInfo(channel, P2pGroupInfoListener(controller))
            delay(2_000)
        }
    }
}
