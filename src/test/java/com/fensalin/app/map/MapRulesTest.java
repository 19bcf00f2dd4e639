/*
 * Checks the rules beneath the map features against fixed inputs: route JSON from the routing host
 * becomes Route objects with steps, summary and vehicle-adjusted duration; the A* search runs over
 * a bundled or hand-built SQLite road graph; place search is ranked and deduplicated; and
 * navigation follows an out-and-back route. Every test reads only its own inputs, and StubRedirect
 * is installed once before any of them runs. The last test drives BikerBleService with simulated
 * GPS fixes and reads its nextManeuverView.
 */
package com.fensalin.app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;

import com.fensalin.app.StubRedirect;
import com.fensalin.app.model.VehicleMode;
import com.fensalin.app.service.BikerBleService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ActivityGuard;
import unnamed.OfflineRouter;
import unnamed.PlaceSearch;
import unnamed.PlaceSearchResult;
import unnamed.Route;
import unnamed.RouteSearchHelper;
import unnamed.RouteStep;
import unnamed.TurnType;

/**
 * The rules the map jobs rest on: route JSON parsing, the offline A* path, search ranking and dedup,
 * following a route that comes back along the same street.
 */
@RunWith(RobolectricTestRunner.class)
public class MapRulesTest {

    /**
     * Start and end of the trip shared by the online and offline routing tests. GeoPoint takes
     * latitude first, which the URL check below reverses.
     */
    private static final GeoPoint SANTA_FE_CALLAO = new GeoPoint(-34.5955, -58.3925);
    private static final GeoPoint INDEPENDENCIA_PERU = new GeoPoint(-34.6175, -58.3755);

    @BeforeClass
    public static void startStubs() {
        StubRedirect.install();
    }

    @Test
    public void routeJsonFromTheRoutingHostParsesIntoRoutesWithStepsAndSummary() {
        Application app = RuntimeEnvironment.getApplication();
        // no Mapbox token in these sources: the OSRM hosts are the ones asked
        List<String> urls = RouteSearchHelper.INSTANCE.buildRouteUrls(SANTA_FE_CALLAO, INDEPENDENCIA_PERU, null, false, app);
        // The host expects longitude,latitude, so SANTA_FE_CALLAO appears as -58.3925,-34.5955 at
        // the start of the coordinate list.
        assertTrue(urls.get(0).startsWith("https://router.project-osrm.org/route/v1/driving/-58.3925,-34.5955;"));
        JSONArray json = RouteSearchHelper.INSTANCE.fetchRoutesJson(urls.get(0));
        // The boolean passed here matches the one given to buildRouteUrls: false for this trip,
        // true for the motorway case below.
        List<Route> routes = RouteSearchHelper.INSTANCE.parseRoutes(json, false, VehicleMode.MOTO);
        assertTrue(routes.size() >= 2);
        // The first parsed route is treated as the best one and is the one flagged main.
        Route best = routes.get(0);
        assertEquals("Por Avenida Santa Fe y Avenida 9 de Julio", best.summary);
        // Step 0 is the departure, so index 1 is the first real maneuver.
        assertEquals(TurnType.TURN_RIGHT, best.steps.get(1).turnType);
        assertEquals("Avenida 9 de Julio", best.steps.get(1).streetName);
        assertEquals(TurnType.DESTINATION_REACHED, best.steps.get(best.steps.size() - 1).turnType);
        assertTrue(best.points.size() > 2 && best.main);
        // moto mode shortens the host's duration (0.88 under 15 km, no congestion data)
        assertTrue(best.durationSeconds < RouteSearchHelper.INSTANCE.parseRoutes(json, false, VehicleMode.CAR).get(0).durationSeconds);

        // the motorway route is the only one: "no highways" keeps it rather than leaving none
        JSONArray motorway = RouteSearchHelper.INSTANCE.fetchRoutesJson(RouteSearchHelper.INSTANCE.buildRouteUrls(
                new GeoPoint(-34.6215, -58.3925), new GeoPoint(-34.6215, -58.3755), null, true, app).get(0));
        // Filtering out highways would leave an empty list, so the single route is kept but loses
        // its main flag.
        List<Route> kept = RouteSearchHelper.INSTANCE.parseRoutes(motorway, true, VehicleMode.MOTO);
        assertEquals(1, kept.size());
        assertFalse(kept.get(0).main);
        // a point off the road set gets no route from the host
        assertEquals(null, RouteSearchHelper.INSTANCE.fetchRoutesJson(RouteSearchHelper.INSTANCE.buildRouteUrls(
                new GeoPoint(-31.4, -64.2), INDEPENDENCIA_PERU, null, false, app).get(0)));
    }

    @Test
    public void offlineGraphFromTheBundledRoadDbGivesTheAStarPath() {
        Application app = RuntimeEnvironment.getApplication();
        // The bundled road database has to be in place before findRegionFile can locate the region
        // file for the start point.
        ActivityGuard.ensureOfflineRoadDb(app);
        File region = OfflineRouter.findRegionFile(SANTA_FE_CALLAO, app);
        assertEquals("buenos_aires_roads.db", region.getName());
        // The graph is loaded explicitly before resolveRoute is called. The Rosario file below is
        // loaded the same way before its own route is resolved.
        OfflineRouter.loadGraph(region);
        Route route = OfflineRouter.resolveRoute(SANTA_FE_CALLAO, INDEPENDENCIA_PERU, app);
        assertNotNull(route);
        assertTrue(route.summary, route.summary.endsWith("(Offline)"));
        // grid distance: 0.017° of longitude and 0.022° of latitude, about 1.56 + 2.45 km
        assertTrue(String.valueOf(route.distanceMeters), route.distanceMeters > 3900 && route.distanceMeters < 4100);
        assertEquals(TurnType.DESTINATION_REACHED, route.steps.get(route.steps.size() - 1).turnType);
        // farther than 1200 m from every node: no offline route
        assertEquals(null, OfflineRouter.resolveRoute(new GeoPoint(-34.70, -58.50), INDEPENDENCIA_PERU, app));

        // ways stored without their coordinates run between their own nodes
        File bare = new File(app.getFilesDir(), "rosario_roads.db");
        // A throwaway database in the app's files dir, using the same two-table schema the router
        // reads: nodes with coordinates, and ways that join two nodes with an optional coords
        // string.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(bare, null);
        db.execSQL("CREATE TABLE nodes (id INTEGER PRIMARY KEY, lat REAL, lon REAL)");
        db.execSQL("CREATE TABLE ways (id INTEGER PRIMARY KEY, name TEXT, highway TEXT, oneway INTEGER, length_m REAL, from_node INTEGER, to_node INTEGER, coords TEXT)");
        // Node 1 to node 2 runs due east by 0.005°, about 467 m at this latitude (466 is stored).
        // Node 2 to node 3 runs due north by 0.005°, about 556 m.
        db.execSQL("INSERT INTO nodes VALUES (1, -32.95, -60.65), (2, -32.95, -60.645), (3, -32.945, -60.645)");
        // The coords column is an empty string, so the route's geometry has to come from the ways'
        // from_node and to_node.
        db.execSQL("INSERT INTO ways VALUES (1, 'Córdoba', 'primary', 0, 466.0, 1, 2, ''), (2, 'Sarmiento', 'secondary', 0, 556.0, 2, 3, '')");
        db.close();
        OfflineRouter.loadGraph(bare);
        Route bareRoute = OfflineRouter.resolveRoute(new GeoPoint(-32.95, -60.65), new GeoPoint(-32.945, -60.645), app);
        // points[1] sits exactly on node 2, the corner between Córdoba and Sarmiento, which shows
        // the path is built node to node.
        assertEquals(-32.95, bareRoute.points.get(1).getLatitude(), 1e-9);
        assertEquals(-60.645, bareRoute.points.get(1).getLongitude(), 1e-9);
    }

    @Test
    public void searchRanksTitleMatchesFirstAndNearbyPlacesAreDedupedAndSortedByDistance() throws Exception {
        GeoPoint obelisco = new GeoPoint(-34.6037, -58.3816);
        // The Kotlin suspend function is called from Java by handing runBlocking's continuation
        // straight through.
        List<PlaceSearchResult> found = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> RouteSearchHelper.INSTANCE.searchSuspend("Farmacia", obelisco, cont));
        assertEquals(3, found.size());
        assertEquals("Farmacia del Pueblo", found.get(0).title);
        // Each score is compared with <= against the one before, so results may tie but a later
        // result never outranks an earlier one.
        int previous = Integer.MAX_VALUE;
        for (PlaceSearchResult place : found) {
            int score = RouteSearchHelper.INSTANCE.scoreGeocodeMatch(place, "Farmacia");
            assertTrue(score <= previous);
            previous = score;
        }
        // the structured pass and the brand passes find the same places: each is listed once
        List<PlaceSearchResult> pharmacies = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> PlaceSearch.INSTANCE.searchNearby("pharmacy", obelisco, null, cont));
        Set<String> titles = new HashSet<>();
        List<Double> distances = new ArrayList<>();
        for (PlaceSearchResult place : pharmacies) {
            // HashSet.add returns false for a title already seen; that title becomes the failure
            // message.
            assertTrue(place.title, titles.add(place.title));
            distances.add(place.distanceMeters);
        }
        assertTrue(pharmacies.size() >= 3);
        List<Double> sorted = new ArrayList<>(distances);
        // sort(null) uses natural Double order, so the two lists are equal only if the results
        // were already in ascending distance order.
        sorted.sort(null);
        assertEquals(sorted, distances);
    }

    @Test
    public void anOutAndBackRouteKeepsItsUTurnAheadAndDoesNotArriveAtItsStart() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // 460 m east along a street to a U-turn, then back on the other lane, 3 m north
        List<GeoPoint> points = new ArrayList<>();
        // Each step is 0.0005° of longitude, about 46 m here, so ten steps make the roughly 460 m
        // leg. The return leg is 0.00003° north, about 3.3 m.
        for (int i = 0; i <= 10; i++) {
            points.add(new GeoPoint(-34.6, -58.4 + i * 0.0005));
        }
        for (int i = 0; i <= 10; i++) {
            points.add(new GeoPoint(-34.59997, -58.395 - i * 0.0005));
        }
        // The U-turn is placed at points[10], the far end of the outbound leg.
        RouteStep uTurn = new RouteStep(TurnType.U_TURN, "Gire en U", "Calle", 460, points.get(10), 0);
        // 920 is twice the 460 m leg, and the steps' distances add up the same way.
        Route route = new Route(points, 920, 180, List.of(
                new RouteStep(TurnType.STRAIGHT, "Siga", "Calle", 0, points.get(0), 0), uTurn,
                new RouteStep(TurnType.DESTINATION_REACHED, "Llegó", "Calle", 460, points.get(21), 0)));
        BikerBleService service = Robolectric.buildService(BikerBleService.class).create().get();
        // Start and end are points[0] and points[21], about 3 m apart, so a rule based only on
        // distance to the end would report arrival immediately.
        BikerBleService.startNavigation(service, route, "Casa", "", null, null, points.get(0), points.get(21), null,
                false, false, null);
        LocationManager gps = service.getSystemService(LocationManager.class);
        // at the start, which is also the route's end: not arrived
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // The clock was advanced 1.1 s before this fix, as it is before the next one, so each fix
        // carries a later time than the last.
        shadowOf(gps).simulateLocation(NativeMapJobsTest.gpsFix(-34.6, -58.4));
        ShadowLooper.idleMainLooper();
        assertFalse(service.nextManeuverView.getValue().finished);
        // on the way out, the fix nearer the way back: the U-turn is still ahead
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // This fix is about 2.2 m from the outbound line and 1.1 m from the return line. Matching
        // only to the nearest line would place the rider past the U-turn.
        shadowOf(gps).simulateLocation(NativeMapJobsTest.gpsFix(-34.59998, -58.398));
        ShadowLooper.idleMainLooper();
        assertEquals(uTurn, service.nextManeuverView.getValue().currentStep);
        assertFalse(service.nextManeuverView.getValue().finished);
        // The service was built without keeping its controller, so it is torn down by calling
        // onDestroy directly.
        service.onDestroy();
    }
}
