package unnamed;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;

/**
 * The pilot's group info after a connection change: once the group has a client, the pilot counts
 * as connected to that passenger and starts watching the group for the client leaving.
 */
public final class WifiGroupInfoListener implements WifiP2pManager.GroupInfoListener {
    public final WifiGroupController controller;
    public final WifiP2pManager manager;
    public final WifiP2pManager.Channel channel;

    public WifiGroupInfoListener(WifiGroupController controller, WifiP2pManager manager, WifiP2pManager.Channel channel) {
        this.controller = controller;
        this.manager = manager;
        this.channel = channel;
    }

    @Override
    public final void onGroupInfoAvailable(WifiP2pGroup group) {
        if (group == null || group.getClientList().isEmpty()) {
            return;
        }
        WifiP2pDevice client = group.getClientList().iterator().next();
        // The pilot listens for the audio link, so it needs no group owner address.
        this.controller._state.setValue(new ConnectedInfo("", client.deviceName, true));
        this.controller.retryDiscovery(this.manager, this.channel);
    }
}
