/*
 * Chooses an insets-animation implementation by API level: API 30 and later wrap a platform
 * animation, and older versions use a fallback given the same types, interpolator and duration.
 */
package unnamed;

import android.os.Build;
import android.view.animation.Interpolator;

public final class AnimationController {
    public InsetsAnimationImpl impl;

    public AnimationController(int types, Interpolator interpolator, long durationMillis) {
        if (Build.VERSION.SDK_INT >= 30) {
            this.impl = new InsetsAnimationApi30(AnimatorCompat.createInsetsAnimation(types, interpolator, durationMillis));
        } else {
            this.impl = new InsetsAnimationFallback(types, interpolator, durationMillis);
        }
    }
}
