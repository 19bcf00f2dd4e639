package com.fensalin.stubs;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Bundle;

import org.maplibre.android.maps.MapView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stands for MapLibre's render surface under Robolectric (registered in
 * src/test/resources/robolectric.properties): there is no GL surface to be created, so once
 * MapView.onCreate has set the map view up, this reports the surface as created, as the renderer
 * does on a device; MapView then builds its MapLibreMap and calls the getMapAsync callbacks. The
 * native engine is NativeMapViewShadow; nothing is drawn.
 */
@Implements(MapView.class)
public class MapViewShadow extends org.robolectric.shadows.ShadowViewGroup {

    @RealObject
    private MapView realView;

    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
        reflector(MapViewReflector.class, realView).onCreate(savedInstanceState);
        ReflectionHelpers.callInstanceMethod(realView, "onSurfaceCreated");
    }

    @ForType(MapView.class)
    interface MapViewReflector {
        @Direct
        void onCreate(Bundle savedInstanceState);
    }
}
