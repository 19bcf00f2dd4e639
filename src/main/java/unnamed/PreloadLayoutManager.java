/*
 * Customizes the linear layout manager backing a ViewPager2 so off-screen pages are laid out in
 * advance and child rectangle requests never scroll the pager.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class PreloadLayoutManager extends LinearLayoutManager {
    public final ViewPager2 pager;

    public PreloadLayoutManager(ViewPager2 viewPager2) {
        super();
        this.pager = viewPager2;
    }

    @Override
    public final void calculateExtraLayoutSpace(ScrollState scrollState, int[] iArr) {
        ViewPager2 viewPager2 = this.pager;
        int offscreenPageLimit = viewPager2.getOffscreenPageLimit();
        // A limit of -1 falls back to the default extra-space calculation.
        if (offscreenPageLimit == -1) {
            super.calculateExtraLayoutSpace(scrollState, iArr);
            return;
        }
        // Lay out the off-screen pages on both sides ahead of time
        int i = viewPager2.getPageSize() * offscreenPageLimit;
        // Example: page size 1080 with limit 2 gives 2160 extra pixels before and after the
        // visible page.
        iArr[0] = i;
        iArr[1] = i;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(RecyclerView.Recycler recycler, ScrollState scrollState, AccessibilityNodeInfoWrapper nodeInfo) {
        super.onInitializeAccessibilityNodeInfo(recycler, scrollState, nodeInfo);
        this.pager.z.getClass();
    }

    @Override
    public final boolean performAccessibilityAction(RecyclerView.Recycler recycler, ScrollState scrollState, int i, Bundle bundle) {
        this.pager.z.getClass();
        return super.performAccessibilityAction(recycler, scrollState, i, bundle);
    }

    @Override
    public final boolean requestChildRectangleOnScreen(RecyclerView recyclerView, View view, Rect rect, boolean z, boolean z2) {
        // Returning false declines every request, so focusing or revealing a child never scrolls
        // the pages.
        return false;
    }
}
