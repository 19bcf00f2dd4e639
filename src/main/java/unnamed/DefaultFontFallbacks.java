/*
 * Sets up a fallback set with ordering 1 and adds three fallbacks in this order: FontFallback(2),
 * the default fallback, then FontFallback(1).
 */
package unnamed;

public final class DefaultFontFallbacks extends FontFallbackSet {
    public DefaultFontFallbacks() {
        setOrdering(1);
        addFallback(new FontFallback(2));
        addFallback(new FontFallbackDefault());
        addFallback(new FontFallback(1));
    }
}
