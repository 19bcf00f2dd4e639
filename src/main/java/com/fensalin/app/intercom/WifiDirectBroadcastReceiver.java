/*
 * Turns Wi-Fi Direct system broadcasts into work on a WifiGroupController. A connection change
 * starts a group-info or connection-info request, chosen by the controller's role. A peer change
 * starts a peer request, and P2P being unavailable publishes an error into the controller's _state
 * flow. Requests need both the controller's wifiP2pManager and channel, and while either is null
 * those broadcasts are ignored. Results arrive later in listener objects that are given the
 * controller, manager and channel.
 */
package com.fensalin.app.intercom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;

import kotlinx.coroutines.flow.MutableStateFlow;

import unnamed.ConnectedInfo;
import unnamed.ConnectionInfoListener;
import unnamed.ErrorResult;
import unnamed.GroupRole;
import unnamed.PeerListListener;
import unnamed.SessionState;
import unnamed.WifiGroupController;
import unnamed.WifiGroupInfoListener;
import unnamed.WifiP2pEvent;

public final class WifiDirectBroadcastReceiver extends BroadcastReceiver {
    /**
     * Controller whose manager, channel, role and _state flow are read and written here.
     */
    public final WifiGroupController state;

    public WifiDirectBroadcastReceiver(WifiGroupController state) {
        this.state = state;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if (action == null) {
            return;
        }
        WifiP2pManager.Channel channel;
        // Matches the action by hash, and each case then compares the full string, so a hash
        // collision with another action simply returns.
        switch (action.hashCode()) {
            case -1772632330:
                if (action.equals("android.net.wifi.p2p.CONNECTION_STATE_CHANGE")) {
                    NetworkInfo networkInfo;
                    // The typed getParcelableExtra overload exists only from API 33.
                    if (Build.VERSION.SDK_INT >= 33) {
                        networkInfo = intent.getParcelableExtra("networkInfo", NetworkInfo.class);
                    } else {
                        networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
                    }
                    if (networkInfo != null && networkInfo.isConnected()) {
                    }
                    MutableStateFlow<SessionState> stateFlow = this.state._state;
                    WifiP2pManager wifiP2pManager = this.state.wifiP2pManager;
                    if (wifiP2pManager != null && (channel = this.state.channel) != null) {
                        if (networkInfo != null && networkInfo.isConnected()) {
                            WifiGroupController wifiGroupController = this.state;
                            // An owner asks for group info, other roles ask for connection info,
                            // and both answer asynchronously through listener objects.
                            if (wifiGroupController.groupRole == GroupRole.OWNER) {
                                wifiP2pManager.requestGroupInfo(channel, new WifiGroupInfoListener(this.state, wifiP2pManager, channel));
                                return;
                            }
                            // The channel is read again here, and if it is null nothing is
                            // requested.
                            WifiP2pManager.Channel channel2 = this.state.channel;
                            if (channel2 != null) {
                                wifiP2pManager.requestConnectionInfo(channel2, new ConnectionInfoListener(this.state, wifiP2pManager, channel2, 0));
                                return;
                            }
                            return;
                        } else if (stateFlow.getValue() instanceof ConnectedInfo) {
                            stateFlow.setValue(WifiP2pEvent.INSTANCE);
                            return;
                        } else {
                            return;
                        }
                    }
                    return;
                }
                return;
            case -1566767901:
                if (action.equals("android.net.wifi.p2p.THIS_DEVICE_CHANGED")) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        intent.getParcelableExtra("wifiP2pDevice", WifiP2pDevice.class);
                        return;
                    } else {
                        intent.getParcelableExtra("wifiP2pDevice");
                        return;
                    }
                }
                return;
            case -1394739139:
                if (action.equals("android.net.wifi.p2p.PEERS_CHANGED")) {
                    // The new peer list is fetched asynchronously, and without a manager or
                    // channel the broadcast is dropped.
                    WifiP2pManager wifiP2pManager2 = this.state.wifiP2pManager;
                    if (wifiP2pManager2 != null && (channel = this.state.channel) != null) {
                        wifiP2pManager2.requestPeers(channel, new PeerListListener(this.state, wifiP2pManager2, channel, 0));
                        return;
                    }
                    return;
                }
                return;
            case 1695662461:
                if (action.equals("android.net.wifi.p2p.STATE_CHANGED")) {
                    // 2 is WIFI_P2P_STATE_ENABLED
                    if (intent.getIntExtra("wifi_p2p_state", -1) != 2) {
                        this.state._state.setValue(new ErrorResult(-1, "El Wi-Fi est\u00e1 apagado o no disponible"));
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
