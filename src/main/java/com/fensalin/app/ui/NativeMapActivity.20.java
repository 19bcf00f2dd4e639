package com.fensalin.app.ui;

import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.service.BikerBleService;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import org.maplibre.android.annotations.Marker;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;

import unnamed.AppScope;
import unnamed.FensaLinSupport;
import unnamed.CameraRecord;
import unnamed.CollectionUtils;
import unnamed.CoroutineLauncher;
import unnamed.DangerZoneRepository;
import unnamed.LatLngPair;
import unnamed.LocationEngine;
import unnamed.MapLayerHelper;
import unnamed.MapUiTask;
import unnamed.NativeMapCoroutine;
import unnamed.NavigationLog;
import unnamed.NavigationProgress;
import unnamed.ObjectUtils;
import unnamed.RadarAlertCoroutine;
import unnamed.Route;
import unnamed.RouteSession;
import unnamed.RouteStep;
import unnamed.StringUtils;
import unnamed.VoiceNavigator;
import unnamed.VoicePack;
import unnamed.VoicePacks;

public final class NativeMapActivity extends androidx.appcompat.app.AppCompatActivity implements LocationListener {
    public String lastDangerZoneId;
    public long lastUpdateTime;
    public MapUiTask hideAlertTask;
    public int currentStepIndex;
    public boolean isNavigating;
    public Long lastCameraId;
    public Location lastLocation;
    public float lastBearing = 0.0F;
    public float lastSpeed = 0.0F;
    public int currentSpeedLimit = 0;
    public boolean stateRestored;
    public int selectedRouteIndex;
    public ActivityNativeMapBinding binding;
    public Location previousLocation;
    public LocationEngine locationEngine;
    public MapLibreMap mapLibreMap;
    public Marker originMarker;
    public boolean alertsDisabled;
    public RouteSession routeSession;
    public Route alternativeRoute;
    public Route alternateRoute;
    public Route activeRoute;
    public final ArrayList annotations = new ArrayList<>();
    public boolean cameraFollowing = true;
    public String destinationName = "";
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean autoCenter = true;

    public final void updateSpeedAlerts(Location loc) {
        // 8 is View.GONE.
        if (alertsDisabled) { binding.cardSpeedCameraAlert.setVisibility(8); return; }
        // Converts m/s to km/h and truncates. Example: 13.9 m/s is 50.04, which gives 50.
        int speedKmh = (int) (loc.getSpeed() * 3.6F);
        // Without a bearing, null is passed on to the camera search.
        Float bearing = loc.hasBearing() ? loc.getBearing() : null;
        LatLngPair nearest = findNearestCamera(loc, bearing);

        if (nearest != null) {
            CameraRecord cam = (CameraRecord) nearest.first;
            float distM = ((Number) nearest.second).floatValue();
            // Only the displayed distance is truncated. The 165 m check and the voice call use the
            // float value.
            int distI = (int) distM;
            Long lastId = lastCameraId;
            // An alert is drawn only when the nearest camera differs from lastCameraId. If it is
            // the same id, the card is hidden instead of redrawn.
            if (lastId == null || lastId.longValue() != cam.id) {
                binding.cardSpeedCameraAlert.setVisibility(View.VISIBLE);
                binding.tvCameraDistance.setText(distI + " m");
                boolean isTL = cam.getType() == com.fensalin.app.model.CameraType.TRAFFIC_LIGHT_CAMERA;
                // Within 165 m the title switches to the "near" wording.
                boolean isImm = distM <= 165F;
                if (isTL) {
                    binding.cardCameraAlertSpeedSign.setVisibility(View.GONE);
                    binding.ivCameraAlertIcon.setVisibility(View.VISIBLE);
                    binding.ivCameraAlertIcon.setImageResource(R.drawable.ic_traffic_light);
                    // Clears any tint so the traffic-light drawable keeps its own colors.
                    binding.ivCameraAlertIcon.setImageTintList(null);
                    binding.tvCameraAlertTitle.setText(isImm ? "Cámara de semáforo cercana" : "Cámara de semáforo");
                    String road = cam.getRoadName();
                    binding.tvCameraAlertSubtext.setText(StringUtils.isBlank(road) ? "Atención al cruce y frenado" : road);
                    binding.cardSpeedCameraAlert.setStrokeColor(android.graphics.Color.parseColor("#F59E0B"));
                    binding.tvCameraDistance.setTextColor(android.graphics.Color.parseColor("#F59E0B"));
                    binding.tvCameraAlertSubtext.setTextColor(android.graphics.Color.parseColor("#F59E0B"));
                    VoiceNavigator.INSTANCE.checkSpeedCamera(this, cam.id, distM, null, true);
                    CoroutineLauncher.launch(AppScope.scope, null, null,
                            new RadarAlertCoroutine(this, "TRAFFIC_LIGHT_CAMERA", null, distM, false, null), 3);
                } else {
                    Integer maxSpeed = cam.getMaxSpeed();
                    // A missing max speed falls back to 60 km/h, for both the sign and the
                    // speeding check.
                    int limit = maxSpeed != null ? maxSpeed : 60;
                    // Strictly greater, so riding exactly at the limit counts as not speeding.
                    boolean speeding = speedKmh > limit;
                    binding.ivCameraAlertIcon.setVisibility(View.GONE);
                    binding.cardCameraAlertSpeedSign.setVisibility(View.VISIBLE);
                    binding.tvCameraAlertSpeedNumber.setText(String.valueOf(limit));
                    if (speeding) {
                        binding.cardCameraAlertSpeedSign.setStrokeColor(android.graphics.Color.parseColor("#EF4444"));
                        binding.cardSpeedCameraAlert.setStrokeColor(android.graphics.Color.parseColor("#EF4444"));
                        binding.tvCameraAlertTitle.setText(getString(R.string.map_speed_camera_ahead_warning));
                        binding.tvCameraAlertSubtext.setText(getString(R.string.map_speed_camera_speed_warning, limit, speedKmh));
                        binding.tvCameraDistance.setTextColor(android.graphics.Color.parseColor("#EF4444"));
                        binding.tvCameraAlertSubtext.setTextColor(android.graphics.Color.parseColor("#EF4444"));
                    } else {
                        // The sign border stays red either way. Only the card border shifts to
                        // amber.
                        binding.cardCameraAlertSpeedSign.setStrokeColor(android.graphics.Color.parseColor("#EF4444"));
                        binding.cardSpeedCameraAlert.setStrokeColor(android.graphics.Color.parseColor("#F59E0B"));
                        binding.tvCameraAlertTitle.setText(getString(isImm ? R.string.map_speed_radar_near : R.string.map_speed_radar));
                        binding.tvCameraAlertSubtext.setText(getString(R.string.map_speed_camera_speed_normal, speedKmh, limit));
                        binding.tvCameraDistance.setTextColor(android.graphics.Color.parseColor("#F59E0B"));
                        binding.tvCameraAlertSubtext.setTextColor(android.graphics.Color.parseColor("#F59E0B"));
                    }
                    VoiceNavigator.INSTANCE.checkSpeedCamera(this, cam.id, distM, limit, false);
                    CoroutineLauncher.launch(AppScope.scope, null, null,
                            new RadarAlertCoroutine(this, "SPEED_CAMERA", Integer.valueOf(limit), distM, speeding, null), 3);
                }
            } else {
                binding.cardSpeedCameraAlert.setVisibility(8);
            }
        } else {
            com.fensalin.app.model.DangerZoneItem dangerItem = null;
            // Danger zones are looked up only when isArgentina returns true. Otherwise dangerItem
            // stays null and the alert is cleared below.
            if (FensaLinSupport.isArgentina(this, null, null, null, null)) {
                dangerItem = DangerZoneRepository.INSTANCE.findZoneAt(this,
                    loc.getLatitude(), loc.getLongitude());
            }
            // RIESGO_ALTO and VILLA share the red alert. Any other category raises no zone alert.
            boolean inRisk = dangerItem != null && (dangerItem.getCategory() == com.fensalin.app.model.DangerZoneCategory.RIESGO_ALTO || dangerItem.getCategory() == com.fensalin.app.model.DangerZoneCategory.VILLA);
            boolean inMedium = dangerItem != null && dangerItem.getCategory() == com.fensalin.app.model.DangerZoneCategory.RIESGO_MEDIO;
            if (dangerItem != null && (inRisk || inMedium)) {
                int color = inMedium ? android.graphics.Color.parseColor("#F59E0B") : android.graphics.Color.parseColor("#EF4444");
                String status = inMedium ? "PRECAUCIÓN" : "ALERTA";
                String title = inMedium ? "ZONA DE RIESGO MEDIO" : getString(R.string.hud_danger_zone_alert_title);
                binding.cardSpeedCameraAlert.setVisibility(View.VISIBLE);
                binding.cardCameraAlertSpeedSign.setVisibility(View.GONE);
                binding.ivCameraAlertIcon.setVisibility(View.VISIBLE);
                binding.ivCameraAlertIcon.setImageResource(R.drawable.ic_danger_zone);
                binding.ivCameraAlertIcon.setColorFilter(color);
                binding.tvCameraAlertTitle.setText(title);
                binding.tvCameraAlertSubtext.setText(dangerItem.getName());
                binding.cardSpeedCameraAlert.setStrokeColor(color);
                // The distance field holds the status word here, because a zone has no single
                // distance.
                binding.tvCameraDistance.setText(status);
                binding.tvCameraDistance.setTextColor(color);
                binding.tvCameraAlertSubtext.setTextColor(color);

                // Announce a zone again only after it changes or after 8 minutes
                long now = SystemClock.elapsedRealtime();
                // The time base is elapsedRealtime, so wall-clock changes never cause or block a
                // repeat. The first zone is always announced, since lastDangerZoneId starts null.
                if (!ObjectUtils.areEqual(lastDangerZoneId, dangerItem.getId()) || now - lastUpdateTime > 480000L) {
                    lastDangerZoneId = dangerItem.getId();
                    lastUpdateTime = now;
                    String zoneName = dangerItem.getName();
                    VoicePack vp = VoicePacks.getSelectedVoice(this);
                    String msg = zoneName != null && !StringUtils.isBlank(zoneName) ? "Atención: ingresando a zona de riesgo, ".concat(zoneName) : "Atención: ingresando a zona de riesgo";
                    NavigationLog.INSTANCE.logVoice(msg);
                    VoiceNavigator.speakText(this, msg, vp, null);
                }
            } else {
                // Clears the camera id only when there is neither a camera nor a zone, so a camera
                // seen again after this counts as new.
                lastCameraId = null;
                binding.cardSpeedCameraAlert.setVisibility(8);
                CoroutineLauncher.launch(AppScope.scope, null, null, new NativeMapCoroutine(this, null, 6), 3);
            }
        }
    }


    /**
     * Removes the pending hide first, so only one stays queued. Each call pushes the hide to 5.5 s
     * after the latest call.
     */
    public final void scheduleHideAlert() {
        Runnable old = hideAlertTask;
        if (old != null) mainHandler.removeCallbacks(old);
        hideAlertTask = new MapUiTask(this, 10);
        mainHandler.postDelayed(hideAlertTask, 5500L);
    }

    public final void startNavigation() {
        // The service instance is read once. It may be null, and everything derived from it falls
        // back to local state.
        BikerBleService service = BikerBleService.instance;
        isNavigating = true;
        binding.cardNavControl.setVisibility(View.VISIBLE);
        binding.layoutNavDefaultContent.setVisibility(View.VISIBLE);
        binding.layoutNavRecalculatingContent.setVisibility(View.GONE);
        hideRouteSkeleton();
        binding.btnStartNav.setText("Detener ruta");
        binding.btnStartNav.setIcon(null);
        binding.btnStartNav.setEnabled(true);
        binding.btnStartNav.setVisibility(View.VISIBLE);
        setupStartNavButton();
        binding.layoutNavActions.setVisibility(View.VISIBLE);
        binding.btnFavoritePlace.setVisibility(View.GONE);
        binding.btnCopyAddress.setVisibility(View.GONE);
        binding.layoutVehiclePillSwitch.setVisibility(View.GONE);
        binding.tvRouteBadge.setVisibility(View.GONE);
        binding.tvRouteBadge.setText("Navegando");
        binding.btnPipMode.setVisibility(View.VISIBLE);
        binding.layoutRouteCarouselContainer.setVisibility(View.GONE);
        binding.tvRouteMetrics.setVisibility(View.GONE);
        autoCenter = true;
        Location loc = lastLocation;
        // Camera setup is skipped without a fix or a map, but the panel still switches to
        // navigation mode.
        if (loc != null) {
            MapLibreMap map = mapLibreMap;
            if (map != null) {
                MapLayerHelper.setupLocationTracking(map, true);
                double rawBearing = computeBearing(loc);
                MapLayerHelper.prepareNavigationCamera(map);
                MapLayerHelper.pushLocationUpdate(map, loc, rawBearing);
                // 3D buildings are turned on only while following with alertsDisabled false.
                if (cameraFollowing && !alertsDisabled) MapLayerHelper.enable3dBuilding(map, true, isDarkMode());
                // Precedence is picture-in-picture, then alertsDisabled, then cameraFollowing.
                // Example: following full screen gives tilt 55 and zoom 16.8.
                double targetPitch = isInPictureInPictureMode() ? 25.0 : (alertsDisabled ? 0.0 : (cameraFollowing ? 55.0 : 35.0));
                double targetZoom = isInPictureInPictureMode() ? 15.5 : (alertsDisabled ? 16.5 : (cameraFollowing ? 16.8 : 15.8));
                CameraPosition pos = new CameraPosition.Builder()
                    .target(new LatLng(loc.getLatitude(), loc.getLongitude()))
                    .zoom(targetZoom).bearing(rawBearing).tilt(targetPitch).build();
                // A 400 ms animation to the chosen position.
                map.animateCamera(CameraUpdateFactory.newCameraPosition(pos), 400);
            }
        }
        // Live progress from the service wins. Otherwise the service route is used, then
        // activeRoute.
        NavigationProgress progress = (service != null && service.nextManeuverView != null) ? (NavigationProgress) service.nextManeuverView.getValue() : null;
        Route route = (service != null && service.currentRoute != null) ? service.currentRoute : activeRoute;
        if (progress != null) {
            updateNavInstruction(progress.currentStep, progress.distToTurnMeters, progress.totalRemainingMeters, progress.etaString, progress.durationMinutes, progress.cruisingStraight);
        } else if (route != null) {
            // An out-of-range currentStepIndex falls back to the first step. With no steps at all,
            // no instruction is shown.
            RouteStep curStep = (RouteStep) CollectionUtils.getOrNull(route.steps, currentStepIndex);
            if (curStep == null) curStep = (RouteStep) CollectionUtils.firstOrNull(route.steps);
            if (curStep != null) {
                // Rounds to whole minutes with a floor of 1. Example: 20 s rounds to 0 and is
                // shown as 1 minute.
                int totalMin = (int) Math.round(route.durationSeconds / 60.0);
                if (totalMin < 1) totalMin = 1;
                // Negative durations are clamped to 0, and 30 s is added. Example: 600 s at
                // 14:05:00 gives 14:15:30, shown as "14:15" in the device time zone.
                long etaMs = ((long) (route.durationSeconds < 0 ? 0 : route.durationSeconds) * 1000L) + System.currentTimeMillis() + 30000L;
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(etaMs);
                String eta = String.format(Locale.US, "%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
                updateNavInstruction(curStep, curStep.distanceMeters, route.totalDistanceMeters, eta, totalMin, false);
            }
        }
    }
}
