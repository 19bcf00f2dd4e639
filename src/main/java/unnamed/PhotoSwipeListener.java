/*
 * Moves the fine photo viewer by one photo when invoked. It works out the neighbouring index from
 * the shared FineDetailState and writes it back. It then asks FineDetailActivity.showPhotoAtIndex
 * to redraw the image, arrows, dots and progress bar from that state.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fensalin.app.ui.FineDetailActivity;
import com.fensalin.app.ui.ZoomableImageView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A swipe on the fine photo: direction 0 (swipe left) shows the next photo, 1 (swipe right) the
 * previous one. At either end it does nothing.
 */
public final class PhotoSwipeListener implements Function0<Object> {
    public final List photos;
    public final FineDetailState state;
    public final ZoomableImageView imageView;
    public final View prevButton;
    public final View nextButton;
    public final LinearLayout dotsLayout;
    public final FineDetailActivity activity;
    public final ProgressBar progressBar;
    public final int direction;

    public PhotoSwipeListener(List photos, FineDetailState state, ZoomableImageView imageView, View prevButton,
            View nextButton, LinearLayout dotsLayout, FineDetailActivity activity, ProgressBar progressBar,
            int direction) {
        this.photos = photos;
        this.state = state;
        this.imageView = imageView;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.dotsLayout = dotsLayout;
        this.activity = activity;
        this.progressBar = progressBar;
        this.direction = direction;
    }

    @Override
    public final Object invoke() {
        // Any direction other than 0 steps back. Example: at index 2 of 3 photos, direction 0
        // gives 3, which fails the bounds check, so nothing changes.
        int target = this.direction == 0 ? this.state.index + 1 : this.state.index - 1;
        if (target >= 0 && target < this.photos.size()) {
            // The index is stored before the redraw, so the state already holds the new position
            // when it is passed to showPhotoAtIndex.
            this.state.index = target;
            FineDetailActivity.showPhotoAtIndex(this.state, this.imageView, this.photos, this.prevButton,
                    this.nextButton, this.dotsLayout, this.activity, this.progressBar);
        }
        // Unit is returned because this Function0 callback has no result to give.
        return Unit.INSTANCE;
    }
}
