/*
 * Tests the voice settings screen under Robolectric: default voice cards and their samples, TTS
 * voices, the mute switch, the list of own packs, and the lock screen for accounts without
 * voice_nav. Each test first saves an account holding voice_nav and a Spanish locale. It also
 * installs a media info provider that logs every source handed to a MediaPlayer and gives each 300
 * ms, so idling the looper steps through clips. Assertions read both the views and the stored
 * values in biker_voice_navigation_prefs. tearDown resets the static VoiceNavigator.onComplete
 * hook so it does not reach the next test.
 */
package com.fensalin.app.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fensalin.app.R;
import com.fensalin.app.auth.UserAccount;
import com.fensalin.app.ui.FeatureLockedActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.BikerHelpersKt;
import unnamed.CustomVoicePack;
import unnamed.NavigationEvents;
import unnamed.VoiceNavigator;
import unnamed.VoicePacks;

/** V1: the voice settings screen (feature voice_nav): voice choice, mute, samples, own packs. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSettingsTest {
    /** The clips the player was handed, one entry a clip; each lasts 300 ms. */
    static final List<DataSource> played = new ArrayList<>();

    /**
     * Saves an account whose feature list holds only voice_nav, which lets the settings screen
     * open rather than redirect to the lock screen.
     */
    static void grantVoiceNav(Context context) {
        BikerHelpersKt.saveUserAccount(context, new UserAccount("r1", "rider@example.org", "Rider", "", "",
                List.of("voice_nav"), 0L));
    }

    /**
     * The provider is static in ShadowMediaPlayer and played is a static list, so both are reset
     * here. Otherwise a previous test's clips would be counted.
     */
    static void playClipsFor300Ms() {
        played.clear();
        // Each source is logged when the player asks for its info and is given a 300 ms duration;
        // for example, five clips end after 1.5 s of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        grantVoiceNav(app);
        app.getSharedPreferences("app_locale_prefs", Context.MODE_PRIVATE).edit().putString("selected_language", "es").commit();
        playClipsFor300Ms();
        // Voice mode, chosen default voice and pack choices are read back from this preference
        // file.
        prefs = app.getSharedPreferences("biker_voice_navigation_prefs", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // onComplete is a static callback on VoiceNavigator; clearing it keeps a completion from
        // one test from firing in the next.
        VoiceNavigator.onComplete = null;
    }

    @Test
    public void riderChoosesTheArgentineVoiceAndHearsItsSample() {
        VoiceSettingsActivity activity = Robolectric.buildActivity(VoiceSettingsActivity.class).setup().get();
        RadioButton std = activity.findViewById(R.id.rbVoiceStd);
        // On fresh preferences the standard voice is the checked choice.
        assertTrue(std.isChecked());

        // Clicking the card stores the voice id and mode "default" and moves the check, leaving
        // the standard radio unchecked.
        activity.findViewById(R.id.cardVoiceAr).performClick();
        assertEquals("human_ar", prefs.getString("selected_default_voice_id", null));
        assertEquals("default", prefs.getString("selected_voice_mode", null));
        assertTrue(((RadioButton) activity.findViewById(R.id.rbVoiceAr)).isChecked());
        assertFalse(std.isChecked());

        // The sample: five clips of voice_packs/human_es_ar, one after another, then the button rests.
        activity.findViewById(R.id.btnSampleAr).performClick();
        // While the sample plays, the activity remembers which sample button is active.
        assertEquals(activity.binding.btnSampleAr, activity.activePlayingButton);
        // Five 300 ms clips take 1.5 s, so 2 s of idling plays them all and lets the button reset
        // to null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(5, played.size());
        assertEquals(null, activity.activePlayingButton);
    }

    @Test
    public void ttsVoicesSpeakTheirSentenceAndMuteDimsTheChoices() {
        VoiceSettingsActivity activity = Robolectric.buildActivity(VoiceSettingsActivity.class).setup().get();
        // A TTS voice's sample is spoken through VoiceNavigator.tts, so no clip reaches the media
        // player.
        activity.findViewById(R.id.btnSampleCalm).performClick();
        assertEquals("Todo listo. En doscientos metros gira a la derecha.",
                shadowOf(VoiceNavigator.tts).getLastSpokenText());
        assertEquals(0, played.size());
        // "Test current voice" plays the welcome prompt as navigation would, in the chosen voice.
        activity.findViewById(R.id.cardVoiceCalm).performClick();
        activity.findViewById(R.id.btnTestCurrentVoice).performClick();
        assertEquals("Todo listo. ¡Vamos!", shadowOf(VoiceNavigator.tts).getLastSpokenText());

        // The switch reads "voice on": turning it off stores the muted flag and disables the choices.
        activity.binding.switchVoiceMute.setChecked(false);
        // Muting is stored, and the voice cards and sample buttons are disabled with the muted
        // subtitle shown.
        assertTrue(VoicePacks.isNavigationMuted(app));
        assertFalse(activity.findViewById(R.id.cardVoiceCopilot).isEnabled());
        assertFalse(activity.findViewById(R.id.btnSampleCopilot).isEnabled());
        assertEquals(app.getString(R.string.voice_nav_muted),
                ((TextView) activity.findViewById(R.id.tvMuteStatusSubtitle)).getText().toString());
        // The screen opens in the stored state.
        VoiceSettingsActivity again = Robolectric.buildActivity(VoiceSettingsActivity.class).setup().get();
        // A second screen reads the stored flag, so it opens with the switch off and testing
        // disabled.
        assertFalse(again.binding.switchVoiceMute.isChecked());
        assertFalse(again.binding.btnTestCurrentVoice.isEnabled());
    }

    @Test
    public void ownPacksAreListedChosenEditedAndDeleted() {
        VoicePacks.saveCustomPack(app, new CustomVoicePack("p1", "Mi voz"));
        // The phrase directory does not exist yet, so it is created before the empty WELCOME file;
        // one file counts as one recorded phrase.
        VoicePacks.getPhraseFile(app, "p1", NavigationEvents.WELCOME).getParentFile().mkdirs();
        try {
            VoicePacks.getPhraseFile(app, "p1", NavigationEvents.WELCOME).createNewFile();
        } catch (java.io.IOException e) {
            // The test method declares no exceptions, so the IOException is turned into a failure.
            throw new AssertionError(e);
        }
        VoiceSettingsActivity activity = Robolectric.buildActivity(VoiceSettingsActivity.class).setup().get();
        // With one pack stored, the empty-state card is hidden and the pack gets its own row.
        assertEquals(View.GONE, activity.binding.cardEmptyCustomPacks.getVisibility());
        View row = activity.binding.layoutCustomPacksContainer.getChildAt(0);
        assertEquals("Mi voz", ((TextView) row.findViewById(R.id.tvPackName)).getText().toString());
        assertEquals("1 de " + NavigationEvents.values().length + " frases grabadas",
                ((TextView) row.findViewById(R.id.tvPackSubtitle)).getText().toString());

        // Choosing a pack stores mode "custom" and its id as the active pack, and unchecks the
        // standard voice.
        row.findViewById(R.id.cardCustomPack).performClick();
        assertEquals("custom", prefs.getString("selected_voice_mode", null));
        assertEquals("p1", VoicePacks.getActivePackId(app));
        // The row is fetched again from the container instead of reusing the earlier reference.
        row = activity.binding.layoutCustomPacksContainer.getChildAt(0);
        assertTrue(((RadioButton) row.findViewById(R.id.rbPackSelect)).isChecked());
        assertFalse(activity.binding.rbVoiceStd.isChecked());

        // Editing starts the recorder screen with the pack's id and name as extras.
        row.findViewById(R.id.btnEditPack).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(VoiceRecorderActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("p1", edit.getStringExtra("extra_pack_id"));
        assertEquals("Mi voz", edit.getStringExtra("extra_pack_name"));

        // Deletion needs the dialog's confirm button; idling then runs the posted work.
        row.findViewById(R.id.btnDeletePack).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(VoicePacks.loadCustomPacks(app).isEmpty());
        assertFalse(VoicePacks.getPhraseFile(app, "p1", NavigationEvents.WELCOME).exists());
        // The deleted pack was active, so the mode returns to "default" and the empty-state card
        // shows again.
        assertEquals("default", prefs.getString("selected_voice_mode", null));
        assertEquals(View.VISIBLE, activity.binding.cardEmptyCustomPacks.getVisibility());
    }

    @Test
    public void withoutTheFeatureTheLockScreenOpens() {
        // This account has intercom but not voice_nav.
        BikerHelpersKt.saveUserAccount(app, new UserAccount("r2", "other@example.org", "Other", "", "",
                List.of("intercom"), 0L));
        // Only create() runs, because the activity finishes there, starting the lock screen with
        // perm_voice_nav.
        VoiceSettingsActivity activity = Robolectric.buildActivity(VoiceSettingsActivity.class).create().get();
        assertTrue(activity.isFinishing());
        Intent locked = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeatureLockedActivity.class.getName(), locked.getComponent().getClassName());
        assertEquals("perm_voice_nav", locked.getStringExtra("extra_required_permission"));
    }
}
