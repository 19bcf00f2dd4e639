/*
 * Collects navigation progress and drives the map screen from it. A null update can send the
 * screen back to the route overview. A finished update closes any live-sharing session with the
 * final position and track, then shows the arrival overlay. Any other update first moves the
 * activity into navigating mode when the service is guiding but the activity is not yet. It then
 * refreshes instructions, speed cards, picture-in-picture text, the location puck, the camera and
 * the remaining route line. Activity fields serve as state shared between updates, such as
 * lastPolylineSize and lastPolylineLocation, which throttle route redraws.
 */
package unnamed;

import android.location.Location;
import android.view.View;

import com.fensalin.app.service.BikerBleService;
import com.fensalin.app.ui.NativeMapActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.FlowCollector;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;
import org.osmdroid.util.GeoPoint;

/**
 * Turns each NavigationProgress from the service into map, overlay, picture-in-picture and
 * live-sharing changes on the activity. A null update means there is no current guidance.
 */
public final class NavUpdateCollector implements FlowCollector {
    public final NativeMapActivity activity;
    public final BikerBleService bleService;

    public NavUpdateCollector(NativeMapActivity nativeMapActivity, BikerBleService bikerBleService) {
        this.activity = nativeMapActivity;
        this.bleService = bikerBleService;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        NavigationProgress update = (NavigationProgress) value;
        Unit unit = Unit.INSTANCE;
        BikerBleService bleService = this.bleService;
        final NativeMapActivity activity = this.activity;
        if (update == null) {
            // Resets only when the screen still shows navigation without an active route, no
            // arrival has been shown or is visible, and the service is not guiding; otherwise a
            // null update does nothing.
            if ((activity.isNavigating && !activity.hasActiveRoute && !activity.arrivalShown) && activity.binding.layoutFullScreenArrivalOverlay.getVisibility() != View.VISIBLE && !bleService.isNativeNavigating) {
                activity.resetToRouteOverview();
            }
            return unit;
        }
        final RouteStep routeStepCurrentStep = update.currentStep;
        final Location location = update.location;
        if (update.finished) {
            if (LiveTracking.isSessionActive()) {
                final GeoPoint geoPointCurrentPoint = activity.getCurrentPoint();
                final ArrayList arrayList = activity.alternativePoints;
                // Final position for the ended session is the current point, else the last known
                // point, else the first alternative point; with none of these, both coordinates
                // are null.
                GeoPoint geoPoint = geoPointCurrentPoint != null ? geoPointCurrentPoint : activity.lastKnownPoint;
                Double destinationLat;
                if (geoPoint != null) {
                    destinationLat = new Double(geoPoint.getLatitude());
                } else {
                    GeoPoint firstPoint = (GeoPoint) CollectionsKt.firstOrNull(arrayList);
                    destinationLat = firstPoint != null ? new Double(firstPoint.getLatitude()) : null;
                }
                Double destinationLng;
                if (geoPoint != null) {
                    destinationLng = new Double(geoPoint.getLongitude());
                } else {
                    GeoPoint firstPoint = (GeoPoint) CollectionsKt.firstOrNull(arrayList);
                    destinationLng = firstPoint != null ? new Double(firstPoint.getLongitude()) : null;
                }
                // The service's recorded track is used when it has at least two points; otherwise
                // the alternative points are sent, and an empty list is passed as null.
                List arrayList2 = bleService.getTripTrackSnapshot();
                if (arrayList2.size() < 2) {
                    arrayList2 = CollectionsKt.toList(arrayList);
                }
                LiveTracking.endSession(true, arrayList2.isEmpty() ? null : arrayList2, destinationLat, destinationLng);
            }
            activity.binding.btnShareLive.setVisibility(View.GONE);
            String destName = bleService.destinationName;
            // The service's destination name is used unless blank, and the service's traveled
            // distance is used when positive, otherwise the activity's own count.
            String str = StringsKt.isBlank(destName) ? activity.destinationName : destName;
            int traveledMeters = bleService.distanceTraveledMeters;
            activity.showArrivalOverlay(traveledMeters <= 0 ? activity.traveledDistanceMeters : traveledMeters, update.durationMinutes, str);
            return unit;
        }
        // Walking covers both the walk to the bike and the service muting announcements; it hides
        // driving-only UI below.
        final boolean walking = activity.walkingToBike || bleService.suppressAnnouncements;
        // Runs once per guidance start: the activity adopts the service's route and destination
        // here and sets isNavigating, which keeps this block from running on later updates.
        if (!activity.isNavigating && bleService.isNativeNavigating) {
            activity.isNavigating = true;
            activity.walkingToBike = walking;
            activity.activeRoute = bleService.currentRoute;
            activity.destinationName = bleService.destinationName;
            MapLibreMap startMap = activity.mapLibreMap;
            if (startMap != null) {
                MapLayerHelper.setLocationTracking(startMap, true);
                MapLayerHelper.resetLocationRenderMode(startMap);
            }
            activity.binding.btnStartNav.setText("Detener ruta");
            activity.binding.btnStartNav.setIcon(null);
            activity.binding.btnFavoritePlace.setVisibility(View.GONE);
            activity.binding.btnCopyAddress.setVisibility(View.GONE);
            activity.binding.layoutVehiclePillSwitch.setVisibility(View.GONE);
            if (walking) {
                activity.binding.btnShareLive.setVisibility(View.GONE);
            } else {
                activity.binding.btnShareLive.setVisibility(View.VISIBLE);
                // A live session needs a destination, taken from the activity's destination point
                // or else the last point of the active route; without either, no session starts.
                GeoPoint geoPointStartSession = activity.destinationPoint;
                if (geoPointStartSession == null) {
                    Route route = activity.activeRoute;
                    List list = route != null ? route.points : null;
                    geoPointStartSession = list != null ? (GeoPoint) CollectionsKt.lastOrNull(list) : null;
                }
                if (geoPointStartSession != null) {
                    if (!LiveTracking.isSessionActive()) {
                        Route route2 = activity.activeRoute;
                        // Route geometry comes from the activity's route or, if absent, the
                        // service's; with neither, the points list stays null.
                        Route route3 = route2 == null ? bleService.currentRoute : route2;
                        Iterable iterable = route3 != null ? route3.points : null;
                        ArrayList arrayList3 = null;
                        if (iterable != null) {
                            arrayList3 = new ArrayList<>();
                            for (Object item : iterable) {
                                GeoPoint geoPoint3 = (GeoPoint) item;
                                arrayList3.add(new Pair(geoPoint3.getLatitude(), geoPoint3.getLongitude()));
                            }
                        }
                        ArrayList waypoints = activity.waypoints;
                        ArrayList arrayList4 = new ArrayList<>(waypoints.size());
                        for (Object item : waypoints) {
                            GeoPoint geoPoint4 = (GeoPoint) item;
                            arrayList4.add(new Pair(geoPoint4.getLatitude(), geoPoint4.getLongitude()));
                        }
                        // A blank destination name becomes "Destino", and a blank origin name
                        // takes the destination name.
                        String destinationLabel = StringsKt.isBlank(activity.destinationName) ? "Destino" : activity.destinationName;
                        String originLabel = StringsKt.isBlank(activity.originName) ? activity.destinationName : activity.originName;
                        double dLatitude = geoPointStartSession.getLatitude();
                        double dLongitude = geoPointStartSession.getLongitude();
                        Route route4 = activity.activeRoute;
                        if (route4 == null) {
                            route4 = bleService.currentRoute;
                        }
                        LiveTracking.startSession(activity, destinationLabel, originLabel, dLatitude, dLongitude, arrayList3, null, route4 != null ? Integer.valueOf(route4.distanceMeters) : null, null, null, arrayList4, 832);
                    }
                }
            }
            activity.binding.tvRouteBadge.setVisibility(View.GONE);
            activity.binding.tvRouteBadge.setText(walking ? "A pie" : "Navegando");
            activity.binding.btnPipMode.setVisibility(walking ? View.GONE : View.VISIBLE);
            activity.enterPictureInPicture2();
            activity.updateHeaderState();
        }
        // While walking, the speed limit, speed camera and recalculating cards stay hidden and
        // step tracking is skipped; otherwise the step index and speed cards follow the update's
        // location.
        if (walking) {
            activity.binding.cardSpeedLimit.setVisibility(View.GONE);
            activity.binding.cardSpeedCameraAlert.setVisibility(View.GONE);
            activity.binding.cardRecalculatingAlert.setVisibility(View.GONE);
            activity.binding.tvRouteBadge.setText("A pie");
        } else {
            activity.currentStepIndex = update.stepIndex;
            activity.updateSpeedAlerts(location);
            activity.updateSpeedLimit(location);
        }
        // The ETA string is also stored as lastDetourKey before the instruction is redrawn.
        String etaString = activity.lastDetourKey = update.etaString;
        activity.updateNavInstruction(update.currentStep, update.distToTurnMeters, update.totalRemainingMeters, etaString, update.durationMinutes, update.isCruisingStraight);
        String streetToDisplay = StringsKt.trim((CharSequence) routeStepCurrentStep.streetName).toString();
        // Street names that fail the usefulness check are replaced by the destination name, or by
        // "tu destino" when that name is blank or starts with the generic "Destino" label.
        if (!RouteSearchHelper.isUsefulStreetName(streetToDisplay)) {
            streetToDisplay = (StringsKt.isBlank(activity.destinationName) || StringsKt.startsWith(activity.destinationName, "Destino", false)) ? "tu destino" : activity.destinationName;
        }
        activity.updatePipNavigation(routeStepCurrentStep.turnType, update.distToTurnMeters, streetToDisplay, update.etaString, update.totalRemainingMeters, update.durationMinutes, update.isCruisingStraight);
        MapLibreMap map = activity.mapLibreMap;
        if (map != null) {
            boolean zIsInPictureInPictureMode = activity.isInPictureInPictureMode();
            float f = activity.getResources().getDisplayMetrics().density;
            // In picture-in-picture the map keeps 50 dp of bottom padding, e.g. 150 px at density
            // 3.0; otherwise padding is cleared.
            if (zIsInPictureInPictureMode) {
                map.setPadding(0, 0, 0, (int) (50 * f));
            } else {
                map.setPadding(0, 0, 0, 0);
            }
            // The computed bearing always drives the location puck, while the camera may use a
            // different bearing below.
            double bearing = activity.computeBearing(location);
            MapLayerHelper.resetLocationRenderMode(map);
            MapLayerHelper.pushLocationUpdate(map, location, new Double(bearing));
            // The camera follows only while auto-centre is on and no waypoint detour is in
            // progress.
            if (!activity.waypointDetourActive && activity.autoCenter) {
                // Location speed is in metres per second, so below 2 m/s (about 7 km/h), or with
                // no speed reading, the user counts as standing still.
                boolean moving = location.hasSpeed() && location.getSpeed() >= 2.0f;
                double cameraBearing = map.getCameraPosition().bearing;
                // Walking keeps north up; when standing still the current camera bearing is kept.
                if (walking) {
                    bearing = 0.0d;
                } else if (!moving) {
                    bearing = cameraBearing;
                }
                // Tilt and zoom by mode: picture-in-picture 25° and 15.5, walking 0° and 16.5,
                // camera following 55° and 16.8, otherwise 35° and 15.8; e.g. riding in follow
                // mode animates to zoom 16.8, tilt 55 over 450 ms.
                double d = zIsInPictureInPictureMode ? 25.0d : walking ? 0.0d : activity.cameraFollowing ? 55.0d : 35.0d;
                double d3 = zIsInPictureInPictureMode ? 15.5d : walking ? 16.5d : activity.cameraFollowing ? 16.8d : 15.8d;
                CameraPosition.Builder target = new CameraPosition.Builder().target(new LatLng(location.getLatitude(), location.getLongitude()));
                map.animateCamera(CameraUpdateFactory.newCameraPosition(target.zoom(d3).bearing(bearing).tilt(d).build()), 450);
            }
            List list2 = update.remainingPolyline;
            if (list2 != null && list2.size() >= 2) {
                Location location2 = activity.lastPolylineLocation;
                float fDistanceTo = location2 != null ? location2.distanceTo(location) : Float.MAX_VALUE;
                // Redraws only when the remaining polyline changed by two or more points, the user
                // moved at least 20 m since the last redraw, or nothing was drawn yet (size -1, or
                // no saved location giving maximum distance). E.g. last size 120, now 119 after 8
                // m: skipped; now 118: redrawn.
                if (Math.abs(list2.size() - activity.lastPolylineSize) >= 2 || fDistanceTo >= 20.0f || activity.lastPolylineSize == -1) {
                    activity.lastPolylineSize = list2.size();
                    // A copy is kept so the saved position is not tied to the update's Location
                    // object.
                    activity.lastPolylineLocation = new Location(location);
                    MapLayerHelper.updateRouteSource(list2, map);
                }
            }
        }
        return unit;
    }
}
