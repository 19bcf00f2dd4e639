/*
 * Checks what creating the application under Robolectric leaves behind: six registered
 * notification channels and, for each of three unique work names, exactly one unfinished work
 * tagged with its worker class. The stub redirect is installed before the app exists. Both waits
 * share one 10-second deadline and poll every 50 ms, because the works are enqueued off the test
 * thread.
 */
package com.fensalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: FensaLinApp.onCreate. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Runs in the sandbox before Robolectric creates the application, so the first requests from
     * onCreate already reach the stub server.
     */
    @BeforeClass
    public static void startStubs() {
        StubRedirect.install();
    }

    @Test
    public void appCreatesItsNotificationChannelsAndSchedulesItsPeriodicWork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof FensaLinApp);

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        for (String channel : new String[] {"biker_hud_ble_channel", "biker_hud_recording_channel",
                "biker_hud_navigation_v2", "biker_hud_parking_channel", "biker_hud_intercom_channel",
                "bogui_admin_push_channel"}) {
            assertNotNull(channel, notifications.getNotificationChannel(channel));
        }

        // onCreate initialises WorkManager (WorkerSetup) and enqueues the works on a thread of its own.
        long end = System.currentTimeMillis() + 10_000;
        while (!WorkManager.isInitialized() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        WorkManager workManager = WorkManager.getInstance(app);
        String[][] works = {
                {"biker_telemetry_periodic_sync", "com.fensalin.app.telemetry.TelemetrySyncWorker"},
                {"biker_weather_periodic_sync", "com.fensalin.app.telemetry.WeatherSyncWorker"},
                {"biker_cloud_data_periodic_sync", "com.fensalin.app.sync.CloudDataSyncWorker"}};
        for (String[] work : works) {
            // get() blocks on the future. An empty list means the work is not queued yet, so the
            // loop polls until the shared deadline.
            List<WorkInfo> infos = workManager.getWorkInfosForUniqueWork(work[0]).get();
            while (infos.isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                infos = workManager.getWorkInfosForUniqueWork(work[0]).get();
            }
            assertEquals(work[0], 1, infos.size());
            // WorkManager adds each request's worker class name as a tag, which is how the worker
            // class is checked.
            assertTrue(work[0], infos.get(0).getTags().contains(work[1]));
            // Periodic work never reaches SUCCEEDED, so any finished state here means the work was
            // cancelled or failed.
            assertFalse(work[0], infos.get(0).getState().isFinished());
        }
    }
}
