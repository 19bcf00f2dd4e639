package unnamed

import android.net.wifi.p2p.WifiP2pManager

/**
 * Result of one discoverPeers round of the passenger's loop. Nothing waits on it: the loop asks for
 * the peers either way and a failed round is retried on the next one.
 */
class WifiGroupDiscoveryListener : WifiP2pManager.ActionListener {
    override fun onSuccess() {}

    override fun onFailure(reason: Int) {}
}
