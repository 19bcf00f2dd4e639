/*
 * Receives every GATT event for the bike link and turns it into manager state. On connect it
 * clears reconnect bookkeeping and schedules priority, MTU and service-discovery setup. The
 * deferredPending flag lets discovery be claimed once, either by onMtuChanged or by the MTU
 * watchdog. onServicesDiscovered resolves the characteristics, queues CCCD writes that
 * onDescriptorWrite works through one completion at a time, and marks the link "Conectado". A
 * disconnect may save a parking spot and start autoReconnectRunnable. Characteristic reads and
 * notifications feed processButtonData, and write completions move the write queue forward.
 */
package com.fensalin.app.ble;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.fensalin.app.R;
import com.fensalin.app.intercom.IntercomForegroundService;
import com.fensalin.app.model.ParkingLocation;
import com.fensalin.app.model.ParkingManager;
import com.fensalin.app.service.BikerBleService;
import com.fensalin.app.ui.NativeMapActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.text.Charsets;
import kotlinx.coroutines.flow.StateFlow;

import unnamed.AnimUtils;
import unnamed.AppLog;
import unnamed.ApiConstants;
import com.fensalin.app.ble.BikeBleManager;
import unnamed.BikerHelpersKt;
import unnamed.CollectionUtils;
import unnamed.CollectionUtils2;
import unnamed.DelayedTask;
import unnamed.DispatchRunnable;
import unnamed.IntercomState;
import unnamed.StringUtils;
import unnamed.SwitchRunnable;
import unnamed.TaskRunnable;

public final class BikeBleManager$gattCallback$1 extends BluetoothGattCallback {
    /**
     * this$0 is the owning manager; every callback reads and writes its fields and posts work to
     * its handler.
     */
    final BikeBleManager this$0;

    public BikeBleManager$gattCallback$1(BikeBleManager manager) {
        this.this$0 = manager;
    }

    /**
     * These public static bridges let code outside this class reach the private lambda bodies
     * below; each passes its arguments through unchanged.
     */
    public static void startConnectionSetup(BikeBleManager manager, BluetoothGatt gatt, DelayedTask watchdog) {
        onConnectionStateChange$lambda$2(manager, gatt, watchdog);
    }

    public static Unit showParkingNotification(BikerBleService service, ParkingLocation parking) {
        return onConnectionStateChange$lambda$3(service, parking);
    }

    public static void runMtuWatchdog(BikeBleManager manager) {
        runMtuWatchdog$lambda$0(manager);
    }

    public static void discoverServicesSafely(BluetoothGatt gatt) {
        discoverServicesSafely$lambda$0(gatt);
    }

    /**
     * Formats one byte as two uppercase hex digits. Formatter treats a negative byte as unsigned,
     * so -1 gives "FF".
     */
    private static final CharSequence onCharacteristicChanged$lambda$11(byte b) {
        return String.format("%02X", b);
    }

    private static final CharSequence onCharacteristicChanged$lambda$12(byte b) {
        return String.format("%02X", b);
    }

    private static final CharSequence onCharacteristicRead$lambda$13(byte b) {
        return String.format("%02X", b);
    }

    private static final CharSequence onCharacteristicRead$lambda$15(byte b) {
        return String.format("%02X", b);
    }

    /**
     * Does nothing for a null gatt. An exception thrown by discoverServices is dropped, so the
     * posted task ends without error.
     */
    private static final void discoverServicesSafely$lambda$0(BluetoothGatt gatt) {
        if (gatt == null) {
            return;
        }
        try {
            gatt.discoverServices();
        } catch (Exception e) {
        }
    }

    /**
     * Returns if discovery was already claimed or the link is gone. deferredPending is set before
     * discoverServices is called, so an onMtuChanged that arrives later sees it set and starts
     * nothing.
     */
    private static final void runMtuWatchdog$lambda$0(BikeBleManager this$0) {
        if (this$0.deferredPending || this$0.gatt == null) {
            return;
        }
        this$0.deferredPending = true;
        AppLog.log("I", "BikeBleManager", "Watchdog MTU disparado: ejecutando discoverServices()...");
        try {
            BluetoothGatt bluetoothGatt = this$0.gatt;
            if (bluetoothGatt != null) {
                bluetoothGatt.discoverServices();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing unless a gatt is still open and discovery has not been claimed, so a setup task
     * that fires after a disconnect or after onMtuChanged has no effect.
     */
    private static final void onConnectionStateChange$lambda$2(BikeBleManager manager, BluetoothGatt gatt, Runnable watchdog) {
        if (manager.gatt != null && !manager.deferredPending) {
            boolean mtuRequested = false;
            if (gatt != null) {
                try {
                    // A failed connection-priority request is tolerated, and setup goes on to the
                    // MTU request.
                    gatt.requestConnectionPriority(0);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            if (gatt != null) {
                try {
                    // requestMtu returns true only when the request was sent; an exception leaves
                    // mtuRequested false.
                    mtuRequested = gatt.requestMtu(512);
                } catch (Exception e) {
                }
            }
            AppLog.debug("BikeBleManager", "requestMtu(512) resultado: " + mtuRequested);
            Handler handler = manager.handler;
            // Without a pending MTU exchange the watchdog runs service discovery right away
            if (!mtuRequested) {
                handler.post(watchdog);
            } else {
                // While an MTU request is under way, the watchdog waits 600 ms so that
                // onMtuChanged has a chance to claim deferredPending first.
                handler.postDelayed(watchdog, 600L);
            }
        }
    }

    /**
     * Builds the "bike parked" notification once the spot is saved; tapping it opens
     * NativeMapActivity with EXTRA_FOCUS_PARKING set. It posts under id 1005, so a newer spot
     * replaces the earlier notification. Failures are logged, not thrown, and a null service shows
     * nothing.
     */
    private static final Unit onConnectionStateChange$lambda$3(BikerBleService service, ParkingLocation parking) {
        if (service != null) {
            try {
                Intent intent = new Intent(service, NativeMapActivity.class);
                intent.setFlags(603979776);
                intent.putExtra("EXTRA_FOCUS_PARKING", true);
                PendingIntent activity = PendingIntent.getActivity(service, 4001, intent, 201326592);
                // Strings come from a context localized by AnimUtils, and the time uses the app
                // language. Example: a spot with no address saved at 14:05 shows the
                // home_parking_saved_loc text, a bullet and "14:05".
                Context context = AnimUtils.createLocalizedContext(service);
                String address = parking.getAddress();
                if (address == null) {
                    address = context.getString(R.string.home_parking_saved_loc);
                }
                String time = new SimpleDateFormat("HH:mm", new Locale(AnimUtils.getLanguage(service))).format(new Date(parking.timestamp));
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "biker_hud_parking_channel");
                builder.setSmallIcon(R.drawable.ic_moto_white);
                builder.setContentTitle(context.getString(R.string.notif_bike_parked_title));
                builder.setContentText(address + " \u2022 " + time);
                builder.setContentIntent(activity);
                // Auto-cancel (Notification.FLAG_AUTO_CANCEL) dismisses the notification on tap.
                builder.setAutoCancel(true);
                builder.setPriority(0);
                Notification notification = builder.build();
                ((NotificationManager) service.getSystemService("notification")).notify(1005, notification);
            } catch (Exception e) {
                AppLog.log("W", "BikerBleService", "Error mostrando notificaci\u00f3n de estacionamiento: " + e.getMessage());
            }
        }
        return Unit.INSTANCE;
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Status 0 is GATT_SUCCESS and newState 2 is STATE_CONNECTED. A successful connect ends
        // any running reconnect loop.
        if (status == 0 && newState == 2) {
            this.this$0.resetAutoReconnect();
            // Clearing deferredPending lets this connection's MTU callback or watchdog start
            // service discovery once.
            this.this$0.deferredPending = false;
            // The label falls back to "moto" when no name is saved.
            String name = (String) this.this$0.savedNameFlow.getValue();
            if (name == null) {
                name = "moto";
            }
            this.this$0.connectionState.setValue("Conectando a " + name + "...");
            BikerHelpersKt.updateAllWidgets(this.this$0.context);
            BikeBleManager bikeBleManager = this.this$0;
            // Any setup task left from an earlier connection is cancelled before a new DelayedTask
            // replaces it in deferredTask.
            Runnable runnable = bikeBleManager.deferredTask;
            if (runnable != null) {
                bikeBleManager.handler.removeCallbacks(runnable);
            }
            BikeBleManager bikeBleManager2 = this.this$0;
            DelayedTask delayedTask = new DelayedTask(bikeBleManager2, 5);
            bikeBleManager2.deferredTask = delayedTask;
            // TaskRunnable receives this gatt and the new task, and runs 150 ms later on the
            // manager handler.
            this.this$0.handler.postDelayed(new TaskRunnable(this.this$0, gatt, delayedTask, 2), 150L);
            return;
        }
        // A non-success status, or newState 0 (STATE_DISCONNECTED), is handled as a disconnect. A
        // successful callback with any other state does nothing.
        if (newState == 0 || status != 0) {
            // Both flags read the state before it is overwritten with "Desconectado" two lines
            // below; read after that write, the state comparisons would always fail.
            boolean wasConnected = BikerHelpersKt.areEqual(this.this$0.connectionState.getValue(), "Conectado");
            boolean wasReconnecting = this.this$0.autoReconnectPending || BikerHelpersKt.areEqual(this.this$0.connectionState.getValue(), "Reconectando...");
            this.this$0.connectionState.setValue("Desconectado");
            BikerHelpersKt.updateAllWidgets(this.this$0.context);
            // closeGatt is called before the parking and reconnect decisions below.
            this.this$0.closeGatt();
            BikerBleService service = BikerBleService.instance;
            boolean isNav = service != null && service.isNavigationActive();
            // suppressAnnouncements marks a walking route toward the bike, during which the
            // parking spot is left alone.
            boolean isRouteRelated = service != null && service.suppressAnnouncements;
            String knownName = (String) this.this$0.savedNameFlow.getValue();
            // A spot is saved only for a real drop: the state was "Conectado", no reconnect was
            // under way, and no walking route is active. Example: a connected bike with the flag
            // false is saved, while a failed first connect is only logged.
            if (!wasConnected || wasReconnecting || isRouteRelated) {
                if (!wasConnected) {
                    AppLog.debug("BikeBleManager", "Fallo de conexi\u00f3n o timeout BLE descartado (wasConnected=false). No se altera el estacionamiento.");
                }
            } else {
                AppLog.log("I", "BikeBleManager", "Corte de conexi\u00f3n real con la moto. Guardando ubicaci\u00f3n de estacionamiento...");
                // The service's lastLocation is preferred, then getBestLastLocation. With no
                // service the location passed on is null.
                Location loc = service != null ? service.lastLocation : null;
                if (loc == null && service != null) {
                    loc = service.getBestLastLocation();
                }
                ParkingManager parkingManager = ParkingManager.INSTANCE;
                Context context = this.this$0.context;
                // The notification is shown from ParkingManager's callback, using the saved
                // ParkingLocation.
                parkingManager.saveCurrentLocationAsParking(context, loc, parking -> showParkingNotification(service, (ParkingLocation) parking));
            }
            if (service != null) {
                service.stopConnectedLocationMonitoring();
                if (service.suppressAnnouncements) {
                    AppLog.log("W", "BikerBleService", "Omitiendo guardar estacionamiento: ruta a pie hacia la moto en curso.");
                }
            }
            // The reconnect logic runs only while a device is saved; otherwise handling ends after
            // the parking step.
            if (this.this$0.hasSavedDevice()) {
                boolean wasMoving = false;
                if (service != null) {
                    // If the service has no LocationManager of its own, it asks the system for the
                    // location service instead.
                    LocationManager locMgr = service.locationManager;
                    if (locMgr == null) {
                        Object systemService = service.getSystemService("location");
                        locMgr = systemService instanceof LocationManager ? (LocationManager) systemService : null;
                    }
                    if (locMgr != null) {
                        Location lastLocation = null;
                        try {
                            // The GPS fix is tried first, then the network fix; an exception
                            // leaves lastLocation null, which counts as not moving.
                            lastLocation = locMgr.getLastKnownLocation("gps");
                            if (lastLocation == null) {
                                lastLocation = locMgr.getLastKnownLocation("network");
                            }
                        } catch (Exception e) {
                        }
                        Location loc2 = lastLocation;
                        if (loc2 != null) {
                            // The age is measured on the elapsed-realtime clock of the fix.
                            // Example: a fix 45 000 000 000 ns old gives ageMs 45 000, which is
                            // within the 120 000 limit.
                            long elapsedRealtime = SystemClock.elapsedRealtimeNanos() - loc2.getElapsedRealtimeNanos();
                            long ageMs = elapsedRealtime / 1000000;
                            // A recent fix above 3 m/s means the bike was still moving
                            if (ageMs <= 120000 && loc2.hasSpeed() && loc2.getSpeed() > 3.0f) {
                                wasMoving = true;
                            }
                        }
                    }
                }
                // Reconnect is skipped only when all three conditions are false, so a failed
                // connect during a route, or while the bike was moving, still retries. Both exits
                // return, stopping the foreground service when one exists.
                if (!wasConnected && !isNav && !wasMoving) {
                    AppLog.log("I", "BikeBleManager", "Desconexi\u00f3n BLE sin conexi\u00f3n previa ni ruta activa. Reconexi\u00f3n autom\u00e1tica omitida para ahorrar bater\u00eda.");
                    if (service != null) {
                        service.stopForegroundService();
                        return;
                    }
                    return;
                }
                BikeBleManager bikeBleManager3 = this.this$0;
                // Removing any queued copy first keeps a single reconnect loop on the handler.
                bikeBleManager3.handler.removeCallbacks(bikeBleManager3.autoReconnectRunnable);
                this.this$0.autoReconnectPending = true;
                this.this$0.autoReconnectAttempts = 0;
                // The idle clock starts at this disconnect, so autoReconnectRunnable's five-minute
                // limit counts from here; its first run comes 2.5 s later.
                this.this$0.autoReconnectDeadline = SystemClock.elapsedRealtime();
                this.this$0.handler.postDelayed(this.this$0.autoReconnectRunnable, 2500L);
            }
        }
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // bArr holds the stored bytes of the control UUID, reused below for auxChar and for the
        // subscription exception.
        byte[] bArr = ApiConstants.controlUuid;
        // Discovery has answered, so the pending setup task is cancelled, even when discovery
        // failed.
        Runnable runnable = this.this$0.deferredTask;
        if (runnable != null) {
            this.this$0.handler.removeCallbacks(runnable);
        }
        // A failed discovery or a null gatt returns with the characteristics and the connection
        // state left unchanged.
        if (status != 0 || gatt == null) {
            return;
        }
        byte[] bArr2 = ApiConstants.serviceUuid;
        // Each UUID is rebuilt by XOR-ing its 36 stored bytes with 123 and reading them as UTF-8;
        // 36 is the length of a UUID in text form. Without this service the link is not subscribed
        // and never reaches "Conectado".
        byte[] bArr3 = new byte[36];
        for (int i = 0; i < 36; i++) {
            bArr3[i] = (byte) (bArr2[i] ^ 123);
        }
        BluetoothGattService otcService = gatt.getService(UUID.fromString(new String(bArr3, Charsets.UTF_8)));
        if (otcService == null) {
            AppLog.log("W", "BikeBleManager", "Servicio OTC no encontrado.");
            return;
        }
        // Debug dump of every characteristic with its properties and descriptor UUIDs; only the
        // first eight characters of each service UUID are logged.
        for (BluetoothGattService dumpS : gatt.getServices()) {
            for (BluetoothGattCharacteristic cd : dumpS.getCharacteristics()) {
                List<BluetoothGattDescriptor> descriptors = cd.getDescriptors();
                ArrayList<String> dList = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(descriptors, 10));
                for (BluetoothGattDescriptor descriptor : descriptors) {
                    dList.add(descriptor.getUuid().toString());
                }
                String uuid2 = dumpS.getUuid().toString();
                String substring = uuid2.substring(0, 8);
                AppLog.debug("BikeBleManager", "GATT Svc: " + substring + "... | Char: " + cd.getUuid() + " (prop=" + cd.getProperties() + ", desc=" + dList + ")");
            }
        }
        BikeBleManager bikeBleManager = this.this$0;
        byte[] bArr4 = ApiConstants.commandUuid;
        byte[] bArr5 = new byte[36];
        for (int i2 = 0; i2 < 36; i2++) {
            bArr5[i2] = (byte) (bArr4[i2] ^ 123);
        }
        // getCharacteristic returns null when the service lacks the UUID, so each of these five
        // fields may be null afterwards.
        bikeBleManager.commandChar = otcService.getCharacteristic(UUID.fromString(new String(bArr5, Charsets.UTF_8)));
        BikeBleManager bikeBleManager2 = this.this$0;
        byte[] bArr6 = new byte[36];
        for (int i3 = 0; i3 < 36; i3++) {
            bArr6[i3] = (byte) (bArr[i3] ^ 123);
        }
        bikeBleManager2.auxChar = otcService.getCharacteristic(UUID.fromString(new String(bArr6, Charsets.UTF_8)));
        BikeBleManager bikeBleManager3 = this.this$0;
        byte[] bArr7 = ApiConstants.statusUuid;
        byte[] bArr8 = new byte[36];
        for (int i4 = 0; i4 < 36; i4++) {
            bArr8[i4] = (byte) (bArr7[i4] ^ 123);
        }
        bikeBleManager3.statusChar = otcService.getCharacteristic(UUID.fromString(new String(bArr8, Charsets.UTF_8)));
        BikeBleManager bikeBleManager4 = this.this$0;
        byte[] bArr9 = ApiConstants.callUuid;
        byte[] bArr10 = new byte[36];
        for (int i5 = 0; i5 < 36; i5++) {
            bArr10[i5] = (byte) (bArr9[i5] ^ 123);
        }
        bikeBleManager4.callChar = otcService.getCharacteristic(UUID.fromString(new String(bArr10, Charsets.UTF_8)));
        BikeBleManager bikeBleManager5 = this.this$0;
        byte[] bArr11 = ApiConstants.alertUuid;
        byte[] bArr12 = new byte[36];
        for (int i6 = 0; i6 < 36; i6++) {
            bArr12[i6] = (byte) (bArr11[i6] ^ 123);
        }
        bikeBleManager5.alertChar = otcService.getCharacteristic(UUID.fromString(new String(bArr12, Charsets.UTF_8)));
        // Descriptor work left from an earlier discovery is discarded before the new subscriptions
        // are queued.
        DispatchRunnable dispatchRunnable = this.this$0.descriptorTimeout;
        if (dispatchRunnable != null) {
            this.this$0.handler.removeCallbacks(dispatchRunnable);
        }
        this.this$0.descriptorTimeout = null;
        this.this$0.descriptorQueue.clear();
        this.this$0.descriptorInFlight = false;
        for (BluetoothGattService it2 : gatt.getServices()) {
            for (BluetoothGattCharacteristic it4 : it2.getCharacteristics()) {
                // Bit 16 is PROPERTY_NOTIFY and bit 32 is PROPERTY_INDICATE.
                boolean isNotify = (it4.getProperties() & 16) != 0;
                boolean hasIndicate = (it4.getProperties() & 32) != 0;
                if (!isNotify && !hasIndicate) {
                    // The control characteristic is subscribed to even without notify/indicate properties
                    UUID charUuid = it4.getUuid();
                    byte[] controlBytes = new byte[36];
                    for (int i7 = 0; i7 < 36; i7++) {
                        controlBytes[i7] = (byte) (bArr[i7] ^ 123);
                    }
                    if (!BikerHelpersKt.areEqual(charUuid, UUID.fromString(new String(controlBytes, Charsets.UTF_8)))) {
                        continue;
                    }
                }
                // This only enables delivery on the phone side; the peer starts sending once its
                // CCCD is written through the queue below.
                gatt.setCharacteristicNotification(it4, true);
                byte[] bArr13 = ApiConstants.cccdUuid;
                byte[] bArr14 = new byte[36];
                for (int i7 = 0; i7 < 36; i7++) {
                    bArr14[i7] = (byte) (bArr13[i7] ^ 123);
                }
                // The CCCD lookup falls back in three steps: the configured UUID, then any
                // descriptor whose UUID contains "2902" ignoring case, then the characteristic's
                // first descriptor.
                BluetoothGattDescriptor fixed = it4.getDescriptor(UUID.fromString(new String(bArr14, Charsets.UTF_8)));
                if (fixed == null) {
                    for (BluetoothGattDescriptor candidate : it4.getDescriptors()) {
                        if (StringUtils.contains(candidate.getUuid().toString(), "2902", true)) {
                            fixed = candidate;
                            break;
                        }
                    }
                    if (fixed == null) {
                        List<BluetoothGattDescriptor> descriptors3 = it4.getDescriptors();
                        fixed = (BluetoothGattDescriptor) CollectionUtils.firstOrNull(descriptors3);
                    }
                }
                if (fixed != null) {
                    // Indication is chosen whenever the characteristic supports it, even if notify
                    // is also set.
                    byte[] enableValue = hasIndicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
                    this.this$0.descriptorQueue.add(new Pair<>(fixed, enableValue));
                    // The queue is started here only while descriptorInFlight is false;
                    // onDescriptorWrite clears that flag and starts the queue again after each
                    // completion.
                    if (!this.this$0.descriptorInFlight) {
                        this.this$0.processDescriptorQueue();
                    }
                    AppLog.log("I", "BikeBleManager", "CCCD encolado para " + it4.getUuid());
                } else {
                    AppLog.log("W", "BikeBleManager", "Descriptor CCCD no encontrado para " + it4.getUuid());
                }
            }
        }
        // The link is marked "Conectado" even while CCCD writes may still be pending; the
        // heartbeat and the button poller both check this value.
        this.this$0.connectionState.setValue("Conectado");
        BikerHelpersKt.updateAllWidgets(this.this$0.context);
        String name2 = (String) this.this$0.savedNameFlow.getValue();
        String connectedName = name2 != null ? name2 : "moto";
        BikerBleService bikerBleService = BikerBleService.instance;
        // The notification text is not changed here while navigation is active.
        if (bikerBleService != null && !bikerBleService.isNavigationActive()) {
            BikerBleService.updateNotification(bikerBleService, "Conectado a ".concat(connectedName));
        }
        if (bikerBleService != null) {
            ParkingManager parkingManager2 = ParkingManager.INSTANCE;
            Context applicationContext = bikerBleService.getApplicationContext();
            ParkingLocation parking = parkingManager2.getCurrentParking(applicationContext);
            // A parking spot saved less than 30 s ago came from a brief dropout
            if (parking != null && System.currentTimeMillis() - parking.timestamp < 30000) {
                ParkingManager.clearParking(applicationContext);
            }
            bikerBleService.startConnectedLocationMonitoring();
        }
        ParkingManager parkingManager3 = ParkingManager.INSTANCE;
        Context context2 = this.this$0.context;
        ParkingLocation parking2 = parkingManager3.getCurrentParking(context2);
        // The same 30 s check is repeated with the manager's context, which also covers the case
        // where no service is running. Example: a spot saved 12 s ago is cleared, while one saved
        // 45 s ago stays.
        if (parking2 != null && System.currentTimeMillis() - parking2.timestamp < 30000) {
            ParkingManager.clearParking(context2);
        }
        // The heartbeat, maneuver resend and button polling start here only when no CCCD write is
        // queued; otherwise this method leaves them unstarted.
        if (this.this$0.descriptorQueue.isEmpty()) {
            BikeBleManager bikeBleManager6 = this.this$0;
            Handler handler = bikeBleManager6.handler;
            BikeBleManager$heartbeatRunnable$1 heartbeat = bikeBleManager6.heartbeatRunnable;
            // Removing before posting keeps a single heartbeat queued on the handler.
            handler.removeCallbacks(heartbeat);
            handler.post(heartbeat);
            BikerBleService bikerBleService2 = BikerBleService.instance;
            if (bikerBleService2 != null) {
                bikerBleService2.resendManeuverOnReconnect();
            }
            IntercomForegroundService intercomService = IntercomForegroundService.instance;
            if (intercomService != null) {
                StateFlow eventDispatcher = intercomService.readableState;
                if (eventDispatcher != null) {
                    IntercomState intercomState = (IntercomState) eventDispatcher.getValue();
                    // Button polling starts here only for an active intercom session.
                    if (intercomState != null && intercomState.active) {
                        this.this$0.startButtonPolling();
                    }
                }
            }
        }
        AppLog.log("I", "BikeBleManager", "Servicios de tablero descubiertos exitosamente.");
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // The characteristic UUID is used only for the log; a null descriptor still moves the
        // queue forward.
        UUID charUuid = null;
        if (descriptor != null) {
            BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
            charUuid = characteristic != null ? characteristic.getUuid() : null;
        }
        AppLog.log("I", "BikeBleManager", "onDescriptorWrite CCCD completado para " + charUuid + " (status=" + status + ")");
        // The status is not checked: success or failure alike cancels the timeout, clears
        // descriptorInFlight and moves on to the next queued descriptor.
        DispatchRunnable dispatchRunnable = this.this$0.descriptorTimeout;
        if (dispatchRunnable != null) {
            this.this$0.handler.removeCallbacks(dispatchRunnable);
        }
        this.this$0.descriptorTimeout = null;
        this.this$0.descriptorInFlight = false;
        this.this$0.processDescriptorQueue();
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // This form reads the cached value from the characteristic. Only successful reads of the
        // control characteristic reach processButtonData; reads of any other characteristic are
        // ignored.
        if (status == 0 && characteristic != null) {
            byte[] cachedValue = characteristic.getValue();
            if (cachedValue != null) {
                UUID charUuid = characteristic.getUuid();
                byte[] bArr = ApiConstants.controlUuid;
                byte[] bArr2 = new byte[36];
                for (int i = 0; i < 36; i++) {
                    bArr2[i] = (byte) (bArr[i] ^ 123);
                }
                UUID uuid = UUID.fromString(new String(bArr2, Charsets.UTF_8));
                if (BikerHelpersKt.areEqual(charUuid, uuid)) {
                    StringBuilder sb = new StringBuilder();
                    int count = 0;
                    for (byte b : cachedValue) {
                        // Bytes are joined with single spaces; example: {0x0A, 0x00} gives "0A
                        // 00".
                        if (++count > 1) {
                            sb.append(" ");
                        }
                        sb.append(onCharacteristicRead$lambda$13(b));
                    }
                    String hex = sb.toString();
                    // Only reads with a pressed button (any non-zero byte) are logged
                    for (byte b : cachedValue) {
                        if (b != 0) {
                            AppLog.log("I", "BikeBleManager", "Lectura bot\u00f3n manillar [0a10]: [" + hex + "]");
                            break;
                        }
                    }
                    characteristic.getUuid().toString();
                    BikeBleManager.processButtonData(this.this$0, cachedValue);
                }
            }
        }
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Every notification, from any subscribed characteristic, is logged in hex and passed to
        // processButtonData.
        if (characteristic != null) {
            byte[] value = characteristic.getValue();
            if (value != null) {
                StringBuilder sb = new StringBuilder();
                int count = 0;
                for (byte b : value) {
                    if (++count > 1) {
                        sb.append(" ");
                    }
                    sb.append(onCharacteristicChanged$lambda$11(b));
                }
                String hex = sb.toString();
                AppLog.log("I", "BikeBleManager", "Notificaci\u00f3n GATT [" + characteristic.getUuid() + "]: [" + hex + "]");
                String.valueOf(characteristic.getUuid());
                BikeBleManager.processButtonData(this.this$0, value);
            }
        }
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (byte b : value) {
            if (++count > 1) {
                sb.append(" ");
            }
            sb.append(onCharacteristicChanged$lambda$12(b));
        }
        String hex = sb.toString();
        AppLog.log("I", "BikeBleManager", "Notificaci\u00f3n GATT [" + characteristic.getUuid() + "]: [" + hex + "]");
        characteristic.getUuid().toString();
        BikeBleManager.processButtonData(this.this$0, value);
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        if (status != 0) {
            return;
        }
        byte[] bArr = ApiConstants.controlUuid;
        byte[] bArr2 = new byte[36];
        for (int i = 0; i < 36; i++) {
            bArr2[i] = (byte) (bArr[i] ^ 123);
        }
        UUID uuid = UUID.fromString(new String(bArr2, Charsets.UTF_8));
        if (!BikerHelpersKt.areEqual(characteristic.getUuid(), uuid)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (byte b : value) {
            if (++count > 1) {
                sb.append(" ");
            }
            sb.append(onCharacteristicRead$lambda$15(b));
        }
        String hex = sb.toString();
        for (byte element : value) {
            if (element != 0) {
                AppLog.log("I", "BikeBleManager", "Lectura bot\u00f3n manillar [0a10]: [" + hex + "]");
                break;
            }
        }
        characteristic.getUuid().toString();
        BikeBleManager.processButtonData(this.this$0, value);
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Runnable runnable = this.this$0.writeTimeout;
        if (runnable != null) {
            this.this$0.handler.removeCallbacks(runnable);
        }
        this.this$0.writeInFlight = false;
        this.this$0.processWriteQueue();
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        // An MTU answer cancels the pending setup task, whether or not discovery has already
        // started.
        Runnable runnable = this.this$0.deferredTask;
        if (runnable != null) {
            this.this$0.handler.removeCallbacks(runnable);
        }
        // If the watchdog already claimed discovery, nothing more happens; otherwise
        // deferredPending is claimed and a SwitchRunnable for this gatt is posted.
        if (this.this$0.deferredPending) {
            return;
        }
        this.this$0.deferredPending = true;
        Handler handler = this.this$0.handler;
        handler.post(new SwitchRunnable(gatt, 1));
    }
}
