/*
 * Insets over a platform WindowInsets that builds the stable insets on first request and caches
 * them; setStableInsets replaces the cached value. The consume methods pass the platform's
 * consumed insets to vi1.h.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsImpl extends WindowInsetsImplBase {
    public SystemInsets stableInsets = null;

    public WindowInsetsImpl(vi1 vi, WindowInsets windowInsets) {
        super(vi, windowInsets);
    }

    @Override
    public vi1 consumeStableInsets() {
        return vi1.h(this.insets.consumeStableInsets(), null);
    }

    @Override
    public vi1 consumeSystemWindowInsets() {
        return vi1.h(this.insets.consumeSystemWindowInsets(), null);
    }

    @Override
    public final SystemInsets getStableInsets() {
        // Built once from the four stable inset edges and reused after that; setting the cache
        // back to null makes the next call rebuild it.
        if (this.stableInsets == null) {
            WindowInsets windowInsets = this.insets;
            this.stableInsets = SystemInsets.of(windowInsets.getStableInsetLeft(), windowInsets.getStableInsetTop(), windowInsets.getStableInsetRight(), windowInsets.getStableInsetBottom());
        }
        return this.stableInsets;
    }

    @Override
    public boolean isConsumed() {
        return this.insets.isConsumed();
    }

    @Override
    public void setStableInsets(SystemInsets stableInsets) {
        this.stableInsets = stableInsets;
    }
}
