/*
 * Controls system bar appearance and visibility for a window through its WindowInsetsController.
 * Light status bar and light navigation bar changes are applied twice. When a window is known they
 * are set as legacy decor view visibility flags, and in every case they are set through
 * InsetsAppearanceHelper on the insets controller. show and hide first forward to the delegate of
 * the authorization runner passed in, then act on the insets controller.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public class WindowInsetsStatusBarController extends CoroutineRunner {
    public final AuthorizationRunner controller;
    public Window window;
    public final WindowInsetsController insetsController;

    public WindowInsetsStatusBarController(Window window, AuthorizationRunner authorizationRunner) {
        this(window.getInsetsController(), authorizationRunner);
        // Only this constructor assigns window. When the object is built from a bare insets
        // controller, window stays null and the legacy decor flags are skipped.
        this.window = window;
    }

    public WindowInsetsStatusBarController(WindowInsetsController windowInsetsController, AuthorizationRunner authorizationRunner) {
        this.insetsController = windowInsetsController;
        this.controller = authorizationRunner;
    }

    @Override
    public boolean isLightStatusBars() {
        InsetsAppearanceHelper.refreshAppearance(insetsController);
        // 8 is APPEARANCE_LIGHT_STATUS_BARS
        return (insetsController.getSystemBarsAppearance() & 8) != 0;
    }

    // 0x2000 is SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    @Override
    public final void setLightStatusBars(boolean light) {
        if (light) {
            if (window != null) {
                View decor = window.getDecorView();
                // OR-ing in the bit keeps every other visibility flag as it was.
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | 0x2000);
            }
            InsetsAppearanceHelper.setLightStatusBars(insetsController);
        } else {
            if (window != null) {
                View decor = window.getDecorView();
                // AND-ing with the complement clears only the light-status bit. For example, flags
                // 0x2010 become 0x0010.
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~0x2000);
            }
            InsetsAppearanceHelper.clearLightStatusBars(insetsController);
        }
    }

    // 0x10 is SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
    @Override
    public final void setLightNavigationBars(boolean light) {
        if (light) {
            if (window != null) {
                View decor = window.getDecorView();
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | 0x10);
            }
            InsetsAppearanceHelper.setLightNavigationBars(insetsController);
        } else {
            if (window != null) {
                View decor = window.getDecorView();
                // Example: flags 0x2010 become 0x2000, so the light status bar setting survives.
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~0x10);
            }
            InsetsAppearanceHelper.clearLightNavigationBars(insetsController);
        }
    }

    @Override
    public final void show() {
        ((AuthorizationRunner) this.controller.delegate).show();
        this.insetsController.show(0);
    }

    @Override
    public final void hide() {
        ((AuthorizationRunner) this.controller.delegate).hide();
        this.insetsController.hide(0);
    }
}
