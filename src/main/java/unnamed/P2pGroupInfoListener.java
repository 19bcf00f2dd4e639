/*
 * Checks Wi-Fi P2P group info while this device owns the group and the session is connected. A
 * missing group or an empty client list adds one to the controller's retry count, and the third
 * such check in a row sets the state to WifiP2pEvent.INSTANCE. A group with any client resets the
 * count to 0.
 */
package unnamed;

import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class P2pGroupInfoListener implements WifiP2pManager.GroupInfoListener {
    public final WifiGroupController owner;

    public P2pGroupInfoListener(WifiGroupController wifiGroupController) {
        this.owner = wifiGroupController;
    }

    @Override
    public void onGroupInfoAvailable(WifiP2pGroup group) {
        WifiGroupController wifiGroupController = this.owner;
        GroupRole groupRole = wifiGroupController.groupRole;
        MutableStateFlow<SessionState> stateHolder2 = wifiGroupController._state;
        // Any other role or state returns at once and leaves retryCount unchanged.
        if (groupRole != GroupRole.OWNER || !(stateHolder2.getValue() instanceof ConnectedInfo)) {
            return;
        }
        if (group == null || group.getClientList().isEmpty()) {
            // Give up after three checks in a row without any client
            int retries = wifiGroupController.retryCount + 1;
            wifiGroupController.retryCount = retries;
            // Counts go 1, 2, 3 across successive empty checks, and only the check reaching 3 or
            // more changes the state.
            if (retries >= 3) {
                stateHolder2.setValue(WifiP2pEvent.INSTANCE);
                return;
            }
            return;
        }
        wifiGroupController.retryCount = 0;
    }
}
