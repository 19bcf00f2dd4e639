/*
 * Handles a tap on the MapLibre map for the native map activity by trying a fixed series of
 * meanings and stopping at the first that applies: picking a stop, opening parking info, choosing
 * a nearby place or search result, describing a traffic alert, selecting a drawn route, or making
 * the tapped point a new destination. Every branch reads and changes state held on the activity
 * (flags, search results, routes, binding) and calls back into it for UI and navigation. The
 * return value tells MapLibre whether the tap was consumed, and only the navigating or recording
 * case returns false.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.widget.Toast;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.ui.NativeMapActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.geojson.Feature;
import org.maplibre.geojson.Geometry;
import org.maplibre.geojson.Point;
import org.osmdroid.util.GeoPoint;

import kotlin.Pair;
import kotlin.text.StringsKt;

public final class MapClickHandler implements MapLibreMap.OnMapClickListener {
    public final NativeMapActivity activity;
    public final MapLibreMap map;

    public MapClickHandler(NativeMapActivity nativeMapActivity, MapLibreMap mapLibreMap) {
        this.activity = nativeMapActivity;
        this.map = mapLibreMap;
    }

    /**
     * Steps run in priority order, and each step that handles the tap returns at once, so later
     * steps never see that tap.
     */
    @Override // org.maplibre.android.maps.MapLibreMap.OnMapClickListener
    public final boolean onMapClick(LatLng it) {
        MapLibreMap map = this.map;
        NativeMapActivity activity = this.activity;
        // Stop-picking mode is one-shot: the flag is cleared before navigation starts, so the next
        // tap gets normal handling. The stop uses the raw tapped coordinates, not any feature
        // under the tap.
        if (activity.pickingStopOnMap) {
            activity.pickingStopOnMap = false;
            GeoPoint stopPoint = new GeoPoint(it.getLatitude(), it.getLongitude());
            activity.startNavigation(new PlaceSearchResult("Parada en el mapa", stopPoint, "Punto seleccionado", "Punto seleccionado en el mapa", null, null, null, null, null, null, null, null, 4080));
            return true;
        }
        // The binding is read through the activity at each use, and if it is still null the helper
        // throws instead of returning.
        ActivityNativeMapBinding mapBinding = activity.binding;
        if (mapBinding == null) {
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Closing open search results does not consume the tap, and handling
        // continues below.
        if (mapBinding.cardSearchResults.getVisibility() == View.VISIBLE) {
            activity.hideSearchPanels();
            ActivityNativeMapBinding searchBinding = activity.binding;
            if (searchBinding == null) {
                BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            searchBinding.etSearchDestination.clearFocus();
            activity.hideKeyboard();
        }
        // Closing the signals menu does not consume the tap either.
        if (activity.signalsMenuVisible) {
            activity.hideSignalsMenu();
        }
        // Any exception thrown by the projection or the feature queries in this block is caught
        // below and ends the feature stage, so the tap falls through to route selection and the
        // new-destination step.
        try {
            PointF screenPoint = map.getProjection().toScreenLocation(it);
            // Touch area of 28 px around the tapped point
            RectF rectF = new RectF(screenPoint.x - 28.0f, screenPoint.y - 28.0f, screenPoint.x + 28.0f, screenPoint.y + 28.0f);
            // Any rendered parking feature inside the 56 by 56 px box is enough, and the sheet is
            // opened without passing that feature.
            Collection<Feature> parkingFeatures = map.queryRenderedFeatures(rectF, "biker-parking-layer");
            if (!parkingFeatures.isEmpty()) {
                activity.showParkingInfoSheet(null);
                return true;
            }
            // Place matching runs only while area search is allowed; otherwise the tap goes
            // straight to the alert layers.
            if (activity.canSearchArea) {
                PlaceSearchResult placeSearchResult = null;
                List<Feature> poiFeatures = map.queryRenderedFeatures(rectF, "biker-category-poi-layer");
                if (!poiFeatures.isEmpty()) {
                    // Only the first returned feature is used. A missing title becomes an empty
                    // string, which can still equal an empty candidate title below.
                    Feature feature = poiFeatures.get(0);
                    String title = feature.getStringProperty("title");
                    if (title == null) {
                        title = "";
                    }
                    Geometry geometry = feature.geometry();
                    Point point;
                    // A non-point geometry gives no point, so the POI is ignored and only the
                    // nearest-result fallback remains.
                    if (geometry instanceof Point) {
                        point = (Point) geometry;
                    } else {
                        point = null;
                    }
                    if (point != null) {
                        Object match;
                        // Finds the first known search result whose title equals the feature
                        // title, or whose latitude and longitude both lie within 0.0001 degrees of
                        // the point (about 11 m of latitude), so a tapped POI reuses the result
                        // already in the list.
                        Iterator<?> knownResults = activity.searchResults.iterator();
                        while (true) {
                            if (!knownResults.hasNext()) {
                                match = null;
                                break;
                            }
                            match = knownResults.next();
                            PlaceSearchResult candidate = (PlaceSearchResult) match;
                            if (!BikerHelpersKt.objectsEqual(candidate.title, title)) {
                                if (Math.abs(candidate.location.getLatitude() - point.latitude()) < 0.0001d && Math.abs(candidate.location.getLongitude() - point.longitude()) < 0.0001d) {
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        PlaceSearchResult found = (PlaceSearchResult) match;
                        // With no match, a new result is built from the feature's properties. Both
                        // the address and the full address come from the same address property,
                        // and phone, website and brand may stay null.
                        if (found == null) {
                            String address = feature.getStringProperty("address");
                            if (address == null) {
                                address = "";
                            }
                            String fullAddressProperty = feature.getStringProperty("address");
                            String fullAddress = fullAddressProperty != null ? fullAddressProperty : "";
                            GeoPoint location = new GeoPoint(point.latitude(), point.longitude());
                            String brand = feature.getStringProperty("brand");
                            String phone = feature.getStringProperty("phone");
                            String website = feature.getStringProperty("website");
                            found = new PlaceSearchResult(title, location, address, fullAddress, null, null, null, phone, website, brand, null, null, 3184);
                        }
                        placeSearchResult = found;
                    }
                }
                // Fallback when no POI gave a result: pick the search result closest to the tap.
                // The strict comparison keeps the earliest of equally distant results.
                if (placeSearchResult == null && !activity.searchResults.isEmpty()) {
                    GeoPoint tapPoint = new GeoPoint(it.getLatitude(), it.getLongitude());
                    Iterator<?> candidates = activity.searchResults.iterator();
                    Object nearest;
                    if (!candidates.hasNext()) {
                        nearest = null;
                    } else {
                        nearest = candidates.next();
                        if (candidates.hasNext()) {
                            double nearestDistance = ((PlaceSearchResult) nearest).location.distanceToAsDouble(tapPoint);
                            do {
                                Object next = candidates.next();
                                double nextDistance = ((PlaceSearchResult) next).location.distanceToAsDouble(tapPoint);
                                if (Double.compare(nearestDistance, nextDistance) > 0) {
                                    nearest = next;
                                    nearestDistance = nextDistance;
                                }
                            } while (candidates.hasNext());
                        }
                    }
                    PlaceSearchResult nearestResult = (PlaceSearchResult) nearest;
                    // The closest result counts only within 80 m of the tap, since osmdroid
                    // distances are in meters. A result 120 m away is ignored, and the tap moves
                    // on to the alert layers.
                    if (nearestResult != null && nearestResult.location.distanceToAsDouble(tapPoint) <= 80.0d) {
                        placeSearchResult = nearestResult;
                    }
                }
                // A chosen place resets the POI search, puts its title in the search field, hides
                // the keyboard and starts navigation to it with its stored details.
                if (placeSearchResult != null) {
                    activity.resetPoiSearch();
                    activity.setSearchText(placeSearchResult.title);
                    ActivityNativeMapBinding activityNativeMapBinding = activity.binding;
                    if (activityNativeMapBinding != null) {
                        activityNativeMapBinding.etSearchDestination.clearFocus();
                        activity.hideKeyboard();
                        NativeMapActivity.startNavigationTo(activity, placeSearchResult.title, placeSearchResult.location, null, placeSearchResult.fullAddress, placeSearchResult.openingHoursText(), placeSearchResult.phone, placeSearchResult.website, placeSearchResult.brand, false, 772);
                        return true;
                    }
                    BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            // Only layers the user has switched on are queried, and with all three off the query
            // is skipped.
            ArrayList<String> alertLayers = new ArrayList<>();
            if (activity.signalsEnabled) {
                alertLayers.add("biker-signals-layer");
            }
            if (activity.radarsEnabled) {
                alertLayers.add("biker-radars-layer");
            }
            if (activity.camerasEnabled) {
                alertLayers.add("biker-cameras-layer");
            }
            if (!alertLayers.isEmpty()) {
                String[] layerIds = alertLayers.toArray(new String[0]);
                List<Feature> alertFeatures = map.queryRenderedFeatures(rectF, Arrays.copyOf(layerIds, layerIds.length));
                if (!alertFeatures.isEmpty()) {
                    // Only the first alert feature is described. A maxSpeed that is present is
                    // truncated to an int, so 50.7 shows as 50 km/h.
                    Feature alertFeature = alertFeatures.get(0);
                    String type = alertFeature.getStringProperty("type");
                    if (type == null) {
                        type = "";
                    }
                    String roadNameProperty = alertFeature.getStringProperty("roadName");
                    String roadName = roadNameProperty != null ? roadNameProperty : "";
                    Number maxSpeed = null;
                    if (alertFeature.hasProperty("maxSpeed")) {
                        Number numberProperty = alertFeature.getNumberProperty("maxSpeed");
                        if (numberProperty != null) {
                            maxSpeed = Integer.valueOf(numberProperty.intValue());
                        }
                    }
                    // TRAFFIC_SIGNAL and TRAFFIC_LIGHT_CAMERA get their own labels, and any other
                    // type, including a missing one, is shown as a speed radar. A road name that
                    // is not blank is added on a second line.
                    String message = !type.equals("TRAFFIC_SIGNAL") ? !type.equals("TRAFFIC_LIGHT_CAMERA") ? "Radar de Velocidad" + (maxSpeed != null ? " (" + maxSpeed.intValue() + " km/h)" : "") + (!StringsKt.isBlank(roadName) ? "\n" + roadName : "") : "Cámara de Semáforo (Fotomulta)" + (!StringsKt.isBlank(roadName) ? "\n" + roadName : "") : "Semáforo" + (!StringsKt.isBlank(roadName) ? "\n" + roadName : "");
                    // Each alert type gets its own icon. Signals pass no colour, while the other
                    // two pass a parsed colour.
                    if (type.equals("TRAFFIC_SIGNAL")) {
                        int iconRes = R.drawable.ic_traffic_light;
                        activity.showPoiFeedback(iconRes, message, null, 2800L);
                        return true;
                    } else if (type.equals("TRAFFIC_LIGHT_CAMERA")) {
                        int iconRes = R.drawable.ic_radar_camera;
                        int parseColor = Color.parseColor("#F59E0B");
                        activity.showPoiFeedback(iconRes, message, Integer.valueOf(parseColor), 2800L);
                        return true;
                    } else {
                        int iconRes = R.drawable.ic_speed_radar;
                        int parseColor = Color.parseColor("#38BDF8");
                        activity.showPoiFeedback(iconRes, message, Integer.valueOf(parseColor), 2800L);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        // Route selection and new destinations happen only when no navigation, recording, waypoint
        // detour or pending destination is active. The else branches below cover the other cases.
        if (!activity.isNavigating && !activity.isRecording && !activity.waypointDetourActive && activity.pendingDestination == null) {
            if (!activity.routes.isEmpty()) {
                double latitude = it.getLatitude();
                double longitude = it.getLongitude();
                List list = activity.routes;
                Pair nearestRoute = null;
                if (!list.isEmpty()) {
                    // Local flat projection in meters around the tapped latitude
                    double cos = Math.cos(Math.toRadians(latitude));
                    int size = list.size();
                    int bestRoute = -1;
                    double bestDistance = Double.MAX_VALUE;
                    // For each route with at least two points, measures the tap's distance to
                    // every segment in the flat projection and keeps the smallest. Ties keep the
                    // earlier route. Routes with fewer points are skipped, and if no route has a
                    // segment, nearestRoute stays null.
                    for (int routeIndex = 0; routeIndex < size; routeIndex++) {
                        List routePoints = ((Route) list.get(routeIndex)).points;
                        if (routePoints.size() >= 2) {
                            int segmentCount = routePoints.size() - 1;
                            for (int segment = 0; segment < segmentCount; segment++) {
                                GeoPoint start = (GeoPoint) routePoints.get(segment);
                                GeoPoint end = (GeoPoint) routePoints.get(segment + 1);
                                // Degrees become meters with the segment start as origin: 111320 m
                                // per degree of longitude at the equator, scaled by cos(latitude),
                                // and 110540 m per degree of latitude.
                                double segmentX = ((end.getLongitude() - start.getLongitude()) * 111320.0d) * cos;
                                double segmentY = (end.getLatitude() - start.getLatitude()) * 110540.0d;
                                double segmentLengthSq = (segmentX * segmentX) + (segmentY * segmentY);
                                double tapX = ((longitude - start.getLongitude()) * 111320.0d) * cos;
                                double tapY = (latitude - start.getLatitude()) * 110540.0d;
                                double distance;
                                // A segment shorter than about 1 mm (squared length below 1e-6) is
                                // treated as a point, which avoids dividing by zero.
                                if (segmentLengthSq < 1.0E-6d) {
                                    distance = Math.hypot(tapX, tapY);
                                } else {
                                    // t is where the tap projects onto the segment, as a fraction
                                    // of its length, clamped so the closest point stays between
                                    // the ends. A tap past the end gives t above 1, which is
                                    // clamped to 1, so the distance is measured to the end point.
                                    double t = MathUtils.clamp(((tapY * segmentY) + (tapX * segmentX)) / segmentLengthSq, 0.0d, 1.0d);
                                    distance = Math.hypot(tapX - (segmentX * t), tapY - (t * segmentY));
                                }
                                if (distance < bestDistance) {
                                    bestRoute = routeIndex;
                                    bestDistance = distance;
                                }
                            }
                        }
                    }
                    if (bestRoute >= 0) {
                        nearestRoute = new Pair(Integer.valueOf(bestRoute), Double.valueOf(bestDistance));
                    }
                }
                double zoom = map.getCameraPosition().zoom;
                // About 45 screen pixels in meters at the current zoom, kept between 40 and 300 m
                double maxDistance = MathUtils.clamp(Math.cos(Math.toRadians(it.getLatitude())) * 156543.03392d / Math.pow(2.0d, zoom) * 45.0d, 40.0d, 300.0d);
                // The nearest route is picked only within maxDistance. At latitude 0 and zoom 15,
                // 156543.03392 / 2^15 is about 4.78 m per pixel, and times 45 that gives about 215
                // m. At zoom 18 the result would be about 27 m and is raised to 40 m.
                if (nearestRoute != null && ((Number) nearestRoute.getSecond()).doubleValue() <= maxDistance) {
                    int routeIndex = ((Number) nearestRoute.getFirst()).intValue();
                    // Tapping the route that is already selected is still consumed, but shows no
                    // toast. The toast shows a 1-based route number.
                    if (activity.selectedRouteIndex != routeIndex) {
                        activity.selectRoute(routeIndex, false);
                        Toast.makeText(activity, activity.getString(R.string.toast_route_selected_format, Integer.valueOf(routeIndex + 1)), Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
            }
            // A tap that matched nothing closes the search panels, hides the keyboard and makes
            // the tapped point the new destination under a fixed title, with no address passed.
            activity.hideSearchPanels();
            ActivityNativeMapBinding activityNativeMapBinding2 = activity.binding;
            if (activityNativeMapBinding2 != null) {
                activityNativeMapBinding2.etSearchDestination.clearFocus();
                activity.hideKeyboard();
                NativeMapActivity.startNavigationTo(activity, "Obteniendo dirección...", new GeoPoint(it.getLatitude(), it.getLongitude()), null, null, null, null, null, null, false, 1020);
                return true;
            }
            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
            throw null;
        } else if (activity.isNavigating || activity.isRecording) {
            return false;
        } else {
            return true;
        }
    }
}
