package com.fensalin.stubs;

import org.maplibre.android.style.layers.Layer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands for the native side of a MapLibre style layer (registered in
 * src/test/resources/robolectric.properties): it keeps the visibility the app or MapLibre's
 * location component sets ("visible" until then), which the no-op native getter would answer with
 * null. Nothing is drawn.
 */
@Implements(Layer.class)
public class LayerShadow {

    private Object visibility = "visible";

    @Implementation
    protected Object nativeGetVisibility() {
        return visibility;
    }

    @Implementation
    protected void nativeSetLayoutProperty(String name, Object value) {
        if ("visibility".equals(name)) {
            visibility = value;
        }
    }
}
