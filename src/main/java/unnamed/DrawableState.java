/*
 * Shared constant state for StateDrawable. newDrawable builds a new StateDrawable over this same
 * state object, and getChangingConfigurations returns the stored mask.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableState extends Drawable.ConstantState {
    public int changingConfigurations;
    public int flags;

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final int getChangingConfigurations() {
        return this.changingConfigurations;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable() {
        return new StateDrawable(this);
    }
}
