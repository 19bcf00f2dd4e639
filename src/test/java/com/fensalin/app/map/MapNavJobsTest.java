/*
 * Drives the map screen under Robolectric. Each test opens NativeMapActivity with a saved account
 * whose feature list decides what the screen allows, and feeds GPS fixes through the shadow
 * LocationManager. It then clicks the bound views and sheets and asserts on views, shared
 * preferences, notifications, started intents and the trip record TrackingStub returns. openMap
 * sets the static controller and service that closeTheMap tears down, so every test must open the
 * map before it ends. The shared clock keeps fix times rising across fixes and tests, and the
 * search, result and wait helpers come from NativeMapJobsTest.
 */
package com.fensalin.app.map;

import static com.fensalin.app.map.NativeMapJobsTest.await;
import static com.fensalin.app.map.NativeMapJobsTest.chooseResult;
import static com.fensalin.app.map.NativeMapJobsTest.search;
import static com.fensalin.app.map.NativeMapJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fensalin.app.R;
import com.fensalin.app.StubRedirect;
import com.fensalin.app.auth.UserAccount;
import com.fensalin.app.model.CameraType;
import com.fensalin.app.service.BikerBleService;
import com.fensalin.app.ui.FeatureLockedActivity;
import com.fensalin.app.ui.NativeMapActivity;
import com.fensalin.stubs.TrackingStub;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.BikerHelpersKt;
import unnamed.CameraRecord;
import unnamed.CameraRepository;
import unnamed.DangerZoneRepository;
import unnamed.LiveTracking;
import unnamed.NavCardGestureListener;
import unnamed.RecordingState;
import unnamed.Route;
import unnamed.RouteStep;
import unnamed.TurnType;

/** The map screen's navigation jobs N6-N10, opened as the app opens it (signed in, with the location permission). */
@RunWith(RobolectricTestRunner.class)
public class MapNavJobsTest {

    @BeforeClass
    public static void startStubs() {
        // Runs once for the class, before any test opens a map.
        StubRedirect.install();
    }

    @Before
    public void forgetProcessCaches() {
        // the app keeps cameras and danger zones for the process's life
        CameraRepository.cachedCameras = null;
        // Clearing both caches makes each test read cameras and zones afresh, so the result of one
        // test does not depend on which tests ran before it.
        DangerZoneRepository.cachedZones = null;
    }

    @After
    public void closeTheMap() {
        // nothing of a map screen keeps running into the next test
        controller.pause().stop().destroy();
        // The service was built on its own in openMap, not by the activity, so it needs its own
        // destroy.
        service.destroy();
        // Ends the static LiveTracking session, which navigation starts and which the n9 and n10
        // tests read, so no session carries into the next test.
        LiveTracking.endSession(false, null, null, null);
    }

    /**
     * Static so the helpers and closeTheMap reach the screen of the current test; openMap replaces
     * it each time.
     */
    private static ActivityController<NativeMapActivity> controller;
    /** The navigation service the map starts, which the system creates. */
    private static ServiceController<BikerBleService> service;
    /**
     * Static and never reset, so fix times keep rising across tests as well as within one.
     */
    private static long clock = System.currentTimeMillis();

    /**
     * Grants both location permissions and saves the account before building anything, so the
     * screen opens signed in and allowed to locate; an empty features list leaves the account with
     * no features.
     */
    private static NativeMapActivity openMap(Intent intent, String... features) {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BikerHelpersKt.saveUserAccount(app, new UserAccount("u1", "rider@example.com", "Rider", "rider", "t",
                Arrays.asList(features), 0L));
        // The service is created before the activity is set up.
        service = Robolectric.buildService(BikerBleService.class).create();
        // setup() carries the activity through create, start, resume and visible, as a launch
        // would.
        controller = Robolectric.buildActivity(NativeMapActivity.class, intent).setup();
        NativeMapActivity map = controller.get();
        // Gives the map a first position at rest with no bearing, which the tests take as the
        // rider's starting point.
        fix(map, -34.6037, -58.3816, 0f, -1f);
        return map;
    }

    private static NativeMapActivity openMap(String... features) {
        return openMap(new Intent(RuntimeEnvironment.getApplication(), NativeMapActivity.class), features);
    }

    /** A GPS fix at that point (speed in m/s; a negative bearing gives none). */
    private static void fix(NativeMapActivity map, double lat, double lon, float speed, float bearing) {
        // The fixes are built by hand so each test controls position, speed and bearing exactly.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        // A fixed 5 m accuracy marks every fix as precise.
        fix.setAccuracy(5f);
        fix.setSpeed(speed);
        // Location reports no bearing until one is set, so a negative argument leaves the fix
        // without one.
        if (bearing >= 0) fix.setBearing(bearing);
        // Each fix is 2000 ms later than the one before; for example, three fixes after the start
        // are 6000 ms past the starting clock.
        clock += 2000;
        fix.setTime(clock);
        // the app asks for a fix a second at most
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Read after idling, so the elapsed time reflects the second just advanced.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Shadows.shadowOf(map.getSystemService(LocationManager.class)).simulateLocation(fix);
        // Runs whatever the delivery posted to the main looper, so views are updated before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** Searches the place by name, picks the first result and waits for its route. */
    private static void routeTo(NativeMapActivity map, String place) throws InterruptedException {
        search(map, place);
        chooseResult(map, 0);
        // Both conditions are needed: a route can exist before the start button is shown, and
        // clicking early would do nothing.
        await(() -> map.activeRoute3 != null && map.binding.btnStartNav.getVisibility() == View.VISIBLE);
    }

    /** Routes to the place and starts navigating as the start button does. */
    private static void navigateTo(NativeMapActivity map, String place) throws InterruptedException {
        routeTo(map, place);
        map.binding.btnStartNav.performClick();
        // The click starts navigation asynchronously, hence the wait.
        await(() -> map.isNavigating);
    }

    /** Danger zones are an Argentine feature: the phone's network is an Argentine one. */
    private static void inArgentina(NativeMapActivity map) {
        // Must run after openMap, since it sets the country on the opened map's TelephonyManager.
        Shadows.shadowOf(map.getSystemService(TelephonyManager.class)).setNetworkCountryIso("ar");
    }

    @Test
    public void n6CamerasLoadAroundTheRiderTheirFiltersToggleAndAlertsAndLimitFollowThePosition() throws Exception {
        // The zone file is written before the map opens, so the screen reads this copy when it
        // loads zones.
        Application app = RuntimeEnvironment.getApplication();
        // a zone of high risk south-east of the cameras, in the app's stored copy of the zones
        Files.write(new File(app.getFilesDir(), "danger_zones_ar.json").toPath(), ("{\"items\":[{\"id\":\"z1\",\"name\":\"Barrio de prueba\","
                + "\"category\":\"riesgo_alto\",\"type\":\"Polygon\",\"coords\":[[-58.372,-34.617],[-58.366,-34.617],[-58.366,-34.613],[-58.372,-34.613]]}]}")
                .getBytes(StandardCharsets.UTF_8));
        // The account holds only speed_cams.
        NativeMapActivity map = openMap("speed_cams");
        inArgentina(map);
        // once the map is ready, the cameras around the rider come from Overpass: the speed and red-light ones it asks for
        await(() -> CameraRepository.INSTANCE.getCameras(map).size() == 3);
        List<Long> ids = new ArrayList<>();
        for (Object cam : CameraRepository.INSTANCE.getCameras(map)) ids.add(((CameraRecord) cam).id);
        assertEquals(Arrays.asList(9001L, 9002L, 9003L), ids);
        // heading south at 72 km/h, 110 m before the 60 km/h camera
        fix(map, -34.6045, -58.3816, 20f, 180f);
        assertEquals(View.VISIBLE, map.binding.cardSpeedCameraAlert.getVisibility());
        assertEquals("110 m", text(map.binding.tvCameraDistance));
        assertEquals("60", text(map.binding.tvCameraAlertSpeedNumber));
        assertEquals(map.getString(R.string.map_speed_camera_ahead_warning), text(map.binding.tvCameraAlertTitle));
        // navigating, the camera's limit is the road's
        navigateTo(map, "Farmacia del Pueblo");
        // A fix after navigation starts; the speed limit card now shows the camera's 60.
        fix(map, -34.6040, -58.3816, 20f, 180f);
        assertEquals(View.VISIBLE, map.binding.cardSpeedLimit.getVisibility());
        assertEquals("60", text(map.binding.tvSpeedLimitNumber));
        // inside the zone, far from every camera
        fix(map, -34.615, -58.369, 10f, 90f);
        assertEquals("ALERTA", text(map.binding.tvCameraDistance));
        assertEquals("Barrio de prueba", text(map.binding.tvCameraAlertSubtext));
        // the filters switch their layers and are kept
        map.binding.btnFilterRadars.performClick();
        map.binding.btnFilterDanger.performClick();
        assertFalse(app.getSharedPreferences("biker_map_prefs", 0).getBoolean("radars_enabled", true));
        assertTrue(app.getSharedPreferences("biker_map_prefs", 0).getBoolean("danger_zones_enabled", false));
        // after a restart, a region saved before any read leaves the stored cameras in place
        CameraRepository.cachedCameras = null;
        CameraRepository.INSTANCE.saveRegion(map, "Rosario", Arrays.asList(
                new CameraRecord(7001L, -32.9468, -60.6393, CameraType.SPEED_CAMERA, 60, "Bv. Oroño", "rosario")));
        ids.clear();
        for (Object cam : CameraRepository.INSTANCE.getCameras(map)) ids.add(((CameraRecord) cam).id);
        // containsAll rather than equality: the Rosario camera must join the three earlier ones,
        // not replace them.
        assertTrue(ids.toString(), ids.containsAll(Arrays.asList(9001L, 9002L, 9003L, 7001L)));
    }

    @Test
    public void n7ARecordedRouteIsPausedStoppedAndSavedAmongTheRoutes() throws Exception {
        // The extra asks the screen to open ready to record.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NativeMapActivity.class).putExtra("EXTRA_START_RECORDING", true);
        // record_route is the only feature, which the locked-screen test below leaves out.
        NativeMapActivity map = openMap(start, "record_route");
        await(() -> map.binding.cardRecordingHud.getVisibility() == View.VISIBLE);
        map.binding.btnStartRecord.performClick();
        assertEquals(RecordingState.RECORDING, map.recordingState);
        NotificationManager nm = map.getSystemService(NotificationManager.class);
        // Recording is expected to post a notification on the recording channel; the first one is
        // taken.
        Notification shown = Shadows.shadowOf(nm).getAllNotifications().get(0);
        assertEquals("biker_hud_recording_channel", shown.getChannelId());
        // Four fixes heading south at 8 m/s, each 0.0003 degrees further south: -34.6040,
        // -34.6043, -34.6046, -34.6049.
        for (int i = 1; i <= 4; i++) fix(map, -34.6037 - i * 0.0003, -58.3816, 8f, 180f);
        map.binding.btnPauseRecord.performClick();
        assertEquals(RecordingState.PAUSED, map.recordingState);
        // This fix lies further south than any recorded one; the count of five asserted after
        // resuming shows it was left out.
        fix(map, -34.6080, -58.3816, 8f, 180f); // not recorded while paused
        map.binding.btnPauseRecord.performClick();
        assertEquals(5, map.recordedPoints.size());
        // "Finalizar" of the notification
        controller.newIntent(new Intent(map, NativeMapActivity.class).putExtra("EXTRA_STOP_AND_SAVE_RECORDING", true));
        // Waits for the sheet that names the recorded route before it is saved.
        await(() -> map.getSupportFragmentManager().findFragmentByTag("ConfigurePlaceSheet") != null);
        Fragment sheet = map.getSupportFragmentManager().findFragmentByTag("ConfigurePlaceSheet");
        // Lets the sheet finish laying out before its save button is clicked.
        ShadowLooper.idleMainLooper();
        sheet.requireView().findViewById(R.id.btnModalSave).performClick();
        ShadowLooper.idleMainLooper();
        String stored = map.getSharedPreferences("biker_custom_routes_prefs", 0).getString("stored_routes_json", "");
        // The saved routes JSON must now hold a route named as a recorded one.
        assertTrue(stored, stored.contains("Ruta grabada"));
    }

    @Test
    public void n7WithoutTheFeatureRecordingOpensTheLockedScreen() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NativeMapActivity.class).putExtra("EXTRA_START_RECORDING", true);
        // No features, so record_route is missing.
        NativeMapActivity map = openMap(start);
        // Gives the screen a second to react to the recording extra.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(map).getNextStartedActivity();
        // Other activities may be started first, so started intents are read in order until the
        // locked screen turns up; running out leaves next null and fails the check below.
        while (next != null && !FeatureLockedActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = Shadows.shadowOf(map).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals("perm_record_route", next.getStringExtra("extra_required_permission"));
    }

    /** The upward swipe on the navigation card that opens the nav menu; waits for the sheet. */
    private static Fragment openNavMenu(NativeMapActivity map) throws InterruptedException {
        // Down at y 400, up at y 100 after 50 ms, with a vertical velocity of -3000: a quick
        // upward fling.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0);
        MotionEvent up = MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 100, 0);
        // The listener's fling handler is called directly, with no touch dispatch through the
        // view.
        new NavCardGestureListener(map, 0).onFling(down, up, 0, -3000);
        return sheet(map, "NavMenuBottomSheet");
    }

    private static Fragment sheet(NativeMapActivity map, String tag) throws InterruptedException {
        // The fragment can be found before its view is created, and requireView would throw then,
        // so both are awaited.
        await(() -> {
            Fragment f = map.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return map.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void n8AFuelStopAlongTheRouteIsCancelledOrAddedAsAStop() throws Exception {
        NativeMapActivity map = openMap();
        navigateTo(map, "Farmacia del Pueblo");
        // a fuel stop turned down, then one added, then a pharmacy after it
        int[] chips = {R.id.chipCategoryGas, R.id.chipCategoryGas, R.id.chipCategoryPharmacy};
        List<String> added = new ArrayList<>();
        for (int pass = 0; pass < chips.length; pass++) {
            // Only the first pass turns the stop down.
            boolean add = pass > 0;
            // Each pass reopens the nav menu, since choosing a stop leaves it.
            openNavMenu(map).requireView().findViewById(R.id.cardSearchAlongRoute).performClick();
            View along = sheet(map, "SearchAlongRouteSheet").requireView();
            along.findViewById(chips[pass]).performClick();
            ViewGroup results = along.findViewById(R.id.containerSearchResults);
            // Results load asynchronously; the first one is chosen.
            await(() -> results.getChildCount() > 0);
            results.getChildAt(0).findViewById(R.id.cardResultRoot).performClick();
            await(() -> map.binding.cardConfirmWaypointDetour.getVisibility() == View.VISIBLE);
            // Read before confirming, since the card is hidden afterwards.
            String stop = text(map.binding.tvWaypointDetourName);
            (add ? map.binding.btnConfirmWaypointDetour : map.binding.btnCancelWaypointDetour).performClick();
            // Confirming or cancelling must both hide the card and leave navigation running.
            await(() -> map.binding.cardConfirmWaypointDetour.getVisibility() == View.GONE && map.isNavigating);
            if (add) added.add(stop);
            // After each pass the waypoint names match what was confirmed: empty, then the fuel
            // stop, then the fuel stop and the pharmacy.
            assertEquals(added, map.waypointNames);
        }
        // the route goes through the fuel stop, then the pharmacy
        List<GeoPoint> route = service.get().currentRoute.points;
        GeoPoint fuel = (GeoPoint) map.waypointPoints.get(0);
        int atFuel = BikerBleService.nearestPointIndex(fuel, route, 0);
        int atPharmacy = BikerBleService.nearestPointIndex((GeoPoint) map.waypointPoints.get(1), route, 0);
        // The route must pass within 50 m of the fuel stop and reach it before the point nearest
        // the pharmacy, so the stops are in the order added.
        assertTrue(route.get(atFuel).distanceToAsDouble(fuel) < 50 && atFuel < atPharmacy);
    }

    @Test
    public void n9TheNavMenuKeepsRouteSettingsGatesTheDangerSwitchAndListsTheManeuvers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NativeMapActivity map = openMap();
        inArgentina(map);
        navigateTo(map, "Farmacia del Pueblo");
        View menu = openNavMenu(map).requireView();
        ((CompoundButton) menu.findViewById(R.id.switchAvoidTolls)).performClick();
        ((CompoundButton) menu.findViewById(R.id.switchTraffic)).performClick();
        // without the avoid_danger_zones feature the switch springs back; with it, it is kept
        CompoundButton danger = menu.findViewById(R.id.switchDangerZones);
        danger.performClick();
        // Without avoid_danger_zones the switch returns to off after the click.
        assertFalse(danger.isChecked());
        // Replaces the account with one holding only avoid_danger_zones; the same switch is
        // clicked again in the open menu.
        BikerHelpersKt.saveUserAccount(app, new UserAccount("u1", "rider@example.com", "Rider", "rider", "t",
                Arrays.asList("avoid_danger_zones"), 0L));
        danger.performClick();
        android.content.SharedPreferences prefs = app.getSharedPreferences("biker_nav_route_settings", 0);
        assertTrue(prefs.getBoolean("nav_avoid_danger_zones", false));
        // Avoid tolls was switched on by its click.
        assertTrue(prefs.getBoolean("nav_avoid_tolls", false));
        // Traffic ends off after one click, so its click turned it off.
        assertFalse(prefs.getBoolean("nav_show_traffic_layer", true));
        menu.findViewById(R.id.cardHowToArrive).performClick();
        View maneuvers = sheet(map, "ManeuversLandingSheet").requireView();
        // More than one child in the list is required.
        assertTrue(((ViewGroup) maneuvers.findViewById(R.id.containerFullManeuversList)).getChildCount() > 1);
        // live sharing from the menu opens the share sheet with the ride's link
        menu.findViewById(R.id.btnShareLiveAction).performClick();
        // The started activity is a chooser; the share intent travels in its EXTRA_INTENT.
        Intent share = Shadows.shadowOf(map).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must carry the live session's id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(LiveTracking.session.id));
    }

    @Test
    public void n10SharingALiveRideStoresTheTripSendsTheLinkPositionsAndTheFinalStatus() throws Exception {
        NativeMapActivity map = openMap();
        navigateTo(map, "Farmacia del Pueblo");
        String id = LiveTracking.session.id;
        // The trip record appears asynchronously; a driver name marks it stored.
        await(() -> get(id).has("driverName"));
        // The stored total distance must match the active route's distance.
        assertEquals(map.activeRoute3.distanceMeters, get(id).optInt("totalDistanceMeters"));
        map.binding.btnShareLive.performClick();
        Intent share = Shadows.shadowOf(map).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The link carries the session id after "/tracking/?".
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/tracking/?" + id));
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(-34.6050);
        moved.setLongitude(-58.3816);
        moved.setSpeed(10f);
        moved.setTime(clock += 2000);
        // The fix goes to the service's LocationManager, so the position reaches the trip record
        // through the service.
        Shadows.shadowOf(service.get().getSystemService(LocationManager.class)).simulateLocation(moved);
        // 10 m/s is 36 km/h, the speed the record must show beside the new latitude.
        await(() -> get(id).optDouble("lat") == -34.605 && get(id).optInt("speedKmH") == 36);
        // ending the ride from the search bar's button
        map.binding.btnSearch.performClick();
        // The trip's final status must become STOPPED_MANUAL.
        await(() -> "STOPPED_MANUAL".equals(get(id).optString("status")));
    }

    @Test
    public void n10ARideStartedWithoutADestinationPointIsSharedToTheRoutesEnd() {
        NativeMapActivity map = openMap();
        GeoPoint end = new GeoPoint(-34.6090, -58.3920);
        // Navigation is started on the service directly, with a two-point route of one step and no
        // destination point.
        BikerBleService.startNavigation(service.get(), new Route(Arrays.asList(new GeoPoint(-34.6037, -58.3816), end), 1500, 300,
                Collections.singletonList(new RouteStep(TurnType.TURN_RIGHT, "Gir\u00e1 a la derecha", "Av. Corrientes", 1200, end, 0))),
                "Obelisco", "Casa", null, null, null, null, null, false, false, null);
        // Lets the map pick up the navigation the service started.
        ShadowLooper.idleMainLooper();
        assertTrue(map.isNavigating);
        // With no destination point passed, the session takes the route's last point, so both
        // coordinates match end.
        assertEquals(end.getLatitude(), LiveTracking.session.destinationLat, 1e-9);
        assertEquals(end.getLongitude(), LiveTracking.session.destinationLng, 1e-9);
    }

    /** The trip the tracking database holds. */
    private static JSONObject get(String id) {
        try {
            // Checked failures become an AssertionError, so callers and await conditions need no
            // catch and a failure fails the test.
            return TrackingStub.trip(id);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
