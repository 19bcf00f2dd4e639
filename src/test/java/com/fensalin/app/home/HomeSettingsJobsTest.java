/*
 * Tests settings jobs on MainActivity: beginner mode with its issue-date dialog, expiry alarm and
 * profile date; the distance unit, system setting screens, battery alert, background location and
 * rain info; language and theme; and the update check with its download fallback. home saves an
 * account and waits until setup is done. beginnerPrefs and text read state back from preferences
 * and dialogs. The language and theme test changes process-wide settings and restores them in a
 * finally block so later tests start from the defaults.
 */
package com.fensalin.app.home;

import static com.fensalin.app.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.fensalin.app.R;
import com.fensalin.app.StubRedirect;
import com.fensalin.app.model.UserProfile;
import com.fensalin.app.model.UserProfileHelper;
import com.fensalin.app.ui.MainActivity;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.BikerHelpersKt;
import unnamed.RouteSearchHelper;
import unnamed.UserAccountParser;

/** The home screen's settings jobs: beginner mode (M14), settings (M15), the update check (M17). */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingsJobsTest {

    @BeforeClass
    public static void startStubs() {
        // Installed once for the class, so startup checks such as the update check are answered by
        // the stubs.
        StubRedirect.install();
    }

    /** Home as a rider signed in with the account the parser gives by default. */
    private static ActivityController<MainActivity> home() throws Exception {
        // No features are given, so the account gets the parser's default features.
        BikerHelpersKt.saveUserAccount(RuntimeEnvironment.getApplication(), UserAccountParser.parseUserAccount(
                new JSONObject("{\"id\":\"rider-001\",\"email\":\"ana.lopez@mail.example\"}")));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Setup may finish after setup() returns, so await polls the flag before a test touches
        // any view.
        await(() -> controller.get().setupDone);
        return controller;
    }

    private static SharedPreferences beginnerPrefs(MainActivity activity) {
        // Mode 0 is Context.MODE_PRIVATE. The activity writes the beginner expiry to this same
        // preferences file.
        return activity.getSharedPreferences("biker_beginner_mode_prefs", 0);
    }

    private static String text(Dialog dialog, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void beginnerModeAsksTheIssueDateSchedulesTheExpiryAndSwitchingOffClearsIt() throws Exception {
        MainActivity activity = home().get();
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        // Tapping the switch does not turn it on. It opens the schedule dialog and leaves the
        // switch unchecked until the rider activates.
        activity.binding.switchBeginnerMode.performClick();
        assertFalse(activity.binding.switchBeginnerMode.isChecked());
        Dialog schedule = ShadowDialog.getLatestDialog();
        // no date yet, nothing to schedule from
        assertFalse(schedule.findViewById(R.id.btnActivateWithSchedule).isEnabled());

        schedule.findViewById(R.id.cardPickIssueDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Picks 10 March 2026, so the expiry is computed six months later, on 10/09/2026.
        picker.updateDate(2026, Calendar.MARCH, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date callback update the dialog's labels before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10/03/2026", text(schedule, R.id.tvSelectedIssueDate));
        assertEquals(activity.getString(R.string.beginner_schedule_calculated_expiry, "10/09/2026"),
                text(schedule, R.id.tvCalculatedExpiryDate));
        assertTrue(schedule.findViewById(R.id.btnActivateWithSchedule).isEnabled());
        schedule.findViewById(R.id.btnActivateWithSchedule).performClick();

        assertEquals(activity.getString(R.string.beginner_mode_scheduled, "10/09/2026"), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.binding.switchBeginnerMode.isChecked());
        assertTrue(RouteSearchHelper.INSTANCE.isBeginnerMode(activity));
        long expiry = beginnerPrefs(activity).getLong("key_expiry_date_ms", 0L);
        // The alarm's trigger time must equal the expiry stored in milliseconds, and the same date
        // is written into the profile as dd/MM/yyyy.
        assertEquals(expiry, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
        assertEquals("10/09/2026", UserProfileHelper.loadProfile(activity).getLicenseExpiryDate());

        // Switching off shows a toast, turns beginner mode off, cancels the alarm and removes the
        // stored expiry.
        activity.binding.switchBeginnerMode.performClick();
        assertEquals(activity.getString(R.string.beginner_mode_disabled), ShadowToast.getTextOfLatestToast());
        assertFalse(RouteSearchHelper.INSTANCE.isBeginnerMode(activity));
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertFalse(beginnerPrefs(activity).contains("key_expiry_date_ms"));
    }

    @Test
    public void beginnerDialogTakesTheProfileDateAndCanActivateWithoutADateOrCancel() throws Exception {
        MainActivity activity = home().get();
        // A license date already in the profile fills the dialog, so activation is enabled without
        // picking a date.
        UserProfileHelper.saveProfile(activity, UserProfile.copy(UserProfileHelper.loadProfile(activity),
                null, null, null, null, null, null, "01/01/2026", 0L, null, null, null, null, false, null, null, 0x7FFBF));
        activity.binding.switchBeginnerMode.performClick();
        Dialog schedule = ShadowDialog.getLatestDialog();
        assertEquals("01/01/2026", text(schedule, R.id.tvSelectedIssueDate));
        assertTrue(schedule.findViewById(R.id.btnActivateWithSchedule).isEnabled());
        // Cancel leaves both the switch and beginner mode off.
        schedule.findViewById(R.id.btnCancelSchedule).performClick();
        assertFalse(activity.binding.switchBeginnerMode.isChecked());
        assertFalse(RouteSearchHelper.INSTANCE.isBeginnerMode(activity));

        activity.binding.switchBeginnerMode.performClick();
        // Activating without a date turns the mode on but schedules no alarm.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnActivateWithoutDate).performClick();
        assertTrue(activity.binding.switchBeginnerMode.isChecked());
        assertTrue(RouteSearchHelper.INSTANCE.isBeginnerMode(activity));
        assertNull(shadowOf(activity.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
    }

    @Test
    public void settingsStoreTheUnitOpenTheSystemScreensShowTheDialogsAndSwitchThemeAndLanguage() throws Exception {
        MainActivity activity = home().get();
        // The choice is stored as "imperial" in the HUD preferences, and the row's subtitle
        // changes at once.
        activity.binding.rowDistanceUnit.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cardUnitImperial).performClick();
        assertEquals("imperial", activity.getSharedPreferences("biker_hud_prefs", 0).getString("pref_distance_unit", null));
        assertEquals(activity.getString(R.string.unit_imperial), activity.binding.tvDistanceUnitSubtitle.getText().toString());

        activity.binding.rowBatteryOptimization.performClick();
        // These rows only launch system setting screens, so the test checks each intent's action.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.binding.rowNotificationAccess.performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        // Dismissing hides the card and stores the flag in themePrefs, so the alert stays hidden
        // afterwards.
        activity.binding.btnDismissBatteryAlert.performClick();
        assertEquals(View.GONE, activity.binding.cardHomeBatteryOptimizationAlert.getVisibility());
        assertTrue(activity.themePrefs.getBoolean("home_battery_alert_dismissed", false));

        activity.binding.rowBackgroundLocation.performClick();
        // The configure button asks for the permission directly, and the test checks the request
        // code that was used.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBgLocationConfigure).performClick();
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.binding.ivRainInfo.performClick();
        assertEquals(activity.getString(R.string.rain_dialog_title), text(ShadowDialog.getLatestDialog(), R.id.tvInfoTitle));

        // Both choices recreate the screen, which the framework does once the test hands back the looper.
        Locale host = Locale.getDefault();
        // The finally block resets the night mode, the application locales and the JVM default
        // locale, which all outlive this activity.
        try {
            activity.binding.rowLanguage.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.cardLangEs).performClick();
            // Picking Spanish sets the application locales to "es", which leads to recreation once
            // the looper runs.
            assertEquals("es", AppCompatDelegate.getApplicationLocales().toLanguageTags());
            activity.binding.btnToggleTheme.performClick();
            // The theme toggle stores is_dark_theme and switches the process-wide night mode to
            // YES.
            assertTrue(activity.themePrefs.getBoolean("is_dark_theme", false));
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
            Locale.setDefault(host);
        }
    }

    @Test
    public void tappingTheVersionChecksAgainAndTheDownloadFallsBackToTheLandingPage() throws Exception {
        MainActivity activity = home().get();
        // The startup check shows the settings update card, and tapping the version shows a toast
        // and runs the check again.
        await(() -> activity.binding.cardSettingsUpdateAlert.getVisibility() == View.VISIBLE);
        activity.binding.tvSettingsAppVersion.performClick();
        assertEquals("Buscando actualizaciones...", ShadowToast.getTextOfLatestToast());
        await(() -> activity.binding.cardSettingsUpdateAlert.getVisibility() == View.VISIBLE);
        // The update is shown both on the home card and in settings.
        assertEquals(View.VISIBLE, activity.binding.cardUpdateAlert.getVisibility());

        activity.binding.btnSettingsDownloadUpdate.performClick();
        // Starting the download from settings also disables the home card's download button.
        assertFalse(activity.binding.btnDownloadUpdate.isEnabled());
        // The fallback starts asynchronously, so await polls until an activity is queued, and that
        // activity opens the landing page.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("https://app-mirror.example/landing", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
