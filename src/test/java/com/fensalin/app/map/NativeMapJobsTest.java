package com.fensalin.app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.fensalin.app.StubRedirect;
import com.fensalin.app.auth.UserAccount;
import com.fensalin.app.ui.NativeMapActivity;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import unnamed.BikerHelpersKt;

/** The map screen's jobs, opened as the app opens it (signed in, with the location permission). */
@RunWith(RobolectricTestRunner.class)
public class NativeMapJobsTest {

    @BeforeClass
    public static void startStubs() {
        StubRedirect.install();
    }

    private static NativeMapActivity openMap() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BikerHelpersKt.saveUserAccount(app, new UserAccount("u1", "rider@example.com", "Rider", "rider", "t",
                Collections.singletonList("intercom"), 0L));
        NativeMapActivity map = Robolectric.buildActivity(NativeMapActivity.class, new Intent(app, NativeMapActivity.class)).setup().get();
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
}
