package unnamed;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

import kotlinx.coroutines.Job;

/**
 * The passenger's connection info after a connection change: once the group is formed, the
 * search and the connect timeout end and the controller publishes the group owner's address, which
 * the audio link connects to. Kind 0 is the only one used.
 */
public final class ConnectionInfoListener implements WifiP2pManager.ConnectionInfoListener {
    public final WifiGroupController controller;
    public final WifiP2pManager manager;
    public final WifiP2pManager.Channel channel;
    public final int kind;

    public ConnectionInfoListener(WifiGroupController controller, WifiP2pManager manager, WifiP2pManager.Channel channel, int kind) {
        this.controller = controller;
        this.manager = manager;
        this.channel = channel;
        this.kind = kind;
    }

    @Override
    public final void onConnectionInfoAvailable(WifiP2pInfo info) {
        if (info == null || !info.groupFormed || info.groupOwnerAddress == null) {
            return;
        }
        WifiGroupController controller = this.controller;
        controller.connecting = false;
        Job connectJob = controller.connectJob;
        if (connectJob != null) {
            connectJob.cancel(null);
        }
        Job discoveryJob = controller.discoveryJob;
        if (discoveryJob != null) {
            discoveryJob.cancel(null);
        }
        // The peer's name is the group owner's among the last peer list, when it is there.
        String peerName = null;
        for (Object peer : controller.peers) {
            if (((WifiP2pDevice) peer).isGroupOwner()) {
                peerName = ((WifiP2pDevice) peer).deviceName;
                break;
            }
        }
        controller._state.setValue(new ConnectedInfo(info.groupOwnerAddress.getHostAddress(), peerName, info.isGroupOwner));
    }
}
