package com.fensalin.app.ui;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.service.BikerBleService;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.maplibre.android.annotations.Marker;
import org.maplibre.android.maps.MapLibreMap;
import org.osmdroid.util.GeoPoint;
import unnamed.MapLayerHelper;
import unnamed.ExecutorHolder;
import unnamed.ar;
import unnamed.Route;
import unnamed.CoroutineLauncher;
import unnamed.ba0;
import unnamed.CompletedTrip;
import unnamed.HudOffsetTask;
import unnamed.ActivityDialogClickListener;
import unnamed.FensaLinSupport;
import unnamed.BackPressCallbacks;
import unnamed.PlaceType;
import unnamed.MathUtils;
import unnamed.CollectionUtils;
import unnamed.go;
import unnamed.ResolveUrlRoutine;
import unnamed.NativeMapLocationLambda;
import unnamed.ActivityGuard;
import unnamed.StringUtils;
import unnamed.RouteSearchHelper;
import unnamed.CustomRoute;
import unnamed.ActivityTransitionHelper;
import unnamed.BikerHelpersKt;
import unnamed.p70;
import unnamed.AppUtils;
import unnamed.StringSearch;
import unnamed.LocationEngine;
import unnamed.t31;
import unnamed.MapUiTask;
import unnamed.RouteRenderer2;
import unnamed.IoDispatcher;
import unnamed.RecordingState;
import unnamed.CollectionDefaults;
import unnamed.NativeMapLambda;
import unnamed.RouteCoroutine;

/**
 * Activity principal del mapa nativo para navegación y exploración.
 */
public final class NativeMapActivity extends AppCompatActivity implements LocationListener {
    public boolean hasPendingRedraw;
    public String pendingFlag;
    public GeoPoint destinationPoint;
    public int currentStepIndex;
    public boolean isNavigating;
    public Boolean pendingToggle;
    public String addressLine;
    public boolean canSearchArea;
    public t31 feedbackJob;
    public GeoPoint lastKnownPoint;
    public Route pendingRoute;
    public GeoPoint destinationPoint2;
    public boolean favoritesHidden;
    public long lastRecalcTime;
    public boolean dangerZonesEnabled;
    public boolean radarsEnabled;
    public RouteRenderer2 arrivalState;
    public boolean isRecording;
    public ObjectAnimator pulseAnimator;
    public boolean arrivalShown;
    public ActivityNativeMapBinding binding;
    public long lastLocationTime;
    public Location previousLocation;
    public long lastUpdateTime;
    public Location lastLocation;
    public LocationEngine locationHelper;
    public t31 navigationJob;
    public CustomRoute mapController2;
    public MapLibreMap mapLibreMap;
    public boolean cameraFollowing;
    public boolean followingLocation;
    public String languageCode;
    public Marker parkedMarker;
    public boolean isMapFollowing;
    public boolean alternativesShown;
    public CompletedTrip shownTrip;
    public Route alternateRoute;
    public int traveledDistanceMeters;
    public Route alternativeRoute;
    public int selectedRouteIndex;
    public Route activeRoute;
    public final ArrayList waypoints = new ArrayList<>();
    public final ArrayList searchResults = new ArrayList<>();
    public List routes = CollectionDefaults.EMPTY;
    public String destinationName = "";
    public String destinationAddress = "";
    public final ArrayList alternativePoints = new ArrayList<>();
    public double defaultZoom = 13.0;
    public final BackPressCallbacks searchHistoryAdapter = new BackPressCallbacks(new NativeMapLambda(this, 13),
            new NativeMapLambda(this, 0));
    public String originName = "";
    public String destinationLabel = "";
    public RecordingState recordingState = RecordingState.IDLE;
    public boolean followUser = true;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ArrayList alternativeRoutes = new ArrayList<>();
    public final ArrayList alignmentPoints = new ArrayList<>();
    public boolean autoCenter = true;

    /**
     * Back press peels off one layer at a time, in priority order. Open swipe-to-confirm cards go
     * first, then search results, the area search and the parking arrival content, and only then
     * the activity itself. While the arrival overlay is up, back always leaves through exitToMain.
     */
    public final void handleBackPressed() {
        if (binding.cardSwipeConfirmStop.getVisibility() == View.VISIBLE) {
            resetSwipe();
        } else if (binding.cardSwipeConfirmStopRecalc.getVisibility() == View.VISIBLE) {
            resetRecalcSwipe();
        } else if (binding.cardSwipeConfirmStopRecord.getVisibility() == View.VISIBLE) {
            resetSwipeState();
        } else if (!arrivalShown && binding.layoutFullScreenArrivalOverlay.getVisibility() != View.VISIBLE) {
            if (binding.cardSearchResults.getVisibility() == View.VISIBLE) {
                hideSearchPanels();
            } else if (canSearchArea) {
                resetPoiSearch();
            } else if (binding.layoutParkingArrivalContent.getVisibility() == View.VISIBLE) {
                navigateToMain();
            } else {
                // This flag is the favorite-picker mode set while handling the launch intent. The
                // pending favorite statics are cleared because a non-null pending favorite would
                // put the next launch straight back into picker mode.
                if (this.followingLocation) {
                    this.followingLocation = false;
                    ExecutorHolder.pendingFavorite = null;
                    ExecutorHolder.pendingFavoriteRoute = null;
                    finish();
                    // On API 34 and above the close transition is applied by the helper. Older
                    // versions use overridePendingTransition.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        ActivityTransitionHelper.applyCloseTransition(this);
                        return;
                    }
                    NativeMapActivity nativeMapActivity = this;
                    nativeMapActivity.overridePendingTransition(R.anim.slide_in_left,
                            R.anim.slide_out_right);
                } else if (isRecording) {
                    RecordingState recordingState = this.recordingState;
                    // Outside an active or paused recording, the activity tears down without
                    // asking. A running or paused recording asks for confirmation first, and the
                    // negative button only dismisses the dialog.
                    if (recordingState != RecordingState.RECORDING && recordingState != RecordingState.PAUSED) {
                        p70 job = this.navigationJob;
                        if (job != null) {
                            job.c(null);
                        }
                        cancelRouteNotification();
                        this.recordingState = RecordingState.IDLE;
                        this.isRecording = false;
                        binding.cardRecordingHud.setVisibility(View.GONE);
                        updateHeaderState();
                        binding.tvRouteBadge.setVisibility(View.GONE);
                        binding.cardNavControl.setVisibility(View.VISIBLE);
                        updateFabVisibility();
                        finish();

                    } else {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                        builder.setTitle(R.string.map_cancel_recording_title);
                        builder.setMessage(R.string.map_cancel_recording_msg);
                        builder.setPositiveButton(R.string.map_cancel_recording_exit,
                                new ActivityDialogClickListener(this, 0));
                        builder.setNegativeButton(R.string.map_cancel_recording_continue, null);
                        builder.show();
                    }
                } else if (isNavigating) {
                    Intent intent = new Intent(this, MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings back the existing MainActivity and drops
                    // the activities above it, instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();

                } else {
                    // When this is the only activity in the task, MainActivity is started so back
                    // does not leave the app.
                    if (isTaskRoot()) {
                        startActivity(new Intent(this, MainActivity.class));

                    }
                    finish();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        ActivityTransitionHelper.applyCloseTransition(this);
                        return;
                    }
                    NativeMapActivity nativeMapActivity2 = this;
                    nativeMapActivity2.overridePendingTransition(R.anim.slide_in_left,
                            R.anim.slide_out_right);
                }
            }
        } else {
            exitToMain();
        }
    }


    /**
     * Posted to the root view so it runs after the current layout pass.
     */
    public final void scheduleLayoutUpdate(boolean z) {
        binding.getRoot().post(new HudOffsetTask(this, z, 1));
    }


    /**
     * Each launch flag is handled by the first matching branch, which returns. One-shot extras are
     * removed before acting, so handling the same intent again does not repeat the action.
     */
    public final void handleLaunchIntent() {
        PlaceType placeType = PlaceType.RECORDED_TRAJECTORY;
        if (getIntent().getBooleanExtra("EXTRA_CONFIRM_STOP_NAVIGATION", false)) {
            getIntent().removeExtra("EXTRA_CONFIRM_STOP_NAVIGATION");


            // Delayed 300 ms so the stop confirmation runs after the layout has settled.
            binding.getRoot().postDelayed(new MapUiTask(this, 15), 300L);
            return;
        }


        if (getIntent().getBooleanExtra("EXTRA_SHOW_ARRIVAL", false)) {
            getIntent().removeExtra("EXTRA_SHOW_ARRIVAL");
            BikerBleService bikerBleService = BikerBleService.instance;
            BikerBleService bikerBleService2 = BikerBleService.instance;
            String str;
            if (bikerBleService2 == null || (str = bikerBleService2.destinationName) == null) {
                str = this.destinationName;
            }
            // Distance comes from the BLE service whenever an instance exists, even if it reports
            // 0. The name falls back to this activity's destination when the service or its name
            // is null.
            showArrivalOverlay(bikerBleService2 != null ? bikerBleService2.distanceTraveledMeters : this.traveledDistanceMeters, 0, str);

            return;
        }

        if (getIntent().getBooleanExtra("EXTRA_NAVIGATE_TO_PARKING", false)) {
            getIntent().removeExtra("EXTRA_NAVIGATE_TO_PARKING");
            navigateToParkedMoto(null);

            return;
        }

        if (getIntent().getBooleanExtra("EXTRA_FOCUS_PARKING", false)) {
            getIntent().removeExtra("EXTRA_FOCUS_PARKING");
            centerOnCurrentLocation();

            return;
        }

        if (getIntent().getBooleanExtra("EXTRA_STOP_AND_SAVE_RECORDING", false)) {
            finishRecording();
            return;
        }

        if (getIntent().getBooleanExtra("EXTRA_START_RECORDING", false)) {
            enterRecordingMode();
            return;
        }

        // 0. Update map center if provided
        double doubleExtra = getIntent().getDoubleExtra("EXTRA_START_LAT", 0.0);
        double doubleExtra2 = getIntent().getDoubleExtra("EXTRA_START_LON", 0.0);
        // A coordinate of exactly 0.0 on either axis counts as absent. The start point is then
        // left unchanged.
        if (doubleExtra != 0.0 && doubleExtra2 != 0.0) {
            this.lastKnownPoint = new GeoPoint(doubleExtra, doubleExtra2);
        }


        boolean isManualSearch = getIntent().getBooleanExtra("EXTRA_IS_MANUAL_SEARCH", false);


        String stringExtra = null;
        // Captured before the extra is removed further down, because the name-based match below
        // still needs to know the route came from a recording.
        boolean hasRecordedExtra = getIntent().hasExtra("EXTRA_RECORDED_ROUTE_ID");

        // A manual search ignores any route ID. Otherwise a saved-route ID wins over a
        // recorded-route ID. Both IDs are removed whatever the outcome.
        if (!isManualSearch) {
            stringExtra = getIntent().getStringExtra("EXTRA_SAVED_ROUTE_ID");


            if (stringExtra == null) {
                stringExtra = getIntent().getStringExtra("EXTRA_RECORDED_ROUTE_ID");
            }
        }
        getIntent().removeExtra("EXTRA_SAVED_ROUTE_ID");
        getIntent().removeExtra("EXTRA_RECORDED_ROUTE_ID");

        if (stringExtra != null) {
            Iterator it = ActivityGuard.loadSavedRoutes(this).iterator();
            Object found = null;
            while (it.hasNext()) {
                Object r = it.next();

                CustomRoute it2 = (CustomRoute) r;

                // The ID may match, or the type is a recorded trajectory and the names match
                boolean matchById = BikerHelpersKt.objectsEqual(it2.id, stringExtra);
                // The name fallback applies only when the intent carried a recorded-route ID and
                // the saved entry is a recorded trajectory. Names are compared ignoring case.
                boolean matchByRecording = hasRecordedExtra && (it2.type == placeType) && StringSearch.equalsIgnoreCase(it2.name, getIntent().getStringExtra("EXTRA_DEST_NAME"));

                if (matchById || matchByRecording) {
                    found = r;
                    break;
                }
            }
            CustomRoute customRoute = (CustomRoute) found;
            if (customRoute != null) {
                // Falls back to lastKnownPoint, which may have just been set from the
                // start-coordinate extras.
                GeoPoint currentOrigin = getCurrentPoint();
                if (currentOrigin == null) {
                    currentOrigin = this.lastKnownPoint;
                }

                // Use the saved destination coordinates, else the last waypoint
                GeoPoint currentDestination = (customRoute.destLat != 0.0 && customRoute.destLon != 0.0)
                        ? new GeoPoint(customRoute.destLat, customRoute.destLon)
                        : (GeoPoint) CollectionUtils.lastOrNull(customRoute.waypoints);

                // When the destination name differs from the route name, both are shown, as in
                // "Route (Destination)". Otherwise only the route name is shown.
                String safeName = (!StringUtils.isBlank(customRoute.destinationName)
                        && !BikerHelpersKt.objectsEqual(customRoute.destinationName, customRoute.name))
                        ? customRoute.name + " (" + customRoute.destinationName + ")"
                        : customRoute.name;
                String safeDestForCheck = (!StringUtils.isBlank(customRoute.destinationName))
                        ? customRoute.destinationName
                        : customRoute.name;


                // Proximity check to decide if we reuse geometry or do a fresh search


                if (currentOrigin != null && currentDestination != null) {
                    // With fewer than two saved waypoints there is nothing to compare against, so
                    // the saved route is reused as is.
                    boolean reuseGeometry = true;
                    List wps = customRoute.waypoints;
                    if (wps.size() >= 2) {
                        GeoPoint savedOrigin = (GeoPoint) CollectionUtils.first(wps);
                        GeoPoint savedDestination = (customRoute.destLat == 0.0 || customRoute.destLon == 0.0)
                                ? (GeoPoint) CollectionUtils.last(wps)
                                : new GeoPoint(customRoute.destLat, customRoute.destLon);

                        // Proximity threshold: 10% of the trip length, min 250m, max 1500m
                        int distanceMeters = customRoute.distanceMeters;
                        // Proximity radius is 10% of the saved trip length, clamped to 250–1500 m.
                        // For example, 8000 m gives 800 m, 1000 m gives 250 m and 20000 m gives
                        // 1500 m. When the saved distance is 0, the straight-line distance between
                        // the saved endpoints is used instead.
                        float dynamicThreshold = MathUtils.clamp(
                                (distanceMeters > 0 ? distanceMeters : distanceBetween(savedOrigin, savedDestination)) * 0.1f,
                                250f,
                                1500f
                        );

                        // Both origin and destination must be near those of the saved trip
                        boolean nearOrigin = distanceBetween(currentOrigin, savedOrigin) <= dynamicThreshold;
                        boolean nearDestination = distanceBetween(currentDestination, savedDestination) <= dynamicThreshold;
                        // Saved geometry is reused only when both the current origin and the
                        // requested destination lie within the radius of the saved ones. Otherwise
                        // the trip is routed afresh from its destination.
                        reuseGeometry = nearOrigin && nearDestination;
                    }

                    if (reuseGeometry) {
                        this.languageCode = customRoute.id;
                        this.cameraFollowing = true;
                        // Recorded trajectories are previewed from their stored points without a
                        // routing request. Other saved routes go through startNavigationTo with
                        // their saved waypoints.
                        if (customRoute.type == placeType) {
                            // Recorded trajectory
                            ArrayList list = this.alignmentPoints;
                            this.cameraFollowing = true;
                            this.mapController2 = customRoute;
                            String str5 = customRoute.name;
                            String str6 = customRoute.destinationName;
                            this.destinationName = str5;
                            List list2 = customRoute.waypoints;
                            // The destination is the last recorded point, or the saved coordinates
                            // when there are no points. The origin is the first point, falling
                            // back to the destination.
                            GeoPoint geoPoint = !list2.isEmpty()
                                    ? (GeoPoint) CollectionUtils.last(list2)
                                    : new GeoPoint(customRoute.destLat, customRoute.destLon);
                            this.destinationPoint = geoPoint;
                            GeoPoint geoPoint2 = (GeoPoint) CollectionUtils.firstOrNull(list2);
                            final GeoPoint geoPoint3 = geoPoint2 == null ? geoPoint : geoPoint2;
                            this.destinationPoint2 = geoPoint3;
                            this.originName = "Origen";
                            this.destinationLabel = "";
                            // The "Fin grabado" placeholder is treated the same as a blank
                            // address.
                            this.destinationAddress = (StringUtils.isBlank(str6) || str6.equalsIgnoreCase("Fin grabado")) ? "" : str6;
                            CoroutineLauncher.launch(ActivityGuard.lifecycleScope(this), null, null,
                                    new NativeMapLocationLambda(geoPoint3, this, null, 0), 3);
                            CoroutineLauncher.launch(ActivityGuard.lifecycleScope(this), null, null,
                                    new NativeMapLocationLambda(geoPoint, this, null, 1), 3);
                            RouteSearchHelper routeSearchHelper = RouteSearchHelper.instance;
                            List listD = RouteSearchHelper.buildInstructions(str5, list2);
                            int dist = customRoute.distanceMeters;
                            // Estimated duration at 8.3 m/s, at least 60 s
                            int dur = (int) (dist / 8.3);
                            if (dur < 60) dur = 60;

                            Route route = new Route(
                                    customRoute.waypoints,
                                    dist,
                                    dur,
                                    listD,
                                    customRoute.name,
                                    96
                            );
                            this.activeRoute = route;
                            this.routes = AppUtils.asSingletonList(route);
                            this.selectedRouteIndex = 0;
                            // The route is only previewed here. Navigation starts from the start
                            // button, which is relabelled below.
                            this.isNavigating = false;
                            this.languageCode = customRoute.id;
                            binding.btnPipMode.setVisibility(View.GONE);

                            showRouteCarousel(this.routes);
                            updateRouteOverlays();

                            MapLibreMap map = this.mapLibreMap;
                            // Waypoint stops are drawn only once the map exists and there are
                            // alignment points.
                            if (map != null && !list.isEmpty()) {
                                MapLayerHelper.updateWaypointStops(map, this, list);
                            }
                            showNavigationStep(route, str5);


                            CoroutineLauncher.launch(ActivityGuard.lifecycleScope(this), IoDispatcher.dispatcher, null,
                                    new RouteCoroutine(1, null, route, this), 2);
                            binding.tvNavInstruction.setText(str5);

                            binding.btnStartNav.setText("Iniciar ruta grabada");
                            binding.btnStartNav.setIcon(null);
                            binding.cardRouteEndpoints.setVisibility(View.GONE);
                            binding.cardSearchBar.setVisibility(View.VISIBLE);
                            binding.layoutNavInstructionHeader.setVisibility(View.VISIBLE);
                            // Clears completed-trip and alternative-route state so nothing from an
                            // earlier view is drawn next to this route.
                            this.alternativesShown = false;
                            this.shownTrip = null;
                            this.alternateRoute = null;
                            this.alternativeRoute = null;
                            drawRoute2(route);

                            return;
                        }
                        binding.etSearchDestination.setText(safeName);

                        startNavigationTo(this, safeName, currentDestination, customRoute.waypoints, safeDestForCheck, null, null, null, null, true, 496);
                        return;
                    }
                }

                // ── FRESH SEARCH: SAVED TRIP ─────────────────────────────────
                if (currentDestination != null) {
                    this.languageCode = customRoute.id;
                    this.mapController2 = null;
                    this.cameraFollowing = false;
                    binding.etSearchDestination.setText(safeName);
                    startNavigationTo(this, safeName, currentDestination, CollectionDefaults.EMPTY, safeDestForCheck, null, null, null, null, false, 496);
                    return;
                }
            }
        }

        // HISTORICAL TRAJECTORY CHECK
        String str6 = getIntent().getStringExtra("EXTRA_COMPLETED_TRIP_ID");
        if (str6 != null) {
            Iterator it3 = FensaLinSupport.INSTANCE.getTrips(this).iterator();
            Object next = null;
            while (it3.hasNext()) {
                Object next2 = it3.next();
                if (BikerHelpersKt.objectsEqual(((CompletedTrip) next2).id, str6)) {
                    next = next2;
                    break;
                }
            }

            CompletedTrip completedTrip = (CompletedTrip) next;
            if (completedTrip != null) {
                this.cameraFollowing = true;
                showCompletedTrip(completedTrip);
                return;
            }
        }

        String stringExtra2 = getIntent().getStringExtra("EXTRA_RESOLVE_URL");
        if (stringExtra2 != null) {
            getIntent().removeExtra("EXTRA_RESOLVE_URL");
            final String str8 = getIntent().getStringExtra("EXTRA_PREFERRED_NAME");
            final String str9 = getIntent().getStringExtra("EXTRA_PREFERRED_ADDRESS");
            if (str8 != null && !StringUtils.isBlank(str8)) {
                setSearchText(str8);
                binding.etSearchDestination.clearFocus();
            }

            // Without a preferred name, a generic searching message is shown while the URL
            // resolves in the background.
            String str10 = (str8 == null) ? "Buscando alternativas disponibles..." : str8;

            NativeMapActivity.showRouteSyncing(this, str10);

            ba0 scope = ActivityGuard.lifecycleScope(this);
            go dispatchers = ar.a;
            CoroutineLauncher.launch(scope, IoDispatcher.dispatcher, null, new ResolveUrlRoutine(stringExtra2, str8, str9, this, null), 2);
            return;
        }

        // Query-based resolve
        String stringExtra4 = getIntent().getStringExtra("EXTRA_RESOLVE_QUERY");
        if (stringExtra4 != null) {
            getIntent().removeExtra("EXTRA_RESOLVE_QUERY");
            final String placeName = getIntent().getStringExtra("EXTRA_PREFERRED_NAME");
            final String str12 = placeName != null ? placeName : stringExtra4;
            setSearchText(str12);
            binding.etSearchDestination.clearFocus();
            NativeMapActivity.showRouteSyncing(this, str12);
            NativeMapActivity.notifyUser(this, stringExtra4, str12, 12);
            return;
        }

        // Favorite route picker mode
        if (getIntent().getBooleanExtra("EXTRA_PICK_ROUTE_FOR_FAVORITE", false)
                || ExecutorHolder.pendingFavorite != null) {
            this.followingLocation = true;
        }
        getIntent().removeExtra("EXTRA_PICK_ROUTE_FOR_FAVORITE");

        final String str12 = getIntent().getStringExtra("EXTRA_DEST_NAME");
        final String str13 = getIntent().getStringExtra("EXTRA_FULL_ADDRESS");
        final double dEXTRA_DEST_LAT = getIntent().getDoubleExtra("EXTRA_DEST_LAT", 0.0);
        final double dEXTRA_DEST_LON = getIntent().getDoubleExtra("EXTRA_DEST_LON", 0.0);
        final String openingHours = getIntent().getStringExtra("EXTRA_OPENING_HOURS");
        final String phone = getIntent().getStringExtra("EXTRA_PHONE");
        final String website = getIntent().getStringExtra("EXTRA_WEBSITE");
        final String brand = getIntent().getStringExtra("EXTRA_BRAND");
        final String str18;
        // Coordinates without a name get the "Ubicación compartida" label. Without either, there
        // is no destination.
        if (str12 == null || StringUtils.isBlank(str12)) {
            str18 = (dEXTRA_DEST_LAT == 0.0 || dEXTRA_DEST_LON == 0.0) ? null : "Ubicación compartida";
        } else {
            str18 = str12;
        }

        // The destination extras are removed first, so re-handling the intent does not start the
        // same navigation again.
        if (str18 != null && dEXTRA_DEST_LAT != 0.0 && dEXTRA_DEST_LON != 0.0) {
            getIntent().removeExtra("EXTRA_DEST_NAME");
            getIntent().removeExtra("EXTRA_DEST_LAT");
            getIntent().removeExtra("EXTRA_DEST_LON");
            getIntent().removeExtra("EXTRA_FULL_ADDRESS");
            setSearchText(str18);
            // In picker mode, focus stays on the search field for the user to type.
            if (!this.followingLocation) binding.etSearchDestination.clearFocus();
            NativeMapActivity.showRouteSyncing(this, str18);
            NativeMapActivity.startNavigationTo(this, str18, new GeoPoint(dEXTRA_DEST_LAT, dEXTRA_DEST_LON),
                    null, str13, openingHours, phone, website, brand, false, 260);
        } else if (getIntent().getBooleanExtra("EXTRA_PICK_ON_MAP", false)
                || str18 == null && !isNavigating && !isRecording && activeRoute == null) {
            resetNavigation();
        }

        // Favorite picker: show the search bar and focus it
        if (this.followingLocation) {
            binding.cardSearchBar.setVisibility(View.VISIBLE);
            binding.etSearchDestination.setVisibility(View.VISIBLE);
            binding.etSearchDestination.requestFocus();
            // Place cursor at end without selecting
            if (binding.etSearchDestination.getText().length() > 0) {
                binding.etSearchDestination.setSelection(binding.etSearchDestination.getText().length());
            }


            // Show the keyboard
            binding.etSearchDestination.postDelayed(new MapUiTask(this, 16), 250L);

        }
    }


}
