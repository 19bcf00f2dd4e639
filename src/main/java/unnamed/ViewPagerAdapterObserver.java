/*
 * Adapter observer that reacts to any data change by the same action, chosen by callbackType. Type
 * 0 sets flags on a ViewPager2, and any other type calls onDataSetChanged on a ViewPagerAdapter.
 * Every range callback forwards to onChanged and ignores its positions and counts.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

public final class ViewPagerAdapterObserver extends AdapterDataObserver {
    public final int callbackType;
    public final Object target;

    public ViewPagerAdapterObserver(Object target, int callbackType) {
        this.callbackType = callbackType;
        this.target = target;
    }

    @Override
    public final void onChanged() {
        switch (callbackType) {
            case 0:
                // target must be a ViewPager2 for type 0 and a ViewPagerAdapter for any other
                // type; otherwise the cast throws ClassCastException.
                ViewPager2 viewPager2 = (ViewPager2) target;
                viewPager2.k = true;
                viewPager2.r.l = true;
                break;
            default:
                ((ViewPagerAdapter) target).onDataSetChanged();
                break;
        }
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        // Payload, start position and item count are dropped, so partial updates are handled as a
        // full data change.
        onChanged();
    }


    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        onChanged();
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }
}
