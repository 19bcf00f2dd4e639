/*
 * Supplies device locations, either as a one-shot last-known fix or as a stream of updates
 * delivered on the main looper. startLocationUpdates first calls stopLocationUpdates and then
 * tries the Play services fused client. If the services are missing or the request throws, it
 * registers platform LocationManager listeners for gps and, when asked, for network. Each
 * registered callback is kept in one of three Object fields, so stopLocationUpdates can remove it
 * and clear the slot. requestSingleLocation follows the same fused-first order and falls back to
 * getLastKnownLocation. containsInt and applyTint are standalone static helpers.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.WorkSource;
import android.text.TextUtils;
import android.util.Base64;

import com.fensalin.app.R;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;

/**
 * The app's location source: Play services' fused provider when available, else the platform
 * LocationManager. The Object fields hold the lazily created clients and the active listeners;
 * each method casts them to what it expects.
 */
public final class LocationEngine {
    /**
     * Fused callback from startLocationUpdates; stopLocationUpdates removes it from the fused
     * client and then nulls the field.
     */
    public Object sessionId;
    /**
     * Gps listener from the platform fallback. It is assigned before the gps provider is checked,
     * so it can be set even when gps was never registered.
     */
    public Object connErrorJob;
    /**
     * Network listener, set only when highAccuracy is requested and the network provider is
     * enabled.
     */
    public Object autoMetadata;
    public Object context;
    public Object fusedClientProvider;
    public Object locationManagerProvider;

    /**
     * Neither client is built here; each lazy resolves on its first getValue. So a device without
     * Play services never creates the fused client unless stopLocationUpdates finds a stored fused
     * callback.
     */
    public LocationEngine(ContextWrapper contextWrapper) {
        this.context = contextWrapper;
        // Lazily created fused location client and platform LocationManager
        this.fusedClientProvider = LazyKt.lazy(() -> LocationServices.getFusedLocationProviderClient(contextWrapper));
        this.locationManagerProvider = LazyKt.lazy(() -> contextWrapper.getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Linear scan; an empty array gives false and duplicates change nothing. Example: {3, 7, 7}
     * with 7 returns true at the second element.
     */
    public static boolean containsInt(int[] iArr, int i) {
        for (int i2 : iArr) {
            if (i2 == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * mutate() keeps the color filter from reaching other drawables that share this one's constant
     * state. A null mode falls back to SRC_IN.
     */
    public static void applyTint(Drawable drawable, int color, PorterDuff.Mode mode) {
        drawable.mutate().setColorFilter(new PorterDuffColorFilter(color, mode == null ? PorterDuff.Mode.SRC_IN : mode));
    }

    /**
     * The callback runs in one of two ways. It runs at once on the calling thread with the
     * platform fix when the services are unavailable or any setup step throws. Otherwise it runs
     * later on the main thread from the task listeners, and a failed task also ends in the
     * platform lookup.
     */
    public void requestSingleLocation(Function1 callback) {
        try {
            GoogleApiAvailability instance = GoogleApiAvailability.getInstance();
            instance.getClass();
            // 0 is the success result of the availability check; any other code skips to the
            // platform lookup at the end.
            if (instance.isGooglePlayServicesAvailable((ContextWrapper) this.context) == 0) {
                FusedLocationProviderClient fusedLocationClient = (FusedLocationProviderClient) ((Lazy) this.fusedClientProvider).getValue();
                // getClass() on a null client or task throws NullPointerException, and the catch
                // turns that into the platform fallback.
                fusedLocationClient.getClass();
                Task<Location> resultTask = fusedLocationClient.getLastLocation();
                CallbackDispatcher callbackDispatcher = new CallbackDispatcher(0, callback, this);
                resultTask.getClass();
                resultTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, callbackDispatcher::invoke);
                resultTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, e -> callback.invoke(getLastKnownLocation()));
                return;
            }
        } catch (Exception unused) {
        }
        callback.invoke(getLastKnownLocation());
    }

    /**
     * Tries gps, then network, then passive and returns the first non-null fix. It returns null
     * when there is no manager, when all three are empty or when any lookup throws.
     */
    public Location getLastKnownLocation() {
        LocationManager locationManager = (LocationManager) ((Lazy) this.locationManagerProvider).getValue();
        if (locationManager != null) {
            try {
                Location location = locationManager.getLastKnownLocation("gps");
                if (location == null) {
                    location = locationManager.getLastKnownLocation("network");
                    if (location == null) {
                        return locationManager.getLastKnownLocation("passive");
                    }
                }
                return location;
            } catch (Exception unused) {
                return null;
            }
        }
        return null;
    }

    /**
     * Stopping first releases listeners from an earlier start. The three fields are about to be
     * overwritten, and a listener lost that way could no longer be removed.
     */
    public void startLocationUpdates(boolean highAccuracy, long intervalMs, long minIntervalMs, float minDistanceM, Function1 callback) {
        stopLocationUpdates();
        boolean fusedSuccess = false;
        boolean playServicesAvailable = false;
        // Stays 102 unless the services check passes with highAccuracy set, which makes it 100.
        // These are the only two values the priority check accepts.
        int priority = 102;
        try {
            GoogleApiAvailability instance = GoogleApiAvailability.getInstance();
            instance.getClass();
            if (instance.isGooglePlayServicesAvailable((ContextWrapper) this.context) == 0) {
                priority = highAccuracy ? 100 : 102;
                playServicesAvailable = true;
            }
        } catch (Exception e) {
        }

        if (playServicesAvailable) {
            try {
                // Validate the request parameters before building it
                Preconditions.checkArgument(intervalMs >= 0L, "intervalMillis must be greater than or equal to 0");
                Preconditions.checkArgument(priority == 100 || priority == 102, "priority %d must be a Priority.PRIORITY_* constant", Integer.valueOf(priority));
                Preconditions.checkArgument(minIntervalMs == -1L || minIntervalMs >= 0L, "minUpdateIntervalMillis must be greater than or equal to 0, or IMPLICIT_MIN_UPDATE_INTERVAL");
                Preconditions.checkArgument(intervalMs >= 0L, "maxUpdateDelayMillis must be greater than or equal to 0");
                Preconditions.checkArgument(minDistanceM >= 0.0F, "minUpdateDistanceMeters must be greater than or equal to 0");
                long maxUpdateAgeMillis = -1L;
                // Worked values with intervalMs 1000: minIntervalMs -1 gives a minimum of 1000,
                // 500 gives 500, and 2000 is capped to 1000. The max delay equals intervalMs, and
                // so does the max update age, because the local age is -1.
                LocationRequest request = new LocationRequest.Builder(priority, intervalMs)
                        .setMinUpdateIntervalMillis(minIntervalMs == -1L ? intervalMs : Math.min(minIntervalMs, intervalMs))
                        .setMaxUpdateDelayMillis(Math.max(intervalMs, intervalMs)).setMinUpdateDistanceMeters(minDistanceM)
                        .setWaitForAccurateLocation(true)
                        .setMaxUpdateAgeMillis(maxUpdateAgeMillis == -1L ? intervalMs : maxUpdateAgeMillis).build();
                FusedLocationCallback fusedLocationCallback = new FusedLocationCallback(callback);
                this.sessionId = fusedLocationCallback;
                ((FusedLocationProviderClient) ((Lazy) this.fusedClientProvider).getValue()).requestLocationUpdates(request, fusedLocationCallback, Looper.getMainLooper());
                AppLog.log("I", "AppLocationEngine", "FusedLocationProvider activo (Google Play Services) - Precisi\u00f3n: " + priority + ", Intervalo: " + intervalMs + "ms");
                // Reached only when the request call returns without throwing. A failed argument
                // check or a builder error lands in the catch and triggers the fallback.
                fusedSuccess = true;
            } catch (Exception e2) {
                AppLog.log("W", "AppLocationEngine", "Fallo al iniciar FusedLocationProvider, activando fallback a LocationManager nativo: " + e2.getMessage());
            }
        }

        // Fall back to the platform LocationManager
        if (!fusedSuccess) {
            LocationManager locationManager = (LocationManager) ((Lazy) this.locationManagerProvider).getValue();
            if (locationManager != null) {
                try {
                    // The gps and network listeners are separate instances built from the same
                    // callback, so each can be removed on its own.
                    BleLocationListener bleLocationListener = new BleLocationListener(callback, 0);
                    this.connErrorJob = bleLocationListener;
                    if (locationManager.isProviderEnabled("gps")) {
                        // intervalMs and minDistanceM become the platform minimum time and
                        // distance; minIntervalMs is not used on this path.
                        locationManager.requestLocationUpdates("gps", intervalMs, minDistanceM, bleLocationListener, Looper.getMainLooper());
                    }
                    if (highAccuracy && locationManager.isProviderEnabled("network")) {
                        BleLocationListener bleLocationListener2 = new BleLocationListener(callback, 1);
                        this.autoMetadata = bleLocationListener2;
                        locationManager.requestLocationUpdates("network", intervalMs, minDistanceM, bleLocationListener2, Looper.getMainLooper());
                    }
                    AppLog.log("I", "AppLocationEngine", "LocationManager nativo activo en fallback.");
                } catch (Exception e4) {
                    // Listeners stored before the failure stay in their fields, so the next stop
                    // still tries to remove them.
                    AppLog.error("AppLocationEngine", "Error iniciando LocationManager nativo", e4);
                }
            }
        }
    }

    /**
     * Each slot has its removal tried and is then cleared even if removal throws, so a second call
     * does nothing.
     */
    public void stopLocationUpdates() {
        FusedLocationCallback fusedCallback = (FusedLocationCallback) this.sessionId;
        if (fusedCallback != null) {
            try {
                FusedLocationProviderClient fusedLocationClient = (FusedLocationProviderClient) ((Lazy) this.fusedClientProvider).getValue();
                fusedLocationClient.getClass();
                fusedLocationClient.removeLocationUpdates(fusedCallback);
            } catch (Exception unused) {
            }
            this.sessionId = null;
        }
        // Fetched once for both platform listeners. If no manager is available, the slots are
        // cleared without a removal call.
        LocationManager locationManager = (LocationManager) ((Lazy) this.locationManagerProvider).getValue();
        BleLocationListener locationListener = (BleLocationListener) this.connErrorJob;
        if (locationListener != null) {
            if (locationManager != null) {
                try {
                    locationManager.removeUpdates(locationListener);
                } catch (Exception unused2) {
                }
            }
            this.connErrorJob = null;
        }
        BleLocationListener locationListener2 = (BleLocationListener) this.autoMetadata;
        if (locationListener2 != null) {
            if (locationManager != null) {
                try {
                    locationManager.removeUpdates(locationListener2);
                } catch (Exception unused3) {
                }
            }
            this.autoMetadata = null;
        }
    }

    /**
     * Leaves every field null, so the context and both lazy providers must be assigned before any
     * instance method is called.
     */
    public LocationEngine() {
    }
}
