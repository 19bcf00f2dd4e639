/*
 * SheetHeightTask resizes and places a scroll indicator view inside a container, using the
 * container's measured height. It does the same work for NativeMapActivity when variant is 0, and
 * for NativeSearchActivity with any other variant. The indicator height is progress/total of the
 * container. The free space below it is split by position/range. Nothing happens while the
 * container's height is still 0, such as before its first layout.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalin.app.ui.NativeMapActivity;
import com.fensalin.app.ui.NativeSearchActivity;

public final class SheetHeightTask implements Runnable {
    /**
     * A value of 0 casts the activity to NativeMapActivity, and any other value casts it to
     * NativeSearchActivity. A mismatched activity throws ClassCastException.
     */
    public final int variant;
    public final FrameLayout container;
    public final AppCompatActivity activity;
    /**
     * Progress and total set the indicator's share of the container height. Position and range set
     * how far down it sits.
     */
    public final int progress;
    public final int total;
    public final View scrollArea;
    public final int position;
    public final int range;

    public SheetHeightTask(FrameLayout container, AppCompatActivity activity, int progress, int total, View scrollArea,
            int position, int range, int variant) {
        this.variant = variant;
        this.container = container;
        this.activity = activity;
        this.progress = progress;
        this.total = total;
        this.scrollArea = scrollArea;
        this.position = position;
        this.range = range;
    }

    @Override
    public final void run() {
        View container = this.container;
        // Sizes the indicator to progress/total of the container (28dp up to 70%) and moves it by position/range.
        switch (variant) {
            case 0:
                {
                    AppCompatActivity host = (NativeMapActivity) activity;
                    // With height 1000 px, progress 200, total 1000 and density 2, the raw size is
                    // 200 px. That lies between the 56 px minimum and the 700 px cap, so 200 px is
                    // kept.
                    int height = container.getHeight();
                    if (height > 0) {
                        int minHeight = (int) (28.0F * host.getResources().getDisplayMetrics().density);
                        float containerHeight = height;
                        int indicatorHeight = MathUtils.clampInt((int) ((float) progress / total * containerHeight),
                                minHeight, (int) (containerHeight * 0.7F));
                        ViewGroup.LayoutParams layoutParams = scrollArea.getLayoutParams();
                        // Layout params are only reassigned when the height changes, which avoids
                        // a relayout on every run.
                        if (layoutParams.height != indicatorHeight) {
                            layoutParams.height = indicatorHeight;
                            scrollArea.setLayoutParams(layoutParams);
                        }
                        int freeSpace = height - indicatorHeight;
                        // freeSpace goes negative if the indicator is taller than the container,
                        // and travel then stays at 0. In the example, travel is 800 px; position
                        // 300 of range 600 gives 0.5, which moves the indicator down 400 px.
                        int travel = freeSpace >= 0 ? freeSpace : 0;
                        scrollArea.setTranslationY(MathUtils.clampFloat((float) position / range, 0.0F, 1.0F) * travel);
                    }
                    return;
                }
            // The same math is used here, with the search activity supplying the display density.
            default:
                {
                    AppCompatActivity host = (NativeSearchActivity) activity;
                    int height = container.getHeight();
                    if (height > 0) {
                        int minHeight = (int) (28.0F * host.getResources().getDisplayMetrics().density);
                        float containerHeight = height;
                        int indicatorHeight = MathUtils.clampInt((int) ((float) progress / total * containerHeight),
                                minHeight, (int) (containerHeight * 0.7F));
                        ViewGroup.LayoutParams layoutParams = scrollArea.getLayoutParams();
                        if (layoutParams.height != indicatorHeight) {
                            layoutParams.height = indicatorHeight;
                            scrollArea.setLayoutParams(layoutParams);
                        }
                        int freeSpace = height - indicatorHeight;
                        int travel = freeSpace >= 0 ? freeSpace : 0;
                        scrollArea.setTranslationY(MathUtils.clampFloat((float) position / range, 0.0F, 1.0F) * travel);
                    }
                    return;
                }
        }
    }
}
