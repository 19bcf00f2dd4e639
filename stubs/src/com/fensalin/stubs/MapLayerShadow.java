package com.fensalin.stubs;

import java.util.HashMap;
import java.util.Map;

import org.maplibre.android.style.layers.Layer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands for the native side of a MapLibre style layer (registered in
 * src/test/resources/robolectric.properties): it keeps the layout properties the app sets, so a
 * layer's visibility reads back as set ("visible" until set). Nothing is drawn.
 */
@Implements(Layer.class)
public class MapLayerShadow {

    private final Map<String, Object> layout = new HashMap<>();

    @Implementation
    protected void nativeSetLayoutProperty(String name, Object value) {
        layout.put(name, value);
    }

    @Implementation
    protected Object nativeGetVisibility() {
        Object visibility = layout.get("visibility");
        return visibility != null ? visibility : "visible";
    }
}
