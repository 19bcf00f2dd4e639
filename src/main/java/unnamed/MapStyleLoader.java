/*
 * Restyles a MapLibre style once it has loaded. It recolors park, woodland, grass and water layers
 * for a light or dark palette, tunes POI and one-way arrow layers, and adds its own fill and
 * symbol layers over the "openmaptiles" source when the style lacks them. The constructor captures
 * the mode flag, map, context and callback, and onStyleLoaded then works through sections, most in
 * their own try block so a failure in one leaves the later ones running. Highway shields, category
 * POIs, 3D buildings and location icon size go to MapLayerHelper. The location component is
 * configured last, and the callback then receives the themed style.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import java.util.Iterator;
import java.util.List;

import org.maplibre.android.location.LocationComponent;
import org.maplibre.android.location.LocationComponentActivationOptions;
import org.maplibre.android.location.LocationComponentOptions;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.Style;
import org.maplibre.android.style.expressions.Expression;
import org.maplibre.android.style.layers.FillLayer;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.layers.Property;
import org.maplibre.android.style.layers.PropertyFactory;
import org.maplibre.android.style.layers.SymbolLayer;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Acts as the load listener for a style, so every layer lookup below runs against a style that is
 * already loaded. The mode is fixed per instance because all fields are final.
 */
public final class MapStyleLoader implements Style.OnStyleLoaded {

    /**
     * Chooses between the two hex palettes, the opacities and the POI text colors in every themed
     * section. Fill opacities are higher in dark mode, for example 0.85 against 0.75 for park
     * fills.
     */
    public final boolean isDarkMode;

    /**
     * Supplies the location component and is passed to the category POI and location icon helpers.
     * Layer edits go through the style argument instead.
     */
    public final MapLibreMap map;

    /**
     * Used by the two location component option builders and passed to the category POI helper.
     */
    public final Context context;

    /**
     * Invoked with the themed style as the final statement of onStyleLoaded, and its return value
     * is ignored.
     */
    public final Function1 styleCallback;

    public MapStyleLoader(boolean isDarkMode, MapLibreMap map, Context context, Function1 styleCallback) {
        this.isDarkMode = isDarkMode;
        this.map = map;
        this.context = context;
        this.styleCallback = styleCallback;
    }

    @Override
    public final void onStyleLoaded(Style style) {
        // Color.parseColor throws IllegalArgumentException on a malformed string, which would skip
        // the rest of this park block but not the later sections.
        String lightParkwoodColor = "#C3DFAB";
        String landcolorBackground = this.isDarkMode ? "#1B382B" : "#CCE5B6";
        try {
            int strongPark = Color.parseColor(landcolorBackground);
            int parkwood = Color.parseColor(this.isDarkMode ? "#173124" : lightParkwoodColor);
            int parkwoodLine = Color.parseColor(this.isDarkMode ? "#264D3B" : "#A8D490");
            // The cast throws ClassCastException if a layer with this id exists but is not a
            // FillLayer, which also ends the block. A missing id yields null and is skipped. Min
            // zoom 0 lets the fill draw at every zoom level.
            FillLayer landusePark = (FillLayer) style.getLayerAs("landuse_park");
            if (landusePark != null) {
                landusePark.setMinZoom(0.0f);
                landusePark.setProperties(PropertyFactory.fillColor(strongPark), PropertyFactory.fillOpacity(Float.valueOf(this.isDarkMode ? 0.85f : 0.75f)));
            }
            FillLayer park = (FillLayer) style.getLayerAs("park");
            if (park != null) {
                park.setMinZoom(0.0f);
                park.setProperties(PropertyFactory.fillColor(strongPark), PropertyFactory.fillOpacity(Float.valueOf(this.isDarkMode ? 0.85f : 0.75f)));
            }
            // The outline keeps its zoom range and only takes the park line color and a width of
            // 1.
            LineLayer parkOutline = (LineLayer) style.getLayerAs("park_outline");
            if (parkOutline != null) {
                parkOutline.setProperties(PropertyFactory.lineColor(parkwoodLine), PropertyFactory.lineWidth(Float.valueOf(1.0f)));
            }
            // Woodland takes the separate parkwood color, while grass reuses the park color at
            // lower opacity (0.55 light, 0.75 dark).
            FillLayer woodland = (FillLayer) style.getLayerAs("landcover_wood");
            if (woodland != null) {
                woodland.setMinZoom(0.0f);
                woodland.setProperties(PropertyFactory.fillColor(parkwood), PropertyFactory.fillOpacity(Float.valueOf(this.isDarkMode ? 0.8f : 0.65f)));
            }
            FillLayer grasslandcover = (FillLayer) style.getLayerAs("landcover_grass");
            if (grasslandcover != null) {
                grasslandcover.setMinZoom(0.0f);
                grasslandcover.setProperties(PropertyFactory.fillColor(strongPark), PropertyFactory.fillOpacity(Float.valueOf(this.isDarkMode ? 0.75f : 0.55f)));
            }
            // The id check stops a repeated load on the same style from adding a second layer with
            // this id. The source check is required because the new layer reads the park source
            // layer of that source.
            if (style.getLayer("biker_green_park_layer") == null && style.getSource("openmaptiles") != null) {
                FillLayer bikerParkFill = new FillLayer("biker_green_park_layer", "openmaptiles");
                bikerParkFill.setSourceLayer("park");
                bikerParkFill.setMinZoom(0.0f);
                bikerParkFill.setMaxZoom(24.0f);
                // Uses the same color and opacity as the existing park layers, plus an outline in
                // the park line color, across zoom 0 to 24.
                bikerParkFill.setProperties(PropertyFactory.fillColor(strongPark), PropertyFactory.fillOpacity(Float.valueOf(this.isDarkMode ? 0.85f : 0.75f)), PropertyFactory.fillOutlineColor(parkwoodLine));
                // Place the park fill below the first existing reference layer
                if (style.getLayer("waterway") != null) {
                    style.addLayerBelow(bikerParkFill, "waterway");
                } else if (style.getLayer("building") != null) {
                    style.addLayerBelow(bikerParkFill, "building");
                } else if (style.getLayer("highway_path") != null) {
                    style.addLayerBelow(bikerParkFill, "highway_path");
                } else {
                    style.addLayer(bikerParkFill);
                }
            }
        } catch (Exception e2) {
            // The message is read and discarded, so a failure here is silent and processing moves
            // on to the water section.
            e2.getMessage();
        }
        String waterwayLayerId = "waterway";
        String waterBackground = this.isDarkMode ? "#172B42" : "#A3C6DE";
        try {
            int waterway = Color.parseColor(waterBackground);
            int waterwayLine = Color.parseColor(this.isDarkMode ? "#1B3552" : "#92B9D4");
            int shorePath = Color.parseColor(this.isDarkMode ? "#203F63" : "#7EA7C5");
            // Water is outlined with the shore color, with opacity 0.95 in dark mode and 0.85 in
            // light mode.
            FillLayer water = (FillLayer) style.getLayerAs("water");
            if (water != null) {
                water.setMinZoom(0.0f);
                water.setProperties(PropertyFactory.fillColor(waterway), PropertyFactory.fillOpacity(Float.valueOf(this.isDarkMode ? 0.95f : 0.85f)), PropertyFactory.fillOutlineColor(shorePath));
            }
            // Waterway lines get width 1.2. This is the same layer the added park fill may have
            // been inserted beneath.
            LineLayer waterwayLayer = (LineLayer) style.getLayerAs(waterwayLayerId);
            if (waterwayLayer != null) {
                waterwayLayer.setProperties(PropertyFactory.lineColor(waterwayLine), PropertyFactory.lineWidth(Float.valueOf(1.2f)));
            }
            // Same guard as the park fill, but the candidate anchors are building, highway_path
            // and tunnel_motorway, without waterway.
            if (style.getLayer("biker_water_lake_layer") == null && style.getSource("openmaptiles") != null) {
                FillLayer bikerLakeFill = new FillLayer("biker_water_lake_layer", "openmaptiles");
                bikerLakeFill.setSourceLayer("water");
                bikerLakeFill.setMinZoom(0.0f);
                bikerLakeFill.setMaxZoom(24.0f);
                bikerLakeFill.setProperties(PropertyFactory.fillColor(waterway), PropertyFactory.fillOpacity(Float.valueOf(this.isDarkMode ? 0.95f : 0.85f)), PropertyFactory.fillOutlineColor(shorePath));
                // Place the lake fill below the first existing reference layer
                if (style.getLayer("building") != null) {
                    style.addLayerBelow(bikerLakeFill, "building");
                } else if (style.getLayer("highway_path") != null) {
                    style.addLayerBelow(bikerLakeFill, "highway_path");
                } else if (style.getLayer("tunnel_motorway") != null) {
                    style.addLayerBelow(bikerLakeFill, "tunnel_motorway");
                } else {
                    style.addLayer(bikerLakeFill);
                }
            }
        } catch (Exception e3) {
            e3.getMessage();
        }
        try {
            // Only these three ids count as the style's own POI layers. Each one found is rezoomed
            // and recolored, and finding any of them suppresses the three added layers further
            // down.
            List<String> poiLayerIds = CollectionsKt.listOf("poi_r1", "poi_r7", "poi_r20");
            boolean customPoiLayerExists = false;
            Iterator it = poiLayerIds.iterator();
            // The loop's only exit is the else branch: once the iterator is exhausted, it decides
            // on the added layers and breaks.
            while (true) {
                if (it.hasNext()) {
                    String layerId = (String) it.next();
                    SymbolLayer poiLayer = (SymbolLayer) style.getLayerAs(layerId);
                    if (poiLayer != null) {
                        // A string switch on hashCode followed by equals. Each case rechecks the
                        // id, so only the exact id gets its zoom and an id with a matching hash
                        // falls through unchanged: poi_r1 from 14, poi_r7 from 15.5, poi_r20 from
                        // 16.8.
                        switch (layerId.hashCode()) {
                            case -982768620:
                                if (layerId.equals("poi_r1")) {
                                    poiLayer.setMinZoom(14.0f);
                                    break;
                                }
                                break;
                            case -982768614:
                                if (layerId.equals("poi_r7")) {
                                    poiLayer.setMinZoom(15.5f);
                                    break;
                                }
                                break;
                            case -401056069:
                                if (layerId.equals("poi_r20")) {
                                    poiLayer.setMinZoom(16.8f);
                                    break;
                                }
                                break;
                        }
                        Float poiIconSize = Float.valueOf(1.15f);
                        Float poiTextSize = Float.valueOf(11.5f);
                        // Text and halo colors follow the mode, while icon size 1.15, text size
                        // 11.5 and halo width 1.4 are the same in both modes.
                        poiLayer.setProperties(PropertyFactory.iconSize(poiIconSize), PropertyFactory.textSize(poiTextSize), PropertyFactory.textColor(this.isDarkMode ? Color.parseColor("#E2E8F0") : Color.parseColor("#1E293B")), PropertyFactory.textHaloColor(this.isDarkMode ? Color.parseColor("#0F172A") : Color.parseColor("#FFFFFF")), PropertyFactory.textHaloWidth(Float.valueOf(1.4f)));
                        customPoiLayerExists = true;
                    }
                } else {
                    // The style has none of its own POI layers, so add ours
                    if (!customPoiLayerExists && style.getSource("openmaptiles") != null) {
                        // The three added symbol layers split the poi source layer by class:
                        // essential from zoom 13, services from 15 and all other classes from
                        // 16.8. Each has smaller icon and text sizes than the one before.
                        SymbolLayer bikerPoiLayer0 = new SymbolLayer("biker_poi_essential_layer", "openmaptiles");
                        bikerPoiLayer0.setSourceLayer("poi");
                        bikerPoiLayer0.setMinZoom(13.0f);
                        bikerPoiLayer0.setMaxZoom(24.0f);
                        // Keeps features whose class is non-empty and listed. The match returns
                        // true for a listed class and the default false otherwise. A missing class
                        // reads as null, which passes the neq test but then matches nothing, so
                        // the feature is dropped.
                        bikerPoiLayer0.setFilter(Expression.all(Expression.neq(Expression.get("class"), Expression.literal("")), Expression.match(Expression.get("class"), Expression.literal(false), Expression.stop(new String[]{"fuel", "gas_station", "hospital", "clinic", "pharmacy", "doctors"}, Expression.literal(true)))));
                        // The class value doubles as the icon image name, and the label takes the
                        // first non-null of name_es, name and name_en. These added layers use
                        // fixed text and halo colors whichever mode is active.
                        bikerPoiLayer0.setProperties(PropertyFactory.iconImage(Expression.get("class")), PropertyFactory.iconSize(Float.valueOf(1.2f)), PropertyFactory.iconAllowOverlap(Boolean.FALSE), PropertyFactory.iconIgnorePlacement(Boolean.FALSE), PropertyFactory.iconOptional(Boolean.TRUE), PropertyFactory.textField(Expression.coalesce(Expression.get("name_es"), Expression.get("name"), Expression.get("name_en"))), PropertyFactory.textFont(new String[]{"Noto Sans Regular"}), PropertyFactory.textSize(Float.valueOf(11.5f)), PropertyFactory.textAnchor(Property.TEXT_ANCHOR_TOP), PropertyFactory.textOffset(new Float[]{Float.valueOf(0.0f), Float.valueOf(0.6f)}), PropertyFactory.textColor(Color.parseColor("#E2E8F0")), PropertyFactory.textHaloColor(Color.parseColor("#0F172A")), PropertyFactory.textHaloWidth(Float.valueOf(1.4f)), PropertyFactory.textMaxWidth(Float.valueOf(8.5f)));
                        style.addLayer(bikerPoiLayer0);
                        SymbolLayer bikerPoiLayer = new SymbolLayer("biker_poi_services_layer", "openmaptiles");
                        bikerPoiLayer.setSourceLayer("poi");
                        bikerPoiLayer.setMinZoom(15.0f);
                        bikerPoiLayer.setMaxZoom(24.0f);
                        // Same filter shape as the essential layer, with the transport, money,
                        // shopping, emergency and parking classes, shown from zoom 15.
                        bikerPoiLayer.setFilter(Expression.all(Expression.neq(Expression.get("class"), Expression.literal("")), Expression.match(Expression.get("class"), Expression.literal(false), Expression.stop(new String[]{"bank", "atm", "bus", "railway", "subway", "supermarket", "grocery", "police", "fire_station", "parking"}, Expression.literal(true)))));
                        bikerPoiLayer.setProperties(PropertyFactory.iconImage(Expression.get("class")), PropertyFactory.iconSize(Float.valueOf(1.1f)), PropertyFactory.iconAllowOverlap(Boolean.FALSE), PropertyFactory.iconIgnorePlacement(Boolean.FALSE), PropertyFactory.iconOptional(Boolean.TRUE), PropertyFactory.textField(Expression.coalesce(Expression.get("name_es"), Expression.get("name"), Expression.get("name_en"))), PropertyFactory.textFont(new String[]{"Noto Sans Regular"}), PropertyFactory.textSize(Float.valueOf(11.0f)), PropertyFactory.textAnchor(Property.TEXT_ANCHOR_TOP), PropertyFactory.textOffset(new Float[]{Float.valueOf(0.0f), Float.valueOf(0.6f)}), PropertyFactory.textColor(Color.parseColor("#CBD5E1")), PropertyFactory.textHaloColor(Color.parseColor("#0F172A")), PropertyFactory.textHaloWidth(Float.valueOf(1.3f)), PropertyFactory.textMaxWidth(Float.valueOf(8.0f)));
                        style.addLayer(bikerPoiLayer);
                        SymbolLayer bikerPoiLayer2 = new SymbolLayer("biker_poi_general_layer", "openmaptiles");
                        bikerPoiLayer2.setSourceLayer("poi");
                        bikerPoiLayer2.setMinZoom(16.8f);
                        bikerPoiLayer2.setMaxZoom(24.0f);
                        // Wrapping the combined list in not makes this layer the complement of the
                        // two above among non-empty classes. For example, atm matches the list, so
                        // it is false here, while a class in neither list appears only here, from
                        // zoom 16.8.
                        bikerPoiLayer2.setFilter(Expression.all(Expression.neq(Expression.get("class"), Expression.literal("")), Expression.not(Expression.match(Expression.get("class"), Expression.literal(false), Expression.stop(new String[]{"fuel", "gas_station", "hospital", "clinic", "pharmacy", "doctors", "bank", "atm", "bus", "railway", "subway", "supermarket", "grocery", "police", "fire_station", "parking"}, Expression.literal(true))))));
                        bikerPoiLayer2.setProperties(PropertyFactory.iconImage(Expression.get("class")), PropertyFactory.iconSize(Float.valueOf(1.05f)), PropertyFactory.iconAllowOverlap(Boolean.FALSE), PropertyFactory.iconIgnorePlacement(Boolean.FALSE), PropertyFactory.iconOptional(Boolean.TRUE), PropertyFactory.textField(Expression.coalesce(Expression.get("name_es"), Expression.get("name"), Expression.get("name_en"))), PropertyFactory.textFont(new String[]{"Noto Sans Regular"}), PropertyFactory.textSize(Float.valueOf(10.5f)), PropertyFactory.textAnchor(Property.TEXT_ANCHOR_TOP), PropertyFactory.textOffset(new Float[]{Float.valueOf(0.0f), Float.valueOf(0.6f)}), PropertyFactory.textColor(Color.parseColor("#94A3B8")), PropertyFactory.textHaloColor(Color.parseColor("#0F172A")), PropertyFactory.textHaloWidth(Float.valueOf(1.2f)), PropertyFactory.textMaxWidth(Float.valueOf(7.5f)));
                        style.addLayer(bikerPoiLayer2);
                    }
                    // Ends the loop after its single pass over the three ids, whether or not
                    // layers were added.
                    break;
                }
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        // Runs outside any try, so an exception from this helper would stop onStyleLoaded before
        // the remaining steps and the callback.
        MapLayerHelper.addHighwayShields(style, this.isDarkMode);
        try {
            // The two one-way layers are rotated 90 and 270 degrees, so their arrows point
            // opposite ways.
            SymbolLayer roadOneway = (SymbolLayer) style.getLayerAs("road_oneway");
            if (roadOneway != null) {
                roadOneway.setProperties(PropertyFactory.iconRotate(Float.valueOf(90.0f)));
            }
            SymbolLayer roadOnewayOpposite = (SymbolLayer) style.getLayerAs("road_oneway_opposite");
            if (roadOnewayOpposite != null) {
                roadOnewayOpposite.setProperties(PropertyFactory.iconRotate(Float.valueOf(270.0f)));
            }
        } catch (Exception e5) {
            e5.getMessage();
        }
        // Like the shield helper, these two calls sit outside a try block. The category POI helper
        // gets the map and context as well as the style.
        MapLayerHelper.addCategoryPoiLayer(this.map, style, this.context, this.isDarkMode);
        MapLayerHelper.add3dBuildingLayer(style, this.isDarkMode, false);
        try {
            LocationComponent locationComponent = this.map.getLocationComponent();
            // Accuracy alpha 0 makes the accuracy circle fully transparent, and the icon scales
            // from 0.18 at the minimum zoom up to 1.0 at the maximum. Pulsing, compass animation
            // and the stale state are turned off.
            LocationComponentOptions options = LocationComponentOptions.builder(this.context).accuracyAlpha(0.0f).elevation(8.0f).pulseEnabled(false).compassAnimationEnabled(Boolean.FALSE).enableStaleState(false).trackingAnimationDurationMultiplier(0.4f).maxZoomIconScale(1.0f).minZoomIconScale(0.18f).build();
            // On the first load the component is activated with these options and without the
            // default location engine. On later loads the active component only reapplies the
            // options for the new style.
            if (!locationComponent.isLocationComponentActivated()) {
                locationComponent.activateLocationComponent(LocationComponentActivationOptions.builder(this.context, style).locationComponentOptions(options).useDefaultLocationEngine(false).build());
            } else {
                locationComponent.applyStyle(options);
            }
            // Starting and enabling come after both paths, since MapLibre requires activation
            // before the component can be enabled.
            locationComponent.onStart();
            locationComponent.setLocationComponentEnabled(true);
            // Render and camera modes are passed as the raw int 8. A failure anywhere in this
            // block is printed and skipped.
            locationComponent.setRenderMode(8);
            locationComponent.setCameraMode(8);
            // Icon sizing is delegated to the helper with a factor of 1.0, once the component is
            // configured.
            MapLayerHelper.applyLocationIconSize(this.map, 1.0f);
        } catch (Exception e6) {
            e6.printStackTrace();
        }
        // Reached after every themed step, even when one of the try blocks failed. An exception
        // thrown by one of the MapLayerHelper calls outside a try keeps it from being reached.
        this.styleCallback.invoke(style);
    }
}
