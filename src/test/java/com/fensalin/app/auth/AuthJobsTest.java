/*
 * Drives AuthActivity under Robolectric against the stub server: a known and an unknown rider
 * signing in, a sign-in without an email, free registration with nickname and consent, the
 * region's legal links, the language switch, the update notice and the account parser's feature
 * defaults. start builds a fully set-up activity, and signIn answers the sign-in intent with a
 * GoogleSignInStandIn result. Stub answers arrive on other threads, so await polls until a view or
 * a started intent appears. Results are read back from the profile and account helpers, the
 * consents table, WorkManager and the stub classes' static maps.
 */
package com.fensalin.app.auth;

import static com.fensalin.app.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.work.WorkManager;

import com.fensalin.app.R;
import com.fensalin.app.StubRedirect;
import com.fensalin.app.model.UserProfileHelper;
import com.fensalin.app.sync.CloudDataSyncWorker;
import com.fensalin.app.sync.WorkerJobsTest;
import com.fensalin.app.telemetry.TelemetrySyncWorker;
import com.fensalin.app.ui.MainActivity;
import com.fensalin.stubs.FirebaseMessagingShadow;
import com.fensalin.stubs.GoogleSignInStandIn;
import com.fensalin.stubs.FormStub;
import com.fensalin.stubs.SyncStub;
import com.google.android.material.textfield.TextInputLayout;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.BikerHelpersKt;
import unnamed.FuelDatabaseHelper;
import unnamed.OfflineTrip;
import unnamed.UserAccountParser;

/** The sign-in screen's jobs (A1–A6), from AuthActivity as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest {

    @BeforeClass
    public static void startStubs() {
        StubRedirect.install();
    }

    private static AuthActivity start() {
        // setup() takes the activity through create, start and resume until it is visible, so its
        // views exist and clicks reach their listeners.
        return Robolectric.buildActivity(AuthActivity.class).setup().get();
    }

    private static void signIn(AuthActivity activity, String email, String name) {
        activity.findViewById(R.id.btnGoogleSignIn).performClick();
        // The click starts the sign-in activity for a result. Consuming that intent and passing it
        // to receiveResult delivers RESULT_OK to onActivityResult. The account id is "g-" plus the
        // name's length, so "Ana María López" gives "g-15".
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
                GoogleSignInStandIn.result("g-" + name.length(), email, name, "id-token"));
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void googleSignInOfARegisteredRiderOpensHome() throws Exception {
        AuthActivity activity = start();
        signIn(activity, "ana.lopez@mail.example", "Ana María López");
        // peek leaves the started intent queued, so the next line can consume and check it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The toast takes the first word of the name, while the profile splits before the last
        // word: "Ana María López" gives "Ana" here, and "Ana María" and "López" below.
        assertEquals(activity.getString(R.string.toast_welcome_user, "Ana"), ShadowToast.getTextOfLatestToast());
        assertEquals("Ana María", UserProfileHelper.loadProfile(activity).getFirstName());
        assertEquals("López", UserProfileHelper.loadProfile(activity).getLastName());
        // The stored account id comes from the stub's answer for this email, not from the sign-in
        // result's "g-15".
        assertEquals("rider-001", BikerHelpersKt.loadUserAccount(activity).getId());
    }

    @Test
    public void unknownEmailGetsTheWaitlistWhichStoresItAndCancelResets() throws Exception {
        AuthActivity activity = start();
        signIn(activity, "nadie@mail.example", "Nadie");
        await(() -> shown(activity, R.id.cardWaitlistPrompt));
        assertFalse(shown(activity, R.id.btnGoogleSignIn));

        activity.findViewById(R.id.btnSubmitWaitlist).performClick();
        await(() -> shown(activity, R.id.cardWaitlistSuccess));
        assertFalse(shown(activity, R.id.cardWaitlistPrompt));
        // FormStub.RESPONSES maps a form id to the list of submitted field maps. The first
        // submission's field holds the email.
        assertEquals("nadie@mail.example", FormStub.RESPONSES.get("YOUR_FORM_ID").get(0).get("entry.1409072125"));

        activity.findViewById(R.id.btnCancelWaitlist).performClick();
        assertFalse(shown(activity, R.id.cardWaitlistSuccess));
        assertTrue(shown(activity, R.id.btnGoogleSignIn));
    }

    @Test
    public void googleAccountWithoutEmailStopsWithItsToast() {
        AuthActivity activity = start();
        signIn(activity, null, "Sin Mail");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.toast_google_email_failed), ShadowToast.getTextOfLatestToast());
        // The button must be enabled again so the rider can retry, and no screen may be started.
        assertTrue(activity.findViewById(R.id.btnGoogleSignIn).isEnabled());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void registerFreeChecksNicknameAndConsentThenStoresOpensHomeAndSyncs() throws Exception {
        AuthActivity activity = start();
        // A pending trip is stored first, so the telemetry sync run at the end has "a4-pending" to
        // upload to SyncStub.TRIPS.
        FuelDatabaseHelper.getInstance(activity).saveTrip(new OfflineTrip("a4-pending", "u1", 1L, 900_001L, 5200, 900, 20.8f,
                false, "Av. Corrientes", null, "rain", null, null, "Nativo", 0, System.currentTimeMillis()));
        String device = UserProfileHelper.getDeviceId(activity);
        // SyncStub.ROUTES is static and outlives each test. Dropping this device's entry makes the
        // later wait prove that this registration pushed it.
        SyncStub.ROUTES.remove(device);
        activity.findViewById(R.id.btnRegisterFree).performClick();
        // idleFor moves the main looper's clock, so the delayed step that shows the nickname card
        // runs. idle() alone would leave that step queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(shown(activity, R.id.cardOnboardingNickname));
        TextView nickname = activity.findViewById(R.id.etOnboardingNickname);
        TextInputLayout field = activity.findViewById(R.id.layoutOnboardingNickname);
        View submit = activity.findViewById(R.id.btnSubmitOnboarding);
        assertFalse(submit.isEnabled());

        // performClick calls the listener even on a disabled view, so this click reaches the
        // handler, which reports the empty nickname.
        submit.performClick();
        assertEquals(activity.getString(R.string.auth_error_nickname_required), field.getError());
        nickname.setText("Relampaguito");
        // The field cuts input to 10 characters: the 12-character "Relampaguito" becomes
        // "Relampagui", and the max-chars error is set.
        assertEquals("Relampagui", nickname.getText().toString());
        assertEquals(activity.getString(R.string.auth_error_max_chars), field.getError());
        nickname.setText("Rayo");
        submit.performClick();
        assertEquals(activity.getString(R.string.auth_terms_privacy_consent), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.layoutConsentLegal).performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();
        // showedToast searches every toast shown, since later toasts may replace this one as the
        // latest.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.toast_ready_to_ride, "Rayo")));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Rayo", UserProfileHelper.loadProfile(activity).getApodo());
        assertEquals("rayo@users.example", BikerHelpersKt.loadUserAccount(activity).getEmail());
        // The consent row is found by nickname and records the account's email, the consent method
        // and the terms URL. The try-with-resources block closes the cursor.
        try (Cursor row = FuelDatabaseHelper.getInstance(activity).getReadableDatabase().rawQuery(
                "SELECT email, consent_method, terms_url FROM user_legal_consents WHERE apodo = ?", new String[] {"Rayo"})) {
            assertTrue(row.moveToFirst());
            assertEquals("rayo@users.example", row.getString(0));
            assertEquals("MANUAL_ONBOARDING_CHECKBOX", row.getString(1));
            assertEquals("https://rider-hub.example/terminos-condiciones", row.getString(2));
        }
        // ServiceStartupTask pushes the cloud data at once and queues its sync and the trips' sync, then syncs the push token.
        await(() -> SyncStub.ROUTES.containsKey(device)
                && FirebaseMessagingShadow.TOKEN.equals(BikerHelpersKt.getSessionPreferences(activity).getString("key_fcm_token", null)));
        // get(0) needs each immediate unique work to have been enqueued. The tag checked is the
        // worker class name that WorkManager adds.
        WorkManager work = WorkManager.getInstance(activity);
        assertTrue(work.getWorkInfosForUniqueWork("biker_cloud_data_immediate_sync").get().get(0).getTags().contains(CloudDataSyncWorker.class.getName()));
        assertTrue(work.getWorkInfosForUniqueWork("biker_telemetry_immediate_sync").get().get(0).getTags().contains(TelemetrySyncWorker.class.getName()));
        // The telemetry worker runs here through WorkerJobsTest.run, after which the trip saved at
        // the start must have reached the stub.
        WorkerJobsTest.run(TelemetrySyncWorker.class);
        assertTrue(SyncStub.TRIPS.containsKey("a4-pending"));
    }

    @Test
    public void legalLinksOpenTheSiteOfTheRegion() {
        AuthActivity activity = start();
        TextView consent = activity.findViewById(R.id.tvLegalConsentText);
        // The consent text holds exactly two links. The assertions below show that index 0 opens
        // the terms and index 1 the privacy policy.
        ClickableSpan[] links = ((Spanned) consent.getText()).getSpans(0, consent.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        links[0].onClick(consent);
        assertEquals("https://rider-hub.example/terminos-condiciones", shadowOf(activity).getNextStartedActivity().getDataString());
        // The terms tap above ran with no network country set and got the default site. Setting
        // "ar" before the privacy tap moves that link to the regional site.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setNetworkCountryIso("ar");
        links[1].onClick(consent);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://rider-hub-ar.example/privacidad", privacy.getDataString());
    }

    @Test
    public void languageSwitchAppliesTheChosenLanguageOnRecreate() {
        // The host's locale (en-US) is the app's first language; the choice is kept process-wide.
        Locale host = Locale.getDefault();
        // The finally block clears the app locales and restores the JVM default even when an
        // assertion fails, so later tests start in the host language.
        try {
            ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class).setup();
            TextView language = controller.get().findViewById(R.id.btnLanguageSwitch);
            assertEquals("EN", language.getText().toString());

            language.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.cardLangEs).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // Recreation replaces the activity. The controller's get() returns the new instance,
            // whose labels come from the Spanish resources.
            AuthActivity recreated = controller.get();
            assertEquals("ES", ((TextView) recreated.findViewById(R.id.btnLanguageSwitch)).getText().toString());
            assertEquals("Continuar con Google", ((TextView) recreated.findViewById(R.id.btnGoogleSignIn)).getText().toString());
        } finally {
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
            Locale.setDefault(host);
        }
    }

    @Test
    public void updateNoticeShowsANewerVersionAndFallsBackToTheLandingPage() throws Exception {
        AuthActivity activity = start();
        // The notice appears from a stub answer on start, with no tap, and its subtitle names the
        // newer version.
        await(() -> shown(activity, R.id.cardAuthUpdateAlert));
        assertEquals("Versión 2", ((TextView) activity.findViewById(R.id.tvAuthUpdateSubtitle)).getText().toString());

        activity.findViewById(R.id.btnAuthDownloadUpdate).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("https://app-mirror.example/landing", shadowOf(activity).getNextStartedActivity().getDataString());
        // The download button is enabled again once the landing page is opened, so a second tap
        // works.
        assertTrue(activity.findViewById(R.id.btnAuthDownloadUpdate).isEnabled());
    }

    @Test
    public void accountParserGivesTheCoreFeaturesByDefault() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        assertEquals(Arrays.asList("telemetry", "record_route", "offline_maps", "weather", "vip_contacts", "speed_cams", "voice_nav"),
                UserAccountParser.parseUserAccount(new JSONObject("{\"email\":\"a@b.example\"}")).getFeatures());
        // A permission set to false removes its feature: "perm_voice_nav" set to false drops
        // "voice_nav".
        assertFalse(UserAccountParser.parseUserAccount(new JSONObject("{\"permissions\":{\"perm_voice_nav\":false}}"))
                .getFeatures().contains("voice_nav"));
        assertFalse(UserAccountParser.parseUserAccount(new JSONObject("{}")).getFeatures().contains("intercom"));
        // Listed features are trimmed and lower-cased, so " InterCom " becomes "intercom". is_beta
        // adds "beta", and the result holds only these two, without the core set.
        assertEquals(Arrays.asList("intercom", "beta"),
                UserAccountParser.parseUserAccount(new JSONObject("{\"features\":[\" InterCom \"],\"is_beta\":true}")).getFeatures());
        BikerHelpersKt.saveUserAccount(context, UserAccountParser.parseUserAccount(new JSONObject("{\"email\":\"a@b.example\"}")));
        assertFalse(BikerHelpersKt.hasFeature(context, "intercom"));
    }
}
