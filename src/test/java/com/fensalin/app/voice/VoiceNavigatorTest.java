/*
 * Drives VoiceNavigator as the map does and checks three outputs: the text spoken through the
 * shadowed shared TextToSpeech, the clips collected in VoiceSettingsTest.played, and each audio
 * focus flag passed to focusCallback. setUp grants voice navigation, picks Spanish and the clip
 * playback set up by VoiceSettingsTest, clears the last spoken text and installs the focus
 * recorder; tearDown removes the recorder. idle advances the main looper by two seconds so pending
 * clips and focus releases finish before the assertions.
 */
package com.fensalin.app.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.speech.tts.TextToSpeech;


import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import unnamed.CustomVoicePack;
import unnamed.NavigationEvents;
import unnamed.VoiceNavigator;
import unnamed.VoicePacks;

/**
 * V3: the prompts during navigation, as the map calls VoiceNavigator: a new trip (reset), speed
 * and camera warnings, arrival; in the chosen voice or own pack, with mute and audio focus.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceNavigatorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every flag focusCallback receives, in order.
     */
    private final List<Boolean> focus = new ArrayList<>();
    private SharedPreferences prefs;
    private ShadowTextToSpeech tts;

    @Before
    public void setUp() {
        VoiceSettingsTest.grantVoiceNav(app);
        // commit writes the language before VoiceNavigator reads it.
        app.getSharedPreferences("app_locale_prefs", Context.MODE_PRIVATE).edit().putString("selected_language", "es").commit();
        prefs = app.getSharedPreferences("biker_voice_navigation_prefs", Context.MODE_PRIVATE);
        VoiceSettingsTest.playClipsFor300Ms();
        tts = shadowOf(VoiceNavigator.tts);
        // Cleared so that a null later means nothing was spoken in this test.
        tts.clearLastSpokenText();
        // As the intercom listens: true while a prompt plays.
        VoiceNavigator.focusCallback = playing -> {
            focus.add((Boolean) playing);
            return Unit.INSTANCE;
        };
    }

    @After
    public void tearDown() {
        VoiceNavigator.focusCallback = null;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aTripSpeaksInTheChosenTtsVoiceAndHoldsAudioFocusMeanwhile() {
        prefs.edit().putString("selected_default_voice_id", "tts_male").putString("selected_voice_mode", "default").commit();
        VoiceNavigator.INSTANCE.reset(app);
        assertEquals("Todo listo. ¡Vamos!", tts.getLastSpokenText());
        // The greeting is reported as false then true: focus is released first, then taken while
        // it plays.
        assertEquals(List.of(false, true), focus);
        idle();
        // After idling, the last report is false, so focus is given back once the greeting ends.
        assertEquals(false, focus.get(focus.size() - 1));

        VoiceNavigator.INSTANCE.announceSpeedExceeded(app, 60);
        assertEquals("Atención, estás superando el límite de velocidad", tts.getLastSpokenText());
        VoiceNavigator.INSTANCE.checkSpeedCamera(app, "c7", 450f, 60, false);
        assertEquals("Radar de velocidad adelante", tts.getLastSpokenText());
        // The same camera id at 450 then 150 gives two different prompts, the far warning and then
        // the near one.
        VoiceNavigator.INSTANCE.checkSpeedCamera(app, "c7", 150f, 60, false);
        assertEquals("Atención, radar de velocidad cercano", tts.getLastSpokenText());
        VoiceNavigator.announce(VoiceNavigator.instance, app, NavigationEvents.ARRIVAL);
        assertEquals("Llegaste a tu destino", tts.getLastSpokenText());
    }

    @Test
    public void studioVoicesPlayTheirClipsAndOwnPacksTheirRecordings() throws Exception {
        // The built-in Spanish voice until one is chosen: its asset clips for the event.
        VoiceNavigator.INSTANCE.reset(app);
        // Camera c8 at 100, with no limit and the last flag true, in the default built-in voice:
        // three clips play and no text is spoken.
        VoiceNavigator.INSTANCE.checkSpeedCamera(app, "c8", 100f, null, true);
        idle();
        assertEquals(3, VoiceSettingsTest.played.size());
        assertEquals(null, tts.getLastSpokenText());
        // Events without clips are spoken.
        VoiceNavigator.speakAlert(VoiceNavigator.instance, app, NavigationEvents.PARKING_ARRIVAL);
        assertEquals("Llegaste a tu estacionamiento", tts.getLastSpokenText());

        VoicePacks.saveCustomPack(app, new CustomVoicePack("p1", "Mi voz"));
        VoicePacks.setActivePack(app, "p1");
        File clip = VoicePacks.getPhraseFile(app, "p1", NavigationEvents.SPEED_WARN);
        // A one-byte file is written only for SPEED_WARN, so the pack has that single phrase.
        Files.write(clip.toPath(), new byte[] {1});
        VoiceSettingsTest.played.clear();
        VoiceNavigator.INSTANCE.announceSpeedExceeded(app, 80);
        idle();
        // The recorded file is the only clip played, matched by its absolute path.
        assertEquals(List.of(DataSource.toDataSource(clip.getAbsolutePath())), VoiceSettingsTest.played);
        // A phrase the pack lacks comes in the built-in voice.
        VoiceNavigator.INSTANCE.reset(app);
        idle();
        // The reset phrase has no recording in the pack, so two built-in clips play instead.
        assertEquals(2, VoiceSettingsTest.played.size());
    }

    @Test
    public void theMuteSwitchSilencesEveryPrompt() {
        VoiceSettingsActivity settings = Robolectric.buildActivity(VoiceSettingsActivity.class).setup().get();
        // The switch is left unchecked, which this test expects to silence every prompt.
        settings.binding.switchVoiceMute.setChecked(false);

        // Clearing here limits the focus check to reports from the reset onward.
        focus.clear();
        VoiceNavigator.INSTANCE.reset(app);
        // The danger-zone warning is spoken text in the chosen voice.
        VoiceNavigator.speakText(app, "Atención: ingresando a zona de riesgo", VoicePacks.getSelectedVoice(app), null);
        idle();
        assertEquals(null, tts.getLastSpokenText());
        assertEquals(0, VoiceSettingsTest.played.size());
        // No true report means focus was never taken while muted.
        assertTrue(!focus.contains(true));
    }

    @Test
    public void aPromptTheEngineRefusesStillEndsAndReleasesFocus() {
        // The shared engine is kept so the finally block restores it for later tests.
        TextToSpeech shared = VoiceNavigator.tts;
        List<String> done = new ArrayList<>();
        try {
            VoiceNavigator.tts = new TextToSpeech(app, null);
            // An engine shut down before use cannot speak, so this checks the refused prompt.
            VoiceNavigator.tts.shutdown();
            VoiceNavigator.speakText(app, "Radar de velocidad adelante", VoicePacks.getSelectedVoice(app), () -> {
                done.add("done");
                return Unit.INSTANCE;
            });
            idle();
        } finally {
            VoiceNavigator.tts = shared;
        }
        assertEquals(List.of("done"), done);
        // The completion runs exactly once, and focus goes false, true, false, ending released.
        assertEquals(List.of(false, true, false), focus);
    }

}
