/*
 * Robolectric tests for the search screen, each opened through open(). open stores an account with
 * the given features, grants fine location, starts the screen with auto-focus, and then gives a
 * GPS fix to the screen's own LocationManager. StubRedirect is installed once before any test
 * runs. Asynchronous work is waited out with awaitAdvancing, or with idle, which moves the main
 * looper clock forward half a second. Tests seed storage first (search history, saved routes,
 * trips), because the screen reads it on start. They then click views and check the intents the
 * screen starts, the stored data and the rebuilt views.
 */
package com.fensalin.app.search;

import static com.fensalin.app.Await.awaitAdvancing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.DatabaseUtils;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fensalin.app.R;
import com.fensalin.app.StubRedirect;
import com.fensalin.app.auth.UserAccount;
import com.fensalin.app.service.BikerBleService;
import com.fensalin.app.ui.DashboardGuideActivity;
import com.fensalin.app.ui.FeatureLockedActivity;
import com.fensalin.app.ui.NativeMapActivity;
import com.fensalin.app.ui.NativeSearchActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;

import unnamed.ActivityGuard;
import unnamed.AnimUtils;
import unnamed.BikerHelpersKt;
import unnamed.ConfigurePlaceSheet;
import unnamed.FuelDatabaseHelper;
import unnamed.CompletedTrip;
import unnamed.CustomRoute;
import unnamed.FensaLinSupport;
import unnamed.PendingRouteStore;
import unnamed.PlaceType;
import unnamed.Route;
import unnamed.RouteRequest;
import unnamed.RouteStep;
import unnamed.SearchHistoryItem;
import unnamed.SearchSession;
import unnamed.TurnType;

/** The search screen's jobs (S1-S10), opened as home's search card opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @BeforeClass
    public static void startStubs() {
        // Installed once for the class, before any screen is built.
        StubRedirect.install();
    }

    @After
    public void stopService() {
        // The service's static instance is cleared after each test, so a service built for one
        // test does not carry over to the next.
        BikerBleService.instance = null;
    }

    static void idle() {
        // Moves the looper clock forward 500 ms, running every task posted or delayed to fall
        // within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Signs in with features and opens search as home's search card does (MainClickListener 22:
     * EXTRA_AUTO_FOCUS), with a GPS fix at Plaza de Mayo.
     */
    static ActivityController<NativeSearchActivity> open(String... features) {
        Application app = RuntimeEnvironment.getApplication();
        // The feature list is exactly the varargs given, so open() with none gives a rider without
        // optional features.
        BikerHelpersKt.saveUserAccount(app, new UserAccount("u1", "rider@example.com", "Rider", "rider", "t",
                Arrays.asList(features), 0L));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // EXTRA_AUTO_FOCUS makes the query field focused on start, which is what brings up the
        // recent searches.
        Intent intent = new Intent(app, NativeSearchActivity.class).putExtra("EXTRA_AUTO_FOCUS", true);
        ActivityController<NativeSearchActivity> controller = Robolectric.buildActivity(NativeSearchActivity.class, intent).setup();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-34.6083);
        fix.setLongitude(-58.3712);
        // Robolectric keeps a fix per LocationManager; the screen's is that of its localized context.
        shadowOf(controller.get().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Idling after the fix is set lets the screen's location-dependent work run before the
        // test continues.
        idle();
        return controller;
    }

    static Intent started(NativeSearchActivity activity, Class<?> screen) {
        // Each call consumes one started intent. A null, when nothing was started, would throw at
        // getComponent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        idle();
    }

    /** A list's row; the plain layout stacks every view, so a list gets its own layout pass here. */
    static View row(ViewGroup list, int position) {
        // The list is measured at exactly 720 px wide and up to 2000 px high, then laid out at its
        // measured height. Only rows that fit become children, so position indexes those attached
        // rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list.getChildAt(position);
    }

    @Test
    public void s1SearchListsPlacesAndATapOpensTheMapWithTheDestination() throws Exception {
        NativeSearchActivity search = open().get();
        search.binding.etSearchQuery.setText("Obelisco");
        // Results arrive asynchronously, so the test advances the looper until the results list is
        // shown.
        awaitAdvancing(() -> search.binding.rvSearchResults.getVisibility() == View.VISIBLE);
        row(search.binding.rvSearchResults, 0).performClick();
        Intent map = started(search, NativeMapActivity.class);
        assertEquals("Obelisco", map.getStringExtra("EXTRA_DEST_NAME"));
        // The map intent carries the tapped result's name and coordinates, plus a start point
        // taken from the GPS fix. The place is also written at the top of the search history.
        assertEquals(-34.6037, map.getDoubleExtra("EXTRA_DEST_LAT", 0), 1e-4);
        assertEquals(-58.3816, map.getDoubleExtra("EXTRA_DEST_LON", 0), 1e-4);
        assertEquals(-34.6083, map.getDoubleExtra("EXTRA_START_LAT", 0), 1e-6);
        assertTrue(map.getBooleanExtra("EXTRA_FROM_NATIVE_SEARCH", false));
        assertEquals("Obelisco", ((SearchHistoryItem) AnimUtils.loadSearchHistory(search).get(0)).title);
    }

    @Test
    public void s2RecentSearchesShowUnderTheFocusedBarAndClearAfterConfirming() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Entries are added oldest first and the newest shows at the top, so row 1 is the
        // first-added entry.
        AnimUtils.addSearchHistoryEntry(app, "Obelisco", "Avenida 9 de Julio", -34.6037, -58.3816);
        AnimUtils.addSearchHistoryEntry(app, "Café Tortoni", "Avenida de Mayo 825", -34.6087, -58.3787);
        NativeSearchActivity search = open().get();
        assertTrue(search.binding.etSearchQuery.hasFocus());
        assertEquals(View.VISIBLE, search.binding.layoutRecentSearchUnderBar.getVisibility());
        assertEquals(2, search.historyAdapter.getItemCount());

        row(search.binding.rvSearchHistory, 1).findViewById(R.id.cardHistoryRoot).performClick();
        assertEquals("Obelisco", started(search, NativeMapActivity.class).getStringExtra("EXTRA_DEST_NAME"));

        search.binding.btnClearSearchHistory.performClick();
        // Clearing asks for confirmation; after it, the stored history is empty and the section
        // under the bar is hidden.
        confirm();
        assertTrue(AnimUtils.loadSearchHistory(app).isEmpty());
        assertEquals(View.GONE, search.binding.layoutRecentSearchUnderBar.getVisibility());
    }

    @Test
    public void s3SavedPlaceIsCreatedEditedWithTheIconPickerAndDeleted() throws Exception {
        ActivityController<NativeSearchActivity> controller = open();
        NativeSearchActivity search = controller.get();
        search.binding.btnAddCustomPlace.performClick();
        idle();
        ConfigurePlaceSheet sheet = sheet(search);
        sheet.binding.etModalPlaceName.setText("Oficina");
        // Icon picker child 1 stores the key "work" and child 7 stores "cafe".
        sheet.binding.containerIconPicker.getChildAt(1).performClick();
        sheet.binding.btnModalSave.performClick();
        // No address yet: the map opens to pick one, with the form kept for the way back.
        Intent pick = started(search, NativeMapActivity.class);
        assertTrue(pick.getBooleanExtra("EXTRA_PICK_ON_MAP", false));
        // Saving without an address parks the form in PendingRouteStore.pendingRequest and opens
        // the map in pick mode.
        RouteRequest request = PendingRouteStore.pendingRequest;
        assertEquals("work", request.iconKey);

        // The map hands back the picked point (as NativeMapActivity leaves it) and reopens search.
        PendingRouteStore.pendingRoute = new SearchSession(new RouteRequest(request.existingId, request.name,
                request.iconKey, request.showInQuickAccess, "Bolívar 65", -34.6088, -58.3739), Collections.emptyList(), 0);
        // The pause and resume make the screen read pendingRoute and reopen the sheet with the
        // picked address. A second save then stores the place.
        controller.pause().resume();
        idle();
        sheet(search).binding.btnModalSave.performClick();
        idle();
        CustomRoute saved = ActivityGuard.loadRoutes(search).get(0);
        assertEquals("Oficina", saved.name);
        assertEquals("work", saved.iconKey);
        assertEquals(-34.6088, saved.destLat, 1e-6);
        // With one saved place, the shortcut container holds two children.
        awaitAdvancing(() -> search.binding.containerSavedShortcuts.getChildCount() == 2);
        View shortcut = search.binding.containerSavedShortcuts.getChildAt(0);
        assertEquals("Oficina", ((TextView) shortcut.findViewById(R.id.tvCircleTitle)).getText().toString());

        // A long press opens the same sheet on the existing place. Changing only the icon keeps
        // the name.
        shortcut.performLongClick();
        idle();
        sheet = sheet(search);
        sheet.binding.containerIconPicker.getChildAt(7).performClick();
        sheet.binding.btnModalSave.performClick();
        idle();
        assertEquals("cafe", ActivityGuard.loadRoutes(search).get(0).iconKey);
        assertEquals("Oficina", ActivityGuard.loadRoutes(search).get(0).name);

        // The shortcut row is rebuilt after an edit, so the test waits for a new view object
        // before long-pressing, instead of acting on a stale one.
        awaitAdvancing(() -> search.binding.containerSavedShortcuts.getChildCount() == 2 && search.binding.containerSavedShortcuts.getChildAt(0) != shortcut);
        search.binding.containerSavedShortcuts.getChildAt(0).performLongClick();
        idle();
        sheet(search).binding.btnModalDelete.performClick();
        idle();
        assertTrue(ActivityGuard.loadRoutes(search).isEmpty());
        // After the delete the route store is empty and the container is back to one child.
        awaitAdvancing(() -> search.binding.containerSavedShortcuts.getChildCount() == 1);
    }

    static ConfigurePlaceSheet sheet(NativeSearchActivity search) {
        // Looks the sheet up by its fragment tag; it is null when no sheet is showing.
        Fragment fragment = search.getSupportFragmentManager().findFragmentByTag("ConfigurePlace");
        return (ConfigurePlaceSheet) fragment;
    }

    /**
     * Every trip built here has the same origin and destination coordinates and a two-point path.
     * Only the id, origin labels, start time, distance in meters, duration in seconds and
     * navigation type vary.
     */
    static CompletedTrip trip(String id, String origin, String originAddress, long start, int meters, int seconds, String navType) {
        return new CompletedTrip(id, origin, originAddress, -34.6088, -58.3739, "Obelisco", "Avenida 9 de Julio", -34.6037, -58.3816,
                start, meters, seconds, Arrays.asList(new GeoPoint(-34.6088, -58.3739), new GeoPoint(-34.6037, -58.3816)),
                Collections.emptyList(), "log", "", "", "", "", navType, "moto");
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void s4TripHistoryRowsRepeatATripCopyItsIdWithTheAuditFeatureAndDelete() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long start = System.currentTimeMillis() - 3_600_000L;
        FensaLinSupport.INSTANCE.recordCompletedTrip(app, trip("trip-1", "Casa", "Bolívar 65", start, 12345, 1500, "Nativo"));
        NativeSearchActivity search = open("trip_audit_id").get();
        awaitAdvancing(() -> search.binding.containerHistory.getChildCount() == 1
                && search.binding.containerHistory.getChildAt(0).findViewById(R.id.tvTripOrigin) != null);
        View row = search.binding.containerHistory.getChildAt(0);
        assertEquals("Casa • Bolívar 65", text(row, R.id.tvTripOrigin));
        // 12345 m shows as "12.3 km", one decimal, and 1500 s shows as "25 min", since 1500 / 60 =
        // 25.
        assertTrue(text(row, R.id.tvTripDetails).endsWith(" • 12.3 km • 25 min"));
        View logs = row.findViewById(R.id.btnTripLogs);
        // The logs button is visible because the rider has trip_audit_id; tapping it copies the
        // trip id to the clipboard.
        assertEquals(View.VISIBLE, logs.getVisibility());
        logs.performClick();
        assertEquals("trip-1", search.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        // A tap repeats the trip: the map intent carries the trip id and the destination's full
        // address.
        row.performClick();
        Intent repeat = started(search, NativeMapActivity.class);
        assertEquals("trip-1", repeat.getStringExtra("EXTRA_COMPLETED_TRIP_ID"));
        assertEquals("Avenida 9 de Julio", repeat.getStringExtra("EXTRA_FULL_ADDRESS"));

        row.performLongClick();
        confirm();
        assertTrue(FensaLinSupport.INSTANCE.getTrips(app).isEmpty());
        // Deleting removes the trip and its rows in trip_audit_logs, and the list falls back to a
        // single TextView placeholder.
        assertEquals(0, DatabaseUtils.queryNumEntries(FuelDatabaseHelper.getInstance(app).getReadableDatabase(),
                "trip_audit_logs", "trip_id = ?", new String[] {"trip-1"}));
        awaitAdvancing(() -> search.binding.containerHistory.getChildAt(0) instanceof TextView);
    }

    @Test
    public void s5SavedAndRecordedRoutesAreListedOpenedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityGuard.addRouteToFront(app, new CustomRoute("saved-1", "Casa", PlaceType.SAVED_DESTINATION, "Bolívar 65",
                -34.6088, -58.3739, null, 0, "home", true, 0x40));
        ActivityGuard.addRouteToFront(app, new CustomRoute("rec-1", "Costanera", PlaceType.RECORDED_TRAJECTORY, "",
                -34.6010, -58.3630, Arrays.asList(new GeoPoint(-34.6088, -58.3739), new GeoPoint(-34.6010, -58.3630)), 5400, "pin", false, 0));
        NativeSearchActivity search = open().get();
        awaitAdvancing(() -> search.binding.containerSavedShortcuts.getChildCount() == 2);
        // The shortcut opens the map with the saved route's id and destination.
        search.binding.containerSavedShortcuts.getChildAt(0).performClick();
        Intent saved = started(search, NativeMapActivity.class);
        assertEquals("saved-1", saved.getStringExtra("EXTRA_SAVED_ROUTE_ID"));
        assertEquals(-34.6088, saved.getDoubleExtra("EXTRA_DEST_LAT", 0), 1e-6);

        // The recorded tab shows the recorded routes and hides the trip history.
        search.binding.btnTabRecorded.performClick();
        assertEquals(View.VISIBLE, search.binding.containerRecordedRoutes.getVisibility());
        assertEquals(View.GONE, search.binding.containerHistory.getVisibility());
        View row = search.binding.containerRecordedRoutes.getChildAt(0);
        assertEquals("Costanera", text(row, R.id.tvRouteTitle));
        // The recorded route's 5400 m shows as "5.4 km" in its subtitle.
        assertEquals("Ruta propia • 5.4 km", text(row, R.id.tvRouteSubtitle));
        row.performClick();
        assertEquals("rec-1", started(search, NativeMapActivity.class).getStringExtra("EXTRA_RECORDED_ROUTE_ID"));

        row.findViewById(R.id.btnDeleteRoute).performClick();
        confirm();
        // Deleting the recorded route leaves only the saved destination in storage.
        assertEquals(1, ActivityGuard.loadRoutes(app).size());
        awaitAdvancing(() -> search.binding.containerRecordedRoutes.getChildAt(0) instanceof TextView);
    }

    @Test
    public void s5AddingARouteKeepsTheRoutesStoredAfterAnUnreadableOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The middle stored entry is a CLUB_MEETING with no coordinates, stored between two
        // readable saved destinations.
        app.getSharedPreferences("biker_custom_routes_prefs", Context.MODE_PRIVATE).edit().putString("stored_routes_json",
                "[{\"id\":\"saved-1\",\"name\":\"Casa\",\"type\":\"SAVED_DESTINATION\",\"destLat\":-34.6088,\"destLon\":-58.3739},"
                + "{\"id\":\"club-1\",\"name\":\"Club\",\"type\":\"CLUB_MEETING\"},"
                + "{\"id\":\"saved-2\",\"name\":\"Oficina\",\"type\":\"SAVED_DESTINATION\",\"destLat\":-34.6037,\"destLon\":-58.3816}]").commit();
        ActivityGuard.addRouteToFront(app, new CustomRoute("saved-3", "Taller", PlaceType.SAVED_DESTINATION, "Perú 120",
                -34.6120, -58.3740, null, 0, "pin", true, 0x40));
        List<String> ids = new ArrayList<>();
        for (CustomRoute route : ActivityGuard.loadRoutes(app)) {
            ids.add(route.id);
        }
        // After adding to the front, the list reads new route, then both readable entries in their
        // stored order: the unreadable entry is dropped, and nothing after it is lost.
        assertEquals(Arrays.asList("saved-3", "saved-1", "saved-2"), ids);
    }

    @Test
    public void s6RecordingANewRouteNeedsTheRecordRouteFeature() throws Exception {
        NativeSearchActivity locked = open().get();
        // Without record_route the card is GONE, yet performClick still runs its listener, which
        // sends the rider to the lock screen with perm_record_route.
        assertEquals(View.GONE, locked.binding.cardRecordNewRoute.getVisibility());
        locked.binding.cardRecordNewRoute.performClick();
        assertEquals("perm_record_route", started(locked, FeatureLockedActivity.class).getStringExtra("extra_required_permission"));

        NativeSearchActivity search = open("record_route").get();
        assertEquals(View.VISIBLE, search.binding.cardRecordNewRoute.getVisibility());
        search.binding.cardRecordNewRoute.performClick();
        // With the feature, the same card opens the map with recording requested.
        assertTrue(started(search, NativeMapActivity.class).getBooleanExtra("EXTRA_START_RECORDING", false));
    }

    @Test
    public void s7PickOnMapOpensTheMapInPickModeFromTheRidersPosition() throws Exception {
        NativeSearchActivity search = open().get();
        assertEquals(View.VISIBLE, search.binding.btnPickOnMap.getVisibility());
        search.binding.btnPickOnMap.performClick();
        Intent pick = started(search, NativeMapActivity.class);
        assertTrue(pick.getBooleanExtra("EXTRA_PICK_ON_MAP", false));
        // Pick mode starts from the GPS fix given in open().
        assertEquals(-58.3712, pick.getDoubleExtra("EXTRA_START_LON", 0), 1e-6);
    }

    @Test
    public void s8DashboardGuideOpens() throws Exception {
        NativeSearchActivity search = open().get();
        search.binding.btnNavDashboardGuide.performClick();
        started(search, DashboardGuideActivity.class);
    }

    @Test
    public void s9ActiveNavigationShowsTheBannerBackToTheMapAndAsksBeforeANewRoute() throws Exception {
        // Navigation is started before the screen opens, so the banner is already shown on start
        // and carries the destination name.
        BikerBleService service = Robolectric.buildService(BikerBleService.class).create().get();
        GeoPoint turn = new GeoPoint(-34.6037, -58.3816);
        Route route = new Route(Arrays.asList(new GeoPoint(-34.6083, -58.3712), turn), 1200, 300,
                Collections.singletonList(new RouteStep(TurnType.TURN_RIGHT, "Girá a la derecha", "Av. Corrientes", 1200, turn, 0)));
        BikerBleService.startNavigation(service, route, "Obelisco", "Casa", null, null, null, turn, null, false, false, null);
        NativeSearchActivity search = open().get();
        assertEquals(View.VISIBLE, search.binding.cardActiveNavBanner.getVisibility());
        assertEquals("VIAJE EN CURSO • Obelisco", search.binding.tvActiveNavBannerTitle.getText().toString());

        // While navigating, pick-on-map starts nothing and asks first; "proceed with new" then
        // opens the map in pick mode.
        search.binding.btnPickOnMap.performClick();
        assertNull(shadowOf(search).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnProceedNew).performClick();
        assertTrue(started(search, NativeMapActivity.class).getBooleanExtra("EXTRA_PICK_ON_MAP", false));

        search.binding.cardActiveNavBanner.performClick();
        // The banner brings the running map back with exactly FLAG_ACTIVITY_REORDER_TO_FRONT and
        // finishes search. Navigation is stopped at the end.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, started(search, NativeMapActivity.class).getFlags());
        assertTrue(search.isFinishing());
        service.stopNativeNavigation();
    }

    @Test
    public void s10AnIncomingQueryFillsTheFieldAndSearches() throws Exception {
        ActivityController<NativeSearchActivity> controller = open();
        NativeSearchActivity search = controller.get();
        // A new intent with EXTRA_INITIAL_QUERY, sent to the running screen, fills the field and
        // starts a search.
        controller.newIntent(new Intent(search, NativeSearchActivity.class).putExtra("EXTRA_INITIAL_QUERY", "Teatro Colón"));
        assertEquals("Teatro Colón", search.binding.etSearchQuery.getText().toString());
        awaitAdvancing(() -> search.binding.rvSearchResults.getVisibility() == View.VISIBLE);
        assertTrue(search.binding.etSearchQuery.hasFocus());
        assertEquals(View.VISIBLE, search.binding.btnClearSearch.getVisibility());

        // Clearing empties the field and shows pick-on-map again.
        search.binding.btnClearSearch.performClick();
        assertEquals("", search.binding.etSearchQuery.getText().toString());
        assertEquals(View.VISIBLE, search.binding.btnPickOnMap.getVisibility());
    }

    @Test
    public void searchNeedsTwoCharactersAndRecentSearchesShowOnlyForAnEmptyFocusedField() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] places = {"Obelisco", "Café Tortoni", "Teatro Colón", "Havanna"};
        for (int i = 0; i < places.length; i++) {
            // Each entry gets a slightly different latitude (-34.600, -34.601, -34.602, -34.603).
            AnimUtils.addSearchHistoryEntry(app, places[i], "", -34.60 - i / 1000.0, -58.38);
        }
        NativeSearchActivity search = open().get();
        // Over three entries the list stops at three rows of 58 dp.
        float density = search.getResources().getDisplayMetrics().density;
        // With four entries the height is 58 × 3 dp in pixels, for example 174 px at density 1.0.
        // With three left after one delete, it goes back to WRAP_CONTENT.
        assertEquals((int) (58 * 3 * density), search.binding.rvSearchHistory.getLayoutParams().height);
        row(search.binding.rvSearchHistory, 0).findViewById(R.id.btnDeleteHistory).performClick();
        assertEquals(3, AnimUtils.loadSearchHistory(app).size());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, search.binding.rvSearchHistory.getLayoutParams().height);

        // One character starts no search: recents, progress and results all stay hidden.
        search.binding.etSearchQuery.setText("O");
        idle();
        assertEquals(View.GONE, search.binding.layoutRecentSearchUnderBar.getVisibility());
        assertEquals(View.GONE, search.binding.searchProgress.getVisibility());
        assertEquals(View.GONE, search.binding.rvSearchResults.getVisibility());
        search.binding.etSearchQuery.setText("Zzyzx");
        // A two-character-plus query runs a search; the test waits for progress to end and expects
        // the results list still hidden.
        awaitAdvancing(() -> search.binding.searchProgress.getVisibility() == View.GONE);
        assertEquals(View.GONE, search.binding.rvSearchResults.getVisibility());
    }

    @Test
    public void tripRowsNamePlaceholderOriginsAndOlderTripsWaitBehindShowMore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The framework's clock (DateUtils.isToday) is Robolectric's.
        long yesterday = ShadowSystem.currentTimeMillis() - 86_400_000L;
        ArrayList<CompletedTrip> trips = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            // Each of the 16 trips has the placeholder origin "Tu ubicación", 0 m, 45 s and a
            // start time of yesterday.
            trips.add(trip("t" + i, "Tu ubicación", "Origen", yesterday, 0, 45, "Google Maps"));
        }
        FensaLinSupport.INSTANCE.saveTripHistory(app, trips, true);
        NativeSearchActivity search = open().get();
        ViewGroup history = search.binding.containerHistory;
        awaitAdvancing(() -> history.getChildCount() == 16);
        View row = history.getChildAt(0);
        // The placeholder origin is shown as "Origen inicial". With 0 m the details show only the
        // time range, "45 s" and the navigation type. Without trip_audit_id the logs button is
        // hidden.
        assertEquals("Origen inicial", text(row, R.id.tvTripOrigin));
        assertTrue(text(row, R.id.tvTripDetails).matches("Ayer \\d\\d:\\d\\d - \\d\\d:\\d\\d • 45 s • Google Maps"));
        assertEquals(View.GONE, row.findViewById(R.id.btnTripLogs).getVisibility());
        // Only 15 trip rows are shown, and child 15 is a "see more" text counting the one older
        // trip. Clicking it replaces that text with the 16th row, so the child count stays 16.
        TextView more = (TextView) history.getChildAt(15);
        assertEquals("Ver más viajes (1 anteriores)", more.getText().toString());
        more.performClick();
        assertEquals(16, history.getChildCount());
        assertEquals("Origen inicial", text(history.getChildAt(15), R.id.tvTripOrigin));
    }

    @Test
    public void placeSheetWantsANameAndKeepsTheTraceWhileThePointStays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        java.util.List<GeoPoint> trace = Arrays.asList(new GeoPoint(-34.6083, -58.3712), new GeoPoint(-34.6088, -58.3739));
        ActivityGuard.addRouteToFront(app, new CustomRoute("saved-1", "Casa", PlaceType.SAVED_DESTINATION, "Bolívar 65",
                -34.6088, -58.3739, trace, 400, "home", true, 0));
        NativeSearchActivity search = open().get();
        awaitAdvancing(() -> search.binding.containerSavedShortcuts.getChildCount() == 2);
        search.binding.containerSavedShortcuts.getChildAt(0).performLongClick();
        idle();
        ConfigurePlaceSheet sheet = sheet(search);
        assertEquals("Configurar Casa", sheet.binding.tvModalTitle.getText().toString());
        // A name of a single space is rejected with an error on the name field.
        sheet.binding.etModalPlaceName.setText(" ");
        sheet.binding.btnModalSave.performClick();
        assertEquals("Ingresa un nombre", sheet.binding.tilPlaceName.getError().toString());
        sheet.binding.etModalPlaceName.setText("Casa de Ana");
        sheet.binding.btnModalSave.performClick();
        idle();
        CustomRoute saved = ActivityGuard.loadRoutes(app).get(0);
        assertEquals("Casa de Ana", saved.name);
        // Renaming while the point stays the same keeps the stored trace and its 400 m distance.
        assertEquals(trace.size(), saved.waypoints.size());
        assertEquals(400, saved.totalDistanceMeters);
    }
}
