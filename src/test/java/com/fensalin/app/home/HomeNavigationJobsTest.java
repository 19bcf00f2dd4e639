/*
 * Tests how the home screen starts after sign-in, how its bottom tabs switch between four panels,
 * how the fines tab depends on its feature, and how log out ends the session. The static
 * MainActivity.splashShown carries the splash state across activities in the process, so the tests
 * set it explicitly before building home. signIn and home are package-visible and are also used by
 * HomeFeatureJobsTest: signIn saves the parsed account before any activity is built, and home
 * skips the splash and idles the looper so setup has run.
 */
package com.fensalin.app.home;

import static com.fensalin.app.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.fensalin.app.R;
import com.fensalin.app.StubRedirect;
import com.fensalin.app.auth.AuthActivity;
import com.fensalin.app.databinding.ActivityMainBinding;
import com.fensalin.app.ui.MainActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.BikerHelpersKt;
import unnamed.UserAccountParser;

/** The home screen's start after sign-in, its tabs (M1) and log out (M16). */
@RunWith(RobolectricTestRunner.class)
public class HomeNavigationJobsTest {

    @BeforeClass
    public static void startStubs() {
        // Installed once for the class so that any request made during home's setup reaches the
        // stubs.
        StubRedirect.install();
    }

    /** Signs a rider in as AuthActivity leaves it: the account, as the parser reads it, is saved. */
    static void signIn(String accountJson) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Saves the parsed result rather than the raw JSON, so defaults the parser fills in, such
        // as features, apply.
        BikerHelpersKt.saveUserAccount(context, UserAccountParser.parseUserAccount(new JSONObject(accountJson)));
    }

    /** Home for a signed-in rider, as after the splash (shown once per process) was shown. */
    static MainActivity home(Intent intent) {
        // Setting the static flag skips the splash, and the flag stays set for later activities in
        // the same process.
        MainActivity.splashShown = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs the setup work posted to the main looper, so callers get a screen that is ready to
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static boolean shown(View view) {
        // Only VISIBLE counts as shown: INVISIBLE and GONE both return false.
        return view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void afterSignInHomeShowsTheSplashOnceThenTheHomeTab() throws Exception {
        signIn("{\"email\":\"ana.lopez@mail.example\"}");
        // Earlier tests may have left the flag set, so it is cleared to force the splash.
        MainActivity.splashShown = false;
        // Only create() runs here, so the loader view is present and setup has not run yet.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity first = controller.get();
        assertNotNull(first.getWindow().getDecorView().findViewById(R.id.bikeLoader));
        assertFalse(first.setupDone);

        controller.start().resume().visible();
        // Moving the looper clock forward two seconds lets the splash finish. The loader is then
        // removed, setup is done and the home scroll is visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(first.setupDone);
        assertTrue(shown(first.binding.scrollHome));
        assertNull(first.getWindow().getDecorView().findViewById(R.id.bikeLoader));

        // A second activity in the same process finds the flag set and shows no loader.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(second.getWindow().getDecorView().findViewById(R.id.bikeLoader));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.setupDone);
    }

    @Test
    public void bottomTabsSwitchBetweenHomeFinesSettingsAndMoreSettings() throws Exception {
        signIn("{\"email\":\"ana.lopez@mail.example\",\"features\":[\"multas\"]}");
        MainActivity activity = home(new Intent());
        ActivityMainBinding b = activity.binding;
        // Exactly one of these four panels must be visible after each tab change.
        View[] panels = {b.scrollHome, b.layoutTabFines, b.scrollSettings, b.scrollMoreSettings};

        activity.findViewById(R.id.nav_settings).performClick();
        assertPanel(panels, b.scrollSettings);
        b.btnMoreSettings.performClick();
        assertPanel(panels, b.scrollMoreSettings);
        b.btnBackFromMoreSettings.performClick();
        assertPanel(panels, b.scrollSettings);
        activity.findViewById(R.id.nav_fines).performClick();
        assertPanel(panels, b.layoutTabFines);
        activity.findViewById(R.id.nav_home).performClick();
        assertPanel(panels, b.scrollHome);
    }

    private static void assertPanel(View[] panels, View expected) {
        for (View panel : panels) {
            // Each panel must be shown exactly when it is the expected one, so a second visible
            // panel also fails.
            assertEquals(panel == expected, shown(panel));
        }
    }

    @Test
    public void finesTabShowsOnlyWithTheFinesFeature() throws Exception {
        signIn("{\"email\":\"ana.lopez@mail.example\"}");
        MainActivity activity = home(new Intent());
        // An account without "multas" hides the fines menu item, while settings stays visible.
        assertFalse(activity.binding.bottomNav.getMenu().findItem(R.id.nav_fines).isVisible());
        assertTrue(activity.binding.bottomNav.getMenu().findItem(R.id.nav_settings).isVisible());
    }

    @Test
    public void logOutClearsTheSessionAndReturnsToSignIn() throws Exception {
        signIn("{\"email\":\"ana.lopez@mail.example\"}");
        MainActivity activity = home(new Intent());
        activity.findViewById(R.id.nav_settings).performClick();

        activity.binding.btnLogout.performClick();
        // Log out takes effect only after the confirmation dialog's positive button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();

        Intent auth = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK removes home from the back stack behind the sign-in
        // screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, auth.getFlags());
        assertTrue(activity.isFinishing());
        // The flag is cleared so that the next sign-in in this process shows the splash again.
        assertFalse(MainActivity.splashShown);
        SharedPreferences session = BikerHelpersKt.getSessionPreferences(activity);
        // The default of true makes this pass only when the key is stored as false, not when it is
        // missing.
        assertFalse(session.getBoolean("is_user_logged_in", true));
        assertNull(BikerHelpersKt.loadUserAccount(activity));
    }
}
