package unnamed;

import com.fensalin.app.ui.view.WeatherCardView;

/**
 * Frame callbacks, chosen by kind. Kind 18 is the weather card's animation frame: while the card
 * animates it redraws and asks for the next frame.
 */
public final class ScrollRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ScrollRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 18) {
            WeatherCardView view = (WeatherCardView) this.target;
            if (view.animating) {
                view.invalidate();
                view.postOnAnimation(this);
            }
        }
    }
}
