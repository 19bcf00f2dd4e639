/*
 * Handles the previous and next buttons of a photo pager. Each click moves the index held in the
 * shared FineDetailState by one, then calls FineDetailActivity.showPhotoAtIndex to redraw the
 * image, arrows, indicator and progress bar. The index changes before the redraw, so the redraw
 * shows the new page. At either end a click changes nothing.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fensalin.app.ui.FineDetailActivity;
import com.fensalin.app.ui.ZoomableImageView;

import java.util.List;

public final class PageNavClickListener implements View.OnClickListener {

    // 0 steps to the previous page, 1 steps to the next page
    public final int mode;

    public final FineDetailState pager;
    public final ZoomableImageView imageView;
    public final List pages;
    public final View prevView;
    public final View nextView;
    public final LinearLayout indicatorLayout;
    public final FineDetailActivity activity;
    public final ProgressBar progressBar;

    /**
     * Passing pages before imageView makes a next-page listener; the other constructor, which
     * takes imageView first, makes a previous-page one.
     */
    public PageNavClickListener(FineDetailState pager, List pages, ZoomableImageView imageView, View prevView, View nextView, LinearLayout indicatorLayout, FineDetailActivity activity, ProgressBar progressBar) {
        this.mode = 1;
        this.pager = pager;
        this.pages = pages;
        this.imageView = imageView;
        this.prevView = prevView;
        this.nextView = nextView;
        this.indicatorLayout = indicatorLayout;
        this.activity = activity;
        this.progressBar = progressBar;
    }

    public PageNavClickListener(FineDetailState pager, ZoomableImageView imageView, List pages, View prevView, View nextView, LinearLayout indicatorLayout, FineDetailActivity activity, ProgressBar progressBar) {
        this.mode = 0;
        this.pager = pager;
        this.imageView = imageView;
        this.pages = pages;
        this.prevView = prevView;
        this.nextView = nextView;
        this.indicatorLayout = indicatorLayout;
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                int i = FineDetailActivity.INITIAL_INDEX;
                FineDetailState state = this.pager;
                // Stops at the first page: at index 0 a click neither moves nor redraws.
                if ((state.index > 0)) {
                    state.index -= 1;
                    FineDetailActivity.showPhotoAtIndex(state, this.imageView, this.pages, this.prevView, this.nextView, this.indicatorLayout, this.activity, this.progressBar);
                }
                return;
            }
            default: {
                FineDetailState state = this.pager;
                List pages = this.pages;
                // Stops at the last page: with 4 pages, index 3 is the end, so a click there keeps
                // 3 and skips the redraw. An empty list never advances.
                if ((state.index < pages.size() - 1)) {
                    state.index += 1;
                    FineDetailActivity.showPhotoAtIndex(state, this.imageView, pages, this.prevView, this.nextView, this.indicatorLayout, this.activity, this.progressBar);
                }
                return;
            }
        }
    }
}
