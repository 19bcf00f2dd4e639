package com.fensalin.app.intercom;

import static com.fensalin.app.intercom.IntercomRig.MIC;
import static com.fensalin.app.intercom.IntercomRig.await;
import static com.fensalin.app.intercom.IntercomRig.connectionChange;
import static com.fensalin.app.intercom.IntercomRig.device;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.provider.Settings;
import android.service.quicksettings.IQSService;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;
import com.fensalin.app.ui.DevicePickerBottomSheet;
import com.fensalin.app.ui.FeatureLockedActivity;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiP2pManager;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ConnectedInfo;
import unnamed.ConnectedState;
import unnamed.DefaultSingleton;
import unnamed.DiscoveringState;
import unnamed.GroupRole;
import unnamed.IntercomOnboardingSheet;
import unnamed.PairingPending;

/** The intercom's jobs I1–I5 as a rider runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IntercomRig.Peers.class)
public class IntercomJobsTest {
    static final String OWNER = "com.fensalin.app.intercom.ACTION_START_OWNER";
    static final String CLIENT = "com.fensalin.app.intercom.ACTION_START_CLIENT";
    static final String STOP = "com.fensalin.app.intercom.ACTION_STOP";

    final Application app = RuntimeEnvironment.getApplication();

    /** I1: the passenger picks the role, starts, confirms the pilot's PIN in the dialog, talks and stops. */
    @Test
    public void screenRunsAPassengerSession() throws Exception {
        IntercomRig.setUp(true, true);
        IntercomForegroundService service = Robolectric.buildService(IntercomForegroundService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IntercomForegroundService.class),
                service.onBind(null));
        app.getSystemService(WifiManager.class).setWifiEnabled(true);
        IntercomActivity activity = Robolectric.buildActivity(IntercomActivity.class).setup().get();
        await("bound", () -> activity.bound);
        assertEquals(activity.getString(R.string.intercom_status_idle), activity.binding.tvStatusTitle.getText().toString());

        activity.binding.btnRoleClient.performClick();
        assertEquals(GroupRole.CLIENT, activity.role);
        IntercomRig.Peers.list.add(device("Pilot phone", true));
        try (ServerSocket pilot = new ServerSocket()) {
            pilot.setReuseAddress(true);
            pilot.bind(new InetSocketAddress(IntercomRig.PORT));
            activity.binding.btnStartIntercom.performClick();
            assertEquals(CLIENT, lastStartedService().getAction());
            // Discovery finds the pilot's group and asks to join it.
            await("joining", () -> service.stateFlow.getValue().sessionState instanceof DefaultSingleton);
            assertEquals(View.VISIBLE, activity.binding.btnCancelConnection.getVisibility());
            assertEquals(View.GONE, activity.binding.btnStartIntercom.getVisibility());

            // The group forms with the pilot as owner, on this machine.
            WifiP2pInfo info = new WifiP2pInfo();
            info.groupFormed = true;
            info.groupOwnerAddress = InetAddress.getLoopbackAddress();
            ((ShadowWifiP2pManager) Shadow.extract(service.wifiDirectManager.wifiP2pManager))
                    .setConnectionInfo(service.wifiDirectManager.channel, info);
            app.sendBroadcast(connectionChange(true));
            await("group", () -> service.stateFlow.getValue().sessionState instanceof ConnectedInfo);
            pilot.setSoTimeout(10_000);
            try (IntercomRig.Rider pilotPhone = new IntercomRig.Rider(pilot.accept())) {
                pilotPhone.sayHello("PILOT1", "Pilot phone");
                pilotPhone.say("PAIR_REQ");
                pilotPhone.say("482 913");
                await("pairing dialog", () -> activity.pairingDialog != null);
                AlertDialog dialog = activity.pairingDialog;
                assertTrue(dialog.isShowing());
                assertEquals("482 913", ((TextView) dialog.findViewById(R.id.tvPairingCode)).getText().toString());
                assertEquals(activity.getString(R.string.intercom_status_confirm_code), activity.binding.tvStatusTitle.getText().toString());

                dialog.findViewById(R.id.btnConfirmPairing).performClick();
                assertEquals("CONFIRM", pilotPhone.in.readUTF());
                pilotPhone.say("CONFIRM");
                await("in call", () -> activity.binding.layoutInCallControls.getVisibility() == View.VISIBLE);
                assertEquals(activity.getString(R.string.intercom_status_in_call_format, "Pilot phone"),
                        activity.binding.tvStatusSubtitle.getText().toString());
                byte[] mic = new byte[640];
                Arrays.fill(mic, MIC);
                assertArrayEquals(mic, pilotPhone.talk());
                await("voice played", IntercomRig::playedVoice);

                activity.binding.btnDisconnect.performClick();
                assertTrue(pilotPhone.hearsHangUp());
                assertEquals(View.VISIBLE, activity.binding.btnStartIntercom.getVisibility());
                assertFalse(service.stateFlow.getValue().active);
            }
        }
    }

    /** I2: the service as pilot: group, handshake with the PIN in its notification, audio both ways, mute, stop. */
    @Test
    public void serviceRunsAPilotSession() throws Exception {
        IntercomRig.setUp(true, true);
        IntercomForegroundService service = Robolectric.buildService(IntercomForegroundService.class,
                new Intent(app, IntercomForegroundService.class).setAction(OWNER)).create().startCommand(0, 1).get();
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE, service.getForegroundServiceType());
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE | ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE,
                app.getPackageManager().getServiceInfo(new ComponentName(app, IntercomForegroundService.class), 0)
                        .getForegroundServiceType());
        await("group", () -> service.stateFlow.getValue().sessionState instanceof DiscoveringState);
        passengerJoins(service);

        try (IntercomRig.Rider passenger = IntercomRig.Rider.dial()) {
            passenger.answerHello("PASS01", "Passenger phone");
            assertEquals("PAIR_REQ", passenger.in.readUTF());
            String pin = passenger.in.readUTF();
            assertTrue(pin, pin.matches("\\d{3} \\d{3}"));
            await("pairing", () -> service.stateFlow.getValue().audioState instanceof PairingPending);
            Notification pairing = notification();
            assertEquals(service.getString(R.string.svc_intercom_title_pairing, "Passenger phone"), title(pairing));
            assertEquals(service.getString(R.string.svc_intercom_content_pairing, pin), text(pairing));

            deliver(service, pairing.actions[0].actionIntent);
            assertEquals("CONFIRM", passenger.in.readUTF());
            passenger.say("CONFIRM");
            await("connected", () -> service.stateFlow.getValue().audioState == ConnectedState.INSTANCE);
            assertEquals(MIC, passenger.talk()[0]);
            await("voice played", IntercomRig::playedVoice);
            Notification connected = notification();
            assertEquals(service.getString(R.string.svc_intercom_title_connected), title(connected));
            assertEquals(service.getString(R.string.svc_intercom_content_connected, service.getString(R.string.svc_intercom_role_pilot),
                    service.getString(R.string.svc_intercom_bt_speaker), ""), text(connected));

            deliver(service, connected.actions[0].actionIntent);
            assertTrue(service.stateFlow.getValue().muted);
            int frames = 0;
            while (passenger.talk()[0] != 0) {
                assertTrue("mic still heard", ++frames < 50);
            }

            deliver(service, connected.actions[1].actionIntent);
            assertTrue(passenger.hearsHangUp());
            assertTrue(shadowOf(service).isStoppedBySelf());
            assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(9877));
        }
    }

    /** I3: the pilot tile starts a session, mutes it on a tap and stops it on a double tap. */
    @Test
    public void pilotTileStartsMutesAndStops() throws Exception {
        IntercomRig.setUp(true, true);
        IntercomTileService tile = Robolectric.buildService(IntercomTileService.class).create().get();
        tile.onClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(OWNER, start.getAction());
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        assertEquals(tile.getString(R.string.intercom_tile_starting), tile.getQsTile().getSubtitle());

        IntercomForegroundService service = Robolectric.buildService(IntercomForegroundService.class, start)
                .create().startCommand(0, 1).get();
        await("group", () -> service.stateFlow.getValue().sessionState instanceof DiscoveringState);
        passengerJoins(service);
        tile.onClick();
        assertTrue(service.stateFlow.getValue().muted);
        assertEquals(tile.getString(R.string.intercom_tile_muted), tile.getQsTile().getSubtitle());
        tile.onClick();
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(STOP, stop.getAction());
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        service.onStartCommand(stop, 0, 2);
        assertFalse(service.stateFlow.getValue().active);
    }

    /** I3: without the feature a tile opens the lock screen; without the permissions, the intercom screen. */
    @Test
    public void tilesOpenTheLockOrTheScreenWhenSomethingIsMissing() {
        IntercomRig.setUp(false, false);
        IntercomTileService pilot = Robolectric.buildService(IntercomTileService.class).create().get();
        List<PendingIntent> opened = hostTile(pilot);
        pilot.onClick();
        Intent locked = shadowOf(opened.get(0)).getSavedIntent();
        assertEquals(FeatureLockedActivity.class.getName(), locked.getComponent().getClassName());
        assertEquals("perm_intercom", locked.getStringExtra("extra_required_permission"));

        IntercomRig.setUp(true, false);
        IntercomPassengerTileService passenger = Robolectric.buildService(IntercomPassengerTileService.class).create().get();
        opened = hostTile(passenger);
        passenger.onClick();
        assertEquals(IntercomActivity.class.getName(), shadowOf(opened.get(0)).getSavedIntent().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** I4: the QR link opens the onboarding sheet, which walks its five steps. */
    @Test
    public void qrLinkWalksTheOnboardingSheet() {
        IntercomRig.setUp(true, false);
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, IntercomForegroundService.class));
        BluetoothAdapter adapter = app.getSystemService(android.bluetooth.BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice headset = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(headset).setName("BT30 Casco");
        shadowOf(adapter).setBondedDevices(Set.of(headset));

        IntercomActivity activity = Robolectric.buildActivity(IntercomActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("fensalin://intercom?source=qr"))).setup().get();
        await("sheet", () -> activity.getSupportFragmentManager().findFragmentByTag("IntercomOnboardingSheet") != null);
        IntercomOnboardingSheet sheet = (IntercomOnboardingSheet) activity.getSupportFragmentManager()
                .findFragmentByTag("IntercomOnboardingSheet");
        View[] steps = {sheet.binding.step1Layout, sheet.binding.step2Layout, sheet.binding.step3Layout,
                sheet.binding.step4Layout, sheet.binding.step5Layout};
        View[] next = {sheet.binding.btnStep1Next, sheet.binding.btnStep2Next, sheet.binding.btnStep3Next};
        for (int step = 1; step <= 4; step++) {
            assertEquals(activity.getString(R.string.intercom_qr_step_counter, step), sheet.binding.tvStepCounter.getText().toString());
            for (int i = 0; i < 5; i++) {
                assertEquals("step " + step, i == step - 1 ? View.VISIBLE : View.GONE, steps[i].getVisibility());
            }
            if (step < 4) {
                next[step - 1].performClick();
                await("step", () -> true);
            }
        }
        sheet.binding.btnOpenBtSettings.performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Step 4 pairs the headset in the device picker; picking it brings the last step.
        sheet.binding.btnStep4Next.performClick();
        await("picker", () -> activity.getSupportFragmentManager().findFragmentByTag("DevicePicker") != null);
        DevicePickerBottomSheet picker = (DevicePickerBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("DevicePicker");
        RecyclerView list = picker.binding.rvDevices;
        await("headset listed", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        await("step 5", () -> sheet.binding.step5Layout.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.intercom_qr_step_counter, 5), sheet.binding.tvStepCounter.getText().toString());
        assertEquals(activity.getString(R.string.toast_connecting_to_format, "BT30 Casco"), sheet.binding.tvBtStatusHint.getText().toString());
        sheet.binding.btnFinish.performClick();
        await("closed", () -> activity.getSupportFragmentManager().findFragmentByTag("IntercomOnboardingSheet") == null);
    }

    /** I5: the headset manual opens in a custom tab, on the Argentine site or its mirror. */
    @Test
    public void manualOpensInACustomTab() {
        IntercomRig.setUp(true, false);
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, IntercomForegroundService.class));
        IntercomActivity activity = Robolectric.buildActivity(IntercomActivity.class).setup().get();
        for (String country : new String[] {"ar", "cl"}) {
            shadowOf(activity.getSystemService(TelephonyManager.class)).setNetworkCountryIso(country);
            activity.binding.btnIntercomManual.performClick();
            Intent tab = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, tab.getAction());
            assertEquals(("ar".equals(country) ? "https://site.example" : "https://mirror.example") + "/manual-auricular",
                    tab.getDataString());
            assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        }
    }

    /** The framework's news that the passenger's phone joined the pilot's group. */
    static void passengerJoins(IntercomForegroundService service) {
        WifiP2pGroup group = new WifiP2pGroup();
        group.addClient(device("Passenger phone", false));
        ((ShadowWifiP2pManager) Shadow.extract(service.wifiDirectManager.wifiP2pManager))
                .setGroupInfo(service.wifiDirectManager.channel, group);
        service.sendBroadcast(connectionChange(true));
        await("passenger joined", () -> service.stateFlow.getValue().sessionState instanceof ConnectedInfo);
    }

    static Intent lastStartedService() {
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        return started.get(started.size() - 1);
    }

    static Notification notification() {
        Notification n = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(9877);
        assertNotNull(n);
        return n;
    }

    static String title(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** What the system does with a notification action's PendingIntent for this service. */
    static void deliver(IntercomForegroundService service, PendingIntent action) {
        service.onStartCommand(shadowOf(action).getSavedIntent(), 0, 3);
    }

    /** The system UI's side of a tile: it records the activities a tap opens. */
    static List<PendingIntent> hostTile(TileService tile) {
        List<PendingIntent> opened = new ArrayList<>();
        Object host = Proxy.newProxyInstance(IQSService.class.getClassLoader(), new Class<?>[] {IQSService.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("startActivity")) {
                        opened.add((PendingIntent) args[1]);
                    }
                    return null;
                });
        ReflectionHelpers.setField(tile, "mService", host);
        return opened;
    }
}
