/*
 * Drives a Wi-Fi Direct session either as group owner or as client, and publishes progress through
 * a mutable state flow that callers read as the read-only state. startOwner and startClient both
 * cancel running jobs, make sure the channel exists and the broadcast receiver is registered, then
 * either create a group or start peer discovery. Peer lists passed to onPeersAvailable lead the
 * client to connect to the first group owner found. Coroutine work runs as jobs on the main
 * dispatcher and is stopped by cancelJobs. reset also removes the group, stops discovery, cancels
 * a pending connect and unregisters the receiver.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Looper;

import com.fensalin.app.intercom.IntercomForegroundService;
import com.fensalin.app.intercom.WifiDirectBroadcastReceiver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class WifiGroupController {

    public final IntercomForegroundService service;
    public final WifiP2pManager wifiP2pManager;
    public final MutableStateFlow<SessionState> _state;
    public final StateFlow<SessionState> state;

    public final CoroutineScope scope;

    public WifiP2pManager.Channel channel;
    public WifiDirectBroadcastReceiver receiver;

    public Job discoveryJob;
    public Job connectJob;
    public Job groupJob;
    public Job retryJob;

    /**
     * retryCount is set back to zero each time retryDiscovery starts a new retry job.
     */
    public int retryCount;
    public boolean receiverRegistered;
    /**
     * Volatile guard that keeps onPeersAvailable from starting a second connect. It is cleared
     * whenever discovery starts, a role starts, or reset runs.
     */
    public volatile boolean connecting;
    /**
     * Holds the latest peer list. It is replaced in full on each onPeersAvailable call and cleared
     * on reset.
     */
    public final ArrayList peers;

    public GroupRole groupRole;

    public WifiGroupController(IntercomForegroundService service) {
        this.service = service;
        Object systemService = service.getSystemService(Context.WIFI_P2P_SERVICE);
        // Null when the system service is missing or of another type; the start methods then
        // report an ErrorResult instead of using it.
        this.wifiP2pManager = systemService instanceof WifiP2pManager ? (WifiP2pManager) systemService : null;
        this._state = StateFlowKt.MutableStateFlow(ControllerState.IDLE);
        this.state = FlowKt.asStateFlow(this._state);
        CoroutineDispatcher dispatcherRef = Dispatchers.getDefault();
        MainCoroutineDispatcher dispatcher = Dispatchers.getMain();
        CompletableJob scopeJob = SupervisorKt.SupervisorJob(null);
        // Main dispatcher plus a SupervisorJob: every launched job runs on the main thread, and a
        // failing child does not cancel the scope or its siblings.
        this.scope = CoroutineScopeKt.CoroutineScope(dispatcher.plus(scopeJob));
        this.peers = new ArrayList();
        // Called last because it reads wifiP2pManager and channel, so the manager field must
        // already be assigned.
        initialize();
    }

    /**
     * Cancels each job that exists and nulls its field, so later null checks see no running job.
     * It also does nothing harmful when no job is running.
     */
    public final void cancelJobs() {
        Job discoveryJob = this.discoveryJob;
        if (discoveryJob != null) {
            discoveryJob.cancel(null);
        }
        this.discoveryJob = null;
        Job connectJob = this.connectJob;
        if (connectJob != null) {
            connectJob.cancel(null);
        }
        this.connectJob = null;
        Job groupJob = this.groupJob;
        if (groupJob != null) {
            groupJob.cancel(null);
        }
        this.groupJob = null;
        Job retryJob = this.retryJob;
        if (retryJob != null) {
            retryJob.cancel(null);
        }
        this.retryJob = null;
    }

    public final void createGroupForApi(final WifiP2pManager manager, final WifiP2pManager.Channel channel, final int txPowerDbm) {
        CreatingRoomState creatingRoom = CreatingRoomState.INSTANCE;
        MutableStateFlow<SessionState> stateHolder2 = this._state;
        // The state becomes creating-room before any attempt, and failures below overwrite it with
        // an ErrorResult.
        stateHolder2.setValue(creatingRoom);
        // On API 29+ a configured group is tried first; any other failure falls back to the legacy call
        if (Build.VERSION.SDK_INT >= 29 && txPowerDbm == 1) {
            try {
                WifiP2pConfig build = new WifiP2pConfig.Builder().setGroupOperatingBand(WifiP2pConfig.GROUP_OWNER_BAND_5GHZ).build();
                manager.createGroup(channel, build, new GroupCreateListener(this, manager, channel, txPowerDbm, 1));
                return;
            } catch (SecurityException e) {
                e.getMessage();
                stateHolder2.setValue(new ErrorResult(-1, "Faltan permisos de Wi-Fi Cercano"));
                return;
            } catch (Exception e2) {
                e2.getMessage();
            }
        }
        createGroupLegacy(manager, channel, txPowerDbm);
    }

    /**
     * Calls createGroup without a config, giving the listener 0 as its last argument where the
     * configured path passes 1. Any exception is stored in the state as an ErrorResult with code
     * -1.
     */
    public final void createGroupLegacy(final WifiP2pManager manager, final WifiP2pManager.Channel channel, final int txPowerDbm) {
        MutableStateFlow<SessionState> stateHolder2 = this._state;
        try {
            manager.createGroup(channel, new GroupCreateListener(this, manager, channel, txPowerDbm, 0));
        } catch (SecurityException e) {
            e.getMessage();
            stateHolder2.setValue(new ErrorResult(-1, "Faltan permisos de Wi-Fi Cercano"));
        } catch (Exception e2) {
            e2.getMessage();
            stateHolder2.setValue(new ErrorResult(-1, "Error iniciando grupo Wi-Fi: " + e2.getMessage()));
        }
    }

    /**
     * Cancels any earlier discovery job so only one loop runs, and clears connecting so
     * onPeersAvailable may connect again. Then it launches the client discovery loop in the scope.
     */
    public final void discoverPeers(WifiP2pManager manager, WifiP2pManager.Channel channel) {
        Job job = this.discoveryJob;
        if (job != null) {
            job.cancel(null);
        }
        SearchingPilotState searchingPilot = SearchingPilotState.INSTANCE;
        this._state.setValue(searchingPilot);
        this.connecting = false;
        this.discoveryJob = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new P2pDiscoveryLoop(this, manager, channel).runClientDiscovery(scope, continuation));
    }

    /**
     * Replaces any earlier retry job with a new one that runs the loop's runGroupInfo, with the
     * counter reset to zero first.
     */
    public final void retryDiscovery(WifiP2pManager manager, WifiP2pManager.Channel channel) {
        Job job = this.retryJob;
        if (job != null) {
            job.cancel(null);
        }
        this.retryCount = 0;
        P2pDiscoveryLoop discoveryLoop = new P2pDiscoveryLoop(this, manager, channel);
        this.retryJob = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> discoveryLoop.runGroupInfo(scope, continuation));
    }

    /**
     * Creates the channel only when the manager exists and no channel is held. A null result from
     * an earlier attempt is tried again on the next call. Channel callbacks arrive on the main
     * looper, and disconnection is reported to ChannelDisconnectListener.
     */
    public final void initialize() {
        if (this.wifiP2pManager != null && this.channel == null) {
            this.channel = this.wifiP2pManager.initialize(this.service, Looper.getMainLooper(),
                    new ChannelDisconnectListener(this));
        }
    }

    public final void onPeersAvailable(WifiP2pManager manager, WifiP2pManager.Channel channel, WifiP2pDeviceList deviceList) {
        // The peer list is refreshed even when the method then returns early because a connect is
        // running or the state is already ConnectedInfo.
        this.peers.clear();
        ArrayList arrayList = this.peers;
        Collection<WifiP2pDevice> deviceList2 = deviceList.getDeviceList();
        arrayList.addAll(deviceList2);
        int size = this.peers.size();
        if (this.connecting) {
            return;
        }
        MutableStateFlow<SessionState> stateHolder2 = this._state;
        if (stateHolder2.getValue() instanceof ConnectedInfo) {
            return;
        }
        List<WifiP2pDevice> list = this.peers;
        Collection arrayList2 = new ArrayList();
        // Only peers already acting as group owners are candidates, and the first one in list
        // order is chosen.
        for (WifiP2pDevice wifiP2pDevice : list) {
            if (wifiP2pDevice.isGroupOwner()) {
                arrayList2.add(wifiP2pDevice);
            }
        }
        if (!arrayList2.isEmpty()) {
            WifiP2pDevice wifiP2pDevice2 = (WifiP2pDevice) CollectionsKt.first((List) arrayList2);
            String deviceName = wifiP2pDevice2.deviceName;
            // connecting is checked again and set before the connect starts, so repeated peer
            // callbacks do not begin a second connection.
            if (this.connecting) {
                return;
            }
            this.connecting = true;
            DefaultSingleton connecting = DefaultSingleton.INSTANCE;
            stateHolder2.setValue(connecting);
            WifiP2pConfig build = new WifiP2pConfig();
            build.deviceAddress = wifiP2pDevice2.deviceAddress;
            WpsInfo wpsInfo = build.wps;
            // Setup 0 is WpsInfo.PBC, push-button configuration. Group owner intent 0 is the
            // lowest value, asking to join as a client rather than become owner.
            wpsInfo.setup = 0;
            build.groupOwnerIntent = 0;
            Job job = this.connectJob;
            if (job != null) {
                job.cancel(null);
            }
            // Any earlier connect job is cancelled first, and a new coroutine is launched before
            // manager.connect is issued. ConnectListener receives the result of that call.
            this.connectJob = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> WifiP2pConnectCoroutineKt.wifiP2pConnectCoroutine(0, this, manager, channel, continuation));
            manager.connect(channel, build, new ConnectListener(this, manager, channel));
            return;
        }
        // When no group owner is present, the state returns to searching so the client keeps
        // waiting for one.
        if (!(stateHolder2.getValue() instanceof SearchingPilotState)) {
            SearchingPilotState searchingPilot = SearchingPilotState.INSTANCE;
            stateHolder2.setValue(searchingPilot);
        }
    }

    public final void registerReceiver() {
        // The flag makes repeated calls do nothing, so the receiver is registered at most once
        // until reset clears the flag.
        if (this.receiverRegistered) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        // The receiver gets Wi-Fi P2P state, peer, connection and this-device change broadcasts.
        intentFilter.addAction("android.net.wifi.p2p.STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.p2p.PEERS_CHANGED");
        intentFilter.addAction("android.net.wifi.p2p.CONNECTION_STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.p2p.THIS_DEVICE_CHANGED");
        WifiDirectBroadcastReceiver wifiDirectBroadcastReceiver = new WifiDirectBroadcastReceiver(this);
        this.receiver = wifiDirectBroadcastReceiver;
        this.service.registerReceiver(wifiDirectBroadcastReceiver, intentFilter);
        this.receiverRegistered = true;
    }

    public final void reset() {
        // Jobs are cancelled first. Then removeGroup, stopPeerDiscovery and cancelConnect are sent
        // with null listeners, so their outcomes are not observed. The channel itself is kept, so
        // a later start reuses it.
        cancelJobs();
        this.connecting = false;
        WifiP2pManager wifiP2pManager = this.wifiP2pManager;
        WifiP2pManager.Channel channel = this.channel;
        if (wifiP2pManager != null && channel != null) {
            wifiP2pManager.removeGroup(channel, null);
            wifiP2pManager.stopPeerDiscovery(channel, null);
            wifiP2pManager.cancelConnect(channel, null);
        }
        if (this.receiverRegistered) {
            // Any exception from unregisterReceiver is swallowed. The flag and field are cleared
            // either way, so registerReceiver can register again.
            try {
                WifiDirectBroadcastReceiver wifiDirectBroadcastReceiver = this.receiver;
                if (wifiDirectBroadcastReceiver != null) {
                    this.service.unregisterReceiver(wifiDirectBroadcastReceiver);
                }
            } catch (Exception e) {
                e.getMessage();
            }
            this.receiverRegistered = false;
            this.receiver = null;
        }
        WifiP2pEvent wifiP2pEvent = WifiP2pEvent.INSTANCE;
        this._state.setValue(wifiP2pEvent);
        this.groupRole = null;
        this.peers.clear();
    }

    public final void startClient() {
        // The role and STARTING state are set before the checks. If the manager or channel is
        // missing, the state ends as an ErrorResult while groupRole stays CLIENT.
        this.groupRole = GroupRole.CLIENT;
        ControllerState statusMsg = ControllerState.STARTING;
        MutableStateFlow<SessionState> stateHolder2 = this._state;
        stateHolder2.setValue(statusMsg);
        cancelJobs();
        this.connecting = false;
        initialize();
        registerReceiver();
        WifiP2pManager wifiP2pManager = this.wifiP2pManager;
        if (wifiP2pManager == null) {
            stateHolder2.setValue(new ErrorResult(-1, "Wi-Fi P2P no disponible"));
            return;
        }
        WifiP2pManager.Channel channel = this.channel;
        if (channel == null) {
            stateHolder2.setValue(new ErrorResult(-1, "Canal P2P no disponible"));
        } else {
            discoverPeers(wifiP2pManager, channel);
        }
    }

    public final void startOwner() {
        // Same preparation as startClient but with role OWNER, ending in group creation instead of
        // discovery.
        this.groupRole = GroupRole.OWNER;
        ControllerState statusMsg = ControllerState.STARTING;
        MutableStateFlow<SessionState> stateHolder2 = this._state;
        stateHolder2.setValue(statusMsg);
        cancelJobs();
        this.connecting = false;
        initialize();
        registerReceiver();
        WifiP2pManager wifiP2pManager = this.wifiP2pManager;
        if (wifiP2pManager == null) {
            stateHolder2.setValue(new ErrorResult(-1, "Wi-Fi P2P no disponible en este dispositivo"));
            return;
        }
        WifiP2pManager.Channel channel = this.channel;
        if (channel == null) {
            stateHolder2.setValue(new ErrorResult(-1, "No se pudo inicializar canal P2P"));
        } else {
            // Passing 1 lets createGroupForApi try the configured 5 GHz group on API 29+; on older
            // APIs it goes straight to the legacy call.
            createGroupForApi(wifiP2pManager, channel, 1);
        }
    }
}
