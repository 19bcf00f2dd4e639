package com.fensalin.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands for MapLibre's native style layer behind org.maplibre.android.style.layers.Layer
 * (registered in src/test/resources/robolectric.properties), whose native getters otherwise give
 * null: a layer keeps the visibility the app sets ("visible" until then), which the location
 * component reads back while it sets up its layers. Other properties are not kept.
 */
@Implements(className = "org.maplibre.android.style.layers.Layer")
public class LayerShadow {

    private Object visibility = "visible";

    @Implementation
    protected Object nativeGetVisibility() {
        return visibility;
    }

    @Implementation
    protected void nativeSetLayoutProperty(String name, Object value) {
        if (name.equals("visibility")) {
            visibility = value;
        }
    }
}
