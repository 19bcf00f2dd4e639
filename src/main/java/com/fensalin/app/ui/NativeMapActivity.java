package com.fensalin.app.ui;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.maplibre.android.annotations.Icon;
import org.maplibre.android.annotations.IconFactory;
import org.maplibre.android.annotations.Marker;
import org.maplibre.android.annotations.MarkerOptions;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;
import org.osmdroid.util.GeoPoint;

import unnamed.CameraRecord;
import unnamed.MapLayerHelper;
import unnamed.Route;
import unnamed.CoroutineLauncher;
import unnamed.CompletedTrip;
import unnamed.SearchResultAdapter;
import unnamed.Action;
import unnamed.NativeMapClickListener;
import unnamed.BackPressCallbacks;
import unnamed.IntProgression;
import unnamed.MathUtils;
import unnamed.NativeMapLocationListener;
import unnamed.ActivityGuard;
import unnamed.PlaceSearchResult;
import unnamed.StringUtils;
import unnamed.BikeBleManager;
import unnamed.CallbackRunnable;
import unnamed.NewUserFlag;
import unnamed.CustomRoute;
import unnamed.TouchAnchor;
import unnamed.BikerHelpersKt;
import unnamed.Job;
import unnamed.Function0;
import unnamed.DetourConfirmListener;
import unnamed.StringSearch;
import unnamed.LocationEngine;
import unnamed.CountdownCoroutine;
import unnamed.AsyncTask;
import unnamed.MapUiTask;
import unnamed.RouteRenderer2;
import unnamed.HashUtils;
import unnamed.RecordingState;
import unnamed.LatLngPair;
import unnamed.EmptyList;
import unnamed.NativeMapLambda;
import unnamed.AnimUtils;

public final class NativeMapActivity extends AppCompatActivity implements LocationListener {
    public static final int PERMISSION_REQUEST_CODE;
    public String addressLine1;
    public boolean arrivalShown;
    public String addressLine2;
    public String lastDetourKey;
    public String addressLine3;
    public long lastRecalcTime;
    public String addressLine4;
    public boolean alternativesShown;
    public GeoPoint destinationPoint;
    public MapUiTask detourCallback;
    public int selectedRouteIndex;
    public boolean isTrackingEnabled;
    public View anchorView;
    public boolean isMapFollowing;
    public Boolean lastNightMode;
    public Long lastCameraId;
    public String selectedCategory;
    public MapUiTask hideAlertTask;
    public boolean cameraLocked;
    public boolean isNavigating;
    public AsyncTask routeJob;
    public String languageCode;
    public AsyncTask searchJob;
    public AsyncTask geocodeJob;
    public AsyncTask mapController;
    public AsyncTask alertsJob;
    public LatLng lastLatLng;
    public AsyncTask rerouteJob;
    public boolean hasPendingRedraw;
    public boolean waypointDetourActive;
    public GeoPoint lastKnownPoint;
    public Route navRoute;
    public Location lastLocation;
    public Marker detourMarker;
    public Route currentRoute;
    public AsyncTask waypointCountdownJob;
    public GeoPoint pendingDestination;
    public float lastBearing;
    public float lastSpeed;
    public boolean isSignExpanded;
    public long lastUpdateTime;
    public int speedLimit;
    public boolean hasActiveRoute;
    public boolean alertsDisabled;
    public RouteRenderer2 arrivalState;
    public boolean favoritesHidden;
    public ObjectAnimator pulseAnimator;
    public boolean isRecording;
    public int currentStepIndex;
    public ActivityNativeMapBinding binding;
    public long lastLocationTime;
    public Location previousLocation;
    public BikeBleManager bleManager;
    public long lastRerouteTime;
    public long lastFixTime;
    public LocationManager locationManager;
    public long lastCameraUpdateTime;
    public Location bestLocation;
    public LocationEngine locationHelper;
    public AsyncTask locationJob;
    public LatLngPair latLngPair;
    public double currentBearing;
    public CustomRoute customRoute;
    public CameraRecord cameraRecord;
    public MapLibreMap mapLibreMap;
    public boolean hasWaypoints;
    public Marker destinationMarker;
    public boolean hasPendingDetour;
    public Marker originMarker;
    public String lastDangerZoneId;
    public Marker parkedMarker;
    public boolean signalsEnabled;
    public boolean followUser;
    public boolean canSearchArea;
    public CompletedTrip completedTrip;
    public Route alternateRoute;
    public int carouselPosition;
    public Route alternativeRoute;
    public AsyncTask mapUpdateJob;
    public int instructionIndex;
    public int rerouteCount;
    public Route selectedRoute;
    public boolean retryPending;
    public final ArrayList routePoints = new ArrayList<>();
    public final ArrayList waypoints = new ArrayList<>();
    /**
     * The list starts empty rather than null, so code that reads it before the first route arrives
     * can iterate it.
     */
    public List routes = EmptyList.INSTANCE;
    public String destinationName = "";
    public String destinationAddress = "";
    public boolean cameraFollowing = true;
    public final ArrayList searchResults = new ArrayList<>();
    public double defaultZoom = 13.0;
    public final BackPressCallbacks routeCarouselAdapter = new BackPressCallbacks(
        new NativeMapLambda(this, 11),
        new Action(this, 17)
    );
    public final SearchResultAdapter carouselController = new SearchResultAdapter(
        new NativeMapLambda(this, 12)
    );
    public final BackPressCallbacks searchHistoryAdapter = new BackPressCallbacks(
        new NativeMapLambda(this, 13),
        new NativeMapLambda(this, 0)
    );
    public boolean autoCenter = true;
    public final NativeMapLocationListener activityHelper = new NativeMapLocationListener(this);
    public String originName = "";
    public String routeLabel = "";
    public RecordingState recordingState = RecordingState.IDLE;
    public final ArrayList recordedPoints = new ArrayList<>();
    public boolean radarsEnabled = true;
    public boolean camerasEnabled = true;
    /**
     * Work posted here runs on the main thread, where views may be touched.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final NativeMapLambda locationCallback = new NativeMapLambda(this, 1);
    public final ArrayList alignmentPoints = new ArrayList<>();
    public final ArrayList alternativePoints = new ArrayList<>();
    public final ArrayList detourItems = new ArrayList<>();
    public boolean dangerZonesEnabled = true;
    public int lastStepIndex = -1;

    static {
        PERMISSION_REQUEST_CODE = 0;
    }

    public static float distanceMeters(GeoPoint geoPoint, GeoPoint geoPoint2) {
        float[] fArr = new float[1];
        // distanceBetween writes the distance in meters into the first slot of the array.
        Location.distanceBetween(geoPoint.getLatitude(), geoPoint.getLongitude(), geoPoint2.getLatitude(), geoPoint2.getLongitude(), fArr);
        return fArr[0];
    }

    public static void showRouteSyncing(NativeMapActivity nativeMapActivity, String message) {
        ActivityNativeMapBinding activityNativeMapBinding = nativeMapActivity.binding;
        // The binding is read again before every view access. If it is null, the helper is called
        // and an exception ends the method, so this must run only after the layout is bound.
        if (activityNativeMapBinding != null) {
            activityNativeMapBinding.tvNavInstruction.setText("Trazando nueva ruta");
            ActivityNativeMapBinding activityNativeMapBinding2 = nativeMapActivity.binding;
            if (activityNativeMapBinding2 != null) {
                activityNativeMapBinding2.tvRouteMetrics.setVisibility(View.GONE);
                ActivityNativeMapBinding activityNativeMapBinding3 = nativeMapActivity.binding;
                if (activityNativeMapBinding3 != null) {
                    // A blank message, or the shared-location text, is replaced with the generic
                    // searching text.
                    activityNativeMapBinding3.tvNavSubtext.setText(StringUtils.isBlank(message) || message.equals("Ubicación compartida") ? "Buscando alternativas disponibles..." : message);
                    nativeMapActivity.resetArrivalViews();
                    ActivityNativeMapBinding activityNativeMapBinding4 = nativeMapActivity.binding;
                    if (activityNativeMapBinding4 != null) {
                        activityNativeMapBinding4.cardNavControl.setVisibility(View.VISIBLE);
                        ActivityNativeMapBinding activityNativeMapBinding5 = nativeMapActivity.binding;
                        if (activityNativeMapBinding5 != null) {
                            activityNativeMapBinding5.layoutNavActions.setVisibility(View.VISIBLE);
                            ActivityNativeMapBinding activityNativeMapBinding6 = nativeMapActivity.binding;
                            if (activityNativeMapBinding6 != null) {
                                activityNativeMapBinding6.ivNavInstructionIcon.setImageResource(R.drawable.ic_clock);
                                ActivityNativeMapBinding activityNativeMapBinding7 = nativeMapActivity.binding;
                                if (activityNativeMapBinding7 != null) {
                                    activityNativeMapBinding7.ivNavInstructionIcon.setVisibility(View.VISIBLE);
                                    ActivityNativeMapBinding activityNativeMapBinding8 = nativeMapActivity.binding;
                                    if (activityNativeMapBinding8 != null) {
                                        activityNativeMapBinding8.tvNavArrow.setVisibility(View.GONE);
                                        ActivityNativeMapBinding activityNativeMapBinding9 = nativeMapActivity.binding;
                                        if (activityNativeMapBinding9 != null) {
                                            activityNativeMapBinding9.tvNavArrow.setText("");
                                            ActivityNativeMapBinding activityNativeMapBinding10 = nativeMapActivity.binding;
                                            if (activityNativeMapBinding10 != null) {
                                                activityNativeMapBinding10.layoutRouteCarouselContainer.setVisibility(View.GONE);
                                                ActivityNativeMapBinding activityNativeMapBinding11 = nativeMapActivity.binding;
                                                if (activityNativeMapBinding11 != null) {
                                                    activityNativeMapBinding11.btnFavoritePlace.setVisibility(View.GONE);
                                                    ActivityNativeMapBinding activityNativeMapBinding12 = nativeMapActivity.binding;
                                                    if (activityNativeMapBinding12 != null) {
                                                        activityNativeMapBinding12.btnCopyAddress.setVisibility(View.GONE);
                                                        ActivityNativeMapBinding activityNativeMapBinding13 = nativeMapActivity.binding;
                                                        if (activityNativeMapBinding13 != null) {
                                                            activityNativeMapBinding13.layoutVehiclePillSwitch.setVisibility(View.GONE);
                                                            ActivityNativeMapBinding activityNativeMapBinding14 = nativeMapActivity.binding;
                                                            if (activityNativeMapBinding14 != null) {
                                                                activityNativeMapBinding14.btnStartNav.setText("Sincronizando...");
                                                                ActivityNativeMapBinding activityNativeMapBinding15 = nativeMapActivity.binding;
                                                                if (activityNativeMapBinding15 != null) {
                                                                    activityNativeMapBinding15.btnStartNav.setEnabled(false);
                                                                    ActivityNativeMapBinding activityNativeMapBinding16 = nativeMapActivity.binding;
                                                                    if (activityNativeMapBinding16 != null) {
                                                                        activityNativeMapBinding16.btnStartNav.setIcon(null);
                                                                        ActivityNativeMapBinding activityNativeMapBinding17 = nativeMapActivity.binding;
                                                                        if (activityNativeMapBinding17 != null) {
                                                                            activityNativeMapBinding17.layoutRouteSyncSkeleton.setVisibility(View.VISIBLE);
                                                                            ActivityNativeMapBinding activityNativeMapBinding18 = nativeMapActivity.binding;
                                                                            if (activityNativeMapBinding18 != null) {
                                                                                // The pulse only starts if no animation is attached
                                                                                // yet, so calling this repeatedly does not restart
                                                                                // it.
                                                                                if (activityNativeMapBinding18.layoutRouteSyncSkeleton.getAnimation() == null) {
                                                                                    AlphaAnimation pulse = new AlphaAnimation(0.35f, 0.95f);
                                                                                    pulse.setDuration(650L);
                                                                                    // Repeat mode 2 is REVERSE and a count of -1 is
                                                                                    // INFINITE, so the alpha swings between 0.35 and
                                                                                    // 0.95 every 650 ms until it is cleared elsewhere.
                                                                                    pulse.setRepeatMode(2);
                                                                                    pulse.setRepeatCount(-1);
                                                                                    ActivityNativeMapBinding activityNativeMapBinding19 = nativeMapActivity.binding;
                                                                                    if (activityNativeMapBinding19 != null) {
                                                                                        activityNativeMapBinding19.layoutRouteSyncSkeleton.startAnimation(pulse);
                                                                                        return;
                                                                                    } else {
                                                                                        BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                                                                        throw null;
                                                                                    }
                                                                                }
                                                                                return;
                                                                            }
                                                                            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                                                            throw null;
                                                                        }
                                                                        BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                                                        throw null;
                                                                    }
                                                                    BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                                                    throw null;
                                                                }
                                                                BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            }
                                                            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                        BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                                        throw null;
                                                    }
                                                    BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                                    throw null;
                                                }
                                                BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                        BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public static String formatDuration(int minutes) {
        // Zero or negative minutes both show "< 1 min".
        if (minutes <= 0) {
            return "< 1 min";
        }
        if (minutes < 60) {
            return HashUtils.concat(minutes, " min");
        }
        // Example: 125 gives "2 h 5 min", and 120 gives just "2 h".
        int hours = minutes / 60;
        int mins = minutes % 60;
        if (mins == 0) {
            return HashUtils.concat(hours, " h");
        }
        return hours + " h " + mins + " min";
    }

    public static final void showMapSearchLoading(NativeMapActivity nativeMapActivity) {
        ActivityNativeMapBinding activityNativeMapBinding = nativeMapActivity.binding;
        // A null binding throws, so this must run after the layout is bound.
        if (activityNativeMapBinding == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding.cardSearchResults.setVisibility(View.VISIBLE);
        ActivityNativeMapBinding activityNativeMapBinding2 = nativeMapActivity.binding;
        if (activityNativeMapBinding2 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding2.tvSearchResultsCount.setText("Buscando lugares...");
        ActivityNativeMapBinding activityNativeMapBinding3 = nativeMapActivity.binding;
        if (activityNativeMapBinding3 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding3.rvMapSearchResults.setVisibility(View.GONE);
        ActivityNativeMapBinding activityNativeMapBinding4 = nativeMapActivity.binding;
        if (activityNativeMapBinding4 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding4.rvMapSearchHistory.setVisibility(View.GONE);
        ActivityNativeMapBinding activityNativeMapBinding5 = nativeMapActivity.binding;
        if (activityNativeMapBinding5 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding5.layoutMapSearchHistoryContainer.setVisibility(View.GONE);
        ActivityNativeMapBinding activityNativeMapBinding6 = nativeMapActivity.binding;
        if (activityNativeMapBinding6 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding6.btnClearMapSearchHistory.setVisibility(View.GONE);
        ActivityNativeMapBinding activityNativeMapBinding7 = nativeMapActivity.binding;
        if (activityNativeMapBinding7 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding7.layoutMapSearchSkeleton.getRoot().setVisibility(View.VISIBLE);
        ActivityNativeMapBinding activityNativeMapBinding8 = nativeMapActivity.binding;
        if (activityNativeMapBinding8 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Like the route skeleton, the pulse is started only once, and further calls leave the
        // running animation in place.
        if (activityNativeMapBinding8.layoutMapSearchSkeleton.getRoot().getAnimation() == null) {
            Animation pulse = new AlphaAnimation(0.35f, 0.95f);
            pulse.setDuration(650L);
            pulse.setRepeatMode(2);
            pulse.setRepeatCount(-1);
            ActivityNativeMapBinding activityNativeMapBinding9 = nativeMapActivity.binding;
            if (activityNativeMapBinding9 == null) {
                BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityNativeMapBinding9.layoutMapSearchSkeleton.getRoot().startAnimation(pulse);
        }
    }

    // Decides whether a new fix should replace the previous one, weighing age, accuracy and provider.
    public static boolean isBetterLocation(Location location, Location location2) {
        // With no previous fix to compare against, any fix is accepted.
        if (location2 == null) {
            return true;
        }
        long timeDiff = location.getTime() - location2.getTime();
        // Sixty seconds separates a merely newer fix from a significantly newer or older one.
        boolean isSignificantlyNewer = timeDiff > 60000;
        boolean isSignificantlyOlder = timeDiff < -60000;
        boolean isNewer = timeDiff > 0;
        // A fix more than a minute older than the current one is always rejected, whatever its
        // accuracy.
        if (isSignificantlyOlder) {
            return false;
        }
        // A coarse fix, worse than 60 m, never replaces a sharp one of 25 m or better unless it is
        // at least three minutes newer. This also covers slightly older fixes that passed the
        // one-minute check above.
        if (location.hasAccuracy() && location.getAccuracy() > 60.0f && location2.hasAccuracy() && location2.getAccuracy() <= 25.0f && timeDiff < 180000) {
            return false;
        }
        // The gap is truncated to whole meters, so a fix only 0.5 m better counts as equal, not
        // more accurate. Example: new 40 m against old 10 m gives 30, which is over 25 and marks
        // the new fix as significantly less accurate. A fix without accuracy reports 0.0 here, so
        // it compares as perfect.
        int accuracyDelta = (int) (location.getAccuracy() - location2.getAccuracy());
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 25;
        boolean isSameProvider = BikerHelpersKt.areEqual(location.getProvider(), location2.getProvider());
        boolean isFromPreciseProvider = BikerHelpersKt.areEqual(location.getProvider(), "fused") || BikerHelpersKt.areEqual(location.getProvider(), "gps");
        boolean isFromLessPreciseProvider = BikerHelpersKt.areEqual(location2.getProvider(), "fused") || BikerHelpersKt.areEqual(location2.getProvider(), "gps");
        // The new fix is accepted if any one of these holds. It is more accurate. It is newer,
        // from the same provider, and not much worse. It is newer and from fused or gps while the
        // previous fix came from some other provider. It is over a minute newer and not much
        // worse.
        return isMoreAccurate || (isNewer && !isSignificantlyLessAccurate && isSameProvider) || ((isNewer && isFromPreciseProvider && !isFromLessPreciseProvider) || (isSignificantlyNewer && !isSignificantlyLessAccurate));
    }

    public static final void showWaypointDetour(NativeMapActivity nativeMapActivity, PlaceSearchResult place, Route route, GeoPoint userPoint) {
        int duration = route.duration;
        Route activeRoute = nativeMapActivity.currentRoute;
        // Durations are divided by 60 into whole minutes, truncated. Example: 1500 against 1200
        // gives 300 / 60 = 5. With no current route the difference is 0. A detour that is shorter
        // or under a minute longer still shows 1.
        int extraMinutes = Math.max(1, (duration - (activeRoute != null ? activeRoute.duration : duration)) / 60);
        String distanceLabel = place.getDistanceLabel();
        GeoPoint placeLocation = place.location;
        String title = place.title;
        if (distanceLabel == null) {
            Double distance = place.distance;
            // If the place has no distance, 1500 m is shown.
            int meters = (int) (distance != null ? distance.doubleValue() : 1500.0);
            // Example: 850 shows as "850 m" and 2345 as "2.3 km".
            if (meters < 1000) {
                distanceLabel = HashUtils.concat(meters, " m");
            } else {
                // Locale.US keeps the decimal point as a dot whatever the device locale.
                distanceLabel = String.format(Locale.US, "%.1f km", Arrays.copyOf(new Object[]{Double.valueOf(meters / 1000.0)}, 1));
            }
        }
        // Only "en" gets the English fallback. The match ignores case, and every other language
        // gets Spanish.
        String fallbackDetail = StringSearch.equals(AnimUtils.getLanguage(nativeMapActivity), "en", true) ? "On route" : "En trayecto";
        String detail = place.subtitle;
        // The detail falls back in order: subtitle, then full address, then the localized "on
        // route" text.
        if (StringUtils.isBlank(detail)) {
            String fullAddress = place.fullAddress;
            detail = !StringUtils.isBlank(fullAddress) ? fullAddress : fallbackDetail;
        }
        ActivityNativeMapBinding activityNativeMapBinding = nativeMapActivity.binding;
        if (activityNativeMapBinding == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding.tvWaypointDetourName.setText(title);
        ActivityNativeMapBinding activityNativeMapBinding2 = nativeMapActivity.binding;
        if (activityNativeMapBinding2 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding2.tvWaypointDetourDetails.setText(nativeMapActivity.getString(R.string.map_stop_detour_format, Integer.valueOf(extraMinutes), distanceLabel, detail));
        // Pick the stop icon from keywords in the place name
        String lowerTitle = title.toLowerCase(Locale.ROOT);
        // These are plain substring checks, tested in order fuel, service, food, parking, and the
        // first group that matches wins. Example: a title containing "moto" and "bar" gets the
        // service icon, and any title containing "bar" or "gas" anywhere matches its group. A
        // title that matches no group gets the destination marker.
        int iconRes = !StringUtils.contains(lowerTitle, "ypf", false) && !StringUtils.contains(lowerTitle, "shell", false) && !StringUtils.contains(lowerTitle, "axion", false)
                && !StringUtils.contains(lowerTitle, "gas", false) && !StringUtils.contains(lowerTitle, "combustible", false) && !StringUtils.contains(lowerTitle, "nafta", false)
                && !StringUtils.contains(lowerTitle, "gnc", false) && !StringUtils.contains(lowerTitle, "puma", false) && !StringUtils.contains(lowerTitle, "petro", false)
                ? !StringUtils.contains(lowerTitle, "taller", false) && !StringUtils.contains(lowerTitle, "moto", false) && !StringUtils.contains(lowerTitle, "gomer", false)
                && !StringUtils.contains(lowerTitle, "mecanic", false)
                ? !StringUtils.contains(lowerTitle, "caf", false) && !StringUtils.contains(lowerTitle, "bar", false) && !StringUtils.contains(lowerTitle, "restauran", false)
                && !StringUtils.contains(lowerTitle, "comida", false)
                ? !StringUtils.contains(lowerTitle, "parking", false) && !StringUtils.contains(lowerTitle, "estacionamiento", false) && !StringUtils.contains(lowerTitle, "cochera", false)
                && !StringUtils.contains(lowerTitle, "garage", false) ? R.drawable.ic_destination_marker : R.drawable.ic_parking
                : R.drawable.ic_cafe : R.drawable.ic_service : R.drawable.ic_gas;
        ActivityNativeMapBinding activityNativeMapBinding3 = nativeMapActivity.binding;
        if (activityNativeMapBinding3 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding3.ivWaypointDetourIcon.setImageResource(iconRes);
        // Any countdown from an earlier detour prompt is cancelled first, so that only the new one
        // can fire.
        Job countdownJob = nativeMapActivity.waypointCountdownJob;
        if (countdownJob != null) {
            countdownJob.cancel(null);
        }
        ActivityNativeMapBinding activityNativeMapBinding4 = nativeMapActivity.binding;
        if (activityNativeMapBinding4 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding4.cardConfirmWaypointDetour.setVisibility(View.VISIBLE);
        ActivityNativeMapBinding activityNativeMapBinding5 = nativeMapActivity.binding;
        if (activityNativeMapBinding5 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding5.cardNavControl.setVisibility(View.GONE);
        nativeMapActivity.waypointDetourActive = true;
        MapLibreMap map = nativeMapActivity.mapLibreMap;
        if (map != null) {
            // The previous detour marker is removed, so at most one stays on the map.
            Marker oldMarker = nativeMapActivity.detourMarker;
            if (oldMarker != null) {
                map.removeMarker(oldMarker);
            }
            LatLng position = new LatLng(placeLocation.getLatitude(), placeLocation.getLongitude());
            Bitmap bitmap = MapLayerHelper.createMarkerBitmap(nativeMapActivity, title);
            Icon icon = IconFactory.getInstance(nativeMapActivity).fromBitmap(bitmap);
            nativeMapActivity.detourMarker = map.addMarker(new MarkerOptions().position(position).title(title).icon(icon));
        }
        // The preview is drawn even when the map is null and no marker was placed.
        nativeMapActivity.drawRoutePreview(route);
        // Cancel and close share a single listener, so both dismiss the prompt the same way.
        NativeMapClickListener cancelListener = new NativeMapClickListener(nativeMapActivity, 15);
        ActivityNativeMapBinding activityNativeMapBinding6 = nativeMapActivity.binding;
        if (activityNativeMapBinding6 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding6.btnCancelWaypointDetour.setOnClickListener(cancelListener);
        ActivityNativeMapBinding activityNativeMapBinding7 = nativeMapActivity.binding;
        if (activityNativeMapBinding7 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding7.btnCloseWaypointDetour.setOnClickListener(cancelListener);
        DetourConfirmListener confirmListener = new DetourConfirmListener(nativeMapActivity, place, route, userPoint, 2);
        ActivityNativeMapBinding activityNativeMapBinding8 = nativeMapActivity.binding;
        if (activityNativeMapBinding8 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding8.btnConfirmWaypointDetour.setOnClickListener(confirmListener);
        ActivityNativeMapBinding activityNativeMapBinding9 = nativeMapActivity.binding;
        if (activityNativeMapBinding9 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The bar is refilled to 100 before the countdown is relaunched, so a reused card does not
        // start partly drained.
        activityNativeMapBinding9.pbWaypointCountdown.setMax(100);
        ActivityNativeMapBinding activityNativeMapBinding10 = nativeMapActivity.binding;
        if (activityNativeMapBinding10 == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        activityNativeMapBinding10.pbWaypointCountdown.setProgress(100);
        // The countdown runs in the activity's lifecycle scope and is kept in waypointCountdownJob
        // so a later prompt can cancel it.
        nativeMapActivity.waypointCountdownJob = CoroutineLauncher.launch(ActivityGuard.getLifecycleScope(nativeMapActivity), null, null, new CountdownCoroutine(nativeMapActivity, place, route, userPoint, null), 3);
    }

    public static double angleDifference(double a1, double a2) {
        // The result is the smaller angle between two bearings, from 0 to 180. Example: 350 and 10
        // give 340, which folds to 20. The abs is taken before the modulo, so negative inputs also
        // work.
        double diff = Math.abs(a1 - a2) % 360.0d;
        if (diff > 180.0d) {
            double d = 360.0d - diff;
            return d;
        }
        return diff;
    }

    // Samples about 30 points of the route and returns the smallest distance to them.
    public static double minDistanceToRoute(GeoPoint geoPoint, List routePoints) {
        float[] fArr = new float[1];
        // The method takes one sample every size/30 points, and every point when there are fewer
        // than 60. Example: 95 points gives step 3 and samples indices 0, 3, ... 93, 32 points in
        // all. The result is the distance to the nearest sampled point, not to every point.
        int i = routePoints.size() / 30;
        int step = i >= 1 ? i : 1;
        IntProgression intProgression = MathUtils.step(MathUtils.until(0, routePoints.size()), step);
        int i2 = intProgression.first;
        int i3 = intProgression.last;
        int i4 = intProgression.step;
        // When the progression has no elements, as with an empty list, Double.MAX_VALUE is
        // returned, so an empty route reads as infinitely far away.
        if (i4 > 0 && i2 <= i3 || i4 < 0 && i3 <= i2) {
            double min = Double.MAX_VALUE;
            while (true) {
                GeoPoint geoPoint2 = (GeoPoint) routePoints.get(i2);
                Location.distanceBetween(geoPoint.getLatitude(), geoPoint.getLongitude(), geoPoint2.getLatitude(), geoPoint2.getLongitude(), fArr);
                double d = fArr[0];
                if (d < min) {
                    min = d;
                }
                // The loop visits first, first+step, and so on, and ends after the progression's
                // last element.
                if (i2 == i3) {
                    break;
                }
                i2 += i4;
            }
            return min;
        }
        return Double.MAX_VALUE;
    }

    // Touch handling for the slide-to-confirm control: drag the thumb right, release past 65% to confirm.
    public static final boolean handleSlideTouch(View edgeView, View thumbView, TouchAnchor startRawX, TouchAnchor startTranslation,
            NewUserFlag dragging, ViewGroup container, NativeMapActivity nativeMapActivity, Function0 onDragStart, View labelView,
            Function0 onDragCancel, View trackView, Function0 onConfirm, MotionEvent event, boolean anywhere) {
        float density = thumbView.getResources().getDisplayMetrics().density;
        int padding = (int) (8.0F * density);
        // The travel width uses the track's width if it is laid out, otherwise the container's,
        // otherwise the screen width minus 32 dp. From that it subtracts the thumb width, or 42 dp
        // if the thumb is not measured yet, and then 8 dp of padding. Example: at density 2, a 600
        // px track with an 84 px thumb gives 600 - 84 - 16 = 500 px.
        float maxTranslation = (trackView.getWidth() > 0 ? trackView.getWidth()
                : container.getWidth() > 0 ? container.getWidth()
                : (int) (thumbView.getResources().getDisplayMetrics().widthPixels - 32.0F * density))
                - (thumbView.getWidth() > 0 ? thumbView.getWidth() : (int) (42.0F * density)) - padding;
        // A floor of 100 px keeps the ratio math below meaningful when views are not measured or
        // are very narrow.
        if (maxTranslation < 100.0F) {
            maxTranslation = 100.0F;
        }
        int actionMasked = event.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            if (!anywhere) {
                // Unless anywhere is set, a press at or to the right of 12 dp before edgeView is
                // refused. Returning false lets other views take that gesture.
                float limit = edgeView.getX() - 12.0F * density;
                if (event.getX() >= limit) {
                    return false;
                }
            }
            // The start point is stored in raw screen coordinates, so the drag stays stable while
            // the thumb itself moves under the finger.
            startRawX.value = event.getRawX();
            startTranslation.value = thumbView.getTranslationX();
            dragging.value = true;
            // Both parents are told not to intercept, so a horizontal drag is not taken over as a
            // scroll. The same two are released on up or cancel.
            container.requestDisallowInterceptTouchEvent(true);
            ActivityNativeMapBinding activityNativeMapBinding = nativeMapActivity.binding;
            if (activityNativeMapBinding == null) {
                BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityNativeMapBinding.cardNavControl.requestDisallowInterceptTouchEvent(true);
            onDragStart.invoke();
            return true;
        }
        if (actionMasked == MotionEvent.ACTION_MOVE) {
            if (dragging.value) {
                float delta = event.getRawX() - startRawX.value;
                // The thumb is clamped between its rest position and the full travel width.
                float translation = MathUtils.coerceIn(startTranslation.value + delta, 0.0F, maxTranslation);
                thumbView.setTranslationX(translation);
                // The label fades 1.5 times faster than the thumb moves and is fully transparent
                // at two thirds of the travel. Example: 250 of 500 px gives alpha 0.25.
                float alpha = 1.0F - translation / maxTranslation * 1.5F;
                labelView.setAlpha(!(alpha < 0.0F) ? alpha : 0.0F);
            }
            // Move events are consumed even when no drag is active.
            return true;
        }
        // Only up and cancel go on from here. Any other action is not consumed.
        if (actionMasked != MotionEvent.ACTION_UP && actionMasked != MotionEvent.ACTION_CANCEL) {
            return false;
        }
        // If the press was refused, no drag is active and the release is only consumed.
        if (dragging.value) {
            dragging.value = false;
            container.requestDisallowInterceptTouchEvent(false);
            ActivityNativeMapBinding activityNativeMapBinding2 = nativeMapActivity.binding;
            if (activityNativeMapBinding2 == null) {
                BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityNativeMapBinding2.cardNavControl.requestDisallowInterceptTouchEvent(false);
            // The check uses the thumb's current position, so a cancel event past the threshold
            // confirms as well. Example: 325 of 500 px is exactly 0.65 and confirms.
            if (thumbView.getTranslationX() / maxTranslation >= 0.65F) {
                try {
                    // Feedback constant 0 is LONG_PRESS.
                    thumbView.performHapticFeedback(0);
                } catch (Exception e) {
                    // Haptic feedback is optional
                }
                // onConfirm runs only after the 80 ms snap to the end has finished.
                thumbView.animate().translationX(maxTranslation).setDuration(80L).withEndAction(new CallbackRunnable(onConfirm, 0)).start();
                return true;
            }
            // Below the threshold the thumb springs back with a slight overshoot and the label
            // fades back in.
            thumbView.animate().translationX(0.0F).setDuration(220L).setInterpolator(new OvershootInterpolator(1.1F)).start();
            labelView.animate().alpha(1.0F).setDuration(180L).start();
            onDragCancel.invoke();
            return true;
        }
        return true;
    }
}
