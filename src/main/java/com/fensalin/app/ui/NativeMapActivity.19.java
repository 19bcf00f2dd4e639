package com.fensalin.app.ui;

import android.animation.ObjectAnimator;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.service.BikerBleService;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.maplibre.android.annotations.Marker;
import org.maplibre.android.location.LocationComponent;
import org.maplibre.android.location.modes.RenderMode;
import org.maplibre.android.maps.MapLibreMap;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;
import unnamed.BikeBleManager;
import unnamed.BikerHelpersKt;
import unnamed.CollectionUtils;
import unnamed.CompletedTrip;
import unnamed.EmptyList;
import unnamed.Job;
import unnamed.JobInstance;
import unnamed.LocationEngine;
import unnamed.MapLayerHelper;
import unnamed.MapUiTask;
import unnamed.NativeMapLambda;
import unnamed.NativeMapLocationListener;
import unnamed.NavigationProgress;
import unnamed.RecordingState;
import unnamed.Route;
import unnamed.RouteRenderer2;
import unnamed.RouteStep;
import unnamed.SessionHelper;
import unnamed.StringUtils;

// Map screen: lifecycle callbacks, camera bearing, address copy, route recording and arrival views.
public final class NativeMapActivity extends AppCompatActivity implements android.location.LocationListener {

    public boolean routePending;
    public GeoPoint destinationPoint;
    public boolean isNavigating;
    public boolean hasActiveRoute;
    public JobInstance locationJob;
    public boolean waypointDetourActive;
    public Route previewRoute;
    public Marker originMarker;
    public float dragStartY;
    public float dragStartX;
    public boolean mapMoved;
    public boolean pipRequested;
    public RouteRenderer2 arrivalState;
    public boolean isRecording;
    public ObjectAnimator pulseAnimator;
    public boolean arrivalShown;
    public int currentSpeedLimit;
    public ActivityNativeMapBinding binding;
    public Location lastLocation;
    public BikeBleManager bleManager;
    public long lastLocationTime;
    public LocationManager locationManager;
    public Location previousLocation;
    public LocationEngine locationHelper;
    public JobInstance navigationJob;
    /**
     * Zero doubles as "no bearing yet", so a true heading of exactly north is treated as unset by
     * computeBearing.
     */
    public double currentBearing = 0.0;
    public MapLibreMap mapLibreMap;
    public Marker destinationMarker;
    public String pendingAddress;
    public Marker parkedMarker;
    public boolean alertsDisabled;
    public boolean overlayShown;
    public CompletedTrip activeRoute;
    public int currentStepIndex;
    public Route activeRoute3;
    public final ArrayList routeOptions = new ArrayList<>();
    public final ArrayList routePolylines = new ArrayList<>();
    public String destinationName = "";
    public boolean cameraFollowing = true;
    public final NativeMapLocationListener activityHelper = new NativeMapLocationListener(this);
    public String lastInstruction = "";
    public RecordingState recordingState = RecordingState.IDLE;
    public final ArrayList recordedPoints = new ArrayList<>();
    public final NativeMapLambda locationCallback = new NativeMapLambda(this, 1);
    public final ArrayList routeMarkers = new ArrayList<>();
    public boolean autoCenter = true;

    // Lifecycle methods
    @Override
    public final void onResume() {
        super.onResume();
        binding.mapView.onResume();
        MapLibreMap localMapLibreMap = mapLibreMap;
        if (localMapLibreMap != null) {
            LocationComponent locationComponent = localMapLibreMap.getLocationComponent();
            // The location puck is shown only without an active trip; with one, the route layer
            // positions the rider instead.
            if (locationComponent != null && locationComponent.isLocationComponentActivated()) {
                locationComponent.onStart();
                boolean tripActive = activeRoute != null;
                locationComponent.setLocationComponentEnabled(!tripActive);
                if (!tripActive) {
                    locationComponent.setRenderMode(RenderMode.GPS);
                }
            }
        }
        startLocationUpdates();
        updateFabVisibility();
        updateChipVisibility();
        boolean inPip = isInPictureInPictureMode();
        MapLibreMap mapLibre = mapLibreMap;
        if (mapLibre != null) MapLayerHelper.applyLocationIconScale(mapLibre, NativeMapActivity.this, inPip);
        updateSpeedCameras();

        // Con un viaje activo, quitar el seguimiento, la capa y el marcador de estacionamiento
        if (activeRoute != null && mapLibreMap != null) {
            MapLibreMap m = mapLibreMap;
            MapLayerHelper.setLocationTracking(m, false);
            MapLayerHelper.clearParkingSource(m);
            if (parkedMarker != null) { m.removeMarker(parkedMarker); parkedMarker = null; }
        }

        // Fuera de PiP, procesar el estado de llegada pendiente
        if (!inPip && arrivalState != null) {
            final RouteRenderer2 data = arrivalState;
            arrivalState = null;
            binding.getRoot().postDelayed(new MapUiTask(this, data, 1), 150L);
        }
        // 1) Si la navegación ya está corriendo en el servicio, restaurar la UI.
        BikerBleService svc = BikerBleService.instance;
        // A recalculating service is skipped here and handled by branch 2 below.
        if (svc != null && svc.isNativeNavigating && !svc.isRecalculating) {
            Route route = svc.currentRoute;
            if (route != null) {
                isNavigating = true;
                activeRoute3 = route;
                destinationName = svc.destinationName;

                binding.btnStartNav.setText("Detener ruta");
                binding.btnStartNav.setIcon(null);
                binding.btnFavoritePlace.setVisibility(View.GONE);
                // The badge text is set while hidden so it is already correct when the badge is
                // shown again.
                binding.tvRouteBadge.setVisibility(View.GONE); // Hidden while navigating
                binding.tvRouteBadge.setText("Navegando");
                binding.btnPipMode.setVisibility(View.VISIBLE);

                enterPictureInPicture2();

                updateHeaderState();

                // Ocultar el carrusel de rutas y las métricas
                binding.layoutRouteCarouselContainer.setVisibility(View.GONE);
                binding.tvRouteMetrics.setVisibility(View.GONE);
                drawRoute(svc.currentRoute);

                // Restaurar UI si hay un paso activo en el servicio
                NavigationProgress step = (NavigationProgress) svc.nextManeuverView.getValue();
                if (step != null) {
                    updateNavInstruction(step.currentStep, step.stepDistance, step.remainingDistance, step.eta, step.remainingMinutes, step.isLastStep);

                    String dest = step.currentStep.name;
                    if (StringUtils.isBlank(dest) || BikerHelpersKt.areEqual(dest, "Sin nombre")) {
                        dest = this.destinationName;
                        if (StringUtils.isBlank(dest)) dest = "tu destino";
                    }

                    updatePipNavigation(step.currentStep.turnType, step.stepDistance, dest, step.eta, step.remainingDistance, step.remainingMinutes, step.isLastStep);

                    // Position the location marker at the progress location
                    MapLibreMap m = mapLibreMap;
                    if (m != null) {
                        double bearing = computeBearing(step.location);
                        MapLayerHelper.resetLocationRenderMode(m);
                        MapLayerHelper.pushLocationUpdate(m, step.location, bearing);

                        // Force immediate camera center and zoom restoration
                        if (!waypointDetourActive && autoCenter) {
                            // Below 2 m/s the camera keeps its current bearing; with alerts
                            // disabled the map is held north-up.
                            boolean isMoving = step.location.hasSpeed() && step.location.getSpeed() >= 2f;
                            double cameraBearing = m.getCameraPosition().bearing;
                            double targetBearing = bearing;
                            if (alertsDisabled) targetBearing = 0.0;
                            else if (!isMoving) targetBearing = cameraBearing; // Keep bearing

                            // Zoom and tilt: alerts disabled 16.5 and 0, following 16.8 and 55,
                            // otherwise 15.8 and 35; in PiP all are replaced by 15.5 and 25.
                            double idleZoom = alertsDisabled ? 16.5 : (cameraFollowing ? 16.8 : 15.8);
                            double pitchVal = alertsDisabled ? 0.0 : (cameraFollowing ? 55.0 : 35.0);

                            if (inPip) {
                                idleZoom = 15.5;
                                pitchVal = 25.0;
                            }

                            org.maplibre.android.camera.CameraPosition pos = new org.maplibre.android.camera.CameraPosition.Builder()
                                    .target(new org.maplibre.android.geometry.LatLng(step.location.getLatitude(), step.location.getLongitude()))
                                    .zoom(idleZoom).bearing(targetBearing).tilt(pitchVal).build();
                            m.animateCamera(org.maplibre.android.camera.CameraUpdateFactory.newCameraPosition(pos), 400);
                        }

                        List pts = step.routePoints;
                        // A route line needs at least two points; shorter lists leave the drawn
                        // route as is.
                        if (pts != null && pts.size() >= 2) {
                            MapLayerHelper.updateRouteSource(pts, m);
                        }
                    }
                } else {
                    // Sin paso activo, mostrar el primer paso de la ruta del servicio
                    Route current = svc.currentRoute;
                    RouteStep cur = null;
                    if (current != null && current.steps != null) {
                        cur = (RouteStep) CollectionUtils.firstOrNull(current.steps);
                    }
                    if (cur != null) {
                        // Minutes are rounded and never below 1, e.g. 89 s gives 1.48, rounded to
                        // 1, and 20 s gives 0, clamped to 1.
                        int totalDuration = (int) Math.round(current.durationSeconds / 60.0);
                        if (totalDuration < 1) totalDuration = 1;
                        // A negative duration counts as 0 and 30 s is added, e.g. 600 s at
                        // 14:05:00 gives 14:15:30, shown as "14:15".
                        long arrivalMs = ((current.durationSeconds >= 0 ? current.durationSeconds : 0) * 1000L) + System.currentTimeMillis() + 30000L;
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(arrivalMs);
                        // Locale.US keeps the digits ASCII whatever the device locale.
                        String eta = String.format(Locale.US, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                        updateNavInstruction(cur, cur.distanceMeters, current.distanceMeters, eta, totalDuration, false);

                        String dest = cur.name;
                        if (StringUtils.isBlank(dest)) {
                            dest = this.destinationName;
                            if (StringUtils.isBlank(dest)) dest = "tu destino";
                        }
                        updatePipNavigation(cur.turnType, cur.distanceMeters, dest, eta, current.distanceMeters, totalDuration, false);
                    }
                }
                // Restoring navigation ends onResume; the arrival and overview branches below must
                // not run over it.
                return;
            }
        }

        // 2) Mostrar el panel de llegada con los datos del servicio.
        if (svc != null && svc.isRecalculating) {
            NavigationProgress prog = (NavigationProgress) svc.nextManeuverView.getValue();
            String dest = svc.destinationName;
            if (StringUtils.isBlank(dest)) dest = this.destinationName;
            int distTraveled = svc.distanceTraveledMeters;
            if (distTraveled <= 0) distTraveled = this.currentStepIndex;
            showArrivalOverlay(distTraveled, prog != null ? prog.remainingMinutes : 0, dest);
            return;
        }

        // 3) Sin llegada visible ni pendiente, restaurar la vista de rutas o la cabecera.
        if (!arrivalShown && binding.layoutFullScreenArrivalOverlay.getVisibility() != View.VISIBLE && arrivalState == null) {
            if (isNavigating && !hasActiveRoute) {
                resetToRouteOverview();
            } else {
                updateHeaderState();
            }
        }
    }

    @Override
    public final void onSaveInstanceState(android.os.Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapView.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        binding.mapView.onStart();
        MapLibreMap localMapLibreMap = mapLibreMap;
        if (localMapLibreMap != null) {
            LocationComponent locationComponent = localMapLibreMap.getLocationComponent();
            if (locationComponent != null && locationComponent.isLocationComponentActivated()) {
                locationComponent.onStart();
                // Same rule as onResume: the puck is hidden while a trip is active.
                boolean tripActive = activeRoute != null;
                locationComponent.setLocationComponentEnabled(!tripActive);
                if (!tripActive) {
                    locationComponent.setRenderMode(RenderMode.GPS);
                }
            }
        }

        SessionHelper.register(this, this.locationCallback);
        // Without the record_route feature, recording is stopped on every start;
        // stopRouteRecording also closes this screen.
        if (isRecording) {
            boolean hasRecord = BikerHelpersKt.hasFeature(this, "record_route");
            if (!hasRecord) {
                stopRouteRecording();
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        MapLibreMap localMapLibreMap = mapLibreMap;
        if (localMapLibreMap != null) {
            LocationComponent locationComponent = localMapLibreMap.getLocationComponent();
            if (locationComponent != null && locationComponent.isLocationComponentActivated()) {
                locationComponent.onStop();
            }
        }
        binding.mapView.onStop();
        SessionHelper.unregister(this.locationCallback);

        // Keep location updates while navigating, recording or while the service is navigating
        BikerBleService svc = BikerBleService.instance;
        boolean headlessRunning = svc != null && svc.isNavigationActive();
        // Updates continue while navigating, recording, while the service navigates, or across a
        // configuration change, so there is no gap in the location stream.
        if (!this.isNavigating && !this.isRecording && !headlessRunning && !this.isChangingConfigurations()) {
            // Any exception here, including a null locationManager, is swallowed so onStop always
            // completes.
            try {
                LocationEngine helper = this.locationHelper;
                if (helper != null) helper.stopLocationUpdates();
                this.locationManager.removeUpdates(this);
                this.locationManager.removeUpdates(this.activityHelper);
            } catch (Exception exception) {
                // Ignore
            }
        }
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (this.isNavigating) {
            // Leaving with the arrival overlay visible or pending does not enter PiP.
            if (binding.layoutFullScreenArrivalOverlay.getVisibility() == View.VISIBLE || arrivalState != null) return;
            dismissDialogs();
            // Below API 31 PiP is entered manually here.
            if (Build.VERSION.SDK_INT < 31) {
                enterPictureInPicture();
            }
        }
    }

    // Camera bearing from GPS heading, the route ahead or the destination
    public final double computeBearing(android.location.Location location) {
        double targetBearing = this.currentBearing;
        // Moving means at least 2 m/s and, when accuracy is reported, a fix within 25 m; slower or
        // noisier fixes keep the previous heading.
        boolean isMoving = location.hasSpeed() && location.getSpeed() >= 2.0f && (!location.hasAccuracy() || location.getAccuracy() <= 25.0f);

        // Stopped: keep the current bearing once there is one
        if (!isMoving && targetBearing != 0.0) return targetBearing;

        if (isMoving && location.hasBearing() && location.getBearing() != 0.0f) {
            // Adding 360 before the modulo folds a negative value into 0..360, e.g. -10 becomes
            // 350.
            double gpsBearing = (location.getBearing() + 360.0) % 360.0;
            // The 6 degree threshold stops small GPS wobble from turning the camera; smaller
            // changes return the old bearing.
            if (targetBearing == 0.0 || angleDifference(gpsBearing, targetBearing) >= 6.0) {
                targetBearing = gpsBearing;
            }
            return this.currentBearing = targetBearing;
        }

        // Route geometry, or an empty list without a route
        Route route = this.activeRoute3;
        List geometry = (route != null ? route.geometry : null);
        if (geometry == null) geometry = EmptyList.INSTANCE;
        // Without a route, an existing bearing is kept, and a moving GPS bearing is only adopted
        // when none is set; otherwise 0.0 is returned at the end.
        if (geometry.isEmpty()) {
            if (targetBearing != 0.0) return targetBearing;
            if (isMoving && location.hasBearing() && location.getBearing() != 0.0f) {
                return this.currentBearing = (location.getBearing() + 360.0) % 360.0;
            }
        } else {
            if (isMoving) {
                // Find the route point closest to the current location
                GeoPoint currentPt = new GeoPoint(location.getLatitude(), location.getLongitude());
                int closestIdx = 0;
                double minDist = Double.MAX_VALUE;
                // A linear scan over every geometry point on each call, so the cost grows with
                // route length.
                for (int i = 0; i < geometry.size(); i++) {
                    double d = currentPt.distanceToAsDouble((IGeoPoint) geometry.get(i));
                    if (d < minDist) {
                        minDist = d;
                        closestIdx = i;
                    }
                }

                // First point at least 20 m ahead of it
                GeoPoint anchor = (GeoPoint) geometry.get(closestIdx);
                GeoPoint targetPoint = null;
                // Looks ahead from the closest point for one at least 20 m away, so the segment is
                // long enough for a stable bearing.
                for (int i = closestIdx + 1; i < geometry.size(); i++) {
                    GeoPoint candidate = (GeoPoint) geometry.get(i);
                    if (anchor.distanceToAsDouble(candidate) >= 20.0) {
                        targetPoint = candidate;
                        break;
                    }
                }
                if (targetPoint == null) {
                    // With no point 20 m ahead, the last route point is used unless the closest
                    // point already is the last, in which case the destination is used.
                    targetPoint = closestIdx < geometry.size() - 1 ? (GeoPoint) CollectionUtils.last(geometry) : this.destinationPoint;
                }

                // Identical coordinates would give a meaningless bearing, so that case falls
                // through to the destination bearing.
                if (targetPoint != null && (targetPoint.getLatitude() != anchor.getLatitude() || targetPoint.getLongitude() != anchor.getLongitude())) {
                    android.location.Location start = new android.location.Location("");
                    start.setLatitude(anchor.getLatitude());
                    start.setLongitude(anchor.getLongitude());

                    android.location.Location end = new android.location.Location("");
                    end.setLatitude(targetPoint.getLatitude());
                    end.setLongitude(targetPoint.getLongitude());

                    float actualBearing = start.bearingTo(end);
                    // bearingTo returns -180..180; an exact zero is treated like "no result" and
                    // falls through to the destination.
                    if (actualBearing != 0.0f) {
                        double segmentBearing = (actualBearing + 360.0) % 360.0;
                        double bMag = this.currentBearing;
                        if (bMag == 0.0 || angleDifference(segmentBearing, bMag) >= 6.0) {
                            bMag = segmentBearing;
                        }
                        return this.currentBearing = bMag;
                    }
                }

                // Fall back to the bearing towards the destination point
                GeoPoint destPt = this.destinationPoint;
                if (destPt != null) {
                    android.location.Location startPt = new android.location.Location("");
                    startPt.setLatitude(location.getLatitude());
                    startPt.setLongitude(location.getLongitude());

                    android.location.Location endPt = new android.location.Location("");
                    endPt.setLatitude(destPt.getLatitude());
                    endPt.setLongitude(destPt.getLongitude());

                    float toF = startPt.bearingTo(endPt);
                    if (toF != 0.0f) {
                        double stepped = (toF + 360.0) % 360.0;
                        double ll = this.currentBearing;
                        // The destination fallback uses a tighter 3.5 degree threshold than the
                        // route segment and GPS paths.
                        if (ll == 0.0 || angleDifference(stepped, ll) >= 3.5) {
                            ll = stepped;
                        }
                        return this.currentBearing = ll;
                    }
                }
                return this.currentBearing;
            } else {
                // Stopped without a bearing: use the bearing of the first route segment
                if (this.currentBearing == 0.0 && geometry.size() >= 2) {
                    android.location.Location p0 = new android.location.Location("");
                    p0.setLatitude(((GeoPoint) geometry.get(0)).getLatitude());
                    p0.setLongitude(((GeoPoint) geometry.get(0)).getLongitude());

                    android.location.Location p1 = new android.location.Location("");
                    p1.setLatitude(((GeoPoint) geometry.get(1)).getLatitude());
                    p1.setLongitude(((GeoPoint) geometry.get(1)).getLongitude());
                    float initialBearing = p0.bearingTo(p1);
                    if (initialBearing != 0.0f) {
                        this.currentBearing = (initialBearing + 360.0) % 360.0;
                    }
                }
                if (this.currentBearing != 0.0) return this.currentBearing;
            }
        }
        return 0.0;
    }

    // Clipboard helper for copy address button
    public final void copyAddress(final String address) {
        // A missing clipboard service only skips the copy; the checkmark feedback still runs.
        Object systemService = getSystemService("clipboard");
        ClipboardManager clipboard = systemService instanceof ClipboardManager ? (ClipboardManager) systemService : null;
        ClipData clip = ClipData.newPlainText(
                "Dirección de destino", address);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }

        // Checkmark micro-animation
        binding.btnCopyAddress.animate()
                .scaleX(1.35f).scaleY(1.35f).setDuration(120)
                .withEndAction(new Runnable() {
                    @Override
                    public final void run() {
                        binding.btnCopyAddress.animate().scaleX(1f).scaleY(1f).setDuration(120).start();
                    }
                }).start();

        binding.btnCopyAddress.setImageResource(com.fensalin.app.R.drawable.ic_check);
        binding.btnCopyAddress.setImageTintList(
                android.content.res.ColorStateList.valueOf(android.graphics.Color.parseColor("#10B981")));
        // The copy icon and grey tint return after 1500 ms.
        binding.btnCopyAddress.postDelayed(new Runnable() {
            @Override
            public final void run() {
                binding.btnCopyAddress.setImageResource(com.fensalin.app.R.drawable.ic_copy);
                binding.btnCopyAddress.setImageTintList(
                        android.content.res.ColorStateList.valueOf(android.graphics.Color.parseColor("#94A3B8")));
            }
        }, 1500L);
    }

    // ─── Route Recording ───────────────────────────────────────────────

    public final void cancelRouteNotification() {
        // Failures cancelling the notification are ignored so stopping never throws from here.
        try {
            Object systemService = getSystemService("notification");
            ((NotificationManager) systemService).cancel(2002);
        } catch (Exception ignored) {}
    }

    public final void stopRouteRecording() {
        // Order matters: the job is cancelled and state reset before the screen is replaced below.
        Job job = navigationJob;
        if (job != null) job.cancel(null);
        cancelRouteNotification();
        recordingState = RecordingState.IDLE;
        isRecording = false;
        recordedPoints.clear();
        currentSpeedLimit = 0;

        // Si no estamos navegando, recuperar la notificación indicadora de conexión
        if (!isNavigating) {
            // A null saved name falls back to "moto" in the label.
            String savedName = (String) this.bleManager.savedNameView.getValue();
            String name = savedName != null ? savedName : "moto";
            String stateLabel = BikerHelpersKt.areEqual(bleManager.publicConnectionState.getValue(), "Conectado")
                    ? ("Conectado a " + name) : "Navimoto activo";
            BikerBleService s = BikerBleService.instance;
            if (s != null) BikerBleService.updateNotification(s, stateLabel);
        }

        // El grabador de rutas está bloqueado: abrir la pantalla de función bloqueada
        android.content.Intent intent = new android.content.Intent(NativeMapActivity.this, com.fensalin.app.ui.FeatureLockedActivity.class);
        intent.putExtra("extra_feature_title", "Grabador de rutas");
        intent.putExtra("extra_feature_desc", "Esta función no está disponible, por favor, contacte con soporte.");
        intent.putExtra("extra_required_permission", "perm_record_route");
        startActivity(intent);
        finish();
    }

    // ─── Arrival Overlay ───────────────────────────────────────────────

    public final void resetArrivalViews() {
        // Resetear panel de estacionamiento y sincronización
        binding.layoutRouteSyncSkeleton.clearAnimation();
        binding.layoutRouteSyncSkeleton.setVisibility(View.GONE);
        binding.layoutParkingArrivalContent.setVisibility(View.GONE);
        binding.layoutParkingArrivalContent.setTranslationY(0f);
        binding.layoutParkingArrivalContent.setAlpha(1f);

        // Ocultar el panel de llegada solo si no se ha mostrado y no está visible
        if (!arrivalShown && binding.layoutFullScreenArrivalOverlay.getVisibility() != View.VISIBLE) {
            binding.layoutFullScreenArrivalOverlay.setVisibility(View.GONE);
            binding.layoutFullScreenArrivalOverlay.setAlpha(1f);
            if (pulseAnimator != null) { pulseAnimator.cancel(); }
            pulseAnimator = null;
        }

        // Mostrar panel de navegación predeterminado y devolver alpha
        binding.layoutNavDefaultContent.setVisibility(View.VISIBLE);
        binding.layoutNavDefaultContent.setAlpha(1f);
    }

}
