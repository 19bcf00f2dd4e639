/*
 * Abstract layer, also a LayerListener, whose constructor passes null and 0 to BaseLayer.
 */
package unnamed;

public abstract class AbstractLayer extends BaseLayer implements LayerListener {
        public static final int DEFAULT_VALUE = 0;

    protected AbstractLayer() {
            super(null, 0);
}
}
