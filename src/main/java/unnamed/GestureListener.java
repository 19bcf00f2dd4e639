package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.fensalin.app.ui.ZoomableImageView;

/**
 * Taps and flings on a ZoomableImageView (kind 1, the only kind). A double tap zooms in at the
 * finger or, when already zoomed, fits the image again; a horizontal fling at the fitted scale
 * runs the view's swipe callbacks.
 */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ZoomableImageView view;
    public final int kind;

    public GestureListener(ZoomableImageView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        // Same toggle as the zoom-hint button, with the finger as the zoom point.
        if (this.view.currentScale > 1.05f) {
            this.view.fitToView();
        } else {
            this.view.zoomInAt(e.getX(), e.getY());
        }
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // While zoomed a drag pans the image, so only a fling at the fitted scale pages.
        if (e1 == null || this.view.currentScale > 1.05f) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (Math.abs(dx) < Math.abs(dy) || Math.abs(dx) < 100.0f) {
            return false;
        }
        kotlin.jvm.functions.Function0 callback = dx < 0.0f ? this.view.onSwipeLeft : this.view.onSwipeRight;
        if (callback != null) {
            callback.invoke();
        }
        return true;
    }
}
