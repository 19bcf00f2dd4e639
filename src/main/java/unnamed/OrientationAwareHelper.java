/*
 * Axis-specific measurements over a RecyclerView layout manager: variant 0 treats the horizontal
 * axis as the main one, and any other value treats the vertical. Every method overrides eq0 and
 * reads from the layout manager given to the superclass constructor; d and j report the cross axis
 * instead. Child edges and sizes add the margins from the child's PageLayoutParams, so every child
 * passed in must carry that params type or the cast throws ClassCastException.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class OrientationAwareHelper extends eq0 {
    /**
     * 0 selects horizontal; any other value, negatives included, selects vertical.
     */
    public final int variant;

    public OrientationAwareHelper(RecyclerView.LayoutManager layoutManager, int i) {
        super(layoutManager);
        this.variant = i;
    }

    @Override
    public final int b(View view) {
        switch (this.variant) {
            case 0:
                RecyclerView.LayoutManager layoutManager2 = this.a;
                PageLayoutParams pageLayoutParams = (PageLayoutParams) view.getLayoutParams();
                return layoutManager2.getDecoratedRight(view) + pageLayoutParams.rightMargin;
            default:
                RecyclerView.LayoutManager layoutManager3 = this.a;
                PageLayoutParams pageLayoutParams2 = (PageLayoutParams) view.getLayoutParams();
                return layoutManager3.getDecoratedBottom(view) + pageLayoutParams2.bottomMargin;
        }
    }

    @Override
    public final int c(View view) {
        switch (this.variant) {
            case 0:
                RecyclerView.LayoutManager layoutManager2 = this.a;
                PageLayoutParams pageLayoutParams = (PageLayoutParams) view.getLayoutParams();
                return layoutManager2.getDecoratedMeasuredWidth(view) + pageLayoutParams.leftMargin + pageLayoutParams.rightMargin;
            default:
                RecyclerView.LayoutManager layoutManager3 = this.a;
                PageLayoutParams pageLayoutParams2 = (PageLayoutParams) view.getLayoutParams();
                return layoutManager3.getDecoratedMeasuredHeight(view) + pageLayoutParams2.topMargin + pageLayoutParams2.bottomMargin;
        }
    }

    @Override
    public final int d(View view) {
        switch (this.variant) {
            case 0:
                RecyclerView.LayoutManager layoutManager2 = this.a;
                PageLayoutParams pageLayoutParams = (PageLayoutParams) view.getLayoutParams();
                return layoutManager2.getDecoratedMeasuredHeight(view) + pageLayoutParams.topMargin + pageLayoutParams.bottomMargin;
            default:
                RecyclerView.LayoutManager layoutManager3 = this.a;
                PageLayoutParams pageLayoutParams2 = (PageLayoutParams) view.getLayoutParams();
                return layoutManager3.getDecoratedMeasuredWidth(view) + pageLayoutParams2.leftMargin + pageLayoutParams2.rightMargin;
        }
    }

    @Override
    public final int e(View view) {
        switch (this.variant) {
            case 0:
                RecyclerView.LayoutManager layoutManager2 = this.a;
                PageLayoutParams pageLayoutParams = (PageLayoutParams) view.getLayoutParams();
                return layoutManager2.getDecoratedLeft(view) - pageLayoutParams.leftMargin;
            default:
                RecyclerView.LayoutManager layoutManager3 = this.a;
                PageLayoutParams pageLayoutParams2 = (PageLayoutParams) view.getLayoutParams();
                return layoutManager3.getDecoratedTop(view) - pageLayoutParams2.topMargin;
        }
    }

    @Override
    public final int f() {
        switch (this.variant) {
            case 0:
                return this.a.getWidth();
            default:
                return this.a.getHeight();
        }
    }

    @Override
    public final int g() {
        switch (this.variant) {
            case 0:
                RecyclerView.LayoutManager layoutManager2 = this.a;
                return layoutManager2.getWidth() - layoutManager2.getPaddingRight();
            default:
                RecyclerView.LayoutManager layoutManager3 = this.a;
                return layoutManager3.getHeight() - layoutManager3.getPaddingBottom();
        }
    }

    @Override
    public final int h() {
        switch (this.variant) {
            case 0:
                return this.a.getPaddingRight();
            default:
                return this.a.getPaddingBottom();
        }
    }

    @Override
    public final int i() {
        switch (this.variant) {
            case 0:
                return this.a.getWidthMode();
            default:
                return this.a.getHeightMode();
        }
    }

    @Override
    public final int j() {
        switch (this.variant) {
            case 0:
                return this.a.getHeightMode();
            default:
                return this.a.getWidthMode();
        }
    }

    @Override
    public final int k() {
        switch (this.variant) {
            case 0:
                return this.a.getPaddingLeft();
            default:
                return this.a.getPaddingTop();
        }
    }

    @Override
    public final int l() {
        switch (this.variant) {
            case 0:
                RecyclerView.LayoutManager layoutManager2 = this.a;
                return (layoutManager2.getWidth() - layoutManager2.getPaddingLeft()) - layoutManager2.getPaddingRight();
            default:
                RecyclerView.LayoutManager layoutManager3 = this.a;
                return (layoutManager3.getHeight() - layoutManager3.getPaddingTop()) - layoutManager3.getPaddingBottom();
        }
    }

    @Override
    public final int m(View view) {
        switch (this.variant) {
            case 0:
                RecyclerView.LayoutManager layoutManager2 = this.a;
                Rect rect = this.c;
                layoutManager2.getTransformedBoundingBox(view, true, rect);
                return rect.right;
            default:
                RecyclerView.LayoutManager layoutManager3 = this.a;
                Rect rect2 = this.c;
                layoutManager3.getTransformedBoundingBox(view, true, rect2);
                return rect2.bottom;
        }
    }

    @Override
    public final int n(View view) {
        switch (this.variant) {
            case 0:
                RecyclerView.LayoutManager layoutManager2 = this.a;
                Rect rect = this.c;
                layoutManager2.getTransformedBoundingBox(view, true, rect);
                return rect.left;
            default:
                RecyclerView.LayoutManager layoutManager3 = this.a;
                Rect rect2 = this.c;
                layoutManager3.getTransformedBoundingBox(view, true, rect2);
                return rect2.top;
        }
    }

    @Override
    public final void o(int i) {
        switch (this.variant) {
            case 0:
                this.a.offsetChildrenHorizontal(i);
                return;
            default:
                this.a.offsetChildrenVertical(i);
                return;
        }
    }
}
