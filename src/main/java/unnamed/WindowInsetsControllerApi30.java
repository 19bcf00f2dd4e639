package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

/**
 * Controlador de insets basado en WindowInsetsController.
 */
public final class WindowInsetsControllerApi30 extends WindowInsetsStatusBarController {

    public WindowInsetsControllerApi30(Window window, AuthorizationRunner compatController) {
        super(window, compatController);
    }

    /**
     * Both constructors pass compatController unchanged to the superclass.
     */
    public WindowInsetsControllerApi30(WindowInsetsController insetsController,
            AuthorizationRunner compatController) {
        super(insetsController, compatController);
    }

    /**
     * Only the light-status-bar bit is tested, so other appearance flags set alongside it do not
     * change the result.
     */
    @Override
    public final boolean isLightStatusBars() {
        // Retorna true si la barra de estado tiene iconos oscuros (pensada para fondos claros).
        return (insetsController.getSystemBarsAppearance()
                & WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS) != 0;
    }

}
