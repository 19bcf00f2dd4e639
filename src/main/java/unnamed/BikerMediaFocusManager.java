/*
 * Coordinates audio focus between phone calls, intercom voice and media playback through one
 * shared instance. When a call starts it records whether music was playing, drops any intercom
 * ducking, pauses media sessions and holds transient focus. When the call ends it abandons that
 * focus and, if music had been playing, posts task 1 after 450 ms. Intercom voice takes a may-duck
 * focus that a delayed task releases after 1.5 s without further voice. The synchronized methods
 * share the call and duck flags and the two stored focus requests, and all delayed work runs on
 * the main looper.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

public final class BikerMediaFocusManager {
    /**
     * Volatile so that the unsynchronized read in getInstance sees a fully constructed instance.
     */
    public static volatile BikerMediaFocusManager instance;

    /**
     * The application context, so the singleton does not keep whichever caller context created it.
     */
    public final Context appContext;
    /**
     * Null when the service lookup returns something else; each method that uses it checks for
     * null and then does nothing.
     */
    public final AudioManager audioManager;
    /**
     * Bound to the main looper, so the posted resume task and the duck release always run on the
     * main thread.
     */
    public final Handler mainHandler;

    /**
     * Kept because abandoning focus needs the same request object that was used to request it;
     * cleared once it has been abandoned.
     */
    public AudioFocusRequest callFocusRequest;
    public AudioFocusRequest duckFocusRequest;

    /**
     * Set only after the call focus request was made without throwing; a second onCallStarted
     * returns early while it is true.
     */
    public volatile boolean inCall;
    /**
     * Whether music was playing when the call began; every onCallEnded clears it, so task 1 is
     * posted at most once per call.
     */
    public volatile boolean resumeMusicAfterCall;
    /**
     * True while the may-duck focus is held; onIntercomVoice requests focus only while it is
     * false.
     */
    public volatile boolean intercomDucking;

    /**
     * One reusable task instance, so that removeCallbacks can cancel the pending release before it
     * is posted again.
     */
    public final MediaFocusTask duckReleaser;

    public BikerMediaFocusManager(Context context) {
        this.appContext = context.getApplicationContext();
        Object service = appContext.getSystemService(Context.AUDIO_SERVICE);
        this.audioManager = (service instanceof AudioManager) ? (AudioManager) service : null;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.duckReleaser = new MediaFocusTask(this, 0);
    }

    /**
     * The shared instance, created on first use.
     */
    public static BikerMediaFocusManager getInstance(Context context) {
        // Double-checked locking: the first read covers the common case, and the second read
        // inside the lock stops two threads from each creating an instance. The context argument
        // is ignored once an instance exists.
        BikerMediaFocusManager current = instance;
        if (current == null) {
            synchronized (BikerMediaFocusManager.class) {
                current = instance;
                if (current == null) {
                    current = new BikerMediaFocusManager(context);
                    instance = current;
                }
            }
        }
        return current;
    }

    public final void dispatchMediaKey(int keyCode) {
        try {
            if (audioManager == null) return;
            // 0 = ACTION_DOWN, 1 = ACTION_UP
            KeyEvent keyDown = new KeyEvent(0, keyCode);
            KeyEvent keyUp = new KeyEvent(1, keyCode);
            audioManager.dispatchMediaKeyEvent(keyDown);
            audioManager.dispatchMediaKeyEvent(keyUp);
        } catch (Exception e) {
            AppLog.debug("BikerMediaFocusManager", "dispatchMediaKeyEvent " + keyCode + " aviso: " + e.getMessage());
        }
    }

    public final synchronized void onCallEnded() {
        // Not in a call, for example because the focus request in onCallStarted threw: there is no
        // focus to abandon, but a recorded resume is still posted and the flag is cleared.
        if (!inCall) {
            if (resumeMusicAfterCall) {
                mainHandler.postDelayed(new MediaFocusTask(this, 1), 450L);
            }
            resumeMusicAfterCall = false;
            return;
        }
        AudioManager am = this.audioManager;
        AppLog.log("I", "BikerMediaFocusManager", "Llamada finalizada. Liberando AudioFocus y evaluando reanudación musical (reproducir=" + resumeMusicAfterCall + ")...");
        try {
            AudioFocusRequest afr = this.callFocusRequest;
            if (afr != null && am != null) {
                am.abandonAudioFocusRequest(afr);
            }
            callFocusRequest = null;
        } catch (Exception e) {
            AppLog.error("BikerMediaFocusManager", "Error abandonando AudioFocus de llamada", e);
        }
        inCall = false;
        // Posted only after the call focus is abandoned and inCall is cleared, so task 1 runs 450
        // ms later with no call focus held here.
        if (resumeMusicAfterCall) {
            mainHandler.postDelayed(new MediaFocusTask(this, 1), 450L);
        }
        resumeMusicAfterCall = false;
    }

    public final synchronized void onCallStarted() {
        AudioManager am = this.audioManager;
        // A second start during a call returns here, so the music state recorded by the first
        // start is not overwritten by the already paused state.
        if (am == null || inCall) return;
        boolean musicActive = false;
        try {
            // Read before anything is paused; reading it afterwards would see paused music and no
            // resume would follow. If it throws, the call is treated as having no music.
            musicActive = am.isMusicActive();
        } catch (Exception e) {
            // Ignorar
        }
        this.resumeMusicAfterCall = musicActive;
        AppLog.log("I", "BikerMediaFocusManager", "Llamada detectada (entrante o activa). Música activa previa: " + resumeMusicAfterCall);

        // Dropping the duck first also cancels its pending release, so only the call focus is held
        // during the call.
        if (intercomDucking) {
            releaseDuck();
        }
        // Media is paused both through session transport controls and through a pause key; errors
        // in either are swallowed.
        pauseActiveSessions();
        dispatchMediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE);

        try {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            // Transient gain with delayed gain refused; the empty listener means focus changes
            // during the call are ignored. The result is only logged, so inCall becomes true even
            // when focus was not granted.
            AudioFocusRequest af = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(false)
                    .setOnAudioFocusChangeListener(focusChange -> { })
                    .build();
            this.callFocusRequest = af;
            int result = am.requestAudioFocus(af);
            AppLog.debug("BikerMediaFocusManager", "AudioFocus TRANSIENT para llamada solicitado. Resultado: " + result);
            inCall = true;
        } catch (Exception e) {
            AppLog.error("BikerMediaFocusManager", "Error solicitando AudioFocus para llamada", e);
        }
    }

    public final synchronized void onIntercomVoice() {
        // No ducking during a call, since the call already holds transient focus.
        if (inCall) return;
        AudioManager am = this.audioManager;
        if (am == null) return;

        // Each voice event cancels the pending release and re-posts it at the end, so ducking
        // lasts until 1.5 s after the last voice event.
        mainHandler.removeCallbacks(duckReleaser);
        if (!intercomDucking) {
            AppLog.debug("BikerMediaFocusManager", "Voz en Intercom detectada -> Solicitando AudioFocus TRANSIENT_MAY_DUCK para atenuar música");
            try {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build();
                // May-duck gain lets other players lower their volume instead of pausing. If this
                // throws, intercomDucking stays false and the next voice event tries again.
                AudioFocusRequest af = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
                        .setAudioAttributes(audioAttributes)
                        .setAcceptsDelayedFocusGain(false)
                        .setOnAudioFocusChangeListener(focusChange -> { })
                        .build();
                this.duckFocusRequest = af;
                am.requestAudioFocus(af);
                intercomDucking = true;
            } catch (Exception e) {
                AppLog.log("W", "BikerMediaFocusManager", "Error solicitando AudioFocus duck para intercom: " + e.getMessage());
            }
        }
        // Libera la atenuación si no llega más voz en 1,5 s
        mainHandler.postDelayed(duckReleaser, 1500L);
    }

    public final void pauseActiveSessions() {
        try {
            Context context = appContext;
            MediaSessionManager manager = null;
            Object msvc = context.getSystemService(Context.MEDIA_SESSION_SERVICE);
            if (msvc instanceof MediaSessionManager) {
                manager = (MediaSessionManager) msvc;
            }
            // getActiveSessions requires this notification listener component to be enabled;
            // otherwise it throws a SecurityException, which is swallowed, and no session is
            // paused.
            ComponentName component = new ComponentName(context, "com.fensalin.app.service.GoogleMapsNotificationListener");
            Iterable<MediaController> controllers = manager != null ? manager.getActiveSessions(component) : null;
            if (controllers != null) {
                // Each controller is paused in its own try, so one failing session does not stop
                // the rest.
                for (MediaController controller : controllers) {
                    try {
                        controller.getTransportControls().pause();
                    } catch (Exception e) {
                        // Ignorar
                    }
                }
            }
        } catch (Exception e) {
            // Ignorar
        }
    }

    public final synchronized void releaseDuck() {
        // Removed before the flag check, so a queued release is cancelled even when nothing is
        // ducked.
        mainHandler.removeCallbacks(duckReleaser);
        if (!intercomDucking) return;
        AudioManager am = this.audioManager;
        AppLog.debug("BikerMediaFocusManager", "Silencio en Intercom -> Liberando AudioFocus duck. Música vuelve a volumen normal.");
        try {
            AudioFocusRequest afr = this.duckFocusRequest;
            if (afr != null && am != null) {
                am.abandonAudioFocusRequest(afr);
            }
            duckFocusRequest = null;
        } catch (Exception e) {
            AppLog.log("W", "BikerMediaFocusManager", "Error abandonando AudioFocus duck: " + e.getMessage());
        }
        // Cleared even when abandoning threw, so the next voice event requests a fresh duck.
        intercomDucking = false;
    }

    public final void resumeActiveSessions() {
        try {
            Context context = appContext;
            MediaSessionManager manager = null;
            Object msvc = context.getSystemService(Context.MEDIA_SESSION_SERVICE);
            if (msvc instanceof MediaSessionManager) {
                manager = (MediaSessionManager) msvc;
            }
            // Same listener requirement as pauseActiveSessions; here play is sent to every active
            // session, including any that were not paused before the call.
            ComponentName component = new ComponentName(context, "com.fensalin.app.service.GoogleMapsNotificationListener");
            Iterable<MediaController> controllers = manager != null ? manager.getActiveSessions(component) : null;
            if (controllers != null) {
                for (MediaController controller : controllers) {
                    try {
                        controller.getTransportControls().play();
                    } catch (Exception e) {
                        // Ignorar
                    }
                }
            }
        } catch (Exception e) {
            // Ignorar
        }
    }
}
