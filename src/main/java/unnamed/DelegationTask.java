package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fensalin.app.ui.NativeMapActivity;

/**
 * Posted work on a view. Kind 1 fits the map's route carousel (a ViewPager2 with wrap_content
 * height) to the card on screen, and lets it be swiped only when there is more than one route.
 */
public final class DelegationTask implements Runnable {
    public final int kind;
    public final NativeMapActivity activity;
    public final View view;
    public final boolean singleRoute;

    public DelegationTask(int kind, NativeMapActivity activity, View view, boolean singleRoute) {
        this.kind = kind;
        this.activity = activity;
        this.view = view;
        this.singleRoute = singleRoute;
    }

    @Override
    public final void run() {
        ViewPager2 pager = (ViewPager2) view;
        pager.setUserInputEnabled(!singleRoute);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        View card = pages.getLayoutManager() != null ? pages.getLayoutManager().findViewByPosition(pager.getCurrentItem()) : null;
        if (card == null) {
            return;
        }
        card.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        if (params.height != card.getMeasuredHeight()) {
            params.height = card.getMeasuredHeight();
            pager.setLayoutParams(params);
        }
    }
}
