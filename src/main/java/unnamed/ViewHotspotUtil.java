/*
 * Static helper that forwards a hotspot position to View.drawableHotspotChanged.
 */
package unnamed;

import android.view.View;

public abstract class ViewHotspotUtil {
    public static void setHotspot(View target, float x, float y) {
        target.drawableHotspotChanged(x, y);
    }
}
