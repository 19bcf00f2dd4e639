package unnamed;

import android.net.wifi.p2p.WifiP2pManager;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Result of the passenger's connect request to the pilot's group. Success needs nothing here: the
 * connection broadcast carries on. A failure ends the attempt and searches again after a short
 * wait.
 */
public final class ConnectListener implements WifiP2pManager.ActionListener {
    public final WifiGroupController controller;
    public final WifiP2pManager manager;
    public final WifiP2pManager.Channel channel;

    public ConnectListener(WifiGroupController controller, WifiP2pManager manager, WifiP2pManager.Channel channel) {
        this.controller = controller;
        this.manager = manager;
        this.channel = channel;
    }

    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onFailure(int reason) {
        WifiGroupController controller = this.controller;
        controller.connecting = false;
        // The attempt's timeout is replaced by the wait before the next search.
        Job job = controller.connectJob;
        if (job != null) {
            job.cancel(null);
        }
        controller.connectJob = BuildersKt.launch(controller.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> WifiP2pConnectCoroutineKt.wifiP2pConnectCoroutine(1, controller, this.manager, this.channel, continuation));
    }
}
