/*
 * Page-change callback for a ViewPager2, whose behaviour is fixed by callbackType at construction.
 * Type 0 calls e on the pager once the scroll state reaches 0. On a selection that differs from j,
 * it stores the new index and calls z.k. Any other type ignores scroll states and reacts to
 * selection only by moving focus.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

public final class PagerPageCallback extends PagerCallbackBase {
    public final int callbackType;
    public final ViewPager2 viewPager;

    public PagerPageCallback(ViewPager2 viewPager2, int callbackType) {
        this.callbackType = callbackType;
        this.viewPager = viewPager2;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        switch (this.callbackType) {
            case 0:
                // Only state 0 triggers e, and every other state is ignored.
                if (i == 0) {
                    this.viewPager.e();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPageSelected(int i) {
        switch (this.callbackType) {
            case 0:
                ViewPager2 viewPager2 = this.viewPager;
                // Comparing with j first skips z.k when the same page is reported again.
                if (viewPager2.j != i) {
                    viewPager2.j = i;
                    viewPager2.z.k();
                    return;
                }
                return;
            default:
                ViewPager2 viewPager22 = this.viewPager;
                viewPager22.clearFocus();
                // If focus is still inside after clearFocus, it is handed to p with direction 2.
                if (viewPager22.hasFocus()) {
                    viewPager22.p.requestFocus(2);
                    return;
                }
                return;
        }
    }
}
