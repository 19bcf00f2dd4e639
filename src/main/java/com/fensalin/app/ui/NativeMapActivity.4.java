package com.fensalin.app.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Vibrator;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.model.ParkingLocation;
import com.fensalin.app.model.ParkingManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import org.maplibre.android.annotations.Marker;
import org.maplibre.android.annotations.MarkerOptions;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.Style;
import org.maplibre.android.style.expressions.Expression;
import org.maplibre.android.style.layers.PropertyFactory;
import org.maplibre.android.style.layers.SymbolLayer;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.geojson.Feature;
import org.maplibre.geojson.FeatureCollection;
import org.maplibre.geojson.Point;
import org.osmdroid.util.GeoPoint;
import unnamed.MapLayerHelper;
import unnamed.Route;
import unnamed.CompletedTrip;
import unnamed.Action;
import unnamed.BackPressCallbacks;
import unnamed.NavigationEvents;
import unnamed.StringUtils;
import unnamed.VoiceNavigator;
import unnamed.MapUiTask;
import unnamed.NotificationBuilder;
import unnamed.NativeMapLambda;
import unnamed.AnimUtils;

public final class NativeMapActivity extends AppCompatActivity implements LocationListener {

    public String lastDangerZoneId = null;
    public String destinationName;
    public long lastUpdateTime = 0;
    public String addressLine4;
    public boolean cameraLocked = false;
    public GeoPoint destinationPoint;
    public boolean isNavigating = false;
    public boolean waypointDetourActive = false;
    public Marker waypointMarker;
    public boolean followUser;
    public boolean isRecording = false;
    public int currentSpeedLimit = 0;
    public ActivityNativeMapBinding binding;
    public Location lastLocation2;
    public LocationManager locationManager;
    public MapLibreMap mapLibreMap;
    public Marker destinationMarker2;
    public Marker parkedMarker;
    public boolean alertsDisabled = false;
    public boolean alternativesShown = false;
    public CompletedTrip activeRoute2 = null;
    public int selectedRouteIndex = 0;
    public Route activeRoute3 = null;
    public final ArrayList waypoints = new ArrayList<>();
    public final BackPressCallbacks routeCarouselAdapter = new BackPressCallbacks(new NativeMapLambda(this, 11), new Action(this, 17));
    public final BackPressCallbacks searchHistoryAdapter = new BackPressCallbacks(new NativeMapLambda(this, 13), new NativeMapLambda(this, 0));
    public String originName = "";
    public boolean autoCenter = true;

    /**
     * Returns true only when the recent-search list was actually shown. It never shows during
     * navigation or recording.
     */
    public final boolean updateSearchHistoryVisibility() {
        if ((isNavigating || isRecording)) {
            return false;
        }

        String currentQuery = StringUtils.trim(binding.etSearchDestination.getText().toString()).toString();
        // The placeholder text counts as an empty query. Any other text means the user is typing,
        // and history stays hidden.
        if (currentQuery.length() > 0 && !currentQuery.equalsIgnoreCase("Obteniendo direcci\u00f3n...")) {
            return false;
        }

        List fullHistory = AnimUtils.getSearchHistory(this);

        if (fullHistory.isEmpty()) {
            binding.rvMapSearchHistory.setVisibility(View.GONE);
            binding.layoutMapSearchHistoryContainer.setVisibility(View.GONE);
            binding.btnClearMapSearchHistory.setVisibility(View.GONE);
            binding.cardSearchResults.setVisibility(View.GONE);
            updateChipVisibility();
            return false;
        }

        binding.tvSearchResultsCount.setText("Recientes");
        binding.btnClearMapSearchHistory.setVisibility(View.VISIBLE);

        // The skeleton's animation is stopped before hiding it; otherwise a running animation can
        // keep it drawing over the history list.
        binding.layoutMapSearchSkeleton.getRoot().clearAnimation();
        binding.layoutMapSearchSkeleton.getRoot().setVisibility(View.GONE);
        binding.rvMapSearchResults.setVisibility(View.GONE);
        float density = getResources().getDisplayMetrics().density;
        // Up to three entries wrap their content; longer lists get a fixed height with a scroll track
        if (fullHistory.size() <= 3) {
            binding.rvMapSearchHistory.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.layoutMapSearchHistoryScrollTrack.setVisibility(View.GONE);
        } else {
            // A fixed height of 174dp caps the list to roughly three rows. At density 2.75 this is
            // 478 px after truncation.
            int heightPx = (int) (174 * density);
            binding.rvMapSearchHistory.getLayoutParams().height = heightPx;
            binding.layoutMapSearchHistoryScrollTrack.setVisibility(View.VISIBLE);
        }
        binding.rvMapSearchHistory.requestLayout();

        searchHistoryAdapter.items = fullHistory;
        searchHistoryAdapter.notifyDataSetChanged();
        binding.rvMapSearchHistory.setVisibility(View.VISIBLE);
        binding.layoutMapSearchHistoryContainer.setVisibility(View.VISIBLE);
        binding.cardSearchResults.setVisibility(View.VISIBLE);
        binding.rvMapSearchHistory.post(new MapUiTask(this, 17));
        updateChipVisibility();
        return true;
    }

    public final void updateParkingMarker() {
        MapLibreMap map = mapLibreMap;
        if (map == null) {
            return;
        }

        Intent intent = getIntent();
        boolean hasCompletedTrip = intent.hasExtra("EXTRA_COMPLETED_TRIP_ID");
        // Parking is hidden while a completed trip is shown, whether it arrives through the intent
        // extra or is already held in activeRoute2.
        if (hasCompletedTrip || activeRoute2 != null) {
            if (parkedMarker != null) {
                map.removeMarker(parkedMarker);
                parkedMarker = null;
            }
            MapLayerHelper.clearParkingSource(map);
            return;
        }

        ParkingManager parkingManager = ParkingManager.INSTANCE;
        ParkingLocation parking = parkingManager.getCurrentParking(this);
        // With nothing parked and alerts enabled there is nothing to mark, so both the legacy
        // marker and the style-layer pin are cleared.
        if (parking == null && !alertsDisabled) {
            if (parkedMarker != null) {
                map.removeMarker(parkedMarker);
                parkedMarker = null;
            }
            MapLayerHelper.clearParkingSource(map);
            return;
        }
        if (parking == null && destinationPoint == null) {
            if (parkedMarker != null) {
                map.removeMarker(parkedMarker);
                parkedMarker = null;
            }
            MapLayerHelper.clearParkingSource(map);
            return;
        }

        // When alerts are disabled and a destination exists, the pin goes to the destination
        // rather than the stored parking spot. The checks above mean parking is never read while
        // null: a null parking reaches here only with alertsDisabled set and a destination
        // present.
        double targetLat = alertsDisabled && destinationPoint != null ? destinationPoint.getLatitude() : parking.latitude;
        double targetLng = alertsDisabled && destinationPoint != null ? destinationPoint.getLongitude() : parking.longitude;

        LatLng parkingPos = new LatLng(targetLat, targetLng);

        if (parkedMarker != null) {
            map.removeMarker(parkedMarker);
        }

        // The destination marker and source are removed because the pin placed below takes over
        // that spot on the map.
        if (destinationMarker2 != null) {
            map.removeMarker(destinationMarker2);
            destinationMarker2 = null;
        }
        MapLayerHelper.clearDestinationSource(map);

        try {
            Style style;
            if ((style = map.getStyle()) != null) {
                String parkingIconId = "biker-parking-icon";
                // The icon is registered once per style. A style reload drops its images, so the
                // check runs on every call rather than being cached in a field.
                if (style.getImage(parkingIconId) == null) {
                    android.graphics.Bitmap bitmap = MapLayerHelper.createLocationIcon(this);
                    style.addImage(parkingIconId, bitmap);
                }

                Feature feature = Feature.fromGeometry(Point.fromLngLat(parkingPos.getLongitude(), parkingPos.getLatitude()));
                FeatureCollection fc = FeatureCollection.fromFeature(feature);

                String parkingSourceId = "biker-parking-source";
                String parkingLayerId = "biker-parking-layer";

                // The source is reused when present so that repeated calls move the single feature
                // instead of adding duplicate sources.
                GeoJsonSource source = (GeoJsonSource) style.getSourceAs(parkingSourceId);
                if (source != null) {
                    source.setGeoJson(fc);
                } else {
                    GeoJsonSource geoJsonSource = new GeoJsonSource(parkingSourceId, fc, MapLayerHelper.defaultGeoJsonOptions());
                    style.addSource(geoJsonSource);
                }

                org.maplibre.android.style.layers.Layer layer = style.getLayer(parkingLayerId);
                double currentZoom = 1.0;
                Expression iconSizeExpr = MapLayerHelper.createIconSizeExpression((float) currentZoom);

                if (layer == null) {
                    Expression svgDensityScale = iconSizeExpr;
                    SymbolLayer symbolLayer = new SymbolLayer(parkingLayerId, parkingSourceId);
                    symbolLayer.setProperties(
                        PropertyFactory.iconImage(parkingIconId),
                        PropertyFactory.iconAllowOverlap(true),
                        PropertyFactory.iconIgnorePlacement(true),
                        PropertyFactory.iconPitchAlignment("viewport"),
                        PropertyFactory.iconRotationAlignment("viewport"),
                        PropertyFactory.symbolZOrder("source"),
                        PropertyFactory.iconAnchor("center"),
                        PropertyFactory.iconSize(svgDensityScale)
                    );
                    // Keep the parking icon beneath the user location layer
                    String beforeLayerId = null;
                    // Only the first layer whose id contains "location" is used. If none exists,
                    // the pin goes on top of all layers.
                    for (org.maplibre.android.style.layers.Layer l : style.getLayers()) {
                        if (StringUtils.contains(l.getId(), "location", true)) {
                            beforeLayerId = l.getId();
                            break;
                        }
                    }
                    if (beforeLayerId != null) {
                        style.addLayerBelow(symbolLayer, beforeLayerId);
                    } else {
                        style.addLayer(symbolLayer);
                    }
                } else {
                    Expression svgDensityScaleExpr = iconSizeExpr;
                    layer.setProperties(
                        PropertyFactory.iconSize(svgDensityScaleExpr)
                    );
                }
                MapLayerHelper.addPinLayers(map);
            }
        } catch (Exception err) {
            err.getMessage();
        }

        MarkerOptions markerOptions = new MarkerOptions()
            .position(parkingPos)
            .title("Mi Moto Estacionada")
            .icon(MapLayerHelper.getCachedMarkerIcon(this));
        parkedMarker = map.addMarker(markerOptions);
    }

    public final void showRecordingNotification(boolean isPaused) {
        try {
            String serviceStr = "notification";
            Object managerObj = getSystemService(serviceStr);
            NotificationManager notificationManager = (NotificationManager) managerObj;

            String channelId = "biker_hud_recording_channel";

            // FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_CLEAR_TOP
            Class<NativeMapActivity> targetIntent = NativeMapActivity.class;
            Intent contentIntent = new Intent(this, targetIntent);
            // 201326592 on the PendingIntents is FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE.
            int pendingFlags = 603979776;
            int flags = pendingFlags;
            contentIntent.setFlags(flags);
            PendingIntent contentPendingInt = PendingIntent.getActivity(this, 300, contentIntent, 201326592);

            Class<NativeMapActivity> targetClass2 = NativeMapActivity.class;
            Intent stopIntent = new Intent(this, targetClass2);
            int stopFlags = 603979776;
            int finalFlags = stopFlags;
            stopIntent.setFlags(finalFlags);
            stopIntent.putExtra("EXTRA_STOP_AND_SAVE_RECORDING", true);
            // Request code 301 differs from 300 because extras are ignored when PendingIntents are
            // matched. With the same code, the stop intent would be folded into the content
            // intent.
            PendingIntent stopPendingInt = PendingIntent.getActivity(this, 301, stopIntent, 201326592);

            String title, rawTitle;
            rawTitle = "Grabando recorrido en curso...";
            if (isPaused) {
                rawTitle = "Grabaci\u00f3n de ruta en pausa";
            }
            title = rawTitle;

            String str = "%.1f km recorridos \u2022 Toca para abrir o Finalizar";
            // The value is divided by 1000 and shown with one decimal, so 12345 is shown as "12.3
            // km".
            Object[] args = new Object[] { (double)currentSpeedLimit / 1000.0 };
            String text = String.format(Locale.getDefault(), str, Arrays.copyOf(args, 1));

            NotificationBuilder builder = new NotificationBuilder(this, channelId);
            builder.contentTitle = NotificationBuilder.limitLength(title);
            builder.contentText = NotificationBuilder.limitLength(text);
            int iconRes = R.drawable.ic_record;
            Notification actualNotification = builder.notification;
            actualNotification.icon = iconRes;
            builder.contentIntent = contentPendingInt;
            builder.setFlag(2, true);
            builder.priority = 1;
            builder.category = "service";
            String stopLabel = "Finalizar";
            builder.addAction(R.drawable.ic_stop, stopLabel, stopPendingInt);
            Notification notificationObj = builder.build();
            // The fixed id makes each call replace the previous recording notification instead of
            // stacking a new one, so pause and resume updates stay in one entry.
            int notifId = 2002;
            notificationManager.notify(notifId, notificationObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The skeleton is hidden first on every path, including an empty route list.
     */
    public final void showRouteCarousel(List routes) {
        hideRouteSkeleton();
        if (routes.isEmpty()) {
            binding.layoutRouteCarouselContainer.setVisibility(View.GONE);
            binding.layoutRouteDots.setVisibility(View.GONE);
            binding.layoutCompletedTripSummary.setVisibility(View.GONE);
            return;
        }

        CompletedTrip completedTrip;
        completedTrip = this.activeRoute2;
        // A completed trip replaces the carousel with its summary until alternatives are
        // explicitly shown.
        if (completedTrip != null && !alternativesShown) {
            binding.layoutRouteCarouselContainer.setVisibility(View.GONE);
            binding.layoutRouteDots.setVisibility(View.GONE);
            binding.layoutCompletedTripSummary.setVisibility(View.VISIBLE);
            binding.layoutNavActions.setVisibility(View.VISIBLE);
            binding.tvRouteMetrics.setVisibility(View.GONE);
            binding.tvNavSubtext.setVisibility(View.GONE);
            bindCompletedTrip(completedTrip);
            return;
        }

        binding.layoutCompletedTripSummary.setVisibility(View.GONE);
        binding.layoutRouteCarouselContainer.setVisibility(View.VISIBLE);
        binding.layoutNavActions.setVisibility(View.VISIBLE);
        binding.tvRouteMetrics.setVisibility(View.GONE);
        binding.tvNavSubtext.setVisibility(View.GONE);

        routeCarouselAdapter.items = routes;
        routeCarouselAdapter.notifyDataSetChanged();
        // The jump is not animated so the restored selection appears without scrolling through
        // earlier pages.
        binding.vpRouteCarousel.setCurrentItem(this.selectedRouteIndex, false);
        updateRouteCarousel(routes.size() <= 1);

        // Dots are drawn only when there is more than one route to choose between.
        if (routes.size() > 1) {
            drawRouteDots(this.selectedRouteIndex, routes.size());
            binding.layoutRouteDots.post(new MapUiTask(this, 14));
        } else {
            binding.layoutRouteDots.setVisibility(View.GONE);
        }
    }

    public final void showParkingArrival() {
        // alertsDisabled is reset before the parking is cleared. With no stored parking and alerts
        // enabled, a later updateParkingMarker removes the pin instead of pointing it at the
        // destination.
        alertsDisabled = false;

        ParkingManager parkingManager = ParkingManager.INSTANCE;
        ParkingManager.clearParking(this);

        binding.cardNavControl.setClipToOutline(true);
        binding.cardNavControl.setVisibility(View.VISIBLE);

        binding.layoutNavDefaultContent.setVisibility(View.GONE);
        binding.layoutParkingArrivalContent.setVisibility(View.VISIBLE);

        binding.tvRouteBadge.setVisibility(View.GONE);
        binding.btnPipMode.setVisibility(View.GONE);

        binding.cardSpeedLimit.setVisibility(View.GONE);
        binding.cardSpeedCameraAlert.setVisibility(View.GONE);
        binding.cardRecalculatingAlert.setVisibility(View.GONE);

        scheduleLayoutUpdate(true);

        try {
            // CONFIRM haptics need API 30. Older devices fall back to a 50 ms vibration when a
            // Vibrator service is available.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                binding.getRoot().performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            } else {
                Object vibratorObj = getSystemService("vibrator");
                Vibrator v;
                if (vibratorObj instanceof Vibrator) {
                    v = (Vibrator) vibratorObj;
                } else {
                    v = null;
                }
                if (v != null) {
                    v.vibrate(50L);
                }
            }
        } catch (Exception e) {
        }

        VoiceNavigator voiceNavigator = VoiceNavigator.instance;
        VoiceNavigator.speakAlert(voiceNavigator, this, NavigationEvents.PARKING_ARRIVAL);

        binding.cardNavControl.post(new MapUiTask(this, 9));
    }

}
