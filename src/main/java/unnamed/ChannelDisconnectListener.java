package unnamed;

import android.net.wifi.p2p.WifiP2pManager;

/**
 * Told when the Wi-Fi Direct framework drops the controller's channel: the channel is forgotten,
 * so the next start creates a new one, and the link counts as gone.
 */
public final class ChannelDisconnectListener implements WifiP2pManager.ChannelListener {
    public final WifiGroupController controller;

    public ChannelDisconnectListener(WifiGroupController controller) {
        this.controller = controller;
    }

    @Override
    public final void onChannelDisconnected() {
        this.controller.channel = null;
        this.controller._state.setValue(WifiP2pEvent.INSTANCE);
    }
}
