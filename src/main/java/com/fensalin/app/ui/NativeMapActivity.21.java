package com.fensalin.app.ui;
import android.animation.ObjectAnimator;
import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.model.ParkingManager;
import com.fensalin.app.service.BikerBleService;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import java.util.ArrayList;
import java.util.List;
import org.maplibre.android.annotations.Marker;
import org.maplibre.android.maps.MapLibreMap;
import org.osmdroid.util.GeoPoint;
import unnamed.NavigationLog;
import unnamed.MapLayerHelper;
import unnamed.Route;
import unnamed.CoroutineLauncher;
import unnamed.ActivityScope;
import unnamed.LiveTracking;
import unnamed.CompletedTrip;
import unnamed.SearchResultAdapter;
import unnamed.Action;
import unnamed.FensaLinSupport;
import unnamed.NativeMapClickListener;
import unnamed.BackPressCallbacks;
import unnamed.PipHelper;
import unnamed.CollectionUtils;
import unnamed.IterableUtils;
import unnamed.ActivityGuard;
import unnamed.PlaceSearchResult;
import unnamed.StringUtils;
import unnamed.BikeBleManager;
import unnamed.CustomRoute;
import unnamed.CancellableJob;
import unnamed.StringSearch;
import unnamed.LocationHelper;
import unnamed.TripBackgroundTask;
import unnamed.VoiceNavigator;
import unnamed.RunningJob;
import unnamed.MapUiTask;
import unnamed.RouteRenderer2;
import unnamed.IoDispatcher;
import unnamed.LatLngPair;
import unnamed.EmptyItems;
import unnamed.NativeMapLambda;

public final class NativeMapActivity extends AppCompatActivity implements LocationListener {

    public boolean dangerZonesEnabled;
    public String languageCode;
    public boolean signalsMenuVisible;
    public GeoPoint destinationPoint;
    public MapUiTask hideSignalsMenuTask;
    public boolean isNavigating;
    public boolean navigationPaused;
    public boolean ignoreSearchTextChange;
    public boolean isMapFollowing;
    public RunningJob weatherFeedbackJob;
    public boolean waypointDetourActive;
    public GeoPoint lastKnownPoint;
    public Route originalRoute;
    public Location lastLocation;
    public Marker waypointCandidateMarker;
    public Route pendingDetourRoute;
    public RunningJob detourRouteJob;
    public GeoPoint pickedPoint;
    public long navigationStartTime;
    public boolean hasWaypoints;
    public boolean cameraFollowing;
    public RouteRenderer2 arrivalState;
    public ObjectAnimator animator;
    public boolean arrivalShown;
    public int stepIndex;
    public ActivityNativeMapBinding binding;
    public Location previousLocation;
    public BikeBleManager bleManager;
    public long lastLocationTime;
    public LocationHelper locationHelper;
    public LatLngPair lastCoordinates;
    public CustomRoute customRoute;
    public MapLibreMap mapLibreMap;           // MapLibre GL nativo
    public boolean hasPendingRequest;
    public Marker destinationMarker;
    public Marker originMarker;
    public String pendingRequest;
    public Marker parkedMarker;
    public boolean pendingRequestHandled;
    public boolean isParkingNavigation;
    public boolean showingCompletedTrip;
    public CompletedTrip completedTrip;
    public Route previewRoute;
    public int traveledDistance;
    public Route backupRoute;
    public RunningJob routeCalcJob;
    public int selectedRouteIndex;
    public int retryCount;
    public Route currentRoute;
    public boolean signalsEnabled;
    public final ArrayList routePoints = new ArrayList<>();
    public final ArrayList trackPoints = new ArrayList<>();
    public List routes = EmptyItems.INSTANCE;
    /**
     * Name and detail fields start empty rather than null, which the blank checks in
     * saveCompletedTrip rely on.
     */
    public String destinationName = "";
    public String destinationDetail = "";
    public double defaultZoom = 13.0;
    public final BackPressCallbacks routeCarouselAdapter =
        new BackPressCallbacks(new NativeMapLambda(this, 11), new Action(this, 17));
    public final SearchResultAdapter carouselController = new SearchResultAdapter(new NativeMapLambda(this, 12));
    public String originName = "";
    public String originDetail = "";
    public boolean radarsEnabled = true;
    public boolean camerasEnabled = true;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ArrayList waypointNames = new ArrayList<>();
    public final ArrayList waypointPoints = new ArrayList<>();
    public final ArrayList waypointMarkers = new ArrayList<>();
    public boolean autoCenter = true;

    public final void resetNavigationState() {
        this.hideSuggestions();
        this.resetRecalcSwipe();
        // Limpiar todos los estados para volver al mapa principal
        if (!arrivalShown && binding.layoutFullScreenArrivalOverlay.getVisibility() != View.VISIBLE) {
            CancellableJob job = this.routeCalcJob;
            if (job != null) {
                job.cancel(null);
            }
            this.hideSearchPanels();
            binding.etSearchDestination.setText("");
            binding.cardRouteEndpoints.setVisibility(View.GONE);
            binding.layoutCompletedTripSummary.setVisibility(View.GONE);
            binding.cardSearchBar.setVisibility(View.VISIBLE);
            binding.layoutNavInstructionHeader.setVisibility(View.VISIBLE);

            // Both flags are read before they are cleared below, because restoring the parking
            // marker and trip layers further down depends on their old values.
            boolean hadCompletedTrip = this.completedTrip != null;
            this.showingCompletedTrip = false;
            this.completedTrip = null;
            this.hasPendingRequest = false;
            this.pendingRequest = null;
            this.pendingRequestHandled = false;

            boolean wasParkingNavigation = this.isParkingNavigation;
            this.isParkingNavigation = false;

            if (this.isNavigating) {
                // The session end point falls back from the live position to lastKnownPoint, then
                // to the first track point. Latitude and longitude can both end up null if none of
                // these exist.
                GeoPoint _currentPt = this.getCurrentPoint();
                if (_currentPt == null) {
                    _currentPt = this.lastKnownPoint;
                }
                Double _endLat2;
                if (_currentPt != null) {
                    _endLat2 = _currentPt.getLatitude();
                } else {
                    GeoPoint _first = (GeoPoint) CollectionUtils.firstOrNull(this.trackPoints);
                    _endLat2 = (_first != null) ? Double.valueOf(_first.getLatitude()) : null;
                }
                GeoPoint endPt = _currentPt;
                if (endPt == null) {
                    endPt = (GeoPoint) CollectionUtils.firstOrNull(this.trackPoints);
                }
                Double _endLon2 = (endPt != null) ? Double.valueOf(endPt.getLongitude()) : null;
                // An empty track is passed as null rather than as an empty list.
                ArrayList currentTrack = this.trackPoints.isEmpty() ? null : this.trackPoints;
                LiveTracking.endSession(false, currentTrack, _endLat2, _endLon2);
                VoiceNavigator.stopPlayback();
                BikerBleService ble = BikerBleService.instance;
                if (ble != null) {
                    ble.stopNavigation();
                }
                this.bleManager.sendIdleNavigation();
                this.isNavigating = false;

                // On API 31 and above, the picture-in-picture parameters are rebuilt after
                // navigation stops. Any failure here is ignored so the rest of the reset still
                // runs.
                if (Build.VERSION.SDK_INT >= 31) {
                    try {
                        setPictureInPictureParams(PipHelper.configure(new PictureInPictureParams.Builder()).build());
                    } catch (Exception e) {
                    }
                }
            }

            binding.btnShareLive.setVisibility(View.GONE);
            binding.btnCopyAddress.setVisibility(View.GONE);
            binding.layoutVehiclePillSwitch.setVisibility(View.GONE);
            CancellableJob job2 = this.weatherFeedbackJob;
            if (job2 != null) {
                job2.cancel(null);
            }
            binding.cardWeatherFeedback.setVisibility(View.GONE);

            // Map cleanup only happens when the map exists, but the route, destination and origin
            // fields below are cleared either way.
            MapLibreMap map = this.mapLibreMap;
            if (map != null) {
                MapLayerHelper.clearAllRoutes(map);
                MapLayerHelper.clearDestinationSource(map);
                MapLayerHelper.clearExtraSources(map);

                if (this.originMarker != null) {
                    map.removeMarker(this.originMarker);
                    this.originMarker = null;
                }
                if (this.destinationMarker != null) {
                    map.removeMarker(this.destinationMarker);
                    this.destinationMarker = null;
                }

                // The parking marker is redrawn only when a parking route or a completed trip had
                // been shown.
                if (wasParkingNavigation || hadCompletedTrip) {
                    updateParkingMarker();
                }

                if (hadCompletedTrip) {
                    MapLayerHelper.setTripLayersVisible(map, true);
                }
                MapLayerHelper.resetLocationRenderMode(map);
                MapLayerHelper.set3dBuildings(map, false, this.isDarkMode());
                MapLayerHelper.setPoiVisibility(map, true);
            }

            this.routes = EmptyItems.INSTANCE;
            this.currentRoute = null;
            this.destinationPoint = null;
            this.destinationName = "";
            this.destinationDetail = "";
            this.customRoute = null;
            this.pickedPoint = null;
            this.originName = "";
            this.originDetail = "";
            this.routeCarouselAdapter.items = EmptyItems.INSTANCE;
            this.routeCarouselAdapter.notifyDataSetChanged();

            binding.tvRouteBadge.setVisibility(View.GONE);
            binding.btnPipMode.setVisibility(View.GONE);
            binding.cardSpeedLimit.setVisibility(View.GONE);
            binding.cardSpeedCameraAlert.setVisibility(View.GONE);
            binding.cardRecalculatingAlert.setVisibility(View.GONE);
            binding.cardNewRouteChip.setVisibility(View.GONE);
            binding.layoutNavRecalculatingContent.setVisibility(View.GONE);
            binding.layoutNavDefaultContent.setVisibility(View.VISIBLE);
            binding.cardNavControl.setStrokeWidth(0);
            binding.layoutRouteCarouselContainer.setVisibility(View.GONE);
            binding.layoutCompletedTripSummary.setVisibility(View.GONE);

            this.resetPoiSearch();
            this.updateHeaderState();
            this.resetNavigation();
            this.updateSearchButton();
            this.updateFabVisibility();
            this.updateChipVisibility();
            this.updateCompassMargins();
            this.positionSignalsToggle(true);
            this.scheduleLayoutUpdate(true);
        }
    }

    public final void setupStartNavButton() {
        int themeColor = this.resolveThemeColor(com.google.android.material.R.attr.colorPrimary);
        binding.btnStartNav.setBackgroundTintList(ColorStateList.valueOf(themeColor));
        binding.btnStartNav.setOnClickListener(new NativeMapClickListener(this, 17));
    }

    public final void clearRouteMarkers() {
        MapLibreMap map = this.mapLibreMap;
        if (map != null) {
            if (this.waypointCandidateMarker != null) {
                map.removeMarker(this.waypointCandidateMarker);
            }
            for (Object m : this.waypointMarkers) {
                map.removeMarker((Marker)m);
            }
            MapLayerHelper.clearWaypointStops(map);
        }
        // Waypoint state is cleared even when the map is null, so the lists and the candidate
        // marker reference are always reset together.
        this.waypointCandidateMarker = null;
        this.waypointMarkers.clear();
        this.waypointPoints.clear();
        this.waypointNames.clear();
    }

    public final void saveCompletedTrip(Route route) {
        List tripTrack = EmptyItems.INSTANCE;
        // Parking navigation is never saved as a trip.
        if (!this.isParkingNavigation) {
            BikerBleService svc = BikerBleService.instance;
            if (svc == null || !svc.suppressAnnouncements) {
                BikerBleService svc2 = BikerBleService.instance;
                // Once a trip has been recorded, the service's tripSavedToHistory flag is set, so
                // later calls skip saving it again. A missing service counts as neither suppressed
                // nor already saved.
                if (svc2 == null || !svc2.tripSavedToHistory) {
                    String destCity = !StringUtils.isBlank(this.destinationName) ? this.destinationName : "Destino";
                    // The destination detail falls back to the destination name, which itself
                    // falls back to "Destino".
                    String destState = !StringUtils.isBlank(this.destinationDetail) ? this.destinationDetail : destCity;

                    String originCity;
                    // "Tu ubicación" and "Origen" are placeholder labels, not places, so they are
                    // skipped in favour of originDetail and finally the literal "Origen".
                    if (!StringUtils.isBlank(this.originName) && !StringSearch.sameText(this.originName, "Tu ubicación") && !StringSearch.sameText(this.originName, "Origen")) {
                        originCity = this.originName;
                    } else if (!StringUtils.isBlank(this.originDetail) && !StringSearch.sameText(this.originDetail, "Tu ubicación") && !StringSearch.sameText(this.originDetail, "Origen")) {
                        originCity = this.originDetail;
                    } else {
                        originCity = "Origen";
                    }
                    String originState = originCity;
                    if (!StringUtils.isBlank(this.originDetail) && !StringSearch.sameText(this.originDetail, "Tu ubicación") && !StringSearch.sameText(this.originDetail, "Origen")) {
                        originState = this.originDetail;
                    }

                    int actualTime;
                    // Elapsed time is measured from navigationStartTime and floored at 60 s, so a
                    // trip ended 45 s after starting is stored as 60 s. Without a start time, the
                    // route's planned duration is used.
                    if (this.navigationStartTime > 0L) {
                        actualTime = (int)((System.currentTimeMillis() - this.navigationStartTime) / 1000L);
                        if (actualTime < 60) actualTime = 60;
                    } else {
                        actualTime = route.durationSeconds;
                    }

                    BikerBleService svc3 = BikerBleService.instance;
                    List snapshot = (svc3 != null) ? svc3.getTripTrackSnapshot() : tripTrack;

                    // A track needs at least two points. The service snapshot wins, then this
                    // activity's trackPoints; otherwise the track stays empty and no trip is
                    // recorded below.
                    if (snapshot.size() >= 2) {
                        tripTrack = snapshot;
                    } else if (this.trackPoints.size() >= 2) {
                        tripTrack = CollectionUtils.toList(this.trackPoints);
                    }

                    BikerBleService svc4 = BikerBleService.instance;
                    int actualDist = svc4 != null ? svc4.tripDistanceMeters : 0;
                    // The service's distance is preferred. Below 150 m, the activity's own
                    // traveledDistance is used instead, and if that is also below 150 m the trip
                    // is dropped without being saved.
                    if (actualDist < 150) {
                        actualDist = this.traveledDistance;
                    }
                    if (actualDist < 150) {
                        return;
                    }
                    if (tripTrack.size() >= 2) {
                        GeoPoint start = (GeoPoint) CollectionUtils.first(tripTrack);
                        GeoPoint end = (GeoPoint) CollectionUtils.last(tripTrack);
                        double startLat = start.getLatitude();
                        double startLon = start.getLongitude();
                        double endLat = end.getLatitude();
                        double endLon = end.getLongitude();
                        long startTime = this.navigationStartTime > 0L ? this.navigationStartTime : System.currentTimeMillis();
                        List waypoints = CollectionUtils.toList(this.waypointNames);
                        String events = NavigationLog.INSTANCE.dumpEvents();
                        String prov = route.provider;
                        // A blank route provider falls back to NavigationLog.provider, and a
                        // missing share URL is stored as an empty string.
                        String routeProvider = StringUtils.isBlank(prov) ? NavigationLog.provider : prov;
                        String shareUrlValue = LiveTracking.shareUrl;
                        if (shareUrlValue == null) shareUrlValue = "";
                        CompletedTrip trip = new CompletedTrip(originCity, originState, startLat, startLon,
                            destCity, destState, endLat, endLon, startTime, actualDist, actualTime,
                            tripTrack, waypoints, events, routeProvider, null, null, shareUrlValue, "Nativo",
                            null, 1245185);
                        FensaLinSupport hudSupport = FensaLinSupport.INSTANCE;
                        if (!FensaLinSupport.isInvalidTrip(trip)) {
                            hudSupport.recordCompletedTrip(this, trip);
                            BikerBleService b = BikerBleService.instance;
                            if (b != null) b.tripSavedToHistory = true;
                            // The background task only runs for tracks of three or more points; a
                            // two-point track is saved but not processed further.
                            if (tripTrack.size() >= 3) {
                                ActivityScope scope = ActivityGuard.scopeOf(this);
                                CoroutineLauncher.launch(scope, IoDispatcher.INSTANCE, null,
                                    new TripBackgroundTask(tripTrack, this, trip, null, 7), 2);
                            }
                        }
                    }
                }
            }
        }
    }

    public final void hideSignalsMenu() {
        // Returning early keeps the hide animation from restarting when the menu is already
        // hidden.
        if (!this.signalsMenuVisible) return;
        this.signalsMenuVisible = false;
        // The pending auto-hide callback is removed so it cannot fire after this manual close.
        MapUiTask task = this.hideSignalsMenuTask;
        if (task != null) {
            this.mainHandler.removeCallbacks(task);
        }
        binding.cardSignalsMenu.animate()
            .alpha(0.0f)
            .translationX(40.0f)
            .scaleX(0.75f)
            .scaleY(0.75f)
            .setDuration(160L)
            .withEndAction(new MapUiTask(this, 21))
            .start();
    }

    public final void saveMapPreferences() {
        // apply() writes the preferences asynchronously. The filters and map layers below read the
        // in-memory fields, so they do not wait for the write.
        this.getSharedPreferences("biker_map_prefs", MODE_PRIVATE).edit()
            .putBoolean("signals_enabled", this.signalsEnabled)
            .putBoolean("radars_enabled", this.radarsEnabled)
            .putBoolean("cameras_enabled", this.camerasEnabled)
            .putBoolean("danger_zones_enabled", this.dangerZonesEnabled)
            .apply();
        this.refreshSignalFilters();
        MapLayerHelper.setSafetyLayersVisibility(this.mapLibreMap, this.signalsEnabled, this.radarsEnabled, this.camerasEnabled);
        MapLayerHelper.setDangerZonesVisibility(this.mapLibreMap, this.dangerZonesEnabled);
    }

    public final void addWaypoint(final PlaceSearchResult station, final Route route, final GeoPoint currentPoint) {
        // Any detour calculation still in flight is cancelled so its result cannot replace the
        // route chosen here.
        CancellableJob oldJob = this.detourRouteJob;
        if (oldJob != null) {
            oldJob.cancel(null);
        }
        this.detourRouteJob = null;
        this.waypointDetourActive = false;
        binding.cardConfirmWaypointDetour.setVisibility(View.GONE);
        binding.cardNavControl.setVisibility(View.VISIBLE);
        // originalRoute is captured only on the first detour, so adding several stops still keeps
        // the route from before any detour. The pending detour route is preferred over the current
        // one.
        if (this.originalRoute == null) {
            Route pending = this.pendingDetourRoute;
            this.originalRoute = pending == null ? this.currentRoute : pending;
        }
        this.currentRoute = route;
        this.pendingDetourRoute = null;

        // Names and points are appended together so the same index refers to the same stop.
        this.waypointNames.add(station.name);
        this.waypointPoints.add(station.point);

        if (this.waypointCandidateMarker != null) {
            if (this.mapLibreMap != null) {
                this.mapLibreMap.removeMarker(this.waypointCandidateMarker);
            }
            this.waypointCandidateMarker = null;
        }

        if (this.mapLibreMap != null) {
            MapLayerHelper.updateWaypointStops(this.mapLibreMap, this, this.waypointPoints);
        }

        this.drawRoute(route);

        BikerBleService svc = BikerBleService.instance;
        if (svc != null) {
            BikerBleService.startNavigation(svc, route, this.destinationName, this.destinationDetail,
                null, null, null,
                currentPoint, this.lastLocation, false, false,
                !this.waypointPoints.isEmpty() ? CollectionUtils.toList(this.waypointPoints) : null, 824);
        }

        ArrayList pts = new ArrayList(IterableUtils.collectionSizeOrDefault(this.waypointPoints, 10));
        for (Object p : this.waypointPoints) {
            GeoPoint pt = (GeoPoint)p;
            pts.add(new LatLngPair(Double.valueOf(pt.getLatitude()), Double.valueOf(pt.getLongitude())));
        }
        // Live tracking gets the stop list first and then the full route geometry.
        LiveTracking.pushRouteSnapshot(pts);

        Iterable routePointList = route.points;
        ArrayList dto = new ArrayList(IterableUtils.collectionSizeOrDefault(routePointList, 10));
        for (Object pp : routePointList) {
            GeoPoint fp = (GeoPoint)pp;
            dto.add(new LatLngPair(Double.valueOf(fp.getLatitude()), Double.valueOf(fp.getLongitude())));
        }
        LiveTracking.pushRoute(dto);

        this.startNavigation();

        String toastMsg = this.getString(R.string.toast_stop_added_format, new Object[]{station.name});
        Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show();
    }

    public final void selectRoute(int index, boolean fromPager) {
        // Out-of-range indexes are ignored, including any index when routes is empty.
        if (index < 0 || index >= this.routes.size()) {
            return;
        }

        this.selectedRouteIndex = index;
        this.currentRoute = (Route) this.routes.get(index);
        this.updateRouteOverlays();

        // When the change came from the pager itself, the pager is not moved again, which avoids a
        // feedback loop. It is also left alone when it already shows that index.
        if (!fromPager && binding.vpRouteCarousel.getCurrentItem() != index) {
            binding.vpRouteCarousel.setCurrentItem(index, true);
        }

        updateRouteCounter(index, this.routes.size());

        Route selected = (Route) this.routes.get(index);
        this.showNavigationStep(selected, this.destinationName);
    }

    public final void dismissDialogs() {
        try {
            Object frags = this.getSupportFragmentManager().c.f();
            for (Object fRaw : (Iterable<?>) frags) {
                Fragment f = (Fragment) fRaw;
                if (f instanceof BottomSheetDialogFragment) {
                    ((BottomSheetDialogFragment) f).dismissAllowingStateLoss();
                } else if (f instanceof DialogFragment) {
                    ((DialogFragment) f).dismissAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    // Sets the search text without triggering the search text watcher
    public final void setSearchText(String text) {
        this.ignoreSearchTextChange = true;
        binding.etSearchDestination.setText(text);
        // setText notifies text watchers synchronously, so the flag can be turned off straight
        // after it returns.
        this.ignoreSearchTextChange = false;
    }

    public final void navigateToMain() {
        this.isParkingNavigation = false;
        // Stored parking is cleared even when the map is not available, so the parked state does
        // not survive this exit.
        ParkingManager.clearParking(this);
        MapLibreMap map = this.mapLibreMap;
        if (map != null) {
            MapLayerHelper.clearParkingRoute(map);
            if (this.parkedMarker != null) {
                map.removeMarker(this.parkedMarker);
                this.parkedMarker = null;
            }
            MapLayerHelper.clearAllRoutes(map);
            MapLayerHelper.clearDestinationSource(map);
            if (this.destinationMarker != null) {
                map.removeMarker(this.destinationMarker);
                this.destinationMarker = null;
            }
        }
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity and removes activities
        // above it instead of stacking a new one. finish() then closes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    public final void setSearchLoading(boolean loading) {
        // The progress indicators and the search button are shown mutually exclusively.
        binding.searchProgressBarHorizontal.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.progressSearchInline.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.btnSearch.setVisibility(loading ? View.GONE : View.VISIBLE);
    }
}
