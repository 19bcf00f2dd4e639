package com.fensalin.app.ui;
import android.app.PictureInPictureParams;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.util.Rational;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.service.BikerBleService;
import java.util.ArrayList;
import java.util.List;
import org.maplibre.android.annotations.Marker;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;
import org.osmdroid.util.GeoPoint;
import unnamed.MapLayerHelper;
import unnamed.Dispatchers;
import unnamed.Route;
import unnamed.CoroutineLauncher;
import unnamed.CoroutineScope;
import unnamed.CompletedTrip;
import unnamed.Action;
import unnamed.CollectionUtils;
import unnamed.ActionRouter;
import unnamed.CoroutineDispatcher;
import unnamed.ActivityGuard;
import unnamed.StringUtils;
import unnamed.DialogUtilsKt;
import unnamed.NativeMapCoroutine;
import unnamed.CustomRoute;
import unnamed.BikerHelpersKt;
import unnamed.Job;
import unnamed.NativeMapCoroutine2;
import unnamed.StringUtils2;
import unnamed.StringSearch;
import unnamed.AsyncTask;
import unnamed.MapUiTask;
import unnamed.RouteRenderer2;
import unnamed.IoDispatcher;
import unnamed.RecordingState;
import unnamed.RouteBoundsCoroutine;
import unnamed.LatLngPair;
import unnamed.NativeMapLambda;
import unnamed.AnimUtils;

public final class NativeMapActivity extends AppCompatActivity implements LocationListener {
    public String statusText;
    public String detailText;
    public GeoPoint destinationPoint;
    public boolean isNavigating;
    public View overlayView;
    public boolean isMapReady;
    public Long startTimeMillis;
    public String pendingPoiName;
    public MapUiTask detourCallback;
    public boolean isSearching;
    public boolean canSearchArea;
    public AsyncTask swipeConfirmJob;
    public String selectedCategory;
    public AsyncTask countdownJob;
    public AsyncTask feedbackJob;
    public AsyncTask weatherFeedbackJob;
    public boolean waypointDetourActive;
    public Route activeRoute;
    public GeoPoint originPoint;
    public int lastRouteBoundsHash;
    public boolean hasRestoredState;
    public RouteRenderer2 arrivalState;
    public boolean isRecording;
    public int recordingSampleCount;
    public ActivityNativeMapBinding binding;
    public Location lastLocation;
    public LatLngPair lastLatLngPair;
    public CustomRoute customRoute;
    public MapLibreMap mapLibreMap;
    public Marker destinationMarker;
    public Marker originMarker;
    public Marker selectionMarker;
    public boolean isCameraMoving;
    public boolean isWalkingMode;
    public boolean alternativesShown;
    public CompletedTrip completedTrip;
    public final ArrayList markers = new ArrayList<>();
    public String destinationName = "";
    public boolean cameraFollowing = true;
    public String originName = "";
    public RecordingState recordingState = RecordingState.IDLE;
    public final ArrayList recordedPoints = new ArrayList<>();
    public final NativeMapLambda locationCallback = new NativeMapLambda(this, 1);
    public final ArrayList routeWaypoints = new ArrayList<>();
    public boolean autoCenter = true;

    public final void showPoiFeedback(int iconRes, String message, Integer tintColor, long durationMillis) {
        // Both pending feedback jobs are cancelled first, so an older timer cannot act on the card
        // shown here. The weather card is hidden so that only one feedback card is visible at a
        // time.
        Job feedback = feedbackJob;
        if (feedback != null) {
            feedback.cancel(null);
        }
        Job weatherFeedback = weatherFeedbackJob;
        if (weatherFeedback != null) {
            weatherFeedback.cancel(null);
        }
        binding.cardWeatherFeedback.setVisibility(View.GONE);
        boolean isDark = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        binding.cardPoiFeedback.setCardBackgroundColor(Color.parseColor(isDark ? "#161E2C" : "#FFFFFF"));
        binding.cardPoiFeedback.setStrokeColor(Color.parseColor(isDark ? "#334155" : "#CBD5E1"));
        binding.tvPoiFeedbackText.setTextColor(Color.parseColor(isDark ? "#F8FAFC" : "#0F172A"));
        binding.ivPoiFeedbackIcon.setImageResource(iconRes);
        // A null tint clears any tint left on the icon by an earlier call.
        if (tintColor != null) {
            binding.ivPoiFeedbackIcon.setImageTintList(ColorStateList.valueOf(tintColor));
        } else {
            binding.ivPoiFeedbackIcon.setImageTintList(null);
        }
        binding.tvPoiFeedbackText.setText(message);
        scheduleLayoutUpdate(false);
        // Alpha is set back to fully opaque before the card is shown, whatever value it had
        // before.
        binding.cardPoiFeedback.setAlpha(1f);
        binding.cardPoiFeedback.setVisibility(View.VISIBLE);
        // The new job receives durationMillis and is kept so the next call can cancel it.
        feedbackJob = CoroutineLauncher.launch(ActivityGuard.getLifecycleScope(this), null, null,
                new NativeMapCoroutine2(durationMillis, this, null, 0), 3);
    }

    public final void renderRoute(Route route) {
        MapLibreMap map = this.mapLibreMap;
        if (map == null) {
            return;
        }
        boolean isDark = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        MapLayerHelper.resetRouteLayers(map);
        // Saved route layers stay on the map while a completed trip or custom route is shown. They
        // are cleared only for an ordinary route.
        if (this.completedTrip == null && customRoute == null) {
            MapLayerHelper.clearSavedRouteLayers(map);
        }
        List points = route.points;
        MapLayerHelper.drawRouteLine(map, points, isDark, isWalkingMode);
        // The traffic preference defaults to shown when it has never been set. Walking mode never
        // draws traffic, whatever the setting.
        boolean showTraffic = getSharedPreferences("biker_nav_route_settings", 0)
                .getBoolean("nav_show_traffic_layer", true);
        if (!isWalkingMode && showTraffic) {
            MapLayerHelper.drawTrafficLayer(map, route, isDark);
        } else {
            MapLayerHelper.removeTrafficLayer(map);
        }
        // Markers are rebuilt only for a route with points, and never while recording, because
        // recording mode clears both endpoint markers.
        if (!points.isEmpty() && !this.isRecording) {
            Marker origin = this.originMarker;
            if (origin != null) {
                map.removeMarker(origin);
                this.originMarker = null;
            }
            GeoPoint destination = destinationPoint;
            // Without an explicit destination, the route's last point is used as the destination.
            if (destination == null) {
                destination = (GeoPoint) CollectionUtils.last(points);
            }
            Marker currentDestination = destinationMarker;
            if (currentDestination != null) {
                map.removeMarker(currentDestination);
                destinationMarker = null;
            }
            if (isWalkingMode) {
                MapLayerHelper.clearDestinationLayer(map);
                showWalkingMarkers();
            } else {
                CompletedTrip trip = this.completedTrip;
                String fallbackTitle = "Destino";
                // An ordinary route gets a single destination marker. Completed trips and custom
                // routes get origin and route-end markers instead, after the destination, origin
                // and selection layers are cleared.
                if (trip == null && customRoute == null) {
                    LatLng destinationLatLng = new LatLng(destination.getLatitude(), destination.getLongitude());
                    String name = this.destinationName;
                    destinationMarker = MapLayerHelper.addDestinationMarker(map, this, destinationLatLng,
                            name.length() != 0 ? name : fallbackTitle);
                } else {
                    MapLayerHelper.clearDestinationLayer(map);
                    MapLayerHelper.clearOriginLayer(map);
                    Marker selection = this.selectionMarker;
                    if (selection != null) {
                        map.removeMarker(selection);
                        this.selectionMarker = null;
                    }
                    GeoPoint origin1 = originPoint;
                    // Without an explicit origin, the route's first point is used as the origin.
                    if (origin1 == null) {
                        origin1 = (GeoPoint) CollectionUtils.first(points);
                    }
                    // The origin marker is left off while navigating. The end marker is always
                    // drawn.
                    if (!isNavigating) {
                        LatLng originLatLng = new LatLng(origin1.getLatitude(), origin1.getLongitude());
                        String origName = this.originName;
                        this.originMarker = MapLayerHelper.addOriginMarker(map, this, originLatLng,
                                origName.length() == 0 ? "Origen" : origName);
                    }
                    LatLng destinationLatLng = new LatLng(destination.getLatitude(), destination.getLongitude());
                    String name = this.destinationName;
                    destinationMarker = MapLayerHelper.addRouteEndMarker(map, this, destinationLatLng,
                            name.length() != 0 ? name : fallbackTitle);
                }
            }
            if (!points.isEmpty()) {
                // Fit the camera again only when the route's endpoints change
                int firstHash = ((GeoPoint) CollectionUtils.first(points)).hashCode() * 31;
                int boundsHash = ((GeoPoint) CollectionUtils.last(points)).hashCode() + firstHash;
                // lastRouteBoundsHash starts at 0, so the first non-empty route refits unless its
                // value happens to be 0.
                if (boundsHash != lastRouteBoundsHash) {
                    lastRouteBoundsHash = boundsHash;
                    CoroutineScope scope = ActivityGuard.getLifecycleScope(this);
                    CoroutineDispatcher defaultDispatcher = Dispatchers.defaultDispatcher;
                    // Bounds for the whole point list are worked out off the main thread on
                    // IoDispatcher.
                    CoroutineLauncher.launch(scope, IoDispatcher.instance, null,
                            new RouteBoundsCoroutine(points, this, null), 2);
                }
            }
        }
        ArrayList waypoints = routeWaypoints;
        if (!waypoints.isEmpty()) {
            MapLayerHelper.drawWaypoints(map, this, waypoints);
        } else {
            MapLayerHelper.clearWaypoints(map);
        }
        String badgeText;
        if (isWalkingMode) {
            badgeText = "A pie";
        } else {
            boolean recording = this.isRecording;
            if (recording && recordingState == RecordingState.RECORDING) {
                badgeText = "\u25cf Grabando";
            } else if (recording && recordingState == RecordingState.PAUSED) {
                badgeText = "\u275a\u275a En pausa";
            } else if (recording) {
                badgeText = "Listo";
            } else if (isNavigating) {
                badgeText = "Navegando";
            } else {
                badgeText = "";
            }
        }
        // The badge text and background are refreshed only when there is a badge and the search
        // field is not focused with typed text. Otherwise they keep their earlier values. Both
        // paths end by updating the chips.
        if (badgeText.length() != 0
                && !(binding.etSearchDestination.hasFocus()
                        && StringUtils.trim(binding.etSearchDestination.getText().toString()).toString().length() > 0)) {
            binding.tvRouteBadge.setVisibility(View.GONE);
            binding.tvRouteBadge.setText(badgeText);
            binding.tvRouteBadge.setBackgroundResource(this.isRecording ? R.drawable.badge_route_alternative
                    : R.drawable.badge_route_ready);
            updateChipsVisibility();
            return;
        }
        binding.tvRouteBadge.setVisibility(View.GONE);
        updateChipsVisibility();
    }

    public final void enterPipMode() {
        // Picture-in-picture is skipped while the arrival overlay is visible or an arrival state
        // exists.
        if (binding.layoutFullScreenArrivalOverlay.getVisibility() != View.VISIBLE && arrivalState == null) {
            try {
                if (!isInPictureInPictureMode()) {
                    // A 4:5 aspect ratio gives a portrait window.
                    enterPictureInPictureMode(new PictureInPictureParams.Builder()
                            .setAspectRatio(new Rational(4, 5))
                            .build());
                }
            } catch (Exception ignored) {
            }
        }
    }

    public final void showSearchThisAreaButton() {
        // The button applies only when area search is enabled and a category is selected, outside
        // navigation and outside completed-trip view.
        boolean shouldShow = canSearchArea && selectedCategory != null && !isNavigating && completedTrip == null;
        // The entry animation runs only on the change from hidden to visible, so repeated calls do
        // not restart it.
        if (shouldShow && binding.btnSearchThisArea.getVisibility() != View.VISIBLE) {
            final View v = binding.btnSearchThisArea;
            v.setAlpha(0f);
            v.setScaleX(0.85f);
            v.setScaleY(0.85f);
            v.setVisibility(View.VISIBLE);
            v.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(220)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }
    }

    public final void enterRecordingMode() {
        // Without the record_route feature, a locked-feature screen opens and this activity
        // finishes, so nothing below runs.
        if (!BikerHelpersKt.hasFeatureAccess(this, "record_route")) {
            android.content.Intent intent = new android.content.Intent(this, FeatureLockedActivity.class);
            intent.putExtra("extra_feature_title", "Grabador de rutas");
            intent.putExtra("extra_feature_desc",
                    "Esta función no está disponible, por favor, contacte con soporte.");
            intent.putExtra("extra_required_permission", "perm_record_route");
            startActivity(intent);
            finish();
            return;
        }

        // Navigation running in the BLE service is stopped too, even when the local flag is
        // already false.
        if (isNavigating || (BikerBleService.instance != null && BikerBleService.instance.isNativeNavigating)) {
            isNavigating = false;
            if (BikerBleService.instance != null) {
                com.fensalin.app.service.BikerBleService.instance.stopNativeNavigation();
            }
        }

        // Recording begins in IDLE with no points and a zero sample count. Recording itself starts
        // from the start button shown below.
        isRecording = true;
        recordingState = RecordingState.IDLE;
        recordedPoints.clear();
        recordingSampleCount = 0;

        binding.cardRouteEndpoints.setVisibility(View.GONE);
        binding.cardSearchBar.setVisibility(View.VISIBLE);

        binding.layoutNavInstructionHeader.setVisibility(View.VISIBLE);

        alternativesShown = false;
        cancelRouteNotification();

        MapLibreMap map = mapLibreMap;
        if (map != null) {
            MapLayerHelper.clearAllRouteLayers(map);
            Marker destination = destinationMarker;
            if (destination != null) {
                map.removeMarker(destination);
                destinationMarker = null;
            }
            Marker origin = originMarker;
            if (origin != null) {
                map.removeMarker(origin);
                originMarker = null;
            }
        }

        syncRecordingCardMode();

        binding.tvRouteBadge.setVisibility(View.GONE);
        binding.tvRouteBadge.setText("Listo");
        binding.tvRouteBadge.setBackgroundResource(R.drawable.badge_route_ready);
        binding.tvRouteBadge.setTextColor(Color.parseColor("#10B981"));

        binding.cardNavControl.setVisibility(View.GONE);
        binding.cardRecordingHud.setVisibility(View.VISIBLE);
        binding.fabVoiceToggle.setVisibility(View.GONE);
        binding.spaceFabControls.setVisibility(View.GONE);

        scheduleLayoutUpdate(true);

        // The language match is case-insensitive. Any other language gets the Spanish title.
        boolean isEn = StringSearch.matchesText(AnimUtils.getLanguage(this), "en", true);
        binding.tvRecordingStatusTitle.setText(isEn ? "Record new route" : "Grabar nueva ruta");
        binding.tvRecordingSubtext.setText(getString(R.string.map_recording_start_prompt));
        binding.tvRecordingStats.setText("0.0 km • 00:00");
        binding.btnStartRecord.setVisibility(View.VISIBLE);
        binding.layoutRecordingActiveActions.setVisibility(View.GONE);
        binding.dotRecordingStatus.setBackgroundResource(R.drawable.ic_status_dot_offline);
    }

    public final void resetNavigationUi() {
        // An active waypoint detour is cancelled before the navigation sheets are dismissed.
        if (waypointDetourActive) {
            cancelWaypointDetour(false);
        }

        try {
            // dismissAllowingStateLoss lets these sheets close even after the activity state has
            // been saved. Any failure while looking them up is ignored so the rest of the reset
            // still runs.
            Fragment existingMenu = getSupportFragmentManager().findFragmentByTag("NavMenuBottomSheet");
            DialogFragment m = (existingMenu instanceof DialogFragment) ? (DialogFragment) existingMenu : null;
            if (m != null)
                m.dismissAllowingStateLoss();

            Fragment maneuvers = getSupportFragmentManager().findFragmentByTag("ManeuversLandingSheet");
            DialogFragment mlb = (maneuvers instanceof DialogFragment) ? (DialogFragment) maneuvers : null;
            if (mlb != null)
                mlb.dismissAllowingStateLoss();

            Fragment searchSheet = getSupportFragmentManager().findFragmentByTag("SearchAlongRouteSheet");
            DialogFragment sheet = (searchSheet instanceof DialogFragment) ? (DialogFragment) searchSheet : null;
            if (sheet != null)
                sheet.dismissAllowingStateLoss();
        } catch (Exception ignored) {
        }

        binding.btnFavoritePlace.setVisibility(View.GONE);
        binding.btnStartNav.setVisibility(View.GONE);

        // Running animations are cancelled first so they cannot overwrite the reset position and
        // alpha.
        binding.cardSwipeThumb.animate().cancel();
        binding.tvSwipeConfirmLabel.animate().cancel();
        binding.cardSwipeThumb.setTranslationX(0f);
        binding.tvSwipeConfirmLabel.setAlpha(1f);
        binding.cardSwipeConfirmStop.setVisibility(View.VISIBLE);

        // Any earlier swipe job is cancelled so only one runs for the stop-swipe control.
        Job previous = swipeConfirmJob;
        if (previous != null)
            previous.cancel(null);
        swipeConfirmJob = CoroutineLauncher.launch(ActivityGuard.getLifecycleScope(this), null, null,
                new NativeMapCoroutine(this, null, 5), 3);
    }

    public final void searchDestination() {
        // A query that is empty after trimming is ignored.
        String query = StringUtils.trim(binding.etSearchDestination.getText().toString()).toString();
        if (query.length() == 0)
            return;

        // While navigating, a new search needs confirmation in a dialog, because searching stops
        // the current trip. A blank destination name is shown as the current trip.
        if (isNavigating) {
            String currentDest = destinationName;
            String currentDestDisplay = StringUtils.isBlank(currentDest) ? "Viaje actual" : currentDest;
            DialogUtilsKt.showActiveTripConflictDialogDefaults(
                    this,
                    currentDestDisplay,
                    query,
                    false,
                    "Buscar y cambiar",
                    "Continuar viaje",
                    StringUtils2.concat(
                            "Tienes un viaje en curso hacia \"",
                            destinationName,
                            "\". Si buscas un nuevo destino, se detendrá la navegación actual."),
                    new Action(this, 13),
                    new ActionRouter(3, this, query),
                    8);
        } else {
            launchPlaceSearch(this, query, null, 30);
        }
    }

    public final void resetRecordSwipe() {
        binding.layoutRecordingActiveActions.setVisibility(View.GONE);
        // The same reset as the navigation stop-swipe, applied to the recording controls. Its job
        // is kept in countdownJob.
        binding.cardSwipeThumbRecord.animate().cancel();
        binding.tvSwipeConfirmRecordLabel.animate().cancel();
        binding.cardSwipeThumbRecord.setTranslationX(0f);
        binding.tvSwipeConfirmRecordLabel.setAlpha(1f);
        binding.cardSwipeConfirmStopRecord.setVisibility(View.VISIBLE);

        Job previous = countdownJob;
        if (previous != null)
            previous.cancel(null);
        countdownJob = CoroutineLauncher.launch(ActivityGuard.getLifecycleScope(this), null, null,
                new NativeMapCoroutine(this, null, 4), 3);
    }

}
