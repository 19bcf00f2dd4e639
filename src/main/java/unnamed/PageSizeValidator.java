/*
 * Checks each page attached to a ViewPager2 and fails when its layout width or height is not
 * match_parent (-1); detaching is ignored.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class PageSizeValidator implements ChildAttachListener {
    @Override
    public final void onChildDetached(View page) {
    }

    @Override
    public final void onChildAttached(View page) {
        // The cast requires the page's layout params to be PageLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (PageLayoutParams) page.getLayoutParams();
        if (layoutParams.width != -1 || layoutParams.height != -1) {
            Assertions.fail("Pages must fill the whole ViewPager2 (use match_parent)");
        }
    }
}
