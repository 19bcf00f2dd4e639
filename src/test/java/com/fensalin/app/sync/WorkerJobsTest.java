/*
 * Runs the sync package's background workers the way WorkManager would, then checks what they
 * leave in the local trip database, the SyncStub server maps and the weather cache. The static run
 * helper builds WorkerParameters from the live WorkManagerImpl configuration, creates the worker
 * through the configured factory and waits on its result future. The routes test instead lets
 * WorkManager enqueue and run the job on its own before it calls run directly. StubRedirect is
 * installed once for the class, and each test drops the FuelDatabaseHelper singleton so the helper
 * is rebuilt on the current application.
 */
package com.fensalin.app.sync;

import static com.fensalin.app.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.fensalin.app.StubRedirect;
import com.fensalin.app.model.UserProfileHelper;
import com.fensalin.app.telemetry.TelemetrySyncWorker;
import com.fensalin.app.telemetry.WeatherSyncWorker;
import com.fensalin.stubs.SyncStub;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ActivityGuard;
import unnamed.CustomRoute;
import unnamed.FuelDatabaseHelper;
import unnamed.OfflineTrip;
import unnamed.PlaceType;
import unnamed.WeatherCache;

/** The background workers W1-W3, run as WorkManager runs them, against the stub's app server and weather. */
@RunWith(RobolectricTestRunner.class)
public class WorkerJobsTest {

    /**
     * One day in milliseconds (86,400,000), used to date trips 1, 15 and 20 days back.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private Application app;

    @BeforeClass
    public static void startStubs() {
        StubRedirect.install();
    }

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        // With the cached helper gone, the next getInstance call builds a new one, so no in-memory
        // state from an earlier test carries over.
        FuelDatabaseHelper.instance = null;
    }

    /** Creates the worker through WorkManager's factory and runs it once. */
    public static ListenableWorker.Result run(Class<? extends ListenableWorker> type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkManagerImpl work = WorkManagerImpl.getInstance(app);
        // Random id, empty input, no tags and zero counts, with the executors and factory taken
        // from the same configuration the app's WorkManager uses.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, work.getConfiguration().getExecutor(), work.getWorkTaskExecutor(),
                work.getConfiguration().getWorkerFactory(), null, null);
        // createWorkerWithDefaultFallback tries the configured factory and falls back to building
        // the class by name; startWork returns a future of the worker's result.
        ListenableFuture<ListenableWorker.Result> result = work.getConfiguration().getWorkerFactory()
                .createWorkerWithDefaultFallback(app, type.getName(), params).startWork();
        // Waiting until isDone is true means get returns at once, rethrowing any worker failure as
        // an ExecutionException.
        await(result::isDone);
        return result.get();
    }

    /**
     * Trips differ only in id, sync status and creation time; the end time is 900,000 ms (15
     * minutes) after creation, and status 1 marks a synced trip, as the row check below shows.
     */
    private static OfflineTrip trip(String id, int status, long createdAt) {
        return new OfflineTrip(id, "u1", createdAt, createdAt + 900_000, 5200, 900, 20.8f, false, "Av. Corrientes",
                null, "rain", null, null, "Nativo", status, createdAt);
    }

    @Test
    public void telemetrySyncUploadsPendingTripsKeepsRecentOnesAndRefreshesRoadPenalties() throws Exception {
        FuelDatabaseHelper db = FuelDatabaseHelper.getInstance(app);
        long now = System.currentTimeMillis();
        db.saveTrip(trip("w1-recent", 0, now - DAY));
        db.saveTrip(trip("w1-old-pending", 0, now - 20 * DAY));
        db.saveTrip(trip("w1-old-synced", 1, now - 15 * DAY));
        assertEquals(ListenableWorker.Result.success(), run(TelemetrySyncWorker.class));

        // Both pending trips are uploaded whatever their age, while the already synced one is not
        // sent again.
        assertTrue(SyncStub.TRIPS.containsKey("w1-recent") && SyncStub.TRIPS.containsKey("w1-old-pending"));
        assertFalse(SyncStub.TRIPS.containsKey("w1-old-synced"));
        // Uploaded trips are marked; synced ones older than 14 days go.
        try (Cursor rows = db.getReadableDatabase().rawQuery("SELECT trip_id, sync_status FROM offline_trips", null)) {
            // One row is left: w1-old-pending is uploaded, marked synced, and at 20 days is
            // removed along with the 15-day synced trip.
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals("w1-recent", rows.getString(0));
            assertEquals(1, rows.getInt(1));
        }
        // Lookups go through normalizeName, so the full street name must map to the same key the
        // refreshed penalty was stored under.
        assertEquals(18.5f, db.roadPenalties.get(FuelDatabaseHelper.normalizeName("Avenida Corrientes")).realSpeedKmh, 0f);
        // Rebuilding the helper shows all three refreshed penalties were written to storage, not
        // only held in memory.
        FuelDatabaseHelper.instance = null;
        assertEquals(3, FuelDatabaseHelper.getInstance(app).roadPenalties.size());
    }

    @Test
    public void weatherSyncRefreshesAStaleCache() throws Exception {
        assertEquals(ListenableWorker.Result.success(), run(WeatherSyncWorker.class));
        assertTrue(WeatherCache.isCacheFresh());
        assertEquals(25, WeatherCache.currentWeather.temperature);
        // The temperature is also stored under "temp"; the default 0 would show a missing value.
        assertEquals(25, app.getSharedPreferences("prefs_weather_cache", 0).getInt("temp", 0));
    }

    @Test
    public void savingRoutesQueuesTheCloudSyncAndThePushSendsRoutesAndPlaces() throws Exception {
        ArrayList<CustomRoute> routes = new ArrayList<>(Arrays.asList(
                new CustomRoute("w3-a", "Trabajo", PlaceType.SAVED_DESTINATION, "Av. de Mayo 500", -34.6085, -58.3770,
                        Collections.emptyList(), 0, 1L, "work", true),
                new CustomRoute("w3-b", "Costanera", PlaceType.RECORDED_TRAJECTORY, "", -34.5950, -58.3700,
                        Collections.emptyList(), 4200, 2L, "route", false)));
        String device = UserProfileHelper.getDeviceId(app);
        // Clearing this device's entry first makes the await below wait for this test's upload.
        SyncStub.ROUTES.remove(device);
        ActivityGuard.persistRoutes(app, routes, false, true);
        // Only one request is expected under this unique name, so entry 0 is the queued sync.
        WorkInfo queued = WorkManager.getInstance(app).getWorkInfosForUniqueWork("biker_cloud_data_immediate_sync").get().get(0);
        // The request's tags include the worker class name, which identifies the job as
        // CloudDataSyncWorker.
        assertTrue(queued.getTags().contains(CloudDataSyncWorker.class.getName()));
        await(() -> SyncStub.ROUTES.containsKey(device));
        JSONArray sent = SyncStub.ROUTES.get(device).getJSONArray("routes");
        assertEquals(2, sent.length());
        // The upload keeps list order: index 1 is the second route saved.
        assertEquals("Costanera", sent.getJSONObject(1).getString("name"));

        ActivityGuard.persistRoutes(app, new ArrayList<>(routes.subList(0, 1)), true, true);
        // Running the worker by hand after saving only the first route replaces the server's list
        // with that single route.
        assertEquals(ListenableWorker.Result.success(), run(CloudDataSyncWorker.class));
        assertEquals(1, SyncStub.ROUTES.get(device).getJSONArray("routes").length());
    }
}
