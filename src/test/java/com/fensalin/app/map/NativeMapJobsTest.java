package com.fensalin.app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;

import com.fensalin.app.StubRedirect;
import com.fensalin.app.auth.UserAccount;
import com.fensalin.app.ui.NativeMapActivity;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.maplibre.android.geometry.LatLng;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AnimUtils;
import unnamed.MapClickHandler;

import unnamed.BikerHelpersKt;

/** The map screen's jobs, opened as the app opens it (signed in, with the location permission). */
@RunWith(RobolectricTestRunner.class)
public class NativeMapJobsTest {

    private static org.robolectric.android.controller.ActivityController<NativeMapActivity> opened;

    /** The map screen is closed after each test, so none of its work reaches the next test. */
    @org.junit.After
    public void closeTheMap() {
        opened.pause().stop().destroy();
    }

    @BeforeClass
    public static void startStubs() {
        StubRedirect.install();
    }

    private static NativeMapActivity openMap() {
        return openMap(new Intent(RuntimeEnvironment.getApplication(), NativeMapActivity.class));
    }

    private static NativeMapActivity openMap(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BikerHelpersKt.saveUserAccount(app, new UserAccount("u1", "rider@example.com", "Rider", "rider", "t",
                Collections.singletonList("intercom"), 0L));
        opened = Robolectric.buildActivity(NativeMapActivity.class, intent).setup();
        NativeMapActivity map = opened.get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-34.6037);
        fix.setLongitude(-58.3816);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(map.getSystemService(LocationManager.class)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        return map;
    }

    @Test
    public void n1MapOpensAndFollowsThePosition() {
        NativeMapActivity map = openMap();
        assertNotNull(map.mapLibreMap);
        assertEquals(-34.6037, map.getCurrentPoint().getLatitude(), 1e-6);
        assertEquals(-58.3816, map.getCurrentPoint().getLongitude(), 1e-6);
        map.autoCenter = false;
        map.binding.fabFollowLocation.performClick();
        assertTrue(map.autoCenter);
    }

    /** Idles the main looper 100 ms of its clock at a time (10 s at most) while the app's IO threads answer. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int step = 0; !done.getAsBoolean(); step++) {
            assertTrue("timed out", step < 100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void n2TypingSearchesAfterAPauseListsResultsAndKeepsAClearableHistory() throws Exception {
        NativeMapActivity map = openMap();
        map.binding.etSearchDestination.requestFocus();
        map.binding.etSearchDestination.setText("Farmacia");
        await(() -> text(map.binding.tvSearchResultsCount).endsWith("encontrados"));
        assertEquals("3 lugares encontrados", text(map.binding.tvSearchResultsCount));
        RecyclerView list = map.binding.rvMapSearchResults;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Farmacia del Pueblo", text(map.binding.etSearchDestination));
        // the chosen place is in the history the empty, focused field shows
        map.binding.etSearchDestination.requestFocus();
        map.binding.etSearchDestination.setText("");
        await(() -> map.binding.rvMapSearchHistory.getVisibility() == View.VISIBLE);
        assertEquals(1, map.binding.rvMapSearchHistory.getAdapter().getItemCount());
        map.binding.btnClearMapSearchHistory.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        await(() -> map.binding.rvMapSearchHistory.getVisibility() == View.GONE);
        assertTrue(AnimUtils.getSearchHistory(map).isEmpty());
    }

    @Test
    public void n16PickingAPointOnTheMapShowsItsAddress() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeMapActivity.class).putExtra("EXTRA_PICK_ON_MAP", true);
        NativeMapActivity map = openMap(intent);
        // the tap the map hands to the app's click listener, 150 m south of the rider
        new MapClickHandler(map, map.mapLibreMap).onMapClick(new LatLng(-34.6050, -58.3816));
        // the placeholder, then the address Nominatim gives for the point
        await(() -> text(map.binding.etSearchDestination).contains("Avenida Corrientes"));
        assertEquals("Plaza de la Rep\u00fablica", text(map.binding.tvNavInstruction));
    }
}
