/*
 * Tests that each home feature card opens its own screen when the saved account holds the matching
 * feature, and otherwise opens FeatureLockedActivity with the missing permission as an extra. A
 * second test follows the personal data row through PersonalDataActivity's result: the fines cache
 * is cleared and the new plate is shown only when the result says the plate changed. signIn and
 * home come from HomeNavigationJobsTest, and signIn must run before home so that setup reads the
 * saved account.
 */
package com.fensalin.app.home;

import static com.fensalin.app.home.HomeNavigationJobsTest.home;
import static com.fensalin.app.home.HomeNavigationJobsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fensalin.app.R;
import com.fensalin.app.StubRedirect;
import com.fensalin.app.databinding.ActivityMainBinding;
import com.fensalin.app.intercom.IntercomActivity;
import com.fensalin.app.model.UserProfile;
import com.fensalin.app.model.UserProfileHelper;
import com.fensalin.app.ui.FeatureLockedActivity;
import com.fensalin.app.ui.GoogleMapsActivity;
import com.fensalin.app.ui.MainActivity;
import com.fensalin.app.ui.OfflineMapActivity;
import com.fensalin.app.ui.PersonalDataActivity;
import com.fensalin.app.ui.WhatsappAlertsActivity;
import com.fensalin.app.voice.VoiceSettingsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.PreferencesHelper;

/** Home entries gated by the account's features (M6–M10) and personal data (M13). */
@RunWith(RobolectricTestRunner.class)
public class HomeFeatureJobsTest {

    @BeforeClass
    public static void startStubs() {
        // Installed once for the class so that home's startup requests are answered by the stubs.
        StubRedirect.install();
    }

    /** Taps the entry and checks what opens: the screen, or FeatureLockedActivity asking for perm. */
    private static void assertOpens(MainActivity home, View entry, Class<? extends Activity> screen, String perm) {
        // getNextStartedActivity removes the intent from the queue, so each call checks only what
        // this click started. A null perm means the feature is held and the screen itself must
        // open.
        entry.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        if (perm == null) {
            assertEquals(screen.getName(), intent.getComponent().getClassName());
            return;
        }
        assertEquals(FeatureLockedActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(perm, intent.getStringExtra("extra_required_permission"));
    }

    @Test
    public void featureEntriesOpenTheirScreensOnlyWithTheFeature() throws Exception {
        // The parser's defaults hold offline_maps, vip_contacts and voice_nav, not bluetooth or intercom.
        signIn("{\"email\":\"ana.lopez@mail.example\"}");
        // Builds a new home after signIn so that the cards read the account just saved.
        MainActivity home = home(new Intent());
        ActivityMainBinding b = home.binding;
        // Under the default features the Google Maps mode card needs perm_bluetooth and the
        // intercom card needs perm_intercom, while the other three cards open directly.
        assertOpens(home, b.cardGoogleMapsMode, GoogleMapsActivity.class, "perm_bluetooth");
        assertOpens(home, b.cardOfflineMaps, OfflineMapActivity.class, null);
        assertOpens(home, b.cardWhatsappAlerts, WhatsappAlertsActivity.class, null);
        assertOpens(home, b.cardVoiceNavigation, VoiceSettingsActivity.class, null);
        assertOpens(home, b.cardIntercom, IntercomActivity.class, "perm_intercom");

        // An explicit features list replaces the defaults: bluetooth and intercom unlock, while
        // offline maps, VIP contacts and voice navigation now lock.
        signIn("{\"email\":\"ana.lopez@mail.example\",\"features\":[\"bluetooth\",\"intercom\"]}");
        home = home(new Intent());
        b = home.binding;
        assertOpens(home, b.cardGoogleMapsMode, GoogleMapsActivity.class, null);
        assertOpens(home, b.cardOfflineMaps, OfflineMapActivity.class, "perm_offline_maps");
        assertOpens(home, b.cardWhatsappAlerts, WhatsappAlertsActivity.class, "perm_vip_contacts");
        assertOpens(home, b.cardVoiceNavigation, VoiceSettingsActivity.class, "perm_voice_nav");
        assertOpens(home, b.cardIntercom, IntercomActivity.class, null);
    }

    @Test
    public void personalDataOpensAndAChangedPlateClearsTheCachedFines() throws Exception {
        signIn("{\"email\":\"ana.lopez@mail.example\",\"features\":[\"multas\"]}");
        MainActivity home = home(new Intent());
        // Seeds the cache with fine f1 so the test can see whether the plate change clears it.
        PreferencesHelper.INSTANCE.getPreferences(home, "biker_fines_cache_prefs").edit()
                .putString("cached_fines_json", "[{\"id\":\"f1\",\"jurisdiction\":\"caba\",\"amount\":1000}]").commit();
        home.findViewById(R.id.nav_settings).performClick();
        home.binding.rowPersonalData.performClick();
        // Personal data is started for a result, so its intent is read from the for-result queue
        // rather than the plain one.
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(PersonalDataActivity.class.getName(), open.getComponent().getClassName());

        // The screen's answer (PersonalDataClickListener): whether the saved plate differs from the old one.
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("EXTRA_PLATE_CHANGED", false));
        // With EXTRA_PLATE_CHANGED false, the cached fines are kept.
        assertTrue(PreferencesHelper.INSTANCE.getPreferences(home, "biker_fines_cache_prefs").contains("cached_fines_json"));
        // Saves a new plate before the second result so the settings subtitle can show it
        // afterwards.
        UserProfileHelper.saveProfile(home, UserProfile.copy(UserProfileHelper.loadProfile(home), null, null, null,
                "AB123CD", null, null, null, 0L, null, null, null, null, false, null, null, 0x7FFF7));
        home.binding.rowPersonalData.performClick();
        open = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("EXTRA_PLATE_CHANGED", true));
        // Idling runs any work the result posts before the cache, the list and the subtitle are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Passing "" as the default makes the check hold whether the key was removed or rewritten
        // without f1.
        assertFalse(PreferencesHelper.INSTANCE.getPreferences(home, "biker_fines_cache_prefs").getString("cached_fines_json", "").contains("f1"));
        assertTrue(home.fines.isEmpty());
        assertEquals("AB123CD", ((TextView) home.findViewById(R.id.tvPersonalDataSubtitle)).getText().toString());
    }
}
