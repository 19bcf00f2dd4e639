/*
 * Runs a two-party intercom as an Android foreground service, with one MutableStateFlow of
 * IntercomState as the single record of the session. startSession, stopSession, toggleMute and
 * reconnect each rewrite that record through copy or a fresh IntercomState, and updateNotification
 * rebuilds the ongoing notification from it. onCreate must run before any session method, because
 * it builds the WifiGroupController, AudioRouter and AudioEngine those methods dereference and
 * launches watcher coroutines in the main-thread scope. Notification buttons return as intents
 * carrying action strings that onStartCommand dispatches, while a bound activity reaches the same
 * object through ServiceBinder. onDestroy releases the locks and cancels eventBus, which ends
 * every coroutine launched in scope.
 */
package com.fensalin.app.intercom;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.fensalin.app.R;
import com.fensalin.app.ble.BikeBleManager;

import java.net.ServerSocket;
import java.util.Objects;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableJob;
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

import unnamed.ActionCallback;
import unnamed.AnimUtils;
import unnamed.AudioEngine;
import unnamed.AudioRouter;
import unnamed.CallState2;
import unnamed.ConnectedInfo;
import unnamed.ConnectedState;
import unnamed.CoroutineDispatchers;
import unnamed.CreatingRoomState;
import unnamed.DefaultSingleton;
import unnamed.DuckedState;
import unnamed.GroupCreatedEvent;
import unnamed.GroupFailureEvent;
import unnamed.GroupRole;
import unnamed.IntercomServiceTask;
import unnamed.IntercomShutdownTask;
import unnamed.IntercomState;
import unnamed.IntercomStateWatcher;
import unnamed.LinkingState;
import unnamed.PairingPending;
import unnamed.ReconnectState;
import unnamed.SearchingPilotState;
import unnamed.SessionState;
import unnamed.VoiceNavigator;
import unnamed.WifiGroupController;

public final class IntercomForegroundService  extends Service {

    /**
     * Created once per service object, so every binding receives the same binder.
     */
    public final ServiceBinder binder;
    /**
     * Only reconnect launches streamJob and monitorJob; startSession cancels them, and stopSession
     * cancels them and sets them to null.
     */
    public Job streamJob;
    public Job monitorJob;
    public WifiManager.WifiLock wifiLock;
    public WifiGroupController wifiDirectManager;
    public AudioEngine audioEngine;
    /**
     * Static handle to the live service: set in onCreate and cleared at the end of onDestroy, so
     * it is null whenever no service object is alive.
     */
    public static IntercomForegroundService instance = null;
    /**
     * A SupervisorJob, so one failing child coroutine does not cancel its siblings; cancelling it
     * in onDestroy cancels every coroutine launched in scope.
     */
    public final CompletableJob eventBus;
    public PowerManager.WakeLock wakeLock;
    /**
     * Holds the watcher coroutine launched by startSession; reconnect and stopSession cancel it
     * and set it to null.
     */
    public Job mainJob;
    /**
     * Reset to false whenever a session starts or stops.
     */
    public boolean linked;
    /**
     * Combines the main dispatcher with eventBus, so coroutines launched here start on the main
     * thread and are tied to the service's lifetime.
     */
    public final CoroutineScope scope;
    /**
     * Every change goes through setValue with a full copy, and readableState below is the
     * read-only view of the same flow for observers.
     */
    public final MutableStateFlow<IntercomState> stateFlow;
    public final StateFlow<IntercomState> readableState;
    public AudioRouter audioRouter;

    public IntercomForegroundService() {
        super();
        this.binder = new ServiceBinder();
        this.eventBus = SupervisorKt.SupervisorJob(null);
        MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
        this.scope = CoroutineScopeKt.CoroutineScope(mainDispatcher.plus(this.eventBus));
        this.stateFlow = StateFlowKt.MutableStateFlow(new IntercomState());
        this.readableState = FlowKt.asStateFlow(this.stateFlow);
    }

    /**
     * Builds the notification from one snapshot of the state, with pairing taking precedence over
     * reconnecting, which takes precedence over the audio state. For example, a state whose
     * audioState is PairingPending and whose reconnecting flag is true gets the pairing title with
     * the peer name, content showing the PIN, and Confirm/Reject buttons instead of
     * Mute/Disconnect. The connected, ducked and linking titles apply only when neither pairing
     * nor reconnecting holds.
     */
    public final Notification buildNotification() {
        IntercomState session = this.stateFlow.getValue();
        CallState2 audioState = session.audioState;
        boolean isMuted = session.muted;
        boolean isReconnecting = session.reconnecting;
        boolean isPairing = audioState instanceof PairingPending;
        // Stays empty unless muted, so the connected content string receives an empty third
        // argument when sound is on.
        String mutedText = "";
        String pilotName;
        if (isPairing) {
            // Holds the peer name of the pending pairing and is empty outside pairing.
            pilotName = ((PairingPending) audioState).peerName;
        } else {
            pilotName = "";
        }

        String participants;
        if (isPairing) {
            // Holds the PIN of the pending pairing, which the pairing content string displays.
            participants = ((PairingPending) audioState).pin;
        } else {
            participants = "";
        }

        // Strings come from a localized context, so the text follows the app's chosen locale
        // rather than the system locale.
        Context context = AnimUtils.createLocalizedContext(this);
        String title;
        if (isPairing) {
            title = context.getString(R.string.svc_intercom_title_pairing, pilotName);
        } else if (isReconnecting) {
            title = context.getString(R.string.svc_intercom_title_reconnecting);
        } else if (audioState instanceof ConnectedState) {
            title = context.getString(R.string.svc_intercom_title_connected);
        } else if (audioState instanceof DuckedState) {
            title = context.getString(R.string.svc_intercom_title_ducked);
        } else if (audioState instanceof LinkingState) {
            title = context.getString(R.string.svc_intercom_title_linking);
        } else {
            title = context.getString(R.string.svc_intercom_title_default);
        }

        boolean isOwner = session.role == GroupRole.OWNER;
        // Any role other than OWNER, including a null role, selects the passenger label.
        String roleText = context.getString(isOwner ? R.string.svc_intercom_role_pilot : R.string.svc_intercom_role_passenger);
        String btText = context.getString(session.btConnected ? R.string.svc_intercom_bt_connected : R.string.svc_intercom_bt_speaker);
        if (isMuted) {
            mutedText = context.getString(R.string.svc_intercom_muted_suffix);
        }

        String stateText;
        if (isPairing) {
            stateText = context.getString(R.string.svc_intercom_content_pairing, participants);
        } else if (isReconnecting) {
            stateText = context.getString(R.string.svc_intercom_content_reconnecting);
        } else {
            // The session state is consulted only when the session is neither pairing nor
            // reconnecting, and an unmatched state falls back to the "starting" text.
            SessionState sessionState = session.sessionState;
            if (sessionState instanceof CreatingRoomState) {
                stateText = context.getString(R.string.svc_intercom_content_creating_group, roleText);
            } else if (sessionState instanceof GroupCreatedEvent) {
                stateText = context.getString(R.string.svc_intercom_content_waiting_client);
            } else if (sessionState instanceof SearchingPilotState) {
                stateText = context.getString(R.string.svc_intercom_content_discovering);
            } else if (sessionState instanceof DefaultSingleton) {
                stateText = context.getString(R.string.svc_intercom_content_connecting);
            } else if (sessionState instanceof ConnectedInfo) {
                stateText = context.getString(R.string.svc_intercom_content_connected, roleText, btText, mutedText);
            } else if (sessionState instanceof GroupFailureEvent) {
                stateText = context.getString(R.string.svc_intercom_content_wifi_error);
            } else {
                stateText = context.getString(R.string.svc_intercom_content_starting);
            }
        }

        // 536870912 = FLAG_ACTIVITY_SINGLE_TOP; 201326592 = FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE
        Intent openIntent = new Intent(this, IntercomActivity.class);
        openIntent.setFlags(536870912);
        // Each PendingIntent uses its own request code and action, so FLAG_UPDATE_CURRENT
        // refreshes that one intent without replacing another.
        PendingIntent pendingOpen = PendingIntent.getActivity(this, 0, openIntent, 201326592);
        Intent stopIntent = new Intent(this, IntercomForegroundService.class);
        stopIntent.setAction("com.fensalin.app.intercom.ACTION_STOP");
        PendingIntent pendingStop = PendingIntent.getService(this, 1, stopIntent, 201326592);
        Intent muteIntent = new Intent(this, IntercomForegroundService.class);
        muteIntent.setAction("com.fensalin.app.intercom.ACTION_TOGGLE_MUTE");
        PendingIntent pendingMute = PendingIntent.getService(this, 2, muteIntent, 201326592);
        // On API 26 and later, this channel id must name an existing notification channel, or the
        // notification is not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "biker_hud_intercom_channel");
        builder.setContentTitle(title);
        builder.setContentText(stateText);
        builder.setSmallIcon(R.drawable.ic_moto_white);
        builder.setContentIntent(pendingOpen);
        // Ongoing, so the user cannot swipe it away while the service is in the foreground.
        builder.setOngoing(true);
        if (isPairing) {
            // PRIORITY_MAX together with the call category and a full-screen intent lets a pairing
            // request open IntercomActivity like an incoming call.
            builder.setPriority(2);
            builder.setCategory("call");
            builder.setFullScreenIntent(pendingOpen, true);
            Intent confirmIntent = new Intent(this, IntercomForegroundService.class);
            confirmIntent.setAction("com.fensalin.app.intercom.ACTION_CONFIRM_PAIRING");
            PendingIntent pendingConfirm = PendingIntent.getService(this, 3, confirmIntent, 201326592);
            Intent rejectIntent = new Intent(this, IntercomForegroundService.class);
            rejectIntent.setAction("com.fensalin.app.intercom.ACTION_REJECT_PAIRING");
            PendingIntent pendingReject = PendingIntent.getService(this, 4, rejectIntent, 201326592);
            builder.addAction(R.drawable.ic_check, context.getString(R.string.svc_intercom_action_confirm, pilotName), pendingConfirm);
            builder.addAction(R.drawable.ic_close, context.getString(R.string.svc_intercom_action_reject), pendingReject);
        } else {
            // PRIORITY_LOW keeps the notification unobtrusive while a session runs normally.
            builder.setPriority(-1);
            // Only the label changes with the mute state; the same ACTION_TOGGLE_MUTE intent flips
            // the state either way.
            builder.addAction(R.drawable.ic_volume_up,
                    context.getString(isMuted ? R.string.svc_intercom_action_unmute : R.string.svc_intercom_action_mute),
                    pendingMute);
            // Disconnect sends ACTION_STOP, which onStartCommand handles by stopping the session
            // and the service.
            builder.addAction(R.drawable.ic_bluetooth, context.getString(R.string.svc_intercom_action_disconnect), pendingStop);
        }

        return builder.build();
    }

    @Override
    public final void attachBaseContext(Context context) {
        // Wraps the base context so the service's own resources also resolve in the app's chosen
        // locale.
        super.attachBaseContext(AnimUtils.createLocalizedContext(context));
    }

    /**
     * Enters the foreground with the service type the API level allows. Below API 29 the untyped
     * form is used. On API 30 and later, with RECORD_AUDIO granted, the microphone type is tried
     * first and a failure falls through to the connected-device type. On API 29 the
     * connected-device type is used directly. Any failure in the outer try is retried once with
     * the untyped form, and a second failure is discarded so the method still returns normally.
     */
    public final void startForegroundCompat() {
        Notification notification = this.buildNotification();

        try {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk < 29) {
                // 9877 is the notification id used by every startForeground, notify and cancel
                // call in this class, so the calls must keep matching.
                this.startForeground(9877, notification);
                return;
            }

            // A result of 0 is PackageManager.PERMISSION_GRANTED.
            boolean hasMicPermission = ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == 0;
            if (sdk >= 30 && hasMicPermission) {
                try {
                    this.startForeground(9877, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
                    return;
                } catch (Exception e2) {
                    e2.toString();
                }
            }

            this.startForeground(9877, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
        } catch (Exception e) {
            e.getMessage();

            try {
                this.startForeground(9877, notification);
            } catch (Exception e3) {
                e3.getMessage();
            }
        }
    }

    /**
     * Enters the foreground before anything else, then returns early when a session in the same
     * role is active and not reconnecting. For example, a second ACTION_START_OWNER only refreshes
     * the foreground state, while one that arrives during reconnection restarts the session fully.
     * Otherwise the old jobs are cancelled, the state is marked active in the new role, a watcher
     * is launched, and then the router, BLE button polling and Wi-Fi Direct are started. Each of
     * these steps has its own try, so one failure does not block the rest.
     */
    public final void startSession(GroupRole role) {
        role.toString();
        this.startForegroundCompat();
        MutableStateFlow<IntercomState> state = this.stateFlow;
        if (state.getValue().active && state.getValue().role == role && !state.getValue().reconnecting) {
            // Already running in this role
            role.toString();
            return;
        }

        Job mainJob = this.mainJob;
        if (mainJob != null) {
            mainJob.cancel(null);
        }

        Job streamJob = this.streamJob;
        if (streamJob != null) {
            streamJob.cancel(null);
        }

        Job monitorJob = this.monitorJob;
        if (monitorJob != null) {
            monitorJob.cancel(null);
        }

        this.linked = false;
        IntercomState current = state.getValue();
        // The copy arguments run in the order role, sessionState, audioState, muted, btConnected,
        // peerName, active, reconnecting. Setting active to true here, before updateNotification,
        // makes updateNotification post the notification instead of cancelling it.
        state.setValue(current.copy(role, current.sessionState, current.audioState, current.muted, current.btConnected, current.peerName, true, false));
        Job currentJob = this.mainJob;
        if (currentJob != null) {
            currentJob.cancel(null);
        }

        IntercomStateWatcher watcher = new IntercomStateWatcher(this, 4);
        this.mainJob = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> watcher.run(continuation));

        try {
            this.audioRouter.start();
        } catch (Exception e) {
            e.getMessage();
        }

        try {
            BikeBleManager.Companion.getInstance(this).startButtonPolling();
        } catch (Exception e) {
            e.getMessage();
        }

        try {
            // The owner starts the audio listener before creating the group, while the client only
            // starts Wi-Fi Direct discovery here.
            if (role == GroupRole.OWNER) {
                this.audioEngine.startListening();
                this.wifiDirectManager.startOwner();
            } else {
                this.wifiDirectManager.startClient();
            }
        } catch (Exception e) {
            e.getMessage();
        }

        this.updateNotification();
    }

    /**
     * Records whether a session was active before resetting anything. It then cancels and clears
     * all three jobs, restores a fresh IntercomState, and removes the foreground notification. The
     * audio engine is shut down only if a session was active, so a second call only clears state
     * and the notification.
     */
    public final void stopSession() {
        boolean wasRunning = this.stateFlow.getValue().active;
        Job mainJob = this.mainJob;
        if (mainJob != null) {
            mainJob.cancel(null);
        }

        this.mainJob = null;
        Job streamJob = this.streamJob;
        if (streamJob != null) {
            streamJob.cancel(null);
        }

        this.streamJob = null;
        Job monitorJob = this.monitorJob;
        if (monitorJob != null) {
            monitorJob.cancel(null);
        }

        this.monitorJob = null;
        this.linked = false;
        this.stateFlow.setValue(new IntercomState());
        // 1 is STOP_FOREGROUND_REMOVE, which also removes the notification.
        this.stopForeground(1);
        NotificationManager notificationManager = this.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.cancel(9877);
        }

        if (!wasRunning) {
            return;
        }

        AudioEngine engine = this.audioEngine;
        IntercomServiceTask onStopped = new IntercomServiceTask(this, 3);
        // The running flag is cleared before the server socket is closed. Closing a ServerSocket
        // makes a blocked accept throw, which releases any thread still waiting on it.
        engine.setRunning(false);
        try {
            ServerSocket serverSocket = engine.getServerSocket();
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (Exception e) {
            // closing failures are ignored
        }

        engine.setServerSocket(null);
        // The remaining engine shutdown runs on the IO dispatcher in the engine's own scope, with
        // IntercomServiceTask 3 passed to IntercomShutdownTask.
        BuildersKt.launch(engine.getScope(), Dispatchers.getIO(), CoroutineStart.DEFAULT, new IntercomShutdownTask(engine, onStopped));
    }

    /**
     * Derives the new mute flag from the state, applies it to the audio engine first, then stores
     * it and refreshes the notification. For example, with muted false, isMuted becomes true, the
     * engine is muted, the notification button switches to Unmute, and the method returns true.
     * The tone, the 45 ms vibration and the click sound each sit in their own try, so a feedback
     * failure never undoes the mute.
     */
    public final boolean toggleMute() {
        boolean isMuted = !this.stateFlow.getValue().muted;
        AudioManager audioManager = null;
        this.audioEngine.setMuted(isMuted);
        MutableStateFlow<IntercomState> state = this.stateFlow;
        IntercomState current = state.getValue();
        state.setValue(current.copy(current.role, current.sessionState, current.audioState, isMuted, current.btConnected, current.peerName, current.active, current.reconnecting));
        this.updateNotification();

        try {
            this.audioEngine.generateTone(isMuted);
        } catch (Exception e) {
            e.getMessage();
        }

        try {
            Vibrator vibrator;
            // API 31 and later get the vibrator through VibratorManager, while older versions read
            // the "vibrator" service directly.
            if (Build.VERSION.SDK_INT >= 31) {
                Object systemService = this.getSystemService("vibrator_manager");
                VibratorManager vibratorManager;
                if (systemService instanceof VibratorManager) {
                    vibratorManager = (VibratorManager) systemService;
                } else {
                    vibratorManager = null;
                }

                if (vibratorManager != null) {
                    vibrator = vibratorManager.getDefaultVibrator();
                } else {
                    vibrator = null;
                }
            } else {
                Object systemService = this.getSystemService("vibrator");
                if (systemService instanceof Vibrator) {
                    vibrator = (Vibrator) systemService;
                } else {
                    vibrator = null;
                }
            }

            if (vibrator != null) {
                // -1 is VibrationEffect.DEFAULT_AMPLITUDE.
                vibrator.vibrate(VibrationEffect.createOneShot(45L, -1));
            }
        } catch (Exception e) {
            // haptic feedback is optional
        }

        try {
            Object systemService = this.getSystemService("audio");
            if (systemService instanceof AudioManager) {
                audioManager = (AudioManager) systemService;
            }

            if (audioManager != null) {
                // Sound effect 0 is AudioManager.FX_KEY_CLICK, played at volume 0.6.
                audioManager.playSoundEffect(0, 0.6F);
            }
        } catch (Exception e) {
            // click sound is optional
        }

        return isMuted;
    }

    /**
     * Does nothing unless a session is active and not already reconnecting, so repeated calls do
     * not stack relaunches. It marks the audio state as ReconnectState with reconnecting set to
     * true, so the notification shows the reconnecting title, then stops all audio. It then
     * relaunches streamJob and monitorJob and cancels their previous instances first. startSession
     * clears the reconnecting flag when it restarts, and stopSession clears it when it resets.
     */
    public final void reconnect() {
        MutableStateFlow<IntercomState> state = this.stateFlow;
        if (!state.getValue().active || state.getValue().reconnecting) {
            return;
        }

        Job mainJob = this.mainJob;
        if (mainJob != null) {
            mainJob.cancel(null);
        }

        this.mainJob = null;
        IntercomState current = state.getValue();
        state.setValue(current.copy(current.role, current.sessionState, ReconnectState.INSTANCE, current.muted, current.btConnected, current.peerName, current.active, true));
        this.updateNotification();
        this.audioEngine.stopAll();
        Job streamJob = this.streamJob;
        if (streamJob != null) {
            streamJob.cancel(null);
        }

        CoroutineScope scope = this.scope;
        this.streamJob = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) -> new IntercomStateWatcher(this, 5).run(continuation));
        Job monitorJob = this.monitorJob;
        if (monitorJob != null) {
            monitorJob.cancel(null);
        }

        this.monitorJob = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) -> new IntercomStateWatcher(this, 6).run(continuation));
    }

    /**
     * When no session is active, cancels the notification and leaves the foreground, so calling it
     * after stopSession does no harm. Otherwise it re-posts under the shared id, replacing the
     * foreground notification in place.
     */
    public final void updateNotification() {
        NotificationManager notificationManager = this.getSystemService(NotificationManager.class);
        if (!this.stateFlow.getValue().active) {
            if (notificationManager != null) {
                notificationManager.cancel(9877);
            }

            this.stopForeground(1);
        } else {
            Notification notification = this.buildNotification();
            if (notificationManager != null) {
                notificationManager.notify(9877, notification);
            }
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // A bind also puts the service in the foreground before the binder is returned.
        this.startForegroundCompat();
        return this.binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;

        try {
            Object systemService = this.getSystemService("power");
            PowerManager powerManager;
            if (systemService instanceof PowerManager) {
                powerManager = (PowerManager) systemService;
            } else {
                powerManager = null;
            }

            PowerManager.WakeLock lock;
            // 1 = PARTIAL_WAKE_LOCK
            if (powerManager != null && (lock = powerManager.newWakeLock(1, "FensaLin:IntercomWakeLock")) != null) {
                // Acquired without a timeout, so only the release in onDestroy ends it.
                lock.acquire();
            } else {
                lock = null;
            }

            this.wakeLock = lock;
        } catch (Exception e) {
            e.getMessage();
        }

        try {
            Object systemService = this.getApplicationContext().getSystemService("wifi");
            WifiManager wifiManager;
            if (systemService instanceof WifiManager) {
                wifiManager = (WifiManager) systemService;
            } else {
                wifiManager = null;
            }

            WifiManager.WifiLock lock;
            // 3 = WIFI_MODE_FULL_HIGH_PERF
            if (wifiManager != null && (lock = wifiManager.createWifiLock(3, "FensaLin:IntercomWifiLock")) != null) {
                lock.acquire();
            } else {
                lock = null;
            }

            this.wifiLock = lock;
        } catch (Exception e) {
            e.getMessage();
        }

        this.wifiDirectManager = new WifiGroupController(this);
        this.audioRouter = new AudioRouter(this);
        AudioEngine engine = new AudioEngine(this);
        // IntercomServiceTask selects its behaviour by the number passed in: 0 to 2 are engine
        // callbacks here, and 3 is the callback stopSession passes to the shutdown task.
        engine.setTrustJob(new IntercomServiceTask(this, 0));
        engine.setConfirmJob(new IntercomServiceTask(this, 1));
        engine.setHelloJob(new IntercomServiceTask(this, 2));
        this.audioEngine = engine;
        CoroutineScope scope = this.scope;
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) -> new IntercomStateWatcher(this, 3).run(continuation));
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) -> new IntercomStateWatcher(this, 0).run(continuation));
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) -> new IntercomStateWatcher(this, 1).run(continuation));
        // A static callback, set here and cleared first thing in onDestroy, so it does not outlive
        // the service.
        VoiceNavigator.focusCallback = new ActionCallback(this, 5);
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) -> new IntercomStateWatcher(this, 2).run(continuation));
    }

    @Override
    public final void onDestroy() {
        VoiceNavigator.focusCallback = null;
        this.audioEngine.stopAll();
        this.wifiDirectManager.reset();
        this.audioRouter.stop();

        try {
            BikeBleManager.Companion.getInstance(this).updateButtonPollState();
        } catch (Exception e) {
            // BLE service may not be running
        }

        try {
            PowerManager.WakeLock lock = this.wakeLock;
            // The isHeld check comes first because releasing an unheld, reference-counted lock
            // throws.
            if (lock != null && lock.isHeld()) {
                lock.release();
            }

            this.wakeLock = null;
        } catch (Exception e) {
            e.getMessage();
        }

        try {
            WifiManager.WifiLock lock = this.wifiLock;
            if (lock != null && lock.isHeld()) {
                lock.release();
            }

            this.wifiLock = null;
        } catch (Exception e) {
            e.getMessage();
        }

        NotificationManager notificationManager = this.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.cancel(9877);
        }

        AnimUtils.requestTileListeningState(this);
        // Tells the watch that no session runs any more, before eventBus is cancelled.
        CoroutineDispatchers.publishState(this, new IntercomState());
        this.eventBus.cancel(null);
        instance = null;
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String action;
        if (intent != null) {
            action = intent.getAction();
        } else {
            action = null;
        }

        // 2 = START_NOT_STICKY
        if (Objects.equals(action, "com.fensalin.app.intercom.ACTION_STOP")) {
            this.stopSession();
            this.stopForeground(1);
            NotificationManager notificationManager = this.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.cancel(9877);
            }

            // stopSelf ends the started state, so the service can be destroyed once no client is
            // bound.
            this.stopSelf();
            return 2;
        }

        if (Objects.equals(action, "com.fensalin.app.intercom.ACTION_TOGGLE_MUTE")) {
            this.toggleMute();
            return 2;
        }

        if (Objects.equals(action, "com.fensalin.app.intercom.ACTION_CONFIRM_PAIRING")) {
            // Confirm completes the pending pairing with true. If none is pending, it falls
            // through to the final return without entering the foreground or starting a session.
            CompletableDeferred<Boolean> pendingPairing = this.audioEngine.getPendingPairing();
            if (pendingPairing != null) {
                pendingPairing.complete(Boolean.TRUE);
                return 2;
            }
        } else {
            if (Objects.equals(action, "com.fensalin.app.intercom.ACTION_REJECT_PAIRING")) {
                // Reject completes any pending pairing with false and then stops the session
                // whether or not a pairing was pending.
                CompletableDeferred<Boolean> pendingPairing = this.audioEngine.getPendingPairing();
                if (pendingPairing != null) {
                    pendingPairing.complete(Boolean.FALSE);
                }

                this.stopSession();
                return 2;
            }

            // Every other action, including null, enters the foreground before the start actions
            // are checked.
            this.startForegroundCompat();
            if (Objects.equals(action, "com.fensalin.app.intercom.ACTION_START_OWNER")) {
                this.startSession(GroupRole.OWNER);
                return 2;
            }

            if (Objects.equals(action, "com.fensalin.app.intercom.ACTION_START_CLIENT")) {
                this.startSession(GroupRole.CLIENT);
            }
        }

        return 2;
    }

    /** The local binder that a bound IntercomActivity gets: it hands over this service. */
    public final class ServiceBinder extends Binder {
        /**
         * Returns the enclosing service, so a bound caller works on the same object that
         * onStartCommand drives.
         */
        public final IntercomForegroundService getService() {
            return IntercomForegroundService.this;
        }
    }
}
