package com.fensalin.app.ui;

import android.animation.ObjectAnimator;
import android.app.PictureInPictureParams;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.service.BikerBleService;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.maplibre.android.annotations.Marker;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.UiSettings;
import org.osmdroid.util.GeoPoint;

import unnamed.ActivityGuard;
import unnamed.AppUtils;
import unnamed.BackPressCallbacks;
import unnamed.BikeBleManager;
import unnamed.CameraRecord;
import unnamed.CameraRepository;
import unnamed.CollectionUtils;
import unnamed.CompletedTrip;
import unnamed.CoroutineLauncher;
import unnamed.CustomRoute;
import unnamed.EmptyListHolder;
import unnamed.LatLngPair;
import unnamed.LiveTracking;
import unnamed.MapLayerHelper;
import unnamed.MapUiState;
import unnamed.MultiTaskLambda;
import unnamed.NativeMapAction;
import unnamed.NativeMapLambda;
import unnamed.PipHelper;
import unnamed.RecordingState;
import unnamed.Route;
import unnamed.SearchResultAdapter;
import unnamed.TaskHandle;
import unnamed.VoiceNavigator;

public final class NativeMapActivity extends AppCompatActivity implements LocationListener {

    public boolean isNavigating;
    public String lastDetourKey;
    public LatLng lastLatLng;
    public TaskHandle weatherFeedbackJob;
    public boolean waypointDetourActive;
    public GeoPoint lastKnownPoint;
    public Route activeRoute;
    public long lastRecalcTime;
    public boolean hasPendingRedraw;
    public boolean overviewPending;
    public MapUiState uiState;
    public ObjectAnimator pulseAnimator;
    public int currentSpeedLimit;
    public ActivityNativeMapBinding binding;
    public BikeBleManager bleManager;
    public long lastUpdateTime2;
    public Location previousLocation;
    public TaskHandle navigationJob;
    public LatLngPair currentRoute;
    public double currentBearing;
    public CustomRoute mapController2;
    public CameraRecord currentSegment;
    public MapLibreMap mapLibreMap;
    public boolean cameraFollowing2;
    public Marker parkedMarker;
    public boolean alertsDisabled;
    public CompletedTrip activeRoute2;
    public int currentStepIndex3;
    public Route previewRoute;
    public TaskHandle routeCalcJob;
    public int selectedRouteIndex;
    public Route activeRoute3;
    public final ArrayList stepList = new ArrayList<>();
    public final ArrayList waypoints = new ArrayList<>();
    public List routes = EmptyListHolder.EMPTY;
    public String destinationName = "";
    public String originName2 = "";
    public double defaultZoom = 13.0;
    public final BackPressCallbacks routeCarouselAdapter = new BackPressCallbacks(new NativeMapLambda(this, 11), new NativeMapAction(this, 17));
    public final SearchResultAdapter carouselController = new SearchResultAdapter(new NativeMapLambda(this, 12));
    public RecordingState recordingState = RecordingState.IDLE;
    public final ArrayList recordedPoints = new ArrayList<>();
    public final ArrayList alignmentPoints = new ArrayList<>();
    public final ArrayList alternativePoints = new ArrayList<>();
    public final ArrayList detourItems = new ArrayList<>();
    public boolean autoCenter = true;

    public final void stopRecording() {
        VoiceNavigator.stopPlayback();
        if (LiveTracking.isSessionActive()) {
            GeoPoint endPoint = getCurrentPoint();
            if (endPoint == null) endPoint = lastKnownPoint;
            GeoPoint firstPoint = (GeoPoint) CollectionUtils.firstOrNull(waypoints);
            // End coordinates come from the current point, then lastKnownPoint, then the first
            // waypoint. Both stay null when all three are missing.
            Double endLat = endPoint != null ? (Double) endPoint.getLatitude() : (firstPoint == null) ? null : (Double) firstPoint.getLatitude();
            Double endLon = endPoint != null ? (Double) endPoint.getLongitude() : (firstPoint == null) ? null : (Double) firstPoint.getLongitude();

            BikerBleService svc = BikerBleService.instance;
            List snapshot;
            if (svc != null) {
                snapshot = svc.getTripTrackSnapshot();
            } else {
                snapshot = EmptyListHolder.EMPTY;
            }
            List liveSnapshot = snapshot;
            // A service track with fewer than two points is replaced by the local waypoints. An
            // empty result reaches endSession as null rather than as an empty list.
            if (liveSnapshot.size() < 2) liveSnapshot = CollectionUtils.copyOf(waypoints);
            LiveTracking.endSession(
                    /* discard= */ false,
                    liveSnapshot.isEmpty() ? null : liveSnapshot,
                    endLat, endLon
            );
        }
        binding.btnShareLive.setVisibility(View.GONE);
        if (weatherFeedbackJob != null) {
            weatherFeedbackJob.cancel(null);
        }

        binding.cardWeatherFeedback.setVisibility(View.GONE);

        // The saved flag is read before svc.stopNavigation() runs, so it reflects the state before
        // that call.
        boolean tripAlreadySaved = false;
        BikerBleService svcHistory = BikerBleService.instance;
        if (svcHistory != null) {
            tripAlreadySaved = svcHistory.tripSavedToHistory;
        }
        BikerBleService svc = BikerBleService.instance;
        if (svc != null) svc.stopNavigation();
        bleManager.sendIdleNavigation();
        isNavigating = false;
        // A route request is made only when the service has not already marked the trip as saved
        // to history.
        if (!tripAlreadySaved) {
            Route currentRoute = activeRoute3;
            if (currentRoute != null) {
                requestRoute(currentRoute);
            }
        }
        waypoints.clear();
        currentStepIndex3 = 0;
        clearRouteMarkers();
        activeRoute = null;
    }

    public final GeoPoint getCurrentPoint() {
        Location loc = getBestLocation();
        if (loc != null) return new GeoPoint(loc.getLatitude(), loc.getLongitude());
        if (lastKnownPoint != null) return lastKnownPoint;
        double lat = getIntent().getDoubleExtra("EXTRA_START_LAT", 0.0);
        double lon = getIntent().getDoubleExtra("EXTRA_START_LON", 0.0);
        // A zero in either coordinate counts as missing, so a start point on the equator or the
        // prime meridian is ignored and the camera centre is tried instead. The centre gets the
        // same zero check, and null comes back when nothing usable is found.
        if (lat == 0.0 || lon == 0.0) {
            CameraPosition cp = mapLibreMap != null ? mapLibreMap.getCameraPosition() : null;
            LatLng center = cp != null ? cp.target : null;
            if (center != null && center.getLatitude() != 0.0 && center.getLongitude() != 0.0)
                return new GeoPoint(center.getLatitude(), center.getLongitude());
            return null;
        }
        return new GeoPoint(lat, lon);
    }

    public final void finishRecording() {
        if (navigationJob != null) navigationJob.cancel(null);
        cancelRouteNotification();
        // The notification text is changed only when no navigation is running. The connection
        // state must equal "Conectado" exactly.
        if (!isNavigating) {
            String voice = (String) bleManager.savedName.getValue();
            if (voice == null) voice = "moto";
            if (Objects.equals(bleManager.connectionState.getValue(), "Conectado"))
                voice = "Conectado a ".concat(voice);
            else voice = "Rider maps activo";
            BikerBleService svc = BikerBleService.instance;
            if (svc != null)
                BikerBleService.updateNotification2(svc, voice);
        }
        // A trace needs at least two points and enough samples before it is aligned
        if (recordedPoints.size() < 2 || currentSpeedLimit < 10) {
            Toast.makeText(this, getString(R.string.map_toast_recording_too_short), Toast.LENGTH_SHORT).show();
            enterRecordingMode();
            return;
        }
        recordingState = RecordingState.IDLE;
        // The launched alignment task gets rawPoints, not the recordedPoints field.
        List rawPoints = CollectionUtils.copyOf(recordedPoints);
        Toast.makeText(this, getString(R.string.map_toast_aligning_trace), Toast.LENGTH_SHORT).show();
        CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(this), null, null, new MultiTaskLambda(rawPoints, this, null, 9), 3);
    }

    public final LatLngPair findCameraForLocation(Location loc, Float heading) {
        long now = SystemClock.elapsedRealtime();
        // The first call has no previous location, so the distance is Float.MAX_VALUE and a lookup
        // always runs.
        float moveDist = previousLocation != null ? loc.distanceTo(previousLocation) : Float.MAX_VALUE;
        // Reuse the cached lookup while the rider has barely moved
        boolean quickCheck = (now - lastUpdateTime2) < 1500 && moveDist < 15f;
        // The cache is used only when the last lookup found something. A null result is looked up
        // again on every call, however close together the calls are.
        if (quickCheck && currentRoute != null) return currentRoute;
        // The timestamp and the reference position change only on a real lookup. So the 1500 ms
        // and 15 m window counts from the last lookup, not from the last call.
        lastUpdateTime2 = now;
        // This keeps its own copy, so later changes to the caller's Location object cannot shift
        // the distance check.
        previousLocation = new Location(loc);
        double lat = loc.getLatitude();
        double lng = loc.getLongitude();
        CameraRepository repo = CameraRepository.INSTANCE;
        float radius = 420f;
        currentRoute = repo.findNearestCamera(this, lat, lng, heading, radius);
        CameraRecord found = currentRoute != null ? (CameraRecord) currentRoute.camera : null;
        if (found == null) {
            // The wider 1200 m search ignores heading and only fills currentSegment. The method
            // still returns the 420 m result, which can be null while currentSegment holds a
            // camera.
            LatLngPair fallback = repo.findNearestCamera(this, loc.getLatitude(), loc.getLongitude(), null, 1200f);
            found = fallback != null ? (CameraRecord) fallback.camera : null;
        }
        currentSegment = found;
        return currentRoute;
    }

    public final void resetToRouteOverview() {
        List points = EmptyListHolder.EMPTY;
        resetSwipe();
        resetRecalcSwipe();

        BikerBleService svcFollowing = BikerBleService.instance;
        int distMoved = svcFollowing != null ? svcFollowing.distanceTraveledMeters : 0;
        // This is true when either measure reaches 150. For example, step index 20 with 300 m
        // travelled counts as moved far, and 149 with 149 m does not.
        boolean userMovedFar = !(currentStepIndex3 < 150 && distMoved < 150);

        List snapshot;
        BikerBleService svcSnap = BikerBleService.instance;
        if (svcSnap != null) {
            snapshot = svcSnap.getTripTrackSnapshot();
        } else {
            snapshot = points;
        }
        // The service track is used when it has at least two points. Otherwise the waypoints are
        // used if they have at least two. Otherwise the list stays empty and endSession gets null.
        if (snapshot.size() >= 2) {
            points = snapshot;
        } else if (waypoints.size() >= 2) {
            points = CollectionUtils.copyOf(waypoints);
        }
        boolean hasPoints = points.size() >= 2;
        // A route request is made only with alerts on, enough movement, a track of two or more
        // points and no trip already saved by the service.
        if (!alertsDisabled && userMovedFar && hasPoints) {
            boolean alreadySaved = false;
            BikerBleService svcSaved = BikerBleService.instance;
            if (svcSaved != null) alreadySaved = svcSaved.tripSavedToHistory;
            if (!alreadySaved) {
                Route currentRoute = activeRoute3;
                if (currentRoute != null) requestRoute(currentRoute);
            }
        }
        GeoPoint routesForEndLat = getCurrentPoint();
        if (routesForEndLat == null) routesForEndLat = lastKnownPoint;
        GeoPoint firstPoint = (GeoPoint) CollectionUtils.firstOrNull(points);
        Double routesForEndLatDouble = routesForEndLat != null ? (Double) routesForEndLat.getLatitude() : (firstPoint == null) ? null : (Double) firstPoint.getLatitude();
        Double routesForEndLonDouble = routesForEndLat != null ? (Double) routesForEndLat.getLongitude() : (firstPoint == null) ? null : (Double) firstPoint.getLongitude();
        // Unlike stopRecording, this ends the live session without first checking
        // LiveTracking.isSessionActive().
        LiveTracking.endSession(false, points.isEmpty() ? null : points, routesForEndLatDouble, routesForEndLonDouble);

        waypoints.clear();
        currentStepIndex3 = 0;
        clearRouteMarkers();
        VoiceNavigator.stopPlayback();
        BikerBleService svc = BikerBleService.instance;
        if (svc != null) svc.stopNavigation();
        bleManager.sendIdleNavigation();
        isNavigating = false;
        // Picture-in-picture params can only be reset on Android 12 (API 31) and above. A failure
        // here is swallowed, so the reset carries on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                PictureInPictureParams.Builder builder = PipHelper.configure(new PictureInPictureParams.Builder());
                setPictureInPictureParams(builder.build());
            } catch (Exception e) {
                String string = e.getMessage();
            }
        }
        activeRoute2 = null;
        mapController2 = null;
        cameraFollowing2 = false;
        binding.btnShareLive.setVisibility(View.GONE);
        // Prefer the route being navigated and fall back to the stored one. The result stays in
        // activeRoute3 even when alertsDisabled sends the method down the plain reset path.
        Route routeForRestore = activeRoute != null ? activeRoute : activeRoute3;
        activeRoute = null;
        this.activeRoute3 = routeForRestore;
        if (routeForRestore != null) {
            if (alertsDisabled) {
                resetNavigationState();
                return;
            }
            Route routeForRestore2 = routeForRestore;
            currentBearing = 0.0;
            MapLibreMap map = this.mapLibreMap;
            if (map != null) {
                MapLibreMap map2 = map;
                MapLayerHelper.resetNavigationLayers(map2);
                MapLayerHelper.applyMapStyle(map2, false, isDarkMode());
                MapLayerHelper.setOverviewLayers(map2, true);
                // Only the tilt is flattened. Zoom, bearing and target are kept from the current
                // camera.
                CameraPosition overviewPos = new CameraPosition.Builder(map2.getCameraPosition()).tilt(0.0).build();
                map2.animateCamera(CameraUpdateFactory.newCameraPosition(overviewPos), 600);
            }
            binding.btnPipMode.setVisibility(View.GONE);
            binding.cardSpeedLimit.setVisibility(View.GONE);
            binding.cardSpeedCameraAlert.setVisibility(View.GONE);
            binding.cardRecalculatingAlert.setVisibility(View.GONE);
            binding.cardNewRouteChip.setVisibility(View.GONE);
            binding.layoutNavRecalculatingContent.setVisibility(View.GONE);
            binding.layoutNavDefaultContent.setVisibility(View.VISIBLE);
            binding.cardNavControl.setStrokeWidth(0);

            // The repeat flag from the launching intent decides the button label and icon.
            final boolean showRepeat = getIntent().getBooleanExtra("EXTRA_IS_REPEAT", false);
            binding.btnStartNav.setVisibility(View.VISIBLE);
            binding.btnStartNav.setText(showRepeat ? "Repetir" : "Iniciar");
            if (showRepeat) {
                binding.btnStartNav.setIconResource(R.drawable.ic_refresh);
            } else {
                binding.btnStartNav.setIcon(null);
            }

            setupStartNavButton();
            binding.layoutNavActions.setVisibility(View.VISIBLE);
            binding.btnFavoritePlace.setVisibility(View.VISIBLE);
            binding.tvRouteBadge.setVisibility(View.GONE);
            // This becomes a one-entry list, so selectedRouteIndex 0 always points at the restored
            // route.
            this.routes = AppUtils.listOf(routeForRestore2);
            this.selectedRouteIndex = 0;
            showNavigationStep(routeForRestore2, this.destinationName);
            updateRouteOverlays();
            drawRoute2(routeForRestore2);
            updateHeaderState();
            updateSearchButton();
            updateCompassMargins();
            positionSignalsToggle(true);
            scheduleLayoutUpdate(true);
            return;
        }
        resetNavigationState();
    }

    public final int getTopInsetPx() {
        float scale = this.getResources().getDisplayMetrics().density;
        int measuredTop = 0;
        boolean isOverviewRedesign = binding.cardRouteEndpoints.getVisibility() == View.VISIBLE && !isNavigating;
        // Overview mode measures the bottom of the endpoints card in root coordinates. It falls
        // back to header top plus card bottom, then to the header bottom. Last comes padding, or
        // 36dp, plus 165dp; at density 2.0 with no padding that gives 72 + 330 = 402 px.
        if (isOverviewRedesign) {
            int endpointsHeight = binding.cardRouteEndpoints.getHeight();
            // A height of 0 means the card has not been laid out yet, so measuring is skipped.
            if (endpointsHeight > 0) {
                try {
                    Rect r = new Rect();
                    binding.cardRouteEndpoints.getDrawingRect(r);
                    binding.getRoot().offsetDescendantRectToMyCoords(binding.cardRouteEndpoints, r);
                    if (r.bottom > 0) {
                        measuredTop = r.bottom;
                    }
                } catch (Exception e) {
                }
                if (measuredTop <= 0) {
                    int headerTop = binding.topHeaderContainer.getTop();
                    measuredTop = headerTop + binding.cardRouteEndpoints.getBottom();
                }
            }
            if (measuredTop > 0) return measuredTop;
            if (binding.topHeaderContainer.getBottom() > 0) {
                return binding.topHeaderContainer.getBottom();
            }
            int typicalPaddingTop = binding.topHeaderContainer.getPaddingTop();
            Integer safePadding = typicalPaddingTop > 0 ? typicalPaddingTop : null;
            int statusBarHeight = safePadding != null ? safePadding : (int) (36 * scale);
            return statusBarHeight + (int) (165 * scale);
        }
        int top = binding.topHeaderContainer.getPaddingTop();
        Integer safeTop = top > 0 ? top : null;
        int paddingTop = safeTop != null ? safeTop : (int) (30 * scale);
        // This is the lowest allowed inset. At density 3.0 with no padding it is 90 + 168 = 258
        // px.
        int topSafe = paddingTop + (int) (56 * scale);
        boolean searchVisible = binding.btnSearchThisArea.getVisibility() == View.VISIBLE;
        // When the search button is showing, its height plus 8dp is taken off the header bottom,
        // so the button does not push the inset down.
        int hBottom = searchVisible ? binding.topHeaderContainer.getBottom() - binding.btnSearchThisArea.getHeight() - (int) (8 * scale) : binding.topHeaderContainer.getBottom();
        return Math.max(hBottom, topSafe);
    }

    public final void updateCompassMargins() {
        float scale = this.getResources().getDisplayMetrics().density;
        int topOffset = getTopInsetPx();
        boolean isOverviewRedesign = binding.cardRouteEndpoints.getVisibility() == View.VISIBLE && !isNavigating;
        // Controls get 6dp below the header in overview mode and 10dp otherwise, always 16dp from
        // the right edge.
        int spacing = (int) ((isOverviewRedesign ? 6f : 10f) * scale);

        int finalMarginTop = topOffset + spacing;
        int finalMarginRight = (int) (16 * scale);

        MapLibreMap map = this.mapLibreMap;
        if (map != null) {
            UiSettings uiSettings = map.getUiSettings();
            if (uiSettings != null) {
                uiSettings.setCompassMargins(0, finalMarginTop, finalMarginRight, 0);
            }
        }
        positionSignalsToggle(false);
    }

    public final int resolveThemeColor(int attr) {
        TypedValue tv = new TypedValue();
        try {
            boolean resolved = this.getTheme().resolveAttribute(attr, tv, true);
            if (resolved) {
                // A non-zero resourceId means the attribute points at a colour resource. Otherwise
                // the colour value sits inline in data.
                if (tv.resourceId != 0) return this.getColor(tv.resourceId);
                return tv.data;
            }
        } catch (Exception ignored) {
        }
        // Fallback
        return Color.parseColor("#38BDF8");
    }

    public final void drawRouteDots(int activeIndex, int totalRoutes) {
        try {
            // If clearing fails, the method returns and leaves the row's visibility unchanged.
            binding.layoutRouteDots.removeAllViews();
        } catch (Exception e) {
            String string = e.getMessage();
            return;
        }
        try {
            // Zero or one route hides the dot row completely.
            if (totalRoutes <= 1) {
                binding.layoutRouteDots.setVisibility(View.GONE);
                return;
            }
            binding.layoutRouteDots.setVisibility(View.VISIBLE);
            float scale = this.getResources().getDisplayMetrics().density;
            int activeColor = resolveThemeColor(com.google.android.material.R.attr.colorPrimary);
            int inactiveColor = Color.parseColor("#4B5563");
            for (int i = 0; i < totalRoutes; i++) {
                View dot = new View(NativeMapActivity.this);
                boolean isActive = i == activeIndex;
                // The active dot is 18dp wide and the others 7dp, all 7dp high with 3dp on each
                // side. At density 2.0, three routes take 36 + 14 + 14 + 36 = 100 px. An
                // activeIndex outside the range highlights no dot.
                int width = (int) (isActive ? 18 * scale : 7 * scale);
                int height = (int) (7 * scale);
                int margin = (int) (3 * scale);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                params.setMargins(margin, 0, margin, 0);
                dot.setLayoutParams(params);

                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setCornerRadius(4f * scale);
                drawable.setColor(isActive ? activeColor : inactiveColor);
                dot.setBackground(drawable);

                binding.layoutRouteDots.addView(dot);
            }
            binding.layoutRouteDots.requestLayout();
        } catch (Exception e) {
            String string = e.getMessage();
        }
    }
}
