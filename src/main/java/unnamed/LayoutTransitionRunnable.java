/*
 * Applies the MotionLayout's pending state cache when run. The kind is stored, but every kind
 * takes the same path and calls mStateCache.apply().
 */
package unnamed;

import androidx.constraintlayout.motion.widget.MotionLayout;

/**
 * Applies the layout's pending state.
 */
public final class LayoutTransitionRunnable implements Runnable {

    public final int kind;
    public final MotionLayout layout;

    public LayoutTransitionRunnable(int kind, MotionLayout layout) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public final void run() {
        MotionLayout layout = this.layout;
        switch (this.kind) {
        case 0:
            layout.mStateCache.apply();
            return;
        default:
            layout.mStateCache.apply();
        }
    }
}
