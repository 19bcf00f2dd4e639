/*
 * Exercises saved parking spots in Robolectric: from the home card, from the walk-back button,
 * from a dropped bike link, and through ParkingManager calls. Before each test, ParkingManager's
 * process-wide cache is loaded afresh from preferences and a rider with the bluetooth feature is
 * signed in. A spot is made either from the last GPS fix, set with fix(), or directly with
 * saveParking. The tests check the outcome in three places: getCurrentParking, the raw JSON under
 * saved_parking_data_json, and the home screen's views and toasts. Address lookups run off the
 * main thread, so those tests poll with await, or sleep where they expect nothing.
 */
package com.fensalin.app.parking;

import static com.fensalin.app.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fensalin.app.R;
import com.fensalin.app.StubRedirect;
import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.databinding.ActivityMainBinding;
import com.fensalin.app.model.ParkingLocation;
import com.fensalin.app.model.ParkingManager;
import com.fensalin.app.ui.MainActivity;
import com.fensalin.app.ui.NativeMapActivity;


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

/** Parking from the home card (P1, P2, M3), the walk back's entry (P3) and the save on link loss. */
@RunWith(RobolectricTestRunner.class)
public class ParkingJobsTest {

    /**
     * Set again before each test; the helpers read preferences and system services through it.
     */
    private Application app;

    @BeforeClass
    public static void startStubs() {
        StubRedirect.install();
    }

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The parking state is process-wide; each test starts from its own (empty) preferences.
        ParkingManager.cacheLoaded = false;
        // loaded now, so no first load on another thread can wipe a spot the test saves next
        ParkingManager.INSTANCE.loadFromPrefs(app);
        // The account is parsed from JSON with an email and a single feature, bluetooth.
        BikerHelpersKt.saveUserAccount(app, UserAccountParser.parseUserAccount(
                new JSONObject("{\"email\":\"ana.lopez@mail.example\",\"features\":[\"bluetooth\"]}")));
    }

    /** The phone's last GPS fix, taken now. */
    private void fix(double lat, double lon) {
        // Only position and time are set: no accuracy and no speed.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        // Only answers getLastKnownLocation for the GPS provider; no update is pushed to any
        // listener.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private MainActivity home() {
        // Set before the activity is built.
        MainActivity.splashShown = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs whatever setup posted to the main looper, so the views already show the saved
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private ParkingLocation parking() {
        // Null when no spot is saved.
        return ParkingManager.INSTANCE.getCurrentParking(app);
    }

    private String stored() {
        // The raw stored JSON, or null once the spot is removed.
        return PreferencesHelper.INSTANCE.getPreferences(app, "biker_parking_prefs").getString("saved_parking_data_json", null);
    }

    @Test
    public void homeSavesTheSpotWithItsAddressOnceLocationIsAllowed() throws Exception {
        fix(-34.57795, -58.42615);
        MainActivity home = home();
        ActivityMainBinding b = home.binding;
        b.cardParkingStatus.performClick();
        // Tapping the card expands its section.
        assertEquals(View.VISIBLE, b.layoutParkingExpandable.getVisibility());

        b.btnSaveParking.performClick();
        // Without the location permission, the save only shows a toast and nothing is stored.
        assertEquals(home.getString(R.string.home_parking_perm_required), ShadowToast.getTextOfLatestToast());
        assertNull(parking());

        // Only the fine location permission is granted here.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        b.btnSaveParking.performClick();
        // Polled because the address is looked up off the main thread and added after the spot is
        // saved.
        await(() -> parking() != null && parking().getAddress() != null);
        // Runs the toast the save posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.home_parking_saved_toast), ShadowToast.getTextOfLatestToast());
        String address = "Avenida Santa Fe 3900, Palermo, Buenos Aires, CP C1425, Ciudad Autónoma de Buenos Aires";
        assertEquals(address, parking().getAddress());
        // The status line shows the address, a bullet, and then more text after it.
        assertTrue(b.tvParkingStatus.getText().toString().startsWith(address + " • "));
        assertEquals(View.VISIBLE, b.layoutParkingSaved.getVisibility());
        JSONObject json = new JSONObject(stored());
        assertEquals(-34.57795, json.getDouble("latitude"), 1e-9);
        // The stored JSON holds the same latitude and address.
        assertEquals(address, json.getString("address"));
    }

    @Test
    public void theNoteIsEditedAndDeletedAndTheSpotRemovedAfterConfirming() throws Exception {
        // Saved with an address and no note, stamped now.
        ParkingManager.saveParking(app, -34.6037, -58.3816, "Avenida Corrientes", null, System.currentTimeMillis());
        MainActivity home = home();
        ActivityMainBinding b = home.binding;
        assertEquals(home.getString(R.string.home_parking_add_note), b.tvParkingNote.getText().toString());

        b.tvParkingNote.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A spot with no note hides the delete-note button.
        assertEquals(View.GONE, dialog.findViewById(R.id.btnDialogDeleteNote).getVisibility());
        ((EditText) dialog.findViewById(R.id.etParkingNoteInput)).setText("  Subsuelo 2, columna B  ");
        dialog.findViewById(R.id.btnDialogSaveNote).performClick();
        assertEquals("Subsuelo 2, columna B", parking().getNotes());
        assertEquals("Subsuelo 2, columna B", b.tvParkingNote.getText().toString());
        // The note is written to storage as soon as it is saved, not only kept in memory.
        assertEquals("Subsuelo 2, columna B", new JSONObject(stored()).getString("notes"));

        b.btnEditParkingNote.performClick();
        dialog = ShadowDialog.getLatestDialog();
        // The edit dialog opens with the current note already in the field.
        assertEquals("Subsuelo 2, columna B", ((TextView) dialog.findViewById(R.id.etParkingNoteInput)).getText().toString());
        dialog.findViewById(R.id.btnDialogDeleteNote).performClick();
        assertNull(parking().getNotes());
        assertEquals(home.getString(R.string.home_parking_add_note), b.tvParkingNote.getText().toString());
        // read back from storage, where it is kept as "", the spot has no note
        ParkingManager.cacheLoaded = false;
        assertNull(parking().getNotes());

        b.btnRemoveParking.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        assertNull(parking());
        assertNull(stored());
        // After removal the card shows its empty state again.
        assertEquals(home.getString(R.string.home_parking_empty), b.tvParkingStatus.getText().toString());
        assertEquals(View.GONE, b.layoutParkingSaved.getVisibility());
    }

    @Test
    public void walkingBackOpensTheMapOnlyWithASavedSpot() throws Exception {
        MainActivity home = home();
        home.binding.btnNavigateToParking.performClick();
        assertEquals(home.getString(R.string.parking_no_location), ShadowToast.getTextOfLatestToast());
        // With no spot saved, no activity is started.
        assertNull(shadowOf(home).getNextStartedActivity());

        ParkingManager.saveParking(app, -34.6037, -58.3816, null, null, System.currentTimeMillis());
        home.binding.btnNavigateToParking.performClick();
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(NativeMapActivity.class.getName(), map.getComponent().getClassName());
        // The map is opened with the navigate-to-parking extra set to true.
        assertTrue(map.getBooleanExtra("EXTRA_NAVIGATE_TO_PARKING", false));
    }

    @Test
    public void aDroppedBikeLinkSavesTheSpotAndAFailedAttemptDoesNot() throws Exception {
        fix(-34.9212, -57.9548);
        BikeBleManager bike = new BikeBleManager(app);
        // The link is still connecting when it drops.
        bike.connectionState.setValue("Conectando...");
        // A non-zero status with new state 0, which is BluetoothProfile.STATE_DISCONNECTED; the
        // gatt argument is null.
        bike.gattCallback.onConnectionStateChange(null, 133, 0);
        // A real 300 ms wait gives any background save time to happen before checking that none
        // did.
        Thread.sleep(300);
        assertNull(parking());

        bike.connectionState.setValue("Conectado");
        // Status 0, a clean disconnect from a connected link, saves the spot from the last fix.
        bike.gattCallback.onConnectionStateChange(null, 0, 0);
        await(() -> parking() != null && parking().getAddress() != null);
        assertEquals("Calle 7 750, Casco Urbano, La Plata, CP B1900, Buenos Aires", parking().getAddress());
    }

    @Test
    public void aSpotWithNoAddressNearbyKeepsItsCoordinatesAndMovingAwayClearsIt() throws Exception {
        // No last fix has been set in this test, so nothing can be saved.
        ParkingManager.INSTANCE.saveCurrentLocationAsParking(app, null, null);
        Thread.sleep(300);
        assertNull("no fix, nothing saved", parking());

        fix(-33.0, -60.0);
        ParkingManager.INSTANCE.saveCurrentLocationAsParking(app, null, null);
        await(() -> parking() != null);
        // The wait lets the address lookup finish, so a null address means none was found, not
        // that one is still pending.
        Thread.sleep(300);
        assertNull(parking().getAddress());
        // Everything after the bullet is cut off, so only the label is compared; a new home screen
        // is built to read it.
        assertEquals(app.getString(R.string.home_parking_saved_loc) + " • ",
                home().binding.tvParkingStatus.getText().toString().replaceAll("•.*", "• "));

        // Moving away clears the spot, but never in its first 30 s, and at 25-45 m only at speed.
        long old = System.currentTimeMillis() - 60_000;
        ParkingManager.saveParking(app, -34.6037, -58.3816, null, null, System.currentTimeMillis());
        // 0.001° of latitude is about 111 m, yet the spot is kept because it was saved just now.
        ParkingManager.INSTANCE.onLocationUpdate(app, at(-34.6047, -58.3816, 0f));
        assertNotNull("saved just now", parking());
        // Saved again with the old timestamp so the distance rules apply.
        ParkingManager.saveParking(app, -34.6037, -58.3816, null, null, old);
        // 0.0003° of latitude is about 33 m, inside the 25-45 m band, and the rider is standing
        // still.
        ParkingManager.INSTANCE.onLocationUpdate(app, at(-34.6040, -58.3816, 0f));
        assertNotNull("33 m standing", parking());
        ParkingManager.INSTANCE.onLocationUpdate(app, at(-34.6040, -58.3816, 3f));
        // 3 m/s is 10.8 km/h, too slow to clear the spot at this distance.
        assertNotNull("33 m at 10.8 km/h", parking());
        ParkingManager.INSTANCE.onLocationUpdate(app, at(-34.6040, -58.3816, 4f));
        // 4 m/s is 14.4 km/h, fast enough, so the spot is cleared.
        assertNull("33 m at 14.4 km/h", parking());
        // Saved again, since the update above cleared it.
        ParkingManager.saveParking(app, -34.6037, -58.3816, null, null, old);
        ParkingManager.INSTANCE.onLocationUpdate(app, at(-34.6042, -58.3816, 0f));
        // 0.0005° of latitude is about 55 m, beyond the band, so the spot is cleared with no speed
        // set.
        assertNull("55 m", parking());
    }

    private static Location at(double lat, double lon, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Speed is set only when it is above zero, so a zero leaves the Location without a speed
        // (hasSpeed stays false).
        if (speed > 0) {
            location.setSpeed(speed);
        }
        return location;
    }
}
