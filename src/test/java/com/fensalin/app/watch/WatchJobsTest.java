/*
 * Covers the phone side of the watch link with Robolectric and a Wearable stub: the pairing sheet
 * and the command listener service. Each test clears the intercom service instance and connects a
 * stub node watch-1. Messages the phone sends collect in WearableShadow.SENT; sent() filters them
 * by path, and await polls because the sends finish off the test thread. Pairing is checked in
 * biker_wear_sync_prefs. The listener's effects show as started services, broadcasts, the
 * voice-call stream volume and reply messages.
 */
package com.fensalin.app.watch;

import static com.fensalin.app.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalin.app.intercom.IntercomForegroundService;
import com.fensalin.app.ui.FeatureLockedActivity;
import com.fensalin.app.wear.WearableCommandListenerService;
import com.fensalin.stubs.WearableShadow;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.BikerHelpersKt;
import unnamed.SmartwatchPairingDialogFragment;
import unnamed.UserAccountParser;

/** The watch link: the pairing sheet (Wr2) and the watch's messages to the phone (Wr1). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es-rAR")
public class WatchJobsTest {

    private Application app;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        // A null instance means no intercom service is running, which the status reply reports as
        // inactive.
        IntercomForegroundService.instance = null;
        // Every message below is addressed from or sent to this stub node.
        WearableShadow.connect("watch-1");
    }

    private static List<WearableShadow.Message> sent(String path) {
        // SENT is appended to from other threads, so the filtered copy is taken while holding its
        // lock.
        synchronized (WearableShadow.SENT) {
            return WearableShadow.SENT.stream().filter(m -> m.path.equals(path)).collect(Collectors.toList());
        }
    }

    private SmartwatchPairingDialogFragment sheet(String features) throws Exception {
        // Builds the account from JSON with the given feature list, so each test decides whether
        // intercom is present.
        BikerHelpersKt.saveUserAccount(app, UserAccountParser.parseUserAccount(new JSONObject(
                "{\"email\":\"ana.lopez@mail.example\",\"name\":\"Ana\",\"features\":[" + features + "]}")));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SmartwatchPairingDialogFragment sheet = new SmartwatchPairingDialogFragment();
        Bundle args = new Bundle();
        args.putString("arg_watch_id", "GW42");
        args.putString("arg_model", "GalaxyWatch");
        args.putString("arg_token", "t0k");
        sheet.setArguments(args);
        // The sheet is shown in a bare AppCompatActivity with a watch id, model and token; 100 ms
        // of idling commits the show and binds the views.
        sheet.show(host.getSupportFragmentManager(), "watch_pairing");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The model is shown with a space added and the watch id in parentheses.
        assertEquals("Galaxy Watch (GW42)", sheet.binding.tvWatchDeviceName.getText().toString());
        return sheet;
    }

    @Test
    public void theSheetPairsTheWatchAndTellsIt() throws Exception {
        SmartwatchPairingDialogFragment sheet = sheet("\"intercom\"");
        // With intercom present, the confirm button offers to pair.
        assertEquals("Vincular y activar en reloj", sheet.binding.btnConfirmWatchPairing.getText().toString());
        sheet.binding.btnConfirmWatchPairing.performClick();
        SharedPreferences prefs = app.getSharedPreferences("biker_wear_sync_prefs", 0);
        // The click stores the paired flag and the watch id.
        assertTrue(prefs.getBoolean("is_watch_paired", false));
        assertEquals("GW42", prefs.getString("paired_watch_id", null));
        // The pairing reply is sent asynchronously, so the test waits for it before reading the
        // first message.
        await(() -> !sent("/watch/pair_success").isEmpty());
        WearableShadow.Message message = sent("/watch/pair_success").get(0);
        assertEquals("watch-1", message.nodeId);
        JSONObject paired = new JSONObject(message.text());
        assertEquals("GW42", paired.getString("watchId"));
        // The JSON carries the watch id, the account's name and status SUCCESS.
        assertEquals("Ana", paired.getString("userName"));
        assertEquals("SUCCESS", paired.getString("status"));
    }

    @Test
    public void withoutTheIntercomFeatureTheSheetOpensTheLicenceDetails() throws Exception {
        SmartwatchPairingDialogFragment sheet = sheet("\"weather\"");
        // Without intercom, the same button is relabelled to open the licence details.
        assertEquals("Ver detalles de Licencia VIP", sheet.binding.btnConfirmWatchPairing.getText().toString());
        sheet.binding.btnConfirmWatchPairing.performClick();
        // The lock screen is started through the application context, naming perm_intercom, and
        // nothing is paired.
        Intent locked = shadowOf(app).getNextStartedActivity();
        assertEquals(FeatureLockedActivity.class.getName(), locked.getComponent().getClassName());
        assertEquals("perm_intercom", locked.getStringExtra("extra_required_permission"));
        assertFalse(app.getSharedPreferences("biker_wear_sync_prefs", 0).getBoolean("is_watch_paired", false));
    }

    @Test
    public void watchMessagesDriveTheIntercomStatusAndSos() throws Exception {
        // The service is created directly, and onMessageReceived is called by hand instead of
        // through the platform.
        WearableCommandListenerService service = Robolectric.buildService(WearableCommandListenerService.class).create().get();
        // An unpaired watch may only ask for the status.
        service.onMessageReceived(new WearableShadow.Message("watch-1", "/intercom/action", "START_OWNER"));
        // START_OWNER from a watch that is not paired starts no service.
        assertNull(shadowOf(app).getNextStartedService());
        service.onMessageReceived(new WearableShadow.Message("watch-1", "/intercom/action", "REQUEST_STATUS"));
        await(() -> !sent("/intercom/status").isEmpty());
        // The status request is answered even when unpaired; active is false because no intercom
        // instance exists.
        assertFalse(new JSONObject(sent("/intercom/status").get(0).text()).getBoolean("active"));

        // Marks the watch paired directly in prefs, so control actions are now accepted.
        app.getSharedPreferences("biker_wear_sync_prefs", 0).edit().putBoolean("is_watch_paired", true).commit();
        service.onMessageReceived(new WearableShadow.Message("watch-1", "/intercom/action", "START_OWNER"));
        // Each action becomes an intent to the intercom service with its matching action string.
        assertEquals("com.fensalin.app.intercom.ACTION_START_OWNER", shadowOf(app).getNextStartedService().getAction());
        service.onMessageReceived(new WearableShadow.Message("watch-1", "/intercom/action", "STOP"));
        assertEquals("com.fensalin.app.intercom.ACTION_STOP", shadowOf(app).getNextStartedService().getAction());
        AudioManager audio = (AudioManager) service.getSystemService("audio");
        // The voice-call stream starts at 3, so one volume-down step should leave 2.
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 3, 0);
        service.onMessageReceived(new WearableShadow.Message("watch-1", "/intercom/action", "VOLUME_DOWN"));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));

        service.onMessageReceived(new WearableShadow.Message("watch-1", "/sos/trigger", ""));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The SOS trigger's broadcast is the latest one, tagged with the watch as its source.
        Intent sos = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.fensalin.app.ACTION_EMERGENCY_SOS", sos.getAction());
        assertEquals("SMARTWATCH_WEAR_OS", sos.getStringExtra("source"));
        await(() -> !sent("/sos/status").isEmpty());
        // The watch is told whether the SOS went out, with success true.
        assertTrue(new JSONObject(sent("/sos/status").get(0).text()).getBoolean("success"));

        service.onMessageReceived(new WearableShadow.Message("watch-1", "/watch/check_pair", ""));
        // With the watch now marked paired, a pairing check is answered on /watch/pair_success.
        await(() -> !sent("/watch/pair_success").isEmpty());
    }
}
