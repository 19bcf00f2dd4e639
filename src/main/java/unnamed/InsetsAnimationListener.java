/*
 * Updates window insets on every frame of a ValueAnimator, moving them from startInsets toward
 * endInsets for the inset types in typeMask. Each frame first pushes the raw animated fraction
 * into the controller's InsetsAnimationImpl and reads back its interpolated fraction, which then
 * drives the blend. Types outside the mask keep their start values. The result is applied to view,
 * with the controller listed as the running animation.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.PathInterpolator;

import java.util.Collections;

public final class InsetsAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimationController controller;
    public final InsetsSnapshot startInsets;
    public final InsetsSnapshot endInsets;
    public final int typeMask;
    public final View view;

    public InsetsAnimationListener(AnimationController controller, InsetsSnapshot startInsets, InsetsSnapshot endInsets, int typeMask, View view) {
        this.controller = controller;
        this.startInsets = startInsets;
        this.endInsets = endInsets;
        this.typeMask = typeMask;
        this.view = view;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        WindowInsetsBuilderBase builder;
        float animatedFraction = valueAnimator.getAnimatedFraction();
        AnimationController controller = this.controller;
        InsetsAnimationImpl animationImpl = controller.animationImpl;
        animationImpl.setFraction(animatedFraction);
        float interpolatedFraction = animationImpl.getInterpolatedFraction();
        PathInterpolator pathInterpolator = InsetsAnimationFallback.INTERPOLATOR;
        int i = Build.VERSION.SDK_INT;
        InsetsSnapshot insets = this.startInsets;
        // El builder depende de la version de Android
        if (i >= 30) {
            builder = new Impl30(insets);
        } else if (i >= 29) {
            builder = new WindowInsetsBuilderCompat(insets);
        } else {
            builder = new ConsumedWindowInsetsBuilder(insets);
        }
        // Walks the nine single-bit type flags 1, 2, 4 and so on up to 256.
        for (int i3 = 1; i3 <= 256; i3 <<= 1) {
            int i2 = this.typeMask & i3;
            InsetsImpl impl = insets.impl;
            if (i2 == 0) {
                builder.setInsets(i3, impl.getInsetsByType(i3));
            } else {
                SystemInsets insetsByType = impl.getInsetsByType(i3);
                SystemInsets endInsetsByType = this.endInsets.impl.getInsetsByType(i3);
                float diffLeft = insetsByType.left - endInsetsByType.left;
                // Each side's start-minus-end difference is scaled by the remaining fraction, then
                // 0.5 is added and the value is cut to an int. Example: start 100, end 0,
                // interpolated fraction 0.25 gives 100 * 0.75 + 0.5 = 75.5, which becomes 75.
                float remaining = 1.0f - interpolatedFraction;
                int i4 = (int) ((diffLeft * remaining) + 0.5d);
                int i5 = (int) (((insetsByType.top - endInsetsByType.top) * remaining) + 0.5d);
                int i6 = (int) (((insetsByType.right - endInsetsByType.right) * remaining) + 0.5d);
                int i7 = (int) (((insetsByType.bottom - endInsetsByType.bottom) * remaining) + 0.5d);
                builder.setInsets(i3, InsetsSnapshot.scaleInsets(insetsByType, i4, i5, i6, i7));
            }
        }
        // The singleton list makes the controller the only running animation passed along with the
        // built insets.
        InsetsAnimationFallback.applyInsets(this.view, builder.build(), Collections.singletonList(controller));
    }
}
