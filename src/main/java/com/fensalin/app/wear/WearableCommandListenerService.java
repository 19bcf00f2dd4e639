/*
 * Receives messages from a paired Wear OS watch and turns them into intercom, volume, SOS and
 * pairing actions, replying with the current intercom state. onMessageReceived decodes the payload
 * as a UTF-8 command and dispatches on the message path. Commands on /intercom/action are gated by
 * the is_watch_paired flag in biker_wear_sync_prefs, except REQUEST_STATUS. sendStatus reads the
 * live state from the static IntercomForegroundService.instance, falls back to a new
 * IntercomState, and publishes it.
 */
package com.fensalin.app.wear;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;

import com.fensalin.app.intercom.IntercomForegroundService;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.StateFlow;

import unnamed.AnimUtils;
import unnamed.CoroutineDispatchers;
import unnamed.IntercomState;
import unnamed.ServiceTaskCoroutine;
import unnamed.TextCharsets;
import unnamed.WatchPairingCoroutineKt;

public final class WearableCommandListenerService extends WearableListenerService {
    @Override
    public final void attachBaseContext(Context base) {
        // The incoming context is wrapped before the superclass stores it, so later resource
        // lookups in this service go through the returned context.
        super.attachBaseContext(AnimUtils.attachLocale(base));
    }

    @Override
    public final void onMessageReceived(MessageEvent messageEvent) {
        String path = messageEvent.getPath();
        byte[] payload = messageEvent.getData();
        // An empty payload gives an empty command, which matches no case below and produces no
        // action or reply.
        String command = new String(payload, TextCharsets.UTF_8);
        // The hash is only a first check, and each branch then confirms the path with equals. A
        // different path with the same hash matches nothing, and any unknown path falls through
        // silently.
        int hashCode = path.hashCode();
        if (hashCode != -1567808736) {
            if (hashCode != -1508235855) {
                if (hashCode == 449255505 && path.equals("/intercom/action")) {
                    SharedPreferences prefs = getSharedPreferences("biker_wear_sync_prefs", 0);
                    // The flag defaults to false, so a watch counts as unpaired until something
                    // writes the flag.
                    boolean isPaired = prefs.getBoolean("is_watch_paired", false);
                    // An unpaired watch may only ask for the current status
                    if (isPaired || command.equals("REQUEST_STATUS")) {
                        // An unrecognised command from a paired watch reaches default and gets no
                        // reply.
                        switch (command) {
                            case "TOGGLE_MUTE":
                                IntercomForegroundService service = IntercomForegroundService.instance;
                                // Toggle directly on a running intercom, otherwise go through the service intent
                                if (service != null && service.readableState.getValue().active) {
                                    service.toggleMute();
                                    return;
                                }
                                // This path uses plain startService, unlike the START_ commands
                                // below, which use startForegroundService.
                                Intent toggleIntent = new Intent(this, IntercomForegroundService.class);
                                toggleIntent.setAction("com.fensalin.app.intercom.ACTION_TOGGLE_MUTE");
                                startService(toggleIntent);
                                return;
                            case "VOLUME_UP":
                                Object systemService = getSystemService("audio");
                                // If the lookup returns null or something other than an
                                // AudioManager, the volume change is skipped, but the status reply
                                // is still sent.
                                AudioManager am = systemService instanceof AudioManager ? (AudioManager) systemService : null;
                                if (am != null) {
                                    // Raises stream 0 by one step. VOLUME_DOWN below uses -1 with
                                    // the same stream and flags.
                                    am.adjustStreamVolume(0, 1, 1);
                                }
                                sendStatus();
                                return;
                            case "REQUEST_STATUS":
                                sendStatus();
                                return;
                            case "START_CLIENT":
                                Intent startIntent = new Intent(this, IntercomForegroundService.class);
                                startIntent.setAction("com.fensalin.app.intercom.ACTION_START_CLIENT");
                                // Both start commands use startForegroundService, which obliges
                                // the started service to enter the foreground promptly.
                                startForegroundService(startIntent);
                                return;
                            case "STOP":
                                Intent stopIntent = new Intent(this, IntercomForegroundService.class);
                                stopIntent.setAction("com.fensalin.app.intercom.ACTION_STOP");
                                startService(stopIntent);
                                return;
                            case "START_OWNER":
                                Intent startIntent2 = new Intent(this, IntercomForegroundService.class);
                                startIntent2.setAction("com.fensalin.app.intercom.ACTION_START_OWNER");
                                startForegroundService(startIntent2);
                                return;
                            case "VOLUME_DOWN":
                                Object systemService2 = getSystemService("audio");
                                AudioManager am2 = systemService2 instanceof AudioManager ? (AudioManager) systemService2 : null;
                                if (am2 != null) {
                                    am2.adjustStreamVolume(0, -1, 1);
                                }
                                sendStatus();
                                return;
                            default:
                                break;
                        }
                    }
                }
            } else if (path.equals("/sos/trigger")) {
                // The coroutine is launched on the shared appScope without waiting for it, and the
                // ACTION_EMERGENCY_SOS broadcast follows straight away. The two therefore have no
                // ordering between them.
                CoroutineScope scope = CoroutineDispatchers.appScope;
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new ServiceTaskCoroutine(this, null, 8));
                try {
                    Intent wearIntent = new Intent("com.fensalin.app.ACTION_EMERGENCY_SOS");
                    wearIntent.putExtra("source", "SMARTWATCH_WEAR_OS");
                    wearIntent.putExtra("timestamp", System.currentTimeMillis());
                    sendBroadcast(wearIntent);
                    return;
                } catch (Exception e) {
                    e.getMessage();
                    return;
                }
            }
        } else if (path.equals("/watch/check_pair")) {
            SharedPreferences prefs2 = getSharedPreferences("biker_wear_sync_prefs", 0);
            // Only an already-paired watch starts the pairing coroutine. The status reply at the
            // end is sent whether or not the watch is paired.
            if (prefs2.getBoolean("is_watch_paired", false)) {
                CoroutineScope scope2 = CoroutineDispatchers.appScope;
                BuildersKt.launch(scope2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) -> WatchPairingCoroutineKt.watchPairingCoroutine(2, this, "", continuation));
            }
            sendStatus();
            return;
        }
    }

    /**
     * Never waits on the service: a missing instance or a null readableState yields a freshly
     * constructed IntercomState, so publishState is called on every path.
     */
    public final void sendStatus() {
        StateFlow<IntercomState> stateHolder;
        IntercomForegroundService service = IntercomForegroundService.instance;
        IntercomState currentState = (service == null || (stateHolder = service.readableState) == null) ? null : stateHolder.getValue();
        if (currentState == null) {
            currentState = new IntercomState();
        }
        CoroutineDispatchers.publishState(this, currentState);
    }
}
