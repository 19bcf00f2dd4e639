package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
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
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.LocationRequest;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

/**
 * The six Object fields take different types depending on the method using them: location
 * providers and listeners, int[] drawable-id lists, builder values, or token-request
 * collaborators. Each method casts them to what it expects, so only use one role per instance.
 */
public final class LocationEngine {
    public Object sessionId;
    public Object connErrorJob;
    public Object autoMetadata;
    public Object context;
    public Object fusedClientProvider;
    public Object locationManagerProvider;

    public LocationEngine(ContextWrapper contextWrapper) {
        this.context = contextWrapper;
        // Lazily created fused location client and platform LocationManager
        this.fusedClientProvider = new t51(new ClientSupplier(this, 0));
        this.locationManagerProvider = new t51(new ClientSupplier(this, 1));
    }

    /**
     * Linear scan that stops at the first match. An empty array returns false, and a null array
     * throws NullPointerException.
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
     * ColorStateList uses the first state set that matches, so the order of these four sets sets
     * precedence. The middle two both get ph.c of the highlight and the background, and the last
     * gets the plain background.
     */
    public static ColorStateList createButtonTint(Context context, int backgroundColor) {
        int control = l61.c(context, R.attr.colorControlHighlight);
        return new ColorStateList(new int[][]{l61.b, l61.d, l61.c, l61.f}, new int[]{l61.b(context, R.attr.colorButtonNormal), ph.c(control, backgroundColor), ph.c(control, backgroundColor), backgroundColor});
    }

    /**
     * Builds a three-layer star bar. Layer 0 is background, 1 is secondaryProgress and 2 is
     * progress; the ids let a progress-style view find each layer.
     */
    public static LayerDrawable createRatingStars(cx0 drawableResolver, Context context, int i) {
        Drawable drawable;
        BitmapDrawable bitmapDrawable;
        BitmapDrawable bitmapDrawable2;
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(i);
        Drawable resolve = drawableResolver.d(context, R.drawable.abc_star_black_48dp);
        Drawable resolve2 = drawableResolver.d(context, R.drawable.abc_star_half_black_48dp);
        // Reuse the resolved drawable only if it is already a bitmap of exactly the requested
        // pixel size. Otherwise draw it once into a fresh ARGB_8888 bitmap of that size.
        if (!(resolve instanceof BitmapDrawable) || resolve.getIntrinsicWidth() != dimensionPixelSize || resolve.getIntrinsicHeight() != dimensionPixelSize) {
            Bitmap createBitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            resolve.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            resolve.draw(canvas);
            drawable = new BitmapDrawable(createBitmap);
            // Background and progress get separate BitmapDrawable objects over the same bitmap, so
            // setting tiling on the progress layer leaves the background alone.
            bitmapDrawable = new BitmapDrawable(createBitmap);
        } else {
            BitmapDrawable bitmapDrawable3 = (BitmapDrawable) resolve;
            drawable = bitmapDrawable3;
            bitmapDrawable = new BitmapDrawable(bitmapDrawable3.getBitmap());
        }
        // Repeating along X lets one star bitmap tile across the whole width of the bar.
        bitmapDrawable.setTileModeX(Shader.TileMode.REPEAT);
        if (!(resolve2 instanceof BitmapDrawable) || resolve2.getIntrinsicWidth() != dimensionPixelSize || resolve2.getIntrinsicHeight() != dimensionPixelSize) {
            Bitmap createBitmap2 = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(createBitmap2);
            resolve2.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            resolve2.draw(canvas2);
            bitmapDrawable2 = new BitmapDrawable(createBitmap2);
        } else {
            bitmapDrawable2 = (BitmapDrawable) resolve2;
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{drawable, bitmapDrawable2, bitmapDrawable});
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable;
    }

    /**
     * mutate() keeps the color filter from reaching other drawables that share this one's constant
     * state. A null mode falls back to t5.b.
     */
    public static void applyTint(Drawable drawable, int color, PorterDuff.Mode mode) {
        drawable.mutate().setColorFilter(t5.c(color, mode == null ? t5.b : mode));
    }

    /**
     * autoMetadata must hold a HashMap before this is called. If it is unset, Assertions.fail is
     * reached instead of storing the pair.
     */
    public void putMetadata(String key, String value) {
        HashMap metadata = (HashMap) this.autoMetadata;
        if (metadata == null) {
            Assertions.fail("Property \"autoMetadata\" has not been set");
        } else {
            metadata.put(key, value);
        }
    }

    /**
     * Collects every missing property before failing, so one message names them all, e.g. "Missing
     * required properties: eventMillis uptimeMillis". fusedClientProvider is passed as the Integer
     * code without a null check.
     */
    public ab build2() {
        String missing = "";
        if (((String) this.context) == null) {
            missing = " transportName";
        }
        if (((zt) this.locationManagerProvider) == null) {
            missing = missing.concat(" encodedPayload");
        }
        if (((Long) this.sessionId) == null) {
            missing = missing.concat(" eventMillis");
        }
        if (((Long) this.connErrorJob) == null) {
            missing = missing.concat(" uptimeMillis");
        }
        if (((HashMap) this.autoMetadata) == null) {
            missing = missing.concat(" autoMetadata");
        }
        if (missing.isEmpty()) {
            return new ab((String) this.context, (Integer) this.fusedClientProvider, (zt) this.locationManagerProvider, (Long) this.sessionId, (Long) this.connErrorJob, (HashMap) this.autoMetadata);
        }
        Assertions.fail("Missing required properties:".concat(missing));
        return null;
    }

    public cx1 requestLocationTask(cx1 resultTask) {
        return resultTask.d(new l8(1), new ww(this));
    }

    public void requestSingleLocation(t00 callback) {
        try {
            GoogleApiAvailability instance = GoogleApiAvailability.getInstance();
            instance.getClass();
            // Zero is the success code of isGooglePlayServicesAvailable. Anything else skips the
            // fused path.
            if (instance.isGooglePlayServicesAvailable((ContextWrapper) this.context) == 0) {
                qn1 fusedLocationClient = (qn1) (s10) ((t51) this.fusedClientProvider).a();
                fusedLocationClient.getClass();
                x51 doRead = fusedLocationClient.doRead(TaskApiCall.builder().run(co1.i).setMethodKey(2414).build());
                CallbackDispatcher callbackDispatcher = new CallbackDispatcher(0, callback, this);
                cx1 resultTask = (cx1) doRead;
                resultTask.getClass();
                // The result reaches callback through the success and failure listeners on this
                // task, not through the fallback below.
                resultTask.c(z51.a, new ListenerWrapper(callbackDispatcher, 0));
                resultTask.b(z51.a, new DbAction(0, callback, this));
                return;
            }
        } catch (Exception unused) {
        }
        // Reached when Play Services is unavailable or any fused step threw. callback may receive
        // null.
        callback.invoke(getLastKnownLocation());
    }

    /**
     * Tries gps, then network, then passive, and returns the first non-null fix. Returns null when
     * there is no LocationManager, when no provider has a fix, or when a call throws, e.g.
     * SecurityException without location permission.
     */
    public Location getLastKnownLocation() {
        LocationManager locationManager = (LocationManager) ((t51) this.locationManagerProvider).a();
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

    public ColorStateList getTintListForResId(Context context, int i) {
        if (i == R.drawable.abc_edit_text_material) {
            return o60.D(context, R.color.abc_tint_edittext);
        }
        if (i == R.drawable.abc_switch_track_mtrl_alpha) {
            return o60.D(context, R.color.abc_tint_switch_track);
        }
        if (i == R.drawable.abc_switch_thumb_material) {
            int[][] iArr = new int[3][];
            int[] iArr2 = new int[3];
            // A stateful theme color supplies its own colors for the first and last states.
            // Otherwise all three are resolved from theme attributes.
            ColorStateList resolveColorStateList = l61.d(context, R.attr.colorSwitchThumbNormal);
            if (resolveColorStateList == null || !resolveColorStateList.isStateful()) {
                iArr[0] = l61.b;
                iArr2[0] = l61.b(context, R.attr.colorSwitchThumbNormal);
                iArr[1] = l61.e;
                iArr2[1] = l61.c(context, R.attr.colorControlActivated);
                iArr[2] = l61.f;
                iArr2[2] = l61.c(context, R.attr.colorSwitchThumbNormal);
            } else {
                iArr[0] = l61.b;
                iArr2[0] = resolveColorStateList.getColorForState(l61.b, 0);
                iArr[1] = l61.e;
                iArr2[1] = l61.c(context, R.attr.colorControlActivated);
                iArr[2] = l61.f;
                iArr2[2] = resolveColorStateList.getDefaultColor();
            }
            return new ColorStateList(iArr, iArr2);
        } else if (i == R.drawable.abc_btn_default_mtrl_shape) {
            return createButtonTint(context, l61.c(context, R.attr.colorButtonNormal));
        } else {
            if (i == R.drawable.abc_btn_borderless_material) {
                return createButtonTint(context, 0);
            }
            if (i == R.drawable.abc_btn_colored_material) {
                return createButtonTint(context, l61.c(context, R.attr.colorAccent));
            }
            // Both spinner drawables share one tint. The three id lists below are checked in
            // order, so an id in several lists gets the first match; unknown ids return null.
            if (i != R.drawable.abc_spinner_mtrl_am_alpha && i != R.drawable.abc_spinner_textfield_background_material) {
                if (containsInt((int[]) this.fusedClientProvider, i)) {
                    return l61.d(context, R.attr.colorControlNormal);
                }
                if (containsInt((int[]) this.connErrorJob, i)) {
                    return o60.D(context, R.color.abc_tint_default);
                }
                if (containsInt((int[]) this.autoMetadata, i)) {
                    return o60.D(context, R.color.abc_tint_btn_checkable);
                }
                if (i == R.drawable.abc_seekbar_thumb_material) {
                    return o60.D(context, R.color.abc_tint_seek_thumb);
                }
                return null;
            }
            return o60.D(context, R.color.abc_tint_spinner);
        }
    }

    /**
     * Replaces any running subscription. Every update is delivered on the main looper.
     */
    public void startLocationUpdates(boolean highAccuracy, long intervalMs, long minIntervalMs, float minDistanceM, t00 callback) {
        // Stopping first keeps a second call from leaving the earlier listeners registered.
        stopLocationUpdates();
        boolean fusedSuccess = false;
        boolean playServicesAvailable = false;
        // 102 is PRIORITY_BALANCED_POWER_ACCURACY and 100 is PRIORITY_HIGH_ACCURACY. High accuracy
        // is asked for only when Play Services is available.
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
                // A minIntervalMs below 0 other than -1 throws IllegalArgumentException here. That
                // is caught below and sends the request to the LocationManager path.
                Preconditions.checkArgument(minIntervalMs == -1L || minIntervalMs >= 0L, "minUpdateIntervalMillis must be greater than or equal to 0, or IMPLICIT_MIN_UPDATE_INTERVAL");
                Preconditions.checkArgument(intervalMs >= 0L, "maxUpdateDelayMillis must be greater than or equal to 0");
                Preconditions.checkArgument(minDistanceM >= 0.0F, "minUpdateDistanceMeters must be greater than or equal to 0");
                // The min interval is capped at the interval, with -1 meaning "same as interval".
                // Example: interval 1000 and min 5000 give 1000, and min -1 also gives 1000. The
                // max update age of -1 also resolves to intervalMs.
                long maxUpdateAgeMillis = -1L;
                LocationRequest request = new LocationRequest(priority, intervalMs, minIntervalMs == -1L ? intervalMs : Math.min(minIntervalMs, intervalMs),
                        Math.max(intervalMs, intervalMs), Long.MAX_VALUE, Long.MAX_VALUE, Integer.MAX_VALUE, minDistanceM, true,
                        maxUpdateAgeMillis == -1L ? intervalMs : maxUpdateAgeMillis, 0, 0, false, new WorkSource(null), null);
                FusedLocationCallback fusedLocationCallback = new FusedLocationCallback(callback);
                // Stored before registering so stopLocationUpdates can still try to unregister it
                // if the registration call throws.
                this.sessionId = fusedLocationCallback;
                ((qn1) (s10) ((t51) this.fusedClientProvider).a()).a(request, fusedLocationCallback, Looper.getMainLooper());
                AppLog.log("I", "AppLocationEngine", "FusedLocationProvider activo (Google Play Services) - Precisi\u00f3n: " + priority + ", Intervalo: " + intervalMs + "ms");
                fusedSuccess = true;
            } catch (Exception e2) {
                AppLog.log("W", "AppLocationEngine", "Fallo al iniciar FusedLocationProvider, activando fallback a LocationManager nativo: " + e2.getMessage());
            }
        }

        // Fall back to the platform LocationManager
        if (!fusedSuccess) {
            LocationManager locationManager = (LocationManager) ((t51) this.locationManagerProvider).a();
            if (locationManager != null) {
                try {
                    BleLocationListener bleLocationListener = new BleLocationListener(callback, 0);
                    // The gps listener is stored even when gps is disabled, so stopLocationUpdates
                    // always has something to remove on this path.
                    this.connErrorJob = bleLocationListener;
                    if (locationManager.isProviderEnabled("gps")) {
                        locationManager.requestLocationUpdates("gps", intervalMs, minDistanceM, bleLocationListener, Looper.getMainLooper());
                    }
                    // Network updates are added only for high accuracy, and only when that
                    // provider is enabled.
                    if (highAccuracy && locationManager.isProviderEnabled("network")) {
                        BleLocationListener bleLocationListener2 = new BleLocationListener(callback, 1);
                        this.autoMetadata = bleLocationListener2;
                        locationManager.requestLocationUpdates("network", intervalMs, minDistanceM, bleLocationListener2, Looper.getMainLooper());
                    }
                    AppLog.log("I", "AppLocationEngine", "LocationManager nativo activo en fallback.");
                } catch (Exception e4) {
                    AppLog.logError("AppLocationEngine", "Error iniciando LocationManager nativo", e4);
                }
            }
        }
    }

    /**
     * Each listener field is cleared even when removal throws or no LocationManager exists, so a
     * later start begins from a clean state. Removal errors are ignored.
     */
    public void stopLocationUpdates() {
        FusedLocationCallback fusedCallback = (FusedLocationCallback) this.sessionId;
        if (fusedCallback != null) {
            try {
                qn1 fusedLocationClient = (qn1) (s10) ((t51) this.fusedClientProvider).a();
                fusedLocationClient.getClass();
                fusedLocationClient.doUnregisterEventListener(ListenerHolders.createListenerKey(fusedCallback, FusedLocationCallback.class.getSimpleName()), 2418).d(tq.k, co1.h);
            } catch (Exception unused) {
            }
            this.sessionId = null;
        }
        LocationManager locationManager = (LocationManager) ((t51) this.locationManagerProvider).a();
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
     * Bundle-building errors come back as a failed task instead of being thrown.
     */
    public cx1 sendRegistrationBundle(String str, String str2, Bundle bundle) {
        try {
            addDiagnosticsToBundle(str, str2, bundle);
            fy0 tokenClient = (fy0) this.locationManagerProvider;
            tq executor = tq.j;
            o40 serviceInfo = tokenClient.c;
            // Above this serviceInfo.a() threshold the request goes through yw1. The per-instance
            // counter is read and bumped under its lock, so concurrent calls get distinct request
            // ids.
            if (serviceInfo.a() >= 12000000) {
                yw1 instance = yw1.a(tokenClient.b);
                int i;
                synchronized (instance) {
                    i = instance.d;
                    instance.d = i + 1;
                }
                return instance.b(new lw1(i, 1, bundle, 1)).d(executor, sc1.i);
            } else if (serviceInfo.b() != 0) {
                return tokenClient.a(bundle).k(executor, new yo1(28, tokenClient, bundle));
            } else {
                // With neither route available, the task fails with MISSING_INSTANCEID_SERVICE.
                return in.s(new IOException("MISSING_INSTANCEID_SERVICE"));
            }
        } catch (InterruptedException | ExecutionException e) {
            return in.s(e);
        }
    }

    /**
     * The appid lookup below blocks, and its InterruptedException or ExecutionException propagates
     * to the caller.
     */
    public void addDiagnosticsToBundle(String str, String str2, Bundle bundle) throws InterruptedException, ExecutionException {
        int myUid;
        int i;
        String str3;
        bundle.putString("scope", str2);
        bundle.putString("sender", str);
        // subtype carries the same value as sender.
        bundle.putString("subtype", str);
        vw firebaseAppRef = (vw) this.context;
        firebaseAppRef.a();
        bundle.putString("gmp_app_id", firebaseAppRef.c.b);
        rk installationsInfo = (rk) this.fusedClientProvider;
        synchronized (installationsInfo) {
            // Zero means "not yet read", so the package lookup repeats on each call until the Play
            // Services package is found. Until then "0" is sent as gmsv.
            if (installationsInfo.i == 0) {
                PackageInfo packageInfo = null;
                try {
                    packageInfo = ((Context) installationsInfo.h).getPackageManager().getPackageInfo("com.google.android.gms", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.toString();
                }
                if (packageInfo != null) {
                    installationsInfo.i = packageInfo.versionCode;
                }
            }
            myUid = installationsInfo.i;
        }
        bundle.putString("gmsv", Integer.toString(myUid));
        bundle.putString("osv", Integer.toString(Build.VERSION.SDK_INT));
        bundle.putString("app_ver", ((rk) this.fusedClientProvider).b());
        rk installationsInfo2 = (rk) this.fusedClientProvider;
        synchronized (installationsInfo2) {
            if (((String) installationsInfo2.l) == null) {
                installationsInfo2.g();
            }
            str3 = (String) installationsInfo2.l;
        }
        bundle.putString("app_ver_name", str3);
        vw firebaseAppRef2 = (vw) this.context;
        firebaseAppRef2.a();
        String str4 = firebaseAppRef2.b;
        String nameHash = "[HASH-ERROR]";
        try {
            // Flags 11 combine URL_SAFE, NO_WRAP and NO_PADDING. If SHA-1 is unavailable the
            // literal "[HASH-ERROR]" is sent instead.
            nameHash = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(str4.getBytes()), 11);
        } catch (NoSuchAlgorithmException unused) {
        }
        bundle.putString("firebase-app-name-hash", nameHash);
        // The auth header is optional: an empty token or a failed fetch just leaves it out.
        try {
            String str5 = ((eb) in.a(((zw) ((ax) this.autoMetadata)).d())).a;
            if (!TextUtils.isEmpty(str5)) {
                bundle.putString("Goog-Firebase-Installations-Auth", str5);
            }
        } catch (InterruptedException | ExecutionException unused2) {
        }
        bundle.putString("appid", (String) in.a(((zw) ((ax) this.autoMetadata)).c()));
        bundle.putString("cliv", "fcm-24.1.0");
        g30 heartbeatController = (g30) ((ws0) this.connErrorJob).get();
        vo heartbeatInfo = (vo) ((ws0) this.sessionId).get();
        // Both heartbeat collaborators must be present, or no client headers are added.
        if (heartbeatController != null && heartbeatInfo != null) {
            tn installationSync = (tn) heartbeatController;
            synchronized (installationSync) {
                long currentTimeMillis = System.currentTimeMillis();
                h30 devicePrefs = (h30) installationSync.a.get();
                int i2 = 3;
                synchronized (devicePrefs) {
                    // When g(now) is true, the date is recorded with commit(), which writes
                    // synchronously before the lock is released. Only then are the client headers
                    // added, with type code 3.
                    boolean g = devicePrefs.g(currentTimeMillis);
                    if (g) {
                        String d = devicePrefs.d(System.currentTimeMillis());
                        devicePrefs.a.edit().putString("last-used-date", d).commit();
                        devicePrefs.f(d);
                    } else {
                        // 1 marks "nothing to report" and suppresses both headers below.
                        i2 = 1;
                    }
                }
                i = i2;
            }
            if (i != 1) {
                bundle.putString("Firebase-Client-Log-Type", Integer.toString(s21.A(i)));
                bundle.putString("Firebase-Client", heartbeatInfo.a());
            }
        }
    }

    public LocationEngine() {
    }
}
