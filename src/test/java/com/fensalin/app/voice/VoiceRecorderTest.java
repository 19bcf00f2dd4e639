/*
 * Drives the own-voice recorder screen under Robolectric. Before each test it stores a Spanish
 * locale and installs a clip provider that makes every played clip last 300 ms. The tests click
 * through the phrase list: record with the shadowed MediaRecorder, play the take, delete it, clear
 * all clips and save the pack. Along the way they read the activity's exposed recorder, player,
 * packId and phraseAdapter fields to see state that the screen does not show. Row lookups idle the
 * main looper first so that the RecyclerView has bound its holders.
 */
package com.fensalin.app.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fensalin.app.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import unnamed.CustomVoicePack;
import unnamed.NavigationEvents;
import unnamed.VoiceMode;
import unnamed.VoicePacks;

/** V2: recording a pack of one's own voice, one clip a navigation phrase. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecorderTest {
    /**
     * total is the number of navigation events, which the progress summary uses as its
     * denominator, as in "0 de total frases grabadas".
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final int total = NavigationEvents.values().length;

    @Before
    public void setUp() {
        // commit() writes synchronously, so the Spanish choice is stored before any activity is
        // built; every expected string below is Spanish.
        app.getSharedPreferences("app_locale_prefs", Context.MODE_PRIVATE).edit().putString("selected_language", "es").commit();
        // Clears the shared played list and gives every media source 300 ms, so one second of
        // idling lets a clip finish.
        VoiceSettingsTest.playClipsFor300Ms();
    }

    /**
     * Idles 100 ms so the list lays out, then returns the bound item view at that adapter
     * position. Position 0 is a category header and 1 the welcome phrase. A row that has not been
     * bound yields null and fails here.
     */
    private static View row(VoiceRecorderActivity activity, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.binding.rvVoicePhrases.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void riderRecordsListensDeletesAndSavesAPack() throws Exception {
        // The permission is granted before the activity is built, so the record click starts the
        // recorder instead of asking for the microphone.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceRecorderActivity activity = Robolectric.buildActivity(VoiceRecorderActivity.class).setup().get();
        // With no packs stored, the default name has no number suffix.
        assertEquals("Mi voz", activity.binding.etVoicePackName.getText().toString());
        assertEquals("0 de " + total + " frases grabadas", activity.binding.tvRecorderProgressSummary.getText().toString());
        assertEquals("Inicio del viaje", text(row(activity, 0), R.id.tvCategoryTitle));
        View welcome = row(activity, 1);
        assertEquals("Todo listo. ¡Vamos!", text(welcome, R.id.tvPhraseTitle));
        assertEquals("Pendiente", text(welcome, R.id.tvStatusText));

        // The first click on the record button starts recording; the second click, further down,
        // stops it.
        welcome.findViewById(R.id.btnRecordPhrase).performClick();
        ShadowMediaRecorder mic = shadowOf(activity.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, mic.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, mic.getAudioSource());
        // The microphone's take lands where the recorder was told to write it.
        File take = VoicePacks.getPhraseFile(app, activity.packId, NavigationEvents.WELCOME);
        assertEquals(take.getAbsolutePath(), mic.getOutputPath());
        // The shadowed recorder writes no file, so the test writes a few bytes itself; the take
        // then counts as recorded once recording stops.
        Files.write(take.toPath(), new byte[] {0, 0, 0, 24});
        // The row is fetched again because the adapter rebinds it once recording starts.
        welcome = row(activity, 1);
        assertEquals("Detener", text(welcome, R.id.btnRecordPhrase));
        welcome.findViewById(R.id.btnRecordPhrase).performClick();
        // Stopping releases the recorder and clears the field, and the count rises from 0 to 1.
        assertNull(activity.recorder);
        assertEquals("1 de " + total + " frases grabadas", activity.binding.tvRecorderProgressSummary.getText().toString());
        welcome = row(activity, 1);
        assertEquals("Grabada", text(welcome, R.id.tvStatusText));
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.btnPlayPhrase).getVisibility());

        welcome.findViewById(R.id.btnPlayPhrase).performClick();
        // Playback hands the player exactly the file the recorder wrote, and the adapter marks
        // WELCOME as playing.
        assertEquals(DataSource.toDataSource(take.getAbsolutePath()), shadowOf(activity.player).getDataSource());
        assertEquals(NavigationEvents.WELCOME, activity.phraseAdapter.playingPhrase);
        // One second passes the 300 ms clip, so completion releases the player and clears the
        // playing mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(activity.player);
        assertNull(activity.phraseAdapter.playingPhrase);

        // Deleting removes the file from disk, and the count falls back to 0.
        row(activity, 1).findViewById(R.id.btnDeletePhrase).performClick();
        assertFalse(take.exists());
        assertEquals("0 de " + total + " frases grabadas", activity.binding.tvRecorderProgressSummary.getText().toString());

        activity.binding.etVoicePackName.setText("Voz de ruta");
        // Saving finishes with RESULT_OK, stores the typed name, makes this pack active and
        // switches the voice mode to CUSTOM.
        activity.binding.btnSaveAndUseVoice.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CustomVoicePack saved = VoicePacks.loadCustomPacks(app).get(0);
        assertEquals("Voz de ruta", saved.name);
        assertEquals(activity.packId, VoicePacks.getActivePackId(app));
        assertEquals(VoiceMode.CUSTOM, VoicePacks.getVoiceMode(app));
    }

    @Test
    public void editingAPackAsksForTheMicrophoneAndClearsAllClips() throws Exception {
        // Pack p1 and two one-byte clips are stored before any screen opens; any existing file
        // counts as a recorded phrase.
        VoicePacks.saveCustomPack(app, new CustomVoicePack("p1", "Mi voz"));
        Files.write(VoicePacks.getPhraseFile(app, "p1", NavigationEvents.WELCOME).toPath(), new byte[] {1});
        Files.write(VoicePacks.getPhraseFile(app, "p1", NavigationEvents.ARRIVAL).toPath(), new byte[] {1});

        // A new pack is named after the packs there are.
        VoiceRecorderActivity fresh = Robolectric.buildActivity(VoiceRecorderActivity.class).setup().get();
        // The default name "Mi voz" is already taken by p1, so the fresh screen proposes the next
        // number.
        assertEquals("Mi voz 2", fresh.binding.etVoicePackName.getText().toString());

        // The pack id and name extras open the screen in edit mode on p1.
        Intent edit = new Intent(app, VoiceRecorderActivity.class)
                .putExtra("extra_pack_id", "p1").putExtra("extra_pack_name", "Mi voz");
        VoiceRecorderActivity activity = Robolectric.buildActivity(VoiceRecorderActivity.class, edit).setup().get();
        assertEquals("Mi voz", activity.binding.etVoicePackName.getText().toString());
        // Edit mode counts the two clips already on disk.
        assertEquals("2 de " + total + " frases grabadas", activity.binding.tvRecorderProgressSummary.getText().toString());

        // Without the microphone permission, recording asks for it and records nothing.
        row(activity, 1).findViewById(R.id.btnRecordPhrase).performClick();
        // No permission was granted in this test, so the click leaves the recorder null and
        // requests RECORD_AUDIO instead.
        assertNull(activity.recorder);
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Clearing asks first; only the dialog's positive button deletes, and idling runs any work
        // posted afterwards.
        activity.binding.btnClearAllRecordings.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // All of p1's clip files are gone and the summary reads zero again.
        assertEquals(0, VoicePacks.countPhrases(app, "p1"));
        assertEquals("0 de " + total + " frases grabadas", activity.binding.tvRecorderProgressSummary.getText().toString());
    }
}
