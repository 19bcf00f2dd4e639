/*
 * Abstract base that reads view positions, sizes, padding and measure modes along one layout axis
 * through the wrapped layout, and shifts child views along that axis. Subclasses supply every
 * measurement; tempRect is a reusable scratch rectangle.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.h;

public abstract class OrientationHelper {

    public final h layout;

    public int cachedSpace = Integer.MIN_VALUE;
    public final Rect tempRect = new Rect();

    public OrientationHelper(h layout) {
        this.layout = layout;
    }

    /**
     * Orientation 0 and 1 match RecyclerView's HORIZONTAL and VERTICAL constants; both build an
     * OrientationAwareHelper with the value passed on, and any other value reaches
     * Assertions.throwIllegalArgument.
     */
    public static OrientationHelper create(h layout, int orientation) {
        if (orientation == 0) {
            return new OrientationAwareHelper(layout, 0);
        }
        if (orientation == 1) {
            return new OrientationAwareHelper(layout, 1);
        }
        Assertions.throwIllegalArgument("invalid orientation");
        return null;
    }

    public abstract int viewEnd(View view);

    public abstract int viewSize(View view);

    public abstract int viewSizeInOther(View view);

    public abstract int viewStart(View view);

    public abstract int end();

    public abstract int contentEnd();

    public abstract int endPadding();

    public abstract int measureMode();

    public abstract int measureModeInOther();

    public abstract int contentStart();

    public abstract int availableSpace();

    public abstract int transformedViewEnd(View view);

    public abstract int transformedViewStart(View view);

    public abstract void offsetViews(int offset);
}
