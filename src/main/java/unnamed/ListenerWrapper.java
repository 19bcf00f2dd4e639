package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Window-insets listener of a screen's root view, chosen by kind. Kinds 3 (dashboard guide), 4
 * (feature locked), 5 (fine detail), 9 (native search), 11 (personal data) and 21 (offline maps)
 * pad the root by the system bars so the content stays clear of the status and navigation bars.
 */
public final class ListenerWrapper implements OnApplyWindowInsetsListener {
    public final Object owner;
    public final int kind;

    public ListenerWrapper(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (this.kind) {
            default: {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                return insets;
            }
        }
    }
}
