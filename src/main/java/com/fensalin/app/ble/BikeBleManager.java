/*
 * Keeps the phone's Bluetooth LE link to the saved bike device and pushes status, navigation,
 * alert and missed-call frames to it. Every characteristic write goes through enqueueWrite into a
 * queue that processWriteQueue drains one entry at a time, and descriptor writes are serialized
 * the same way by processDescriptorQueue. Telephony changes arrive in callMessageEnv, which
 * updates callState and callerName and then sends a status frame. Handlebar button frames arrive
 * in handleButtonFrame and answer or end a call, or toggle intercom mute. connect registers the
 * system receivers once and fullDisconnect removes them, while timeouts, polling and the heartbeat
 * all run on one main-looper Handler.
 */
package com.fensalin.app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.fensalin.app.intercom.IntercomForegroundService;
import com.fensalin.app.service.BikerBleService;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import unnamed.AlertType;
import unnamed.AppLog;
import unnamed.BikerHelpersKt;
import unnamed.BikerMediaFocusManager;
import unnamed.CallActionCallback;
import unnamed.CallState;
import unnamed.CollectionUtils;
import unnamed.DelayedTask;
import unnamed.DispatchRunnable;
import unnamed.DistanceUnit2;
import unnamed.AudioEngine;
import unnamed.FensaLinSupport;
import unnamed.IntercomState;
import unnamed.MathUtils;
import unnamed.MuteFeedbackRunnable;
import unnamed.StringSearch;
import unnamed.TaskRunnable;
import unnamed.TextSanitizer;
import unnamed.TurnType;

public final class BikeBleManager {
    /**
     * Process-wide instance, volatile so a reference assigned on one thread is seen by readers on
     * others.
     */
    public static volatile BikeBleManager instance;
    public static final BikeBleManager$Companion companion = new BikeBleManager$Companion(null);
    // The same companion under its Kotlin name, as in BikeBleManager.Companion.getInstance(...).
    public static final BikeBleManager$Companion Companion = companion;
    // Sequence number of the last status frame (0..255) and length of the last caller name sent
    // in one, shared by every instance.
    public static int frameSequence;
    public static int lastCallerLength;

    public final Context context;
    public final SharedPreferences prefs;
    /**
     * Null when the device has no Bluetooth adapter, which is why every use below null-checks it.
     */
    public final BluetoothAdapter bluetoothAdapter;

    /**
     * Holds UI text rather than an enum: "Desconectado", "Conectando a <name>..." from connect,
     * and the "Conectado" value that startPassiveScan compares against.
     */
    public final MutableStateFlow<String> connectionState;
    public final StateFlow<String> publicConnectionState;
    /**
     * Null when no bike is saved; hasSavedDevice and connectSaved both treat null or empty as
     * "nothing to reconnect to".
     */
    public final MutableStateFlow<String> savedMacFlow;
    public final StateFlow<String> savedMacView;
    public final MutableStateFlow<String> savedNameFlow;
    public final StateFlow<String> savedNameView;
    public final MutableStateFlow<String> extraFlow;
    /**
     * Replaced by stopAllScans with a snapshot list of the values currently in scanResults.
     */
    public final MutableStateFlow<List<DiscoveredBike>> lastPayloadFlow;
    public final StateFlow<List<DiscoveredBike>> lastPayloadView;
    /**
     * Untyped concurrent map whose values are published as the discovered-device list when
     * scanning stops.
     */
    public final ConcurrentHashMap scanResults;
    /**
     * Bound to the main looper, so every delayed task, poll and timeout posted here runs on the UI
     * thread.
     */
    public final Handler handler;

    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic commandChar;
    public BluetoothGattCharacteristic auxChar;
    public BluetoothGattCharacteristic statusChar;
    public BluetoothGattCharacteristic callChar;
    public BluetoothGattCharacteristic alertChar;

    public final BikeBleManager$gattCallback$1 gattCallback;
    /**
     * Each entry is (characteristic, payload, write type); enqueueWrite always uses write type 1.
     */
    public final ConcurrentLinkedQueue<Triple> writeQueue;
    /**
     * True while a write has been started and its continuation or timeout hasn't yet run;
     * enqueueWrite only kicks the queue when this is false.
     */
    public boolean writeInFlight;
    public DelayedTask writeTimeout;
    public DelayedTask deferredTask;
    public boolean deferredPending;
    /**
     * Each entry is (descriptor, value) and is written by processDescriptorQueue, one at a time.
     */
    public final ConcurrentLinkedQueue<Pair> descriptorQueue;
    public DispatchRunnable descriptorTimeout;
    public boolean descriptorInFlight;

    /**
     * Starts at 100, and sendStatusFrame reads it as the battery level when it computes the
     * battery step.
     */
    public int speed;
    /**
     * Signal bars from 0 to 4, starting at 4; updateSignalStrength only replaces it with a level
     * inside that range.
     */
    public int signalLevel;
    /**
     * sendNavigation stores its unitFlags argument here, not a turn type.
     */
    public int turnCode;
    public int distanceValue;
    public int etaValue;
    public boolean navActive;

    /**
     * Drives both the button handling and bits 0 to 2 of status byte 1; change it through
     * setCallState so the intercom audio engine follows.
     */
    public CallState callState;
    public String callerName;
    /**
     * Incremented once per sendMissedCall and written to status byte 13 modulo 256.
     */
    public int missedCallCount;
    /**
     * Set to 1 when an alert is shown and to 0 when it is cleared or replaced; written to status
     * byte 15.
     */
    public int unreadCount;

    public BikeBleManager$registerSystemReceivers$1 batteryReceiver;
    public BikeBleManager$registerSystemReceivers$4 phoneStateReceiver;
    private BikeBleManager$registerSystemReceivers$2 telephonyCallback;
    private BikeBleManager$registerSystemReceivers$3 telephonyListener;
    /**
     * Guards connect so receivers are registered once, and guards fullDisconnect so it unregisters
     * them once.
     */
    public boolean receiversRegistered;

    /**
     * Prevents a second passive scan from starting while one is running, and lets stopPassiveScan
     * skip the scanner when none is.
     */
    public boolean passiveScanning;
    public final BikeBleManager$passiveScanCallback$1 passiveScanCallback;
    public final BikeBleManager$leScanCallback$1 leScanCallback;
    public BikeBleManager$registerClassicDiscoveryReceiver$1 classicDiscoveryReceiver;
    public boolean classicDiscoveryRegistered;
    public Runnable pendingRunnable;

    /**
     * The reconnect fields are cleared together by resetAutoReconnect before each connect or full
     * disconnect.
     */
    public int autoReconnectAttempts;
    public boolean autoReconnectPending;
    public long autoReconnectDeadline;

    public final BikeBleManager$autoReconnectRunnable$1 autoReconnectRunnable;

    public final DelayedTask passiveScanTimeout;

    public final BikeBleManager$heartbeatRunnable$1 heartbeatRunnable;

    public boolean isWhatsAppCall;
    public CallActionCallback onCallAcceptedCallback;
    public CallActionCallback onCallRejected;

    public final BikeBleManager$pollControlCharRunnable$1 pollControlCharRunnable;

    /**
     * Last seen values of frame bytes 1, 2 and 3, kept so that only a change to a non-zero value
     * counts as a press.
     */
    public int prevButtonA;
    public int prevButtonB;
    public int prevButtonC;
    public boolean buttonActive;

    /**
     * Wall-clock time of the last accepted intercom mute toggle, used for a 600 ms debounce.
     */
    public long lastButtonPressMs;
    /**
     * Reposted 6000 ms after every sendAlert and 4000 ms after every sendMissedCall.
     */
    public final DelayedTask alertTimeout;
    public final DelayedTask missedCallTimeout;

    /**
     * Reads the saved device from "biker_ble_prefs", falling back to the legacy "pulsar_ble_prefs"
     * file, then creates the flows, queues and callback objects. Call state starts as NO_CALL with
     * an empty caller name.
     */
    public BikeBleManager(Context context) {
        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedpreferences = context.getSharedPreferences("biker_ble_prefs", 0);
        this.prefs = sharedpreferences;
        Object systemservice = context.getSystemService("bluetooth");
        // The cast assumes the bluetooth system service exists; the adapter it returns can still
        // be null.
        this.bluetoothAdapter = ((BluetoothManager) systemservice).getAdapter();
        this.connectionState = StateFlowKt.MutableStateFlow("Desconectado");
        this.publicConnectionState = this.connectionState;
        String s = sharedpreferences.getString("saved_moto_mac", null);
        if (s == null || StringsKt.isBlank(s)) {
            // Migrate the device saved under the legacy preferences file
            SharedPreferences sharedpreferences1 = context.getSharedPreferences("pulsar_ble_prefs", 0);
            s = sharedpreferences1.getString("saved_moto_mac", null);
            if (s != null && !StringsKt.isBlank(s)) {
                // A legacy name that is missing defaults to "Moto". Both values are copied into
                // the new file, so later launches find the MAC there and skip this branch.
                String s4 = sharedpreferences1.getString("saved_moto_name", "Moto");
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("saved_moto_mac", s).putString("saved_moto_name", s4).apply();
            } else {
                // A blank legacy MAC is stored as null, so hasSavedDevice reports no device.
                s = null;
            }
        }
        this.savedMacFlow = StateFlowKt.MutableStateFlow(s);
        this.savedMacView = this.savedMacFlow;
        String s5 = sharedpreferences.getString("saved_moto_name", null);
        // A blank saved name counts as missing. For example, "  " becomes null and triggers the
        // legacy lookup below.
        String s1 = (s5 == null || !StringsKt.isBlank(s5)) ? s5 : null;
        if (s1 == null) {
            SharedPreferences sharedpreferences2 = context.getSharedPreferences("pulsar_ble_prefs", 0);
            // The legacy name is only read here, not copied. It can be null, which leaves
            // savedNameFlow null.
            s1 = sharedpreferences2.getString("saved_moto_name", null);
        }
        this.savedNameFlow = StateFlowKt.MutableStateFlow(s1);
        this.savedNameView = this.savedNameFlow;
        this.extraFlow = StateFlowKt.MutableStateFlow(null);
        this.lastPayloadFlow = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
        this.lastPayloadView = this.lastPayloadFlow;
        this.scanResults = new ConcurrentHashMap();
        this.handler = new Handler(Looper.getMainLooper());
        this.writeQueue = new ConcurrentLinkedQueue<Triple>();
        this.descriptorQueue = new ConcurrentLinkedQueue<Pair>();
        this.callState = CallState.NO_CALL;
        this.callerName = "";
        this.speed = 100;
        this.signalLevel = 4;
        this.distanceValue = 12;
        this.navActive = true;
        // The callback and runnable objects are built last because each receives this manager and
        // reads its queues and handler later.
        this.heartbeatRunnable = new BikeBleManager$heartbeatRunnable$1(this);
        this.passiveScanTimeout = new DelayedTask(this, 1);
        this.passiveScanCallback = new BikeBleManager$passiveScanCallback$1(this);
        this.leScanCallback = new BikeBleManager$leScanCallback$1(this);
        this.autoReconnectRunnable = new BikeBleManager$autoReconnectRunnable$1(this);
        this.gattCallback = new BikeBleManager$gattCallback$1(this);
        this.pollControlCharRunnable = new BikeBleManager$pollControlCharRunnable$1(this);
        this.alertTimeout = new DelayedTask(this, 2);
        this.missedCallTimeout = new DelayedTask(this, 3);
    }

    // Decodes a handlebar button frame read from the control characteristic and maps presses
    // to answering/ending a phone call or toggling the intercom mute.
    public static final void handleButtonFrame(BikeBleManager bleManager, byte[] frame) {
        // An empty frame does nothing, including leaving the previous button values untouched.
        if (frame.length != 0) {
            // Builds space-separated uppercase hex of the whole frame, for example "01 00 20 00
            // 00", used only in log lines.
            StringBuilder builder = new StringBuilder();
            int count = 0;
            for (byte value : frame) {
                if (++count > 1) {
                    builder.append(" ");
                }
                builder.append(String.format("%02X", value));
            }
            String hex = builder.toString();
            // Bytes 1 to 3 are read unsigned, and any byte missing from a short frame counts as 0.
            int buttonA = frame.length > 1 ? frame[1] & 0xff : 0;
            int buttonB = frame.length > 2 ? frame[2] & 0xff : 0;
            int buttonC = frame.length > 3 ? frame[3] & 0xff : 0;
            boolean modePressed = false;
            boolean setPressed = false;
            // Edge detection. For a frame 00 01 00 00 after 00 00 00 00, byte 1 changes from 0 to
            // 1 and Mode is pressed. The release frame 00 00 00 00 also changes the byte but gives
            // 0, so it only updates prevButtonA.
            if (buttonA != bleManager.prevButtonA) {
                modePressed = buttonA > 0;
                bleManager.prevButtonA = buttonA;
            }
            if (buttonB != bleManager.prevButtonB) {
                setPressed = buttonB > 0;
                bleManager.prevButtonB = buttonB;
            }
            // A rise on byte 3 counts as Set, exactly like byte 2.
            if (buttonC != bleManager.prevButtonC) {
                if (buttonC > 0) {
                    setPressed = true;
                }
                bleManager.prevButtonC = buttonC;
            }
            // Only when no button byte rose does the code fall back to the kind byte 0 and the
            // flag byte 4.
            if (!modePressed && !setPressed) {
                if (frame.length > 4) {
                    byte flags = frame[4];
                    int flagValue = flags & 0xff;
                    int kind = frame[0] & 0xff;
                    // With five or more bytes, flag bit 0x20, or kind 1 with a zero flag byte,
                    // means Mode. For example, 01 00 00 00 00 gives Mode. Bits 0x40 or 0x80, or
                    // kind 2 with a zero flag byte, mean Set, and both can be true at once.
                    if ((flags & 0x20) != 0 || kind == 1 && flagValue == 0) {
                        modePressed = true;
                    }
                    if ((flags & 0x40) != 0 || (flags & 0x80) != 0 || kind == 2 && flagValue == 0) {
                        setPressed = true;
                    }
                } else if (frame.length >= 1) {
                    int kind = frame[0] & 0xff;
                    if (kind == 1) {
                        modePressed = true;
                    }
                    if (kind == 2) {
                        setPressed = true;
                    }
                }
            }
            boolean anyNonZero = false;
            for (byte value : frame) {
                if (value != 0) {
                    anyNonZero = true;
                    break;
                }
            }
            if (anyNonZero) {
                boolean wasActive = bleManager.buttonActive;
            }
            // Records whether the latest frame had any non-zero byte; an all-zero frame marks the
            // buttons as released.
            bleManager.buttonActive = anyNonZero;
            IntercomForegroundService intercomService = IntercomForegroundService.instance;
            StateFlow readableState;
            IntercomState intercomState;
            // The intercom counts as active only if the service instance, its state flow and the
            // current state are all non-null and the state's active flag is set.
            boolean intercomActive = intercomService != null && (readableState = intercomService.readableState) != null
                    && (intercomState = (IntercomState) readableState.getValue()) != null && intercomState.active;
            CallState currentState = bleManager.callState;
            // Outside a ringing or active phone call, a press can only toggle intercom mute, and
            // nothing happens when the intercom is inactive.
            if (currentState != CallState.INCOMING_CALL && currentState != CallState.ACTIVE_CALL) {
                if (intercomActive && (modePressed || setPressed)) {
                    AppLog.log("I", "BikeBleManager",
                            "Bot\u00f3n manillar detectado en llamada Intercom [0a10: " + hex + "] -> Conmutar Mute");
                    long now = System.currentTimeMillis();
                    // Debounce. A press at 1000 ms followed by one at 1400 ms is ignored because
                    // 400 < 600. The timestamp is updated only for accepted presses, so a press at
                    // 1700 ms is accepted.
                    if (now - bleManager.lastButtonPressMs < 600L) {
                        return;
                    }
                    bleManager.lastButtonPressMs = now;
                    IntercomForegroundService service = IntercomForegroundService.instance;
                    if (service == null) {
                        return;
                    }
                    boolean muted = service.toggleMute();
                    AppLog.log("I", "BikeBleManager",
                            "Bot\u00f3n manillar moto -> Toggle Mute Intercom (ahora muteado: " + muted + ")");
                    // The feedback runnable is posted to the main looper with the new mute state.
                    new Handler(Looper.getMainLooper()).post(new MuteFeedbackRunnable(muted, bleManager));
                }
                return;
            }
            // Mode is checked before Set, so a frame that raises both is treated as Mode.
            if (modePressed) {
                if (currentState == CallState.INCOMING_CALL) {
                    AppLog.log("I", "BikeBleManager", "Bot\u00f3n Mode manillar [0a10: " + hex + "] -> ATENDER LLAMADA");
                    AppLog.log("I", "CallAudit", ">>> EJECUTANDO ATENDER LLAMADA (WhatsApp=" + bleManager.isWhatsAppCall
                            + ", Estado=" + bleManager.callState + ") <<<");
                    try {
                        // The caller-supplied accept callback runs first, and its exceptions are
                        // logged so the platform answer below still runs.
                        CallActionCallback acceptCallback = bleManager.onCallAcceptedCallback;
                        if (acceptCallback != null) {
                            acceptCallback.invoke();
                        }
                    } catch (Exception e) {
                        AppLog.error("CallAudit", "Error ejecutando onCallAcceptedCallback", e);
                    }
                    Context context = bleManager.context;
                    boolean answered = false;
                    try {
                        Object obj = context.getSystemService("telecom");
                        TelecomManager telecomMgr = obj instanceof TelecomManager ? (TelecomManager) obj : null;
                        // The code treats a result of 0 from the permission check as granted; only
                        // then is TelecomManager.acceptRingingCall used.
                        if (BikerHelpersKt.checkPermissionState(context, "android.permission.ANSWER_PHONE_CALLS") == 0) {
                            if (telecomMgr != null) {
                                telecomMgr.acceptRingingCall();
                            }
                            // answered becomes true whenever the permission is granted, even if no
                            // TelecomManager was returned, and that skips the key fallback.
                            answered = true;
                            AppLog.log("I", "CallAudit", "Llamada atendida v\u00eda TelecomManager");
                        }
                    } catch (Exception e) {
                        AppLog.log("W", "CallAudit", "TelecomManager no pudo atender: " + e.getMessage());
                    }
                    // Fallback: KEYCODE_HEADSETHOOK (79) and then KEYCODE_CALL (5), each sent as a
                    // down and an up event.
                    if (!answered) {
                        bleManager.sendMediaKey(79);
                        bleManager.sendMediaKey(5);
                        AppLog.log("I", "CallAudit", "Llamada atendida v\u00eda KEYCODE_HEADSETHOOK / CALL");
                    }
                    // The state is set to ACTIVE_CALL right away, without waiting for the off-hook
                    // broadcast, and the bike is told at once.
                    bleManager.setCallState(CallState.ACTIVE_CALL);
                    bleManager.sendStatusFrame();
                    return;
                }
                if (currentState == CallState.ACTIVE_CALL) {
                    AppLog.log("I", "BikeBleManager",
                            "Bot\u00f3n Mode manillar en llamada activa [0a10: " + hex + "] -> COLGAR LLAMADA");
                    // Mode during an active call hangs up through the same path as Set.
                    bleManager.rejectOrEndCall();
                    return;
                }
                return;
            }
            // Set reaches this point only during a ringing or active call, so it rejects the
            // ringing call or ends the active one.
            if (setPressed) {
                AppLog.log("I", "BikeBleManager",
                        "Bot\u00f3n Mode/Set manillar [0a10: " + hex + "] -> RECHAZAR / COLGAR LLAMADA");
                bleManager.rejectOrEndCall();
            }
        }
    }

    // The GATT callback passes every control characteristic read or notification here.
    public static final void processButtonData(BikeBleManager bleManager, byte[] frame) {
        handleButtonFrame(bleManager, frame);
    }

    // Reacts to telephony state changes: 0 = idle, 1 = ringing, 2 = off-hook.
    public static final void callMessageEnv(BikeBleManager bleManager, int phoneState, String number) {
        Context context = bleManager.context;
        // All telephony changes are ignored while isWhatsAppCall is true; that call type is ended
        // through rejectOrEndCall instead.
        if (!bleManager.isWhatsAppCall) {
            switch (phoneState) {
                case 0:
                    // The poll state is evaluated here, before callState is cleared below, so it
                    // still sees the previous call state.
                    bleManager.updateButtonPollState();
                    BikerMediaFocusManager.getInstance(context).onCallEnded();
                    // A call that ends while still INCOMING_CALL was never answered, so it becomes
                    // a missed call with the stored name or "Llamada celular".
                    boolean hadCall = bleManager.callState == CallState.INCOMING_CALL;
                    String r10 = bleManager.callerName.length() != 0 ? bleManager.callerName : "Llamada celular";
                    bleManager.setCallState(CallState.NO_CALL);
                    bleManager.callerName = "";
                    // sendMissedCall sends its own status frame, so this branch returns instead of
                    // sending a second one.
                    if (hadCall) {
                        sendMissedCall(bleManager, r10);
                        return;
                    }
                    bleManager.sendStatusFrame();
                    break;
                case 1:
                    bleManager.setCallState(CallState.INCOMING_CALL);
                    // A non-blank number is resolved to a contact name. A null or blank number
                    // keeps any caller name already set, for example by an earlier broadcast.
                    if (number != null && !StringsKt.isBlank(number)) {
                        if (StringsKt.isBlank(number)) {
                            number = "Llamada celular";
                        } else {
                            try {
                                // Queries the contacts phone lookup with the URI-encoded number
                                // and reads only display_name from the first matching row.
                                Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                        Uri.encode(number));
                                Cursor cursor = context.getContentResolver().query(lookupUri,
                                        new String[]{"display_name"}, null, null, null);
                                if (cursor != null) {
                                    String resolvedName = number;
                                    Throwable failure = null;
                                    try {
                                        if (cursor.moveToFirst()) {
                                            int column = cursor.getColumnIndex("display_name");
                                            if (column != -1) {
                                                String nameFromCursor = cursor.getString(column);
                                                if (nameFromCursor != null && !StringsKt.isBlank(nameFromCursor)) {
                                                    // A non-blank contact name is cleaned, with the raw
                                                    // number as the fallback when cleaning leaves
                                                    // nothing.
                                                    resolvedName = TextSanitizer.cleanOrDefault(nameFromCursor, number);
                                                }
                                            }
                                        }
                                    } catch (Throwable t) {
                                        failure = t;
                                        throw t;
                                    } finally {
                                        cursor.close();
                                    }
                                    // With no match, or an empty or null display name, number
                                    // keeps the dialled digits. Any exception from the query also
                                    // leaves the digits in place.
                                    number = resolvedName;
                                }
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }
                        bleManager.callerName = number;
                    } else if (bleManager.callerName.length() == 0) {
                        bleManager.callerName = "Llamada celular";
                    }
                    BikerMediaFocusManager.getInstance(context).onCallStarted();
                    bleManager.sendStatusFrame();
                    // Polling the control characteristic starts as soon as the phone rings, so a
                    // handlebar press can answer the call.
                    bleManager.startButtonPolling();
                    break;
                case 2:
                    // Off-hook, which the platform also reports while dialling out, is treated as
                    // ACTIVE_CALL and starts button polling like ringing does.
                    bleManager.setCallState(CallState.ACTIVE_CALL);
                    BikerMediaFocusManager.getInstance(context).onCallStarted();
                    bleManager.sendStatusFrame();
                    bleManager.startButtonPolling();
                    break;
            }
        }
    }

    // The phone-state receivers and listeners pass each telephony state change here.
    public static final void onPhoneStateChanged(BikeBleManager bleManager, int phoneState, String number) {
        callMessageEnv(bleManager, phoneState, number);
    }

    /**
     * Tears everything down: the passive scan, pending auto-reconnects, the GATT link and its
     * queues, and then the system receivers registered by connect. Finally it shows
     * "Desconectado", refreshes the widgets and stops the navigation service's foreground state
     * unless navigation is running.
     */
    public static void fullDisconnect(BikeBleManager bleManager) {
        bleManager.stopPassiveScan();
        bleManager.resetAutoReconnect();
        bleManager.closeGatt();
        Context context = bleManager.context;
        // The flag is cleared first, so a later connect registers fresh receivers even if an
        // unregister below throws.
        if (bleManager.receiversRegistered) {
            bleManager.receiversRegistered = false;
            // Each unregister has its own try block, so a receiver that was never registered
            // doesn't stop the others from being removed.
            try {
                BikeBleManager$registerSystemReceivers$1 receiver = bleManager.batteryReceiver;
                if (receiver != null) {
                    context.unregisterReceiver(receiver);
                }
            } catch (Exception e) {
            }
            try {
                BikeBleManager$registerSystemReceivers$4 receiver = bleManager.phoneStateReceiver;
                if (receiver != null) {
                    context.unregisterReceiver(receiver);
                }
            } catch (Exception e) {
            }
            try {
                Object obj = context.getSystemService("phone");
                if (obj instanceof TelephonyManager) {
                    TelephonyManager phoneManager = (TelephonyManager) obj;
                    // The API 31+ TelephonyCallback and the older PhoneStateListener mirror the
                    // two branches in connect; listen with 0 (LISTEN_NONE) stops the old listener.
                    if (Build.VERSION.SDK_INT >= 31 && bleManager.telephonyCallback != null) {
                        phoneManager.unregisterTelephonyCallback(bleManager.telephonyCallback);
                    } else if (bleManager.telephonyListener != null) {
                        phoneManager.listen(bleManager.telephonyListener, 0);
                    }
                }
            } catch (Exception e) {
            }
            bleManager.telephonyCallback = null;
            bleManager.telephonyListener = null;
            bleManager.batteryReceiver = null;
            bleManager.phoneStateReceiver = null;
        }
        bleManager.connectionState.setValue("Desconectado");
        BikerHelpersKt.updateAllWidgets(bleManager.context);
        BikerBleService navService = BikerBleService.instance;
        // The foreground service is stopped only when it exists and has no active navigation, so
        // turn-by-turn guidance keeps it alive.
        if (navService != null && !navService.isNavigationActive()) {
            navService.stopForegroundService();
        }
    }

    // Sends the 74-byte missed call frame: [0]=1, [1]=name length, [2..33]=name, [34]=extra length, [35..52]=extra.
    public static void sendMissedCall(BikeBleManager bleManager, String contactName) {
        DelayedTask missedcallt1 = bleManager.missedCallTimeout;
        Handler handler1 = bleManager.handler;

        String display = TextSanitizer.cleanOrDefault(contactName, "Llamada");
        // The counter and state change even when no call characteristic is available, so the
        // status frame still reports the miss.
        bleManager.missedCallCount++;
        bleManager.setCallState(CallState.MISSED_CALL);
        bleManager.callerName = display;

        BluetoothGattCharacteristic gattCharacteristic = bleManager.callChar;
        // With no call characteristic, for example while disconnected, only the state changes and
        // the status frame is sent; nothing else goes to the bike.
        if (gattCharacteristic != null) {
            byte[] pkt = new byte[74];
            pkt[0] = 1;
            String callscope = TextSanitizer.cleanOrDefault(display, "Llamada");
            Charset utf8 = StandardCharsets.UTF_8;
            byte[] bytescallscope = callscope.getBytes(utf8);
            // The UTF-8 name is cut to 32 bytes. "Ana" gives pkt[1] = 3 and bytes 2 to 4, and a
            // 40-byte name keeps its first 32 bytes. Bytes after the copied data stay zero.
            int keepLen = Math.min(bytescallscope.length, 32);
            pkt[1] = (byte) keepLen;
            if (keepLen > 0) {
                System.arraycopy(bytescallscope, 0, pkt, 2, keepLen);
            }

            // A second field takes at most 18 bytes at offset 35, with its length in byte 34;
            // bytes 53 to 73 are always zero.
            byte[] bytesCallnum = TextSanitizer.cleanOrDefault("", "").getBytes(utf8);
            keepLen = Math.min(bytesCallnum.length, 18);
            pkt[34] = (byte) keepLen;
            if (keepLen > 0) {
                System.arraycopy(bytesCallnum, 0, pkt, 35, keepLen);
            }

            bleManager.enqueueWrite(gattCharacteristic, pkt);
            AppLog.log("I", "BikeBleManager", "Trama Missed Call enviada a la moto (74B): Contacto='" + display
                    + "', Total=" + bleManager.missedCallCount);
        }

        // The status frame now reports MISSED_CALL, which is not one of the caller states, so its
        // name field is sent empty.
        bleManager.sendStatusFrame();
        handler1.removeCallbacks(missedcallt1);
        // Removing the pending task before reposting restarts the 4000 ms window, so a second miss
        // within it extends the timer instead of adding another one.
        handler1.postDelayed(missedcallt1, 4000L);
    }

    /**
     * Applies default arguments by bit mask: 0x100 uses METER and 0x200 uses -1.0 for the maneuver
     * distance, while 0x400 uses KM and 0x800 uses -1.0 for the travel-time distance. For example,
     * mask 0x300 replaces both maneuver values and keeps the travel-time ones. Lower mask bits are
     * not read.
     */
    public static void sendNavigationWithDefaults(BikeBleManager bleManager, TurnType turn, int speed, int unitFlags,
            int distance, int travelTime, boolean navigationActive, String maneuver,
            DistanceUnit2 maneuverDistanceUnit, double maneuverDistanceValue, DistanceUnit2 travelTimeDistanceUnit,
            double travelTimeDistanceValue, int defaultsMask) {
        // The maneuver distance argument of sendNavigation is always 0 on this path.
        bleManager.sendNavigation(turn, speed, unitFlags, distance, travelTime, navigationActive, maneuver, 0,
                (defaultsMask & 0x100) != 0 ? DistanceUnit2.METER : maneuverDistanceUnit,
                (defaultsMask & 0x200) != 0 ? -1.0 : maneuverDistanceValue,
                (defaultsMask & 0x400) != 0 ? DistanceUnit2.KM : travelTimeDistanceUnit,
                (defaultsMask & 0x800) != 0 ? -1.0 : travelTimeDistanceValue);
    }

    /**
     * Only stops polling, never starts it: with no active intercom and no ringing or active call,
     * it cancels the poll runnable and clears the button history so the next start treats held
     * buttons as new.
     */
    public final void updateButtonPollState() {
        IntercomForegroundService intercomService = IntercomForegroundService.instance;
        boolean phoneCallActive = true;
        StateFlow readableState;
        IntercomState intercomState;
        boolean intercomActive = intercomService != null && (readableState = intercomService.readableState) != null
                && (intercomState = (IntercomState) readableState.getValue()) != null && intercomState.active;
        CallState r3 = this.callState;
        if (r3 != CallState.INCOMING_CALL && r3 != CallState.ACTIVE_CALL) {
            phoneCallActive = false;
        }
        // If either activity is still running, the current poll loop is left alone and only a
        // debug line is logged.
        if (!intercomActive && !phoneCallActive) {
            this.handler.removeCallbacks(this.pollControlCharRunnable);
            this.prevButtonA = 0;
            this.prevButtonB = 0;
            this.prevButtonC = 0;
            this.buttonActive = false;
            AppLog.debug("BikeBleManager", "Deteniendo sondeo de bot\u00f3n Mode [0a10]");
            return;
        }
        AppLog.debug("BikeBleManager", "Manteniendo sondeo de bot\u00f3n Mode [0a10] (intercomActive=" + intercomActive
                + ", phoneCallActive=" + phoneCallActive + ")");
    }

    /**
     * On API 29 and later it reads the current signal level from TelephonyManager; older versions
     * and any exception keep the previous value.
     */
    public final void updateSignalStrength() {
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                Object obj = this.context.getSystemService("phone");
                Integer level = null;
                TelephonyManager tm = obj instanceof TelephonyManager ? (TelephonyManager) obj : null;
                if (tm != null) {
                    SignalStrength signalStrength = tm.getSignalStrength();
                    if (signalStrength != null) {
                        level = signalStrength.getLevel();
                    }
                }
                if (level != null) {
                    // Only levels 0 to 4 are kept. A reported level of 4 is stored, while -1 or 5
                    // would leave signalLevel unchanged.
                    IntRange range5 = new IntRange(0, 4);
                    int levelValue = level;
                    boolean inRange = levelValue < 0 || levelValue > range5.getLast() ? false : true;
                    if (inRange) {
                        this.signalLevel = level;
                    }
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Clears the unread count and sends a 40-byte alert frame of type CLEAR with all other bytes
     * zero, followed by a status frame.
     */
    public final void clearAlert() {
        this.unreadCount = 0;
        // The caller name is kept during any call state other than NO_CALL, so clearing an alert
        // doesn't blank a ringing caller's name.
        if (this.callState == CallState.NO_CALL) {
            this.callerName = "";
        }
        BluetoothGattCharacteristic char9 = this.alertChar;
        if (char9 != null) {
            byte[] payload = new byte[40];
            payload[0] = (byte) AlertType.CLEAR.getValue();
            this.enqueueWrite(char9, payload);
        }
        this.sendStatusFrame();
    }

    /**
     * Cancels the heartbeat and all pending write and descriptor timers, empties both queues and
     * drops the link. Senders that check the characteristic references then return early until
     * those references are set again.
     */
    public final void closeGatt() {
        BikeBleManager$heartbeatRunnable$1 heartbeatRunnable1 = this.heartbeatRunnable;
        Handler handler1 = this.handler;
        handler1.removeCallbacks(heartbeatRunnable1);
        DelayedTask writeTimeout1 = this.writeTimeout;
        if (writeTimeout1 != null) {
            handler1.removeCallbacks(writeTimeout1);
        }
        // The queues and in-flight flags are reset together, so a new connection starts writing
        // immediately instead of waiting on a flag left from the old link.
        this.writeQueue.clear();
        this.writeInFlight = false;
        DelayedTask deferredTask1 = this.deferredTask;
        if (deferredTask1 != null) {
            handler1.removeCallbacks(deferredTask1);
        }
        this.deferredTask = null;
        this.deferredPending = false;
        DispatchRunnable descriptorTimeout1 = this.descriptorTimeout;
        if (descriptorTimeout1 != null) {
            handler1.removeCallbacks(descriptorTimeout1);
        }
        this.descriptorTimeout = null;
        this.descriptorQueue.clear();
        this.descriptorInFlight = false;
        BluetoothGatt gatt1 = this.gatt;
        if (gatt1 != null) {
            try {
                // disconnect comes before close, and an exception from either is ignored so the
                // fields below are still cleared.
                gatt1.disconnect();
                gatt1.close();
            } catch (Exception e) {
            }
        }
        this.gatt = null;
        this.commandChar = null;
        this.auxChar = null;
        this.statusChar = null;
        this.callChar = null;
        this.alertChar = null;
    }

    /**
     * Connects to the stored MAC if one exists and an adapter is available. getRemoteDevice throws
     * IllegalArgumentException for a malformed address, and nothing here catches it.
     */
    public final void connectSaved() {
        String savedMac = (String) this.savedMacFlow.getValue();
        BluetoothDevice device = null;
        if (savedMac != null) {
            BluetoothAdapter adapter = this.bluetoothAdapter;
            if (adapter != null) {
                device = adapter.getRemoteDevice(savedMac);
            }
            if (device != null) {
                this.connect(device);
            }
        }
    }

    // Connects the saved bike, as the home screen, the device picker and the Google Maps screen ask.
    public final void connectSavedDevice() {
        this.connectSaved();
    }

    /**
     * Starts a fresh LE connection. It first stops the passive scan, cancels auto-reconnect and
     * closes any old GATT so that only one link exists, then registers the battery, telephony and
     * phone-state receivers if this is the first connect since the last full disconnect.
     */
    public final void connect(BluetoothDevice device) {
        this.stopPassiveScan();
        this.resetAutoReconnect();
        this.closeGatt();
        Context context = this.context;
        if (!this.receiversRegistered) {
            // The flag is set before registering, so a registration that throws is not retried
            // until fullDisconnect clears the flag.
            this.receiversRegistered = true;
            try {
                IntentFilter intent1 = new IntentFilter("android.intent.action.BATTERY_CHANGED");
                this.batteryReceiver = new BikeBleManager$registerSystemReceivers$1(this);
                context.registerReceiver(this.batteryReceiver, intent1);
            } catch (Exception e) {
            }
            // Reads signal strength once at connect time so the first status frame has a current
            // value.
            this.updateSignalStrength();
            try {
                Object obj = context.getSystemService("phone");
                TelephonyManager phoneManager = null;
                if (obj instanceof TelephonyManager) {
                    phoneManager = (TelephonyManager) obj;
                }
                if (phoneManager != null) {
                    if (Build.VERSION.SDK_INT >= 31) {
                        this.telephonyCallback = new BikeBleManager$registerSystemReceivers$2(this);
                        phoneManager.registerTelephonyCallback(context.getMainExecutor(), this.telephonyCallback);
                    } else {
                        BikeBleManager$registerSystemReceivers$3 phoneStateListener = new BikeBleManager$registerSystemReceivers$3(this);
                        this.telephonyListener = phoneStateListener;
                        // 288 is LISTEN_CALL_STATE (32) plus LISTEN_SIGNAL_STRENGTHS (256) for the
                        // pre-31 listener.
                        phoneManager.listen(phoneStateListener, 288);
                    }
                }
            } catch (Exception exception) {
            }
            try {
                IntentFilter phoneFilter = new IntentFilter("android.intent.action.PHONE_STATE");
                this.phoneStateReceiver = new BikeBleManager$registerSystemReceivers$4(this);
                BikerHelpersKt.registerReceiverCompat(context, this.phoneStateReceiver, phoneFilter);
            } catch (Exception exception) {
                exception.getMessage();
            }
        }
        // Without a device name the address is shown instead, for example "Conectando a
        // AA:BB:CC:DD:EE:FF...". startPassiveScan relies on the "Conectando" prefix.
        String deviceName = device.getName();
        this.connectionState.setValue("Conectando a " + (deviceName == null ? device.getAddress() : deviceName) + "...");
        // autoConnect is false, and transport 2 is TRANSPORT_LE, which forces an LE link even for
        // dual-mode devices.
        this.gatt = device.connectGatt(context, false, this.gattCallback, 2);
    }

    /**
     * Sends one key press as an ACTION_DOWN (0) event and then an ACTION_UP (1) event through
     * AudioManager; failures are only logged.
     */
    public final void sendMediaKey(int keyCode) {
        try {
            Object audioService = this.context.getSystemService("audio");
            AudioManager audioManager = audioService instanceof AudioManager ? (AudioManager) audioService : null;
            KeyEvent event1 = new KeyEvent(0, keyCode);
            KeyEvent event2 = new KeyEvent(1, keyCode);
            if (audioManager != null) {
                audioManager.dispatchMediaKeyEvent(event1);
                audioManager.dispatchMediaKeyEvent(event2);
            }
        } catch (Exception e) {
            AppLog.error("BikeBleManager", "Error enviando MediaKeyEvent " + keyCode, e);
        }
    }

    public final void enqueueWrite(BluetoothGattCharacteristic commandchar, byte[] payload) {
        // Every entry from here uses write type 1 (no response), so processWriteQueue always moves
        // on after its 80 ms delay for these writes.
        Triple charwrite = new Triple(commandchar, payload, 1);
        this.writeQueue.add(charwrite);
        // If a write is already in progress, the new entry waits; the running chain picks it up
        // later.
        if (!this.writeInFlight) {
            this.processWriteQueue();
        }
    }

    /**
     * Rejects a ringing call or ends an active one. It runs the caller-supplied callback, tries
     * TelecomManager.endCall, and falls back to media keys. It then clears the call state, and if
     * the call was still ringing it also records a missed call.
     */
    public final void rejectOrEndCall() {
        Context context = this.context;
        boolean rejected = false;

        AppLog.log("I", "CallAudit", ">>> EJECUTANDO RECHAZAR / COLGAR LLAMADA (WhatsApp=" + this.isWhatsAppCall
                + ", Estado=" + this.callState + ") <<<");

        try {
            CallActionCallback rejectCallback = this.onCallRejected;
            if (rejectCallback != null) {
                rejectCallback.invoke();
            }
        } catch (Exception e) {
            AppLog.error("CallAudit", "Error ejecutando onCallRejectedCallback", e);
        }

        try {
            // TelecomManager.endCall exists only from API 28, and it is tried only when the
            // permission check returns 0.
            if (Build.VERSION.SDK_INT >= 28) {
                Object obj = context.getSystemService("telecom");
                TelecomManager telecomMgr = obj instanceof TelecomManager ? (TelecomManager) obj : null;
                if (BikerHelpersKt.checkPermissionState(context, "android.permission.ANSWER_PHONE_CALLS") == 0) {
                    // rejected reflects endCall's own result, so a false return also leads to the
                    // key fallback.
                    rejected = telecomMgr != null && telecomMgr.endCall();
                    if (rejected) {
                        AppLog.log("I", "CallAudit", "Llamada colgada v\u00eda TelecomManager");
                    }
                }
            }
        } catch (Exception e) {
            AppLog.log("W", "CallAudit", "TelecomManager no pudo colgar: " + e.getMessage());
        }

        // Fallback: KEYCODE_HEADSETHOOK (79) and then KEYCODE_ENDCALL (6).
        if (!rejected) {
            sendMediaKey(79);
            sendMediaKey(6);
            AppLog.log("I", "CallAudit", "Llamada rechazada v\u00eda KEYCODE_HEADSETHOOK / ENDCALL");
        }

        // The state and name are captured before they are cleared, so a rejected ringing call can
        // still be reported by name as missed.
        boolean hadIncomingCall = this.callState == CallState.INCOMING_CALL;
        String rejectedName = this.callerName;
        this.setCallState(CallState.NO_CALL);
        this.callerName = "";
        this.sendStatusFrame();

        // A ringing call with a blank name is cleared without a missed-call frame.
        if (hadIncomingCall && !StringsKt.isBlank(rejectedName)) {
            sendMissedCall(this, rejectedName);
        }

        // While isWhatsAppCall is set, no telephony callback clears the state, so this block does
        // it directly: it stops polling and releases media focus. This sends a second status frame
        // after the one above.
        if (this.isWhatsAppCall) {
            this.setCallState(CallState.NO_CALL);
            this.callerName = "";
            this.sendStatusFrame();
            this.updateButtonPollState();
            BikerMediaFocusManager.getInstance(context).onCallEnded();
        }
    }

    public final int getSpeed() {
        return this.speed;
    }

    /**
     * True only for a non-null, non-empty MAC; a blank string of spaces counts as saved here.
     */
    public final boolean hasSavedDevice() {
        CharSequence savedmac = (CharSequence) this.savedMacFlow.getValue();
        return savedmac == null || savedmac.length() == 0 ? false : true;
    }

    /**
     * Writes queued descriptors one at a time, each guarded by a 1000 ms timeout. An empty queue
     * means setup has finished: the heartbeat starts, the navigation service resends its maneuver,
     * and button polling starts if the intercom is active.
     */
    public final void processDescriptorQueue() {
        BluetoothGatt gatt2 = this.gatt;
        // With no GATT, the queue is left untouched and nothing is written.
        if (gatt2 != null) {
            Pair latlngpair = (Pair) this.descriptorQueue.poll();
            boolean flag = true;
            // Reaching an empty queue ends the chain, so the timeout and in-flight flag are
            // cleared before the post-setup work runs.
            if (latlngpair == null) {
                DispatchRunnable r4 = this.descriptorTimeout;
                if (r4 != null) {
                    this.handler.removeCallbacks(r4);
                }
                this.descriptorTimeout = null;
                this.descriptorInFlight = false;
                Handler handler2 = this.handler;
                BikeBleManager$heartbeatRunnable$1 heartbeatRunnable = this.heartbeatRunnable;
                handler2.removeCallbacks(heartbeatRunnable);
                // Removing the runnable before posting it keeps exactly one heartbeat chain, even
                // if the queue empties again after a later descriptor batch.
                handler2.post(heartbeatRunnable);
                BikerBleService service = BikerBleService.instance;
                if (service != null) {
                    service.resendManeuverOnReconnect();
                }
                IntercomForegroundService intercomService = IntercomForegroundService.instance;
                if (intercomService != null) {
                    StateFlow iStateFlow = intercomService.readableState;
                    if (iStateFlow != null) {
                        IntercomState iState = (IntercomState) iStateFlow.getValue();
                        if (iState != null && iState.active) {
                            this.startButtonPolling();
                            return;
                        }
                    }
                }
            } else {
                // The flag is set before the write is started so that overlapping callers see a
                // write in progress.
                this.descriptorInFlight = true;
                BluetoothGattDescriptor gattdesc = (BluetoothGattDescriptor) latlngpair.getFirst();
                byte[] value1 = (byte[]) latlngpair.getSecond();
                DispatchRunnable r2 = this.descriptorTimeout;
                if (r2 != null) {
                    this.handler.removeCallbacks(r2);
                }
                // Any older timeout is cancelled first; the new one holds the descriptor and fires
                // after 1000 ms if no completion arrives.
                DispatchRunnable dispatchrunnable1 = this.descriptorTimeout = new DispatchRunnable(4, gattdesc, this);
                this.handler.postDelayed(dispatchrunnable1, 1000L);
                // On API 33 and later, writeDescriptor returns a status code where 0 means
                // success; older versions set the value on the descriptor and get back a boolean.
                if (Build.VERSION.SDK_INT >= 33) {
                    flag = gatt2.writeDescriptor(gattdesc, value1) == 0;
                } else {
                    gattdesc.setValue(value1);
                    flag = gatt2.writeDescriptor(gattdesc);
                }
                // A write that fails to start is dropped and the next descriptor is tried at once,
                // recursively, so one failed descriptor doesn't stall the setup.
                if (!flag) {
                    DispatchRunnable dispatchrunnable2 = this.descriptorTimeout;
                    if (dispatchrunnable2 != null) {
                        this.handler.removeCallbacks(dispatchrunnable2);
                    }
                    this.descriptorTimeout = null;
                    this.descriptorInFlight = false;
                    this.processDescriptorQueue();
                }
            }
        }
    }

    /**
     * Starts the next queued characteristic write. When there is no GATT or the queue is empty it
     * returns without touching writeInFlight, so the continuation task decides when the chain
     * ends.
     */
    public final void processWriteQueue() {
        BluetoothGatt gatt1 = this.gatt;
        if (gatt1 != null) {
            // poll removes the entry before the write is attempted, so an entry that fails is
            // never retried.
            Triple characteristic = (Triple) this.writeQueue.poll();
            if (characteristic != null) {
                this.writeInFlight = true;
                BluetoothGattCharacteristic gattchar = (BluetoothGattCharacteristic) characteristic.getFirst();
                byte[] payload = (byte[]) characteristic.getSecond();
                int writetype = ((Number) characteristic.getThird()).intValue();
                boolean write;
                if (Build.VERSION.SDK_INT >= 33) {
                    // On API 33 and later, 0 means the write was accepted; older versions
                    // configure the characteristic and receive a boolean.
                    write = gatt1.writeCharacteristic(gattchar, payload, writetype) == 0;
                } else {
                    gattchar.setWriteType(writetype);
                    gattchar.setValue(payload);
                    write = gatt1.writeCharacteristic(gattchar);
                }
                // On failure to start, the entry is dropped and the next one is tried immediately;
                // a run of failures drains the queue through recursion.
                if (!write) {
                    this.writeInFlight = false;
                    this.processWriteQueue();
                } else {
                    Handler handler1 = this.handler;
                    if (writetype == 1) {
                        // Writes without response get no callback, so continue the queue after a short pause
                        DelayedTask task = new DelayedTask(this, 4);
                        handler1.postDelayed(task, 80L);
                    } else {
                        // Writes that expect a response get a 1000 ms timeout that replaces any
                        // earlier one.
                        DelayedTask previousTimeout = this.writeTimeout;
                        if (previousTimeout != null) {
                            handler1.removeCallbacks(previousTimeout);
                        }
                        this.writeTimeout = new DelayedTask(this, 0);
                        handler1.postDelayed(this.writeTimeout, 1000L);
                    }
                }
            }
        }
    }

    // Sends the 40-byte alert frame: [0]=alert type, [1]=sender length, [2..33]=sender.
    public final void sendAlert(AlertType alert, String callerMessage) {
        // A blank or unusable sender falls back to the fixed default label.
        String display = TextSanitizer.cleanOrDefault(callerMessage, "WhatsApp");
        int calls = this.unreadCount;
        Handler handler1 = this.handler;
        // If an alert is already counted, this call clears it, sends a status frame and posts a
        // task 280 ms later with the new sender and type, instead of writing the alert now.
        if (calls > 0) {
            this.unreadCount = 0;
            this.sendStatusFrame();
            handler1.postDelayed(new TaskRunnable(this, display, alert, 1), 280L);
        } else {
            // The count is always 1 here rather than incremented, and the sender becomes
            // callerName, even during a call.
            this.unreadCount = 1;
            this.callerName = display;
            BluetoothGattCharacteristic char2 = this.alertChar;
            if (char2 != null) {
                byte[] payload = new byte[40];
                payload[0] = (byte) alert.getValue();
                // A CLEAR alert leaves the length and name bytes zero. Other types carry up to 32
                // UTF-8 bytes, so "Ana" gives payload[1] = 3 and bytes 2 to 4.
                if (alert != AlertType.CLEAR) {
                    String name = TextSanitizer.cleanOrDefault(display, "WhatsApp");
                    Charset utf8 = StandardCharsets.UTF_8;
                    byte[] nameBytes = name.getBytes(utf8);
                    int keepLen = Math.min(nameBytes.length, 32);
                    payload[1] = (byte) keepLen;
                    if (keepLen > 0) {
                        System.arraycopy(nameBytes, 0, payload, 2, keepLen);
                    }
                }
                this.enqueueWrite(char2, payload);
            }
            this.sendStatusFrame();
            AppLog.log("I", "BikeBleManager", "Alerta enviada a la moto (40B): Tipo=" + alert + ", Remitente='"
                    + display + "', NoLeidos=" + this.unreadCount);
        }

        // Both branches restart the same 6000 ms timer, so a burst of alerts keeps only the last
        // deadline.
        DelayedTask alertTimeout1 = this.alertTimeout;
        handler1.removeCallbacks(alertTimeout1);
        handler1.postDelayed(alertTimeout1, 6000L);
    }

    // Sends the 55-byte status frame (battery level, signal, call state, counters and caller name).
    public final void sendStatusFrame() {
        BluetoothGattCharacteristic statusChar1 = this.statusChar;
        if (statusChar1 == null) {
            return;
        }
        // Signal strength is refreshed on every frame, but only while a status characteristic
        // exists.
        this.updateSignalStrength();
        // The battery field comes from the speed field, which starts at 100.
        int batteryLevel = this.speed;
        int signal = this.signalLevel;
        CallState currentState = this.callState;
        String currentCaller = this.callerName;
        int missedCalls = this.missedCallCount;
        int unreadMsgs = this.unreadCount;
        int previousSequence = frameSequence;
        // The shared counter wraps modulo 256: 254 becomes 255, and 255 becomes 0.
        frameSequence = previousSequence + 1 & 0xff;
        byte[] payload = new byte[55];
        payload[0] = -54;
        // Maps a percentage to five steps: 0 to 19 gives 0, 20 to 39 gives 1, 40 to 59 gives 2, 60
        // to 79 gives 3, and 80 or more gives 4.
        int batteryStep = batteryLevel < 20 ? 0 : batteryLevel < 40 ? 1 : batteryLevel < 60 ? 2 : batteryLevel < 80 ? 3 : 4;
        // Bits 3 to 5 carry the battery step and bits 0 to 2 the state value. For example, battery
        // 65 (step 3) with a state whose value is 2 gives (3 << 3) | 2 = 26.
        payload[1] = (byte) ((batteryStep & 7) << 3 | currentState.getValue() & 7);
        payload[2] = (byte) (MathUtils.coerceIn(signal, 0, 4) & 7);
        // Bytes 3 and 4 are opposites: 1 and 0 during an active call, 0 and 1 otherwise. Bytes 5
        // to 12, 14, 16, 17, 19 and 54 stay zero.
        payload[3] = currentState == CallState.ACTIVE_CALL ? (byte) 1 : (byte) 0;
        payload[4] = currentState == CallState.ACTIVE_CALL ? (byte) 0 : (byte) 1;
        payload[13] = (byte) (missedCalls & 0xff);
        payload[15] = (byte) (unreadMsgs & 0xff);
        String displayCaller = TextSanitizer.cleanOrDefault(currentCaller, "");
        // A name is sent only for incoming, outgoing or active calls, so missed-call and idle
        // frames carry no name.
        boolean hasCaller = currentState == CallState.INCOMING_CALL || currentState == CallState.OUTGOING_CALL
                || currentState == CallState.ACTIVE_CALL;
        payload[18] = hasCaller ? (byte) 1 : (byte) 0;
        if (hasCaller && displayCaller.length() > 0) {
            Charset utf8 = StandardCharsets.UTF_8;
            byte[] callerBytes = displayCaller.getBytes(utf8);
            // Up to 30 UTF-8 bytes of the name are copied starting at offset 21.
            int keepLen = Math.min(callerBytes.length, 30);
            System.arraycopy(callerBytes, 0, payload, 21, keepLen);
            // The length byte is the larger of this name's length and the previous one's, capped
            // at 30. With a previous 12-byte name and a new 5-byte name it is 12, and bytes 26 to
            // 32 are zeros from the fresh array. lastCallerLength then becomes 5.
            payload[20] = (byte) Math.min(Math.max(keepLen, lastCallerLength), 30);
            lastCallerLength = keepLen;
        } else {
            payload[20] = 0;
            lastCallerLength = 0;
        }
        int seq = frameSequence;
        // A counter value of 0 is sent as 1, so byte 53 is never zero.
        payload[53] = seq != 0 ? (byte) seq : (byte) 1;
        this.enqueueWrite(statusChar1, payload);
    }

    /**
     * Sends a navigation frame built by FensaLinSupport.encodeTripPacket on the command
     * characteristic. With no command characteristic, for example before discovery, it returns
     * without storing any of its values.
     */
    public final void sendNavigation(TurnType turn, int speed, int unitFlags, int distance, int travelTime,
            boolean navigationActive, String maneuver, int maneuverDistance, DistanceUnit2 maneuverDistanceUnit,
            double maneuverDistanceValue, DistanceUnit2 travelTimeDistanceUnit, double travelTimeDistanceValue) {
        BluetoothGattCharacteristic command = this.commandChar;
        if (command == null) {
            return;
        }
        // These fields hold the last navigation values actually sent; unitFlags is stored in
        // turnCode.
        this.turnCode = unitFlags;
        this.distanceValue = distance;
        this.etaValue = travelTime;
        this.navActive = navigationActive;
        this.enqueueWrite(command, FensaLinSupport.encodeTripPacket(1, turn, navigationActive, speed, unitFlags,
                distance, travelTime, maneuverDistance, maneuver, maneuverDistanceUnit, maneuverDistanceValue,
                travelTimeDistanceUnit, travelTimeDistanceValue));
    }

    /**
     * The intercom audio engine plays only during ACTIVE_CALL; every other state turns it off.
     */
    public final void setCallState(CallState calltype) {
        this.callState = calltype;
        boolean isActive = calltype == CallState.ACTIVE_CALL;
        // Any failure here, including a missing audio engine, is ignored so the state change above
        // always takes effect.
        try {
            IntercomForegroundService intercomService = IntercomForegroundService.instance;
            if (intercomService != null) {
                AudioEngine audioEngine = intercomService.audioEngine;
                audioEngine.setPlaying(isActive);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears the button history and restarts the control-characteristic poll, so a button already
     * held when polling starts is read as a new press.
     */
    public final void startButtonPolling() {
        this.prevButtonA = 0;
        this.prevButtonB = 0;
        this.prevButtonC = 0;
        this.buttonActive = false;
        Handler handler1 = this.handler;
        BikeBleManager$pollControlCharRunnable$1 poll = this.pollControlCharRunnable;
        // Removing the runnable before posting it keeps a single poll chain even if this is called
        // again while polling.
        handler1.removeCallbacks(poll);
        handler1.post(poll);
        AppLog.debug("BikeBleManager", "Iniciando sondeo de bot\u00f3n Mode [0a10] para llamada/intercom");
    }

    /**
     * Starts a 4000 ms low-latency LE scan filtered to the saved MAC. This happens only when a
     * bike is saved, the state is neither "Conectado" nor a "Conectando" message, the adapter is
     * on, a scanner exists, and no passive scan is running; otherwise it does nothing.
     */
    public final void startPassiveScan() {
        if (this.hasSavedDevice()) {
            MutableStateFlow<String> stateFlow1 = this.connectionState;
            // The state text is the connection signal here, so a scan never starts while connected
            // or while a connect attempt is in progress.
            boolean isConnected = BikerHelpersKt.objectsEqual(stateFlow1.getValue(), "Conectado");
            if (!isConnected) {
                String connectionState1 = (String) stateFlow1.getValue();
                boolean startsWith = StringSearch.startsWith(connectionState1, "Conectando", false);
                if (!startsWith) {
                    BluetoothAdapter adapter = this.bluetoothAdapter;
                    if (adapter != null && adapter.isEnabled()) {
                        BluetoothLeScanner bleScanner = adapter.getBluetoothLeScanner();
                        if (bleScanner != null && !this.passiveScanning) {
                            String savedMac = (String) this.savedMacFlow.getValue();
                            if (savedMac != null) {
                                // The filter matches only the saved address, so the callback sees
                                // no other devices.
                                ScanFilter scanFilter = new ScanFilter.Builder().setDeviceAddress(savedMac).build();
                                // Scan mode 2 is SCAN_MODE_LOW_LATENCY.
                                ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(2).build();
                                this.passiveScanning = true;
                                try {
                                    bleScanner.startScan(Collections.singletonList(scanFilter), scanSettings,
                                            this.passiveScanCallback);
                                    // The timeout task is posted only after startScan succeeds.
                                    this.handler.postDelayed(this.passiveScanTimeout, 4000L);
                                    AppLog.debug("BikeBleManager",
                                            "Iniciado escaneo pasivo silencioso de 4000 ms para ".concat(savedMac));
                                    return;
                                } catch (Exception exception) {
                                    AppLog.log("W", "BikeBleManager",
                                            "Error iniciando escaneo pasivo: " + exception.getMessage());
                                    // If startScan throws, the flag is reset so a later call can
                                    // try again.
                                    this.passiveScanning = false;
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels any posted reconnect attempt and zeroes the counter and deadline, so the next
     * reconnect sequence starts from the first attempt.
     */
    public final void resetAutoReconnect() {
        this.handler.removeCallbacks(this.autoReconnectRunnable);
        this.autoReconnectPending = false;
        this.autoReconnectAttempts = 0;
        this.autoReconnectDeadline = 0L;
    }

    /**
     * Stops the discovery scans started by the device picker: the LE scan on leScanCallback,
     * classic discovery and its receiver, and any pending runnable. It then publishes the
     * collected results, and each step is isolated so a failure doesn't skip the rest.
     */
    public final void stopAllScans() {
        BluetoothAdapter adapter = this.bluetoothAdapter;
        if (adapter != null) {
            try {
                BluetoothLeScanner bleScanner = adapter.getBluetoothLeScanner();
                if (bleScanner != null) {
                    // Only the picker's scan callback is stopped here; the passive reconnect scan
                    // is stopped separately by stopPassiveScan.
                    bleScanner.stopScan(this.leScanCallback);
                }
            } catch (Exception e) {
            }
        }
        try {
            if (adapter != null && adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
        } catch (Exception ex) {
        }

        if (this.classicDiscoveryRegistered) {
            try {
                BikeBleManager$registerClassicDiscoveryReceiver$1 receiver = this.classicDiscoveryReceiver;
                if (receiver != null) {
                    this.context.unregisterReceiver(receiver);
                }
            } catch (Exception e) {
            }
            this.classicDiscoveryReceiver = null;
            this.classicDiscoveryRegistered = false;
        }

        Runnable runnable = this.pendingRunnable;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
        }

        this.pendingRunnable = null;
        // The values are copied into a list, so the published list doesn't change while
        // scanResults keeps being updated.
        Collection scanresult = this.scanResults.values();
        List scanresultlist = CollectionUtils.toList(scanresult);
        this.lastPayloadFlow.setValue(scanresultlist);
    }

    /**
     * Sends a short trip packet with an UNKNOWN turn, zeroed numbers and an empty maneuver, again
     * only when the command characteristic exists.
     */
    public final void sendIdleNavigation() {
        BluetoothGattCharacteristic command = this.commandChar;
        if (command == null) {
            return;
        }
        this.enqueueWrite(command, FensaLinSupport.encodeShortTripPacket(0, TurnType.UNKNOWN, true, 0, 0, 0, ""));
    }

    /**
     * Does nothing unless a passive scan is marked running; it clears the flag and the timeout
     * before asking the scanner to stop, so even if stopping fails the manager still treats the
     * scan as ended.
     */
    public final void stopPassiveScan() {
        if (this.passiveScanning) {
            this.passiveScanning = false;
            this.handler.removeCallbacks(this.passiveScanTimeout);
            try {
                BluetoothAdapter adapter = this.bluetoothAdapter;
                if (adapter != null) {
                    BluetoothLeScanner bleScanner = adapter.getBluetoothLeScanner();
                    if (bleScanner != null) {
                        bleScanner.stopScan(this.passiveScanCallback);
                    }
                }
                AppLog.debug("BikeBleManager", "Detenido escaneo pasivo silencioso.");
            } catch (Exception exception) {
            }
        }
    }

}
