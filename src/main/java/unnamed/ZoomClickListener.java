/*
 * Handles a tap on a zoomable image. In mode 0 the tap always fits the image to the view; in any
 * other mode it toggles between fitting and zooming in at the centre.
 */
package unnamed;

import android.view.View;

import com.fensalin.app.ui.FineDetailActivity;
import com.fensalin.app.ui.ZoomableImageView;

public final class ZoomClickListener implements View.OnClickListener {
    public final int mode;
    public final ZoomableImageView imageView;

    public ZoomClickListener(ZoomableImageView zoomableImageView, int mode) {
        this.mode = mode;
        this.imageView = zoomableImageView;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        ZoomableImageView imageView = this.imageView;
        switch (mode) {
            default: {
                int initialIndex = FineDetailActivity.INITIAL_INDEX;
                // Toggle: reset when zoomed in, otherwise zoom into the centre
                if (imageView.currentScale > 1.05f) {
                    imageView.fitToView();
                    return;
                }
                imageView.zoomInAt((float)imageView.getWidth() / 2.0f, (float)imageView.getHeight() / 2.0f);
                return;
            }
            // Mode 0 leaves the switch and falls through to `fitToView` below.
            case 0: 
        }
        imageView.fitToView();
    }
}
