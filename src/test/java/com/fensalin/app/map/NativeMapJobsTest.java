package com.fensalin.app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;

import com.fensalin.app.StubRedirect;
import com.fensalin.app.auth.UserAccount;
import com.fensalin.app.model.VehicleMode;
import com.fensalin.app.model.VehicleModeStore;
import com.fensalin.app.service.BikerBleService;
import com.fensalin.stubs.RoutingStub;
import com.fensalin.app.ui.NativeMapActivity;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.osmdroid.util.GeoPoint;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.Shadows;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AnimUtils;
import unnamed.MapClickHandler;
import unnamed.PlaceSearchResult;
import unnamed.Route;


import unnamed.BikerHelpersKt;

/** The map screen's jobs, opened as the app opens it (signed in, with the location permission). */
@RunWith(RobolectricTestRunner.class)
public class NativeMapJobsTest {

    @BeforeClass
    public static void startStubs() {
        StubRedirect.install();
    }

    private static ActivityController<NativeMapActivity> opened;

    /** The screen is closed after each test, so its collectors stop before the next test's state. */
    @After
    public void closeMap() {
        if (opened != null) {
            opened.pause().stop().destroy();
            opened = null;
        }
    }

    private static NativeMapActivity openMap() {
        return openMap(new Intent(RuntimeEnvironment.getApplication(), NativeMapActivity.class));
    }

    private static NativeMapActivity openMap(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BikerHelpersKt.saveUserAccount(app, new UserAccount("u1", "rider@example.com", "Rider", "rider", "t",
                Collections.singletonList("intercom"), 0L));
        opened = Robolectric.buildActivity(NativeMapActivity.class, intent).setup();
        NativeMapActivity map = opened.get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-34.6037);
        fix.setLongitude(-58.3816);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(map.getSystemService(LocationManager.class)).simulateLocation(fix);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return map;
    }

    @Test
    public void n1MapOpensAndFollowsThePosition() {
        NativeMapActivity map = openMap();
        assertNotNull(map.mapLibreMap);
        assertEquals(-34.6037, map.getCurrentPoint().getLatitude(), 1e-6);
        assertEquals(-58.3816, map.getCurrentPoint().getLongitude(), 1e-6);
        map.autoCenter = false;
        map.binding.fabFollowLocation.performClick();
        assertTrue(map.autoCenter);
    }

    /** Idles the main looper 100 ms of its clock at a time (10 s at most) while the app's IO threads answer. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int step = 0; !done.getAsBoolean(); step++) {
            assertTrue("timed out", step < 100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void n2TypingSearchesAfterAPauseListsResultsAndKeepsAClearableHistory() throws Exception {
        NativeMapActivity map = openMap();
        search(map, "Farmacia");
        assertEquals("3 lugares encontrados", text(map.binding.tvSearchResultsCount));
        chooseResult(map, 0);
        assertEquals("Farmacia del Pueblo", text(map.binding.etSearchDestination));
        // the chosen place is in the history the empty, focused field shows
        map.binding.etSearchDestination.requestFocus();
        map.binding.etSearchDestination.setText("");
        await(() -> map.binding.rvMapSearchHistory.getVisibility() == View.VISIBLE);
        assertEquals(1, map.binding.rvMapSearchHistory.getAdapter().getItemCount());
        map.binding.btnClearMapSearchHistory.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        await(() -> map.binding.rvMapSearchHistory.getVisibility() == View.GONE);
        assertTrue(AnimUtils.getSearchHistory(map).isEmpty());
    }

    @Test
    public void n16PickingAPointOnTheMapShowsItsAddress() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeMapActivity.class).putExtra("EXTRA_PICK_ON_MAP", true);
        NativeMapActivity map = openMap(intent);
        // the tap the map hands to the app's click listener, 150 m south of the rider
        new MapClickHandler(map, map.mapLibreMap).onMapClick(new LatLng(-34.6050, -58.3816));
        // the placeholder, then the address Nominatim gives for the point
        await(() -> text(map.binding.etSearchDestination).contains("Avenida Corrientes"));
        assertEquals("Plaza de la Rep\u00fablica", text(map.binding.tvNavInstruction));
    }

    /** Types the query into the map's search field and waits for the results it lists. */
    static void search(NativeMapActivity map, String query) throws InterruptedException {
        map.binding.etSearchDestination.requestFocus();
        map.binding.etSearchDestination.setText(query);
        await(() -> text(map.binding.tvSearchResultsCount).contains("encontrado"));
    }

    static void chooseResult(NativeMapActivity map, int position) {
        RecyclerView list = map.binding.rvMapSearchResults;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void n4RouteToAChosenPlaceOffersAlternativesSwapsModesAndFallsBackOffline() throws Exception {
        NativeMapActivity map = openMap();
        search(map, "Farmacia del Pueblo");
        chooseResult(map, 0);
        await(() -> map.routes.size() >= 2 && map.binding.layoutRouteCarouselContainer.getVisibility() == View.VISIBLE);
        assertEquals(map.routes.size(), map.binding.vpRouteCarousel.getAdapter().getItemCount());
        Route first = map.activeRoute3;
        // swiping the carousel chooses the next alternative
        map.binding.vpRouteCarousel.setCurrentItem(1);
        assertEquals(1, map.selectedRouteIndex);
        assertTrue(map.activeRoute3 != first);
        // swapped endpoints: the route now starts at the place
        map.binding.btnSwapEndpoints.performClick();
        await(() -> map.activeRoute3 != null && map.activeRoute3.points.get(0).getLatitude() < -34.606);
        // car mode asks for the route again; with every routing host down the bundled road graph gives it
        System.setProperty(RoutingStub.OUTAGE_PROPERTY, "true");
        try {
            map.binding.layoutVehiclePillSwitch.performClick();
            assertEquals(VehicleMode.CAR, VehicleModeStore.getCurrentMode(map));
            await(() -> map.activeRoute3 != null && map.activeRoute3.summary.endsWith("(Offline)"));
        } finally {
            System.clearProperty(RoutingStub.OUTAGE_PROPERTY);
        }
        // cleared, the field searches again
        map.binding.btnClearSearchDestination.performClick();
        map.binding.etSearchDestination.setText("Farmacia");
        await(() -> text(map.binding.tvSearchResultsCount).equals("3 lugares encontrados"));
    }

    /** A GPS fix at that point, stamped with the phone's clocks now. */
    static Location gpsFix(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    /** A GPS fix where the rider is now, as the phone's location provider hands it out. */
    private static void ride(NativeMapActivity map, double lat, double lon) {
        Location fix = gpsFix(lat, lon);
        // the screen's and the service's location managers each hear the fix
        Shadows.shadowOf(map.getSystemService(LocationManager.class)).simulateLocation(fix);
        Shadows.shadowOf(BikerBleService.instance.locationManager).simulateLocation(fix);
        // the service asks for a fix a second
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void n5TurnByTurnFollowsThePositionReroutesAndStopsBySwipe() throws Exception {
        NativeMapActivity map = openMap();
        // the service the map starts, as the system would create it
        ServiceController<BikerBleService> started = Robolectric.buildService(BikerBleService.class).create();
        BikerBleService service = started.get();
        try {
            search(map, "Farmacia del Pueblo");
            chooseResult(map, 0);
            await(() -> map.activeRoute3 != null && map.binding.btnStartNav.isEnabled());
            map.binding.btnStartNav.performClick();
            await(() -> service.isNativeNavigating && text(map.binding.tvNavSubtext).startsWith("ETA: "));
            assertTrue(map.isNavigating);
            Route route = service.currentRoute;
            // 30% along the first leg, the turn at its end is the other 70% away
            GeoPoint a = route.points.get(0);
            GeoPoint b = route.points.get(1);
            ride(map, a.getLatitude() + (b.getLatitude() - a.getLatitude()) * 0.3, a.getLongitude() + (b.getLongitude() - a.getLongitude()) * 0.3);
            int after = service.nextManeuverView.getValue().distToTurnMeters;
            assertEquals(0.7 * a.distanceToAsDouble(b), after, 5);
            await(() -> text(map.binding.tvNavInstruction).startsWith(after + " m"));
            // two fixes off the route (Córdoba y Uruguay): the route is worked out again from there
            ride(map, -34.599, -58.387);
            ride(map, -34.599, -58.387);
            await(() -> service.currentRoute != route && !service.offRouteStateView.getValue());
            assertTrue(service.currentRoute.points.get(0).distanceToAsDouble(new GeoPoint(-34.599, -58.387)) < 100);
            // "Detener ruta", then the swipe across confirms the stop
            map.binding.btnStartNav.performClick();
            View thumb = map.binding.cardSwipeThumb;
            thumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
            thumb.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 2000, 10, 0));
            thumb.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 2000, 10, 0));
            await(() -> !map.isNavigating && !service.isNativeNavigating);
        } finally {
            started.destroy();
        }
    }

    @Test
    public void n3CategoryChipListsNearbyPlacesAndSearchThisAreaAfterPanning() throws Exception {
        NativeMapActivity map = openMap();
        map.binding.chipMapPharmacy.performClick();
        assertEquals("Farmacias", text(map.binding.etSearchDestination));
        await(() -> !map.searchResults.isEmpty());
        assertEquals("Farmacia del Pueblo", ((PlaceSearchResult) map.searchResults.get(0)).title);
        // the rider drags the map north-west, towards Farmacity
        MapView view = map.binding.mapView;
        LatLng before = map.mapLibreMap.getCameraPosition().target;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100 + i * 20, 100 + i * 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, 300, 300, 0));
        await(() -> map.binding.btnSearchThisArea.getVisibility() == View.VISIBLE);
        assertTrue(map.mapLibreMap.getCameraPosition().target.getLatitude() > before.getLatitude());
        map.binding.btnSearchThisArea.performClick();
        await(() -> !map.searchResults.isEmpty() && ((PlaceSearchResult) map.searchResults.get(0)).title.equals("Farmacity"));
    }
}
