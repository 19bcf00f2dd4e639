/*
 * A Drawable.ConstantState that wraps another one. Theme and configuration queries pass straight
 * through to the delegate. Each newDrawable variant asks the delegate for a fresh drawable with
 * the same resources and theme, and places it inside a new VectorDrawableCompatState that is
 * returned instead of the raw drawable.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

public final class WrappedVectorConstantState extends Drawable.ConstantState {
    public final Drawable.ConstantState delegate;

    public WrappedVectorConstantState(Drawable.ConstantState delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean canApplyTheme() {
        return this.delegate.canApplyTheme();
    }

    @Override
    public int getChangingConfigurations() {
        return this.delegate.getChangingConfigurations();
    }

    @Override
    public final Drawable newDrawable() {
        VectorDrawableWrapper vectorDrawableWrapper = new VectorDrawableCompatState();
        // The cast requires the delegate to produce a VectorDrawable; any other drawable type
        // throws ClassCastException here.
        vectorDrawableWrapper.wrappedDrawable = (VectorDrawable) this.delegate.newDrawable();
        return vectorDrawableWrapper;
    }

    @Override
    public final Drawable newDrawable(Resources resources) {
        VectorDrawableWrapper vectorDrawableWrapper = new VectorDrawableCompatState();
        // Resources are passed through unchanged, so the wrapped drawable is inflated against the
        // caller's resources.
        vectorDrawableWrapper.wrappedDrawable = (VectorDrawable) this.delegate.newDrawable(resources);
        return vectorDrawableWrapper;
    }

    @Override
    public final Drawable newDrawable(Resources resources, Resources.Theme theme) {
        VectorDrawableWrapper vectorDrawableWrapper = new VectorDrawableCompatState();
        // Passing the theme lets the delegate resolve themed attributes before the drawable is
        // wrapped.
        vectorDrawableWrapper.wrappedDrawable = (VectorDrawable) this.delegate.newDrawable(resources, theme);
        return vectorDrawableWrapper;
    }
}
