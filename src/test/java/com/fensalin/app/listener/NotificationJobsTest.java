/*
 * Drives Google Maps mode and the notification listener against a bike link whose characteristics
 * are plain objects, so each test reads the bytes the app wrote to them. link() saves a bike,
 * builds the BikeBleManager singleton, swaps in fresh characteristics and marks the link
 * connected, then builds the listener. Each test posts StatusBarNotification objects to the
 * listener and advances the main looper. It then checks the frames written to command, status,
 * call or alert, the broadcasts fired from notification actions, and service flags. Handlebar
 * buttons are simulated by passing frames to the manager's GATT callback on the control
 * characteristic.
 */
package com.fensalin.app.listener;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;

import com.fensalin.app.R;
import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.service.BikerBleService;
import com.fensalin.app.service.GoogleMapsNotificationListener;
import com.fensalin.app.ui.FeatureLockedActivity;
import com.fensalin.app.ui.GoogleMapsActivity;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationListenerService;

import unnamed.AlertType;
import unnamed.AppLog;
import unnamed.BikerHelpersKt;
import unnamed.CallState;
import unnamed.DistanceUnit2;
import unnamed.NotificationAccess;
import unnamed.Route;
import unnamed.RouteStep;
import unnamed.TurnType;
import unnamed.UserAccountParser;
import unnamed.VipContact;
import unnamed.VipContacts;

/**
 * Google Maps mode (G1, G2) and the notification listener (L1–L5): other apps' notifications are posted to the
 * listener as StatusBarNotification objects, and what reaches the bike is read from the link's characteristics.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
    /**
     * The package of the Google Maps notifications and app.
     */
    static final String MAPS = "com.google.android.apps.maps";

    BikeBleManager manager;
    /**
     * Written by link(); each test reads what the app wrote through these.
     */
    BluetoothGattCharacteristic command, status, call, alert, control;
    GoogleMapsNotificationListener listener;

    @Before
    public void fresh() {
        // The singletons and the notification-access cache are static, so they outlive each test;
        // clearing them here makes every test build its manager, service and access check afresh.
        BikeBleManager.instance = null;
        BikerBleService.instance = null;
        BikerBleService.INSTANCE = null;
        NotificationAccess.cachedSetting = null;
        NotificationAccess.enabledPackages = new HashSet<>();
        app().getSystemService(BluetoothManager.class).getAdapter().enable();
        // The Bluetooth runtime permissions are granted before any test builds the manager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The saved bike, linked past the hidden GATT UUIDs as bike/BikeLinkJobsTest stands in for it (characteristics
     * with test UUIDs), and the listener as the system binds it.
     */
    void link() {
        // The saved bike's MAC and name, for connectSavedDevice to find.
        app().getSharedPreferences("biker_ble_prefs", 0).edit().putString("saved_moto_mac", "0C:1A:20:00:40:01")
                .putString("saved_moto_name", "Dominar 400").commit();
        manager = BikeBleManager.Companion.getInstance(app());
        manager.connectSavedDevice();
        BluetoothGattService otc = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        manager.commandChar = command = characteristic(otc);
        manager.statusChar = status = characteristic(otc);
        manager.callChar = call = characteristic(otc);
        manager.alertChar = alert = characteristic(otc);
        manager.auxChar = control = characteristic(otc);
        // "Conectado" is the connected value the auto-reply test switches away from and back to.
        manager.connectionState.setValue("Conectado");
        listener = Robolectric.buildService(GoogleMapsNotificationListener.class).create().get();
    }

    static BluetoothGattCharacteristic characteristic(BluetoothGattService service) {
        // Each characteristic gets its own random UUID and the write-without-response and notify
        // properties.
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        service.addCharacteristic(c);
        return c;
    }

    static Notification.Builder note(String title, String text) {
        return new Notification.Builder(app(), "chat").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title).setContentText(text).setWhen(System.currentTimeMillis()); // the real clock, which the listener reads
    }

    /**
     * Counter for notification ids; every sbn() call increments it, so no two notifications here
     * share an id.
     */
    static int ids;

    static StatusBarNotification sbn(String pkg, Notification.Builder note) {
        // uid 10200 and pid 0 are fixed; the post time is now, like the notification's own when.
        return new StatusBarNotification(pkg, pkg, ++ids, null, 10200, 0, note.build(), Process.myUserHandle(), null,
                System.currentTimeMillis());
    }

    StatusBarNotification post(String pkg, Notification.Builder note) {
        StatusBarNotification posted = sbn(pkg, note);
        listener.onNotificationPosted(posted);
        // The listener's work on the main looper runs before the caller checks any frame.
        idle();
        return posted;
    }

    /** An action whose intent, when the listener fires it, is a broadcast named action. */
    static Notification.Action action(String title, String action) {
        // FLAG_MUTABLE lets the listener fill in extras when it sends the intent; the action
        // string alone tells these pending intents apart, as they share request code 0.
        return new Notification.Action.Builder(null, title,
                PendingIntent.getBroadcast(app(), 0, new Intent(action), PendingIntent.FLAG_MUTABLE)).build();
    }

    static List<Intent> fired() {
        // Every broadcast sent in the application, in order, including those fired from
        // notification actions.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    static List<String> firedActions() {
        return fired().stream().map(Intent::getAction).collect(Collectors.toList());
    }

    static void idle() {
        // Advances the main looper's clock by 50 ms and runs what falls due within it, but not
        // longer delays like the 4 s removal debounce.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static String name(byte[] frame, int lengthAt) {
        // Reads a name stored as one length byte at lengthAt followed by that many UTF-8 bytes.
        return new String(frame, lengthAt + 1, frame[lengthAt], StandardCharsets.UTF_8);
    }

    static void rider(String features) throws Exception {
        // Saves a parsed account whose features array is the given JSON; the Maps screen reads it
        // as its gate.
        BikerHelpersKt.saveUserAccount(app(), UserAccountParser.parseUserAccount(new JSONObject(
                "{\"id\":\"rider-008\",\"email\":\"rider8@mail.example\",\"token\":\"tk-8\",\"features\":" + features + "}")));
    }

    static String text(GoogleMapsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void googleMapsModeChecksAccessAndLinkThenLaunchesMapsOrAsksAboutTheNativeTrip() throws Exception {
        // An account with only "telemetry" is sent to the lock screen and the activity finishes.
        rider("[\"telemetry\"]");
        GoogleMapsActivity locked = Robolectric.buildActivity(GoogleMapsActivity.class).setup().get();
        assertEquals(FeatureLockedActivity.class.getName(), shadowOf(locked).getNextStartedActivity().getComponent().getClassName());
        assertTrue(locked.isFinishing());

        // No access and no bike: both rows say so; the buttons open the listener settings and the picker.
        rider("[\"bluetooth\"]");
        GoogleMapsActivity activity = Robolectric.buildActivity(GoogleMapsActivity.class).setup().get();
        idle();
        assertEquals("Acceso a notificaciones DENEGADO (Toca para habilitar)", text(activity, R.id.tvCheckNotificationListener));
        assertEquals("Sin moto vinculada", text(activity, R.id.tvCheckBluetooth));
        activity.binding.btnEnableNotificationListener.performClick();
        // The access row's button opens the system notification-listener settings.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        activity.binding.cardMotoStatus.performClick();
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("DevicePicker"));

        // Access granted and the bike linked: both rows check, and the launch button opens Google Maps.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ENABLED_NOTIFICATION_LISTENERS,
                activity.getPackageName() + "/" + GoogleMapsNotificationListener.class.getName());
        link();
        idle();
        assertEquals("Acceso a notificaciones activo (Lectura de giros)", text(activity, R.id.tvCheckNotificationListener));
        assertEquals("Enlace Bluetooth conectado con tu moto", text(activity, R.id.tvCheckBluetooth));
        ComponentName maps = new ComponentName(MAPS, MAPS + ".MapsActivity");
        // The Maps package gets an activity with a MAIN/LAUNCHER filter, so the launch button has
        // something to resolve.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(maps, launcher);
        activity.binding.btnLaunchMaps.performClick();
        assertEquals(MAPS, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // During a native trip it asks first; going on ends the native trip and starts Google Maps mode.
        BikerBleService service = Robolectric.buildService(BikerBleService.class).create().get();
        GeoPoint turn = new GeoPoint(-34.6037, -58.3816);
        // Starts a native route so the launch button finds a trip in progress.
        BikerBleService.startNavigation(service, new Route(Arrays.asList(new GeoPoint(-34.6090, -58.3920), turn), 1500, 300,
                Collections.singletonList(new RouteStep(TurnType.TURN_RIGHT, "Gir\u00e1 a la derecha", "Av. Corrientes", 1200, turn, 0))),
                "Obelisco", "Casa", null, null, null, turn, null, false, false, null);
        activity.binding.btnLaunchMaps.performClick();
        // Proceeding from the dialog ends the native trip, sets Google Maps navigation and still
        // launches the Maps package.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnProceedNew).performClick();
        assertFalse(service.isNativeNavigating);
        assertTrue(service.isGoogleMapsNavigating);
        assertEquals(MAPS, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void mapsGuidanceIsSentToTheBikeAndItsRemovalEndsTheTrip() {
        link();
        // An ongoing notification; the subtext carries time, distance and arrival, which the frame
        // below encodes.
        Notification.Builder maps = note("300 m", "Gira a la derecha hacia Av. Corrientes")
                .setSubText("12 min \u00b7 4,2 km \u00b7 Llegada: 10:45 a. m.").setOngoing(true);
        // The first guidance starts the bike service; once it runs, Google Maps mode starts with the next one.
        post(MAPS, maps);
        // No bike service runs yet, so the first guidance starts one with this notification title;
        // its frame is only written once the service exists.
        assertEquals("Navegaci\u00f3n con Google Maps", shadowOf(listener).getNextStartedService().getStringExtra("notification_title"));
        BikerBleService service = Robolectric.buildService(BikerBleService.class).create().get();
        StatusBarNotification guidance = post(MAPS, maps);
        // ByteBuffer reads big-endian by default, so these checks assume the frame keeps
        // multi-byte fields high byte first.
        ByteBuffer nav = ByteBuffer.wrap(command.getValue());
        assertEquals(TurnType.TURN_RIGHT.ordinal(), nav.get(1));
        // Byte 1 is the turn; ints at 3 and 7 are the step distance (300 m) and the total ("4,2
        // km" gives 4200 m).
        assertEquals(1, nav.get(2));
        assertEquals(300, nav.getInt(3));
        assertEquals(4200, nav.getInt(7));
        // Bytes 11 and 12 carry the arrival hour and minute from "10:45 a. m.".
        assertEquals(10, nav.get(11));
        assertEquals(45, nav.get(12));
        assertEquals(DistanceUnit2.KM.ordinal(), nav.get(18));
        // The unit at 18 is KM and the short at 19 holds tenths of it: 4,2 km gives 42; the street
        // follows as a length-prefixed name at 21.
        assertEquals(42, nav.getShort(19));
        assertEquals("Av. Corrientes", name(command.getValue(), 21));
        assertTrue(service.isGoogleMapsNavigating);
        assertEquals("Av. Corrientes", service.destinationName);

        // Removed, it ends the trip after the 4 s debounce and the bike goes idle.
        listener.onNotificationRemoved(guidance);
        // 3 s is inside the 4 s debounce, so the trip is still on; 2 s more brings it to 5 s and
        // the trip ends, writing 0 to the command frame's first byte.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(service.isGoogleMapsNavigating);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(service.isGoogleMapsNavigating);
        assertEquals(0, command.getValue()[0]);
    }

    @Test
    public void callNotificationsSetTheCallStateAndTheHandlebarFiresTheirActions() {
        link();
        // A phone call rings: the caller is on the status frame; Mode on the handlebar fires its answer action.
        StatusBarNotification ringing = post("com.google.android.dialer", note("Juan P\u00e9rez", "Llamada entrante")
                .setCategory(Notification.CATEGORY_CALL).addAction(action("Rechazar", "phone.reject"))
                .addAction(action("Contestar", "phone.answer")));
        // The low three bits of status byte 1 carry the call state, and the caller's name sits
        // length-prefixed at offset 20.
        assertEquals(CallState.INCOMING_CALL.getValue(), status.getValue()[1] & 7);
        assertEquals("Juan P\u00e9rez", name(status.getValue(), 20));
        // A WhatsApp chat dismissed meanwhile leaves the call ringing.
        listener.onNotificationRemoved(post("com.whatsapp", note("Beto", "Hola")));
        assertEquals(CallState.INCOMING_CALL, manager.callState);
        // This frame on the control characteristic fires the ringing call's answer action and
        // moves the state to an active call.
        press(new byte[] {0x0A, 1, 0, 0});
        assertEquals(Collections.singletonList("phone.answer"), firedActions());
        assertEquals(CallState.ACTIVE_CALL, manager.callState);
        // The dialer reposts the answered call as ongoing; hanging up is no missed call.
        post("com.google.android.dialer", note("Juan P\u00e9rez", "Llamada en curso").setCategory(Notification.CATEGORY_CALL)
                .setOngoing(true).addAction(action("Colgar", "phone.hangup")));
        assertEquals(CallState.ACTIVE_CALL, manager.callState);
        // Removing the original ringing notification after it was answered clears the call without
        // counting a missed one.
        listener.onNotificationRemoved(ringing);
        assertEquals(CallState.NO_CALL, manager.callState);
        assertEquals(0, manager.missedCallCount);

        // A WhatsApp call: Set rejects it through its decline action, and the caller is sent as a missed call.
        post("com.whatsapp", note("Ana", "Llamada de voz entrante").setCategory(Notification.CATEGORY_CALL)
                .addAction(action("Rechazar", "wa.decline")).addAction(action("Responder", "wa.answer")));
        assertEquals(CallState.INCOMING_CALL, manager.callState);
        assertTrue(manager.isWhatsAppCall);
        // The frame with zeros in these places fires no action; only the next one fires WhatsApp's
        // decline, as the fired list shows.
        press(new byte[] {0x0A, 0, 0, 0});
        press(new byte[] {0x0A, 0, 0, 1});
        assertEquals(Arrays.asList("phone.answer", "wa.decline"), firedActions());
        // The declined caller goes out on the call characteristic as a length-prefixed name at
        // offset 1.
        assertEquals("Ana", name(call.getValue(), 1));

        // A Telegram call that rings out, and the phone's missed-call notice, are sent as missed calls.
        StatusBarNotification telegram = post("org.telegram.messenger", note("Luis", "Llamada entrante")
                .setCategory(Notification.CATEGORY_CALL));
        // The missed-call notice is already active when the ringing notification goes away, so the
        // removal sends "Luis" as missed.
        shadowOf(listener).addActiveNotification(sbn("org.telegram.messenger",
                note("Llamada perdida", "Luis").setCategory(Notification.CATEGORY_MISSED_CALL)));
        listener.onNotificationRemoved(telegram);
        assertEquals("Luis", name(call.getValue(), 1));
        // A missed-call notification from the phone app is sent directly, with the caller taken
        // from its text.
        post("com.google.android.dialer", note("Llamada perdida", "Pedro").setCategory(Notification.CATEGORY_MISSED_CALL));
        assertEquals("Pedro", name(call.getValue(), 1));
    }

    void press(byte[] frame) {
        // Delivered as the GATT callback would deliver a notify from the bike, then the looper
        // runs.
        manager.gattCallback.onCharacteristicChanged(manager.gatt, control, frame);
        idle();
    }

    static void vips(String... names) {
        List<VipContact> contacts = new ArrayList<>();
        for (String name : names) {
            // Each contact is built from the name given, for both of its first two values.
            contacts.add(new VipContact(name, name, ""));
        }
        // Saved to preferences, where the listener reads the VIP list.
        VipContacts.saveVipContacts(app(), contacts);
    }

    @Test
    public void vipSmsAndWhatsAppMessagesRaiseAnAlertClearedWhenRead() {
        link();
        vips("Ana");
        post("com.google.android.apps.messaging", note("Banco", "Tu clave es 1234"));
        // A message from a sender not on the list writes nothing to the alert characteristic.
        assertEquals(null, alert.getValue());
        StatusBarNotification sms = post("com.google.android.apps.messaging", note("Ana", "\u00bfD\u00f3nde est\u00e1s?"));
        // The first byte of the alert frame is its type, followed by the sender as a
        // length-prefixed name.
        assertEquals(AlertType.SMS.getValue(), alert.getValue()[0]);
        assertEquals("Ana", name(alert.getValue(), 1));
        listener.onNotificationRemoved(sms);
        // Reading the message clears the alert by writing 40 zero bytes.
        assertArrayEquals(new byte[40], alert.getValue());

        StatusBarNotification whatsapp = post("com.whatsapp", note("Ana", "Ya salgo"));
        assertEquals(AlertType.WAPP.getValue(), alert.getValue()[0]);
        assertEquals("Ana", name(alert.getValue(), 1));
        // Another unread VIP message keeps it lit.
        shadowOf(listener).addActiveNotification(sbn("com.whatsapp", note("Ana", "Llego en 5")));
        // Another unread message from the same VIP is still active, so the alert is not cleared.
        listener.onNotificationRemoved(whatsapp);
        assertEquals(AlertType.WAPP.getValue(), alert.getValue()[0]);
    }

    static final String REPLY = "Estoy manejando, si es urgente llamame porfa\n\n_*Este mensaje se envio de manera autom\u00e1tica.*_";

    /** A WhatsApp message whose reply action is a RemoteInput, as WhatsApp posts it. */
    StatusBarNotification message(String sender, String text, boolean group) {
        Bundle extras = new Bundle();
        extras.putBoolean("android.isGroupConversation", group);
        // The first action is a plain read marker; the reply goes through the second, the only one
        // carrying a RemoteInput, under request code 1.
        return post("com.whatsapp", note(sender, text).addExtras(extras).addAction(action("Marcar como le\u00eddo", "wa.read"))
                .addAction(new Notification.Action.Builder(null, "Responder",
                        PendingIntent.getBroadcast(app(), 1, new Intent("wa.reply." + sender), PendingIntent.FLAG_MUTABLE))
                        .addRemoteInput(new RemoteInput.Builder("reply_text").build()).build()));
    }

    @Test
    public void whatsAppAutoReplyAnswersAVipWhileRidingOncePerCooldown() {
        link();
        vips("Ana", "Beto", "Caro");
        app().getSharedPreferences("vip_contacts_prefs", 0).edit().putBoolean("vip_auto_reply_enabled", true).commit();
        message("Ana", "\u00bfVenís?", false);
        // The reply was sent through the RemoteInput action, not the read action, with REPLY as
        // its text.
        Intent reply = fired().get(0);
        assertEquals("wa.reply.Ana", reply.getAction());
        assertEquals(REPLY, RemoteInput.getResultsFromIntent(reply).getCharSequence("reply_text").toString());

        // Not again within 10 minutes; never to a group; not while the bike is unlinked or with the setting off.
        message("Ana", "\u00bfHola?", false);
        // A group conversation, a disconnected link and the setting turned off each block a reply,
        // so the count stays at one.
        message("Beto", "Asado el s\u00e1bado", true);
        manager.connectionState.setValue("Desconectado");
        message("Caro", "Llamame", false);
        manager.connectionState.setValue("Conectado");
        app().getSharedPreferences("vip_contacts_prefs", 0).edit().putBoolean("vip_auto_reply_enabled", false).commit();
        message("Caro", "\u00bfEst\u00e1s?", false);
        assertEquals(1, fired().size());
        app().getSharedPreferences("vip_contacts_prefs", 0).edit().putBoolean("vip_auto_reply_enabled", true).commit();
        // Caro was never answered before, so there is no cooldown for her; with the setting back
        // on she gets the second reply.
        message("Caro", "Contest\u00e1", false);
        assertEquals(Arrays.asList("wa.reply.Ana", "wa.reply.Caro"), firedActions());
    }

    @Test
    public void aDisconnectedListenerAsksToBeRebound() throws Exception {
        GoogleMapsNotificationListener listener = Robolectric.buildService(GoogleMapsNotificationListener.class).create().get();
        int before = ShadowNotificationListenerService.getRebindRequestCount();
        // Connecting sets the shared flag; disconnecting clears it and asks for a rebind, counted
        // once.
        listener.onListenerConnected();
        assertTrue(AppLog.listenerConnected.getValue());
        listener.onListenerDisconnected();
        assertFalse(AppLog.listenerConnected.getValue());
        assertEquals(before + 1, ShadowNotificationListenerService.getRebindRequestCount());
        // The system binds it only as the manifest declares it: guarded by the listener permission.
        assertEquals(Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE, app().getPackageManager()
                .getServiceInfo(new ComponentName(app(), GoogleMapsNotificationListener.class), 0).permission);
    }

    // The rules the jobs rest on: turn, distance and street parsing of Maps texts; call detection and caller names.

    @Test
    public void mapsTextsGiveTheTurnTheDistancesAndTheStreet() {
        link();
        List<String> frames = new ArrayList<>();
        for (String[] maps : new String[][] {{"500 ft", "Turn left onto Main St"}, {"1,5 km", "Mantente a la izquierda hacia Ruta 9"},
                {"200 m", "En la rotonda, toma la segunda salida hacia Av. Libertador"}, {"300 m", "Cambio de sentido en Av. Santa Fe"},
                {"1 km", "Gira levemente a la derecha hacia Av. 9 de Julio"}, {"50 m", "Has llegado a tu destino"},
                {"", "Has llegado a tu destino"}}) {
            // Each pair is a Maps title and text; the frame's turn, step distance and street are
            // gathered for a single comparison.
            post(MAPS, note(maps[0], maps[1]));
            ByteBuffer nav = ByteBuffer.wrap(command.getValue());
            frames.add(TurnType.values()[nav.get(1)] + " " + nav.getInt(3) + " " + name(command.getValue(), 21));
        }
        // "500 ft" becomes 152 m (500 × 0.3048 = 152.4), "1,5 km" 1500 m; an arrival text with a
        // distance stays STRAIGHT, and only with no distance is it DESTINATION_REACHED at 0.
        assertEquals(Arrays.asList("TURN_LEFT 152 Main St", "KEEP_LEFT 1500 Ruta 9", "ROUNDABOUT_RIGHT 200 Av. Libertador",
                "U_TURN 300 Av. Santa Fe", "TURN_SLIGHT_RIGHT 1000 Av. 9 de Julio", "STRAIGHT 50 Has llegado a tu destino",
                "DESTINATION_REACHED 0 Has llegado a tu destino"), frames);

        // The trip's total comes only from compact summaries, never from the step's own instruction.
        List<Integer> totals = new ArrayList<>();
        for (String text : Arrays.asList("25 min \u00b7 12 km", "12,5 km - 14:35", "1.5 mi \u00b7 8 min", "(800 m)", "Gira a la derecha en 2 km")) {
            totals.add(GoogleMapsNotificationListener.parseDistance(text) == null ? null : GoogleMapsNotificationListener.parseDistance(text).meters);
        }
        // "1.5 mi" gives 2414 m (1.5 × 1609.344 ≈ 2414); a bare "(800 m)" still counts, and a full
        // instruction gives null.
        assertEquals(Arrays.asList(12000, 12500, 2414, 800, null), totals);
        // The leading distance and turn phrase are stripped, leaving the street.
        assertEquals("Main St", GoogleMapsNotificationListener.cleanTurnText("200 m Turn right onto Main St"));
        // Pins the result for an instruction that ends in a middle dot and an arrival time.
        assertEquals("Gira a la derecha en", GoogleMapsNotificationListener.extractStreetName("300 m", "", "Gira a la derecha en Corrientes \u00b7 10:45 a. m."));
    }

    @Test
    public void callsAreToldApartAndTheirCallersNamed() {
        link();
        // The phone app's package alone marks a call, with no category; in WhatsApp only the call
        // category does, however the text reads.
        assertTrue(GoogleMapsNotificationListener.isCallNotification(sbn("com.android.dialer", note("Ana", "Entrante"))));
        assertTrue(GoogleMapsNotificationListener.isCallNotification(sbn("com.whatsapp", note("Ana", "x").setCategory(Notification.CATEGORY_CALL))));
        assertFalse(GoogleMapsNotificationListener.isCallNotification(sbn("com.whatsapp", note("Ana", "Llamada de voz"))));
        // The caller is the part after "de" in the text; with nothing to take, a WhatsApp label is
        // used.
        assertEquals("Ana", GoogleMapsNotificationListener.resolveCallerName("Llamada entrante", "Llamada entrante de Ana", ""));
        assertEquals("Contacto WhatsApp", GoogleMapsNotificationListener.resolveCallerName("Llamando...", "", ""));
        assertEquals("Ana", GoogleMapsNotificationListener.resolveMissedCallerName("Llamada perdida", "Llamada perdida de Ana", "", "", "x"));
        // With no name in any text, the last argument is returned.
        assertEquals("Llamada celular", GoogleMapsNotificationListener.resolveMissedCallerName("2 llamadas perdidas", "", "", "", "Llamada celular"));

        // An ongoing WhatsApp call is active; its only plain action hangs up.
        post("com.whatsapp", note("Ana", "Llamada de voz en curso").setOngoing(true).addAction(action("Colgar", "wa.hangup")));
        assertEquals(CallState.ACTIVE_CALL, manager.callState);
        press(new byte[] {0x0A, 1, 0, 0});
        assertEquals(Collections.singletonList("wa.hangup"), firedActions());
        // A carrier's SMS about a missed call from a VIP contact raises no message alert.
        vips("Ana");
        post("com.google.android.apps.messaging", note("Ana", "Recibiste una llamada de Ana"));
        assertEquals(null, alert.getValue());
    }
}
