/*
 * Robolectric tests for the ways home starts a trip: the search card, the pick-on-map and open-map
 * buttons, the conflict dialog shown while Google Maps navigation runs, the quick-access shortcut
 * chips with their reorder sheet, and shared text, geo URIs and map links that open the map. Home
 * is built with home(intent) after signIn, both taken from HomeNavigationJobsTest, and each
 * started screen is read in order through next(). MapLinkParser is also called on its own for
 * short links and coordinate text.
 */
package com.fensalin.app.home;

import static com.fensalin.app.Await.await;
import static com.fensalin.app.home.HomeNavigationJobsTest.home;
import static com.fensalin.app.home.HomeNavigationJobsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;
import com.fensalin.app.StubRedirect;
import com.fensalin.app.service.BikerBleService;
import com.fensalin.app.ui.GoogleMapsActivity;
import com.fensalin.app.ui.MainActivity;
import com.fensalin.app.ui.NativeMapActivity;
import com.fensalin.app.ui.NativeSearchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ActivityGuard;
import unnamed.CustomRoute;
import unnamed.MapLinkParser;
import unnamed.PlaceType;
import unnamed.ResolvedLink;

/** Starting trips from home: search, pick on map, open map (M4), shortcuts (M5), shared links (M21). */
@RunWith(RobolectricTestRunner.class)
public class HomeTripJobsTest {

    /**
     * Installs the StubRedirect stubs once, before any test of the class runs.
     */
    @BeforeClass
    public static void startStubs() {
        StubRedirect.install();
    }

    /**
     * getNextStartedActivity removes the intent from Robolectric's queue, so successive calls
     * check successive starts; the component must match the expected screen class.
     */
    private static Intent next(MainActivity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void startATripOpensSearchOrTheMapAndAsksFirstWhileNavigating() throws Exception {
        signIn("{\"email\":\"ana.lopez@mail.example\"}");
        MainActivity activity = home(new Intent());
        activity.binding.cardHomeSearch.performClick();
        assertTrue(next(activity, NativeSearchActivity.class).getBooleanExtra("EXTRA_AUTO_FOCUS", false));
        activity.binding.btnPickOnMap.performClick();
        assertTrue(next(activity, NativeMapActivity.class).getBooleanExtra("EXTRA_PICK_ON_MAP", false));
        activity.binding.btnOpenMap.performClick();
        // Open map must carry exactly clear-top, single-top and new-task, with no other flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK,
                next(activity, NativeMapActivity.class).getFlags());

        // Navigation is started on a service created here; destroying it in finally tears the
        // service down even if an assertion fails.
        ServiceController<BikerBleService> service = Robolectric.buildService(BikerBleService.class).create();
        try {
            service.get().startGoogleMapsNavigation();
            activity.binding.cardHomeSearch.performClick();
            // With Google Maps navigation active, the search card opens a conflict dialog naming
            // the active mode instead of starting a screen.
            Dialog conflict = ShadowDialog.getLatestDialog();
            assertEquals("GOOGLE MAPS", ((TextView) conflict.findViewById(R.id.tvActiveBadge)).getText().toString());
            assertNull(shadowOf(activity).getNextStartedActivity());
            // Choosing to start anew goes on to search as before.
            conflict.findViewById(R.id.btnProceedNew).performClick();
            assertTrue(next(activity, NativeSearchActivity.class).getBooleanExtra("EXTRA_AUTO_FOCUS", false));

            activity.binding.btnPickOnMap.performClick();
            // Keeping the current trip returns to the Google Maps screen instead.
            ShadowDialog.getLatestDialog().findViewById(R.id.btnKeepCurrent).performClick();
            next(activity, GoogleMapsActivity.class);
        } finally {
            service.destroy();
        }
    }

    @Test
    public void quickAccessShortcutsOpenTheirRouteAndTheSheetReordersThem() throws Exception {
        signIn("{\"email\":\"ana.lopez@mail.example\"}");
        // Three routes are persisted; the third has false as its last argument and is expected to
        // get no chip, which leaves two.
        ActivityGuard.persistRoutes(org.robolectric.RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(
                new CustomRoute("r1", "Casa", PlaceType.SAVED_DESTINATION, "Av. Rivadavia 5000", -34.6186, -58.4370,
                        Collections.emptyList(), 0, 1L, "home", true),
                new CustomRoute("r2", "Paseo costero", PlaceType.RECORDED_TRAJECTORY, "", -34.5700, -58.4000,
                        Collections.emptyList(), 12000, 2L, "pin", true),
                new CustomRoute("r3", "Oculta", PlaceType.SAVED_DESTINATION, "Calle 1", -34.6, -58.5,
                        Collections.emptyList(), 0, 3L, "pin", false))), true, true);
        // Fine location is granted and a last known GPS fix is set, which the shortcut is expected
        // to pass on as the start point.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-34.60);
        here.setLongitude(-58.38);
        MainActivity activity = home(new Intent());
        shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ViewGroup shortcuts = activity.binding.layoutQuickAccess;
        assertEquals(2, shortcuts.getChildCount());

        shortcuts.getChildAt(0).performClick();
        Intent saved = next(activity, NativeMapActivity.class);
        // A saved destination passes its id, its name with the address in brackets, its
        // coordinates, the start from the last fix (-34.60) and a flag marking a start from a home
        // shortcut.
        assertEquals("r1", saved.getStringExtra("EXTRA_SAVED_ROUTE_ID"));
        assertEquals("Casa (Av. Rivadavia 5000)", saved.getStringExtra("EXTRA_DEST_NAME"));
        assertEquals(-34.6186, saved.getDoubleExtra("EXTRA_DEST_LAT", 0), 1e-9);
        assertEquals(-34.60, saved.getDoubleExtra("EXTRA_START_LAT", 0), 1e-9);
        assertTrue(saved.getBooleanExtra("EXTRA_FROM_HOME_SHORTCUT", false));
        shortcuts.getChildAt(1).performClick();
        // A recorded trajectory passes its id under a different extra than a saved destination.
        assertEquals("r2", next(activity, NativeMapActivity.class).getStringExtra("EXTRA_RECORDED_ROUTE_ID"));

        shortcuts.getChildAt(0).findViewById(R.id.btnChipEdit).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView rows = sheet.findViewById(R.id.rvReorderList);
        // The sheet's list is measured and laid out by hand because RecyclerView creates row views
        // only during layout; without this, getChildAt(1) would find no row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Moving the second row up swaps the two, so after Done the chips read Paseo costero, then
        // Casa; idling lets the dismissal and the chip rebuild run.
        rows.getChildAt(1).findViewById(R.id.btnItemMoveUp).performClick();
        sheet.findViewById(R.id.btnDoneReorder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        assertEquals("Paseo costero", ((TextView) shortcuts.getChildAt(0).findViewById(R.id.tvChipTitle)).getText().toString());
        assertEquals("Casa", ((TextView) shortcuts.getChildAt(1).findViewById(R.id.tvChipTitle)).getText().toString());
    }

    @Test
    public void sharedShortLinkOpensTheRoutePreviewOnTheMapThroughItsRedirects() throws Exception {
        signIn("{\"email\":\"ana.lopez@mail.example\"}");
        // The link sits inside free text; home is expected to pick it out and hand it to the map
        // screen as EXTRA_RESOLVE_URL.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Mirá dónde estoy https://maps.app.goo.gl/Planet4rio");
        MainActivity activity = home(share);
        Intent map = next(activity, NativeMapActivity.class);
        assertEquals("https://maps.app.goo.gl/Planet4rio", map.getStringExtra("EXTRA_RESOLVE_URL"));

        // The intent reaches the open map screen (SINGLE_TOP), which follows the link and routes to its pin.
        ActivityController<NativeMapActivity> mapScreen = Robolectric.buildActivity(NativeMapActivity.class).create().start().resume();
        // newIntent delivers the intent to a map screen that is already resumed; await polls until
        // the link has been resolved to a destination point.
        mapScreen.newIntent(map);
        await(() -> mapScreen.get().destinationPoint != null);
        assertEquals(-34.569722, mapScreen.get().destinationPoint.getLatitude(), 1e-9);
        assertEquals(-58.411667, mapScreen.get().destinationPoint.getLongitude(), 1e-9);
        assertEquals("Planetario Galileo Galilei", mapScreen.get().destinationName);
    }

    @Test
    public void geoUrisAndLongLinksOpenTheMapDirectlyAndShortLinksFollowRedirects() throws Exception {
        signIn("{\"email\":\"ana.lopez@mail.example\"}");
        // A geo URI whose q is lat,lon(label) gives the label as the name and the pair as the
        // destination.
        MainActivity geo = home(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=-34.6037,-58.3816(Obelisco)")));
        Intent map = next(geo, NativeMapActivity.class);
        assertEquals("Obelisco", map.getStringExtra("EXTRA_DEST_NAME"));
        assertEquals(-58.3816, map.getDoubleExtra("EXTRA_DEST_LON", 0), 1e-9);
        // A place URL carries the coordinates after @, followed by the zoom (17z), which is not
        // part of the destination.
        MainActivity place = home(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://maps.google.com/maps/place/Obelisco/@-34.603722,-58.381592,17z")));
        assertEquals(-34.603722, next(place, NativeMapActivity.class).getDoubleExtra("EXTRA_DEST_LAT", 0), 1e-9);

        // resolveShortLink follows the link's redirects; here the final URL holds the pin after @,
        // so the location comes from it.
        ResolvedLink atPin = MapLinkParser.resolveShortLink("https://maps.app.goo.gl/Obel1sco", null, null);
        assertEquals(-34.603722, (Double) atPin.location.getFirst(), 1e-9);
        assertEquals("https://www.google.com/maps/place/Obelisco/@-34.603722,-58.381592,17z", atPin.url);
        // Here the coordinates and the place name are expected to come from the fetched page
        // rather than from the URL.
        ResolvedLink fromPage = MapLinkParser.resolveShortLink("https://maps.app.goo.gl/Cong7eso", null, null);
        assertEquals(-58.392778, (Double) fromPage.location.getSecond(), 1e-9);
        assertEquals("Congreso de la Nación", fromPage.destination.name);
        // When nothing yields a location, the result has a null location and the destination takes
        // the name passed as the second argument.
        ResolvedLink unknown = MapLinkParser.resolveShortLink("https://maps.app.goo.gl/nada", "Casa de Ana", null);
        assertNull(unknown.location);
        assertEquals("Casa de Ana", unknown.destination.name);

        // a shared street address is no pair of coordinates; a shared pair is
        assertNull(MapLinkParser.parseCoordinates("Av. Corrientes 1234, 1043 CABA"));
        // The trailing period after the pair is accepted, and the second value of the result is
        // the longitude.
        assertEquals(-58.3816, (Double) MapLinkParser.parseCoordinates("-34.6037, -58.3816.").getSecond(), 1e-9);
    }
}
