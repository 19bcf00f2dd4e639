/*
 * Immutable pair of compat insets, filled either directly or by converting both edges of a
 * platform WindowInsetsAnimation.Bounds through Insets.toCompatInsets.
 */
package unnamed;

import android.view.WindowInsetsAnimation;

/**
 * Lower and upper inset bounds of an insets animation.
 */
public final class InsetsBounds {
    public final Insets upperBound;
    public final Insets lowerBound;

    /**
     * Takes the lower bound first, the reverse of the field declaration order.
     */
    public InsetsBounds(Insets lowerBound, Insets upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    public InsetsBounds(WindowInsetsAnimation.Bounds bounds) {
        this.lowerBound = Insets.toCompatInsets(bounds.getLowerBound());
        this.upperBound = Insets.toCompatInsets(bounds.getUpperBound());
    }

    @Override
    public final String toString() {
        return "Bounds{lower=" + this.lowerBound + " upper=" + this.upperBound + "}";
    }
}
