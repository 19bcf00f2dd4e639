package unnamed;

import android.view.ScaleGestureDetector;

import com.fensalin.app.ui.ZoomableImageView;

import kotlin.jvm.functions.Function1;

/**
 * Pinch zoom for a ZoomableImageView: scales about the focus point, kept between the view's
 * minScale and maxScale, and reports the new scale.
 */
public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final ZoomableImageView view;

    public ScaleListener(ZoomableImageView view) {
        this.view = view;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        ZoomableImageView view = this.view;
        float newScale = MathUtils.clamp(view.currentScale * detector.getScaleFactor(), view.minScale, view.maxScale);
        float factor = newScale / view.currentScale;
        view.currentScale = newScale;
        view.imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        view.constrainTranslation();
        view.setImageMatrix(view.imageMatrix);
        Function1 listener = view.onZoomChanged;
        if (listener != null) {
            listener.invoke(Float.valueOf(view.currentScale));
        }
        return true;
    }
}
