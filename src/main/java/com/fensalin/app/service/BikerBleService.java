package com.fensalin.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import com.fensalin.app.R;
import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.model.VehicleModeStore;
import com.fensalin.app.ui.NativeMapActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.osmdroid.util.GeoPoint;

import unnamed.BikerHelpersKt;
import unnamed.BleLocationListener;
import unnamed.CompletedTrip;
import unnamed.DispatchRunnable;
import unnamed.FensaLinSupport;
import unnamed.LiveTracking;
import unnamed.NavigationLog;
import unnamed.NavigationProgress;
import unnamed.RerouteCoroutineKt;
import unnamed.Route;
import unnamed.RouteStep;

/**
 * Foreground service that keeps the bike's BLE link going, holds the navigation state (native
 * turn-by-turn and "Google Maps mode"), tracks the location during a trip and shows the navigation
 * notification on the "biker_hud_navigation_v2" channel.
 */
public class BikerBleService extends Service {
    private static final String CHANNEL_ID = "biker_hud_navigation_v2";
    private static final int NOTIFICATION_ID = 1001;
    /** Farther than this from the route, a fix counts as off the route. */
    private static final double OFF_ROUTE_METERS = 60;

    /** The running service, or null. */
    public static BikerBleService instance;
    /** The same running service under the name MapStateSyncCoroutine reads. */
    public static BikerBleService INSTANCE;

    public LocationManager locationManager;
    /** Latest fix from either location listener. */
    public Location lastLocation;
    public final MutableStateFlow<Location> locationState = StateFlowKt.MutableStateFlow(null);

    /** Route of the native navigation, null when none runs. */
    public Route currentRoute;
    public String destinationName;
    public String originName;
    public String originStreet;

    public boolean isNativeNavigating;
    public boolean isGoogleMapsNavigating;
    /** True while either kind of navigation runs. */
    public boolean navigationActive;
    public boolean isRecalculating;
    public boolean isNavigationPaused;
    /** Walking route to the bike: no announcements, no maneuvers on the bike, no parking save. */
    public boolean suppressAnnouncements;

    /** Stops of the favorite route being followed; rerouting prefers a corridor through them. */
    public List<GeoPoint> routeStops = Collections.emptyList();
    public boolean isFavoriteRoute;
    /** For each step of currentRoute, the index of its nearest route point. */
    public int[] stepRouteIndices = new int[0];
    /** Index of the route point nearest the rider. */
    public int nearestRouteIndex;
    public int nearestAlternateIndex;
    public boolean offRouteRecalculating;
    public final MutableStateFlow<Boolean> offRouteState = StateFlowKt.MutableStateFlow(false);
    public final StateFlow<Boolean> offRouteStateView = FlowKt.asStateFlow(offRouteState);
    /** elapsedRealtime before which a recalculated maneuver is not shown. */
    public long rerouteHoldUntil;
    private int currentStepIndex;

    // Route-following state that RerouteCoroutine resets when it installs a new route.
    private int lastRouteIndex;
    private long lastStepTimestamp;
    private int routeDuration;
    private int remainingDistance;
    private int minDistance = Integer.MAX_VALUE;
    private int offRouteCount;
    private int lastRemaining = -1;

    /** The maneuver shown on the bike, null when there is none. */
    public final MutableStateFlow<NavigationProgress> nextManeuverFlow = StateFlowKt.MutableStateFlow(null);
    public final StateFlow<NavigationProgress> nextManeuverView = FlowKt.asStateFlow(nextManeuverFlow);
    public final StateFlow<NavigationProgress> navigationState = nextManeuverView;
    /** The route in use, republished each time it is replaced. */
    public final MutableStateFlow<Route> currentStepFlow = StateFlowKt.MutableStateFlow(null);
    public final StateFlow<Route> currentStepFlowView = FlowKt.asStateFlow(currentStepFlow);
    private final MutableStateFlow<Boolean> navigatingState = StateFlowKt.MutableStateFlow(false);
    public final StateFlow<Boolean> navigatingStateView = FlowKt.asStateFlow(navigatingState);

    /** Points of the current trip, with the distances travelled along them. */
    private final List<GeoPoint> tripTrack = new ArrayList<>();
    public int distanceTraveledMeters;
    public int tripDistanceMeters;
    public boolean tripSavedToHistory;
    private long tripStartTime;
    /** First total distance Google Maps reported for the trip, 0 until then. */
    public int stepCounter;

    private String notificationText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LocationListener tripListener = this::onTripLocation;
    private final BleLocationListener connectedListener = new BleLocationListener(this, 2);

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        INSTANCE = this;
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    }

    /** The "notification_title" extra, when present, becomes the notification text. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("notification_title") != null) {
            notificationText = intent.getStringExtra("notification_title");
        }
        ServiceCompat.startForeground(this, NOTIFICATION_ID, buildNotification(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE | ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        locationManager.removeUpdates(tripListener);
        locationManager.removeUpdates(connectedListener);
        instance = null;
        INSTANCE = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Starts native turn-by-turn on route: stores the route and names, starts the trip track and
     * pushes the first maneuver to the bike. A non-blank selected origin name wins over the plain
     * one; the map's selected destination name is a label of the start, so the plain destination
     * name wins there.
     * availableRoutes, when given, are the stops of the route to keep to when rerouting. The service
     * has no use for destination and liveFollow.
     */
    public static void startNavigation(BikerBleService ctx, Route route, String destName, String originName,
            String selectedOriginName, String selectedDestinationName, GeoPoint origin, GeoPoint destination,
            Location startLocation, boolean alertsDisabled, boolean liveFollow, List<GeoPoint> availableRoutes) {
        ctx.currentRoute = route;
        ctx.destinationName = isBlank(destName) ? selectedDestinationName : destName;
        ctx.originName = isBlank(selectedOriginName) ? originName : selectedOriginName;
        ctx.suppressAnnouncements = alertsDisabled;
        ctx.routeStops = availableRoutes != null ? availableRoutes : Collections.emptyList();
        ctx.isFavoriteRoute = availableRoutes != null;
        ctx.stepRouteIndices = nearestIndicesFor(route.steps, route.points);
        ctx.nearestRouteIndex = 0;
        ctx.nearestAlternateIndex = 0;
        ctx.routeDuration = route.durationSeconds;
        ctx.remainingDistance = route.distanceMeters;
        ctx.isRecalculating = false;
        ctx.isNativeNavigating = true;
        ctx.currentStepFlow.setValue(route);
        ctx.startTrip(startLocation != null ? startLocation : ctx.lastLocation, origin);
        ctx.updateNavigationActive();
        if (route.steps.isEmpty() || ctx.suppressAnnouncements) {
            return;
        }
        // As after a reroute: step 0 is skipped when there are several steps.
        int stepIndex = route.steps.size() <= 1 ? 0 : 1;
        ctx.currentStepIndex = stepIndex;
        RouteStep step = route.steps.get(stepIndex);
        int distance = startLocation == null ? 0
                : estimateTurnDistance(startLocation, 0, ctx.stepRouteIndices[stepIndex], route.points, step.location);
        if (distance <= 0) {
            distance = Math.max(step.distanceMeters, 30);
        }
        // ETA is now plus the duration plus a 30 s margin.
        Calendar eta = Calendar.getInstance();
        eta.setTimeInMillis(System.currentTimeMillis() + Math.max(route.durationSeconds, 0) * 1000L + 30000L);
        showManeuver(ctx, step, distance, route.distanceMeters,
                String.format(Locale.US, "%02d:%02d", eta.get(Calendar.HOUR_OF_DAY), eta.get(Calendar.MINUTE)));
    }

    /** Publishes step as the next maneuver, sends it to the bike and shows it in the notification. */
    public static void showManeuver(BikerBleService svc, RouteStep step, int distanceToStep, int remainingMeters, String eta) {
        Location at = svc.lastLocation != null ? svc.lastLocation : svc.getBestLastLocation();
        if (at == null) {
            at = new Location("route");
            at.setLatitude(step.location.getLatitude());
            at.setLongitude(step.location.getLongitude());
        }
        int minutes = Math.max(1, Math.round(svc.routeDuration / 60f));
        svc.nextManeuverFlow.setValue(new NavigationProgress(at, step, svc.currentStepIndex, distanceToStep,
                remainingMeters, eta, minutes, false, null, false));
        svc.sendManeuverToBike(step, distanceToStep, remainingMeters, eta);
        svc.updateTurnNotification(step, distanceToStep, remainingMeters);
        BikerHelpersKt.updateAllWidgets(svc);
    }

    /** Notification text "En 300 m • street • remaining distance" for the maneuver ahead. */
    public void updateTurnNotification(RouteStep step, int distanceToStep, int remainingMeters) {
        String street = isBlank(step.streetName) ? step.instruction : step.streetName;
        updateNotification(this, "En " + BikerHelpersKt.formatDistance(distanceToStep) + " • " + street
                + " • " + BikerHelpersKt.formatDistance(remainingMeters));
    }

    /** Sends the current maneuver again after the bike reconnects. */
    public void resendManeuverOnReconnect() {
        NavigationProgress progress = nextManeuverFlow.getValue();
        if (isNativeNavigating && progress != null) {
            sendManeuverToBike(progress.currentStep, progress.distToTurnMeters, progress.totalRemainingMeters,
                    progress.etaString);
        }
    }

    /** eta is "HH:mm"; the bike takes a 12-hour time with an AM flag. */
    private void sendManeuverToBike(RouteStep step, int distanceToStep, int remainingMeters, String eta) {
        String[] time = eta.split(":");
        int hour = Integer.parseInt(time[0]);
        int minute = Integer.parseInt(time[1]);
        boolean isAm = hour < 12;
        hour = hour % 12 == 0 ? 12 : hour % 12;
        String street = isBlank(step.streetName) ? step.instruction : step.streetName;
        // Mask 0xF00: metres and kilometres, with the values worked out from the distances.
        BikeBleManager.sendNavigationWithDefaults(BikeBleManager.Companion.getInstance(this), step.turnType,
                distanceToStep, remainingMeters, hour, minute, isAm, street, null, 0.0, null, 0.0, 0xF00);
    }

    /** Ends whichever navigation runs; Google Maps mode ends without saving the trip. */
    public void stopNavigation() {
        if (isGoogleMapsNavigating) {
            stopGoogleMapsNavigation(false);
        }
        clearNativeNavigation();
    }

    /** Ends native navigation and puts the bike back to its idle screen. */
    public void stopNativeNavigation() {
        clearNativeNavigation();
        BikeBleManager.Companion.getInstance(this).sendIdleNavigation();
    }

    /** Forgets the native navigation state; the bike is left as it is. */
    public void clearNativeNavigation() {
        isNativeNavigating = false;
        isRecalculating = false;
        currentRoute = null;
        currentStepIndex = 0;
        routeStops = Collections.emptyList();
        isFavoriteRoute = false;
        stepRouteIndices = new int[0];
        nextManeuverFlow.setValue(null);
        currentStepFlow.setValue(null);
        offRouteState.setValue(false);
        endTrip();
    }

    /** Used before opening the map to pick a new destination: the native trip gives way to it. */
    public void prepareForMapPick() {
        stopNativeNavigation();
    }

    /**
     * Google Maps mode: the bike gets the maneuvers GoogleMapsNotificationListener reads from the
     * Maps notifications; this service tracks the trip and logs it. A native trip is ended first.
     */
    public void startGoogleMapsNavigation() {
        if (isNativeNavigating) {
            clearNativeNavigation();
        }
        isGoogleMapsNavigating = true;
        destinationName = "";
        stepCounter = 0;
        NavigationLog.INSTANCE.startSession(0, "Destino", "");
        startTrip(lastLocation, null);
        updateNavigationActive();
    }

    /**
     * Ends Google Maps mode. On arrival the trip is saved to history and the bike keeps its arrival
     * icon for 15 s; otherwise the bike goes idle at once.
     */
    public void stopGoogleMapsNavigation(boolean arrived) {
        if (!isGoogleMapsNavigating) {
            return;
        }
        isGoogleMapsNavigating = false;
        int seconds = (int) ((System.currentTimeMillis() - tripStartTime) / 1000L);
        BikeBleManager manager = BikeBleManager.Companion.getInstance(this);
        if (arrived) {
            NavigationLog.INSTANCE.logArrival(tripDistanceMeters, seconds);
            saveTripToHistory(seconds);
            handler.postDelayed(new DispatchRunnable(6, this, manager), 15000L);
        } else {
            NavigationLog.INSTANCE.logStopped(tripDistanceMeters, seconds);
            manager.sendIdleNavigation();
        }
        endTrip();
    }

    /** Saves the Google Maps trip, if it is at least 150 m long, as a completed trip. */
    private void saveTripToHistory(int seconds) {
        List<GeoPoint> track = getTripTrackSnapshot();
        if (track.size() < 2 || tripDistanceMeters < 150) {
            return;
        }
        GeoPoint start = track.get(0);
        GeoPoint end = track.get(track.size() - 1);
        String origin = isBlank(originName) ? "Origen" : originName;
        String destination = isBlank(destinationName) ? "Destino" : destinationName;
        String shareUrl = LiveTracking.shareUrl;
        CompletedTrip trip = new CompletedTrip(UUID.randomUUID().toString(), origin,
                isBlank(originStreet) ? origin : originStreet, start.getLatitude(), start.getLongitude(),
                destination, destination, end.getLatitude(), end.getLongitude(), tripStartTime,
                tripDistanceMeters, seconds, track, Collections.emptyList(), NavigationLog.INSTANCE.dumpEvents(),
                NavigationLog.provider, "", "", shareUrl != null ? shareUrl : "", "Google Maps",
                VehicleModeStore.getCurrentMode(this).getId());
        if (!FensaLinSupport.isInvalidTrip(trip)) {
            FensaLinSupport.INSTANCE.recordCompletedTrip(this, trip);
            tripSavedToHistory = true;
        }
    }

    /** Stops the service once neither the bike link nor a trip needs it. */
    public void stopForegroundService() {
        locationManager.removeUpdates(tripListener);
        locationManager.removeUpdates(connectedListener);
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    /** While the bike is connected, fixes go to lastLocation and ParkingManager. */
    public void startConnectedLocationMonitoring() {
        requestUpdates(connectedListener, 5000L, 10f);
    }

    public void stopConnectedLocationMonitoring() {
        locationManager.removeUpdates(connectedListener);
    }

    public boolean isNavigationActive() {
        return navigationActive;
    }

    public boolean isNavigating() {
        return navigationActive;
    }

    /** The destination for dialogs, with a placeholder when no name is known. */
    public String getDestinationLabel() {
        if (!isBlank(destinationName)) {
            return destinationName;
        }
        return isGoogleMapsNavigating ? "Google Maps" : "Destino";
    }

    /** lastLocation, or the newest last known fix of the enabled providers when that is newer. */
    public Location getBestLastLocation() {
        Location best = lastLocation;
        for (String provider : locationManager.getProviders(true)) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException ignored) {
            }
        }
        return best;
    }

    /** A copy of the points recorded on the current trip. */
    public List<GeoPoint> getTripTrackSnapshot() {
        return new ArrayList<>(tripTrack);
    }

    public int getCurrentStepIndex() {
        return currentStepIndex;
    }

    /** Replaces the notification text. */
    public static void updateNotification(BikerBleService svc, String text) {
        svc.notificationText = text;
        ((NotificationManager) svc.getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, svc.buildNotification());
    }

    public static void updateNotification2(BikerBleService svc, String text) {
        updateNotification(svc, text);
    }

    public static void updateNotificationText(BikerBleService svc, String text) {
        updateNotification(svc, text);
    }

    private Notification buildNotification() {
        Intent open = new Intent(this, NativeMapActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(notificationText)
                .setContentIntent(PendingIntent.getActivity(this, 0, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
    }

    /** Clears the trip record and starts the trip's location updates from start (or origin). */
    private void startTrip(Location start, GeoPoint origin) {
        tripTrack.clear();
        distanceTraveledMeters = 0;
        tripDistanceMeters = 0;
        tripSavedToHistory = false;
        tripStartTime = System.currentTimeMillis();
        if (start != null) {
            tripTrack.add(new GeoPoint(start.getLatitude(), start.getLongitude()));
        } else if (origin != null) {
            tripTrack.add(origin);
        }
        requestUpdates(tripListener, 1000L, 0f);
    }

    private void endTrip() {
        if (!isNativeNavigating && !isGoogleMapsNavigating) {
            locationManager.removeUpdates(tripListener);
            updateNotification(this, null);
        }
        updateNavigationActive();
    }

    private void updateNavigationActive() {
        navigationActive = isNativeNavigating || isGoogleMapsNavigating;
        navigatingState.setValue(navigationActive);
        BikerHelpersKt.updateAllWidgets(this);
    }

    /** A trip fix: extends the track and its distances, follows the route and feeds LiveTracking. */
    private void onTripLocation(Location location) {
        lastLocation = location;
        locationState.setValue(location);
        GeoPoint point = new GeoPoint(location.getLatitude(), location.getLongitude());
        if (!tripTrack.isEmpty()) {
            int step = (int) Math.round(tripTrack.get(tripTrack.size() - 1).distanceToAsDouble(point));
            distanceTraveledMeters += step;
            tripDistanceMeters += step;
        }
        tripTrack.add(point);
        Route route = currentRoute;
        if (route != null) {
            nearestRouteIndex = Math.max(nearestPointIndex(point, route.points, nearestRouteIndex, OFF_ROUTE_METERS), 0);
            followRoute(route, location, point);
        }
        NavigationProgress progress = nextManeuverFlow.getValue();
        LiveTracking.onLocationUpdate(this, location.getLatitude(), location.getLongitude(),
                location.getSpeed() * 3.6f, location.getBearing(),
                progress != null ? progress.stepIndex : 0,
                progress != null ? progress.currentStep.instruction : "",
                (int) location.getAccuracy(),
                progress != null ? progress.totalRemainingMeters : 0);
        // Within 30 m of the route's end, its last step ahead, the trip is finished, once: the map
        // shows its arrival.
        if (isNativeNavigating && route != null && !route.steps.isEmpty() && (progress == null || !progress.finished)
                && currentStepIndex == route.steps.size() - 1
                && point.distanceToAsDouble(route.points.get(route.points.size() - 1)) <= 30) {
            nextManeuverFlow.setValue(new NavigationProgress(location, route.steps.get(route.steps.size() - 1),
                    route.steps.size() - 1, 0, 0, progress != null ? progress.etaString : "",
                    Math.max(1, Math.round(routeDuration / 60f)), true, null, false));
        }
    }

    /**
     * Turn-by-turn on a fix: steps whose point is behind the rider are passed and the next maneuver
     * is shown with the distances and ETA left; two fixes in a row more than OFF_ROUTE_METERS off
     * the route start a reroute (RerouteCoroutine) from where the rider is.
     */
    private void followRoute(Route route, Location location, GeoPoint point) {
        NavigationProgress shown = nextManeuverFlow.getValue();
        if (!isNativeNavigating || route.steps.isEmpty() || route.points.size() < 2 || offRouteRecalculating
                || (shown != null && shown.finished)) {
            return;
        }
        if (distanceToRoute(point, route.points, nearestRouteIndex) > OFF_ROUTE_METERS) {
            if (++offRouteCount >= 2) {
                offRouteRecalculating = true;
                offRouteState.setValue(true);
                GeoPoint destination = route.points.get(route.points.size() - 1);
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                        (scope, continuation) -> RerouteCoroutineKt.rerouteCoroutine(this, point, destination, location,
                                destination, continuation));
            }
            return;
        }
        offRouteCount = 0;
        int last = route.steps.size() - 1;
        while (currentStepIndex < last && (nearestRouteIndex > stepRouteIndices[currentStepIndex]
                || point.distanceToAsDouble(route.steps.get(currentStepIndex).location) < 25)) {
            currentStepIndex++;
        }
        RouteStep step = route.steps.get(currentStepIndex);
        int toStep = Math.max(estimateTurnDistance(location, nearestRouteIndex, stepRouteIndices[currentStepIndex],
                route.points, step.location), 0);
        int remaining = estimateTurnDistance(location, nearestRouteIndex, route.points.size() - 1, route.points,
                route.points.get(route.points.size() - 1));
        remainingDistance = remaining;
        long left = route.distanceMeters > 0 ? (long) routeDuration * remaining / route.distanceMeters : 0;
        Calendar eta = Calendar.getInstance();
        eta.setTimeInMillis(System.currentTimeMillis() + left * 1000L + 30000L);
        if (suppressAnnouncements) {
            return;
        }
        showManeuver(this, step, toStep, remaining,
                String.format(Locale.US, "%02d:%02d", eta.get(Calendar.HOUR_OF_DAY), eta.get(Calendar.MINUTE)));
    }

    /** Metres from point to the route's segments either side of point index near. */
    private static double distanceToRoute(GeoPoint point, List<GeoPoint> points, int near) {
        double best = Double.MAX_VALUE;
        for (int i = Math.max(near - 1, 0); i < Math.min(near + 1, points.size() - 1); i++) {
            GeoPoint a = points.get(i);
            GeoPoint b = points.get(i + 1);
            double t = fractionAlong(point, a, b);
            best = Math.min(best, point.distanceToAsDouble(new GeoPoint(a.getLatitude() + t * (b.getLatitude() - a.getLatitude()),
                    a.getLongitude() + t * (b.getLongitude() - a.getLongitude()))));
        }
        return best;
    }

    private void requestUpdates(LocationListener listener, long minTimeMs, float minDistanceM) {
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTimeMs, minDistanceM, listener,
                    Looper.getMainLooper());
        } catch (SecurityException ignored) {
            // Without location permission the service runs on without fixes.
        }
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** Index, from max(from, 0) on, of the point of points nearest point; -1 when there is none. */
    public static int nearestPointIndex(GeoPoint point, List<GeoPoint> points, int from) {
        return nearestPointIndex(point, points, from, Double.POSITIVE_INFINITY);
    }

    /**
     * As nearestPointIndex, but the search ends at the first point more than margin metres farther
     * from point than the nearest so far, so a later pass of the route along the same street (an
     * out-and-back or a loop) is not taken for where the rider is.
     */
    private static int nearestPointIndex(GeoPoint point, List<GeoPoint> points, int from, double margin) {
        int nearest = -1;
        double nearestDistance = Double.MAX_VALUE;
        for (int i = Math.max(from, 0); i < points.size(); i++) {
            double distance = point.distanceToAsDouble(points.get(i));
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = i;
            } else if (distance > nearestDistance + margin) {
                break;
            }
        }
        return nearest;
    }

    /** For each step, the index of the route point nearest it, never before the previous step's. */
    public static int[] nearestIndicesFor(List<RouteStep> steps, List<GeoPoint> geometry) {
        int[] indices = new int[steps.size()];
        int from = 0;
        for (int i = 0; i < steps.size(); i++) {
            from = Math.max(nearestPointIndex(steps.get(i).location, geometry, from), from);
            indices[i] = from;
        }
        return indices;
    }

    /**
     * Metres from location along the route to stepPoint: to point fromIndex (past it, from the
     * rider's place on the next segment), along the route to toIndex, then on to stepPoint. -1 when
     * the indices don't fit the route.
     */
    public static int estimateTurnDistance(Location location, int fromIndex, int toIndex, List<GeoPoint> geometry,
            GeoPoint stepPoint) {
        if (fromIndex < 0 || toIndex < fromIndex || toIndex >= geometry.size()) {
            return -1;
        }
        GeoPoint at = new GeoPoint(location.getLatitude(), location.getLongitude());
        double distance = at.distanceToAsDouble(geometry.get(fromIndex));
        double t = fromIndex < toIndex ? fractionAlong(at, geometry.get(fromIndex), geometry.get(fromIndex + 1)) : 0;
        if (t > 0) {
            distance = (1 - t) * geometry.get(fromIndex).distanceToAsDouble(geometry.get(++fromIndex));
        }
        for (int i = fromIndex; i < toIndex; i++) {
            distance += geometry.get(i).distanceToAsDouble(geometry.get(i + 1));
        }
        distance += geometry.get(toIndex).distanceToAsDouble(stepPoint);
        return (int) Math.round(distance);
    }

    /** How far along segment a-b (0 to 1) the point nearest point lies. */
    private static double fractionAlong(GeoPoint point, GeoPoint a, GeoPoint b) {
        double cos = Math.cos(Math.toRadians(point.getLatitude()));
        double bx = (b.getLongitude() - a.getLongitude()) * 111320 * cos, by = (b.getLatitude() - a.getLatitude()) * 110540;
        double px = (point.getLongitude() - a.getLongitude()) * 111320 * cos, py = (point.getLatitude() - a.getLatitude()) * 110540;
        double length = bx * bx + by * by;
        return length == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / length));
    }

    public static void setCurrentRoute(BikerBleService svc, Route route) {
        svc.currentRoute = route;
    }

    public static void setRouteStops(BikerBleService svc, List<GeoPoint> stops) {
        svc.routeStops = stops;
    }

    public static void setStepRouteIndices(BikerBleService svc, int[] indices) {
        svc.stepRouteIndices = indices;
    }

    public static void setCurrentStepIndex(BikerBleService svc, int index) {
        svc.currentStepIndex = index;
    }

    public static void setLastRouteIndex(BikerBleService svc, int index) {
        svc.lastRouteIndex = index;
    }

    public static void setLastStepTimestamp(BikerBleService svc, long elapsedRealtime) {
        svc.lastStepTimestamp = elapsedRealtime;
    }

    public static void setRouteDuration(BikerBleService svc, int seconds) {
        svc.routeDuration = seconds;
    }

    public static void setRemainingDistance(BikerBleService svc, int meters) {
        svc.remainingDistance = meters;
    }

    public static void setNearestAlternateIndex(BikerBleService svc, int index) {
        svc.nearestAlternateIndex = index;
    }

    public static void resetMinDistance(BikerBleService svc) {
        svc.minDistance = Integer.MAX_VALUE;
    }

    public static void resetLastRemaining(BikerBleService svc) {
        svc.lastRemaining = -1;
    }

    public static void resetOffRouteCount(BikerBleService svc) {
        svc.offRouteCount = 0;
    }
}
