package unnamed;

import android.animation.ValueAnimator;

import com.fensalin.app.ui.view.BikeLoaderView;

/**
 * Feeds one of BikeLoaderView's animators into the view and redraws it: kind 0 the wobble phase,
 * kind 1 the wheel rotation, any other kind the road scroll offset.
 */
public final class WheelAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final BikeLoaderView view;
    public final int kind;

    public WheelAnimationListener(BikeLoaderView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        switch (this.kind) {
            case 0:
                this.view.wobblePhase = value;
                break;
            case 1:
                this.view.wheelRotation = value;
                break;
            default:
                this.view.scrollOffset = value;
                break;
        }
        this.view.invalidate();
    }
}
