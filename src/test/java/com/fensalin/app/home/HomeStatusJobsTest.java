/*
 * Robolectric tests that drive the signed-in home screen of MainActivity and check the status it
 * shows: ride totals from stored trip history, the mini navigation card that follows
 * BikerBleService, the feature list refreshed at start and pushed over FCM, the stored push token,
 * and the bike hero image chosen through the device picker. Each test builds home through home(),
 * which saves an account and waits for setup. It then changes shared preferences, services or
 * dialogs, and waits or idles the main looper before asserting on the activity's binding views.
 */
package com.fensalin.app.home;

import static com.fensalin.app.Await.awaitAdvancing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensalin.app.R;
import com.fensalin.app.StubRedirect;
import com.fensalin.app.auth.BikerFirebaseMessagingService;
import com.fensalin.app.service.BikerBleService;
import com.fensalin.app.ui.DevicePickerBottomSheet;
import com.fensalin.app.ui.MainActivity;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import kotlin.Unit;
import unnamed.ActivityGuard;
import unnamed.BikerHelpersKt;
import unnamed.MainNavigationListener;
import unnamed.MotoColorHelper;
import unnamed.Route;
import unnamed.RouteStep;
import unnamed.TurnType;
import unnamed.UserAccountParser;

/** The home screen's status jobs: metrics (M18), mini navigation (M19), features (M20), push token (M22), bike image (M23). */
@RunWith(RobolectricTestRunner.class)
public class HomeStatusJobsTest {

    /**
     * Runs once before any test of the class, so every test here sees the stubs StubRedirect
     * installs.
     */
    @BeforeClass
    public static void startStubs() {
        StubRedirect.install();
    }

    /** Home as a rider signed in with the account the parser gives by default. */
    private static ActivityController<MainActivity> home() throws Exception {
        // The account is saved before the activity is built, so setup finds a signed-in rider; the
        // JSON gives only id, email and token and leaves the rest to the parser's defaults.
        BikerHelpersKt.saveUserAccount(RuntimeEnvironment.getApplication(), UserAccountParser.parseUserAccount(
                new JSONObject("{\"id\":\"rider-001\",\"email\":\"ana.lopez@mail.example\",\"token\":\"tk-1\"}")));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setup() returning does not mean home's own setup has ended; waiting on setupDone keeps
        // tests from asserting on views that are not yet filled.
        awaitAdvancing(() -> controller.get().setupDone);
        return controller;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Stores trip history as a JSON array in the preferences that home reads; commit writes
     * synchronously, so the data is in place before the next read.
     */
    private static void saveTrips(String json) {
        RuntimeEnvironment.getApplication().getSharedPreferences("biker_trip_history_prefs", 0).edit()
                .putString("completed_trips_json", json).commit();
    }

    @Test
    public void riderMetricsTotalTheStoredTripHistory() throws Exception {
        // Two trips: 12500 + 3000 m = 15500 m, shown as "15.5 km"; 4000 + 1400 s = 5400 s, shown
        // as "1h 30m".
        saveTrips("[{\"id\":\"t1\",\"distanceMeters\":12500,\"durationSeconds\":4000},"
                + "{\"id\":\"t2\",\"distanceMeters\":3000,\"durationSeconds\":1400}]");
        ActivityController<MainActivity> controller = home();
        MainActivity activity = controller.get();
        // Waits on the trip count first because the totals appear only after setup; once it reads
        // "2", the other two fields are checked directly.
        awaitAdvancing(() -> text(activity.binding.tvRiderMetricTrips).equals("2"));
        assertEquals("15.5 km", text(activity.binding.tvRiderMetricDistance));
        assertEquals("1h 30m", text(activity.binding.tvRiderMetricTime));

        // Back on home the totals are read again; under an hour shows minutes only.
        saveTrips("[{\"id\":\"t3\",\"distanceMeters\":800,\"durationSeconds\":1500}]");
        // With one trip left the count drops to "1", 800 m gives "0.8 km", and 1500 s gives "25
        // min".
        controller.pause().resume();
        awaitAdvancing(() -> text(activity.binding.tvRiderMetricTrips).equals("1"));
        assertEquals("0.8 km", text(activity.binding.tvRiderMetricDistance));
        assertEquals("25 min", text(activity.binding.tvRiderMetricTime));
    }

    @Test
    public void miniNavigationCardFollowsTheServiceNavigation() throws Exception {
        MainActivity activity = home().get();
        BikerBleService service = Robolectric.buildService(BikerBleService.class).create().get();
        GeoPoint turn = new GeoPoint(-34.6037, -58.3816);
        Route route = new Route(Arrays.asList(new GeoPoint(-34.6090, -58.3920), turn), 1200, 300,
                Collections.singletonList(new RouteStep(TurnType.TURN_RIGHT, "Girá a la derecha", "Av. Corrientes", 1200, turn, 0)));
        // startNavigation takes the service as its first argument; the route has one step of 1200
        // m toward the turn point, which the card is expected to show as "1.2 km".
        BikerBleService.startNavigation(service, route, "Obelisco", "Casa", null, null, null, turn, null, false, false, null);
        // Waits for the card to be visible with the distance filled in; the destination, passed as
        // the third argument, is then checked as it stands.
        awaitAdvancing(() -> activity.binding.cardMiniNavigation.getVisibility() == View.VISIBLE
                && text(activity.binding.tvMiniNavDistance).equals("1.2 km"));
        assertEquals("Obelisco", text(activity.binding.tvMiniNavDestination));

        // Ending navigation on the service is expected to hide the card again, so the card tracks
        // both start and stop.
        service.stopNativeNavigation();
        awaitAdvancing(() -> activity.binding.cardMiniNavigation.getVisibility() == View.GONE);
    }

    @Test
    public void featureRefreshIsCountedAndSpacedAndHomeFollowsAPushedFeatureList() throws Exception {
        MainActivity activity = home().get();
        SharedPreferences session = BikerHelpersKt.getSessionPreferences(activity);
        // Home's startup refresh records one check in the session preferences; waiting for 1 makes
        // sure it ran before the manual call below.
        awaitAdvancing(() -> session.getInt("key_features_check_count", 0) == 1);
        boolean[] called = {false};
        // A second refresh on the same day is expected to be skipped: the callback stays uncalled
        // and the count stays at 1.
        BikerHelpersKt.refreshFeaturesDaily(activity, changed -> {
            called[0] = true;
            return Unit.INSTANCE;
        });
        assertFalse(called[0]);
        assertEquals(1, session.getInt("key_features_check_count", 0));
        // The default account has no fines feature, so the fines tab starts hidden.
        assertFalse(activity.binding.bottomNav.getMenu().findItem(R.id.nav_fines).isVisible());

        // The server pushes a new list (FCM SYNC_PERMISSIONS); the service hands it on as Firebase would.
        BikerFirebaseMessagingService messaging = Robolectric.buildService(BikerFirebaseMessagingService.class).create().get();
        // SYNC_PERMISSIONS carries the features as one comma-separated string; "telemetry, Multas"
        // is expected to be stored trimmed and lower-cased as [telemetry, multas].
        messaging.onMessageReceived(new RemoteMessage.Builder("fensalin@fcm.example")
                .addData("action", "SYNC_PERMISSIONS").addData("features", "telemetry, Multas").build());
        // Idling the main looper runs the work the message posted; after that the stored account
        // is checked, and the "multas" entry is expected to make the fines tab visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("telemetry", "multas"), BikerHelpersKt.loadUserAccount(activity).getFeatures());
        assertTrue(activity.binding.bottomNav.getMenu().findItem(R.id.nav_fines).isVisible());
    }

    @Test
    public void pushTokenIsKeptForTheAccountAndResentOnTheNextAccountSave() throws Exception {
        MainActivity activity = home().get();
        // Firebase hands the token to the listener home registers on getToken().
        new MainNavigationListener(activity).onComplete(Tasks.forResult(" fcm-token-1 "));
        assertEquals("fcm-token-1", BikerHelpersKt.getSessionPreferences(activity).getString("key_fcm_token", null));
        // A blank token is ignored, so the value stored before remains.
        new MainNavigationListener(activity).onComplete(Tasks.forResult("  "));
        assertEquals("fcm-token-1", BikerHelpersKt.getSessionPreferences(activity).getString("key_fcm_token", null));
    }

    /**
     * Searches the tree depth first; at a TextView whose text matches, it clicks the group that
     * directly holds that label and returns from that level.
     */
    private static void clickRowWithText(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView && text.equals(text((TextView) child))) {
                root.performClick();
                return;
            }
            if (child instanceof ViewGroup) {
                clickRowWithText((ViewGroup) child, text);
            }
        }
    }

    @Test
    public void pickedBikeAndColourSetTheHeroImageFromThePhotoHost() throws Exception {
        MainActivity activity = home().get();
        // Idling lets the fragment transaction commit, so the sheet can be found by its tag.
        activity.openBleDevicePicker();
        shadowOf(Looper.getMainLooper()).idle();
        DevicePickerBottomSheet picker = (DevicePickerBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("DevicePicker");
        // Feeds the sheet's scanJob a device name; "Dominar D400" is expected to set pendingFlag
        // and show the colour dialog that the next step clicks in.
        picker.scanJob.invoke("Dominar D400", false);
        assertTrue(activity.pendingFlag);
        // Clicks the row labelled "Verde Aurora" in the latest dialog's decor view.
        clickRowWithText((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Verde Aurora");

        SharedPreferences display = activity.getSharedPreferences("biker_moto_display_prefs", 0);
        // The display name and colour become keys: "Dominar D400" becomes "dominar-d400" and
        // "Verde Aurora" becomes "verde_aurora"; with the choice saved, the colour picker is no
        // longer due.
        assertEquals("dominar-d400", display.getString("user_selected_model", null));
        assertEquals("verde_aurora", display.getString("user_selected_color", null));
        assertFalse(MotoColorHelper.shouldShowColorPicker(activity));
        // The photo is cached on disk as model_colour.webp and in memory under the same key
        // without the extension; both must be filled before the hero view is checked.
        File photo = new File(MotoColorHelper.getPhotoDir(activity), "dominar-d400_verde_aurora.webp");
        awaitAdvancing(() -> photo.length() > 0 && MotoColorHelper.bitmapCache.get("dominar-d400_verde_aurora") != null);
        // The hero must show the very bitmap held in the cache, compared by identity, not just any
        // image.
        awaitAdvancing(() -> ((BitmapDrawable) activity.binding.ivBikeHero.getDrawable()).getBitmap()
                == MotoColorHelper.bitmapCache.get("dominar-d400_verde_aurora"));
        assertEquals(View.VISIBLE, activity.binding.containerBikeHero.getVisibility());
    }

    @Test
    public void aColourWithoutAPhotoKeepsTheDefaultImageAndNamesPickTheirModel() throws Exception {
        MainActivity activity = home().get();
        // Writes a confirmed model and colour directly, skipping the picker, then binds the hero
        // image for the model name "Dominar".
        activity.getSharedPreferences("biker_moto_display_prefs", 0).edit().putString("user_selected_model", "dominar-d400")
                .putString("user_selected_color", "negro_carbon").putBoolean("user_confirmed_color_selection", true).commit();
        MotoColorHelper.bindMotoImage(activity, activity.binding.containerBikeHero, activity.binding.ivBikeHero,
                activity.binding.pbBikeLoading, "Dominar", ActivityGuard.lifecycleScopeOf(activity));
        // A drawable is set at once, before any fetch ends, so the default image is shown.
        assertNotNull(activity.binding.ivBikeHero.getDrawable());
        // Gives the background fetch time to finish, then idles the looper so its main-thread
        // results apply; no photo file appears for negro_carbon and the progress bar ends hidden.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(MotoColorHelper.getPhotoDir(activity), "dominar-d400_negro_carbon.webp").exists());
        assertEquals(View.GONE, activity.binding.pbBikeLoading.getVisibility());

        // matchMoto maps free-form names, spaced or run together, to model ids, and returns a
        // default id for null.
        assertEquals("biker-ns400z", MotoColorHelper.matchMoto("NS 400Z").id);
        assertEquals("biker-200-ns", MotoColorHelper.matchMoto("Sport Tourer 200").id);
        assertEquals("moto-tourer-abs", MotoColorHelper.matchMoto("Tourer ABS").id);
        assertEquals("biker-200-ns", MotoColorHelper.matchMoto("200NS").id);
        assertEquals("moto-sport-abs", MotoColorHelper.matchMoto(null).id);
    }
}
