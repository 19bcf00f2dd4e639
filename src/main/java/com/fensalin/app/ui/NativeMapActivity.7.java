package com.fensalin.app.ui;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.app.AppCompatActivity;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.model.ParkingLocation;
import com.fensalin.app.model.ParkingManager;
import java.util.ArrayList;
import java.util.List;
import org.maplibre.android.annotations.Marker;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.Style;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.geojson.FeatureCollection;
import org.osmdroid.util.GeoPoint;
import unnamed.MapLayerHelper;
import unnamed.Route;
import unnamed.CoroutineLauncher;
import unnamed.PlaceType;
import unnamed.SteppedRange;
import unnamed.MathUtils;
import unnamed.CollectionUtils;
import unnamed.ArraysUtilsKt;
import unnamed.ActivityGuard;
import unnamed.StringUtils;
import unnamed.NativeMapCoroutine;
import unnamed.CustomRoute;
import unnamed.NullSafe;
import unnamed.StringSearch;
import unnamed.LocationEngine;
import unnamed.CoroutineJob;
import unnamed.MapUiTask;
import unnamed.EmptyListHolder;
import unnamed.NativeMapLambda;

public final class NativeMapActivity extends AppCompatActivity implements LocationListener {

    public ActivityNativeMapBinding binding;
    public final ArrayList waypoints = new ArrayList<>();
    public GeoPoint destinationPoint;
    public String destinationName = "";
    public final ArrayList searchResults = new ArrayList<>();
    public LatLng lastLatLng;
    public boolean isTrackingEnabled;
    public CoroutineJob searchJob;

    public Route navRoute;

    public boolean arrivalShown;
    public boolean followUser;
    public long lastRerouteTime;

    public float lastSpeed;
    public boolean autoCenter = true;
    public boolean canSearchArea;
    public String routeId;
    public String selectedCategory;
    public boolean radarsEnabled = true;
    public MapLibreMap mapLibreMap;
    public boolean isMapFollowing;
    public String routeLabel;

    public Route activeRoute;

    public String destinationLabel = "";

    public CoroutineJob swipeConfirmJob;

    public ObjectAnimator pulseAnimator;

    public CoroutineJob hideAlertTask;

    public CoroutineJob feedbackJob;

    public LocationEngine locationHelper;

    public MapUiTask mapController;
    public CustomRoute activeSavedRoute;

    public CoroutineJob weatherFeedbackJob;

    public Marker mapMarker;
    public Location lastLocation;

    public final void resetPoiSearch() {
        // Returns early when there is no category and no area search pending, so a repeated reset
        // changes nothing.
        if (!canSearchArea && selectedCategory == null) return;
        canSearchArea = false;
        selectedCategory = null;
        if (searchJob != null) searchJob.cancel(null);
        searchResults.clear();
        hideSearchThisArea(false);
        lastLatLng = null;
        isTrackingEnabled = false;

        styleChip(binding.chipMapGas, false);
        styleChip(binding.chipMapAtm, false);
        styleChip(binding.chipMapPharmacy, false);
        styleChip(binding.chipMapMarket, false);
        styleChip(binding.chipMapWorkshop, false);
        styleChip(binding.chipMapTire, false);
        styleChip(binding.chipMapCafe, false);
        styleChip(binding.chipMapParking, false);
        styleChip(binding.chipMapPark, false);

        if (mapLibreMap != null) {
            try {
                MapLayerHelper.poiHash = 0;
                Style style = mapLibreMap.getStyle();
                if (style != null) {
                    GeoJsonSource source = (GeoJsonSource) style.getSourceAs("biker-category-poi-source");
                    if (source != null) {
                        // The source is emptied rather than removed, so the layer stays in the
                        // style and can be filled again later.
                        source.setGeoJson(FeatureCollection.fromFeatures(EmptyListHolder.EMPTY));
                    }
                }
            } catch (Exception e) {
                // Errors while clearing are ignored, so POI visibility and speed cameras are still
                // updated below.
                e.getMessage();
            }
            MapLayerHelper.setPoiVisibility(mapLibreMap, true);
            updateSpeedCameras();
        }

        // Clear the search field if it still shows one of the category labels
        String query = StringUtils.trim(binding.etSearchDestination.getText().toString()).toString();
        // These must stay the same as the category labels put into the search field, or a category
        // label stays in the field after reset.
        List infoCategories = ArraysUtilsKt.listOf(new String[]{
                "Estaciones",
                "Cajeros",
                "Farmacias",
                "Supermercados",
                "Talleres moto",
                "Gomerías",
                "Cafés",
                "Estacionamiento",
                "Plazas"
        });
        for (Object category : infoCategories) {
            if (StringSearch.matchesQuery((String) category, query)) {
                setSearchText("");
                break;
            }
        }

        updateSearchButton();
        updateChipVisibility();
    }

    public final void showWeatherFeedback(String message) {
        if (weatherFeedbackJob != null) weatherFeedbackJob.cancel(null);
        // Only one feedback card is shown at a time: the POI feedback job is cancelled and its
        // card hidden.
        if (feedbackJob != null) feedbackJob.cancel(null);
        binding.cardPoiFeedback.setVisibility(View.GONE);

        binding.tvWeatherFeedbackText.setText(message);
        scheduleLayoutUpdate(false);
        // The card starts transparent and at 95% scale so the 220 ms animation fades and grows it
        // into place.
        binding.cardWeatherFeedback.setAlpha(0f);
        binding.cardWeatherFeedback.setScaleX(0.95f);
        binding.cardWeatherFeedback.setScaleY(0.95f);
        binding.cardWeatherFeedback.setVisibility(View.VISIBLE);
        binding.cardWeatherFeedback.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(220L)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        // The job is kept so a later call can cancel it before showing a new message.
        weatherFeedbackJob = CoroutineLauncher.launch(ActivityGuard.activityScope(this), null, null, new NativeMapCoroutine(this, null, 1), 3);
    }

    public final CustomRoute findMatchingRoute() {
        CustomRoute best;
        java.util.List routes = ActivityGuard.loadRoutes(this);
        if (routes.isEmpty()) return null;

        if (this.activeSavedRoute != null) {
            best = this.activeSavedRoute;
        } else {
            String query = this.routeId;
            // A routeId set on the activity takes precedence over the intent extra.
            if (query == null) {
                Intent intent = getIntent();
                query = intent != null ? intent.getStringExtra("EXTRA_RECORDED_ROUTE_ID") : null;
            }
            best = null;
            if (query != null && !StringUtils.isBlank(query)) {
                for (Object item : routes) {
                    CustomRoute route = (CustomRoute) item;
                    if (NullSafe.areEqual(route.id, query) && route.type == PlaceType.RECORDED_TRAJECTORY) {
                        best = route;
                        break;
                    }
                }
            }
        }
        // Once a recorded route has been found, saved-destination matching is skipped even if this
        // branch returns null.
        if (best != null) {
            // Prefer the stored copy of the recording if it is still shown in quick access
            for (Object item : routes) {
                CustomRoute route = (CustomRoute) item;
                if (NullSafe.areEqual(route.id, best.id) || (route.type == PlaceType.RECORDED_TRAJECTORY && StringSearch.matchesQuery(route.name, best.name))) {
                    // Only the first entry matching by id or name decides: its stored copy wins if
                    // shown in quick access, otherwise best if flagged, otherwise null.
                    return route.showInQuickAccess ? route : (best.showInQuickAccess ? best : null);
                }
            }
            // No entry matched, so the recorded route is returned only when it is itself flagged
            // for quick access.
            return best.showInQuickAccess ? best : null;
        }

        // Saved destinations are tried in order: by id, by track similarity, by destination
        // distance, then by name.
        java.util.List destinationRoutes = new java.util.ArrayList();
        for (Object route : routes) {
            if (((CustomRoute) route).type == PlaceType.SAVED_DESTINATION) {
                destinationRoutes.add(route);
            }
        }
        if (destinationRoutes.isEmpty()) return null;

        String targetId = null;
        if (this.routeId == null) {
            Intent fallbackIntent = getIntent();
            if (fallbackIntent != null) {
                targetId = fallbackIntent.getStringExtra("EXTRA_SAVED_ROUTE_ID");
            }
        } else {
            targetId = this.routeId;
        }

        if (targetId != null && !StringUtils.isBlank(targetId)) {
            for (Object item : destinationRoutes) {
                CustomRoute candidate = (CustomRoute) item;
                if (NullSafe.areEqual(candidate.id, targetId)) return candidate;
            }
        }

        Route selectedRoute = this.activeRoute;
        if (selectedRoute != null && !selectedRoute.points.isEmpty()) {
            for (Object item : destinationRoutes) {
                CustomRoute candidate = (CustomRoute) item;
                if (!candidate.waypoints.isEmpty()) {
                    java.util.List waypointSet = candidate.waypoints;
                    java.util.List actualPoints = selectedRoute.points;
                    double distance = Double.MAX_VALUE;
                    // Track matching: the route is sampled at a stride of size/10 (at least 1), so
                    // 95 points give stride 9 and samples 0, 9, ..., 90 (11 points), and 4 points
                    // give stride 1 (all 4).
                    if (!actualPoints.isEmpty() && !waypointSet.isEmpty()) {
                        // Average distance of up to 10 sampled track points to the saved route
                        int sampleSize = actualPoints.size() < 10 ? actualPoints.size() : 10;
                        int step = actualPoints.size() / sampleSize;
                        if (step < 1) step = 1;

                        double total = 0.0;
                        int count = 0;
                        SteppedRange range = MathUtils.step(MathUtils.until(0, actualPoints.size()), step);
                        int first = range.first;
                        int last = range.last;
                        int stepValue = range.step;

                        // Loop over the stepped range from first to last inclusive; an empty range
                        // skips the loop and count stays 0.
                        if (stepValue > 0 && first <= last || stepValue < 0 && last <= first) {
                            while (true) {
                                total += minDistanceToRoute((GeoPoint) actualPoints.get(first), waypointSet);
                                count++;
                                if (first == last) break;
                                first += stepValue;
                            }
                        }
                        if (count > 0) distance = total / count;
                    }
                    // If no points were sampled, distance stays at Double.MAX_VALUE and never
                    // passes this 80 m test.
                    if (distance < 80.0) return candidate;
                }
            }
        }

        GeoPoint destination = this.destinationPoint;
        if (destination == null) {
            Route focusedRoute = this.activeRoute;
            // Without an explicit destination, the first point of the active route is used as the
            // reference.
            destination = focusedRoute != null && focusedRoute.points != null ? (GeoPoint) CollectionUtils.first(focusedRoute.points) : null;
        }
        if (destination != null) {
            for (Object item : destinationRoutes) {
                CustomRoute candidate = (CustomRoute) item;
                // Candidates whose stored latitude or longitude is exactly 0.0 are treated as
                // having no destination and are skipped.
                if (candidate.destLat != 0.0 && candidate.destLon != 0.0) {
                    float[] distanceResult = new float[1];
                    Location.distanceBetween(destination.getLatitude(), destination.getLongitude(), candidate.destLat, candidate.destLon, distanceResult);
                    // distanceBetween writes the distance in meters to distanceResult[0], so this
                    // accepts destinations within 150 m.
                    if (distanceResult[0] < 150.0f) return candidate;
                }
            }
        }

        String nameQuery = StringUtils.trim(destinationName).toString();
        if (!StringUtils.isBlank(nameQuery)) {
            for (Object item : destinationRoutes) {
                CustomRoute candidate = (CustomRoute) item;
                String routeName = candidate.name;
                String routeDestinationName = candidate.destinationName;
                if (StringSearch.matchesQuery(routeName, nameQuery)) return candidate;
                // Falls back to a case-insensitive exact match on the stored destination name when
                // the route name does not match.
                if (!StringUtils.isBlank(routeDestinationName) && routeDestinationName.equalsIgnoreCase(nameQuery)) return candidate;
            }
        }

        return null;
    }

    public final void startLocationUpdates() {
        try {
            LocationEngine engine = this.locationHelper;
            // The engine is created once and reused by later calls.
            if (engine == null) {
                engine = new LocationEngine(this);
                this.locationHelper = engine;
            }
            engine.startLocationUpdates(true, 1000L, 500L, 0.0f, new NativeMapLambda(this, 9));
            // A one-off location request is made in addition to continuous updates.
            engine.requestSingleLocation(new NativeMapLambda(this, 10));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public final void centerOnParking() {
        ParkingLocation parking = ParkingManager.INSTANCE.getCurrentParking(this);
        // Does nothing when no parking is saved or the map is not ready yet.
        if (parking == null || mapLibreMap == null) return;

        // The marker is refreshed before the camera moves so the target point already shows it.
        updateParkingMarker();
        LatLng latLng = new LatLng(parking.latitude, parking.longitude);
        CameraPosition position = new CameraPosition.Builder().target(latLng).zoom(16.5).build();
        mapLibreMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 600);
        showParkingSheet(parking);
    }
}
