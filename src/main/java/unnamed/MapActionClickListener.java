/*
 * Handles clicks for the map screen's buttons in one listener, choosing the behaviour by the
 * integer action id fixed at construction. Each branch reads and changes fields on the held
 * NativeMapActivity and then calls its methods to update bindings, map layers, preferences and
 * navigation state. Several branches also use process-wide state: BikerBleService.instance,
 * LiveTracking's session and share URL, NavigationLog, and PendingRouteStore's pending request and
 * route. The larger flows share a live trip, swap origin and destination on a finished trip, end
 * navigation and hand a CompletedTrip to the arrival flow, open the place-configuration sheet, and
 * pass a pending route request back to the search screen.
 */
package unnamed;

import android.animation.Animator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.view.View;
import android.widget.Toast;

import com.fensalin.app.R;
import com.fensalin.app.model.ParkingManager;
import com.fensalin.app.service.BikerBleService;
import com.fensalin.app.ui.NativeMapActivity;
import com.fensalin.app.ui.NativeSearchActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.maplibre.android.annotations.Marker;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;
import org.osmdroid.util.GeoPoint;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Job;

public final class MapActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Ids 0 to 22 each have their own case, and any other value
     * runs the default branch that continues a pending route request.
     */
    public final int actionId;
    /**
     * Both the source of every value read and the target of every change. It is used without a
     * null check, so a listener built with null fails on the first click.
     */
    public final NativeMapActivity activity;

    public MapActionClickListener(NativeMapActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Each case ends with a return, so exactly one branch runs per click.
        switch (this.actionId) {
            case 11: {
                NativeMapActivity activity = this.activity;
                String configuredTime = activity.lastDetourKey;
                // Minutes until arrival come from the active route. With no route the value stays
                // 0, and the clock-based arrival time below is skipped.
                int minutesLeft = 0;
                Route route = activity.activeRoute3;
                if (route != null) {
                    // Integer division truncates, and the result is clamped to at least 1. For
                    // example, 90 s gives 1 and 30 s gives 0, which is raised to 1.
                    minutesLeft = route.durationSeconds / 60;
                    if (minutesLeft < 1) {
                        minutesLeft = 1;
                    }
                }
                String arrivalTime = "";
                // A non-blank lastDetourKey takes priority over the computed time. If there is no
                // route and no key, arrivalTime stays "".
                if (configuredTime != null && !StringUtils.isBlank(configuredTime)) {
                    arrivalTime = configuredTime;
                } else if (minutesLeft > 0) {
                    Calendar calendar = Calendar.getInstance();
                    // Calendar field 12 is Calendar.MINUTE, so this adds minutesLeft to the
                    // current wall-clock time. For example, 14:50 plus 25 minutes formats as
                    // "15:15".
                    calendar.add(12, minutesLeft);
                    arrivalTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.getTime());
                }
                String message = LiveTracking.buildShareText(arrivalTime);
                Object clipboardService = activity.getSystemService("clipboard");
                ClipboardManager clipboard = clipboardService instanceof ClipboardManager ? (ClipboardManager) clipboardService : null;
                ClipData clipData = ClipData.newPlainText("Viaje en vivo", message);
                // The text is placed on the clipboard before the chooser opens. If starting the
                // chooser throws, the toast can therefore truthfully say the link was copied.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clipData);
                }
                try {
                    Intent shareIntent = LiveTracking.createShareIntent(arrivalTime);
                    activity.startActivity(Intent.createChooser(shareIntent, "Compartir recorrido en vivo"));
                }
                catch (Exception e) {
                    Toast.makeText(activity, activity.getString(R.string.toast_link_copied), Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 10: {
                NativeMapActivity activity = this.activity;
                // A hidden copy button is never triggered.
                if (activity.binding.btnCopyAddress.getVisibility() == View.VISIBLE) {
                    // Reuses the copy button's own click handling instead of repeating it here.
                    activity.binding.btnCopyAddress.performClick();
                }
                return;
            }
            case 9: {
                NativeMapActivity activity = this.activity;
                GeoPoint destination = activity.destinationPoint;
                // With a known destination point, the work is handed to a coroutine on the
                // activity's lifecycle scope, running NativeMapLocationLambda with mode 4. The
                // text fallback below is used only when no point exists.
                if (destination != null) {
                    CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(activity), null, null,
                            (scope, continuation) -> new NativeMapLocationLambda(activity, destination, 4).run((Continuation) continuation), 3);
                } else {
                    String string = activity.originName2;
                    // Prefers originName2 and falls back to destinationName when it is blank. Both
                    // are passed through cleanDestinationName, and nothing is copied if the
                    // cleaned result is blank.
                    String addressToCopy = NativeMapActivity.cleanDestinationName(StringUtils.isBlank(string) ? activity.destinationName : string);
                    if (!StringUtils.isBlank(addressToCopy)) {
                        activity.copyAddress(addressToCopy);
                    }
                }
                return;
            }
            case 8: {
                NativeMapActivity activity = this.activity;
                activity.resetRecordSwipe();
                return;
            }
            case 7: {
                NativeMapActivity activity = this.activity;
                activity.binding.btnFilterRadars.performHapticFeedback(3);
                // The flag is flipped before saving and redrawing. The feedback text therefore
                // reads the new state: turning radars off shows "Radares ocultos".
                activity.radarsEnabled = !activity.radarsEnabled;
                activity.saveMapPreferences();
                activity.updateSpeedCameraLayers();
                activity.showPoiFeedback(R.drawable.ic_speed_radar, "Radares " + (activity.radarsEnabled ? "visibles" : "ocultos"), Color.parseColor("#38BDF8"), 2800L);
                return;
            }
            // Swaps the trip's endpoints: points, names and labels are exchanged pairwise.
            // alternativesShown is toggled to track whether the return leg is being shown.
            case 6: {
                NativeMapActivity activity = this.activity;
                activity.binding.ivSwapIcon.animate().rotationBy(180.0f).setDuration(300L).start();
                GeoPoint temporalCoord = activity.routeStartPoint;
                activity.routeStartPoint = activity.destinationPoint;
                activity.destinationPoint = temporalCoord;
                String temporalName = activity.originName;
                activity.originName = activity.destinationName;
                activity.destinationName = temporalName;
                String temporalLabel = activity.destinationLabel;
                // Read before the label swap, so originShow holds the value that has just become
                // destinationLabel.
                String originShow = activity.originName2;
                activity.destinationLabel = originShow;
                activity.originName2 = temporalLabel;
                activity.alternativesShown = !activity.alternativesShown;
                // The origin caption falls back to originName and then to "Origen" when the label
                // is blank.
                if (StringUtils.isBlank(originShow)) {
                    String newOriginName = activity.originName;
                    originShow = !StringUtils.isBlank(newOriginName) ? newOriginName : "Origen";
                }
                // Read after the swap, so this is the former destinationLabel. It falls back to
                // destinationName and then to "Destino".
                String destinationShow = activity.originName2;
                if (StringUtils.isBlank(destinationShow)) {
                    String newDestinationName = activity.destinationName;
                    destinationShow = !StringUtils.isBlank(newDestinationName) ? newDestinationName : "Destino";
                }
                activity.binding.tvEndpointOrigin.setText(originShow);
                activity.binding.tvEndpointDestination.setText(destinationShow);
                // The header and badge reflect the toggled flag. The return leg uses the route
                // colour and the outbound leg a fixed green.
                if (activity.alternativesShown) {
                    activity.binding.tvEndpointsHeaderTitle.setText("Viaje de vuelta");
                    activity.binding.tvEndpointsBadge.setText("Viaje de vuelta");
                    activity.binding.tvEndpointsBadge.setTextColor(MapLayerHelper.pickRouteColor(activity));
                } else {
                    activity.binding.tvEndpointsHeaderTitle.setText("Detalle del viaje");
                    activity.binding.tvEndpointsBadge.setText("Viaje finalizado");
                    activity.binding.tvEndpointsBadge.setTextColor(Color.parseColor("#10B981"));
                }
                // When a completed trip is shown and both legs are stored, the matching leg is
                // displayed directly without routing. In every other case the code falls through
                // to a fresh route request at the end of this case.
                CompletedTrip shownTrip = activity.completedTrip;
                if (shownTrip != null) {
                    List tripWaypoints = shownTrip.waypoints;
                    Route outboundRoute = activity.tripOutboundRoute;
                    Route returnRoute = activity.tripReturnRoute;
                    if (outboundRoute != null && returnRoute != null) {
                        Route selectedRoute = activity.alternativesShown ? returnRoute : outboundRoute;
                        activity.activeRoute3 = selectedRoute;
                        // A single-element list with index 0 keeps the carousel selection valid
                        // for the one route shown.
                        List list = CollectionsKt.listOf(selectedRoute);
                        activity.routes = list;
                        activity.selectedRouteIndex = 0;
                        activity.showRouteCarousel(list);
                        activity.updateRouteOverlays();
                        activity.drawRoute2(selectedRoute);
                        activity.binding.btnStartNav.setEnabled(true);
                        if (activity.alternativesShown) {
                            activity.binding.btnStartNav.setText("Iniciar viaje de vuelta");
                            activity.binding.btnStartNav.setIcon(null);
                            // Counts the points of the stored return route. A missing route or a
                            // null point list counts as 0.
                            int returnWaypointCount = 0;
                            Route currentReturnRoute = activity.tripReturnRoute;
                            if (currentReturnRoute != null && currentReturnRoute.points != null) {
                                returnWaypointCount = currentReturnRoute.points.size();
                            }
                            // Without usable return waypoints, compute the return route again
                            if (returnWaypointCount <= 2) {
                                // These are the points after the swap. The new route runs from
                                // destinationPoint to routeStartPoint, and both must be
                                // non-null.
                                GeoPoint firstPoint = activity.destinationPoint;
                                GeoPoint lastPoint = activity.routeStartPoint;
                                // A trip with fewer than 2 stored waypoints is routed through just
                                // the two swapped endpoints. Otherwise the trip's own waypoint
                                // list is passed.
                                List fallbackWaypoints = tripWaypoints.size() < 2 ? CollectionsKt.listOf(firstPoint, lastPoint) : tripWaypoints;
                                if (firstPoint != null && lastPoint != null) {
                                    RouteLoader returnLoader = new RouteLoader(fallbackWaypoints, firstPoint, lastPoint, activity);
                                    // The return route is loaded on IoDispatcher within the
                                    // activity's lifecycle scope.
                                    CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(activity), IoDispatcher.INSTANCE, null,
                                            (scope, continuation) -> returnLoader.loadWithWaypoints((Continuation) continuation), 2);
                                }
                            }
                            return;
                        }
                        // Outbound state: the start button offers to repeat the trip and shows the
                        // refresh icon.
                        activity.binding.btnStartNav.setText("Repetir viaje");
                        activity.binding.btnStartNav.setIconResource(R.drawable.ic_refresh);
                        return;
                    }
                }
                GeoPoint geoPoint = activity.routeStartPoint;
                GeoPoint geoPoint2 = activity.destinationPoint;
                // Requests a new route between the swapped points, but only when both are set.
                // Otherwise the click changes only labels and flags.
                if (geoPoint != null && geoPoint2 != null) {
                    NativeMapActivity.requestRoute(activity, geoPoint, geoPoint2, activity.destinationName, null, false, false, 120);
                }
                return;
            }
            case 5: {
                this.activity.handleBackPressed();
                return;
            }
            case 4: {
                NativeMapActivity activity = this.activity;
                activity.binding.btnArrivalGoHome.performHapticFeedback(3);
                activity.exitToMain();
                return;
            }
            case 3: {
                NativeMapActivity activity = this.activity;
                activity.binding.btnArrivalNewTrip.performHapticFeedback(3);
                // Closes the arrival state before leaving: the flag is cleared, any pulse
                // animation is cancelled and dropped, and the arrival views are reset.
                activity.arrivalShown = false;
                Animator pulseAnimator = activity.pulseAnimator;
                if (pulseAnimator != null) {
                    pulseAnimator.cancel();
                }
                activity.pulseAnimator = null;
                activity.resetArrivalViews();
                Intent intent = new Intent(activity, NativeSearchActivity.class);
                intent.setFlags(603979776);
                // Asks the search screen to focus its input. This activity finishes right after
                // starting the search screen.
                intent.putExtra("EXTRA_AUTO_FOCUS", true);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            case 2: {
                NativeMapActivity activity = this.activity;
                activity.binding.btnArrivalViewRoute.performHapticFeedback(3);
                // Shared empty fallback for track lists when no service is running or too few
                // points exist.
                List emptyTrack = CollectionsKt.emptyList();
                activity.arrivalShown = false;
                Animator pulseAnimator = activity.pulseAnimator;
                if (pulseAnimator != null) {
                    pulseAnimator.cancel();
                }
                activity.pulseAnimator = null;
                // When a live-tracking session is running, it is ended with the last known
                // position. That position is the current point, then lastKnownPoint, then the last
                // recorded nav track point.
                if (LiveTracking.isSessionActive()) {
                    GeoPoint lastPosition = activity.getCurrentPoint();
                    if (lastPosition == null) {
                        lastPosition = activity.lastKnownPoint;
                    }
                    Double finalLat;
                    if (lastPosition != null) {
                        finalLat = lastPosition.getLatitude();
                    } else {
                        GeoPoint trackEnd = (GeoPoint) CollectionUtils.lastOrNull(activity.navTrackPoints);
                        finalLat = trackEnd != null ? trackEnd.getLatitude() : null;
                    }
                    Double finalLng;
                    // Reassigns lastPosition to the track end when it is null, so longitude comes
                    // from the same fallback point as latitude. Both are null only when every
                    // source is empty.
                    if (lastPosition == null && (lastPosition = (GeoPoint) CollectionUtils.lastOrNull(activity.navTrackPoints)) == null) {
                        finalLng = null;
                    } else {
                        finalLng = lastPosition.getLongitude();
                    }
                    BikerBleService service = BikerBleService.instance;
                    // The service's track snapshot is preferred. A snapshot under 2 points is
                    // replaced by a copy of the activity's own nav track.
                    List fullTrack = service != null ? service.getTripTrackSnapshot() : emptyTrack;
                    if (fullTrack.size() < 2) {
                        fullTrack = CollectionUtils.copyList(activity.navTrackPoints);
                    }
                    // An empty track is sent as null rather than as an empty list.
                    LiveTracking.endSession(true, fullTrack.isEmpty() ? null : fullTrack, finalLat, finalLng);
                }
                VoiceNavigator.stopPlayback();
                activity.binding.btnShareLive.setVisibility(View.GONE);
                Job job = activity.weatherFeedbackJob;
                if (job != null) {
                    job.cancel(null);
                }
                activity.binding.cardWeatherFeedback.setVisibility(View.GONE);
                BikerBleService historyService = BikerBleService.instance;
                // The saved-to-history flag and the second track snapshot are both read before the
                // service is told to stop navigation.
                boolean tripSavedToHistory = historyService != null && historyService.tripSavedToHistory;
                BikerBleService trackService = BikerBleService.instance;
                List fullTrack2 = trackService != null ? trackService.getTripTrackSnapshot() : emptyTrack;
                if (fullTrack2.size() < 2) {
                    // Unlike the live-session track, this falls back to the activity track only
                    // when it has at least 2 points, and otherwise to the empty list.
                    fullTrack2 = activity.navTrackPoints.size() >= 2 ? CollectionUtils.copyList(activity.navTrackPoints) : emptyTrack;
                }
                BikerBleService runningService = BikerBleService.instance;
                if (runningService != null) {
                    runningService.stopNavigation();
                }
                activity.bleManager.sendIdleNavigation();
                activity.isNavigating = false;
                // A trip is saved here only if the service has not already saved one and an active
                // route exists.
                if (!tripSavedToHistory) {
                    Route route = activity.activeRoute3;
                    if (route != null) {
                        activity.saveCompletedTrip(route);
                    }
                }
                // Takes the first stored trip. That trip is reused unless the condition below asks
                // for a new one.
                CompletedTrip completedTrip = (CompletedTrip) CollectionUtils.firstOrNull(FensaLinSupport.INSTANCE.getTrips(activity));
                // Because && binds tighter than ||, a new trip is built when none is stored. It is
                // also built when the stored trip's destination name does not contain the current
                // one and that trip has no waypoints.
                if (completedTrip == null || !StringSearch.containsIgnoreCase(completedTrip.destinationName, activity.destinationName) && completedTrip.waypoints.isEmpty()) {
                    int cumulativeDistanceMeters = activity.navTrackMeters;
                    // navTrackMeters is taken as meters first. Under 150 it falls back to the
                    // service's traveled distance, or 0 when no service is running.
                    if (cumulativeDistanceMeters < 150) {
                        BikerBleService distanceService = BikerBleService.instance;
                        cumulativeDistanceMeters = distanceService != null ? distanceService.distanceTraveledMeters : 0;
                    }
                    // Trips shorter than 150 m are not recorded
                    if (cumulativeDistanceMeters < 150) {
                        activity.clearRouteMarkers();
                        activity.binding.cardNavControl.setVisibility(View.VISIBLE);
                        activity.binding.layoutNavDefaultContent.setVisibility(View.VISIBLE);
                        // For a short trip, the overlay fades over 220 ms and then ends with
                        // MapUiTask mode 3. No trip summary is handed on.
                        activity.binding.layoutFullScreenArrivalOverlay.animate().alpha(0.0f).setDuration(220L).withEndAction(new MapUiTask(activity, 3)).start();
                        return;
                    }
                    // The start falls back to (0, 0) when the track is empty.
                    GeoPoint startPoint = (GeoPoint) CollectionUtils.firstOrNull(fullTrack2);
                    if (startPoint == null) {
                        startPoint = new GeoPoint(0.0, 0.0);
                    }
                    // The end prefers the planned destination, then the last track point, then (0,
                    // 0).
                    GeoPoint fallbackEndPoint = activity.destinationPoint;
                    if (fallbackEndPoint == null) {
                        fallbackEndPoint = (GeoPoint) CollectionUtils.lastOrNull(fullTrack2);
                        if (fallbackEndPoint == null) {
                            fallbackEndPoint = new GeoPoint(0.0, 0.0);
                        }
                    }
                    // Placeholder origins such as "Tu ubicación" or "Origen" are replaced by
                    // "Origen", as is a blank name.
                    String startName = !StringUtils.isBlank(activity.originName) && !StringSearch.containsIgnoreCase(activity.originName, "Tu ubicación") && !StringSearch.containsIgnoreCase(activity.originName, "Origen") ? activity.originName : "Origen";
                    String destname = !StringUtils.isBlank(activity.destinationName) ? activity.destinationName : "Destino";
                    int actualTime;
                    // Duration is the number of seconds since lastRecalcTime, with a minimum of
                    // 60. For example, 45 s gives 60 and 300 s gives 300. When lastRecalcTime is
                    // not set, the duration is 60.
                    if (activity.lastRecalcTime > 0L) {
                        int diffSec = (int) ((System.currentTimeMillis() - activity.lastRecalcTime) / 1000L);
                        actualTime = diffSec < 60 ? 60 : diffSec;
                    } else {
                        actualTime = 60;
                    }
                    String destinationLabel = activity.destinationLabel;
                    // The start label comes from destinationLabel and the end label from
                    // originName2. Each falls back to the resolved name when blank.
                    String startLabel = StringUtils.isBlank(destinationLabel) ? startName : destinationLabel;
                    double finalStartLat = startPoint.getLatitude();
                    double finalStartLng = startPoint.getLongitude();
                    String originLabel = activity.originName2;
                    String endLabel = StringUtils.isBlank(originLabel) ? destname : originLabel;
                    double finalEndLat = fallbackEndPoint.getLatitude();
                    double finalEndLng = fallbackEndPoint.getLongitude();
                    long lastRecalcTime = activity.lastRecalcTime;
                    // The trip is timestamped with lastRecalcTime when it is positive, and
                    // otherwise with the current time.
                    long timestamp = lastRecalcTime <= 0L ? System.currentTimeMillis() : lastRecalcTime;
                    List alignment = CollectionUtils.copyList(activity.alignmentPoints);
                    String navLog = NavigationLog.INSTANCE.dumpEvents();
                    Route activeRoute = activity.activeRoute3;
                    String provider;
                    // A Route does not carry its provider, so the navigation log's is used.
                    provider = NavigationLog.provider;
                    String shareUrl = LiveTracking.shareUrl;
                    // With no active share URL, this argument is passed as "".
                    String recordingIcon = shareUrl == null ? "" : shareUrl;
                    completedTrip = new CompletedTrip(startName, startLabel, finalStartLat, finalStartLng, destname, endLabel, finalEndLat, finalEndLng, timestamp, cumulativeDistanceMeters, actualTime, fullTrack2, alignment, navLog, provider, null, null, recordingIcon, null, null, 1769473);
                }
                activity.clearRouteMarkers();
                activity.binding.cardNavControl.setVisibility(View.VISIBLE);
                activity.binding.layoutNavDefaultContent.setVisibility(View.VISIBLE);
                // Restores the nav controls and fades out the overlay over 220 ms.
                // DispatchRunnable mode 26 then receives the trip, which is either the stored one
                // or the newly built one.
                activity.binding.layoutFullScreenArrivalOverlay.animate().alpha(0.0f).setDuration(220L).withEndAction(new DispatchRunnable(26, activity, completedTrip)).start();
                return;
            }
            case 1: {
                this.activity.navigateToMain();
                return;
            }
            case 0: {
                NativeMapActivity activity = this.activity;
                // The stored parking is cleared first. The map source and marker cleanup runs only
                // when the map has loaded, but the state reset after it always runs.
                ParkingManager.clearParking(activity);
                MapLibreMap map = activity.mapLibreMap;
                if (map != null) {
                    MapLayerHelper.clearParkingSource(map);
                    Marker parkedMarker = activity.parkedMarker;
                    if (parkedMarker != null) {
                        map.removeMarker(parkedMarker);
                        activity.parkedMarker = null;
                    }
                    MapLayerHelper.clearAllRoutes(map);
                    MapLayerHelper.clearDestinationSource(map);
                    Marker destinationMarker = activity.destinationMarker2;
                    if (destinationMarker != null) {
                        map.removeMarker(destinationMarker);
                        activity.destinationMarker2 = null;
                    }
                }
                // Drops routes, the active route and the walking, saved-route and recorded-route
                // modes, so the next search starts without leftover routing state.
                activity.routes = CollectionsKt.emptyList();
                activity.activeRoute3 = null;
                activity.walkingToBike = false;
                activity.followingSavedRoute = false;
                activity.loadedRecordedRoute = null;
                activity.binding.layoutParkingArrivalContent.animate().alpha(0.0f).translationY(25.0f).setDuration(200L).withEndAction(new MapUiTask(activity, 4)).start();
                activity.binding.cardSearchBar.setVisibility(View.VISIBLE);
                activity.binding.cardRouteEndpoints.setVisibility(View.GONE);
                // Clears the query and focuses the field. MapUiTask mode 5 runs 150 ms later,
                // after the focus request has been made.
                activity.binding.etSearchDestination.setText("");
                activity.binding.etSearchDestination.requestFocus();
                activity.binding.etSearchDestination.postDelayed(new MapUiTask(activity, 5), 150L);
                activity.updateHeaderState();
                return;
            }
            case 21: {
                NativeMapActivity activity = this.activity;
                activity.binding.btnFilterDanger.performHapticFeedback(3);
                activity.dangerZonesEnabled = !activity.dangerZonesEnabled;
                activity.saveMapPreferences();
                activity.updateSpeedCameraLayers();
                activity.showPoiFeedback(R.drawable.ic_danger_zone, "Zonas de peligro " + (activity.dangerZonesEnabled ? "visibles" : "ocultas"), Color.parseColor("#EF4444"), 2800L);
                // Only turning danger zones on triggers startRouteLoad. Turning them off just
                // hides the layer.
                if (activity.dangerZonesEnabled) {
                    activity.startRouteLoad();
                }
                return;
            }
            case 20: {
                NativeMapActivity activity = this.activity;
                activity.binding.btnFilterSignals.performHapticFeedback(3);
                activity.signalsEnabled = !activity.signalsEnabled;
                activity.saveMapPreferences();
                activity.updateSpeedCameraLayers();
                // Passes null as the colour argument, where the other filter toggles pass a
                // colour.
                activity.showPoiFeedback(R.drawable.ic_traffic_light, "Semáforos " + (activity.signalsEnabled ? "visibles" : "ocultos"), null, 2800L);
                return;
            }
            case 19: {
                NativeMapActivity activity = this.activity;
                // The stored mute flag is read and its inverse written, using apply so the write
                // is asynchronous.
                boolean isMuted = VoicePacks.isNavigationMuted(activity);
                activity.getSharedPreferences("biker_voice_navigation_prefs", 0).edit()
                        .putBoolean("is_navigation_muted", !isMuted).apply();
                activity.updateFabVisibility();
                // Uses the value from before the toggle: if it was muted, the toast reports that
                // voice is enabled.
                Toast.makeText(activity, activity.getString(isMuted ? R.string.voice_nav_toast_enabled : R.string.voice_nav_toast_muted), Toast.LENGTH_SHORT).show();
                return;
            }
            case 18: {
                NativeMapActivity activity = this.activity;
                activity.binding.btnFilterCameras.performHapticFeedback(3);
                activity.camerasEnabled = !activity.camerasEnabled;
                activity.saveMapPreferences();
                activity.updateSpeedCameraLayers();
                activity.showPoiFeedback(R.drawable.ic_radar_camera, "Cámaras " + (activity.camerasEnabled ? "visibles" : "ocultas"), Color.parseColor("#F59E0B"), 2800L);
                return;
            }
            case 17: {
                this.activity.binding.cardSpeedCameraAlert.setVisibility(View.GONE);
                return;
            }
            case 16: {
                NativeMapActivity activity = this.activity;
                // With a saved parking spot the map centres on it. Otherwise a confirmation dialog
                // offers to mark the current spot, and Action mode 12 is passed as its confirm
                // callback.
                if (ParkingManager.INSTANCE.getCurrentParking(activity) != null) {
                    activity.centerOnParking();
                } else {
                    DialogUtilsKt.showConfirmationDialog(activity, "Estacionamiento", "No tienes una ubicación guardada.\n\n¿Deseas marcar tu ubicación actual como el lugar donde dejaste tu moto?", null, "Marcar acá", "Cancelar", R.drawable.ic_parking, R.drawable.ic_destination_marker, false, null, new Action(activity, 12), 1048);
                }
                return;
            }
            case 15: {
                NativeMapActivity activity = this.activity;
                // Auto-centre is turned on even when no position is known and the camera cannot
                // move.
                activity.autoCenter = true;
                GeoPoint currentPoint = activity.getCurrentPoint();
                if (currentPoint == null) {
                    currentPoint = activity.lastKnownPoint;
                }
                if (currentPoint != null) {
                    MapLibreMap map = activity.mapLibreMap;
                    if (map != null) {
                        // While navigating, the best GPS fix is used. Without one, a Location is
                        // built from the current point so that bearing and location-puck updates
                        // still have an input.
                        if (activity.isNavigating) {
                            Location gpsLoc = activity.getBestLocation();
                            if (gpsLoc == null) {
                                gpsLoc = new Location("moto");
                                gpsLoc.setLatitude(currentPoint.getLatitude());
                                gpsLoc.setLongitude(currentPoint.getLongitude());
                            }
                            double targetBearing = activity.computeBearing(gpsLoc);
                            MapLayerHelper.resetLocationRenderMode(map);
                            MapLayerHelper.pushLocationUpdate(map, gpsLoc, targetBearing);
                            boolean alertsDisabled = activity.walkingToBike;
                            // Camera presets: walking to the bike uses tilt 0 and zoom 16.5,
                            // camera following uses 55 and 16.8, and otherwise 35 and 15.8. The
                            // move animates over 800 ms.
                            double targetTilt = alertsDisabled ? 0.0 : (activity.cameraFollowing ? 55.0 : 35.0);
                            double targetZoom = alertsDisabled ? 16.5 : (activity.cameraFollowing ? 16.8 : 15.8);
                            CameraPosition target = new CameraPosition.Builder().target(new LatLng(currentPoint.getLatitude(), currentPoint.getLongitude())).zoom(targetZoom).bearing(targetBearing).tilt(targetTilt).build();
                            map.animateCamera(CameraUpdateFactory.newCameraPosition(target), 800);
                        } else {
                            // Outside navigation, the camera moves to the point at zoom 15 and
                            // leaves bearing and tilt unchanged.
                            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentPoint.getLatitude(), currentPoint.getLongitude()), 15.0));
                        }
                    }
                }
                return;
            }
            case 14: {
                PlaceType recordedType = PlaceType.RECORDED_TRAJECTORY;
                NativeMapActivity activity = this.activity;
                CustomRoute target = activity.loadedRecordedRoute;
                // With no route in loadedRecordedRoute, the recorded id comes from the intent extra,
                // then from recordedRouteId. Only a RECORDED_TRAJECTORY with that id matches.
                if (target == null) {
                    Intent intent = activity.getIntent();
                    String actualRouteId;
                    if (intent == null || (actualRouteId = intent.getStringExtra("EXTRA_RECORDED_ROUTE_ID")) == null) {
                        actualRouteId = activity.routeId;
                    }
                    if (actualRouteId != null && !StringUtils.isBlank(actualRouteId)) {
                        // The first stored route whose id equals the recorded id and whose type is
                        // RECORDED_TRAJECTORY is used. If none matches, target stays null.
                        CustomRoute recorded = null;
                        Iterator iterator = ActivityGuard.routesOf(activity).iterator();
                        while (iterator.hasNext()) {
                            CustomRoute candidate = (CustomRoute) iterator.next();
                            if (BikerHelpersKt.objectsEqual(candidate.id, actualRouteId) && candidate.type == recordedType) {
                                recorded = candidate;
                                break;
                            }
                        }
                        target = recorded;
                    } else {
                        target = null;
                    }
                }
                // The chosen route is re-resolved against stored routes. A match is either the
                // same id or any recorded trajectory whose name contains the target's name. The
                // first match wins, and the target is kept when nothing matches.
                if (target != null) {
                    CustomRoute stored = null;
                    Iterator iterator = ActivityGuard.routesOf(activity).iterator();
                    while (iterator.hasNext()) {
                        CustomRoute candidate = (CustomRoute) iterator.next();
                        if (BikerHelpersKt.objectsEqual(candidate.id, target.id) || candidate.type == recordedType && StringSearch.containsIgnoreCase(candidate.name, target.name)) {
                            stored = candidate;
                            break;
                        }
                    }
                    if (stored != null) {
                        target = stored;
                    }
                    CustomRoute place;
                    // When the target is not already in quick access, the sheet edits a copy made
                    // through copy$default with true. ActionTask receives both the original and
                    // the copy.
                    if (!target.showInQuickAccess) {
                        place = CustomRoute.copy$default(target, null, null, 0.0, 0.0, null, 0, null, true, 1023);
                    } else {
                        place = target;
                    }
                    Action onDelete = new Action(activity, 9);
                    ActionTask onSave = new ActionTask(activity, target, place, 2);
                    ConfigurePlaceSheet sheet = new ConfigurePlaceSheet();
                    sheet.place = place;
                    sheet.onDeleteCallback = onDelete;
                    sheet.onSaveCallback = onSave;
                    sheet.show(activity.getSupportFragmentManager(), "ConfigurePlaceSheet");
                    return;
                }
                // Without a recorded route, an existing saved route matching the current trip is
                // edited, using Action modes 10 and 11 for delete and save.
                CustomRoute matchingRouteSafe = activity.findMatchingRoute();
                if (matchingRouteSafe != null) {
                    Action onDelete = new Action(activity, 10);
                    Action onSave = new Action(activity, 11);
                    ConfigurePlaceSheet sheet = new ConfigurePlaceSheet();
                    sheet.place = matchingRouteSafe;
                    sheet.onDeleteCallback = onDelete;
                    sheet.onSaveCallback = onSave;
                    sheet.show(activity.getSupportFragmentManager(), "ConfigurePlaceSheet");
                } else {
                    // Builds a new saved destination at the planned destination, or failing that
                    // at the last point of the active route. No sheet is shown if neither exists.
                    GeoPoint fallbackSavePoint = activity.destinationPoint;
                    if (fallbackSavePoint == null) {
                        Route activeRoute = activity.activeRoute3;
                        if (activeRoute != null && activeRoute.points != null) {
                            fallbackSavePoint = (GeoPoint) CollectionUtils.lastOrNull(activeRoute.points);
                        }
                    }
                    Route route = activity.activeRoute3;
                    if (fallbackSavePoint != null) {
                        String identifier = UUID.randomUUID().toString();
                        String destinationName = activity.destinationName;
                        // Only an empty name becomes "Lugar favorito". A whitespace-only name is
                        // kept because this checks length rather than blankness.
                        String fallbackPlaceName = destinationName.length() == 0 ? "Lugar favorito" : destinationName;
                        String fallbackAddress = activity.destinationName;
                        double fallbackSavePointLat = fallbackSavePoint.getLatitude();
                        double fallbackSavePointLng = fallbackSavePoint.getLongitude();
                        List fallbackWaypoints;
                        if (route == null || (fallbackWaypoints = route.points) == null) {
                            fallbackWaypoints = CollectionsKt.emptyList();
                        }
                        // Without an active route, the new place gets an empty waypoint list and
                        // distance 0.
                        int totalDist = route != null ? route.distanceMeters : 0;
                        CustomRoute newPlace = new CustomRoute(identifier, fallbackPlaceName, PlaceType.SAVED_DESTINATION, fallbackAddress, fallbackSavePointLat, fallbackSavePointLng, fallbackWaypoints, totalDist, null, false, 1792);
                        // A new place has no delete callback, only the ActionRouter mode 2 save
                        // callback.
                        ActionRouter onSaveFallback = new ActionRouter(2, activity, newPlace);
                        ConfigurePlaceSheet sheet = new ConfigurePlaceSheet();
                        sheet.place = newPlace;
                        sheet.onSaveCallback = onSaveFallback;
                        sheet.show(activity.getSupportFragmentManager(), "ConfigurePlaceSheet");
                    }
                }
                return;
            }
            case 13: {
                NativeMapActivity activity = this.activity;
                activity.hideWeatherFeedback();
                return;
            }
            case 12: {
                NativeMapActivity activity = this.activity;
                activity.hideWeatherFeedback();
                return;
            }
            case 22: {
                this.activity.handleBackPressed();
                return;
            }
            default: {
                NativeMapActivity activity = this.activity;
                Route route = activity.activeRoute3;
                RouteRequest pendingRequest = PendingRouteStore.pendingRequest;
                // Continuing requires an active route with at least 2 points and a pending
                // request. Otherwise a toast asks the user to select a route, and nothing else
                // changes.
                if (!(route != null && route.points.size() >= 2 && pendingRequest != null)) {
                    Toast.makeText(activity, activity.getString(R.string.map_toast_select_route_continue), Toast.LENGTH_SHORT).show();
                    return;
                }
                GeoPoint fallbackSavePoint = activity.destinationPoint;
                if (fallbackSavePoint == null) {
                    // The saved coordinates are the planned destination, or else the route's last
                    // point, which exists because of the size check above.
                    fallbackSavePoint = (GeoPoint) CollectionUtils.lastOrNull(route.points);
                }
                String fallbackPlaceName;
                // The name comes from the first usable candidate: originName2, then
                // destinationName, and finally the request's address. Each is skipped when blank
                // or when it contains a placeholder such as "Obteniendo dirección...". If the
                // address is blank too, "Destino seleccionado" is used.
                if (!StringUtils.isBlank(activity.originName2)
                        && !StringSearch.containsIgnoreCase(activity.originName2, "Obteniendo dirección...")
                        && !StringSearch.containsIgnoreCase(activity.originName2, "Destino en el mapa")) {
                    fallbackPlaceName = activity.originName2;
                } else if (!StringUtils.isBlank(activity.destinationName)
                        && !StringSearch.containsIgnoreCase(activity.destinationName, "Obteniendo dirección...")
                        && !StringSearch.containsIgnoreCase(activity.destinationName, "Destino en el mapa")
                        && !StringSearch.containsIgnoreCase(activity.destinationName, "Ubicación compartida")) {
                    fallbackPlaceName = activity.destinationName;
                } else {
                    fallbackPlaceName = pendingRequest.address;
                    if (StringUtils.isBlank(fallbackPlaceName)) {
                        fallbackPlaceName = "Destino seleccionado";
                    }
                }
                List routePoints = route.points;
                int totalDist = route.distanceMeters;
                double fallbackSavePointLat = fallbackSavePoint.getLatitude();
                double fallbackSavePointLng = fallbackSavePoint.getLongitude();
                // Read again from the store. The resolved request keeps the original id, name,
                // icon and quick-access flag, and replaces the address and coordinates.
                RouteRequest request = PendingRouteStore.pendingRequest;
                if (request != null) {
                    String address = fallbackPlaceName == null || StringUtils.isBlank(fallbackPlaceName) ? request.address : fallbackPlaceName;
                    RouteRequest resolvedRequest = new RouteRequest(request.existingId, request.name, request.iconKey, request.showInQuickAccess, address, fallbackSavePointLat, fallbackSavePointLng);
                    // The route points and distance are stored with the resolved request. The
                    // pending request is then cleared so it is consumed only once.
                    PendingRouteStore.pendingRoute = new SearchSession(resolvedRequest, routePoints, totalDist);
                    PendingRouteStore.pendingRequest = null;
                }
                // Stops location following before switching to the search screen and finishing
                // this activity.
                activity.followingLocation = false;
                Intent intent = new Intent(activity, NativeSearchActivity.class);
                intent.setFlags(603979776);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
        }
    }
}
