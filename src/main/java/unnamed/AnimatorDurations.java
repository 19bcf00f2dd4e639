/*
 * Stateless singleton that returns whatever total duration the given AnimatorSet reports through
 * getTotalDuration.
 */
package unnamed;

import android.animation.AnimatorSet;

public final class AnimatorDurations {
    public static final AnimatorDurations INSTANCE = new AnimatorDurations();

    public final long totalDuration(AnimatorSet animatorSet) {
        return animatorSet.getTotalDuration();
    }
}
