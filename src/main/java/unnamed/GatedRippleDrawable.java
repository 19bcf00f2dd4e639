/*
 * Wraps a drawable and passes draw, hotspot, state and visibility calls through to it only while
 * active is true.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class GatedRippleDrawable extends WrappedDrawable {
    // While false, drawing and state changes are suppressed.
    public boolean active;

    public GatedRippleDrawable(Drawable drawable) {
        super(drawable);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.active) {
            super.draw(canvas);
        }
    }

    @Override
    public final void setHotspot(float x, float y) {
        if (this.active) {
            super.setHotspot(x, y);
        }
    }

    @Override
    public final void setHotspotBounds(int left, int top, int right, int bottom) {
        if (this.active) {
            super.setHotspotBounds(left, top, right, bottom);
        }
    }

    @Override
    public final boolean setState(int[] stateSet) {
        if (this.active) {
            return super.setState(stateSet);
        }
        // Returning false tells the caller the appearance did not change, so an inactive wrapper
        // triggers no redraw from state changes.
        return false;
    }

    @Override
    public final boolean setVisible(boolean visible, boolean restart) {
        if (this.active) {
            return super.setVisible(visible, restart);
        }
        // An inactive wrapper likewise reports no visibility change.
        return false;
    }
}
