package com.fensalin.app.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.service.BikerBleService;
import java.util.ArrayList;
import java.util.List;
import org.maplibre.android.annotations.Marker;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.UiSettings;
import org.osmdroid.util.GeoPoint;
import unnamed.ArrivalRestoreTask;
import unnamed.BikeBleManager;
import unnamed.BikerHelpersKt;
import unnamed.CollectionUtils;
import unnamed.CompletedTrip;
import unnamed.DelegationTask;
import unnamed.EmptyList;
import unnamed.LiveTracking;
import unnamed.LocationEngine;
import unnamed.MapLayerHelper;
import unnamed.MapUiTask;
import unnamed.NativeMapLocationListener;
import unnamed.RecordingState;
import unnamed.Route;
import unnamed.RouteRenderer2;
import unnamed.StringUtils;
import unnamed.UserInfoUiTask;
import unnamed.VoiceNavigator;

public final class NativeMapActivity extends AppCompatActivity implements LocationListener {
    public static final int NOTIFICATION_ID;
    public boolean isPipRequested;
    public String originName;
    public boolean cameraLocked;
    public GeoPoint destinationPoint;
    public boolean isNavigating;
    public boolean isRouteLoaded;
    public GeoPoint lastKnownPoint;
    public Route previewRoute;
    public Location lastLocation;
    public float lastBearing;
    public boolean isSpeedCameraVisible;
    public RouteRenderer2 arrivalState;
    public boolean isRecording;
    public ObjectAnimator pulseAnimator;
    public boolean arrivalShown;
    public int currentSpeedLimit;
    public ActivityNativeMapBinding binding;
    public Location previousLocation;
    public BikeBleManager bleManager;
    public long lastUpdateTime;
    public LocationManager locationManager;
    public Location lastAlertLocation;
    public LocationEngine locationHelper;
    public DelegationTask navigationJob;
    public MapLibreMap mapLibreMap;
    public Marker destinationMarker2;
    public Marker originMarker;
    public Marker parkingMarker;
    public boolean favoritesHidden;
    public boolean alertsDisabled;
    public CompletedTrip completedTrip;
    public int currentStepIndex3;
    public int routeDuration;
    public Route activeRoute3;
    public final ArrayList routePolylines = new ArrayList<>();
    public final ArrayList alternativeRoutes = new ArrayList<>();
    public List routes = EmptyList.INSTANCE;
    public String destinationName = "";
    public double defaultZoom = 13.0;
    public boolean autoCenter2 = true;
    public final NativeMapLocationListener activityHelper = new NativeMapLocationListener(this);
    public RecordingState recordingState = RecordingState.IDLE;
    public final ArrayList recordedPoints = new ArrayList<>();
    public final ArrayList dangerZones = new ArrayList<>();
    public boolean isFirstLayout = true;
    public int selectedRouteIndex = -1;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stop the running animator before the activity is torn down.
        if (pulseAnimator != null) { pulseAnimator.cancel(); }
        pulseAnimator = null;
        // The job and the notification are cancelled before any listener is removed, so no update
        // is sent from a half-destroyed screen.
        if (navigationJob != null) navigationJob.cancel(null);
        cancelRouteNotification();

        // When leaving the map screen while recording (not navigating),
        // put the foreground service notification back to its idle text.
        if (isRecording && !isNavigating) {
            // A null saved name falls back to "moto" in the notification text.
            String deviceName = (String) bleManager.savedNameView.value();
            if (deviceName == null) deviceName = "moto";
            String state = BikerHelpersKt.objectsEqual(bleManager.publicConnectionState.value(), "Conectado") ? "Conectado a " + deviceName : "Bogui maps activo";
            BikerBleService service = BikerBleService.instance;
            if (service != null) BikerBleService.updateNotificationText(service, state);
        }

        // If stopLocationUpdates throws, both removeUpdates calls are skipped. The exception is
        // swallowed so that the session end and mapView.onDestroy below still run.
        try {
            if (locationHelper != null) locationHelper.stopLocationUpdates();
            locationManager.removeUpdates(this);
            locationManager.removeUpdates(activityHelper);
        } catch (Exception ignored) {}
        // While navigating, voice playback and the live session are left running after the
        // activity is destroyed.
        if (!isNavigating) {
            VoiceNavigator.stopPlayback();
            // Safety net for hard exits: if an active session was left open,
            // end it with the last known position and track.
            if (LiveTracking.isSessionActive()) {
                // The end position falls back in order to getCurrentPoint, then lastKnownPoint,
                // then the last track point. If all are missing, lat and lon are sent as null.
                GeoPoint current = getCurrentPoint();
                if (current == null) current = lastKnownPoint;
                Double lat = null;
                Double lon = null;

                if (current != null) {
                    lat = current.getLatitude();
                    lon = current.getLongitude();
                } else {
                    GeoPoint fallback = (GeoPoint) CollectionUtils.lastOrNull(alternativeRoutes);
                    if (fallback != null) {
                        lat = fallback.getLatitude();
                        lon = fallback.getLongitude();
                    }
                }

                BikerBleService service = BikerBleService.instance;
                List trackToSend = service != null
                        ? service.getTripTrackSnapshot()
                        : EmptyList.INSTANCE;
                // The service snapshot is used only when it has two or more points; otherwise the
                // activity's own track is sent. An empty track is passed as null.
                if (trackToSend.size() < 2) {
                    trackToSend = CollectionUtils.toList(alternativeRoutes);
                }
                LiveTracking.endSession(false, trackToSend.isEmpty() ? null : trackToSend, lat, lon);
            }
        }
        // The map view is destroyed last, after every step that may still read map or location
        // state.
        binding.mapView.onDestroy();
    }

    @Override
    public final void onLocationChanged(Location location) {
        if (!arrivalShown && binding.layoutFullScreenArrivalOverlay.getVisibility() != View.VISIBLE) {
            // The first GPS fix accurate to 15 m or better turns autoCenter2 off and removes the
            // activityHelper listener. Because the flag is cleared, this happens only once, and a
            // failed removal is ignored.
            if (BikerHelpersKt.objectsEqual(location.getProvider(), LocationManager.GPS_PROVIDER) && location.hasAccuracy() && location.getAccuracy() <= 15.0f && autoCenter2) { autoCenter2 = false; try { locationManager.removeUpdates(activityHelper); } catch (Exception ignored) {} }
            // Fixes rejected by isBetterLocation change nothing below, not even lastLocation, the
            // speed alerts or the recorded track.
            if (isBetterLocation(location, lastLocation)) {
                lastLocation = location; GeoPoint point = new GeoPoint(location.getLatitude(), location.getLongitude()); lastKnownPoint = point; updateSpeedAlerts(location); updateSpeedLimit(location);
                
                // Bloqueador total post-llegada
                if (alertsDisabled && isNavigating) {
                    GeoPoint dest = destinationPoint;
                    if (dest != null) {
                        float[] distToDest = new float[1]; Location.distanceBetween(location.getLatitude(), location.getLongitude(), dest.getLatitude(), dest.getLongitude(), distToDest);
                        if (distToDest[0] <= 20f) {
                            // Estamos a menos de 20m del destino -> Apagado absoluto del bucle de navegación
                            isNavigating = false;
                            alertsDisabled = false;
                            BikerBleService instance = BikerBleService.instance;
                            if (instance != null) instance.clearNativeNavigation();
                            bleManager.sendIdleNavigation();
                            if (mapLibreMap != null) {
                                MapLayerHelper.clearAllRoutes(mapLibreMap);
                                MapLayerHelper.clearDestinationSource(mapLibreMap);
                                if (destinationMarker2 != null) { mapLibreMap.removeMarker(destinationMarker2); destinationMarker2 = null; }
                                updateParkingMarker();
                            }
                            routes = EmptyList.INSTANCE;
                            activeRoute3 = null;
                            binding.tvRouteBadge.setVisibility(View.GONE);
                            binding.btnPipMode.setVisibility(View.GONE);
                            binding.cardSpeedLimit.setVisibility(View.GONE);
                            binding.cardSpeedCameraAlert.setVisibility(View.GONE);
                            binding.cardRecalculatingAlert.setVisibility(View.GONE);
                            binding.cardNewRouteChip.setVisibility(View.GONE);
                            binding.layoutNavRecalculatingContent.setVisibility(View.GONE);
                            binding.layoutNavDefaultContent.setVisibility(View.VISIBLE);
                            binding.cardNavControl.setStrokeWidth(0);
                            updateHeaderState();
                            showParkingArrival();
                            // Returning here skips the track, map and recording updates for this
                            // fix, so nothing is redrawn after the shutdown above.
                            return;
                        }
                    }
                }

                if (isNavigating) {
                    // The first point is always kept. After that, a point is kept only if it is at
                    // least 5 m from the last kept one, so GPS jitter does not grow the track.
                    // currentStepIndex3 adds each kept gap truncated to whole meters, so a 7.8 m
                    // gap adds 7.
                    if (alternativeRoutes.isEmpty()) { alternativeRoutes.add(point); } else {
                        GeoPoint last = (GeoPoint) CollectionUtils.last(alternativeRoutes); float[] result = new float[1]; Location.distanceBetween(last.getLatitude(), last.getLongitude(), point.getLatitude(), point.getLongitude(), result);
                        if (result[0] >= 5.0f) { alternativeRoutes.add(point); currentStepIndex3 += (int) result[0]; }
                    }
                    
                    // Arrival detection (skipped while the BLE service drives native navigation)
                    BikerBleService bikerService = BikerBleService.instance;
                    boolean isBleBound = bikerService != null && bikerService.isNativeNavigating;
                    // If destinationPoint is null, the last point of activeRoute3 is used instead.
                    // If neither exists, arrival is never checked.
                    GeoPoint dest = destinationPoint != null ? destinationPoint : (activeRoute3 != null && activeRoute3.points != null ? (GeoPoint) CollectionUtils.lastOrNull(activeRoute3.points) : null);
                    if (!isBleBound && dest != null && !alertsDisabled && binding.layoutFullScreenArrivalOverlay.getVisibility() != View.VISIBLE) {
                        float[] distToDest = new float[1]; Location.distanceBetween(location.getLatitude(), location.getLongitude(), dest.getLatitude(), dest.getLongitude(), distToDest);
                        // Speed is converted from m/s to km/h, so 4 m/s becomes 14.4 km/h and
                        // counts as stopped. A fix with no speed counts as 0 km/h, so then only
                        // the 30 m distance decides arrivedStopped.
                        float currentSpeedKmh = location.hasSpeed() ? location.getSpeed() * 3.6f : 0f;
                        // Activación limitada a distancia física reducida exclusivamente cerca
                        boolean approachingArrival = distToDest[0] <= 20f;
                        boolean arrivedStopped = distToDest[0] <= 30f && currentSpeedKmh < 15f;
                        
                        // Arrival cannot fire until at least 50 m have built up in
                        // currentStepIndex3, even when the fix is already within 20 m of the
                        // destination.
                        if ((approachingArrival || arrivedStopped) && currentStepIndex3 >= 50) {
                            String locName = StringUtils.isBlank(destinationName) ? "Destino" : destinationName;
                            showArrivalOverlay(currentStepIndex3, 0, locName);
                            
                            // Put the bike display back to idle navigation.
                            bleManager.sendIdleNavigation();
                            // Returning skips the map location update and recording for this fix.
                            return;
                        }
                    }
                }
                // The location puck and bearing stop updating once completedTrip is set.
                if (mapLibreMap != null && completedTrip == null) { double bearing = computeBearing(location); MapLayerHelper.enableLocationTracking(mapLibreMap); MapLayerHelper.pushLocationUpdate(mapLibreMap, location, bearing); }
                if (isRecording && recordingState == RecordingState.RECORDING) {
                    // The first recorded point draws a route of length 0. Later points need a 3 m
                    // gap, and currentSpeedLimit sums those gaps in whole meters as the route's
                    // second argument.
                    if (recordedPoints.isEmpty()) { recordedPoints.add(point); drawRoute(new Route(recordedPoints, 0, 0, EmptyList.INSTANCE, null,  112)); } else {
                        GeoPoint last = (GeoPoint) CollectionUtils.last(recordedPoints); float[] result = new float[1]; Location.distanceBetween(last.getLatitude(), last.getLongitude(), location.getLatitude(), location.getLongitude(), result);
                        if (result[0] >= 3.0f) { recordedPoints.add(point); currentSpeedLimit += (int) result[0]; drawRoute(new Route(recordedPoints, currentSpeedLimit, 0, EmptyList.INSTANCE, null,  112)); }
                    }
                }
            }
        }
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        binding.mapView.onLowMemory();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // favoritesHidden is recomputed on every new intent, so an intent without the extra clears
        // it.
        favoritesHidden = intent != null && intent.getBooleanExtra("EXTRA_FROM_HOME_SHORTCUT", false);
        if (intent != null && intent.getBooleanExtra("EXTRA_CONFIRM_STOP_NAVIGATION", false)) {
            // The extra is removed so that the stored intent does not trigger the stop
            // confirmation a second time.
            intent.removeExtra("EXTRA_CONFIRM_STOP_NAVIGATION");
            binding.getRoot().postDelayed(new MapUiTask(this, 7), 300L);
        } else if (intent != null && intent.getBooleanExtra("EXTRA_STOP_AND_SAVE_RECORDING", false)) {
            finishRecording();
        } else if (intent != null && intent.getBooleanExtra("EXTRA_EXIT_PIP_FOR_ARRIVAL", false)) {
            intent.removeExtra("EXTRA_EXIT_PIP_FOR_ARRIVAL");
            // The pending arrival state is cleared before posting, so it is restored only once. In
            // picture-in-picture it is kept, and it is restored when that mode is exited.
            final RouteRenderer2 pendingState = arrivalState;
            if (pendingState != null && !isInPictureInPictureMode()) {
                arrivalState = null;
                binding.getRoot().postDelayed(new ArrivalRestoreTask(this, pendingState, 0), 150L);
            }
        } else {
            handleLaunchIntent();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // Any exception here is swallowed, which can leave the views only partly switched between
        // modes.
        try {
            if (isInPictureInPictureMode) {
                dismissDialogs(); binding.layoutFullScreenArrivalOverlay.setVisibility(View.GONE); if (pulseAnimator != null) pulseAnimator.cancel();
                binding.topHeaderContainer.setVisibility(View.GONE); binding.cardNavControl.setVisibility(View.GONE);
                binding.layoutMapFloatingControls.setVisibility(View.GONE); binding.cardSpeedLimit.setVisibility(View.GONE);
                binding.cardRecordingHud.setVisibility(View.GONE); binding.cardSpeedCameraAlert.setVisibility(View.GONE);
                binding.containerSignalsToggleGroup.setVisibility(View.GONE);
                // The signals menu is closed only when cameraLocked is set.
                if (cameraLocked) hideSignalsMenu();
                binding.layoutPipNavBanner.setVisibility(View.VISIBLE);
                if (mapLibreMap != null) { UiSettings uiSettings = mapLibreMap.getUiSettings(); if (uiSettings != null) { uiSettings.setCompassEnabled(false); uiSettings.setAttributionEnabled(false); uiSettings.setLogoEnabled(false); } }
                if (mapLibreMap != null) { MapLayerHelper.applyLocationIconScale(mapLibreMap, this, true); }
                binding.mapView.post(new MapUiTask(this, 12));
            } else {
                if (mapLibreMap != null) { MapLayerHelper.applyLocationIconScale(mapLibreMap, this, false); }
                // The map padding is reset to zero on leaving picture-in-picture.
                if (mapLibreMap != null) { mapLibreMap.setPadding(0, 0, 0, 0); }
                binding.layoutPipNavBanner.setVisibility(View.GONE);
                // The header and controls stay hidden while the arrival overlay is shown or
                // arrivalShown is set.
                if (!arrivalShown && binding.layoutFullScreenArrivalOverlay.getVisibility() != View.VISIBLE) { binding.topHeaderContainer.setVisibility(View.VISIBLE); binding.cardNavControl.setVisibility(View.VISIBLE); binding.layoutMapFloatingControls.setVisibility(View.VISIBLE); }
                binding.btnPipMode.setVisibility(isNavigating ? View.VISIBLE : View.GONE);
                binding.containerSignalsToggleGroup.setVisibility(View.VISIBLE);
                if (mapLibreMap != null) { UiSettings uiSettings = mapLibreMap.getUiSettings(); if (uiSettings != null) { uiSettings.setCompassEnabled(true); uiSettings.setAttributionEnabled(true); uiSettings.setLogoEnabled(true); } }
                scheduleLayoutUpdate(false);
                positionSignalsToggle(false);
                updateHeaderState();
                // A pending arrival is cleared and then restored 150 ms later, once the full-size
                // layout has been applied.
                RouteRenderer2 restoredState = arrivalState; if (restoredState != null) { arrivalState = null; binding.getRoot().postDelayed(new UserInfoUiTask(this, isInPictureInPictureMode, restoredState, 0), 150L); }
            }
        } catch (Exception ignored) {}
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Background location request
        if (requestCode == 102) {
            // Only the live permission state is checked, not grantResults. On API 29 and above, a
            // denied background permission keeps the postponed flag. Below 29 the flag is always
            // removed.
            if (Build.VERSION.SDK_INT >= 29 && BikerHelpersKt.checkPermissionState(this, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) return;
            getSharedPreferences("app_theme_prefs", MODE_PRIVATE).edit().remove("bg_location_postponed").apply();
        }
    }
}
