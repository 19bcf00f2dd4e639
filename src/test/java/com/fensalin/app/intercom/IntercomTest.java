/*
 * Drives the intercom end to end under Robolectric, with the Wi-Fi Direct peer list replaced by
 * IntercomRig.Peers and the far phone played by an IntercomRig.Rider. The Rider speaks the
 * handshake over a socket: a hello, then TRUSTED or PAIR_REQ, then a PIN and CONFIRM or REJECT.
 * The tests check the service's stateFlow, its notification and its action intents, and the
 * screen's views, against that exchange. IntercomRig.setUp takes the feature flag first and the
 * permission grant second. endSession clears the rig after every test so no session carries over
 * to the next one.
 */
package com.fensalin.app.intercom;

import static com.fensalin.app.intercom.IntercomRig.CLIENT;
import static com.fensalin.app.intercom.IntercomRig.MAGIC;
import static com.fensalin.app.intercom.IntercomRig.MIC;
import static com.fensalin.app.intercom.IntercomRig.OWNER;
import static com.fensalin.app.intercom.IntercomRig.STOP;
import static com.fensalin.app.intercom.IntercomRig.await;
import static com.fensalin.app.intercom.IntercomRig.deliver;
import static com.fensalin.app.intercom.IntercomRig.device;
import static com.fensalin.app.intercom.IntercomRig.hostTile;
import static com.fensalin.app.intercom.IntercomRig.lastStartedService;
import static com.fensalin.app.intercom.IntercomRig.notification;
import static com.fensalin.app.intercom.IntercomRig.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.service.quicksettings.Tile;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;
import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.ui.DevicePickerBottomSheet;
import com.fensalin.app.ui.FeatureLockedActivity;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import kotlinx.coroutines.Job;
import unnamed.ConnectedState;
import unnamed.DefaultSingleton;
import unnamed.DevicePrefs;
import unnamed.DiscoveringState;
import unnamed.ErrorResult2;
import unnamed.GroupRole;
import unnamed.IntercomOnboardingSheet;
import unnamed.IntercomState;
import unnamed.PairingPending;
import unnamed.SearchingPilotState;
import unnamed.WifiP2pEvent;

/**
 * The intercom's jobs I1–I5 as a rider runs them, then the rules they rest on: the handshake and its
 * PIN, the roles, the feature gate and what a start needs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IntercomRig.Peers.class)
public class IntercomTest {
    /**
     * The Robolectric application for this test; shadowOf(app) records the services and activities
     * the code starts, and lets a test register a binder or mark a component unbindable.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test, whether it passed or failed, so a failed assertion still leaves no
     * live session or rig state for the next test.
     */
    @After
    public void endSession() {
        IntercomRig.endSession();
    }

    /** I1: the passenger picks the role, starts, confirms the pilot's PIN in the dialog, talks and stops. */
    @Test
    public void screenRunsAPassengerSession() throws Exception {
        // Feature on and permissions granted; the last test shows that without either of them the
        // start button starts nothing.
        IntercomRig.setUp(true, true);
        // Builds the service first and registers its binder, so the activity's bindService
        // connects to this instance and the test reads the same stateFlow the screen observes.
        IntercomForegroundService service = Robolectric.buildService(IntercomForegroundService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IntercomForegroundService.class),
                service.onBind(null));
        // Wi-Fi has to be on: the last test shows that with it off, start opens the Wi-Fi settings
        // instead of the service.
        app.getSystemService(WifiManager.class).setWifiEnabled(true);
        IntercomActivity activity = Robolectric.buildActivity(IntercomActivity.class).setup().get();
        // Only after binding does the status line show the idle title checked next.
        await("bound", () -> activity.bound);
        assertEquals(activity.getString(R.string.intercom_status_idle),
                activity.binding.tvStatusTitle.getText().toString());

        // Picks the passenger role, so the start button sends the CLIENT action asserted below.
        activity.binding.btnRoleClient.performClick();
        // The shadowed peer list now holds a device named like the pilot, for discovery to find
        // once the session starts.
        IntercomRig.Peers.list.add(device("Pilot phone", true));
        // This server socket stands for the pilot's group end; try-with-resources closes it even
        // when an assertion fails inside.
        try (ServerSocket pilot = IntercomRig.pilotPort()) {
            activity.binding.btnStartIntercom.performClick();
            assertEquals(CLIENT, lastStartedService().getAction());
            // Discovery finds the pilot's group and asks to join it.
            await("joining", () -> service.stateFlow.getValue().sessionState instanceof DefaultSingleton);
            // While a join is pending, the screen offers cancel in place of start.
            assertEquals(View.VISIBLE, activity.binding.btnCancelConnection.getVisibility());
            assertEquals(View.GONE, activity.binding.btnStartIntercom.getVisibility());

            // Accepts the service's connection to the pilot port and hands back the pilot's side
            // of the stream.
            try (IntercomRig.Rider pilotPhone = IntercomRig.pilotAnswers(service, pilot)) {
                // The pilot opens with its hello (id, name), then asks to pair and sends the PIN;
                // the dialog must wait for the PIN, since it shows it.
                pilotPhone.sayHello("PILOT1", "Pilot phone");
                pilotPhone.say("PAIR_REQ");
                pilotPhone.say("482 913");
                await("pairing dialog", () -> activity.pairingDialog != null);
                AlertDialog dialog = activity.pairingDialog;
                assertTrue(dialog.isShowing());
                // The PIN reaches the dialog exactly as the pilot sent it, with its space: "482
                // 913".
                assertEquals("482 913", ((TextView) dialog.findViewById(R.id.tvPairingCode)).getText().toString());
                assertEquals(activity.getString(R.string.intercom_status_confirm_code),
                        activity.binding.tvStatusTitle.getText().toString());

                // Confirming only sends CONFIRM to the pilot; the call starts once the pilot
                // answers CONFIRM too.
                dialog.findViewById(R.id.btnConfirmPairing).performClick();
                assertEquals("CONFIRM", pilotPhone.in.readUTF());
                pilotPhone.say("CONFIRM");
                await("in call", () -> activity.binding.layoutInCallControls.getVisibility() == View.VISIBLE);
                // The subtitle names the peer from its hello, so "Pilot phone" fills the in-call
                // format.
                assertEquals(activity.getString(R.string.intercom_status_in_call_format, "Pilot phone"),
                        activity.binding.tvStatusSubtitle.getText().toString());
                // A 640-byte frame filled with the MIC byte is what talk() is expected to return
                // from the service's side.
                byte[] mic = new byte[640];
                Arrays.fill(mic, MIC);
                assertArrayEquals(mic, pilotPhone.talk());
                await("voice played", IntercomRig::playedVoice);

                // Disconnect hangs up on the pilot, puts the start button back and leaves the
                // service inactive.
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
        // Built with the OWNER action and given a start command, as the system would deliver a
        // start to a new service.
        IntercomForegroundService service = Robolectric.buildService(IntercomForegroundService.class,
                new Intent(app, IntercomForegroundService.class).setAction(OWNER)).create().startCommand(0, 1).get();
        // The running service asks only for the microphone type, while the manifest entry checked
        // next declares microphone and connected device together.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE, service.getForegroundServiceType());
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE | ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE,
                app.getPackageManager().getServiceInfo(new ComponentName(app, IntercomForegroundService.class), 0)
                        .getForegroundServiceType());
        await("group", () -> service.stateFlow.getValue().sessionState instanceof DiscoveringState);
        // The rig reports a passenger joining the group, after which Rider.dial can reach the
        // service.
        IntercomRig.passengerJoins(service);

        try (IntercomRig.Rider passenger = IntercomRig.Rider.dial()) {
            // pinFrom sends the hello with this id and name and returns the PIN the service then
            // offers; the regex below needs three digits, a space and three digits, e.g. "482
            // 913".
            String pin = passenger.pinFrom(service, "PASS01", "Passenger phone");
            assertTrue(pin, pin.matches("\\d{3} \\d{3}"));
            Notification pairing = notification();
            assertEquals(service.getString(R.string.svc_intercom_title_pairing, "Passenger phone") + "|"
                    + service.getString(R.string.svc_intercom_content_pairing, pin), shown(pairing));

            // The pairing notification's first action confirms the PIN; the service then sends
            // CONFIRM and waits for the passenger's.
            deliver(service, pairing.actions[0].actionIntent);
            assertEquals("CONFIRM", passenger.in.readUTF());
            passenger.say("CONFIRM");
            await("connected", () -> service.stateFlow.getValue().audioState == ConnectedState.INSTANCE);
            // Only the first byte is checked here; I1 compares a whole frame.
            assertEquals(MIC, passenger.talk()[0]);
            await("voice played", IntercomRig::playedVoice);
            Notification connected = notification();
            assertEquals(service.getString(R.string.svc_intercom_title_connected) + "|" + service.getString(
                    R.string.svc_intercom_content_connected, service.getString(R.string.svc_intercom_role_pilot),
                    service.getString(R.string.svc_intercom_bt_speaker), ""), shown(connected));

            // In the connected notification the first action mutes and the second, used below,
            // stops.
            deliver(service, connected.actions[0].actionIntent);
            assertTrue(service.stateFlow.getValue().muted);
            // Frames sent before the mute may still arrive; up to 49 non-zero frames pass, and the
            // 50th fails the test rather than looping forever.
            int frames = 0;
            while (passenger.talk()[0] != 0) {
                assertTrue("mic still heard", ++frames < 50);
            }

            deliver(service, connected.actions[1].actionIntent);
            assertTrue(passenger.hearsHangUp());
            // Stop ends in stopSelf, and the foreground notification goes with it.
            assertTrue(shadowOf(service).isStoppedBySelf());
            assertNull(notification());
        }
    }

    /** I3: the pilot tile starts a session, mutes it on a tap and stops it on a double tap. */
    @Test
    public void pilotTileStartsMutesAndStops() throws Exception {
        IntercomRig.setUp(true, true);
        IntercomTileService tile = Robolectric.buildService(IntercomTileService.class).create().get();
        // With no service running, a click asks for a pilot session and the tile turns active at
        // once, before the service has started.
        tile.onClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(OWNER, start.getAction());
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        assertEquals(tile.getString(R.string.intercom_tile_starting), tile.getQsTile().getSubtitle());

        // Robolectric only records startService calls, so the recorded intent is handed to a
        // service built here.
        IntercomForegroundService service = Robolectric.buildService(IntercomForegroundService.class, start)
                .create().startCommand(0, 1).get();
        await("group", () -> service.stateFlow.getValue().sessionState instanceof DiscoveringState);
        IntercomRig.passengerJoins(service);
        // A click during a running session mutes it; the muted subtitle is set straight away.
        tile.onClick();
        assertTrue(service.stateFlow.getValue().muted);
        assertEquals(tile.getString(R.string.intercom_tile_muted), tile.getQsTile().getSubtitle());
        // The next click, straight after the muting one, sends STOP instead and turns the tile
        // inactive before the service sees the intent.
        tile.onClick();
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(STOP, stop.getAction());
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        // The STOP intent is delivered by hand for the same reason as the start.
        service.onStartCommand(stop, 0, 2);
        assertFalse(service.stateFlow.getValue().active);
    }

    /** I3: without the feature a tile opens the lock screen; without the permissions, the intercom screen. */
    @Test
    public void tilesOpenTheLockOrTheScreenWhenSomethingIsMissing() {
        // Neither the feature nor the permissions.
        IntercomRig.setUp(false, false);
        IntercomTileService pilot = Robolectric.buildService(IntercomTileService.class).create().get();
        // hostTile returns the pending intents the tile opens, in order, so the first one is the
        // one a click launched.
        List<PendingIntent> opened = hostTile(pilot);
        pilot.onClick();
        Intent locked = shadowOf(opened.get(0)).getSavedIntent();
        assertEquals(FeatureLockedActivity.class.getName(), locked.getComponent().getClassName());
        // The lock screen is told which feature the rider lacks.
        assertEquals("perm_intercom", locked.getStringExtra("extra_required_permission"));

        // With the feature but no permissions, the passenger tile opens the intercom screen to ask
        // for them, and starts no service.
        IntercomRig.setUp(true, false);
        IntercomPassengerTileService passenger =
                Robolectric.buildService(IntercomPassengerTileService.class).create().get();
        opened = hostTile(passenger);
        passenger.onClick();
        assertEquals(IntercomActivity.class.getName(),
                shadowOf(opened.get(0)).getSavedIntent().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** I4: the QR link opens the onboarding sheet, which walks its five steps. */
    @Test
    public void qrLinkWalksTheOnboardingSheet() {
        IntercomRig.setUp(true, false);
        // Binding to the service fails here, so the screen runs without it and only the sheet is
        // under test.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, IntercomForegroundService.class));
        // The headset is bonded to the adapter the app's Bluetooth manager (a singleton) uses.
        BluetoothAdapter adapter = BikeBleManager.Companion.getInstance(app).bluetoothAdapter;
        // The adapter is enabled and the headset named and bonded before the sheet opens, so the
        // device picker can list it at step 4.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice headset = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(headset).setName("BT30 Casco");
        shadowOf(adapter).setBondedDevices(Set.of(headset));

        // A VIEW intent for the intercom link with source=qr is what opens the onboarding sheet on
        // top of the screen.
        IntercomActivity activity = Robolectric.buildActivity(IntercomActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("fensalin://intercom?source=qr"))).setup().get();
        await("sheet", () -> activity.getSupportFragmentManager().findFragmentByTag("IntercomOnboardingSheet") != null);
        IntercomOnboardingSheet sheet = (IntercomOnboardingSheet) activity.getSupportFragmentManager()
                .findFragmentByTag("IntercomOnboardingSheet");
        View[] steps = {sheet.binding.step1Layout, sheet.binding.step2Layout, sheet.binding.step3Layout,
                sheet.binding.step4Layout, sheet.binding.step5Layout};
        View[] next = {sheet.binding.btnStep1Next, sheet.binding.btnStep2Next, sheet.binding.btnStep3Next};
        // At each of steps 1 to 4 the counter shows that step and only its layout is visible; the
        // next buttons of steps 1 to 3 move on, and step 4 is left by its own button below.
        for (int step = 1; step <= 4; step++) {
            assertEquals(activity.getString(R.string.intercom_qr_step_counter, step),
                    sheet.binding.tvStepCounter.getText().toString());
            for (int i = 0; i < 5; i++) {
                assertEquals("step " + step, i == step - 1 ? View.VISIBLE : View.GONE, steps[i].getVisibility());
            }
            if (step < 4) {
                next[step - 1].performClick();
                await("step", () -> true);
            }
        }
        // Step 4 also links to the system Bluetooth settings.
        sheet.binding.btnOpenBtSettings.performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Step 4 pairs the headset in the device picker; picking it brings the last step.
        sheet.binding.btnStep4Next.performClick();
        await("picker", () -> activity.getSupportFragmentManager().findFragmentByTag("DevicePicker") != null);
        RecyclerView list = ((DevicePickerBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("DevicePicker"))
                .binding.rvDevices;
        await("headset listed", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        await("step 5", () -> sheet.binding.step5Layout.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.intercom_qr_step_counter, 5),
                sheet.binding.tvStepCounter.getText().toString());
        // Step 5's hint names the headset picked in the list, its bonded name "BT30 Casco".
        assertEquals(activity.getString(R.string.toast_connecting_to_format, "BT30 Casco"),
                sheet.binding.tvBtStatusHint.getText().toString());
        sheet.binding.btnFinish.performClick();
        // Finish dismisses the sheet, so its tag no longer resolves.
        await("closed", () -> activity.getSupportFragmentManager().findFragmentByTag("IntercomOnboardingSheet") == null);
    }

    /** I5: the headset manual opens in a custom tab, on the Argentine site or its mirror. */
    @Test
    public void manualOpensInACustomTab() {
        IntercomRig.setUp(true, false);
        // The service is not needed for the manual button, so binding is made to fail.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, IntercomForegroundService.class));
        IntercomActivity activity = Robolectric.buildActivity(IntercomActivity.class).setup().get();
        // The network country picks the host: "ar" gets the first one, any other country here gets
        // the second; the path stays the same.
        for (String country : new String[] {"ar", "cl"}) {
            shadowOf(activity.getSystemService(TelephonyManager.class)).setNetworkCountryIso(country);
            activity.binding.btnIntercomManual.performClick();
            Intent tab = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, tab.getAction());
            assertEquals(("ar".equals(country) ? "https://site.example" : "https://mirror.example") + "/manual-auricular",
                    tab.getDataString());
            // The custom-tabs session extra marks the VIEW intent as a custom tab rather than a
            // plain browser launch.
            assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        }
    }

    /** The pilot's handshake: a trusted peer skips the PIN, a wrong magic or a rejected PIN ends the link. */
    @Test
    public void pilotHandshakeTrustsOnlyConfirmedPeers() throws Exception {
        IntercomRig.setUp(true, true);
        IntercomForegroundService service = Robolectric.buildService(IntercomForegroundService.class,
                new Intent(app, IntercomForegroundService.class).setAction(OWNER)).create().startCommand(0, 1).get();
        // The same preferences the service reads; used to record a peer before it dials and to
        // check afterwards that no key was written.
        DevicePrefs prefs = new DevicePrefs(app);

        // A passenger trusted from an earlier pairing skips the PIN.
        prefs.trustPeer("PASS01", "Passenger phone");
        try (IntercomRig.Rider passenger = IntercomRig.Rider.dial()) {
            // The hello comes from a peer already recorded with trustPeer, so the service answers
            // TRUSTED where it would otherwise start pairing.
            passenger.answerHello("PASS01", "Passenger phone");
            assertEquals("TRUSTED", passenger.in.readUTF());
            passenger.say("TRUSTED");
            await("connected", () -> service.stateFlow.getValue().audioState == ConnectedState.INSTANCE);
            // restart readies a fresh pilot session for the next dial.
            restart(service, passenger);
        }

        // A phone that doesn't speak the protocol is turned away.
        try (IntercomRig.Rider stranger = IntercomRig.Rider.dial()) {
            // Reads the int the service sends first and answers MAGIC + 1 instead of MAGIC, so the
            // hello fails the check and the link ends in an error state.
            stranger.in.readInt();
            stranger.out.writeInt(MAGIC + 1);
            stranger.out.writeUTF("HELLO_REPLY");
            stranger.out.flush();
            await("refused", () -> service.stateFlow.getValue().audioState instanceof ErrorResult2);
            assertEquals("Vinculación cancelada o rechazada",
                    ((ErrorResult2) service.stateFlow.getValue().audioState).message);
            restart(service, stranger);
        }

        // The pilot confirms the PIN but the passenger rejects it: no trust, no call.
        try (IntercomRig.Rider passenger = IntercomRig.Rider.dial()) {
            passenger.pinFrom(service, "PASS02", "Other phone");
            // The pilot confirms through its service action, which sends CONFIRM; the passenger's
            // REJECT then ends pairing with an error and no key for PASS02.
            service.onStartCommand(new Intent("com.fensalin.app.intercom.ACTION_CONFIRM_PAIRING"), 0, 3);
            assertEquals("CONFIRM", passenger.in.readUTF());
            passenger.say("REJECT");
            await("refused", () -> service.stateFlow.getValue().audioState instanceof ErrorResult2);
            assertFalse(prefs.getPrefs().contains("trusted_peer_PASS02"));
            restart(service, passenger);
        }

        // The rider rejects the PIN: the session ends and the passenger's line with it.
        try (IntercomRig.Rider passenger = IntercomRig.Rider.dial()) {
            passenger.pinFrom(service, "PASS02", "Other phone");
            // Rejecting on the pilot's side ends the whole session, not only the pairing, and the
            // passenger hears a hang-up.
            service.onStartCommand(new Intent("com.fensalin.app.intercom.ACTION_REJECT_PAIRING"), 0, 4);
            assertFalse(service.stateFlow.getValue().active);
            passenger.hearsHangUp();
            assertFalse(prefs.getPrefs().contains("trusted_peer_PASS02"));
        }
    }

    /** Stops the session (the peer hears the hang-up) and, once torn down, starts it again as pilot. */
    static void restart(IntercomForegroundService service, IntercomRig.Rider peer) throws Exception {
        // Sends STOP, waits for the peer's hang-up and for the state WifiP2pEvent.INSTANCE, and
        // only then starts OWNER again, so the caller's next dial goes to the new session.
        service.onStartCommand(new Intent(STOP), 0, 5);
        peer.hearsHangUp();
        await("torn down", () -> service.stateFlow.getValue().sessionState == WifiP2pEvent.INSTANCE);
        service.onStartCommand(new Intent(OWNER), 0, 6);
    }

    /** The passenger's handshake: a pilot it doesn't know gets asked for a PIN even when it says TRUSTED. */
    @Test
    public void passengerAsksForAPinWhenThePilotIsUnknown() throws Exception {
        IntercomRig.setUp(true, true);
        IntercomForegroundService service = Robolectric.buildService(IntercomForegroundService.class,
                new Intent(app, IntercomForegroundService.class).setAction(CLIENT)).create().startCommand(0, 1).get();
        // A CLIENT start goes into the search for a pilot.
        await("searching", () -> service.stateFlow.getValue().sessionState == SearchingPilotState.INSTANCE);
        try (ServerSocket pilot = IntercomRig.pilotPort();
                IntercomRig.Rider pilotPhone = IntercomRig.pilotAnswers(service, pilot)) {
            pilotPhone.sayHello("PILOT9", "Pilot phone");
            // The pilot claims TRUSTED, but this passenger holds no record of PILOT9, so it
            // answers PAIR_REQ; the pilot then falls back to PAIR_REQ and a PIN.
            pilotPhone.say("TRUSTED");
            assertEquals("PAIR_REQ", pilotPhone.in.readUTF());
            pilotPhone.say("PAIR_REQ");
            pilotPhone.say("555 123");
            await("pairing", () -> service.stateFlow.getValue().audioState instanceof PairingPending);
            // The PIN "555 123" is kept in the PairingPending state and also appears in the
            // notification.
            assertEquals("555 123", ((PairingPending) service.stateFlow.getValue().audioState).pin);
            assertTrue(IntercomRig.shown(IntercomRig.notification()).contains("555 123"));
        }
    }

    /** The role picks the start action, the peer's label, and whether a new start restarts the session. */
    @Test
    public void rolesPickTheStartAndTheLabels() {
        IntercomRig.setUp(true, true);
        app.getSystemService(WifiManager.class).setWifiEnabled(true);
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, IntercomForegroundService.class));
        IntercomActivity activity = Robolectric.buildActivity(IntercomActivity.class).setup().get();
        // The screen starts in the pilot role.
        assertEquals(GroupRole.OWNER, activity.role);
        activity.binding.btnRoleClient.performClick();
        // The role buttons act as one choice: picking owner after client unchecks client.
        activity.binding.btnRoleOwner.performClick();
        assertEquals(GroupRole.OWNER, activity.role);
        assertFalse(activity.binding.btnRoleClient.isChecked());
        activity.binding.btnStartIntercom.performClick();
        assertEquals(OWNER, lastStartedService().getAction());

        // Connected with no peer name: each role names the other.
        for (GroupRole role : GroupRole.values()) {
            // Only the role and the connected audio state matter here; the null is where a peer
            // name would go, so the subtitle falls back to the other role's name.
            activity.updateUi(new IntercomState(role, SearchingPilotState.INSTANCE, ConnectedState.INSTANCE,
                    false, false, null, true, false));
            // A pilot calls its peer the passenger and a passenger calls its peer the pilot.
            String other = activity.getString(role == GroupRole.OWNER ? R.string.intercom_role_passenger_name
                    : R.string.intercom_role_pilot_name);
            assertEquals(activity.getString(R.string.intercom_status_in_call_format, other),
                    activity.binding.tvStatusSubtitle.getText().toString());
        }

        // The same role again keeps the session; the other role starts over.
        IntercomForegroundService service = Robolectric.buildService(IntercomForegroundService.class,
                new Intent(app, IntercomForegroundService.class).setAction(OWNER)).create().startCommand(0, 1).get();
        // The session's job is kept to tell whether a later start reuses it or builds a new one.
        Job watchdog = service.mainJob;
        // Starting the role that is already running keeps the same job.
        service.startSession(GroupRole.OWNER);
        assertSame(watchdog, service.mainJob);
        // The passenger tile with a pilot session running asks for a passenger session, not a stop.
        IntercomPassengerTileService tile = Robolectric.buildService(IntercomPassengerTileService.class).create().get();
        // With a pilot session running, the passenger tile asks for CLIENT; it does not stop the
        // session.
        tile.onClick();
        Intent start = lastStartedService();
        assertEquals(CLIENT, start.getAction());
        // A different role replaces the job, and both the state and the Wi-Fi Direct manager
        // switch to CLIENT.
        service.onStartCommand(start, 0, 2);
        assertNotSame(watchdog, service.mainJob);
        assertEquals(GroupRole.CLIENT, service.stateFlow.getValue().role);
        assertEquals(GroupRole.CLIENT, service.wifiDirectManager.groupRole);
    }

    /** The screen opens the lock screen without the feature, and starts only with the permissions and Wi-Fi on. */
    @Test
    public void screenNeedsTheFeatureThePermissionsAndWifi() {
        IntercomRig.setUp(false, false);
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, IntercomForegroundService.class));
        // Without the feature, the screen starts the lock screen and finishes before it inflates
        // its layout, so binding stays null.
        ActivityController<IntercomActivity> locked = Robolectric.buildActivity(IntercomActivity.class).setup();
        Intent lock = shadowOf(locked.get()).getNextStartedActivity();
        assertEquals(FeatureLockedActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue(locked.get().isFinishing());
        assertNull(locked.get().binding);

        IntercomRig.setUp(true, false);
        IntercomActivity activity = Robolectric.buildActivity(IntercomActivity.class).setup().get();
        // The feature alone is not enough: the click requests permissions and starts no service.
        activity.binding.btnStartIntercom.performClick();
        assertTrue(shadowOf(app).getAllStartedServices().isEmpty());
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions.length > 0);
        // Once granted, with Wi-Fi off, its settings open instead.
        IntercomRig.setUp(true, true);
        app.getSystemService(WifiManager.class).setWifiEnabled(false);
        // Called directly once permissions are granted; with Wi-Fi off, it shows a toast and opens
        // the Wi-Fi settings, and still starts no service.
        activity.startIntercom();
        assertEquals(activity.getString(R.string.intercom_status_wifi_disabled), ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(shadowOf(app).getAllStartedServices().isEmpty());
    }
}
