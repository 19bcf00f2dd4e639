package com.fensalin.app.ui;

import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.service.BikerBleService;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.maplibre.android.annotations.Marker;
import org.maplibre.android.maps.MapLibreMap;
import org.osmdroid.util.GeoPoint;

import unnamed.BleManager;
import unnamed.CollectionDefaults;
import unnamed.CollectionUtils;
import unnamed.CoroutineBuilders;
import unnamed.CoroutineScopeHolder;
import unnamed.DelegationTask;
import unnamed.DispatchersIO;
import unnamed.FeatureUtils;
import unnamed.LifecycleScopes;
import unnamed.ListFactory;
import unnamed.ListHelper;
import unnamed.MapLayerHelper;
import unnamed.MapUiTask;
import unnamed.ResultPair;
import unnamed.RoadSegment;
import unnamed.Route;
import unnamed.RouteLoader;
import unnamed.RouteStep;
import unnamed.StreetData;
import unnamed.StringChecks;
import unnamed.StringFormat;
import unnamed.TripRecord;
import unnamed.TurnType;
import unnamed.VoiceNavigator;

public final class NativeMapActivity extends AppCompatActivity implements LocationListener {
    public boolean dangerZonesEnabled;
    public String searchText;
    public boolean signalsMenuShown;
    public GeoPoint destinationPoint;
    public int currentStepIndex;
    public boolean isNavigating;
    public GeoPoint originPoint;
    public int wrongWayCount;
    public boolean wrongWayAlertShown;
    public boolean arrivalShown;
    public int retryCount;
    public ActivityNativeMapBinding binding;
    public long lastUpdateTime;
    public Location lastLocation;
    public BleManager bleManager;
    public long lastLocationTime;
    public ResultPair lastSegmentMatch;
    public RoadSegment currentSegment;
    public MapLibreMap mapLibreMap;
    public boolean showingCompletedTrip;
    public Marker parkedMarker;
    public boolean alertsDisabled;
    public boolean alternativesShown;
    public TripRecord completedTrip;
    public Route completedTripRoute;
    public Route reversedTripRoute;
    public int selectedRouteIndex;
    public Route activeRoute;
    public boolean signalsEnabled;
    public final ArrayList overlayItems = new ArrayList<>();
    public List routes = CollectionDefaults.EMPTY;
    public String destinationName = "";
    public String destinationAddress = "";
    public String originAddress = "";
    public String originName = "";
    public boolean radarsEnabled = true;
    public boolean camerasEnabled = true;
    public final ArrayList waypointStops = new ArrayList<>();
    public final ArrayList detourItems = new ArrayList<>();
    public int lastStepIndex = -1;

    /**
     * The "off" icon shows only when all four filters are disabled. Turning any one of them back
     * on restores the normal icon.
     */
    public final void refreshSignalFilters() {
        if (!signalsEnabled && !radarsEnabled && !camerasEnabled && !dangerZonesEnabled) {
            binding.fabToggleSignals.setImageResource(R.drawable.ic_traffic_light_off);
            binding.fabToggleSignals.setAlpha(0.9f);
            binding.fabToggleSignals.setImageTintList(null);
        } else {
            binding.fabToggleSignals.setImageResource(R.drawable.ic_traffic_light);
            binding.fabToggleSignals.setAlpha(1.0f);
            binding.fabToggleSignals.setImageTintList(null);
        }

        // Masks the night bits of uiMode (0x30) and compares them with the night value (0x20, i.e.
        // 32). Any other mode, including undefined, gets the light palette.
        boolean isDark = (getResources().getConfiguration().uiMode & 0x30) == 32;
        binding.cardSignalsMenu.setCardBackgroundColor(Color.parseColor(isDark ? "#131923" : "#FFFFFF"));
        binding.cardSignalsMenu.setStrokeColor(Color.parseColor(isDark ? "#222F44" : "#CBD5E1"));

        styleChip(binding.btnFilterRadars, binding.ivFilterRadarsIcon, binding.tvFilterRadarsText, radarsEnabled, Color.parseColor("#38BDF8"), isDark);
        styleChip(binding.btnFilterCameras, binding.ivFilterCamerasIcon, binding.tvFilterCamerasText, camerasEnabled, Color.parseColor("#F59E0B"), isDark);
        styleChip(binding.btnFilterSignals, binding.ivFilterSignalsIcon, binding.tvFilterSignalsText, signalsEnabled, Color.parseColor("#10B981"), isDark);

        // The danger chip is still styled while hidden, so its look is already correct if the
        // feature becomes available.
        boolean dangerAvailable = FeatureUtils.supportsDangerZones(this, null, null, null, null);
        binding.btnFilterDanger.setVisibility(!dangerAvailable ? 8 : 0);
        styleChip(binding.btnFilterDanger, binding.ivFilterDangerIcon, binding.tvFilterDangerText, dangerZonesEnabled, Color.parseColor("#EF4444"), isDark);
    }

    /**
     * Posting defers the carousel update until the view has run its pending layout work.
     */
    public final void updateRouteCarousel(boolean animate) {
        View carousel = binding.vpRouteCarousel;
        carousel.post(new DelegationTask(1, this, carousel, animate));
    }

    public final boolean isDarkMode() {
        return (getResources().getConfiguration().uiMode & 0x30) == 32;
    }

    /**
     * The limit card appears only while navigating, outside picture-in-picture, with alerts
     * enabled and a limit found. Every other path hides it.
     */
    public final void updateSpeedLimit(Location location) {
        if (!isInPictureInPictureMode() && !alertsDisabled) {
            // Converts m/s to km/h and truncates, so 13.9 m/s gives 50.04 and then 50.
            int currentSpeedKmh = (int) (location.getSpeed() * 3.6f);
            RoadSegment segment = this.currentSegment;
            // The segment matched here serves only this call and is not stored in currentSegment.
            if (segment == null) {
                ResultPair match = matchRoadSegment(location, null);
                if (match != null) {
                    segment = (RoadSegment) match.primary;
                } else {
                    segment = null;
                }
            }
            Integer resolvedLimit;
            // Falls back to looking the limit up by street name when there is no segment or the
            // segment has no max speed. The assignment inside the condition keeps the segment's
            // limit when it exists.
            if (segment == null || (resolvedLimit = segment.getMaxSpeed()) == null) {
                Route route = activeRoute;
                if (route == null) {
                    // With no active route on screen, the running BLE service's route is used if
                    // there is one.
                    BikerBleService service = BikerBleService.instance;
                    if (service != null) {
                        route = service.currentRoute;
                    } else {
                        route = null;
                    }
                }
                int stepIndex = currentStepIndex;
                String lookupStreet = "";
                String stepStreet;
                // Prefer the street of the step just passed, else the route's first step
                resolve: {
                    // The bounds check guards the get below. An index past the end of the steps
                    // falls through to the first step instead.
                    if (stepIndex > 0) {
                        int previousIndex = stepIndex - 1;
                        List steps;
                        int size;
                        if (route != null && (steps = route.steps) != null) {
                            size = steps.size();
                        } else {
                            size = 0;
                        }
                        if (previousIndex < size) {
                            List stepList;
                            RouteStep step;
                            if (route != null && (stepList = route.steps) != null && (step = (RouteStep) stepList.get(currentStepIndex - 1)) != null) {
                                stepStreet = step.streetName;
                            } else {
                                stepStreet = null;
                            }
                            if (stepStreet == null) {
                                stepStreet = "";
                            }
                            // An empty street name still ends this block, and the isUseful check
                            // below then falls back to the current step.
                            break resolve;
                        }
                    }
                    if (route != null) {
                        Collection steps = route.steps;
                        if (steps != null && !steps.isEmpty()) {
                            List stepList = route.steps;
                            RouteStep step;
                            if (stepList != null && (step = (RouteStep) stepList.get(0)) != null) {
                                stepStreet = step.streetName;
                            } else {
                                stepStreet = null;
                            }
                            if (stepStreet == null) {
                                stepStreet = "";
                            }
                        } else {
                            stepStreet = "";
                        }
                    } else {
                        stepStreet = "";
                    }
                }
                if (StreetData.isUsefulStreetName(stepStreet)) {
                    lookupStreet = stepStreet;
                } else {
                    List steps;
                    RouteStep step;
                    String currentStreet;
                    // getOrNull keeps an out-of-range index from throwing. In that case
                    // lookupStreet stays "" for the lookup.
                    if (route != null && (steps = route.steps) != null && (step = (RouteStep) CollectionUtils.getOrNull(steps, currentStepIndex)) != null) {
                        currentStreet = step.streetName;
                    } else {
                        currentStreet = null;
                    }
                    if (currentStreet != null) {
                        lookupStreet = currentStreet;
                    }
                }
                // May still be null, which hides the card below.
                resolvedLimit = StreetData.speedLimitFor(lookupStreet, this);
            }
            if (resolvedLimit != null && isNavigating) {
                binding.cardSpeedLimit.setVisibility(0);
                binding.tvSpeedLimitNumber.setText(String.valueOf(resolvedLimit));
                // 3 km/h tolerance before warning
                if (currentSpeedKmh > resolvedLimit.intValue() + 3) {
                    // With a limit of 50, 53 km/h stays within tolerance and 54 turns the number
                    // red and announces the excess.
                    binding.cardSpeedLimit.setStrokeColor(Color.parseColor("#EF4444"));
                    binding.tvSpeedLimitNumber.setTextColor(Color.parseColor("#EF4444"));
                    VoiceNavigator.instance.announceSpeedExceeded(this, resolvedLimit);
                    return;
                }
                // The border is red in both branches. Only the number's colour signals the excess.
                binding.cardSpeedLimit.setStrokeColor(Color.parseColor("#EF4444"));
                binding.tvSpeedLimitNumber.setTextColor(Color.parseColor("#0F172A"));
                return;
            }
            binding.cardSpeedLimit.setVisibility(8);
            return;
        }
        binding.cardSpeedLimit.setVisibility(8);
    }

    public final void showCompletedTrip(TripRecord trip) {
        this.showingCompletedTrip = true;
        this.alternativesShown = false;
        String destName = trip.destinationName;
        String originLabel = trip.originName;
        String originAddr = trip.originAddress;
        double startLon = trip.startLongitude;
        double startLat = trip.startLatitude;
        double endLon = trip.endLongitude;
        List trackPoints = trip.trackPoints;
        this.destinationName = destName;
        String destAddress = this.destinationAddress = trip.destinationAddress;
        double endLat = trip.endLatitude;
        GeoPoint endPoint;
        // A coordinate equal to 0.0 counts as missing, and the last track point replaces it. With
        // an empty track, (0, 0) is used as is.
        if (endLat == 0.0d || endLon == 0.0d) {
            if (!trackPoints.isEmpty()) {
                endPoint = (GeoPoint) CollectionUtils.last(trackPoints);
            } else {
                endPoint = new GeoPoint(0.0d, 0.0d);
            }
        } else {
            endPoint = new GeoPoint(endLat, endLon);
        }
        this.destinationPoint = endPoint;
        GeoPoint startPoint;
        // Same rule as the end point, using the first track point instead.
        if (startLat == 0.0d || startLon == 0.0d) {
            if (!trackPoints.isEmpty()) {
                startPoint = (GeoPoint) CollectionUtils.first(trackPoints);
            } else {
                startPoint = new GeoPoint(0.0d, 0.0d);
            }
        } else {
            startPoint = new GeoPoint(startLat, startLon);
        }
        this.originPoint = startPoint;
        this.originAddress = originAddr;
        this.originName = originLabel;
        this.completedTrip = trip;
        this.binding.cardSearchBar.setVisibility(8);
        this.binding.layoutNavInstructionHeader.setVisibility(8);
        this.binding.cardRouteEndpoints.setVisibility(0);
        this.binding.containerSignalsToggleGroup.setVisibility(8);
        if (this.signalsMenuShown) {
            hideSignalsMenu();
        }
        updateFabVisibility();
        updateCompassMargins();
        positionSignalsToggle(false);

        // Posted so the task runs after the visibility changes above have been applied.
        this.binding.cardRouteEndpoints.post(new MapUiTask(this, 6));

        // The origin label falls back from name, to address, to the fixed "Origen".
        if (StringChecks.isBlank(originLabel)) {
            if (StringChecks.isBlank(originAddr)) {
                originLabel = "Origen";
            } else {
                originLabel = originAddr;
            }
        }
        String cleanDest = FeatureUtils.normalizeDestinationName(destName, destAddress);
        this.binding.tvEndpointOrigin.setText(originLabel);
        this.binding.tvEndpointDestination.setText(cleanDest);
        this.binding.tvEndpointsHeaderTitle.setText("Detalle del viaje");
        this.binding.tvEndpointsBadge.setText("Viaje finalizado");
        this.binding.tvEndpointsBadge.setBackgroundResource(R.drawable.badge_route_ready);
        this.binding.tvEndpointsBadge.setTextColor(Color.parseColor("#10B981"));

        // The recorded trip becomes two steps: one straight leg covering the whole distance, then
        // a zero-length arrival at the end point.
        RouteStep[] forwardSteps = new RouteStep[2];
        String stepDestination = trip.destinationName;
        int stepDistance = trip.distanceMeters;
        TurnType straight = TurnType.STRAIGHT;
        forwardSteps[0] = new RouteStep(straight, "Trayectoria real realizada", stepDestination, stepDistance, endPoint, 0);
        String arrivalDestination = trip.destinationName;
        TurnType arrived = TurnType.DESTINATION_REACHED;
        forwardSteps[1] = new RouteStep(arrived, "Destino alcanzado", arrivalDestination, 0, endPoint, 0);
        List forwardStepList = ListHelper.listOf(forwardSteps);

        // A track with fewer than two points is drawn as a straight line between the endpoints
        List pointsForDraw = trackPoints.size() < 2 ? ListHelper.listOf(new GeoPoint[]{startPoint, endPoint}) : trackPoints;
        List simplifiedPoints = StreetData.simplifyRoute(pointsForDraw);

        MapLibreMap map = this.mapLibreMap;
        // The map can still be null here. Tracking, parking, POIs and the parked marker are
        // cleared only once it exists.
        if (map != null) {
            MapLayerHelper.setLocationTracking(map, false);
            MapLayerHelper.clearParkingSource(map);
            MapLayerHelper.setPoiVisibility(map, false);
            Marker marker = this.parkedMarker;
            if (marker != null) {
                map.removeMarker(marker);
                this.parkedMarker = null;
            }
        }

        int distance = trip.distanceMeters;
        int duration = trip.durationSeconds;
        String routeName = StringFormat.concat("Recorrido real (", CoroutineBuilders.formatDistance(this, distance), ")");
        Route tripRoute = new Route(simplifiedPoints, distance, duration, forwardStepList, routeName, 96);
        this.activeRoute = tripRoute;
        // The completed trip is the only selectable route, so the selection is fixed at index 0.
        this.routes = ListFactory.listOfSingle(tripRoute);
        this.selectedRouteIndex = 0;
        // With isNavigating false, updateSpeedLimit keeps the limit card hidden for this view.
        this.isNavigating = false;
        this.binding.btnPipMode.setVisibility(8);
        this.completedTrip = trip;
        this.completedTripRoute = tripRoute;

        showRouteCarousel(this.routes);
        updateRouteOverlays();

        MapLibreMap stopsMap = this.mapLibreMap;
        if (stopsMap != null) {
            ArrayList stops = this.waypointStops;
            if (!stops.isEmpty()) {
                MapLayerHelper.updateWaypointStops(stopsMap, this, stops);
            }
        }

        // The reverse route reuses the simplified points and the same distance and duration, with
        // the origin as its arrival point. It is stored but not drawn here.
        List reversedPoints = CollectionUtils.reversed(simplifiedPoints);
        RouteStep[] reverseSteps = new RouteStep[2];
        int reverseStepDistance = trip.distanceMeters;
        reverseSteps[0] = new RouteStep(straight, "Mismo recorrido en sentido inverso", originLabel, reverseStepDistance, startPoint, 0);
        reverseSteps[1] = new RouteStep(arrived, "Destino alcanzado", originLabel, 0, startPoint, 0);
        List reverseStepList = ListHelper.listOf(reverseSteps);
        int reverseDistance = trip.distanceMeters;
        int reverseDuration = trip.durationSeconds;
        String reverseName = StringFormat.concat("Recorrido real (", CoroutineBuilders.formatDistance(this, reverseDistance), ")");
        this.reversedTripRoute = new Route(reversedPoints, reverseDistance, reverseDuration, reverseStepList, reverseName, 96);

        CoroutineScopeHolder scope = LifecycleScopes.of(this);
        CoroutineBuilders.launch(scope, DispatchersIO.INSTANCE, null, new RouteLoader(simplifiedPoints, endPoint, startPoint, this, null), 2);

        // The carousel was filled just above but is hidden at once. The trip summary takes its
        // place.
        this.binding.layoutRouteCarouselContainer.setVisibility(8);
        this.binding.layoutRouteDots.setVisibility(8);
        this.binding.layoutCompletedTripSummary.setVisibility(0);
        bindCompletedTrip(trip);

        this.binding.btnStartNav.setText("Repetir viaje");
        this.binding.btnStartNav.setIconResource(R.drawable.ic_refresh);

        // Drawing comes last, after routes, overlays and the summary have all been set from this
        // trip.
        drawRoute(tripRoute);
    }
}
