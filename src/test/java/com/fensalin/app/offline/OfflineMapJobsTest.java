/*
 * Exercises the offline maps screen in Robolectric, for a signed-in rider with location permission
 * and a last-known GPS fix set before the screen is created. Before each test, signIn saves the
 * account, grants permission and resets both the process-wide download manager and
 * OfflineManagerShadow, so every test starts with no queue, no library regions and no saved
 * regions. A test then opens the screen (open waits for the city list), taps rows, buttons and
 * dialogs, and moves the main looper on with seconds() so the simulated downloads advance. It
 * checks the outcome in four places: the library's regions, the saved list from
 * AppUtils.loadOfflineRegions, texts, toasts and notifications, and the files in the offline
 * routing folder. The last test calls CityLookup directly to check its per-country cache in shared
 * preferences.
 */
package com.fensalin.app.offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fensalin.app.R;
import com.fensalin.app.StubRedirect;
import com.fensalin.app.ui.MainActivity;
import com.fensalin.app.ui.OfflineMapActivity;
import com.fensalin.stubs.OfflineManagerShadow;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineTilePyramidRegionDefinition;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.ActivityGuard;
import unnamed.AppUtils;
import unnamed.BikerHelpersKt;
import unnamed.CityLookup;
import unnamed.MapDownloadManager;
import unnamed.MapDownloadState;
import unnamed.OfflineRegion2;
import unnamed.RegionPackage;
import unnamed.UserAccountParser;

/**
 * The offline maps jobs (O1–O5), the screen opened as home opens it, for a rider whose account
 * has the app's default features (offline_maps among them), at the Obelisco in Buenos Aires.
 * MapLibre's downloads are OfflineRegionShadow: a quarter of the tiles a second.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapJobsTest {

    /**
     * Set again in signIn before each test; the helpers and the assertions that read preferences
     * and strings use it.
     */
    private Application app;

    @BeforeClass
    public static void startStubs() {
        // Runs once for the whole class, before the first signIn.
        StubRedirect.install();
    }

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The account JSON holds only an email, so every other field is whatever the parser fills
        // in by default; it is saved before any screen is built, so each screen starts out signed
        // in.
        BikerHelpersKt.saveUserAccount(app, UserAccountParser.parseUserAccount(new JSONObject("{\"email\":\"ana.lopez@mail.example\"}")));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the download manager is process-wide: each test starts from idle
        MapDownloadManager.queue.clear();
        MapDownloadManager.downloadId++;
        MapDownloadManager.resetState(app);
        // The tests read OfflineManagerShadow.regions by index and by size, so it is reset
        // together with the manager.
        OfflineManagerShadow.reset();
    }

    private ActivityController<OfflineMapActivity> build(Intent intent) {
        // buildActivity only constructs the activity, so its LocationManager can be reached
        // through get() before create() runs.
        ActivityController<OfflineMapActivity> controller = Robolectric.buildActivity(OfflineMapActivity.class, intent);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-34.6037);
        fix.setLongitude(-58.3816);
        fix.setTime(System.currentTimeMillis());
        // setLastKnownLocation only answers later getLastKnownLocation calls and pushes no update;
        // the fix has no accuracy, so it is simply the position the screen finds when it asks.
        shadowOf(controller.get().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        return controller;
    }

    /** Opens the screen and waits for the country's city list (Overpass, off the main thread). */
    private OfflineMapActivity open(Intent intent) {
        // setup() runs create, start, resume and visible, in that order, before the wait for the
        // package list.
        OfflineMapActivity screen = build(intent).setup().get();
        await(() -> !screen.packageAdapter.items.isEmpty());
        return screen;
    }

    private OfflineMapActivity open() {
        return open(new Intent(app, OfflineMapActivity.class));
    }

    private static void await(BooleanSupplier done) {
        // The deadline is wall-clock time, because the list is filled by background threads that
        // the looper's fake clock does not drive.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            // The real 20 ms sleep gives those threads time to post their results; the looper idle
            // that follows runs whatever they posted.
            SystemClock.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // The condition is checked once more after the loop, so a result that lands on the last
        // pass still counts; the assertion fails only if it is still false after about 10 s.
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void seconds(int n) {
        // Advances only the main looper's clock, in 100 ms steps, so timed tasks run in order;
        // seconds(5) makes 50 steps. At a quarter of the tiles a second a download needs 4 s, so
        // five seconds lets one finish. No real time passes, so this does not wait for background
        // threads.
        for (int i = 0; i < n * 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that has not been laid out yet;
        // without this frame, itemView would throw a NullPointerException.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);  // a frame: the list lays out its rows
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static String regionName(OfflineRegion region) throws Exception {
        // The region's metadata is UTF-8 JSON; a missing region_name key makes getString throw,
        // which fails the test.
        return new JSONObject(new String(region.getMetadata(), "UTF-8")).getString("region_name");
    }

    private static void confirm() {
        // Clicks the positive button of the most recently shown dialog, so it must be called right
        // after the click that opens the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
    }

    @Test
    public void o1CityListOfTheCountryAndACityDownload() throws Exception {
        OfflineMapActivity screen = open();
        List<RegionPackage> cities = screen.packageAdapter.items;
        // Argentina's cities by population, at most 8; Santa Fe by its Spanish name, the unnamed node left out
        assertEquals(8, cities.size());
        assertEquals("Buenos Aires y alrededores", cities.get(0).name);
        assertEquals("Córdoba y alrededores", cities.get(1).name);
        assertEquals("Santa Fe y alrededores", cities.get(7).name);
        // The country code the list was built for is kept under the __last_country key in the same
        // preferences file as the cached cities.
        assertEquals("AR", app.getSharedPreferences("offline_city_cache", 0).getString("__last_country", null));

        // Row 1 is the second city on the list, so this download is for the entry checked at index
        // 1 above.
        row(screen.binding.rvRegionPackages, 1).performClick();
        seconds(5);
        OfflineRegion region = OfflineManagerShadow.regions.get(0);
        assertEquals("Córdoba y alrededores", regionName(region));
        // The tile pyramid the library was asked for covers exactly the package's own bounds.
        assertEquals(cities.get(1).bounds(), askedBounds(region));
        OfflineRegion2 saved = (OfflineRegion2) AppUtils.loadOfflineRegions(app).get(0);
        assertEquals("Córdoba y alrededores", saved.name);
        // Read from the row after the download, so the row's size line has been switched to its
        // downloaded state.
        assertEquals("Descargado • Al día", text(row(screen.binding.rvRegionPackages, 1).findViewById(R.id.tvPackageSize)));
    }

    @Test
    public void o2CustomAreaPresetsFreeDrawAndDownload() throws Exception {
        // tapped before the map is ready: no selection yet
        ActivityController<OfflineMapActivity> early = build(new Intent(app, OfflineMapActivity.class)).create();
        early.get().binding.btnDownloadArea.performClick();
        assertEquals(app.getString(R.string.offline_maps_toast_select_area), ShadowToast.getTextOfLatestToast());
        // The rest of the lifecycle is finished after that, so the same screen goes on to load its
        // map and city list.
        early.start().resume().visible();

        OfflineMapActivity screen = early.get();
        await(() -> !screen.packageAdapter.items.isEmpty());
        // Zoom 9 fixes the scale behind the size estimates below and the drawn square's longitude
        // span.
        screen.mapLibreMap.moveCamera(CameraUpdateFactory.zoomTo(9.0));  // the rider zooms out
        seconds(1);
        // Selects the medium preset by default, before either preset button is tapped.
        assertEquals("Tamaño estimado: 12 MB", text(screen.binding.tvDownloadInfo));  // the default medium box
        screen.binding.btnPresetSmall.performClick();
        assertEquals("Tamaño estimado: 5 MB", text(screen.binding.tvDownloadInfo));
        screen.binding.btnPresetLarge.performClick();
        assertEquals("Tamaño estimado: 23 MB", text(screen.binding.tvDownloadInfo));

        // free draw: an outline around the middle of the view, then reset
        screen.binding.btnModeDraw.performClick();
        drawSquare(screen.binding.selectionOverlay);
        assertEquals("Tamaño estimado: 5 MB", text(screen.binding.tvDownloadInfo));
        LatLngBounds drawn = screen.getSelectionBounds();
        // Assumes 512-pixel tiles, so at zoom 9 the world is 512 << 9 = 262144 pixels wide; the
        // 40-pixel square then spans 40 / 262144 × 360 ≈ 0.0549 degrees of longitude.
        assertEquals(40.0 / (512 << 9) * 360, drawn.getLongitudeSpan(), 1e-6);
        screen.binding.btnResetFreeDraw.performClick();
        // After reset the selection falls back to the whole visible map.
        assertEquals(screen.mapLibreMap.getProjection().getVisibleRegion().latLngBounds, screen.getSelectionBounds());

        drawSquare(screen.binding.selectionOverlay);
        screen.binding.btnDownloadArea.performClick();
        // The download starts after the place name is looked up, so this waits on real time before
        // the looper is moved on five seconds.
        await(() -> !OfflineManagerShadow.regions.isEmpty());
        seconds(5);
        // named after the place at its centre, the Obelisco (Nominatim's reverse geocoding)
        OfflineRegion2 saved = (OfflineRegion2) AppUtils.loadOfflineRegions(app).get(0);
        // The name is passed as the assertion's message, so a failure shows the name it got.
        assertTrue(saved.name, saved.name.endsWith("C1043)"));
        assertEquals(drawn, saved.bounds());
        // The saved entry and the library request both keep the drawn bounds unchanged.
        assertEquals(drawn, askedBounds(OfflineManagerShadow.regions.get(0)));
    }

    /** A finger draws a 40-pixel square around the middle of the 320 x 470 view. */
    private static void drawSquare(View overlay) {
        long t = SystemClock.uptimeMillis();
        // The square runs from (140, 215) to (180, 255), 40 pixels a side, centred on (160, 235).
        float[][] outline = {{140, 215}, {180, 215}, {180, 255}, {140, 255}};
        for (int i = 0; i < outline.length; i++) {
            // The first point presses, the last lifts, and the two in between move.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == outline.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event shares the same down time and event time, t.
            overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, action, outline[i][0], outline[i][1], 0));
        }
    }

    private static LatLngBounds askedBounds(OfflineRegion region) {
        // Only works for tile pyramid definitions; any other kind of region definition makes the
        // cast throw.
        return ((OfflineTilePyramidRegionDefinition) region.getDefinition()).getBounds();
    }

    @Test
    public void o3ProgressOnTheScreenAtHomeAndInTheNotificationThenCancel() throws Exception {
        // Set before home is built.
        MainActivity.splashShown = true;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.binding.cardOfflineMaps.performClick();
        // Opens the exact intent home started, so the screen gets the same extras it gets in the
        // app.
        OfflineMapActivity screen = open(shadowOf(home).getNextStartedActivity());

        row(screen.binding.rvRegionPackages, 2).performClick();  // Rosario
        // The second tap comes while the first download is running, so La Plata waits in the
        // queue.
        row(screen.binding.rvRegionPackages, 3).performClick();  // La Plata, queued behind it
        // Two seconds of a four-second download, so the progress must be partway.
        seconds(2);
        MapDownloadState state = MapDownloadManager.publicStateFlow.getValue();
        assertEquals(View.VISIBLE, screen.binding.cardDownloadProgress.getVisibility());
        assertEquals("Descargando Rosario y alrededores", text(screen.binding.tvProgressTitle));
        assertEquals(state.progressPercent + "%", text(screen.binding.tvProgressPercent));
        // For example about 50% after two seconds; the 0 and 95 bounds only require that it has
        // started and not finished.
        assertTrue(state.progressPercent > 0 && state.progressPercent < 95);
        assertEquals(View.VISIBLE, home.binding.cardHomeMapDownload.getVisibility());
        // The home card uses its plural title because the queue holds more than one map.
        assertEquals("Descargando varios mapas...", text(home.binding.tvHomeDownloadTitle));
        assertEquals(state.progressPercent + "%", text(home.binding.tvHomeDownloadPercent));
        // The notification is read from the NotificationManager shadow by its id, 7301.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(7301);
        // The notification's progress extra carries the same percent as the screen and the home
        // card.
        assertEquals(state.progressPercent, shown.extras.getInt(Notification.EXTRA_PROGRESS));

        screen.binding.btnCancelDownload.performClick();
        // Long enough for La Plata to have started if it were going to.
        seconds(5);
        assertEquals(app.getString(R.string.offline_maps_toast_cancelled), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.binding.cardDownloadProgress.getVisibility());
        assertEquals(View.GONE, home.binding.cardHomeMapDownload.getVisibility());
        // The same id now finds no notification.
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(7301));
        assertTrue(OfflineManagerShadow.regions.isEmpty());  // the partial region is deleted, La Plata never starts
        assertTrue(AppUtils.loadOfflineRegions(app).isEmpty());
    }

    @Test
    public void o4SavedRegionsViewDeleteUpdateClearAllAndAutoUpdate() throws Exception {
        OfflineMapActivity screen = open();
        row(screen.binding.rvRegionPackages, 0).performClick();
        row(screen.binding.rvRegionPackages, 1).performClick();
        // Two downloads of about four seconds each run one after the other, so ten seconds covers
        // both.
        seconds(10);
        screen.binding.tabSaved.performClick();
        assertEquals(View.VISIBLE, screen.binding.containerSavedTab.getVisibility());
        List<OfflineRegion2> saved = AppUtils.loadOfflineRegions(app);
        assertEquals(2, saved.size());
        // The status string is given the region count and the sum of the two saved size estimates.
        assertEquals(app.getString(R.string.offline_maps_saved_status, 2, saved.get(0).estimatedMb + saved.get(1).estimatedMb),
                text(screen.binding.tvCacheStatus));

        // view on the map: the camera frames the region, the download tab comes back
        row(screen.binding.rvSavedRegions, 1).findViewById(R.id.btnViewRegionOnMap).performClick();
        seconds(1);
        // Only the longitude of the camera target is compared with the centre of the region's
        // bounds.
        assertEquals(saved.get(1).bounds().getCenter().getLongitude(), screen.mapLibreMap.getCameraPosition().target.getLongitude(), 1e-6);
        assertEquals(View.GONE, screen.binding.containerSavedTab.getVisibility());

        // update (a downloaded city's row): asked first, then downloaded again over the same area
        row(screen.binding.rvRegionPackages, 0).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        seconds(5);
        // The update adds another library region while the saved list keeps two entries, one per
        // city.
        assertEquals(3, OfflineManagerShadow.regions.size());
        assertEquals(2, AppUtils.loadOfflineRegions(app).size());

        // delete with confirmation: the library's region and the saved entry go
        OfflineRegion2 first = (OfflineRegion2) AppUtils.loadOfflineRegions(app).get(1);
        row(screen.binding.rvSavedRegions, 1).findViewById(R.id.btnDeleteRegion).performClick();
        confirm();
        seconds(1);
        assertEquals(1, AppUtils.loadOfflineRegions(app).size());
        for (OfflineRegion region : OfflineManagerShadow.regions) {
            // No region left in the library carries the deleted entry's name.
            assertFalse(regionName(region).equals(first.name));
        }
        assertEquals(app.getString(R.string.offline_maps_toast_region_deleted, first.name), ShadowToast.getTextOfLatestToast());

        screen.binding.switchAutoUpdateMaps.performClick();
        // The switch state is written straight to preferences, under key_auto_update_maps.
        assertTrue(app.getSharedPreferences("biker_offline_regions", 0).getBoolean("key_auto_update_maps", false));

        screen.binding.btnClearCache.performClick();
        confirm();
        seconds(1);
        assertTrue(AppUtils.loadOfflineRegions(app).isEmpty());
        // Clearing everything empties both the library and the saved list.
        assertTrue(OfflineManagerShadow.regions.isEmpty());
        assertEquals(app.getString(R.string.offline_maps_no_vector_maps), text(screen.binding.tvCacheStatus));
        assertEquals(app.getString(R.string.offline_maps_toast_all_deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void o5RoutingGraphCopiedFromTheShippedAssetAndFoundByCity() throws Exception {
        OfflineMapActivity screen = open();
        row(screen.binding.rvRegionPackages, 1).performClick();  // Córdoba
        row(screen.binding.rvRegionPackages, 2).performClick();  // Rosario
        seconds(10);
        File dir = ActivityGuard.offlineRoutingDir(app);
        // Called before the files are written, so the shipped graph is already in the folder next
        // to them.
        ActivityGuard.ensureOfflineRoadDb(app);  // as routing does before it looks for a graph
        // Two 2048-byte dummy files, named like the graphs for the two downloaded cities.
        Files.write(new File(dir, "cordoba_roads.db").toPath(), new byte[2048]);
        Files.write(new File(dir, "rosario_roads.db").toPath(), new byte[2048]);

        // deleting a city deletes the graph named after it
        screen.binding.tabSaved.performClick();
        // Row 1 of the saved tab is Córdoba here, as the assertion below shows.
        row(screen.binding.rvSavedRegions, 1).findViewById(R.id.btnDeleteRegion).performClick();  // Córdoba
        confirm();
        seconds(1);
        // Only the file named after the deleted city is gone; the shipped graph and Rosario's file
        // stay.
        assertEquals(Arrays.asList("buenos_aires_roads.db", "rosario_roads.db"), sorted(dir.list()));

        // clear all: the folder is emptied and the shipped graph copied back
        screen.binding.btnClearCache.performClick();
        confirm();
        seconds(1);
        assertEquals(Arrays.asList("buenos_aires_roads.db"), sorted(dir.list()));
        byte[] asset = app.getAssets().open("offline_routing/buenos_aires_roads.db").readAllBytes();
        // The copy is compared byte for byte with the asset shipped in the app.
        assertArrayEquals(asset, Files.readAllBytes(new File(dir, "buenos_aires_roads.db").toPath()));
        assertEquals("buenos_aires_roads.db", ActivityGuard.roadDbFileFor("CABA"));
        // Both names resolve to the same graph file as the Buenos Aires city.
        assertEquals("buenos_aires_roads.db", ActivityGuard.roadDbFileFor("Zona 17/12 10:00"));
    }

    private static List<String> sorted(String[] names) {
        // File.list gives names in no fixed order, so the array is sorted in place before
        // comparing; if the folder does not exist, list() returns null and this throws.
        Arrays.sort(names);
        // The returned list is a fixed-size view of the sorted array itself.
        return Arrays.asList(names);
    }

    private static String first(List<?> packages) {
        // Reading the name throws if the lookup returned null or an empty list.
        return ((RegionPackage) packages.get(0)).name;
    }

    @Test
    public void cityListCachedForADayTownsWhenFewCities() throws Exception {
        // Uruguay has 2 cities: the towns come too, by population, at most 8
        List<RegionPackage> uy = CityLookup.listCities(app, "uy");
        assertEquals("Montevideo y alrededores", uy.get(0).name);
        assertEquals("Salto y alrededores", uy.get(1).name);
        assertEquals("Maldonado y alrededores", uy.get(2).name);
        // Five in all: the cities plus the towns, well under the limit of eight.
        assertEquals(5, uy.size());
        String entry = app.getSharedPreferences("offline_city_cache", 0).getString("UY", null);

        // a fresh entry answers without asking Overpass; a day-old one is asked again
        JSONObject cached = new JSONObject(entry);
        // The first city's n field is renamed so the test can tell whether an answer came from the
        // cache or from Overpass.
        cached.getJSONArray("cities").getJSONObject(0).put("n", "Montevideo (guardada)");
        app.getSharedPreferences("offline_city_cache", 0).edit().putString("UY", cached.toString()).commit();
        // The renamed city comes back, so a fresh entry answers without a new query.
        assertEquals("Montevideo (guardada) y alrededores", first(CityLookup.listCities(app, "UY")));
        // 25 × 3600_000 ms is 90,000,000 ms, more than a day's 86,400,000 ms, so the entry counts
        // as stale.
        cached.put("ts", System.currentTimeMillis() - 25 * 3600_000L);
        app.getSharedPreferences("offline_city_cache", 0).edit().putString("UY", cached.toString()).commit();
        // The original name comes back, so the stale entry was queried again and replaced.
        assertEquals("Montevideo y alrededores", first(CityLookup.listCities(app, "UY")));

        // a country Overpass knows no places of: none, and a stale entry is used when there is one
        assertNull(CityLookup.listCities(app, "CL"));
        // The stale UY entry is stored under CL, so the only source left for CL is that old entry.
        app.getSharedPreferences("offline_city_cache", 0).edit().putString("CL", cached.toString()).commit();
        assertEquals("Montevideo (guardada) y alrededores", first(CityLookup.listCities(app, "CL")));
        // A three-letter code gets null, even though no entry exists for it.
        assertNull(CityLookup.listCities(app, "ARG"));
    }
}
