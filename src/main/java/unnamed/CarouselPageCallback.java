package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import com.fensalin.app.ui.NativeMapActivity;

/**
 * Follows swipes of the route carousel: the page swiped to becomes the selected route, and the
 * dots under the carousel follow it.
 */
public final class CarouselPageCallback extends ViewPager2.OnPageChangeCallback {
    public final NativeMapActivity activity;

    public CarouselPageCallback(NativeMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        if (position == activity.selectedRouteIndex) {
            return;
        }
        activity.selectRoute(position, true);
        activity.drawRouteDots(position, activity.routes.size());
    }
}
