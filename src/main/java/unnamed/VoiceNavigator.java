package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The app's voice: one text-to-speech engine (set up by FensaLinApp) and a player for the recorded
 * clips of the studio voices (assets under a voice pack's folder, ActivityGuard.voiceFilesFor
 * naming the clips of each navigation event) and of the rider's own packs (VoicePacks). Prompts
 * follow the choice in the voice settings and stay silent while navigation is muted. Only one
 * prompt plays at a time. While a prompt plays, focusCallback (the intercom, when running) gets
 * true, and false once it ends.
 */
public final class VoiceNavigator implements TextToSpeech.OnInitListener {
    public static final VoiceNavigator INSTANCE = new VoiceNavigator();
    public static final VoiceNavigator instance = INSTANCE;

    public static Context appContext;
    public static TextToSpeech tts;
    public static AudioManager audioManager;
    /** Told true when a prompt starts and false when it ends. */
    public static Function1 focusCallback;
    /** Run once when the current prompt ends, then cleared. */
    public static Function0 onComplete;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static MediaPlayer player;

    /** Cameras already announced on this trip, and those announced as near. */
    private final Set<String> announcedCameras = new HashSet<>();
    private final Set<String> nearCameras = new HashSet<>();
    private long lastSpeedWarning;

    private VoiceNavigator() {
    }

    @Override
    public final void onInit(int status) {
        if (status == TextToSpeech.SUCCESS && appContext != null) {
            refreshVoice(appContext);
        }
    }

    /** Sets the engine's language to the app's (AnimUtils.getLanguage). */
    public static void refreshVoice(Context context) {
        if (tts != null) {
            tts.setLanguage("en".equals(AnimUtils.getLanguage(context)) ? Locale.US : new Locale("es", "AR"));
        }
    }

    /** Stops the prompt playing now, without running onComplete. */
    public static void stopPlayback() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (tts != null) {
            tts.stop();
        }
        setFocus(false);
    }

    private static void setFocus(boolean playing) {
        if (audioManager != null) {
            if (playing) {
                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            } else {
                audioManager.abandonAudioFocus(null);
            }
        }
        if (focusCallback != null) {
            focusCallback.invoke(playing);
        }
    }

    private static void finished(Function0 onDone) {
        setFocus(false);
        if (onDone != null) {
            onDone.invoke();
        }
        Function0 complete = onComplete;
        onComplete = null;
        if (complete != null) {
            complete.invoke();
        }
    }

    /**
     * Speaks text with the engine in the app's language; voice is the rider's selected voice.
     * onDone runs on the main thread once the text is spoken.
     */
    public static void speakText(Context context, String text, Enum<?> voice, Function0 onDone) {
        stopPlayback();
        if (tts == null || VoicePacks.isNavigationMuted(context)) {
            finished(onDone);
            return;
        }
        refreshVoice(context);
        // The engine has one voice; the male TTS voice speaks it lower.
        tts.setPitch(voice instanceof VoicePack && !((VoicePack) voice).female ? 0.8f : 1.0f);
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                mainHandler.post(() -> finished(onDone));
            }

            @Override
            public void onError(String utteranceId) {
                mainHandler.post(() -> finished(onDone));
            }
        });
        setFocus(true);
        if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, new Bundle(), "voice_navigator") == TextToSpeech.ERROR) {
            finished(onDone);
        }
    }

    /**
     * Plays the clips assetFolder/file one after another; onDone runs after the last one. An
     * absolute assetFolder is a folder of recorded clips on the device instead of an asset folder.
     */
    public static void playFiles(Context context, String assetFolder, List<String> files, Function0 onDone) {
        stopPlayback();
        setFocus(true);
        playNext(context.getApplicationContext(), assetFolder, new ArrayList<>(files), onDone);
    }

    private static void playNext(Context context, String assetFolder, List<String> remaining, Function0 onDone) {
        if (remaining.isEmpty()) {
            player = null;
            finished(onDone);
            return;
        }
        String file = remaining.remove(0);
        MediaPlayer next = new MediaPlayer();
        player = next;
        try {
            if (new File(assetFolder).isAbsolute()) {
                next.setDataSource(assetFolder + "/" + file);
            } else {
                try (AssetFileDescriptor descriptor = context.getAssets().openFd(assetFolder + "/" + file)) {
                    next.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                }
            }
            next.setOnCompletionListener(done -> {
                done.release();
                if (player == done) {
                    playNext(context, assetFolder, remaining, onDone);
                }
            });
            next.prepare();
            next.start();
        } catch (Exception e) {
            // A missing or unreadable clip is skipped.
            next.release();
            playNext(context, assetFolder, remaining, onDone);
        }
    }

    /**
     * Says event in the chosen voice, unless navigation is muted: the clip the chosen own pack has
     * for it; else the clips of the chosen studio voice (not in English, as in the settings'
     * sample); else the event's text, spoken by the engine.
     */
    public static void announce(VoiceNavigator navigator, Context context, NavigationEvents event) {
        if (VoicePacks.isNavigationMuted(context)) {
            return;
        }
        String packId = VoicePacks.getActivePackId(context);
        if (VoicePacks.getVoiceMode(context) == VoiceMode.CUSTOM && packId != null
                && VoicePacks.hasPhrase(context, packId, event)) {
            File clip = VoicePacks.getPhraseFile(context, packId, event);
            playFiles(context, clip.getParent(), Collections.singletonList(clip.getName()), null);
            return;
        }
        VoicePack voice = VoicePacks.getSelectedVoice(context);
        List<String> files = ActivityGuard.voiceFilesFor(event);
        if (voice.path != null && files != null && !StringSearch.matches(AnimUtils.getLanguage(context), "en", true)) {
            playFiles(context, voice.path, files, null);
        } else {
            speakText(context, event.spokenText, voice, null);
        }
    }

    public static void speakAlert(VoiceNavigator navigator, Context context, NavigationEvents event) {
        announce(navigator, context, event);
    }

    /** A new trip: forgets what was announced on the last one and welcomes the rider. */
    public final void reset(Context context) {
        this.announcedCameras.clear();
        this.nearCameras.clear();
        this.lastSpeedWarning = 0L;
        announce(this, context, NavigationEvents.WELCOME);
    }

    /** Warns of a speed above limit, at most once every 30 seconds. */
    public final void announceSpeedExceeded(Context context, Integer limit) {
        long now = SystemClock.elapsedRealtime();
        if (this.lastSpeedWarning != 0L && now - this.lastSpeedWarning < 30000L) {
            return;
        }
        this.lastSpeedWarning = now;
        announce(this, context, NavigationEvents.SPEED_WARN);
    }

    /**
     * Announces a camera ahead once when first seen and once more when within 200 m. limit is the
     * speed camera's limit, null for a traffic-light camera (redLight).
     */
    public final void checkSpeedCamera(Context context, String cameraId, float distanceMeters, Integer limit,
            boolean redLight) {
        if (distanceMeters <= 200.0f) {
            if (this.nearCameras.add(cameraId)) {
                this.announcedCameras.add(cameraId);
                announce(this, context, NavigationEvents.RADAR_NEAR);
            }
            return;
        }
        if (this.announcedCameras.add(cameraId)) {
            announce(this, context, NavigationEvents.RADAR_DIST);
        }
    }
}
