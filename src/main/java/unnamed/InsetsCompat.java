/*
 * Runs a rect of system-window insets through the view's own inset computation. The insets left to
 * pass on are written back into source, and the view reports the insets it consumes itself into
 * output.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

public abstract class InsetsCompat {
    public static void copySystemWindowInsets(View view, Rect source, Rect output) {
        WindowInsets inCompat = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(source)).build();
        Insets outsetsCompat = view.computeSystemWindowInsets(inCompat, output).getSystemWindowInsets();
        source.set(outsetsCompat.left, outsetsCompat.top, outsetsCompat.right, outsetsCompat.bottom);
    }
}
