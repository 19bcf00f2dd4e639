/*
 * Drawable constant state reporting no changing configurations, whose newDrawable always returns
 * the same EmptyDrawable.INSTANCE.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class EmptyDrawableState extends Drawable.ConstantState {
    @Override
    public final int getChangingConfigurations() {
        return 0;
    }

    @Override
    public final Drawable newDrawable() {
        return EmptyDrawable.INSTANCE;
    }
}
