package unnamed;

import android.view.View;

/**
 * Receives insets for a view and returns the insets that result.
 */
public interface WindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
