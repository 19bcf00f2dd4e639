/*
 * Picks one of three insets controller implementations by the running SDK level, pairs it with a
 * KeyboardController and keeps it in impl.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

/**
 * Controls window insets through an implementation chosen by API level.
 */
public final class InsetsControllerCompat {

    public final InsetsControllerImpl impl;

    public InsetsControllerCompat(Window window, View view) {
        KeyboardController keyboard = new KeyboardController(view);
        int sdk = Build.VERSION.SDK_INT;
        // Levels are checked from newest to oldest, so a device on API 35 gets the Api35 version
        // rather than the Api30 one.
        if (sdk >= 35) {
            this.impl = new InsetsControllerImplApi35(window, keyboard);
            return;
        }
        if (sdk >= 30) {
            this.impl = new InsetsControllerImplApi30(window, keyboard);
            return;
        }
        this.impl = new InsetsControllerImplBase(window, keyboard);
    }

    public InsetsControllerCompat(WindowInsetsController insetsController) {
        if (Build.VERSION.SDK_INT >= 35) {
            this.impl = new InsetsControllerImplApi35(insetsController, new KeyboardController(insetsController));
            return;
        }
        // Every level below 35 gets the Api30 version here, because a platform
        // WindowInsetsController exists only from API 30.
        this.impl = new InsetsControllerImplApi30(insetsController, new KeyboardController(insetsController));
    }

}
