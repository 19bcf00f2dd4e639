/*
 * Handles the result of a Wi-Fi Direct group-creation request and reports it through the owning
 * WifiGroupController's state. With kind 0, a busy failure on an early attempt removes any
 * existing group and launches RetryGroupCreation, while other failures publish a
 * GroupFailureEvent. Any other kind hands every failure to createGroupLegacy with the same attempt
 * number. On success both kinds publish GroupCreatedEvent and replace the controller's groupJob
 * with a new ConnectAction coroutine.
 */
package unnamed;

import android.net.wifi.p2p.WifiP2pManager;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class GroupCreateListener implements WifiP2pManager.ActionListener {
    public final int kind;
    public final WifiGroupController owner;
    public final WifiP2pManager manager;
    public final WifiP2pManager.Channel channel;
    public final int attempt;

    public GroupCreateListener(WifiGroupController wifiGroupController, WifiP2pManager wifiP2pManager, WifiP2pManager.Channel channel, int i, int i2) {
        this.kind = i2;
        this.owner = wifiGroupController;
        this.manager = wifiP2pManager;
        this.channel = channel;
        this.attempt = i;
    }

    @Override // android.net.wifi.p2p.WifiP2pManager.ActionListener
    public final void onFailure(int i) {
        int i2 = this.kind;
        int i3 = this.attempt;
        WifiP2pManager.Channel channel = this.channel;
        WifiP2pManager wifiP2pManager = this.manager;
        switch (i2) {
            case 0:
                WifiGroupController wifiGroupController = this.owner;
                // Reason 2 is WifiP2pManager.BUSY. Only attempts 0 to 3 take this branch; attempt
                // 4 or higher falls through to the failure report.
                if (i == 2 && i3 < 4) {
                    // Grows linearly with the attempt, so attempt 0 gives 0 and attempt 3 gives
                    // 3000. It is passed to RetryGroupCreation together with the unchanged attempt
                    // value.
                    long j = i3 * 1000L;
                    try {
                        // Group removal is issued without a listener, so its outcome is not
                        // awaited before the retry is launched.
                        wifiP2pManager.removeGroup(channel, null);
                    } catch (Exception e) {
                        // best effort before retrying
                    }
                    CoroutineScope taskScope = wifiGroupController.scope;
                    BuildersKt.launch(taskScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RetryGroupCreation(j, wifiGroupController, this.manager, this.channel, this.attempt));
                    break;
                } else {
                    // Reasons map to text following the WifiP2pManager constants: 0 ERROR, 1
                    // P2P_UNSUPPORTED and 2 BUSY. Any other reason is reported by its number, so
                    // reason 3 becomes "Código 3".
                    String str = "Error interno del sistema";
                    if (i != 0) {
                        if (i != 1) {
                            if (i != 2) {
                                str = "C\u00f3digo " + i;
                            } else {
                                str = "Servicio Wi-Fi ocupado, reintentando...";
                            }
                        } else {
                            str = "Wi-Fi Direct no soportado";
                        }
                    }
                    wifiGroupController._state.setValue(new GroupFailureEvent(i, "Error al crear grupo: ".concat(str)));
                    break;
                }
            default:
                // This kind does not inspect the reason; every failure goes to the legacy path
                // with the unchanged attempt count.
                this.owner.createGroupLegacy(wifiP2pManager, channel, i3);
                break;
        }
    }

    @Override // android.net.wifi.p2p.WifiP2pManager.ActionListener
    public final void onSuccess() {
        int i = this.kind;
        GroupCreatedEvent groupCreatedEvent = GroupCreatedEvent.INSTANCE;
        switch (i) {
            case 0:
                WifiGroupController wifiGroupController = this.owner;
                wifiGroupController._state.setValue(groupCreatedEvent);
                // Cancelling the previous job before storing the new one leaves the controller
                // tracking a single ConnectAction. Without it an earlier connect coroutine would
                // keep running with no reference held.
                Job job2 = wifiGroupController.groupJob;
                if (job2 != null) {
                    job2.cancel(null);
                }
                wifiGroupController.groupJob = BuildersKt.launch(wifiGroupController.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConnectAction(wifiGroupController, this.manager, this.channel));
                return;
            // Same steps as kind 0, so success is handled identically whichever creation path
            // produced it.
            default:
                WifiGroupController wifiGroupController2 = this.owner;
                wifiGroupController2._state.setValue(groupCreatedEvent);
                Job job22 = wifiGroupController2.groupJob;
                if (job22 != null) {
                    job22.cancel(null);
                }
                wifiGroupController2.groupJob = BuildersKt.launch(wifiGroupController2.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConnectAction(wifiGroupController2, this.manager, this.channel));
                return;
        }
    }
}
