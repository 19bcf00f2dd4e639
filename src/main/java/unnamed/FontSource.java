/*
 * Holds a font either as a Typeface, with resourceId 0, or as a resource id, with typeface null.
 */
package unnamed;

import android.graphics.Typeface;

// Either a typeface or a resource id.
public final class FontSource {
    public final Typeface typeface;
    public final int resourceId;

    public FontSource(Typeface typeface) {
            this.typeface = typeface;
        this.resourceId = 0;
}

    public FontSource(int resourceId) {
            this.typeface = null;
        this.resourceId = resourceId;
}
}
