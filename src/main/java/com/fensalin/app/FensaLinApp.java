/*
 * Sets up process-wide state when the app process starts. It wraps the base context, installs a
 * crash handler that writes a log file before passing the crash on, applies the saved night mode
 * and locale, and initializes the map library, voice guidance and parking data. It then creates
 * notification channels and schedules three network-bound periodic sync jobs. Most steps sit in
 * their own try block, so one failure does not stop the rest. The runtime status check and the job
 * scheduling run on separate background threads, so onCreate does not wait for them.
 */
package com.fensalin.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.fensalin.app.model.ParkingManager;
import com.fensalin.app.sync.CloudDataSyncWorker;
import com.fensalin.app.telemetry.TelemetrySyncWorker;
import com.fensalin.app.telemetry.WeatherSyncWorker;

import java.io.File;
import java.util.concurrent.TimeUnit;

import kotlin.io.FilesKt;

import org.maplibre.android.MapLibre;

import unnamed.AnimUtils;
import unnamed.NotificationChannels;
import unnamed.RuntimeStatus;
import unnamed.RuntimeStatusChecker;
import unnamed.TextCharsets;
import unnamed.ThemeUtils;
import unnamed.VoiceNavigator;
import unnamed.WorkerSetup;

public final class FensaLinApp extends Application {

    public static final NotificationChannels Companion = new NotificationChannels();
    public static final String CHANNEL_ID = "biker_hud_ble_channel";
    public static final String CHANNEL_NAVIGATION_ID = "biker_hud_navigation_v2";

    private static final String LEGACY_CHANNEL_NAVIGATION_ID = "biker_hud_navigation_channel";
    public static final String CHANNEL_INTERCOM_ID = "biker_hud_intercom_channel";
    public static final String CHANNEL_RECORDING_ID = "biker_hud_recording_channel";
    public static final String CHANNEL_PARKING_ID = "biker_hud_parking_channel";
    public static final String CHANNEL_PUSH_ID = "bogui_admin_push_channel";

    /**
     * Returns early when the status is ready and has neither a warning nor an error. Any exception
     * from the check is caught, so the background thread that runs this ends quietly.
     */
    private static void checkRuntimeStatus(FensaLinApp app) {
        try {
            RuntimeStatus status = RuntimeStatusChecker.check(app);
            if (status.ready && !status.warning && !status.error) {
                return;
            }
            status.toString();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Runs WorkerSetup.prepare first, then enqueues three unique periodic jobs, each needing a
     * connected network. KEEP leaves an already scheduled job of the same name untouched, so
     * calling this on every launch does not restart its period. Each job has its own try block, so
     * one failing request does not skip the others.
     */
    private static void scheduleWorkers(FensaLinApp app) {
        TimeUnit hours = TimeUnit.HOURS;
        TimeUnit minutes = TimeUnit.MINUTES;
        try {
            WorkerSetup.prepare(app);
        } catch (Exception e) {
            e.getMessage();
        }
        try {
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
            // Telemetry runs once per 24 hours. Retries back off exponentially from 15 minutes,
            // giving 15, then 30, then 60 minutes.
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(TelemetrySyncWorker.class, 24L, hours)
                    .setConstraints(constraints).setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 15L, minutes).build();
            WorkManager.getInstance(app)
                    .enqueueUniquePeriodicWork("biker_telemetry_periodic_sync", ExistingPeriodicWorkPolicy.KEEP,
                    request);
        } catch (Exception e) {
            e.getMessage();
        }
        try {
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
            // Weather syncs every 30 minutes, above WorkManager's 15-minute minimum for periodic
            // work. Retries start at 10 minutes.
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(WeatherSyncWorker.class, 30L, minutes)
                    .setConstraints(constraints).setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10L, minutes).build();
            WorkManager.getInstance(app)
                    .enqueueUniquePeriodicWork("biker_weather_periodic_sync", ExistingPeriodicWorkPolicy.KEEP, request);
        } catch (Exception e) {
            e.getMessage();
        }
        try {
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
            // Cloud data syncs every 6 hours, with the same 15-minute backoff as telemetry.
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(CloudDataSyncWorker.class, 6L, hours)
                    .setConstraints(constraints).setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 15L, minutes).build();
            WorkManager.getInstance(app)
                    .enqueueUniquePeriodicWork("biker_cloud_data_periodic_sync", ExistingPeriodicWorkPolicy.KEEP,
                    request);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // The wrapped context from AnimUtils becomes the application's base context, so everything
        // resolved through this Application goes through that wrapper.
        super.attachBaseContext(AnimUtils.wrapContext(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The previous handler is captured before it is replaced, so the crash can still be handed
        // on after logging.
        final Thread.UncaughtExceptionHandler defaultHandler =
                Thread.getDefaultUncaughtExceptionHandler();
        // Write the crash to a log file, then hand over to the previous handler
        Thread.setDefaultUncaughtExceptionHandler((Thread.UncaughtExceptionHandler) (thread, throwable) -> {
            thread.getName();
            throwable.getMessage();

            try {
                // The log goes to the app's external files directory, or to internal storage when
                // that is null. writeText overwrites the file, so only the latest crash is kept.
                String logMsg = "Crash en hilo " + thread.getName() + ": " + throwable.getMessage() + "\n" + Log.getStackTraceString(throwable);
                File externalDir = FensaLinApp.this.getExternalFilesDir(null);
                File file = new File(externalDir != null ? externalDir : FensaLinApp.this.getFilesDir(), "fensalin_crash.log");
                java.nio.charset.Charset charset = TextCharsets.DEFAULT;
                FilesKt.writeText(file, logMsg, charset);
            } catch (Throwable t) {
            }

            // Delegating lets the system's normal crash handling finish. With no previous handler,
            // the process kills itself and exits with status 10.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(10);
            }
        });

        new Thread(() -> checkRuntimeStatus(this)).start();

        try {
            SharedPreferences prefs = getSharedPreferences("app_theme_prefs", 0);
            // The mode is only set when the key exists; otherwise the default is left alone. The
            // values 2 and 1 match AppCompatDelegate's MODE_NIGHT_YES and MODE_NIGHT_NO.
            if (prefs.contains("is_dark_theme")) {
                boolean isDark = prefs.getBoolean("is_dark_theme", false);
                ThemeUtils.setNightMode(isDark ? 2 : 1);
            }
        } catch (Exception e6) {
            e6.printStackTrace();
        }

        try {
            // forLanguageTags takes a comma-separated tag list. The result becomes the app-wide
            // locale override.
            LocaleListCompat locales = LocaleListCompat.forLanguageTags(AnimUtils.getLocaleTags(this));
            AppCompatDelegate.setApplicationLocales(locales);
        } catch (Exception e) {
            e.getMessage();
        }

        try {
            // MapLibre must be initialized before any map view is created.
            MapLibre.getInstance(this);
        } catch (Exception e2) {
            e2.getMessage();
        }

        try {
            // The navigator keeps its state in static fields. The TextToSpeech engine and audio
            // manager are created only once, and the navigator instance serves as the engine's
            // init listener.
            VoiceNavigator voiceNavigator = VoiceNavigator.instance;
            VoiceNavigator.appContext = getApplicationContext();
            if (VoiceNavigator.tts == null) {
                VoiceNavigator.tts = new TextToSpeech(getApplicationContext(), voiceNavigator);
            }
            if (VoiceNavigator.audioManager == null) {
                // "audio" is the AUDIO_SERVICE name. The field stays null if the service is not an
                // AudioManager.
                Object systemService = getApplicationContext().getSystemService("audio");
                VoiceNavigator.audioManager = systemService instanceof AudioManager ? (AudioManager) systemService : null;
            }
        } catch (Exception e3) {
            e3.getMessage();
        }

        try {
            ParkingManager.INSTANCE.loadFromPrefs(this);
        } catch (Exception e4) {
            e4.getMessage();
        }

        Companion.getClass();
        // This call is outside any try block, so an exception here propagates out of onCreate.
        NotificationChannels.createNotificationChannels(this);

        // Scheduling runs off the main thread because WorkManager.getInstance and enqueueing can
        // touch its database.
        Thread workerThread = new Thread(() -> scheduleWorkers(this));
        workerThread.start();
    }
}
