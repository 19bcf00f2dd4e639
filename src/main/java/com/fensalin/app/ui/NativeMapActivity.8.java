package com.fensalin.app.ui;
import android.animation.ObjectAnimator;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.model.ParkingLocation;
import com.fensalin.app.model.ParkingManager;
import com.fensalin.app.service.BikerBleService;
import java.util.ArrayList;
import org.maplibre.android.annotations.Marker;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;
import org.osmdroid.util.GeoPoint;
import unnamed.ActivityGuard;
import unnamed.BikeBleManager;
import unnamed.BikerHelpersKt;
import unnamed.CollectionUtils;
import unnamed.CompletedTrip;
import unnamed.CoroutineLauncher;
import unnamed.DispatchersIO;
import unnamed.LatLngPair;
import unnamed.LiveTracking;
import unnamed.LocationEngine;
import unnamed.MapActivityRunnable;
import unnamed.MapLayerHelper;
import unnamed.MapOverlay;
import unnamed.MapSession;
import unnamed.NativeMapCoroutine;
import unnamed.NativeMapLocationLambda;
import unnamed.Route;
import unnamed.RouteStartCoroutine;
import unnamed.StringSearch;
import unnamed.StringUtils;
import unnamed.TaskHandle;
import unnamed.VoiceNavigator;
import unnamed.WeatherCache;
import unnamed.WeatherState;

public final class NativeMapActivity extends AppCompatActivity implements LocationListener {
    public static final int PERMISSION_REQUEST_CODE;
    public String routeLabel;
    public boolean camera2dMode;
    public GeoPoint destinationPoint;
    public int currentStepIndex;
    public boolean isNavigating;
    public boolean hasActiveRoute;
    public TaskHandle locationJob;
    public TaskHandle routeJob;
    public LatLng lastLatLng;
    public GeoPoint lastKnownPoint;
    public Route activeRoute2;
    public Location lastLocation;
    public GeoPoint destinationPoint2;
    public boolean lockMapCardContainer;
    public long lastRecalcTime;
    public boolean mapMoved;
    public boolean speedAlertShown;
    public MapOverlay mapOverlay;
    public boolean recalculating;
    public ObjectAnimator pulseAnimator;
    public int currentSpeedLimit;
    public ActivityNativeMapBinding binding;
    public Location lastLocation2;
    public BikeBleManager bleManager;
    public long lastUpdateTime2;
    public LocationManager locationManager;
    public LocationEngine locationHelper;
    public LatLngPair currentRoute2;
    public MapSession mapSession;
    public MapLibreMap mapLibreMap;
    public boolean cameraFollowing2;
    public Marker destinationMarker;
    public Marker originMarker;
    public Marker parkedMarker;
    public boolean alertsDisabled; // Modo a pie (guía hasta la moto)
    public boolean alternativesShown;
    public CompletedTrip completedTrip;
    public Route alternativeRoute;
    public int currentStepIndex3;
    public Route alternateRoute;
    public Route activeRoute3;
    public final ArrayList waypoints = new ArrayList<>();
    public final ArrayList<GeoPoint> alternativeRoutes = new ArrayList<>();
    public String destinationName = "";
    public String originName2 = "";
    public boolean cameraFollowing = true; // Estado de seguimiento de la cámara
    public double defaultZoom = 13.0; // Zoom predeterminado
    public String originName = "";
    public String destinationLabel = "";
    public final ArrayList<GeoPoint> alternativePoints = new ArrayList<>();
    public final ArrayList secondaryPoints = new ArrayList<>();
    public boolean autoCenter = true; // Control de centrado automático

    public final void startRouteNavigation() {
        if (hasActiveRoute) return;
        // The flag is set before any route display so that a second call made while this one is
        // still running returns at the guard above. It is cleared again right away when there is
        // no route, so a later call can still start.
        hasActiveRoute = true; // ← marcar ANTES de cualquier display de ruta
        if (activeRoute3 == null) { hasActiveRoute = false; return; }

        try {
            resetSwipe();
            resetRecalcSwipe(); // Resetear posición de botones de recálculo pendientes
            isNavigating = true;
            autoCenter = true; // Asegurar que comienza con auto-centrado activo
            activeRoute2 = null; // Ya no hay ruta previa

            // ── Limpiar estado de simulación POR COMPLETO ──────────────────
            if (mapLibreMap != null) {
                MapLayerHelper.clearPreviewRoute(mapLibreMap);
                MapLayerHelper.clearAlternativeRoutes(mapLibreMap);
                if (originMarker != null && mapLibreMap != null) {
                    mapLibreMap.removeMarker(originMarker);
                    originMarker = null;
                }
                if (destinationMarker != null && mapLibreMap != null) {
                    mapLibreMap.removeMarker(destinationMarker);
                    destinationMarker = null;
                }

                // The navigation style is applied only while the camera is following and not in
                // walking mode.
                if (cameraFollowing && !alertsDisabled) {
                    MapLayerHelper.setNavigationStyle(mapLibreMap, true, isDarkMode());
                }

                MapLayerHelper.setPreviewMode(mapLibreMap, false);
            }

            // UI Navegación Activa
            binding.btnStartNav.setText("Detener ruta");
            binding.btnStartNav.setIcon(null);
            binding.btnFavoritePlace.setVisibility(View.GONE);
            binding.btnCopyAddress.setVisibility(View.GONE);


            // Ocultar selector de vehículo en nav activa
            binding.layoutVehiclePillSwitch.setVisibility(View.GONE);
            // Compartir ubicación en vivo solo fuera del modo a pie
            if (!alertsDisabled) {
                binding.btnShareLive.setVisibility(View.VISIBLE);

                // When activeRoute3 is null, the route shared live falls back to the one held by
                // the service singleton.
                Route routeForLive = activeRoute3;
                if (routeForLive == null) {
                    BikerBleService service = BikerBleService.instance;
                    routeForLive = service != null ? service.currentRoute : null;
                }

                // Without a set destination, the shared destination becomes the route's last
                // point. Sharing is skipped when neither exists.
                GeoPoint finalDest = destinationPoint;
                if (finalDest == null && routeForLive != null && routeForLive.getPoints() != null) {
                    finalDest = (GeoPoint) CollectionUtils.lastOrNull(routeForLive.getPoints());
                }

                if (finalDest != null) {
                    ArrayList<LatLngPair> routePoints = null;
                    if (routeForLive != null && routeForLive.getPoints() != null) {
                        routePoints = new ArrayList<>();
                        for (GeoPoint gp : (Iterable<GeoPoint>) routeForLive.getPoints()) {
                            routePoints.add(new LatLngPair(Double.valueOf(gp.getLatitude()), Double.valueOf(gp.getLongitude())));
                        }
                    }

                    // Obtener posición actual para calcular el progreso inicial
                    GeoPoint currentPosForLive = getCurrentPoint();
                    // The position used for the initial live progress falls back through the last
                    // known point, then destinationPoint2, then the first route point.
                    if (currentPosForLive == null) currentPosForLive = lastKnownPoint;
                    if (currentPosForLive == null) currentPosForLive = destinationPoint2;
                    if (currentPosForLive == null && routePoints != null) {
                        LatLngPair firstPoint = (LatLngPair) CollectionUtils.firstOrNull(routePoints);
                        if (firstPoint != null) {
                            currentPosForLive = new GeoPoint(((Number) firstPoint.first).doubleValue(), ((Number) firstPoint.second).doubleValue());
                        }
                    }

                    ArrayList<LatLngPair> altPoints = new ArrayList<>();
                    for (GeoPoint ap : alternativePoints) {
                        altPoints.add(new LatLngPair(Double.valueOf(ap.getLatitude()), Double.valueOf(ap.getLongitude())));
                    }

                    LiveTracking.startSession(
                        this,
                        StringUtils.isBlank(destinationName) ? "Destino" : destinationName,
                        StringUtils.isBlank(originName2) ? destinationName : originName2,
                        finalDest.getLatitude(),
                        finalDest.getLongitude(),
                        routePoints,
                        null,
                        routeForLive != null ? Integer.valueOf(routeForLive.getDuration()) : null,
                        currentPosForLive != null ? Double.valueOf(currentPosForLive.getLatitude()) : null,
                        currentPosForLive != null ? Double.valueOf(currentPosForLive.getLongitude()) : null,
                        altPoints,
                        64
                    );
                }
            } else {
                binding.btnShareLive.setVisibility(View.GONE);
            }

            // The rain alert is best effort. Any exception is swallowed so it can never stop
            // navigation from starting. A missing preference counts as enabled.
            try {
                android.content.SharedPreferences rainPrefs = getSharedPreferences(
                    "biker_rain_alert_prefs", MODE_PRIVATE);
                if (rainPrefs.getBoolean("pref_rain_alert_enabled", true)) {
                    WeatherState w = WeatherCache.currentState();
                    String rainAlertMsg = null;
                    if (w.isRaining) {
                        rainAlertMsg = "Lluvia en la zona • Manejá con precaución";
                    } else if (w.rainExpected) {
                        // The chance is appended only when it is above zero, e.g. 40 gives
                        // "Pronóstico de lluvia próxima (40%)".
                        String chance = w.rainChance > 0 ? " ("+w.rainChance+"%)" : "";
                        rainAlertMsg = "Pronóstico de lluvia próxima" + chance;
                    }
                    if (rainAlertMsg != null) {
                        // The alert is posted to the view's message queue, so it is shown after
                        // the current UI changes are applied.
                        binding.cardNavControl.post(new MapActivityRunnable(this, rainAlertMsg, 0));
                    }
                }
            } catch (Exception ignored) {}

            CoroutineLauncher.launch(ActivityGuard.scopeOf(this), null, null, new NativeMapCoroutine(this, null, 2), 3);

            binding.tvRouteBadge.setVisibility(View.GONE);
            binding.tvRouteBadge.setText(alertsDisabled ? "A pie" : "Navegando");
            binding.tvRouteBadge.setBackgroundResource(R.drawable.badge_route_ready);

            // Mostrar botón PiP (oculto si estamos caminando)
            binding.btnPipMode.setVisibility(alertsDisabled ? View.GONE : View.VISIBLE);
            enterPictureInPicture2();

            // Quitar panel de endpoints durante navegación
            binding.cardRouteEndpoints.setVisibility(View.GONE);
            binding.cardSearchBar.setVisibility(View.VISIBLE);

            // Mostrar cabecera de navegación activa
            binding.layoutNavInstructionHeader.setVisibility(View.VISIBLE);
            updateHeaderState();

            // The previous trip and the alternatives flag are read into locals before the fields
            // are cleared below. Restore mode needs both alternatives to have been shown and a
            // saved trip.
            CompletedTrip snapshot = completedTrip;
            boolean wasAlternativesShown = alternativesShown;
            boolean restoreMode = wasAlternativesShown && snapshot != null;
            boolean hadSnapshot = snapshot != null;

            completedTrip = null;
            alternativeRoute = null;
            alternateRoute = null;
            cameraFollowing2 = false;
            alternativesShown = false;
            if (mapLibreMap != null) {
                MapLayerHelper.setTrackingEnabled(mapLibreMap, true);
            }
            // FABs en modo activo
            updateFabVisibility();
            updateCompassMargins();
            positionSignalsToggle(true);
            binding.layoutRouteCarouselContainer.setVisibility(View.GONE); // Ocultar carrusel

            binding.layoutCompletedTripSummary.setVisibility(View.GONE);

            binding.tvRouteMetrics.setVisibility(View.GONE);
            binding.layoutPlaceCommercialDetails.setVisibility(View.GONE);


            if (alertsDisabled) { // si es a pie, ocultar elementos de moto
                binding.cardSpeedLimit.setVisibility(View.GONE);
                binding.cardSpeedCameraAlert.setVisibility(View.GONE);
                binding.cardRecalculatingAlert.setVisibility(View.GONE);
            }

            Route selectedRoute = activeRoute3;
            if (selectedRoute == null) return;

            currentStepIndex = 0; // ← reiniciar índice al iniciar navegación
            // Taking now as the last recalculation time keeps a recalculation from firing right
            // after the route starts.
            lastRecalcTime  = System.currentTimeMillis(); // ← resetear cooldown
            // Recalcular SIEMPRE desde la posición real actual del usuario hasta el destino
            GeoPoint startPos2 = getCurrentPoint();
            // Fallbacks si el GPS todavía no disparó
            if (startPos2 == null) startPos2 = lastKnownPoint;
            if (startPos2 == null) startPos2 = destinationPoint2;
            if (startPos2 == null) startPos2 = (GeoPoint) CollectionUtils.firstOrNull(selectedRoute.getPoints());
            // This fixed coordinate is the last fallback, so startPos2 is never null for the
            // distance check and the route request below.
            if (startPos2 == null) startPos2 = new GeoPoint(-34.6037, -58.3816); // último recurso absoluto

            // The resolved start position is stored in destinationPoint2, and the later fallback
            // chains read it from there.
            destinationPoint2 = startPos2;

            // Nombre de origen: el propio si existe y no es genérico, si no "Tu ubicación"
            boolean hasCustomOrigin = !StringUtils.isBlank(originName)
                    && !StringSearch.sameText(originName, "Tu ubicación")
                    && !StringSearch.sameText(originName, "Origen");
            String originDisplayName = hasCustomOrigin ? originName : "Tu ubicación";
            // A blank destination label, or one equal to "Origen", shows the origin display name
            // instead.
            String destDisplayName = !StringUtils.isBlank(destinationLabel)
                    && !StringSearch.sameText(destinationLabel, "Origen")
                    ? destinationLabel : originDisplayName;

            // Tarea en segundo plano sobre el punto de partida cuando no hay nombre de origen propio
            if (!hasCustomOrigin) {
                CoroutineLauncher.launch(ActivityGuard.scopeOf(this),
                        DispatchersIO.io, null,
                        new NativeMapLocationLambda(startPos2, this, null, 5), 2);
            }

            // Extremos guardados del viaje anterior, si los hay
            GeoPoint snapshotOrigin = snapshot != null
                    ? new GeoPoint(snapshot.originLatitude, snapshot.originLongitude) : null;
            // Without a saved trip this takes destinationPoint, which may be null. A null sends
            // the choice below to the branch that falls back to the route's last point.
            GeoPoint snapshotDest = snapshot != null
                    ? new GeoPoint(snapshot.destinationLatitude, snapshot.destinationLongitude) : destinationPoint;

            // En modo restauración el destino es el origen del viaje anterior
            GeoPoint recalcDest;
            // In restore mode the new target is the previous trip's origin. It falls back to the
            // current destination point and then to the route's first point.
            if (restoreMode) {
                recalcDest = snapshotOrigin;
                if (recalcDest == null) recalcDest = destinationPoint;
                if (recalcDest == null) recalcDest = (GeoPoint) CollectionUtils.first(selectedRoute.getPoints());
            } else if (snapshotDest == null) {
                recalcDest = destinationPoint;
                if (recalcDest == null) recalcDest = (GeoPoint) CollectionUtils.last(selectedRoute.getPoints());
            } else {
                recalcDest = snapshotDest;
            }

            String destinationTitle = "Origen";
            if (!restoreMode) {
                String label;
                if (snapshot != null && (label = snapshot.destinationName) != null) {
                    if (StringUtils.isBlank(label)) {
                        label = snapshot.destinationAddress;
                        if (StringUtils.isBlank(label)) {
                            label = !StringUtils.isBlank(destinationName) ? destinationName : "Destino";
                        }
                    }
                    destinationTitle = label;
                } else {
                    destinationTitle = !StringUtils.isBlank(destinationName) ? destinationName : "Destino";
                }
            } else if (snapshot != null) {
                String label = snapshot.originName;
                // The saved origin name is used when it is not blank. When it is blank, the
                // assignment inside the condition switches to the saved origin address, which is
                // used if not blank. A null origin name keeps the title "Origen".
                if (label != null && (!StringUtils.isBlank(label) || !StringUtils.isBlank(label = snapshot.originAddress))) {
                    destinationTitle = label;
                }
            }

            destinationPoint = recalcDest;
            this.destinationName = destinationTitle;
            binding.etSearchDestination.setText(destinationTitle);


            BikeBleManager ble = bleManager;
            boolean isConnected = BikerHelpersKt.objectsEqual(ble.connectionState.getValue(), "Conectado");
            ParkingLocation parking = ParkingManager.INSTANCE.getCurrentParking(this);
            // Starting a ride while connected to the bike and within 60 m of the saved parking
            // spot clears that parking and its marker. This never happens in walking mode.
            if (!alertsDisabled && isConnected && parking != null) {
                float[] results = new float[1];
                Location.distanceBetween(startPos2.getLatitude(), startPos2.getLongitude(),
                        parking.latitude, parking.longitude, results);
                if (results[0] <= 60.0F) {
                    ParkingManager.clearParking(this);
                    if (this.mapLibreMap != null) {
                        if (parkedMarker != null && this.mapLibreMap != null) {
                            this.mapLibreMap.removeMarker(parkedMarker);
                            parkedMarker = null;
                        }
                    }
                }
            }

            alternativeRoutes.clear();
            currentStepIndex3 = 0; // ← RESET EXPLICITO


            // The alternative-route point list is emptied and then seeded with the start position
            // as its first point.
            alternativeRoutes.add(startPos2);

            CoroutineLauncher.launch(ActivityGuard.scopeOf(this), null, null,
                    new RouteStartCoroutine(selectedRoute, hadSnapshot, startPos2, recalcDest, this, snapshot, originDisplayName, destDisplayName, null), 3);

            // Feedback de navegación
            if (alertsDisabled) {
                Toast.makeText(this, getString(R.string.toast_walking_guide_to_bike), Toast.LENGTH_SHORT).show();
            } else {
                VoiceNavigator.INSTANCE.reset(this);
            }
            // 3D Cinematic Camera Tilt
            Location bestLoc = getBestLocation();
            GeoPoint renderPos = getCurrentPoint();
            if (renderPos == null) renderPos = lastKnownPoint;
            if (renderPos == null) renderPos = destinationPoint2;
            if (renderPos == null) renderPos = (GeoPoint) CollectionUtils.firstOrNull(selectedRoute.getPoints());
            if (renderPos != null) {
                if (bestLoc == null) {
                    // Without any fix, a synthetic Location at the render position is built so
                    // that the bearing and the marker still have an input.
                    bestLoc = new Location("moto");
                    bestLoc.setLatitude(renderPos.getLatitude());
                    bestLoc.setLongitude(renderPos.getLongitude());
                }
                double dynamicBearing = computeBearing(bestLoc);
                MapLibreMap mlMap = this.mapLibreMap;
                if (mlMap != null) {
                    MapLayerHelper.prepareNavigationCamera(mlMap);
                    MapLayerHelper.updateLocationMarker(mlMap, bestLoc, dynamicBearing);
                    // Walking uses a flat, north-up view at zoom 16.5. Riding uses 55° tilt and
                    // zoom 17 while following, or 35° and 16.5 otherwise. The animation takes 500
                    // ms.
                    double pitch = alertsDisabled ? 0.0 : (cameraFollowing ? 55.0 : 35.0);
                    double zoom = alertsDisabled ? 16.5 : (cameraFollowing ? 17.0 : 16.5);
                    mlMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                        new CameraPosition.Builder()
                            .target(new LatLng(renderPos.getLatitude(), renderPos.getLongitude()))
                            .zoom(zoom)
                            .bearing(alertsDisabled ? 0.0 : dynamicBearing)
                            .tilt(pitch)
                            .build()), 500);
                }
            }

        } catch (Exception e) {
            e.getMessage();
            // Any exception while starting clears the guard flag, so navigation can be started
            // again instead of staying locked.
            hasActiveRoute = false;
        }
    }

    /**
     * A null argument falls back to the stored parking. When there is none, nothing happens.
     */
    public final void navigateToParkedMoto(ParkingLocation pMoto) {
        if (pMoto == null) {
            pMoto = ParkingManager.INSTANCE.getCurrentParking(this);
        }
        if (pMoto == null) return;

        double targetLon = pMoto.longitude;
        double targetLat = pMoto.latitude;
        final ParkingLocation finalPMoto = pMoto;

        // 1. Posición actual
        GeoPoint currentPos = getCurrentPoint();
        if (currentPos == null) currentPos = lastKnownPoint;
        final GeoPoint finalPos = currentPos;
        final boolean hasLastPosition = finalPos != null;
        final GeoPoint destPoint = new GeoPoint(targetLat, targetLon);

        // 2. Distancia hasta la moto
        if (hasLastPosition) {
            float[] distResult = new float[1];
            Location.distanceBetween(finalPos.getLatitude(), finalPos.getLongitude(),
                    finalPMoto.latitude, finalPMoto.longitude, distResult);
            float distMeters = distResult[0];

            // Within 25 m of the bike no route is started. The map is cleared, zoomed to the bike
            // and the arrival card is shown.
            if (distMeters <= 25f) {
                // Ya estamos encima de la moto estacionada: No iniciar recorrido, mostrar tarjeta de llegada
                MapLibreMap mlMap = this.mapLibreMap;
                if (mlMap != null) {
                    MapLayerHelper.clearRoute(mlMap);
                    MapLayerHelper.clearRouteMarkers(mlMap);
                    if (destinationMarker != null && mlMap != null) {
                        mlMap.removeMarker(destinationMarker);
                        destinationMarker = null;
                    }
                    updateParkingMarker();

                    // Enfocar con zoom amigable sobre las coordenadas de la moto
                    mlMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                            .target(new LatLng(targetLat, targetLon))
                            .zoom(18.0)
                            .build()), 800);
                }
                showParkingArrival();
                return;
            }
        }

        // 3. Somos peatones / el GPS nos tiene que guiar sobre ruta hacia la moto
        this.destinationPoint = destPoint;
        // This switches to walking mode before the route starts. Walking mode hides the speed and
        // recalculation cards, skips live sharing and uses the flat camera.
        alertsDisabled = true;

        updateParkingMarker();

        // UI helpers
        binding.etSearchDestination.setText("Mi Moto");

        String address = finalPMoto.getAddress();
        startNavigationTo(
                this,
                "Mi Moto",
                destinationPoint,
                null, // sin ruta previa
                (address != null ? address : "Mi Moto Estacionada"),
                null, null, null,
                null, false, 756
        );
    }

    /**
     * Retorna la mejor ubicación disponible en este instante, consultando
     * múltiples fuentes sin esperar a que el LocationListener dispare.
     */
    public final Location getBestLocation() {
        // Primero: si tenemos algo reciente (< 30 s) y preciso (<= 25 m) lo usamos directo.
        Location current = lastLocation;
        if (current != null) {
            // The age compares wall-clock time with the fix time.
            long ageMs = System.currentTimeMillis() - current.getTime();
            if (ageMs < 30_000 && current.hasAccuracy() && current.getAccuracy() <= 25f) {
                return current;
            }
        }

        // Sin señal previa válida: consultar todas las fuentes disponibles.
        Location best = lastLocation; // puede ser null o muy vieja

        // 1. BikerBleService singleton
        BikerBleService svc = BikerBleService.instance;
        // The service's own lastLocation is preferred, and getBestLastLocation is used only when
        // that is null.
        Location fromService = (svc != null)
                ? (svc.lastLocation != null ? svc.lastLocation : svc.getBestLastLocation())
                : null;
        if (fromService != null) best = isBetterLocation(fromService, best) ? fromService : best;

        // 2. LocationHelper interno
        if (locationHelper != null) {
            Location fromHelper = locationHelper.getLastKnownLocation();
            if (fromHelper != null) best = isBetterLocation(fromHelper, best) ? fromHelper : best;
        }

        // 3. LocationManager: proveedores GPS, red y pasivo
        for (String provider : new String[]{
                LocationManager.GPS_PROVIDER,
                LocationManager.NETWORK_PROVIDER,
                LocationManager.PASSIVE_PROVIDER}) {
            // Each provider is queried on its own. A failure, such as missing location permission
            // or an unavailable provider, skips only that provider.
            try {
                Location loc = locationManager.getLastKnownLocation(provider);
                if (loc != null) best = isBetterLocation(loc, best) ? loc : best;
            } catch (Exception ignored) {}
        }

        // Guardar en cache local para llamadas futuras
        if (best != null) lastLocation = best;
        return best;
    }


}
