package com.fensalin.app.ui;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.model.CameraType;
import com.fensalin.app.model.ParkingLocation;
import com.fensalin.app.model.ParkingManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.maplibre.android.annotations.Marker;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.Style;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.layers.PropertyFactory;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.geojson.Feature;
import org.maplibre.geojson.FeatureCollection;
import org.maplibre.geojson.LineString;
import org.maplibre.geojson.Point;
import org.osmdroid.util.GeoPoint;

import unnamed.ActionClickListener3;
import unnamed.BikerHelpersKt;
import unnamed.CameraRecord;
import unnamed.CameraRepository;
import unnamed.CollectionUtils;
import unnamed.CollectionUtils2;
import unnamed.CompletedTrip;
import unnamed.CustomRoute;
import unnamed.DialogDismissListener;
import unnamed.EmptyList;
import unnamed.MapLayerHelper;
import unnamed.MapUiTask;
import unnamed.MathUtils;
import unnamed.ParkingSheetClickListener;
import unnamed.RecordingState;
import unnamed.Route;
import unnamed.StringFormatUtils;
import unnamed.StringUtils;
import unnamed.StringUtils2;

public final class NativeMapActivity extends AppCompatActivity implements LocationListener {

    public String lastPlaceName;
    public GeoPoint destinationPoint;
    public MapUiTask scheduledTask;
    public boolean isNavigating;
    public boolean suppressSpeedCameras;
    public GeoPoint lastKnownPoint;
    public GeoPoint originPoint;
    public boolean firstFixReceived;
    public int updateCount;
    public boolean followUser;
    public boolean routeRecordingMode;
    public ActivityNativeMapBinding binding;
    public Location lastLocation;
    public double lastBearing;
    public CustomRoute customRoute;
    public MapLibreMap mapLibreMap;
    public boolean routePreviewActive;
    public Marker destinationMarker;
    public boolean openSearchOnReset;
    public Marker originMarker;
    public Marker parkingMarker;
    public boolean walkingMode;
    public boolean mapStyleLoaded;
    public CompletedTrip completedTrip;
    public int selectedRouteIndex;
    public Route currentRoute;
    public boolean signalsEnabled;
    public final ArrayList cameraMarkers = new ArrayList<>();
    public List routes = EmptyList.INSTANCE;
    public String destinationName = "";
    public double currentZoom = 13.0;
    public String originName = "";
    public RecordingState recordingState = RecordingState.IDLE;
    public boolean radarsEnabled = true;
    public boolean camerasEnabled = true;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ArrayList waypointStops = new ArrayList<>();

    public final void updateSpeedCameraLayers() {
        MapLibreMap mapLibre = this.mapLibreMap;
        if (mapLibre == null) return;

        // When the feature is off or cameras are suppressed, all three safety layers are hidden
        // and the data is not touched.
        if (!BikerHelpersKt.isFeatureEnabled(this, "speed_cams") || this.suppressSpeedCameras) {
            MapLayerHelper.setSafetyLayerVisibility(mapLibre, false, false, false);
            return;
        }

        Style currentStyle = mapLibre.getStyle();
        if (currentStyle != null) {
            MapLayerHelper.addSafetyLayers(mapLibre, currentStyle);
        }

        List<CameraRecord> cams = CameraRepository.INSTANCE.getCameras(this);
        int lastHashCode = MapLayerHelper.lastZoomA;

        try {
            Style activeStyle = mapLibre.getStyle();
            if (activeStyle != null) {
                // The list's hash is kept in MapLayerHelper.lastZoomA. When the camera list hashes
                // to the same value as on the last call, the three sources are left as they are
                // and only visibility and markers are refreshed.
                int camsHash = cams.hashCode();
                // Sources are only rebuilt when the camera list has changed
                if (camsHash != lastHashCode) {
                    // The hash is stored before the sources are rebuilt. If an exception stops the
                    // rebuild partway, later calls with the same list skip it until the list's
                    // hash changes.
                    MapLayerHelper.lastZoomA = camsHash;

                    GeoJsonSource sourceCams = (GeoJsonSource) activeStyle.getSourceAs("biker-cameras-source");
                    GeoJsonSource sourceRadars = (GeoJsonSource) activeStyle.getSourceAs("biker-radars-source");
                    GeoJsonSource sourceSignals = (GeoJsonSource) activeStyle.getSourceAs("biker-signals-source");

                    ArrayList<Feature> featuresCams = new ArrayList<>();
                    ArrayList<Feature> featuresRadars = new ArrayList<>();
                    ArrayList<Feature> featuresSignals = new ArrayList<>();

                    for (CameraRecord cam : cams) {
                        double lat = cam.latitude;
                        double lng = cam.longitude;

                        // NaN, infinite and (0, 0) coordinates count as missing. Latitudes beyond
                        // ±85.05 fall outside the Web Mercator range the map can project, so those
                        // records are dropped too.
                        if (Double.isNaN(lat) || Double.isNaN(lng) ||
                                Double.isInfinite(lat) || Double.isInfinite(lng) ||
                                (lat == 0.0 && lng == 0.0) ||
                                lat < -85.05 || lat > 85.05 ||
                                lng < -180.0 || lng > 180.0) continue;

                        Feature f = Feature.fromGeometry(Point.fromLngLat(lng, lat));
                        f.addStringProperty("id", String.valueOf(cam.id));
                        f.addStringProperty("roadName", cam.getRoadName());
                        f.addStringProperty("type", cam.getType().name());

                        if (cam.getMaxSpeed() != null) {
                            f.addNumberProperty("maxSpeed", cam.getMaxSpeed());
                        }

                        CameraType ct = cam.getType();
                        switch (ct) {
                            case TRAFFIC_SIGNAL: {
                                // Only the first 120 valid traffic signals are kept. Cameras and
                                // radars have no cap.
                                if (featuresSignals.size() < 120) {
                                    featuresSignals.add(f);
                                }
                                break;
                            }
                            case TRAFFIC_LIGHT_CAMERA: {
                                f.addStringProperty("icon", "icon_waze_camera_traffic");
                                featuresCams.add(f);
                                break;
                            }
                            // Every type other than signals and traffic-light cameras is drawn as
                            // a radar. Without a positive max speed it uses the generic radar
                            // icon.
                            default: {
                                String iconName = "icon_waze_radar_speed";
                                if (cam.getMaxSpeed() != null && cam.getMaxSpeed() > 0) {
                                    // Speed limit rounded to the nearest multiple of 5
                                    int speedKey = ((cam.getMaxSpeed() + 2) / 5) * 5;
                                    // Integer division makes this round to the nearest 5. For
                                    // example, 43 gives (45 / 5) * 5 = 45, and 42 gives (44 / 5) *
                                    // 5 = 40.
                                    iconName = "icon_waze_radar_speed_" + speedKey;

                                    // Each rounded speed gets its own icon image, added to the
                                    // style once and reused by every radar with that key.
                                    if (activeStyle.getImage(iconName) == null) {
                                        activeStyle.addImage(iconName, MapLayerHelper.createRadarSpeedIcon(Integer.valueOf(speedKey)));
                                    }
                                }

                                f.addStringProperty("icon", iconName);
                                featuresRadars.add(f);
                                break;
                            }
                        }
                    }

                    if (sourceCams != null) {
                        sourceCams.setGeoJson(FeatureCollection.fromFeatures(featuresCams));
                    }
                    if (sourceRadars != null) {
                        sourceRadars.setGeoJson(FeatureCollection.fromFeatures(featuresRadars));
                    }
                    if (sourceSignals != null) {
                        sourceSignals.setGeoJson(FeatureCollection.fromFeatures(featuresSignals));
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }

        // Visibility is applied on every call, even when the rebuild was skipped, so toggling the
        // three flags takes effect without a data change.
        MapLayerHelper.setSafetyLayerVisibility(mapLibre, signalsEnabled, radarsEnabled, camerasEnabled);

        // Cameras are shown only through the style layers. Any point markers left in cameraMarkers
        // are removed and the list emptied.
        ArrayList<Marker> tempMarkers = this.cameraMarkers;
        for (Marker m : tempMarkers) {
            mapLibre.removeMarker(m);
        }
        tempMarkers.clear();
    }

    public final void showParkingInfoSheet(ParkingLocation location) {
        ParkingLocation currentParking;
        // A null argument means the saved parking spot is used. If none is saved, no sheet is
        // shown.
        if (location == null) {
            currentParking = ParkingManager.INSTANCE.getCurrentParking(this);
            if (currentParking == null) return;
        } else {
            currentParking = location;
        }

        BottomSheetDialog sheetDialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_parking_info, null);
        sheetDialog.setContentView(sheetView);

        TextView tvAddress = sheetView.findViewById(R.id.tvParkingSheetAddress);
        TextView tvTime = sheetView.findViewById(R.id.tvParkingSheetTime);
        TextView tvDistance = sheetView.findViewById(R.id.tvParkingDistanceText);

        View btnWalkingRoute = sheetView.findViewById(R.id.btnParkingWalkRoute);
        View btnOpenMaps = sheetView.findViewById(R.id.btnParkingOpenGoogleMaps);
        View btnDeleteParking = sheetView.findViewById(R.id.btnParkingDelete);
        View btnClose = sheetView.findViewById(R.id.btnParkingSheetClose);

        View layoutNote = sheetView.findViewById(R.id.layoutParkingSheetNote);
        View btnEditNote = sheetView.findViewById(R.id.btnParkingSheetEditNote);
        View btnAddNote = sheetView.findViewById(R.id.btnParkingSheetAddNote);

        String address = currentParking.getAddress();
        // A null address shows a generic label instead.
        tvAddress.setText(address != null ? address : "Ubicación registrada");

        String formattedTime = ParkingLocation.formatElapsedTime(currentParking);

        // Falls back to the last known point. If both are null, only the elapsed time is shown.
        GeoPoint currentPoint = this.getCurrentPoint();
        if (currentPoint == null) {
            currentPoint = this.lastKnownPoint;
        }

        if (currentPoint != null) {
            float[] results = new float[1];
            Location.distanceBetween(
                    currentPoint.getLatitude(), currentPoint.getLongitude(),
                    currentParking.latitude, currentParking.longitude, results
            );
            // The distance is truncated to whole metres. Under 1000 m it is shown in metres;
            // otherwise in kilometres with one decimal, so 1534 m gives "1.5" in the default
            // locale's format.
            int distanceMeters = (int) results[0];
            String distanceStr = distanceMeters < 1000 ?
                    StringFormatUtils.withUnit(distanceMeters, " metros") :
                    String.format(Locale.getDefault(), "%.1f", distanceMeters / 1000.0f) + " km";
            tvTime.setText("A " + distanceStr + " • " + formattedTime);
        } else {
            tvTime.setText(formattedTime);
        }

        String notes = currentParking.getNotes();
        // A note made only of whitespace counts as no note, so the add button is shown instead.
        if (notes != null && !StringUtils.isBlank(notes)) {
            layoutNote.setVisibility(View.VISIBLE);
            btnAddNote.setVisibility(View.GONE);
            TextView tvSheetNote = sheetView.findViewById(R.id.tvParkingSheetNote);
            tvSheetNote.setText(currentParking.getNotes());
        } else {
            layoutNote.setVisibility(View.GONE);
            btnAddNote.setVisibility(View.VISIBLE);
        }

        if (btnEditNote != null) {
            btnEditNote.setOnClickListener(new ParkingSheetClickListener(sheetDialog, this, currentParking, 0));
        }

        layoutNote.setOnClickListener(new ParkingSheetClickListener(sheetDialog, this, currentParking, 1));
        btnAddNote.setOnClickListener(new ParkingSheetClickListener(sheetDialog, this, currentParking, 2));
        btnClose.setOnClickListener(new DialogDismissListener(sheetDialog, 2));

        btnWalkingRoute.setOnClickListener(new ParkingSheetClickListener(sheetDialog, this, currentParking, 3));
        btnOpenMaps.setOnClickListener(new ParkingSheetClickListener(sheetDialog, currentParking, this));

        // The sheet is passed in so the delete action can close it.
        btnDeleteParking.setOnClickListener(new ActionClickListener3(7, sheetDialog, this));

        sheetDialog.show();
    }

    public final void enterMapSelectionMode() {
        // Route state is reset before clearRouteDisplay runs, so nothing from the previous route
        // is redrawn.
        this.routePreviewActive = false;
        this.currentRoute = null;
        this.destinationPoint = null;
        this.destinationName = "";
        this.routes = EmptyList.INSTANCE;
        this.clearRouteDisplay();

        ActivityNativeMapBinding bn = this.binding;
        bn.ivNavInstructionIcon.setVisibility(View.VISIBLE);
        this.binding.tvNavArrow.setVisibility(View.GONE);
        this.binding.tvNavArrow.setText("");
        this.binding.tvNavInstruction.setText("Seleccionar en el mapa");
        this.binding.tvNavSubtext.setText("Toca cualquier punto para trazar la ruta");
        this.binding.tvNavSubtext.setVisibility(View.VISIBLE);

        this.binding.layoutNavActions.setVisibility(View.GONE);
        this.binding.layoutRouteCarouselContainer.setVisibility(View.GONE);
        this.binding.layoutPlaceCommercialDetails.setVisibility(View.GONE);
        this.binding.tvRouteMetrics.setVisibility(View.GONE);

        this.binding.btnCopyAddress.setVisibility(View.GONE);
        this.binding.layoutVehiclePillSwitch.setVisibility(View.GONE);
        this.binding.tvRouteBadge.setVisibility(View.GONE);
        this.binding.btnPipMode.setVisibility(View.GONE);

        this.binding.cardSpeedLimit.setVisibility(View.GONE);
        this.binding.cardSpeedCameraAlert.setVisibility(View.GONE);
        this.binding.cardRecalculatingAlert.setVisibility(View.GONE);

        this.binding.cardNavControl.setVisibility(View.VISIBLE);
        this.binding.layoutNavDefaultContent.setVisibility(View.VISIBLE);

        this.binding.layoutParkingArrivalContent.setVisibility(View.GONE);

        if (this.openSearchOnReset) {
            this.binding.cardSearchBar.setVisibility(View.VISIBLE);
            this.binding.etSearchDestination.setVisibility(View.VISIBLE);
            this.binding.etSearchDestination.requestFocus();
            // The task runs 250 ms after focus is requested, not immediately.
            this.binding.etSearchDestination.postDelayed(new MapUiTask(this, 24), 250);
        }
    }

    public final void updateRouteOverlays() {
        MapLibreMap mapLibre = this.mapLibreMap;
        if (mapLibre == null) return;

        // Only the night bits of uiMode are compared, so other UI mode flags do not affect the
        // colours.
        int nightModeFlags = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        boolean isDarkMode = nightModeFlags == Configuration.UI_MODE_NIGHT_YES;

        if (!this.routes.isEmpty()) {
            SharedPreferences routeSettingsPrefs = this.getSharedPreferences("biker_nav_route_settings", Context.MODE_PRIVATE);
            boolean showTrafficLayer = routeSettingsPrefs.getBoolean("nav_show_traffic_layer", true);

            List incomingRoutes = this.routes;
            int incomingSelected = this.selectedRouteIndex;
            boolean incomingIsNav = this.walkingMode;

            Style activeStyle = mapLibre.getStyle();

            if (activeStyle != null) {
                if (incomingRoutes.isEmpty()) {
                    MapLayerHelper.clearRoute(mapLibre);
                } else {
                    // Out-of-range indexes are clamped. For example, 7 with 3 routes gives 2, and
                    // -1 gives 0.
                    int safeSelectedIndex = MathUtils.clamp(incomingSelected, 0, incomingRoutes.size() - 1);

                    // Alternative routes other than the selected one
                    for (int i = 0; i < 5; i++) {
                        String sourceId = StringUtils2.withIndex(i, "biker-alt-source-");
                        String layerId = StringUtils2.withIndex(i, "biker-alt-layer-");

                        if (i < incomingRoutes.size() && i != safeSelectedIndex) {
                            Route routeToDraw = (Route) incomingRoutes.get(i);
                            List<GeoPoint> simplifiedCoords = MapLayerHelper.simplifyRoute(routeToDraw.points);

                            // A LineString needs at least two points, so a route that simplifies
                            // to fewer has its slot emptied instead of drawn.
                            if (simplifiedCoords.size() < 2) {
                                GeoJsonSource geoSource = (GeoJsonSource) activeStyle.getSourceAs(sourceId);
                                if (geoSource != null) {
                                    geoSource.setGeoJson(FeatureCollection.fromFeatures(EmptyList.INSTANCE));
                                }
                            } else {
                                ArrayList<Point> lngLatPoints = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(simplifiedCoords, 10));
                                for (GeoPoint pt : simplifiedCoords) {
                                    lngLatPoints.add(Point.fromLngLat(pt.getLongitude(), pt.getLatitude()));
                                }

                                FeatureCollection trafficCollection = FeatureCollection.fromFeature(
                                        Feature.fromGeometry(LineString.fromLngLats(lngLatPoints))
                                );

                                GeoJsonSource geoSource = (GeoJsonSource) activeStyle.getSourceAs(sourceId);
                                // The source and layer are created only the first time a slot is
                                // used. After that only the GeoJSON is replaced, so the colour
                                // chosen here stays fixed even if the day/night mode changes
                                // later.
                                if (geoSource == null) {
                                    geoSource = new GeoJsonSource(sourceId, trafficCollection, MapLayerHelper.createTrafficGeoJsonOptions());
                                    activeStyle.addSource(geoSource);

                                    LineLayer trafficLayer = new LineLayer(layerId, sourceId);
                                    String altAlternativeColor = isDarkMode ? "#64748B" : "#94A3B8";

                                    trafficLayer.setProperties(
                                            PropertyFactory.lineColor(Color.parseColor(altAlternativeColor)),
                                            PropertyFactory.lineWidth(5f),
                                            PropertyFactory.lineCap("round"),
                                            PropertyFactory.lineJoin("round"),
                                            PropertyFactory.lineMiterLimit(2.0f)
                                    );

                                    Layer targetRoad = MapLayerHelper.findRoadNameLayer(activeStyle);
                                    Layer locationIndicator = null;
                                    for (Layer layer : activeStyle.getLayers()) {
                                        String id = layer.getId();
                                        if (StringUtils.contains(id, "location", true)) {
                                            locationIndicator = layer;
                                            break;
                                        }
                                    }

                                    String beforeLayerId = (targetRoad != null) ? targetRoad.getId() : null;
                                    if (beforeLayerId == null) {
                                        beforeLayerId = (locationIndicator != null) ? locationIndicator.getId() : null;
                                    }

                                    // Alternatives sit under the main route's casing when it
                                    // exists. Otherwise they go below the road-name layer, then
                                    // below the first layer whose id contains "location", and only
                                    // as a last resort on top.
                                    if (activeStyle.getLayer("biker-route-casing-layer") != null) {
                                        activeStyle.addLayerBelow(trafficLayer, "biker-route-casing-layer");
                                    } else if (beforeLayerId != null) {
                                        activeStyle.addLayerBelow(trafficLayer, beforeLayerId);
                                    } else {
                                        activeStyle.addLayer(trafficLayer);
                                    }
                                } else {
                                    geoSource.setGeoJson(trafficCollection);
                                }
                            }
                        } else {
                            GeoJsonSource geoSource = (GeoJsonSource) activeStyle.getSourceAs(sourceId);
                            if (geoSource != null) {
                                geoSource.setGeoJson(FeatureCollection.fromFeatures(EmptyList.INSTANCE));
                            }
                        }
                    }

                    Route activeRoute = (Route) incomingRoutes.get(safeSelectedIndex);
                    MapLayerHelper.drawRoute(mapLibre, activeRoute.points, isDarkMode, incomingIsNav);

                    // The traffic overlay is shown only when not walking and the preference allows
                    // it. The preference defaults to on when never set.
                    if (!incomingIsNav && showTrafficLayer) {
                        MapLayerHelper.updateTrafficOverlay(mapLibre, activeRoute, isDarkMode);
                    } else {
                        MapLayerHelper.clearTrafficOverlay(mapLibre);
                    }
                }
            }

            List calculatedRoutePoints = ((Route) this.routes.get(MathUtils.clamp(this.selectedRouteIndex, 0, this.routes.size() - 1))).points;
            // Endpoint markers are placed only for a route with points and never while recording.
            // Each marker is removed before it is re-added, so repeated calls do not stack
            // markers.
            if (!calculatedRoutePoints.isEmpty() && !this.routeRecordingMode) {
                // A plain route gets a single pin at the destination. A completed trip or custom
                // route gets separate origin and destination markers.
                if (this.completedTrip == null && this.customRoute == null) {
                    MapLayerHelper.clearCabifySources(mapLibre);
                    if (this.originMarker != null) {
                        mapLibre.removeMarker(this.originMarker);
                        this.originMarker = null;
                    }

                    GeoPoint originPt = this.destinationPoint;
                    // Falls back to the route's last point when no destination was set.
                    if (originPt == null) originPt = (GeoPoint) CollectionUtils.last(calculatedRoutePoints);

                    if (this.destinationMarker != null) {
                        mapLibre.removeMarker(this.destinationMarker);
                        this.destinationMarker = null;
                    }

                    // In walking mode the destination pin is replaced by the parking marker.
                    if (this.walkingMode) {
                        MapLayerHelper.clearDestinationSource(mapLibre);
                        this.updateParkingMarker();
                    } else {
                        LatLng latLngOrigin = new LatLng(originPt.getLatitude(), originPt.getLongitude());
                        String destLabel = this.destinationName;
                        if (destLabel.length() == 0) destLabel = "Destino";
                        this.destinationMarker = MapLayerHelper.addPinMarker(mapLibre, this, latLngOrigin, destLabel);
                    }
                } else {
                    MapLayerHelper.clearDestinationSource(mapLibre);
                    MapLayerHelper.clearParkingSource(mapLibre);

                    if (this.parkingMarker != null) {
                        mapLibre.removeMarker(this.parkingMarker);
                        this.parkingMarker = null;
                    }
                    if (this.originMarker != null) {
                        mapLibre.removeMarker(this.originMarker);
                        this.originMarker = null;
                    }
                    if (this.destinationMarker != null) {
                        mapLibre.removeMarker(this.destinationMarker);
                        this.destinationMarker = null;
                    }

                    GeoPoint originPt = this.originPoint;
                    // Missing endpoints fall back to the first and last route points.
                    if (originPt == null) originPt = (GeoPoint) CollectionUtils.first(calculatedRoutePoints);

                    GeoPoint destPt = this.destinationPoint;
                    if (destPt == null) destPt = (GeoPoint) CollectionUtils.last(calculatedRoutePoints);

                    LatLng latLngStart = new LatLng(originPt.getLatitude(), originPt.getLongitude());
                    String startLabel = this.originName;
                    if (startLabel.length() == 0) startLabel = "Origen";
                    this.originMarker = MapLayerHelper.addOriginMarker(mapLibre, this, latLngStart, startLabel);

                    LatLng latLngEnd = new LatLng(destPt.getLatitude(), destPt.getLongitude());
                    String endLabel = this.destinationName;
                    if (endLabel.length() == 0) endLabel = "Destino";
                    this.destinationMarker = MapLayerHelper.addDestinationMarker(mapLibre, this, latLngEnd, endLabel);
                }
            }
        }

        if (!this.waypointStops.isEmpty()) {
            MapLayerHelper.updateWaypointStops(mapLibre, this, this.waypointStops);
        } else {
            MapLayerHelper.clearWaypointStops(mapLibre);
        }

        // Walking takes priority over recording state, and recording over navigation. An empty
        // label means no badge.
        String routeStatusLabel = "";
        if (this.walkingMode) {
            routeStatusLabel = "A pie";
        } else {
            boolean currentIsRecording = this.routeRecordingMode;
            RecordingState currentRecordingState = this.recordingState;
            if (currentIsRecording && currentRecordingState == RecordingState.RECORDING) {
                routeStatusLabel = "● Grabando";
            } else if (currentIsRecording && currentRecordingState == RecordingState.PAUSED) {
                routeStatusLabel = "❚❚ En pausa";
            } else if (currentIsRecording) {
                routeStatusLabel = "Listo";
            } else if (this.isNavigating) {
                routeStatusLabel = "Navegando";
            }
        }

        // The badge stays hidden while the user is typing a search
        boolean hideBadge = routeStatusLabel.length() == 0;
        if (!hideBadge) {
            ActivityNativeMapBinding bind = this.binding;
            if (bind.etSearchDestination.hasFocus()) {
                Editable searchEdit = this.binding.etSearchDestination.getText();
                if (StringUtils.trim(searchEdit.toString()).toString().length() > 0) {
                    hideBadge = true;
                }
            }
        }

        if (hideBadge) {
            this.binding.tvRouteBadge.setVisibility(View.GONE);
        } else {
            this.binding.tvRouteBadge.setVisibility(View.GONE);
            this.binding.tvRouteBadge.setText(routeStatusLabel);
            this.binding.tvRouteBadge.setBackgroundResource(
                    this.routeRecordingMode ? R.drawable.badge_route_alternative : R.drawable.badge_route_ready
            );
        }
        // Runs on every call, including when no routes exist.
        this.updateSearchButton();
    }
}
