package unnamed;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Sets the app's night mode (AppCompatDelegate.MODE_NIGHT_NO 1, MODE_NIGHT_YES 2) for every screen.
 */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    public static void setNightMode(int mode) {
        AppCompatDelegate.setDefaultNightMode(mode);
    }

    public static void applyNightMode(int mode) {
        AppCompatDelegate.setDefaultNightMode(mode);
    }
}
