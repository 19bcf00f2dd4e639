/*
 * Adapts the platform Animatable2 animation callback to an AnimationCallbackHost: each start or
 * end notification for a drawable is passed unchanged to the host given at construction.
 */
package unnamed;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

public final class AnimationCallbackBridge extends Animatable2.AnimationCallback {
    /**
     * Receives every forwarded start and end call; it is set once and never replaced.
     */
    public final AnimationCallbackHost delegate;

    public AnimationCallbackBridge(AnimationCallbackHost animationCallbackHost) {
        super();
        this.delegate = animationCallbackHost;
    }

    public final void onAnimationEnd(Drawable drawable) {
        this.delegate.onAnimationEnd(drawable);
    }

    public final void onAnimationStart(Drawable drawable) {
        this.delegate.onAnimationStart(drawable);
    }
}
