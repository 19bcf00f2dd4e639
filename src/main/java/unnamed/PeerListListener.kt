package unnamed

import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pManager

/**
 * Hands each peer list to the controller, which joins the first group owner it finds. Kind 0 is
 * the list asked for on a PEERS_CHANGED broadcast, 1 the one asked for by the discovery loop; both
 * are handled alike.
 */
class PeerListListener(
    private val controller: WifiGroupController,
    private val manager: WifiP2pManager,
    private val channel: WifiP2pManager.Channel,
    kind: Int,
) : WifiP2pManager.PeerListListener {
    override fun onPeersAvailable(peers: WifiP2pDeviceList) {
        controller.onPeersAvailable(manager, channel, peers)
    }
}
