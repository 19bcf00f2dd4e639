/*
 * Adapts a Function1 callback to one of ten behaviours chosen by the integer kind, with two
 * captured objects whose types depend on that kind. The handlers forward a location with a
 * fallback, post download progress to the UI thread, cancel a pending runnable, and finish setting
 * up three map screens once their style loads. Others forward a place picked in a search sheet and
 * save a quick-access route order. Any kind from 9 upward is a predicate that matches one custom
 * route against a target id or a reference route and returns a Boolean, while kinds 0 to 8 return
 * Unit.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalin.app.auth.AuthActivity;
import com.fensalin.app.databinding.ActivityMainBinding;
import com.fensalin.app.service.BikerBleService;
import com.fensalin.app.ui.MainActivity;
import com.fensalin.app.ui.NativeMapActivity;
import com.fensalin.app.ui.OfflineMapActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.maplibre.android.annotations.Marker;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.Style;
import org.maplibre.android.style.expressions.Expression;
import org.maplibre.android.style.layers.FillLayer;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.layers.PropertyFactory;
import org.maplibre.android.style.layers.PropertyValue;
import org.maplibre.android.style.layers.SymbolLayer;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.osmdroid.util.GeoPoint;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/**
 * The only state is the kind and the two captured arguments, all final, so one instance can be
 * invoked repeatedly with the same pair.
 */
public final class CallbackDispatcher implements Function1 {
    /**
     * Selects the branch in invoke: values 0 to 8 have their own case, and any other value reaches
     * the route-matching default.
     */
    public final int kind;
    /**
     * First captured argument, whose expected type is fixed by kind, e.g. a Function1 for kind 0
     * and a Context for kind 8; a wrong type fails with ClassCastException when invoke casts it.
     */
    public final Object first;
    /**
     * Second captured argument, cast by invoke to the type the kind expects, e.g. a LocationEngine
     * for kind 0; the default kind accepts null here.
     */
    public final Object second;

    public CallbackDispatcher(int i, Object firstArg, Object secondArg) {
        this.kind = i;
        this.first = firstArg;
        this.second = secondArg;
    }

    /**
     * obj is the value the callback receives, such as a Location, a progress Integer, a Style, a
     * place, a list of routes or a single route, and each branch casts it unchecked to what it
     * expects.
     */
    @Override
    public final Object invoke(Object obj) {
        Unit unit;
        boolean zHasIntegratedRoute;
        // Starts false so the default predicate answers false unless one of its three tests
        // passes.
        boolean zHasRoute = false;
        switch (this.kind) {
            case 0:
                Function1 function1 = (Function1) this.first;
                LocationEngine locationEngine = (LocationEngine) this.second;
                Location result = (Location) obj;
                // A null fix from the engine falls back to its last known location, which may
                // itself be null; the consumer is called once either way.
                if (result != null) {
                    function1.invoke(result);
                } else {
                    function1.invoke(locationEngine.getLastKnownLocation());
                }
                unit = Unit.INSTANCE;
                break;
            case 1:
                Activity authActivity = (AuthActivity) this.first;
                MaterialButton button = (MaterialButton) this.second;
                int progress = (Integer) obj;
                List entries = UpdateManager.entries;
                // The progress is written to a static field synchronously, before the UI update is
                // posted, so other code reading it sees the new value even if the runnable has not
                // run yet.
                UpdateManager.downloadProgress = progress;
                // runOnUiThread moves the button update onto the main thread when progress arrives
                // from another thread; kind 2 posts the same runnable with 1 and the main binding
                // instead of 0 and the button.
                authActivity.runOnUiThread(new UiRunnable(progress, 0, button));
                unit = Unit.INSTANCE;
                break;
            case 2:
                Activity hostActivity = (AppCompatActivity) this.first;
                ActivityMainBinding binding = (ActivityMainBinding) this.second;
                int progress2 = (Integer) obj;
                UpdateManager.downloadProgress = progress2;
                hostActivity.runOnUiThread(new UiRunnable(progress2, 1, binding));
                unit = Unit.INSTANCE;
                break;
            case 3:
                ((Handler) this.first).removeCallbacks((DispatchRunnable) this.second);
                unit = Unit.INSTANCE;
                break;
            case 4:
                MainActivity activity3 = (MainActivity) this.first;
                MapLibreMap miniMap = (MapLibreMap) this.second;
                Style it2 = (Style) obj;
                // getClass() throws NullPointerException when the style is null, stopping the
                // handler before any state changes; the later branches use the same check.
                it2.getClass();
                // The flag is raised before updateNativeNavMap, so that call already runs with the
                // mini map marked ready.
                activity3.miniMapReady = true;
                MapLayerHelper.resetLocationRenderMode(miniMap);
                activity3.updateNativeNavMap();
                unit = Unit.INSTANCE;
                break;
            case 5:
                MapLibreMap map2 = (MapLibreMap) this.first;
                final NativeMapActivity activity4 = (NativeMapActivity) this.second;
                Style style = (Style) obj;
                style.getClass();
                // Safety layers are added, and their visibility set from the three activity
                // toggles, before the danger-zone block, so a failure inside the try below does
                // not affect them.
                MapLayerHelper.addSafetyLayers(map2, style);
                MapLayerHelper.setSafetyLayersVisibility(map2, activity4.signalsEnabled, activity4.radarsEnabled, activity4.camerasEnabled);
                try {
                    // Night mode picks darker fills and stronger opacities
                    boolean z = (activity4.getResources().getConfiguration().uiMode & 48) == 32;
                    // Each image, source and layer below is created only when its id is absent
                    // from the style, so running this handler again on the same style adds no
                    // second copy.
                    if (style.getImage("icon_danger_gun") == null) {
                        style.addImage("icon_danger_gun", MapLayerHelper.createDangerGunIcon(activity4));
                    }
                    if (style.getImage("icon_danger_warning") == null) {
                        style.addImage("icon_danger_warning", MapLayerHelper.createWarningIcon(activity4));
                    }
                    if (style.getImage("icon_danger_incident") == null) {
                        // The incident icon id is registered with the same warning drawing as
                        // icon_danger_warning.
                        style.addImage("icon_danger_incident", MapLayerHelper.createWarningIcon(activity4));
                    }
                    if (style.getSource("biker-danger-zones-source") == null) {
                        style.addSource(new GeoJsonSource("biker-danger-zones-source", MapLayerHelper.trafficGeoJsonOptions()));
                    }
                    if (style.getSource("biker-danger-incidents-source") == null) {
                        style.addSource(new GeoJsonSource("biker-danger-incidents-source", MapLayerHelper.defaultGeoJsonOptions()));
                    }
                    if (style.getLayer("biker-danger-zones-fill-layer") == null) {
                        // Polygon features feed this fill and the outline layer below, while
                        // LineString features from the same source go to the streets layer.
                        FillLayer fillLayer = new FillLayer("biker-danger-zones-fill-layer", "biker-danger-zones-source");
                        fillLayer.setFilter(Expression.eq(Expression.geometryType(), Expression.literal("Polygon")));
                        // The colour is matched on the category property, with an amber fallback
                        // for unknown categories; for example riesgo_alto fills with #991B1B in
                        // night mode and #DC2626 by day.
                        PropertyValue<Expression> propertyValueFillColor = PropertyFactory.fillColor(Expression.match(Expression.get("category"), Expression.literal("villa"), Expression.color(Color.parseColor(z ? "#7F1D1D" : "#B91C1C")), Expression.literal("riesgo_alto"), Expression.color(Color.parseColor(z ? "#991B1B" : "#DC2626")), Expression.literal("riesgo_medio"), Expression.color(z ? Color.parseColor("#D97706") : Color.parseColor("#F59E0B")), Expression.literal("hecho_delictivo"), Expression.color(Color.parseColor("#F59E0B")), Expression.color(Color.parseColor("#F59E0B"))));
                        // The match arguments are the input, then pairs of category literal and
                        // opacity, with the tenth entry as the default. For example riesgo_alto
                        // gives 0.22 at night and 0.18 by day, and an unlisted category gets 0.12.
                        Expression[] expressionArr = new Expression[10];
                        expressionArr[0] = Expression.get("category");
                        expressionArr[1] = Expression.literal("villa");
                        expressionArr[2] = Expression.literal(Float.valueOf(z ? 0.32f : 0.28f));
                        expressionArr[3] = Expression.literal("riesgo_alto");
                        expressionArr[4] = Expression.literal(Float.valueOf(z ? 0.22f : 0.18f));
                        expressionArr[5] = Expression.literal("riesgo_medio");
                        expressionArr[6] = Expression.literal(Float.valueOf(z ? 0.14f : 0.12f));
                        expressionArr[7] = Expression.literal("hecho_delictivo");
                        expressionArr[8] = Expression.literal(Float.valueOf(z ? 0.14f : 0.12f));
                        expressionArr[9] = Expression.literal(Float.valueOf(0.12f));
                        // Each danger layer starts visible only when the region check passes and
                        // danger_zones_enabled is true in biker_map_prefs; that preference
                        // defaults to false, so without a stored value the layers start hidden.
                        fillLayer.setProperties(propertyValueFillColor, PropertyFactory.fillOpacity(Expression.match(expressionArr)), PropertyFactory.visibility((FensaLinSupport.isArgentinaRegion(activity4, null, null, null, null) && activity4.getSharedPreferences("biker_map_prefs", 0).getBoolean("danger_zones_enabled", false)) ? "visible" : "none"));
                        MapLayerHelper.addLayerBeforeLocation(style, fillLayer);
                    }
                    if (style.getLayer("biker-danger-zones-line-layer") == null) {
                        LineLayer lineLayer = new LineLayer("biker-danger-zones-line-layer", "biker-danger-zones-source");
                        lineLayer.setFilter(Expression.eq(Expression.geometryType(), Expression.literal("Polygon")));
                        // Outlines are red for villa and riesgo_alto and orange otherwise;
                        // riesgo_alto is the one category drawn thinner and fainter, at width 1.8
                        // and opacity 0.9.
                        lineLayer.setProperties(PropertyFactory.lineColor(Expression.match(Expression.get("category"), Expression.literal("villa"), Expression.color(Color.parseColor("#EF4444")), Expression.literal("riesgo_alto"), Expression.color(Color.parseColor("#EF4444")), Expression.literal("riesgo_medio"), Expression.color(Color.parseColor("#FF9800")), Expression.literal("hecho_delictivo"), Expression.color(Color.parseColor("#FF9800")), Expression.color(Color.parseColor("#FF9800")))), PropertyFactory.lineWidth(Expression.match(Expression.get("category"), Expression.literal("villa"), Expression.literal(Float.valueOf(2.2f)), Expression.literal("riesgo_alto"), Expression.literal(Float.valueOf(1.8f)), Expression.literal("riesgo_medio"), Expression.literal(Float.valueOf(2.2f)), Expression.literal("hecho_delictivo"), Expression.literal(Float.valueOf(2.2f)), Expression.literal(Float.valueOf(2.0f)))), PropertyFactory.lineOpacity(Expression.match(Expression.get("category"), Expression.literal("villa"), Expression.literal(Float.valueOf(0.95f)), Expression.literal("riesgo_alto"), Expression.literal(Float.valueOf(0.9f)), Expression.literal("riesgo_medio"), Expression.literal(Float.valueOf(0.95f)), Expression.literal("hecho_delictivo"), Expression.literal(Float.valueOf(0.95f)), Expression.literal(Float.valueOf(0.9f)))), PropertyFactory.visibility((FensaLinSupport.isArgentinaRegion(activity4, null, null, null, null) && activity4.getSharedPreferences("biker_map_prefs", 0).getBoolean("danger_zones_enabled", false)) ? "visible" : "none"));
                        MapLayerHelper.addLayerBeforeLocation(style, lineLayer);
                    }
                    if (style.getLayer("biker-danger-zones-streets-layer") == null) {
                        LineLayer lineLayer2 = new LineLayer("biker-danger-zones-streets-layer", "biker-danger-zones-source");
                        lineLayer2.setFilter(Expression.eq(Expression.geometryType(), Expression.literal("LineString")));
                        // Street segments use one fixed width of 2.8 with round caps and joins,
                        // and only their colour depends on the category.
                        lineLayer2.setProperties(PropertyFactory.lineColor(Expression.match(Expression.get("category"), Expression.literal("riesgo_alto"), Expression.color(Color.parseColor("#EF4444")), Expression.literal("riesgo_medio"), Expression.color(Color.parseColor("#FF9800")), Expression.literal("hecho_delictivo"), Expression.color(Color.parseColor("#FF9800")), Expression.color(Color.parseColor("#FF9800")))), PropertyFactory.lineWidth(Expression.literal(Float.valueOf(2.8f))), PropertyFactory.lineCap("round"), PropertyFactory.lineJoin("round"), PropertyFactory.lineOpacity(Expression.literal(Float.valueOf(0.95f))), PropertyFactory.visibility((FensaLinSupport.isArgentinaRegion(activity4, null, null, null, null) && activity4.getSharedPreferences("biker_map_prefs", 0).getBoolean("danger_zones_enabled", false)) ? "visible" : "none"));
                        MapLayerHelper.addLayerBeforeLocation(style, lineLayer2);
                    }
                    if (style.getLayer("biker-danger-zones-incidents-layer") == null) {
                        // Icons come from each feature's incident_icon property, which has to name
                        // an image registered above; overlap and placement checks are off, so
                        // colliding incident icons are still drawn.
                        Layer symbolLayer = new SymbolLayer("biker-danger-zones-incidents-layer", "biker-danger-incidents-source");
                        PropertyValue<Expression> propertyValueIconImage = PropertyFactory.iconImage(Expression.get("incident_icon"));
                        Boolean bool = Boolean.TRUE;
                        symbolLayer.setProperties(propertyValueIconImage, PropertyFactory.iconAllowOverlap(bool), PropertyFactory.iconIgnorePlacement(bool), PropertyFactory.iconAnchor("center"), PropertyFactory.iconPitchAlignment("viewport"), PropertyFactory.iconRotationAlignment("viewport"), PropertyFactory.iconSize(Float.valueOf(0.9f)), PropertyFactory.visibility((FensaLinSupport.isArgentinaRegion(activity4, null, null, null, null) && activity4.getSharedPreferences("biker_map_prefs", 0).getBoolean("danger_zones_enabled", false)) ? "visible" : "none"));
                        // Below zoom 12 the incident icons are hidden.
                        symbolLayer.setMinZoom(12.0f);
                        MapLayerHelper.addLayerBeforeLocation(style, symbolLayer);
                    }
                } catch (Exception e) {
                    // Any failure while building the danger layers is swallowed, so the
                    // visibility, camera, parking and route setup below still run.
                    e.getMessage();
                }
                // Visibility is applied again from the activity's dangerZonesEnabled field, and
                // the route load starts only when that field is true.
                MapLayerHelper.setDangerZonesVisibility(map2, activity4.dangerZonesEnabled);
                if (activity4.dangerZonesEnabled) {
                    activity4.startRouteLoad();
                }
                // The map centre comes from the best location, then the activity's current point,
                // then a fixed fallback coordinate; the bearing is computed only from a real fix
                // and is 0 otherwise.
                Location bestLocation = activity4.getBestLocation();
                GeoPoint point;
                if (bestLocation != null) {
                    point = new GeoPoint(bestLocation.getLatitude(), bestLocation.getLongitude());
                } else {
                    point = activity4.getCurrentPoint();
                    if (point == null) {
                        point = new GeoPoint(-34.6037d, -58.3816d);
                    }
                }
                LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
                double bearing = bestLocation != null ? activity4.computeBearing(bestLocation) : 0.0d;
                // A completed-trip extra in the intent or a non-null activeRoute2 puts the map in
                // route mode: tracking, parking and points of interest are turned off, and the
                // parked marker is removed.
                if (activity4.getIntent().hasExtra("EXTRA_COMPLETED_TRIP_ID") || activity4.activeRoute2 != null) {
                    zHasIntegratedRoute = true;
                } else {
                    zHasIntegratedRoute = false;
                }
                if (zHasIntegratedRoute) {
                    MapLayerHelper.setLocationTracking(map2, false);
                    MapLayerHelper.clearParkingSource(map2);
                    MapLayerHelper.setPoiVisibility(map2, false);
                    Marker parkedMarker = activity4.parkedMarker;
                    if (parkedMarker != null) {
                        map2.removeMarker(parkedMarker);
                        activity4.parkedMarker = null;
                    }
                } else {
                    // A real fix is pushed as a full Location; without one, only the derived
                    // LatLng is pushed.
                    if (bestLocation != null) {
                        MapLayerHelper.pushLocationUpdate(map2, bestLocation, bearing);
                    } else {
                        MapLayerHelper.pushLocationFix(map2, latLng, bearing);
                    }
                    map2.setCameraPosition(new CameraPosition.Builder().target(latLng).zoom(14.5d).build());
                    MapLayerHelper.setPoiVisibility(map2, true);
                }
                // In route mode parking stays cleared; otherwise the parking marker is refreshed
                // from the activity.
                if (zHasIntegratedRoute) {
                    MapLayerHelper.clearParkingSource(map2);
                    Marker parkedMarker2 = activity4.parkedMarker;
                    if (parkedMarker2 != null) {
                        map2.removeMarker(parkedMarker2);
                        activity4.parkedMarker = null;
                    }
                } else {
                    activity4.updateParkingMarker();
                }
                // Launch-intent handling and the speed camera layers run only after sources,
                // layers, camera and markers are set.
                activity4.handleLaunchIntent();
                activity4.updateSpeedCameraLayers();
                // cameraSyncRunning is set before launching, so this refresh starts at most once
                // while the flag stays true.
                if (CameraRepository.INSTANCE.getCameras(activity4).isEmpty() && !activity4.cameraSyncRunning) {
                    activity4.cameraSyncRunning = true;
                    CoroutineScope scope = ActivityGuard.lifecycleScopeOf(activity4);
                    // The refresh runs on the IO dispatcher, in the scope obtained from the
                    // activity, and receives the map centre point.
                    CoroutineLauncher.launch(scope, IoDispatcher.instance, null, new MapRefreshCoroutine(point, activity4), 2);
                }
                // When the BLE service instance exists and is navigating with a route, that route
                // is drawn and navigation is started on this map, so an open navigation continues
                // on the new screen.
                BikerBleService bikerBleService2 = BikerBleService.instance;
                if (bikerBleService2 != null && bikerBleService2.isNativeNavigating) {
                    Route route = bikerBleService2.currentRoute;
                    if (route != null) {
                        activity4.drawRoute(route);
                        activity4.startNavigation();
                    }
                }
                unit = Unit.INSTANCE;
                break;
            case 6:
                BottomSheetDialogFragment searchAlongRouteSheet = (SearchAlongRouteSheet) this.first;
                NavMenuSheet navMenuSheet = (NavMenuSheet) this.second;
                PlaceSearchResult selected = (PlaceSearchResult) obj;
                selected.getClass();
                // Both sheets are dismissed before the selection is forwarded, and the selection
                // is dropped when liveShareOption is null.
                searchAlongRouteSheet.dismiss();
                navMenuSheet.dismiss();
                NativeMapLambda liveShareOption = navMenuSheet.liveShareOption;
                if (liveShareOption != null) {
                    liveShareOption.invoke(selected);
                }
                unit = Unit.INSTANCE;
                break;
            case 7:
                OfflineMapActivity offlineMapActivity = (OfflineMapActivity) this.first;
                MapLibreMap mapLibreMap = (MapLibreMap) this.second;
                Style it3 = (Style) obj;
                it3.getClass();
                LatLng location2 = offlineMapActivity.getLastKnownLatLng();
                // Without a last known position the map uses the same fixed coordinate as the
                // native map; the fix is pushed with a null bearing and the camera opens at zoom
                // 13.
                if (location2 == null) {
                    location2 = new LatLng(-34.6037d, -58.3816d);
                }
                MapLayerHelper.pushLocationFix(mapLibreMap, location2, null);
                mapLibreMap.setCameraPosition(new CameraPosition.Builder().target(location2).zoom(13.0d).build());
                offlineMapActivity.updateDownloadEstimate();
                unit = Unit.INSTANCE;
                break;
            case 8:
                Context ctx = (Context) this.first;
                RouteHolder routeHolder = (RouteHolder) this.second;
                Iterable selectedIds = (List) obj;
                selectedIds.getClass();
                // Route ids are collected in the order of the received list, so the saved array
                // keeps that order; for example, routes with ids "a" and "b" are stored as
                // ["a","b"].
                ArrayList ids = new ArrayList(CollectionUtils2.sizeOrDefault(selectedIds, 10));
                Iterator it4 = selectedIds.iterator();
                while (it4.hasNext()) {
                    ids.add(((CustomRoute) it4.next()).id);
                }
                JSONArray json = new JSONArray();
                int size = ids.size();
                int index = 0;
                while (index < size) {
                    Object id = ids.get(index);
                    index++;
                    // Each id is cast to String, so a non-string id fails with ClassCastException.
                    json.put((String) id);
                }
                SharedPreferences prefs = ctx.getSharedPreferences("biker_custom_routes_prefs", 0);
                prefs.getClass();
                SharedPreferences.Editor editor = prefs.edit();
                String string = json.toString();
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so the widget and quick-access refreshes that follow read the new
                // order.
                editor.putString("quick_access_order_ids", string).apply();
                BikerHelpersKt.updateAllWidgets(ctx);
                ApiConstants2.refreshQuickAccess(ctx);
                // The order-changed callback runs last, after the order is saved and widgets are
                // refreshed, and is skipped when unset.
                MainActivityAction onOrderChanged = routeHolder.onOrderChanged;
                if (onOrderChanged != null) {
                    onOrderChanged.invoke();
                }
                unit = Unit.INSTANCE;
                break;
            default:
                // Returns true when other carries targetId as its id; otherwise it looks for a
                // route equivalent to reference, and a null reference then yields false.
                String targetId = (String) this.first;
                CustomRoute reference = (CustomRoute) this.second;
                CustomRoute other = (CustomRoute) obj;
                other.getClass();
                PlaceType type2 = other.type;
                if (!BikerHelpersKt.objectsEqual(other.id, targetId)) {
                    double referenceLat;
                    // Same spot within ~50 m and same type, or same type and matching name
                    if (reference != null && (referenceLat = reference.destLat) != 0.0d && Math.abs(other.destLat - referenceLat) < 5.0E-4d && Math.abs(other.destLon - reference.destLon) < 5.0E-4d && type2 == reference.type) {
                        zHasRoute = true;
                    } else if (reference != null && type2 == reference.type && StringSearch.matches(other.name, reference.name)) {
                        zHasRoute = true;
                    }
                } else {
                    zHasRoute = true;
                }
                // The boolean is autoboxed to Boolean and returned directly, while kinds 0 to 8
                // return Unit.
                return zHasRoute;
        }
        return unit;
    }
}
