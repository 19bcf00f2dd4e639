/*
 * Drives the map screen and the navigation service end to end through Robolectric. It covers
 * walking back to the parked bike, arriving and storing the completed trip, the picture-in-picture
 * banner, the rain hint at the start of navigation, and saving and copying the destination. Before
 * each test, signIn resets the parking store, grants location permissions, stores an account and
 * sets the last known fix. openMap then builds NativeMapActivity through its lifecycle with that
 * fix, and ride delivers each simulated fix to the map and, when one exists, to the service. Most
 * tests call routeTo first and then wait on the flags and views that routing sets.
 */
package com.fensalin.app.map;

import static com.fensalin.app.map.NativeMapJobsTest.await;
import static com.fensalin.app.map.NativeMapJobsTest.chooseResult;
import static com.fensalin.app.map.NativeMapJobsTest.gpsFix;
import static com.fensalin.app.map.NativeMapJobsTest.search;
import static com.fensalin.app.map.NativeMapJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;


import com.fensalin.app.R;
import com.fensalin.app.StubRedirect;
import com.fensalin.app.auth.UserAccount;
import com.fensalin.app.model.ParkingManager;
import com.fensalin.app.service.BikerBleService;
import com.fensalin.app.ui.MainActivity;
import com.fensalin.app.ui.NativeMapActivity;
import com.fensalin.app.ui.NativeSearchActivity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;
import org.osmdroid.util.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ActivityGuard;
import unnamed.BikerHelpersKt;
import unnamed.CachedRainForecastLoader;
import unnamed.CompletedTrip;
import unnamed.ConfigurePlaceSheet;
import unnamed.CustomRoute;
import unnamed.FensaLinSupport;

/**
 * The map's trip jobs: walking back to the parked bike (N11, P3, P4), the arrival and the trip
 * history (N12), picture-in-picture (N13), the rain hint (N14, Wx4) and saving the destination
 * (N15). The rider stands at Plaza de la República; the bike is parked at Avenida de Mayo y Tacuarí.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTripJobsTest {

    /**
     * The parked bike's position. From the rider's fix (-34.6037, -58.3816) it is about 567 m
     * south and 238 m east, roughly 615 m in a straight line.
     */
    private static final double BIKE_LAT = -34.6088, BIKE_LON = -58.3790;

    private Application app;
    /**
     * Stays null unless a test calls startService. stopService relies on that to skip teardown.
     */
    private ServiceController<BikerBleService> service;

    @BeforeClass
    public static void startStubs() {
        StubRedirect.install();
    }

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        // the parking spot is process-wide: each test starts from its own (empty) store
        ParkingManager.cacheLoaded = false;
        // With the loaded flag cleared, loadFromPrefs reads this test's preferences again instead
        // of keeping a spot left by an earlier test.
        ParkingManager.INSTANCE.loadFromPrefs(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The account is stored before any activity is built.
        BikerHelpersKt.saveUserAccount(app, new UserAccount("u1", "rider@example.com", "Rider", "rider", "t",
                Collections.singletonList("bluetooth"), 0L));
        // fix() also advances the main looper's clock by 1.1 s, so even this first fix has a later
        // timestamp than the clock's start.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(-34.6037, -58.3816));
    }

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
    }

    /** Opens the map as the app does, the phone's last fix at the rider's place. */
    private NativeMapActivity openMap(Intent intent) {
        // The activity is only created at this point. Its own LocationManager gets the last fix
        // before start and resume run.
        ActivityController<NativeMapActivity> controller = Robolectric.buildActivity(NativeMapActivity.class, intent).create();
        shadowOf(controller.get().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(-34.6037, -58.3816));
        return controller.start().postCreate(null).resume().visible().get();
    }

    private NativeMapActivity openMap() {
        return openMap(new Intent(app, NativeMapActivity.class));
    }

    /** The navigation service the map starts, as the system would create it. */
    private BikerBleService startService() {
        // The controller is kept in the field so stopService can destroy the service after the
        // test.
        service = Robolectric.buildService(BikerBleService.class).create();
        return service.get();
    }

    /** A GPS fix one second of the phone's clock after the last. */
    private static Location fix(double lat, double lon) {
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        return gpsFix(lat, lon);
    }

    /** The phone's GPS hands the fix to the map and to the navigation service. */
    private void ride(NativeMapActivity map, double lat, double lon) {
        Location at = fix(lat, lon);
        // The same Location object goes to both receivers, so the map and the service see
        // identical fixes.
        shadowOf(map.getSystemService(LocationManager.class)).simulateLocation(at);
        if (service != null) {
            shadowOf(service.get().getSystemService(LocationManager.class)).simulateLocation(at);
        }
        // Idling 100 ms runs the work the fix posted before the caller checks any state.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Searches the place, chooses the first result and waits for the route the map offers. */
    private void routeTo(NativeMapActivity map, String query) throws InterruptedException {
        // The rider is first placed at the start point, so the route the map offers starts there.
        ride(map, -34.6037, -58.3816);
        search(map, query);
        chooseResult(map, 0);
        // A route object alone isn't enough: the test also waits until the start button is
        // enabled.
        await(() -> map.activeRoute3 != null && map.binding.btnStartNav.isEnabled());
    }

    @Test
    public void p3WalkingBackFromHomeGoesOnFootAndEndsAtTheBike() throws Exception {
        ParkingManager.saveParking(app, BIKE_LAT, BIKE_LON, "Avenida de Mayo 1100", null, System.currentTimeMillis());
        // The flag is set before the home activity is built.
        MainActivity.splashShown = true;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click only records a started intent. Opening the map with that intent follows the
        // same path the app takes.
        home.binding.btnNavigateToParking.performClick();
        NativeMapActivity map = openMap(shadowOf(home).getNextStartedActivity());
        // the foot route over the streets, not the straight line the app falls back to
        await(() -> map.activeRoute3 != null && map.binding.btnStartNav.isEnabled());
        assertEquals("Mi Moto", text(map.binding.tvNavInstruction));
        // More than two points rules out a plain two-point line from the rider to the bike.
        assertTrue(map.activeRoute3.points.size() > 2);
        map.binding.btnStartNav.performClick();
        assertEquals(app.getString(R.string.toast_walking_guide_to_bike), ShadowToast.getTextOfLatestToast());
        assertEquals("A pie", text(map.binding.tvRouteBadge));
        assertTrue(map.isNavigating && map.walkingToBike);
        // on foot along the route the bike gets no maneuvers
        BikerBleService navigation = startService();
        await(() -> navigation.isNativeNavigating);
        // points[1] of the service's own route is a point that lies on the walk.
        GeoPoint along = navigation.currentRoute.points.get(1);
        ride(map, along.getLatitude(), along.getLongitude());
        // A null value means no maneuver was produced, even though the fix lies on the route.
        assertNull(navigation.nextManeuverView.getValue());
        // a few metres from the bike: the arrival card, and the spot is no longer kept
        ride(map, BIKE_LAT + 0.0001, BIKE_LON);
        assertEquals(View.VISIBLE, map.binding.layoutParkingArrivalContent.getVisibility());
        assertNull(ParkingManager.INSTANCE.getCurrentParking(app));
        assertTrue(!map.isNavigating);
    }

    @Test
    public void p4TheSpotOnTheMapOpensItsSheetWhichStartsTheWalk() throws Exception {
        ParkingManager.saveParking(app, BIKE_LAT, BIKE_LON, "Avenida de Mayo 1100", "Frente al kiosco", System.currentTimeMillis());
        // The extra asks the map to open centred on the parked bike.
        NativeMapActivity map = openMap(new Intent(app, NativeMapActivity.class).putExtra("EXTRA_FOCUS_PARKING", true));
        // where the map engine's camera now is
        Object engine = ReflectionHelpers.getField(map.mapLibreMap, "nativeMapView");
        LatLng target = ReflectionHelpers.<CameraPosition>callInstanceMethod(engine, "getCameraPosition").target;
        assertEquals(BIKE_LAT, target.getLatitude(), 1e-6);
        assertEquals(BIKE_LON, target.getLongitude(), 1e-6);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Avenida de Mayo 1100", text(sheet.findViewById(R.id.tvParkingSheetAddress)));
        // The straight-line distance is about 615 m, hence the "A 6" followed by two digits in the
        // pattern. Whatever follows the bullet, presumably the parking time, isn't checked.
        assertTrue(text(sheet.findViewById(R.id.tvParkingSheetTime)).matches("A 6\\d\\d metros • .+"));
        assertEquals("Frente al kiosco", text(sheet.findViewById(R.id.tvParkingSheetNote)));
        sheet.findViewById(R.id.btnParkingWalkRoute).performClick();
        assertTrue(!sheet.isShowing());
        assertTrue(map.walkingToBike);
        assertEquals("Mi Moto", text(map.binding.etSearchDestination));
        await(() -> map.activeRoute3 != null && map.binding.btnStartNav.isEnabled());
        GeoPoint end = map.activeRoute3.points.get(map.activeRoute3.points.size() - 1);
        // Within 30 m is close enough: the walking route may end where the street nearest the bike
        // ends, not on the exact spot.
        assertTrue(end.distanceToAsDouble(new GeoPoint(BIKE_LAT, BIKE_LON)) < 30);
    }

    @Test
    public void n12ArrivingShowsTheOverlayAndTheTripIsKeptInTheHistory() throws Exception {
        BikerBleService navigation = startService();
        NativeMapActivity map = openMap();
        routeTo(map, "Farmacia del Pueblo");
        map.binding.btnStartNav.performClick();
        await(() -> navigation.isNativeNavigating);
        List<GeoPoint> route = navigation.currentRoute.points;
        // Every point goes through ride, which advances the clock 1.2 s per point, so the fixes
        // arrive as a steady sequence.
        for (GeoPoint point : route) {
            ride(map, point.getLatitude(), point.getLongitude());
        }
        await(() -> map.binding.layoutFullScreenArrivalOverlay.getVisibility() == View.VISIBLE);
        assertTrue(text(map.binding.tvArrivalDestinationNameFull).startsWith("Farmacia del Pueblo"));
        // "view route": the trip goes into the history and the map shows it
        map.binding.btnArrivalViewRoute.performClick();
        await(() -> map.binding.layoutCompletedTripSummary.getVisibility() == View.VISIBLE);
        List<CompletedTrip> history = FensaLinSupport.INSTANCE.getTrips(app);
        // The store starts empty, so exactly one trip means "view route" saved this arrival once.
        assertEquals(1, history.size());
        CompletedTrip trip = history.get(0);
        assertTrue(trip.destinationName.startsWith("Farmacia del Pueblo"));
        assertTrue(trip.distanceMeters >= 150);
        // the history opens the trip on the map again
        NativeMapActivity again = openMap(new Intent(app, NativeMapActivity.class).putExtra("EXTRA_COMPLETED_TRIP_ID", trip.id));
        assertEquals(View.VISIBLE, again.binding.layoutCompletedTripSummary.getVisibility());
        assertEquals("Repetir viaje", text(again.binding.btnStartNav));
        // the arrival the service hands over: go home, or a new trip from the search screen
        NativeMapActivity arrived = openMap(new Intent(app, NativeMapActivity.class).putExtra("EXTRA_SHOW_ARRIVAL", true));
        assertEquals(View.VISIBLE, arrived.binding.layoutFullScreenArrivalOverlay.getVisibility());
        arrived.binding.btnArrivalGoHome.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(arrived).getNextStartedActivity().getComponent().getClassName());
        // Both clicks happen on the same activity. getNextStartedActivity returns the started
        // intents in order, so this second call gets the search intent.
        arrived.binding.btnArrivalNewTrip.performClick();
        Intent search = shadowOf(arrived).getNextStartedActivity();
        assertEquals(NativeSearchActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra("EXTRA_AUTO_FOCUS", false));
    }

    @Test
    public void n13PictureInPictureKeepsTheNextManeuverOnItsBanner() throws Exception {
        BikerBleService navigation = startService();
        NativeMapActivity map = openMap();
        routeTo(map, "Farmacia del Pueblo");
        map.binding.btnStartNav.performClick();
        await(() -> navigation.isNativeNavigating && text(map.binding.tvNavSubtext).startsWith("ETA: "));
        assertEquals(View.VISIBLE, map.binding.btnPipMode.getVisibility());
        map.binding.btnPipMode.performClick();
        // Robolectric reports the mode as soon as the button asks for it.
        assertTrue(map.isInPictureInPictureMode());
        // the system tells the screen it now is the small window
        map.onPictureInPictureModeChanged(true, new Configuration());
        assertEquals(View.VISIBLE, map.binding.layoutPipNavBanner.getVisibility());
        assertEquals(View.GONE, map.binding.cardNavControl.getVisibility());
        // The banner begins with the service's current eta string followed by the separator, so it
        // mirrors the service's state rather than a value of its own.
        assertTrue(text(map.binding.tvPipNavEta).startsWith(navigation.nextManeuverView.getValue().etaString + " • "));
        map.onPictureInPictureModeChanged(false, new Configuration());
        assertEquals(View.GONE, map.binding.layoutPipNavBanner.getVisibility());
        assertEquals(View.VISIBLE, map.binding.cardNavControl.getVisibility());
    }

    @Test
    public void n14RainAtTheStartOfNavigationShowsTheWeatherHintForAWhile() throws Exception {
        // the home card's forecast, taken where it rains (La Plata)
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                new CachedRainForecastLoader(-34.9214, -57.9545, false, app).load((Continuation) cont));
        NativeMapActivity map = openMap();
        routeTo(map, "Farmacia del Pueblo");
        map.binding.btnStartNav.performClick();
        await(() -> map.binding.cardWeatherFeedback.getVisibility() == View.VISIBLE);
        assertEquals("Lluvia en la zona \u2022 Manej\u00e1 con precauci\u00f3n", text(map.binding.tvWeatherFeedbackText));
        // The second wait only ends if the card is hidden again, which shows the hint is not
        // permanent.
        await(() -> map.binding.cardWeatherFeedback.getVisibility() != View.VISIBLE);
    }

    @Test
    public void n15TheDestinationIsSavedAsAFavouriteAndItsAddressCopied() throws Exception {
        NativeMapActivity map = openMap();
        routeTo(map, "Farmacia del Pueblo");
        assertEquals(View.VISIBLE, map.binding.btnFavoritePlace.getVisibility());
        map.binding.btnFavoritePlace.performClick();
        // Idling lets the click's fragment transaction commit, so the sheet can be found by its
        // tag.
        ShadowLooper.idleMainLooper();
        ConfigurePlaceSheet sheet = (ConfigurePlaceSheet) map.getSupportFragmentManager().findFragmentByTag("ConfigurePlaceSheet");
        sheet.binding.btnModalSave.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.toast_saved_to_destinations), ShadowToast.getTextOfLatestToast());
        // One saved route, and findMatchingRoute returns that same route for the current
        // destination.
        List<CustomRoute> saved = ActivityGuard.loadRoutes(map);
        assertEquals(1, saved.size());
        assertEquals(saved.get(0).id, map.findMatchingRoute().id);
        // the copy button puts the destination's address on the clipboard
        map.binding.btnCopyAddress.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is set asynchronously, so the test waits until the clipboard has one before
        // reading it.
        await(clipboard::hasPrimaryClip);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Farmacia del Pueblo, Avenida de Mayo 760"));
    }
}
