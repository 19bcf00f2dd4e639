/*
 * Drives the bike link under Robolectric, whose Bluetooth, audio, widget and notification shadows
 * play the radio and the phone. It covers the home card, the device picker, connecting and
 * reconnecting, the frames written to the dashboard, handlebar buttons, the parking spot on a drop
 * and the service's foreground life, then the rules underneath. freshLink runs before and after
 * every test to clear the process-wide singletons and caches, enable the adapter and grant the
 * scan and connect permissions. rider stores the account whose features gate the screens, and home
 * waits for MainActivity's setup. LinkedBike attaches test characteristics to a connected manager,
 * so each frame the app writes can be read back from a characteristic's value.
 */
package com.fensalin.app.bike;

import static com.fensalin.app.Await.awaitAdvancing;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;
import com.fensalin.app.StubRedirect;
import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.ble.DiscoveredBike;
import com.fensalin.app.intercom.IntercomForegroundService;
import com.fensalin.app.model.ParkingLocation;
import com.fensalin.app.model.ParkingManager;
import com.fensalin.app.service.BikerBleService;
import com.fensalin.app.ui.DevicePickerBottomSheet;
import com.fensalin.app.ui.FeatureLockedActivity;
import com.fensalin.app.ui.MainActivity;
import com.fensalin.app.widget.BikerShowcaseWidgetProvider;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AlertType;
import unnamed.BikerHelpersKt;
import unnamed.CallState;
import unnamed.ControllerState;
import unnamed.IntercomState;
import unnamed.MotoColorHelper;
import unnamed.Route;
import unnamed.RouteStep;
import unnamed.StoppedEvent;
import unnamed.TurnType;
import unnamed.UserAccountParser;

/**
 * The bike link's jobs: the home bike card (M2), the picker (B1), the link (B2), frames (B3), buttons (B4), parking (B5),
 * the service (B6); then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class BikeLinkJobsTest {
    /**
     * The saved bike's address in every test. A scan result or GATT event for it counts as the
     * saved bike.
     */
    static final String BIKE_MAC = "0C:1A:20:00:40:01";

    @BeforeClass
    public static void startStubs() {
        StubRedirect.install();
    }

    /**
     * Running after each test as well as before means a failed test leaves no manager, service or
     * cached spot behind for the next one.
     */
    @Before
    @After
    public void freshLink() {
        // The app keeps one manager, its services, the bike photos and the parking spot per process; each test starts from none and leaves none.
        BikeBleManager.instance = null;
        BikerBleService.instance = null;
        BikerBleService.INSTANCE = null;
        IntercomForegroundService.instance = null;
        MotoColorHelper.bitmapCache.evictAll();
        ParkingManager.cacheLoaded = false;
        // The adapter is enabled and the permissions granted on the application, so every test
        // starts with a powered radio that may scan and connect.
        adapter().enable();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static BluetoothAdapter adapter() {
        return app().getSystemService(BluetoothManager.class).getAdapter();
    }

    /** Signs in a rider; features is the account's JSON feature list. */
    static void rider(String features) throws Exception {
        // features is pasted into the JSON unchanged, so it must be an array literal such as
        // ["bluetooth"]. A second call replaces the stored account.
        BikerHelpersKt.saveUserAccount(app(), UserAccountParser.parseUserAccount(new JSONObject(
                "{\"id\":\"rider-003\",\"email\":\"rider3@mail.example\",\"token\":\"tk-3\",\"features\":" + features + "}")));
    }

    static MainActivity home() throws Exception {
        // setupDone is set once MainActivity's setup finishes. awaitAdvancing also moves the main
        // clock 100 ms a round, so delayed posts in that setup run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitAdvancing(() -> activity.setupDone);
        return activity;
    }

    /** The saved bike, as the picker stores it. */
    static void saveBike(String name) {
        // commit() writes synchronously, so a manager created next already sees the saved address
        // and name.
        app().getSharedPreferences("biker_ble_prefs", 0).edit().putString("saved_moto_mac", BIKE_MAC)
                .putString("saved_moto_name", name).commit();
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    /** The bike's link as the GATT callback leaves it once discovery resolves the dashboard's characteristics. */
    static final class LinkedBike {
        final BikeBleManager manager;
        final BluetoothGattCharacteristic command;
        final BluetoothGattCharacteristic status;
        final BluetoothGattCharacteristic call;
        final BluetoothGattCharacteristic alert;
        final BluetoothGattCharacteristic control;

        /**
         * Connects the saved bike through the manager and stands in for onServicesDiscovered past the point where the
         * hidden GATT UUIDs (ApiConstants) stop it: these characteristics carry test UUIDs, not the dashboard's.
         */
        LinkedBike(String name) {
            saveBike(name);
            // getInstance creates the process singleton that freshLink cleared, and
            // connectSavedDevice dials the address that saveBike just stored.
            manager = BikeBleManager.Companion.getInstance(app());
            manager.connectSavedDevice();
            BluetoothGattService otc = new BluetoothGattService(uuid("otc"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            // Each characteristic is stored both in the manager and here, so a test reads back
            // exactly what the manager wrote to it.
            manager.commandChar = command = characteristic(otc, "command");
            manager.statusChar = status = characteristic(otc, "status");
            manager.callChar = call = characteristic(otc, "call");
            manager.alertChar = alert = characteristic(otc, "alert");
            manager.auxChar = control = characteristic(otc, "control");
            // Sets the state the manager itself reports once linked, so code that checks for a
            // link treats the bike as connected.
            manager.connectionState.setValue("Conectado");
        }

        static UUID uuid(String name) {
            // nameUUIDFromBytes is deterministic, so uuid("otc") here and in the link test name
            // the same service.
            return UUID.nameUUIDFromBytes(name.getBytes());
        }

        static BluetoothGattCharacteristic characteristic(BluetoothGattService service, String name) {
            // The write-without-response, read and notify properties let the manager write frames
            // and subscribe. No permissions are set.
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid(name),
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_READ
                            | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            service.addCharacteristic(c);
            return c;
        }
    }

    static void idle() {
        // Runs only main-looper work that is already due. Delayed posts need idleFor or
        // awaitAdvancing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeBikeCardIsGatedThenOpensThePickerConnectsOrDisconnects() throws Exception {
        rider("[\"telemetry\"]");
        MainActivity locked = home();
        // With only telemetry, the card is gated: it opens FeatureLockedActivity asking for
        // "perm_bluetooth".
        locked.binding.btnLinkBike.performClick();
        Intent next = shadowOf(locked).getNextStartedActivity();
        assertEquals(FeatureLockedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("perm_bluetooth", next.getStringExtra("extra_required_permission"));

        // With the feature and no saved bike the card opens the picker.
        rider("[\"bluetooth\"]");
        // The second rider call replaces the account, and this new home has no saved bike.
        MainActivity activity = home();
        assertEquals(activity.getString(R.string.home_status_no_bike), text(activity.binding.tvStatus));
        activity.binding.btnLinkBike.performClick();
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("DevicePicker"));

        // With a saved bike it starts the service and connects; once linked it disconnects.
        saveBike("Dominar 400");
        // Clears the manager so the next home builds one that reads the bike saved above.
        BikeBleManager.instance = null;
        MainActivity again = home();
        again.binding.btnLinkBike.performClick();
        // The click starts BikerBleService before the link is dialled.
        assertEquals(BikerBleService.class.getName(), shadowOf(again).getNextStartedService().getComponent().getClassName());
        awaitAdvancing(() -> text(again.binding.btnLinkBike).equals(again.getString(R.string.connecting)));
        // While connecting, the public state names the address, while the card's status shows the
        // saved name.
        assertEquals("Conectando a " + BIKE_MAC + "...", again.bleManager.publicConnectionState.getValue());
        assertEquals("Dominar 400", text(again.binding.tvStatus));
        // The test sets the linked state by hand, and the card then offers to disconnect.
        again.bleManager.connectionState.setValue("Conectado");
        awaitAdvancing(() -> text(again.binding.btnLinkBike).equals(again.getString(R.string.ble_btn_disconnect)));
        again.binding.btnLinkBike.performClick();
        awaitAdvancing(() -> text(again.binding.tvDeviceBadge).equals(again.getString(R.string.ble_status_disconnected)));
        assertEquals(again.getString(R.string.ble_btn_connect), text(again.binding.btnLinkBike));
        // Disconnecting closes and drops the GATT object.
        assertNull(again.bleManager.gatt);
    }

    /** A device the stand-in radio knows, with its advertised name. */
    static BluetoothDevice device(String mac, String name) {
        // getRemoteDevice gives the shadow radio's device for the address. The name set here is
        // what scan results report.
        BluetoothDevice device = adapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        return device;
    }

    /** The picker's rows as shown: name, subtitle and button text. */
    static List<String> rows(DevicePickerBottomSheet picker) {
        RecyclerView list = picker.binding.rvDevices;
        // A RecyclerView creates row views only once it is measured and laid out. 1080 by 2000 px
        // fits every row these tests expect, and rows beyond that would not be counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row reads as name | subtitle | button text.
            rows.add(text(row.findViewById(R.id.tvDeviceName)) + " | " + text(row.findViewById(R.id.tvDeviceSubtitle))
                    + " | " + text(row.findViewById(R.id.btnPairDevice)));
        }
        return rows;
    }

    @Test
    public void pickerScansListsAndPicksABikeThenForgetsItAndRescans() throws Exception {
        rider("[\"bluetooth\"]");
        BluetoothDevice bonded = device("0C:1A:20:00:40:02", "Pulsar NS200");
        // A bonded device exists before the picker opens, so the picker lists it as already
        // linked.
        shadowOf(adapter()).setBondedDevices(Collections.singleton(bonded));
        MainActivity activity = home();
        activity.binding.btnLinkBike.performClick();
        idle();
        DevicePickerBottomSheet picker = (DevicePickerBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("DevicePicker");
        // Opening the picker starts classic discovery alongside the BLE scan.
        assertTrue(adapter().isDiscovering());
        // The dashboard advertises over BLE; a BT30 headset answers the classic discovery.
        for (ScanCallback callback : shadowOf(adapter().getBluetoothLeScanner()).getScanCallbacks()) {
            // Every registered LE callback hears the dashboard at -55 dBm. The ScanResult has no
            // scan record and a timestamp of 0.
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                    new ScanResult(device(BIKE_MAC, "Moto Dash OTC"), null, -55, 0L));
        }
        // Classic discovery reports through the ACTION_FOUND broadcast, with EXTRA_RSSI as a
        // short.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device("0C:1A:20:00:40:03", "BT30 Casco"))
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -70));
        // Three rows appear: the bonded device first with "Conectar", then the LE dashboard and
        // the classic headset with "Vincular", each subtitle naming its kind.
        awaitAdvancing(() -> rows(picker).size() == 3);
        assertEquals(Arrays.asList("Pulsar NS200 | Tablero vinculado | Conectar", "Moto Dash OTC | Tablero detectado | Vincular",
                "BT30 Casco | Auricular BT30 detectado | Vincular"), rows(picker));

        // Picking the dashboard saves it, starts the service and connects it.
        picker.binding.rvDevices.getChildAt(1).findViewById(R.id.btnPairDevice).performClick();
        idle();
        // The public state now uses the advertised name instead of the address, and the picker has
        // dismissed itself.
        assertEquals(BIKE_MAC, activity.getSharedPreferences("biker_ble_prefs", 0).getString("saved_moto_mac", null));
        assertEquals("Conectando a Moto Dash OTC...", activity.bleManager.publicConnectionState.getValue());
        assertEquals(BikerBleService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DevicePicker"));

        // Reopened, the picker shows the saved bike and leaves it out of the list; it explains what it lists.
        activity.openBleDevicePicker();
        idle();
        DevicePickerBottomSheet again = (DevicePickerBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("DevicePicker");
        assertEquals("Moto Dash OTC", text(again.binding.tvCurrentBikeName));
        // The saved bike sits in its own card, so only the bonded row is listed.
        assertEquals(Collections.singletonList("Pulsar NS200 | Tablero vinculado | Conectar"), rows(again));
        again.binding.btnCompatibilityInfo.performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        // alertTitle is the title view of AppCompat's AlertDialog.
        assertEquals("Dispositivos compatibles", text(info.findViewById(androidx.appcompat.R.id.alertTitle)));
        info.dismiss();

        // Forget: the unpair button swaps to the forget button, which asks before forgetting and scanning again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The six seconds advanced above let the picker's scan end on its own, so the true at the
        // end shows that forgetting started a new scan.
        assertFalse(again.scanning);
        again.binding.btnUnpairCurrentBike.performClick();
        // Unpairing swaps in the forget button. Forgetting asks first, and the dialog's positive
        // button confirms.
        again.binding.btnForgetBike.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        idle();
        // Confirming clears the saved address, hides the current bike's card and shows a toast.
        assertNull(activity.getSharedPreferences("biker_ble_prefs", 0).getString("saved_moto_mac", null));
        assertEquals(activity.getString(R.string.toast_bike_forgotten), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, again.binding.cardCurrentBike.getVisibility());
        assertTrue(again.scanning);
    }

    @Test
    public void linkConnectsStopsAtTheHiddenServiceReconnectsAndReachesHomeAndWidgets() throws Exception {
        rider("[\"bluetooth\"]");
        saveBike("Dominar 400");
        // createWidget places one widget of the provider with its layout. The id is used to read
        // the widget's views later.
        int widget = shadowOf(AppWidgetManager.getInstance(app())).createWidget(BikerShowcaseWidgetProvider.class, R.layout.widget_showcase);
        MainActivity activity = home();
        BikeBleManager manager = activity.bleManager;
        // Home listens for the saved bike; when it advertises, the service starts and the link is dialled.
        assertTrue(manager.passiveScanning);
        // A result for the saved address ends the passive scan, starts the service and dials the
        // bike.
        BluetoothDevice bike = adapter().getRemoteDevice(BIKE_MAC);
        for (ScanCallback callback : shadowOf(adapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(bike, null, -50, 0L));
        }
        assertFalse(manager.passiveScanning);
        assertEquals(BikerBleService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // The first GATT object is kept to prove below that reconnecting opens a new one.
        BluetoothGatt gatt = manager.gatt;

        // The dashboard accepts: MTU, then discovery of its service, which needs the hidden service UUID.
        shadowOf(gatt).addDiscoverableService(new BluetoothGattService(LinkedBike.uuid("otc"), BluetoothGattService.SERVICE_TYPE_PRIMARY));
        // Once connected, the manager negotiates the MTU and discovers services. The only service
        // offered carries uuid("otc"), which does not resolve the dashboard's characteristics, so
        // one second later commandChar is still null and the state still says connecting.
        shadowOf(bike).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        assertEquals("Conectando a Dominar 400...", manager.publicConnectionState.getValue());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(manager.commandChar);
        assertEquals("Conectando a Dominar 400...", manager.publicConnectionState.getValue());
        // getViewFor gives the widget's view tree. That view is updated in place, so widgetStatus
        // is read again after the update below without a new lookup.
        TextView widgetStatus = shadowOf(AppWidgetManager.getInstance(app())).getViewFor(widget).findViewById(R.id.widgetShowcaseBleStatus);
        assertEquals(activity.getString(R.string.widget_reconnecting), text(widgetStatus));

        // Past that point (stand-in): linked, the home card and the widget say so.
        manager.connectionState.setValue("Conectado");
        // updateAllWidgets redraws the widget from the new linked state.
        BikerHelpersKt.updateAllWidgets(app());
        awaitAdvancing(() -> text(activity.binding.tvDeviceBadge).equals(activity.getString(R.string.ble_status_connected)));
        assertEquals(activity.getString(R.string.ble_status_connected), text(widgetStatus));

        // The link drops during a route: "Desconectado", then the reconnect loop dials the bike again.
        BikerBleService service = Robolectric.buildService(BikerBleService.class).create().get();
        // Starts a route on a new service, so the drop below happens mid-route.
        service.startGoogleMapsNavigation();
        shadowOf(bike).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        assertEquals("Desconectado", manager.publicConnectionState.getValue());
        assertTrue(manager.autoReconnectPending);
        // 2.6 s of main-clock time is enough for the loop's retry: the state reads
        // "Reconectando..." and a new GATT object replaces the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals("Reconectando...", manager.publicConnectionState.getValue());
        assertTrue(gatt != manager.gatt);
        shadowOf(bike).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // The new connection clears the pending flag, and the state returns to connecting by name.
        assertFalse(manager.autoReconnectPending);
        assertEquals("Conectando a Dominar 400...", manager.publicConnectionState.getValue());
    }

    /** Starts native navigation on a 1.5 km route whose next turn is 1.2 km ahead, as the map does. */
    static void navigate(BikerBleService service) {
        GeoPoint turn = new GeoPoint(-34.6037, -58.3816);
        // 1500 is the route's length and 1200 the step's distance. The nav frame below carries
        // 1200 at offset 3 and 1500 at offset 7.
        Route route = new Route(Arrays.asList(new GeoPoint(-34.6090, -58.3920), turn), 1500, 300,
                Collections.singletonList(new RouteStep(TurnType.TURN_RIGHT, "Gir\u00e1 a la derecha", "Av. Corrientes", 1200, turn, 0)));
        BikerBleService.startNavigation(service, route, "Obelisco", "Casa", null, null, null, turn, null, false, false, null);
    }

    @Test
    public void navigationCallAndMessageFramesAreWrittenToTheDashboard() throws Exception {
        LinkedBike bike = new LinkedBike("Dominar 400");
        BikerBleService service = Robolectric.buildService(BikerBleService.class).create().get();
        navigate(service);
        ByteBuffer nav = ByteBuffer.wrap(bike.command.getValue());
        // In the nav frame, byte 0 is 1 and byte 1 is the turn's ordinal. Offsets 3 and 7 hold
        // big-endian ints, ByteBuffer's default order. Byte 21 is the street's length, with the
        // UTF-8 street from byte 22: 14 bytes for "Av. Corrientes".
        assertEquals(1, nav.get(0));
        assertEquals(TurnType.TURN_RIGHT.ordinal(), nav.get(1));
        assertEquals(1200, nav.getInt(3));
        assertEquals(1500, nav.getInt(7));
        assertEquals("Av. Corrientes", new String(bike.command.getValue(), 22, nav.get(21), StandardCharsets.UTF_8));

        // A ringing call puts the caller on the status frame; ringing out unanswered sends a missed call.
        app().sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra("state", TelephonyManager.EXTRA_STATE_RINGING).putExtra("incoming_number", "1155550000"));
        // The PHONE_STATE broadcast is delivered on the main looper. The status frame then holds
        // the call state in the low three bits of byte 1 and the number's length at byte 20 (10
        // here), with the number from byte 21.
        idle();
        byte[] status = bike.status.getValue();
        assertEquals(CallState.INCOMING_CALL.getValue(), status[1] & 7);
        assertEquals("1155550000", new String(status, 21, status[20], StandardCharsets.UTF_8));
        app().sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", TelephonyManager.EXTRA_STATE_IDLE));
        idle();
        // Ringing that ends in IDLE writes the call frame: byte 0 is 1, byte 1 is the number's
        // length and the number follows from byte 2. Status byte 13 becomes 1.
        byte[] missed = bike.call.getValue();
        assertEquals(1, missed[0]);
        assertEquals("1155550000", new String(missed, 2, missed[1], StandardCharsets.UTF_8));
        assertEquals(1, bike.status.getValue()[13]);

        // A WhatsApp message from a VIP contact.
        bike.manager.sendAlert(AlertType.WAPP, "Ana");
        // In the alert frame, byte 0 is the type's value and byte 1 the text's length, with the
        // text from byte 2.
        byte[] alert = bike.alert.getValue();
        assertEquals(AlertType.WAPP.getValue(), alert[0]);
        assertEquals("Ana", new String(alert, 2, alert[1], StandardCharsets.UTF_8));
    }

    @Test
    public void handlebarButtonsAnswerAndEndCallsAndMuteTheIntercom() throws Exception {
        LinkedBike bike = new LinkedBike("Dominar 400");
        ShadowAudioManager audio = shadowOf(app().getSystemService(AudioManager.class));
        app().sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra("state", TelephonyManager.EXTRA_STATE_RINGING).putExtra("incoming_number", "1155550000"));
        idle();
        // Starts the key record empty, so only the button's keys are compared.
        audio.clearDispatchedMediaKeyEvents();
        // Mode (byte 1) answers the ringing call: without the answer permission, with the headset-hook and call keys.
        press(bike, new byte[] {0x0A, 1, 0, 0});
        // press feeds the frame through the GATT callback on the control characteristic, where
        // byte 0 is 0x0A and byte 1 is the Mode button. Each key code is dispatched twice.
        assertEquals(CallState.ACTIVE_CALL, bike.manager.callState);
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_CALL, KeyEvent.KEYCODE_CALL),
                keyCodes(audio.getDispatchedMediaKeyEvents()));
        // Held, the button does not repeat; released and pressed again it ends the call.
        press(bike, new byte[] {0x0A, 1, 0, 0});
        // A second frame with byte 1 still set is no new press: only a change from released to
        // pressed acts.
        assertEquals(CallState.ACTIVE_CALL, bike.manager.callState);
        press(bike, new byte[] {0x0A, 0, 0, 0});
        audio.clearDispatchedMediaKeyEvents();
        press(bike, new byte[] {0x0A, 1, 0, 0});
        // After the release frame, a fresh press ends the call with the headset-hook and end-call
        // keys.
        assertEquals(CallState.NO_CALL, bike.manager.callState);
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_ENDCALL, KeyEvent.KEYCODE_ENDCALL),
                keyCodes(audio.getDispatchedMediaKeyEvents()));

        // Outside a call, during an intercom session, Set (byte 2) toggles the intercom's mute.
        IntercomForegroundService intercom = Robolectric.buildService(IntercomForegroundService.class).create().get();
        intercom.stateFlow.setValue(new IntercomState(null, ControllerState.IDLE, StoppedEvent.INSTANCE, false, false, null, true, false));
        press(bike, new byte[] {0x0A, 0, 1, 0});
        assertTrue(intercom.readableState.getValue().muted);
    }

    static void press(LinkedBike bike, byte[] frame) {
        // Calls the callback's three-argument onCharacteristicChanged directly with the manager's
        // GATT and the frame, then runs the work it posts.
        bike.manager.gattCallback.onCharacteristicChanged(bike.manager.gatt, bike.control, frame);
        idle();
    }

    static List<Integer> keyCodes(List<KeyEvent> events) {
        return events.stream().map(KeyEvent::getKeyCode).collect(Collectors.toList());
    }

    @Test
    public void droppedLinkSavesTheParkingSpotAndTellsTheRider() throws Exception {
        LinkedBike bike = new LinkedBike("Dominar 400");
        BikerBleService service = Robolectric.buildService(BikerBleService.class).create().get();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-34.5875);
        here.setLongitude(-58.4200);
        here.setTime(System.currentTimeMillis());
        // The service's last fix is set directly, and the spot saved on the drop is taken from it.
        service.lastLocation = here;
        // The disconnect comes through the shadow device that LinkedBike's connect dialled.
        shadowOf(adapter().getRemoteDevice(BIKE_MAC)).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        awaitAdvancing(() -> ParkingManager.INSTANCE.getCurrentParking(app()) != null);
        ParkingLocation parking = ParkingManager.INSTANCE.getCurrentParking(app());
        // The saved spot matches the fix to within 1e-6 degrees.
        assertEquals(-34.5875, parking.latitude, 1e-6);
        assertEquals(-58.4200, parking.longitude, 1e-6);
        // The parked notice has id 1005. It may post after a delay, which is why awaitAdvancing is
        // used.
        awaitAdvancing(() -> shadowOf(app().getSystemService(NotificationManager.class)).getNotification(1005) != null);
        Notification parked = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(1005);
        assertEquals(app().getString(R.string.notif_bike_parked_title), shadowOf(parked).getContentTitle().toString());
        assertEquals("Desconectado", bike.manager.publicConnectionState.getValue());

        // An attempt that never linked saves nothing, and with no route and no motion the service stops.
        ParkingManager.clearParking(app());
        // connectSavedDevice opens a new GATT object, and its disconnect is fed straight to the
        // callback before any connected event.
        bike.manager.connectSavedDevice();
        bike.manager.gattCallback.onConnectionStateChange(bike.manager.gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        idle();
        assertNull(ParkingManager.INSTANCE.getCurrentParking(app()));
        assertFalse(bike.manager.autoReconnectPending);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void serviceRunsInTheForegroundWhileLinkedOrNavigating() throws Exception {
        LinkedBike bike = new LinkedBike("Dominar 400");
        // startCommand(0, 1) runs onStartCommand with no flags and start id 1, which puts the
        // service in the foreground on the navigation channel.
        BikerBleService service = Robolectric.buildService(BikerBleService.class).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("biker_hud_navigation_v2", notification.getChannelId());

        // A route keeps it running when the bike is unlinked, with the next turn in its notification.
        navigate(service);
        // With a route running, a full disconnect keeps the service alive, and notification 1001
        // shows the next turn's street.
        BikeBleManager.fullDisconnect(bike.manager);
        assertFalse(shadowOf(service).isStoppedBySelf());
        Notification turnNote = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(1001);
        assertTrue(shadowOf(turnNote).getContentText().toString().contains("Av. Corrientes"));

        // With neither a link nor a route it leaves the foreground and stops.
        service.stopNativeNavigation();
        // Only after the route stops does the full disconnect end the foreground and stop the
        // service.
        BikeBleManager.fullDisconnect(bike.manager);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    // The rules the jobs rest on: device classification and filtering, frame building, button-frame decoding.

    static String subtitle(BikeBleManager manager, String mac) {
        // lastPayloadView holds the manager's discovered devices. The method returns null when no
        // entry has the address.
        return manager.lastPayloadView.getValue().stream().filter(bike -> bike.getAddress().equals(mac))
                .map(DiscoveredBike::getSubtitle).findFirst().orElse(null);
    }

    @Test
    public void scannedDevicesAreClassifiedAndTheHeadphonePickerFiltersAndPairsThem() throws Exception {
        List<Boolean> clusters = new ArrayList<>();
        // isClusterMotorcycle decides from the name alone: the first two names count as dashboards
        // and the other three do not.
        for (String name : Arrays.asList("Pulsar NS200", "OTC-4411", "BT30 Moto", "Moto Helmet Pro", "Mi Band 8")) {
            clusters.add(BikeBleManager.Companion.isClusterMotorcycle(name));
        }
        assertEquals(Arrays.asList(true, true, false, false, false), clusters);

        // The scan callback names what it hears: helmet headsets, audio-class headphones, dashboards, anything else.
        BikeBleManager manager = BikeBleManager.Companion.getInstance(app());
        BluetoothDevice headphones = device("0C:1A:20:00:50:02", "JBL Tune");
        // BluetoothClass has no public constructor, so ReflectionHelpers builds one with the
        // audio-video major class. That class makes the scan callback label the device as
        // headphones.
        shadowOf(headphones).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, BluetoothClass.Device.Major.AUDIO_VIDEO)));
        BluetoothDevice bondedHelmet = device("0C:1A:20:00:50:01", "BT-30 Casco");
        // Once bonded, the helmet headset is labelled linked rather than detected.
        shadowOf(bondedHelmet).setBondState(BluetoothDevice.BOND_BONDED);
        for (BluetoothDevice device : Arrays.asList(bondedHelmet, headphones, device("0C:1A:20:00:50:03", "Mi Band 8"),
                device("0C:1A:20:00:50:04", "Avenger Cluster"), device("0C:1A:20:00:50:05", null))) {
            // Results go straight to leScanCallback at -60 dBm, with callback type 1, which is
            // CALLBACK_TYPE_ALL_MATCHES.
            manager.leScanCallback.onScanResult(1, new ScanResult(device, null, -60, 0L));
        }
        // 300 ms of main-clock time lets the posted list update run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("Auricular BT30 vinculado", subtitle(manager, "0C:1A:20:00:50:01"));
        assertEquals("Auricular detectado", subtitle(manager, "0C:1A:20:00:50:02"));
        assertEquals("Dispositivo BLE", subtitle(manager, "0C:1A:20:00:50:03"));
        assertEquals("Tablero detectado", subtitle(manager, "0C:1A:20:00:50:04"));
        // Five results give four entries, because the device with no name is left out.
        assertEquals(4, manager.lastPayloadView.getValue().size());

        // The headphone picker (as the intercom's onboarding opens it) lists only headsets and bonded devices;
        // a search finds any named device but never a generic placeholder name.
        rider("[\"bluetooth\"]");
        MainActivity activity = home();
        // With no bonded devices, the headphone picker's bonded rule adds no row.
        shadowOf(adapter()).setBondedDevices(Collections.emptySet());
        DevicePickerBottomSheet picker = new DevicePickerBottomSheet();
        Bundle args = new Bundle();
        // arg_prioritize_headphones turns the picker into the headphone picker, with its own title
        // and filter.
        args.putBoolean("arg_prioritize_headphones", true);
        picker.setArguments(args);
        // The picker is shown under the "DevicePicker" tag, which the bonding step checks later to
        // see it dismissed.
        picker.show(activity.getSupportFragmentManager(), "DevicePicker");
        idle();
        assertEquals("Conectar Auricular", text(picker.binding.tvDevicePickerTitle));
        for (BluetoothDevice device : Arrays.asList(headphones, device("0C:1A:20:00:50:03", "Mi Band 8"),
                device("0C:1A:20:00:50:06", "Dispositivo BLE"))) {
            manager.leScanCallback.onScanResult(1, new ScanResult(device, null, -60, 0L));
        }
        // Of three results, only the audio-class device becomes a row. The ...50:03 device and the
        // placeholder name are filtered out.
        awaitAdvancing(() -> rows(picker).size() == 1);
        assertEquals(Collections.singletonList("JBL Tune | Auricular detectado | Vincular"), rows(picker));
        // Searching "i" matches the ...50:03 device and "Dispositivo BLE" but not the headphones.
        // The placeholder name is still dropped, leaving one row.
        picker.binding.etSearchDevice.setText("i");
        awaitAdvancing(() -> rows(picker).size() == 1 && rows(picker).get(0).startsWith("Mi Band 8"));
        // Clearing the search brings back the headphone filter.
        picker.binding.etSearchDevice.setText("");
        awaitAdvancing(() -> rows(picker).size() == 1 && rows(picker).get(0).startsWith("JBL Tune"));

        // A bond that fails to start leaves the row and tells the rider.
        shadowOf(headphones).setCreatedBond(false);
        // setCreatedBond(false) makes createBond fail, so the row is not marked as connecting and
        // the subtitle explains the failure.
        picker.binding.rvDevices.getChildAt(0).findViewById(R.id.btnPairDevice).performClick();
        assertNull(picker.getAdapter().connectingAddress);
        assertEquals("No se pudo vincular. Verific\u00e1 que el auricular est\u00e9 en modo emparejamiento.",
                text(picker.binding.tvDevicePickerSubtitle));

        // Pairing an unbonded headset: the row waits while bonding, and the bonded device is handed on.
        shadowOf(headphones).setCreatedBond(true);
        picker.binding.rvDevices.getChildAt(0).findViewById(R.id.btnPairDevice).performClick();
        // A started bond marks the row by its address, and its button reads "Vinculando..." until
        // the bond-state broadcast arrives.
        assertEquals("0C:1A:20:00:50:02", picker.getAdapter().connectingAddress);
        assertEquals(Collections.singletonList("JBL Tune | Auricular detectado | Vinculando..."), rows(picker));
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, headphones).putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        // BOND_BONDED clears the mark, and the picker dismisses itself.
        idle();
        assertNull(picker.getAdapter().connectingAddress);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DevicePicker"));
    }

    @Test
    public void framesPackTheirFieldsAsTheDashboardReadsThem() {
        LinkedBike bike = new LinkedBike("Dominar 400");
        BikeBleManager manager = bike.manager;
        // Status: battery step in bits 3..5 of byte 1 and the call state in bits 0..2; the sequence never sends 0.
        manager.speed = 55;
        // The battery step is 2 and ACTIVE_CALL's value is 2, so byte 1 is 2 << 3 | 2 = 0x12.
        manager.setCallState(CallState.ACTIVE_CALL);
        manager.callerName = "Juan Carlos P";
        // Starting at 255, the next sequence byte, at offset 53, is 1: the counter wraps past 0.
        BikeBleManager.frameSequence = 255;
        manager.sendStatusFrame();
        byte[] status = bike.status.getValue();
        assertEquals(0x12, status[1]);
        // Byte 20 is the caller's length, 13 for "Juan Carlos P".
        assertEquals(13, status[20]);
        assertEquals(1, status[53]);
        // A shorter caller keeps the longer length so the old name is blanked out.
        manager.callerName = "Ana";
        manager.sendStatusFrame();
        // With "Ana" the length stays 13, and byte 24, the old name's fourth byte, is 0.
        assertEquals(13, bike.status.getValue()[20]);
        assertEquals(0, bike.status.getValue()[24]);

        // Clearing the alert sends the bare CLEAR frame; without a command characteristic nothing is sent or stored.
        manager.sendAlert(AlertType.SMS, "Banco");
        manager.clearAlert();
        // The CLEAR frame is 40 zero bytes, whatever alert was sent before.
        assertArrayEquals(new byte[40], bike.alert.getValue());
        manager.commandChar = null;
        manager.sendNavigation(TurnType.TURN_RIGHT, 100, 200, 10, 5, true, "x", 0, null, 0.0, null, 0.0);
        // With commandChar null, the call stores no turn, so turnCode stays 0.
        assertEquals(0, manager.turnCode);
    }

    @Test
    public void buttonFramesAreEdgeDetectedAndDecodedByCallState() throws Exception {
        LinkedBike bike = new LinkedBike("Dominar 400");
        BikeBleManager manager = bike.manager;
        ShadowAudioManager audio = shadowOf(app().getSystemService(AudioManager.class));
        // Outside a call and an intercom session a press does nothing.
        BikeBleManager.handleButtonFrame(manager, new byte[] {0x0A, 1, 1, 1});
        assertTrue(audio.getDispatchedMediaKeyEvents().isEmpty());

        // Ringing: Set on byte 3 rejects; a named caller is then reported as a missed call.
        manager.setCallState(CallState.INCOMING_CALL);
        manager.callerName = "Juan";
        // The all-released frame sets the baseline first, so the next frame's byte 3 counts as a
        // new press.
        BikeBleManager.handleButtonFrame(manager, new byte[] {0x0A, 0, 0, 0});
        BikeBleManager.handleButtonFrame(manager, new byte[] {0x0A, 0, 0, 1});
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_ENDCALL,
                KeyEvent.KEYCODE_ENDCALL), keyCodes(audio.getDispatchedMediaKeyEvents()));
        assertEquals(CallState.MISSED_CALL, manager.callState);
        // The rejected named caller is written as a missed call: bytes 2 to 5 of the call frame
        // hold "Juan".
        assertEquals("Juan", new String(bike.call.getValue(), 2, 4, StandardCharsets.UTF_8));

        // Without an edge the kind byte decides (short frames), or the flags byte (long frames); Mode wins over Set.
        List<CallState> after = new ArrayList<>();
        for (byte[] frame : Arrays.asList(new byte[] {1}, new byte[] {0, 0, 0, 0, 0x40}, new byte[] {0, 0, 0, 0, (byte) 0xA0})) {
            // Each frame starts from a ringing call with an empty caller. Without a name, a reject
            // ends at NO_CALL rather than MISSED_CALL.
            manager.setCallState(CallState.INCOMING_CALL);
            manager.callerName = "";
            BikeBleManager.handleButtonFrame(manager, frame);
            after.add(manager.callState);
        }
        // {1} answers by its kind byte, 0x40 in the flags byte rejects, and 0xA0 answers.
        assertEquals(Arrays.asList(CallState.ACTIVE_CALL, CallState.NO_CALL, CallState.ACTIVE_CALL), after);

        // In an intercom session presses toggle mute, at most once per 600 ms.
        manager.setCallState(CallState.NO_CALL);
        IntercomForegroundService intercom = Robolectric.buildService(IntercomForegroundService.class).create().get();
        intercom.stateFlow.setValue(new IntercomState(null, ControllerState.IDLE, StoppedEvent.INSTANCE, false, false, null, true, false));
        // A press 0 ms after the last one falls inside the 600 ms window and is ignored. With the
        // last press set 700 ms back, the next press toggles mute.
        manager.lastButtonPressMs = System.currentTimeMillis();
        BikeBleManager.handleButtonFrame(manager, new byte[] {1});
        assertFalse(intercom.readableState.getValue().muted);
        manager.lastButtonPressMs = System.currentTimeMillis() - 700;
        BikeBleManager.handleButtonFrame(manager, new byte[] {2});
        assertTrue(intercom.readableState.getValue().muted);
    }
}
