package unnamed;

import com.fensalin.app.ui.ZoomableImageView;

/**
 * Fits a ZoomableImageView's image once the view has a size. Kind 0 is posted after the zoom
 * dialog shows, kind 1 after a new drawable is set; both fit the same way.
 */
public final class FitImageRunnable implements Runnable {
    public final ZoomableImageView view;
    public final int kind;

    public FitImageRunnable(ZoomableImageView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ZoomableImageView.refitAfterLayout(this.view);
    }
}
