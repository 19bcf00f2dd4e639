/*
 * Robolectric tests for the fines tab of MainActivity and for FineDetailActivity, run against
 * network answers that StubRedirect installs once per class. Before each test, signIn saves an
 * account whose features include "multas". A test can then store a plate in the profile with plate
 * and open home on the fines tab with finesTab. Fines fetched for the plate end up in home.fines,
 * in the list layout and in a preferences cache that cached reads back. The detail test builds
 * FineItem objects from the service's JSON with fine, and the expiry test builds them directly
 * with due.
 */
package com.fensalin.app.fines;

import static com.fensalin.app.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.fensalin.app.R;
import com.fensalin.app.StubRedirect;
import com.fensalin.app.databinding.ActivityFineDetailBinding;
import com.fensalin.app.databinding.ActivityMainBinding;
import com.fensalin.app.model.FineItem;
import com.fensalin.app.model.FinesService;
import com.fensalin.app.model.UserProfile;
import com.fensalin.app.model.UserProfileHelper;
import com.fensalin.app.ui.FineDetailActivity;
import com.fensalin.app.ui.MainActivity;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.BikerHelpersKt;
import unnamed.PreferencesHelper;
import unnamed.UserAccountParser;

/** The fines tab (F1, M12) and a fine's detail (F2). */
@RunWith(RobolectricTestRunner.class)
public class FinesJobsTest {

    /**
     * Set anew before each test and shared by the helpers that read and write preferences and the
     * profile.
     */
    private Application app;

    @BeforeClass
    public static void startStubs() {
        // Runs once, before any activity is built, so every fetch these tests start is answered by
        // the stubs.
        StubRedirect.install();
    }

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The "multas" feature is what makes the fines menu item visible, as
        // HomeNavigationJobsTest checks, so the tab can be clicked.
        BikerHelpersKt.saveUserAccount(app, UserAccountParser.parseUserAccount(
                new JSONObject("{\"email\":\"ana.lopez@mail.example\",\"features\":[\"multas\"]}")));
    }

    private void plate(String plate) {
        // Passes null for every other field and sets only the plate, then saves the profile. Call
        // this before finesTab, because the tab reads the plate when it loads.
        UserProfileHelper.saveProfile(app, UserProfile.copy(UserProfileHelper.loadProfile(app), null, null, null,
                plate, null, null, null, 0L, null, null, null, null, false, null, null, 0x7FFF7));
    }

    private MainActivity finesTab() {
        // With splashShown set, setup runs without the loader, and idling the main looper lets
        // posted setup work finish before the fines item is clicked.
        MainActivity.splashShown = true;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.nav_fines).performClick();
        return home;
    }

    private static String cached(Application app) {
        // Returns null when the tab has never stored a list, so callers that expect a list fail on
        // that case.
        return PreferencesHelper.INSTANCE.getPreferences(app, "biker_fines_cache_prefs").getString("cached_fines_json", null);
    }

    @Test
    public void theFinesTabListsThePlatesFinesFiltersThemAndOpensOne() throws Exception {
        plate("AC 512 KD");
        MainActivity home = finesTab();
        ActivityMainBinding b = home.binding;
        // The fetch finishes asynchronously, so await polls until all three fines have arrived
        // before any view is checked.
        await(() -> home.fines.size() == 3);
        assertEquals(3, b.layoutFinesList.getChildCount());
        assertEquals(View.GONE, b.tvFinesStatus.getVisibility());
        // The unexpired CABA fine at half (90 000), the PBA fine in court and the paid one past its due date in full.
        assertEquals(NumberFormat.getCurrencyInstance(new Locale("es", "AR")).format(390000.0), b.tvFinesTotal.getText().toString());
        // The act number of the first CABA fine shows that the fetched list, not an older one, was
        // written to the cache.
        assertTrue(cached(app).contains("Q12345678"));

        // Each chip filters the rows by jurisdiction: PBA leaves 1 row, CABA leaves 2, and All
        // restores all 3.
        b.chipFinesPba.performClick();
        assertEquals(1, b.layoutFinesList.getChildCount());
        assertEquals("PBA", ((TextView) b.layoutFinesList.getChildAt(0).findViewById(R.id.tvJurisdictionBadge)).getText().toString());
        b.chipFinesCaba.performClick();
        assertEquals(2, b.layoutFinesList.getChildCount());
        b.chipFinesAll.performClick();
        assertEquals(3, b.layoutFinesList.getChildCount());

        // This dialog explains the 50% discount that brings the unexpired CABA fine down to its 90
        // 000 share of the total.
        b.btnFinesHowCalculated.performClick();
        AlertDialog how = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) how.findViewById(android.R.id.message)).getText().toString().contains("50%"));
        b.btnFinesInfo.performClick();
        assertEquals(home.getString(R.string.fines_tuesday_info_toast), ShadowToast.getTextOfLatestToast());

        // The first row is the CABA fine Q12345678. Tapping it starts FineDetailActivity with the
        // FineItem serialized under EXTRA_FINE_ITEM.
        b.layoutFinesList.getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(FineDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Q12345678", ((FineItem) open.getSerializableExtra("EXTRA_FINE_ITEM")).getActNumber());
    }

    @Test
    public void withoutAPlateTheTabAsksForItAndAnUnknownPlateHasNoFines() throws Exception {
        // No plate has been stored in this test, so the tab shows the set-plate button and the
        // no-plate status instead of fetching.
        MainActivity home = finesTab();
        assertEquals(View.VISIBLE, home.binding.btnFinesSetPlate.getVisibility());
        assertEquals(home.getString(R.string.fines_no_plate), home.binding.tvFinesStatus.getText().toString());

        // The cache shows first; the server's answer for the plate replaces it.
        PreferencesHelper.INSTANCE.getPreferences(app, "biker_fines_cache_prefs").edit()
                .putString("cached_fines_json", "[{\"id\":\"old\",\"jurisdiction\":\"CABA\",\"amount\":1000}]").commit();
        plate("CD456EF");
        // Right after the click the cached single fine is listed synchronously. The stub's empty
        // answer for this plate then replaces both the list and the cache with "[]".
        home.binding.btnLoadFines.performClick();
        assertEquals(1, home.fines.size());
        await(() -> home.fines.isEmpty());
        assertEquals("[]", cached(app));
        assertEquals(home.getString(R.string.fines_empty), home.binding.tvFinesStatus.getText().toString());
    }

    @Test
    public void aFineDetailShowsItsFactsPhotoAndOpensThePaymentPage() throws Exception {
        // The screen sets the app's night theme, which recreates every open screen (home's of earlier
        // tests among them, which Robolectric can't recreate): the theme is set here beforehand.
        Field nightMode = AppCompatDelegate.class.getDeclaredField("sDefaultNightMode");
        // The field is private and static. It is written through reflection so the mode is already
        // set before the detail screen starts.
        nightMode.setAccessible(true);
        nightMode.setInt(null, AppCompatDelegate.MODE_NIGHT_YES);
        // Fetches the same stubbed answer as the tab. Index 0 is the unexpired CABA fine, and
        // index 1 is the expired PBA fine in court.
        String fines = FinesService.fetchFinesJson(app, "AC512KD");
        FineItem caba = fine(fines, 0);
        // The fine reaches the screen the same way the tab sends it, as a serializable extra under
        // EXTRA_FINE_ITEM.
        FineDetailActivity detail = Robolectric.buildActivity(FineDetailActivity.class,
                new Intent(app, FineDetailActivity.class).putExtra("EXTRA_FINE_ITEM", caba)).setup().get();
        ActivityFineDetailBinding b = detail.binding;
        // The header joins the act number and the jurisdiction with a bullet.
        assertEquals("Q12345678 \u2022 CABA", b.tvDetailActHeader.getText().toString());
        assertEquals("IMPAGA", b.tvDetailStatusBadge.getText().toString());
        assertEquals("Av. Lugones 2400, CABA", b.tvDetailLocation.getText().toString());
        assertEquals("Cinemómetro 14", b.tvDetailCinemometro.getText().toString());
        assertEquals("Vence el 31/12/2099", b.tvDetailDueDate.getText().toString());
        assertEquals("92 km/h", b.tvDetailRadarSpeed.getText().toString());
        // A CABA radar fine has no court row. The PBA fine below shows the court and hides the
        // speed row instead.
        assertEquals(View.GONE, b.layoutDetailJuzgadoRow.getVisibility());
        assertEquals(detail.getString(R.string.ui_fine_scoring_points_detail, 5), b.tvDetailScoring.getText().toString());
        assertEquals("2 fotos", b.tvPhotoTypeBadge.getText().toString());
        // While the fine is unexpired, the final amount is its discounted amount.
        assertEquals(caba.getFormattedDiscountAmount(), b.tvDetailFinalAmount.getText().toString());
        // The photo loads asynchronously, so await polls until a bitmap is set.
        await(() -> b.ivFinePhotoEvidence.getDrawable() instanceof BitmapDrawable);

        b.btnPayOfficial.performClick();
        // The pay button opens the fine's paymentUrl from the stubbed answer.
        assertEquals("https://api.example/pagos/Q12345678", shadowOf(detail).getNextStartedActivity().getDataString());
        // The zoom dialog pages through both photos.
        b.cardPhotoEvidence.performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.ui_fine_zoom_gcba_title),
                ((TextView) zoom.findViewById(R.id.tvZoomHeaderTitle)).getText().toString());
        View prev = zoom.findViewById(R.id.btnPrevPhoto);
        View next = zoom.findViewById(R.id.btnNextPhoto);
        // On the first of two photos, prev is dimmed to 0.35. After one next, prev is at full
        // alpha and next is dimmed, because the last photo is showing.
        assertEquals(0.35f, prev.getAlpha(), 0);
        next.performClick();
        assertEquals(1f, prev.getAlpha(), 0);
        assertEquals(0.35f, next.getAlpha(), 0);

        // The PBA fine in court: the court row instead of the speed, no discount once expired.
        FineItem pba = fine(fines, 1);
        ActivityFineDetailBinding p = Robolectric.buildActivity(FineDetailActivity.class,
                new Intent(app, FineDetailActivity.class).putExtra("EXTRA_FINE_ITEM", pba)).setup().get().binding;
        assertEquals("Juzgado de Faltas de Brandsen", p.tvDetailJuzgado.getText().toString());
        assertEquals(View.GONE, p.layoutDetailRadarRow.getVisibility());
        assertEquals(View.GONE, p.layoutDetailDiscountRow.getVisibility());
        // The past-tense wording and the full amount both follow from the due date having passed.
        assertEquals("Venció el 20/08/2025", p.tvDetailDueDate.getText().toString());
        assertEquals(pba.getFormattedAmount(), p.tvDetailFinalAmount.getText().toString());
    }

    /** A fine of the service's answer. */
    private static FineItem fine(String fines, int index) throws Exception {
        // Parses the whole answer again on every call. getString and getDouble throw JSONException
        // for a missing key, which fails the calling test.
        JSONObject o = new org.json.JSONArray(fines).getJSONObject(index);
        List<String> photos = new ArrayList<>();
        // Copies the photos array into a list in its original order, because the constructor takes
        // a List of URLs.
        for (int i = 0; i < o.getJSONArray("photos").length(); i++) {
            photos.add(o.getJSONArray("photos").getString(i));
        }
        // The arguments follow the constructor's order, including amount before discountAmount,
        // and radarSpeed before dueDate as the last argument.
        return new FineItem(o.getString("id"), o.getString("actNumber"), o.getString("jurisdiction"),
                o.getString("infractionDescription"), o.getString("location"), o.getString("dateTime"),
                o.getDouble("amount"), o.getDouble("discountAmount"), o.getInt("scoringPoints"), o.getString("status"),
                o.getString("paymentUrl"), o.getBoolean("hasPhoto"), o.getString("photoUrl"),
                photos,
                o.getString("radarSpeed"), o.getString("dueDate"));
    }

    @Test
    public void aFineExpiresAfterItsDueDayOrByStatusAndThenLosesTheDiscount() {
        // Today is written as dd/MM/yyyy and yesterday as yyyy-MM-dd, so both date forms go
        // through the expiry check. A due date counts as expired only from the day after it.
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
        String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() - 86_400_000L));
        assertFalse(due(today, "IMPAGA").isExpired());
        assertTrue(due(yesterday, "IMPAGA").isExpired());
        // A dd-MM-yyyy date with trailing text is still read. A past date expires the fine, and a
        // date in 2099 does not.
        assertTrue(due("31-01-2020 (vencida)", "IMPAGA").isExpired());
        assertFalse(due("15-06-2099", "IMPAGA").isExpired());
        // Status VENCIDA or EN_CONTROLADOR expires a fine whatever its date, even an empty date or
        // one in 2099.
        assertTrue(due("", "VENCIDA").isExpired());
        assertTrue(due("31/12/2099", "EN_CONTROLADOR").isExpired());
        // With status IMPAGA, an unreadable date ("pronto") or an empty one is not treated as
        // expired.
        assertFalse(due("pronto", "IMPAGA").isExpired());
        assertFalse(due("", "IMPAGA").isExpired());
        // The pay amount is the 500 discount while the fine is unexpired and the full 1000 once it
        // has expired.
        assertEquals(500.0, due(today, "IMPAGA").getEffectivePayAmount(), 0);
        assertEquals(1000.0, due(yesterday, "IMPAGA").getEffectivePayAmount(), 0);
    }

    private static FineItem due(String dueDate, String status) {
        // Fixes amount 1000 and discount 500, so only the due date and the status change between
        // the cases.
        return new FineItem("f", "A1", "CABA", "", "", "", 1000.0, 500.0, 0, status, "", false, "",
                Collections.emptyList(), "", dueDate);
    }
}
