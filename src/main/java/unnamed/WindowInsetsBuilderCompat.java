/*
 * Adapts a platform WindowInsets.Builder to WindowInsetsBuilderBase. Each setter converts a
 * SystemInsets to platform insets and writes it into the builder. The builder either starts empty
 * or copies the platform insets of an existing vi1, and build wraps the platform result in a new
 * vi1.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsBuilderCompat extends WindowInsetsBuilderBase {
    public final WindowInsets.Builder builder;

    public WindowInsetsBuilderCompat() {
        this.builder = WindowInsetsBuilders.createInsetsBuilder();
    }

    public WindowInsetsBuilderCompat(vi1 insets) {
        super(insets);
        WindowInsets source = insets.g();
        // When the source yields no platform insets, an empty builder is used instead of a copy.
        this.builder = source != null ? WindowInsetsBuilders.copyInsetsBuilder(source) : WindowInsetsBuilders.createInsetsBuilder();
    }

    @Override
    public void setSystemWindowInsets(SystemInsets insets) {
        WindowInsetsBuilders.setSystemWindowInsets(this.builder, insets.toPlatformInsets());
    }

    @Override
    public void setSystemGestureInsets(SystemInsets insets) {
        WindowInsetsBuilders.setSystemGestureInsets(this.builder, insets.toPlatformInsets());
    }

    @Override
    public void setMandatorySystemGestureInsets(SystemInsets insets) {
        WindowInsetsBuilders.setMandatorySystemGestureInsets(this.builder, insets.toPlatformInsets());
    }

    @Override
    public void setTappableElementInsets(SystemInsets insets) {
        // Tappable-element insets go through ViewCompatHelper rather than WindowInsetsBuilders.
        ViewCompatHelper.setTappableElementInsets(this.builder, insets.toPlatformInsets());
    }

    @Override
    public void setStableInsets(SystemInsets insets) {
        WindowInsetsBuilders.setStableInsets(this.builder, insets.toPlatformInsets());
    }

    @Override
    public vi1 build() {
        // applyPendingInsets runs before the platform build so its work is in the builder, and
        // pendingInsets is then handed to the new result through a.o.
        this.applyPendingInsets();
        vi1 result = vi1.h(this.builder.build(), null);
        result.a.o(this.pendingInsets);
        return result;
    }
}
