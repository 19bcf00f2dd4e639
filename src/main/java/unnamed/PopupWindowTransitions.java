/*
 * Static helpers that pass a Transition directly to the PopupWindow's enter or exit transition
 * setter.
 */
package unnamed;

import android.transition.Transition;
import android.widget.PopupWindow;

/**
 * Helpers for setting popup window transitions.
 */
public abstract class PopupWindowTransitions {
    public static void setEnterTransition(PopupWindow popupWindow, Transition enterTransition) {
        popupWindow.setEnterTransition(enterTransition);
    }

    public static void setExitTransition(PopupWindow popupWindow, Transition exitTransition) {
        popupWindow.setExitTransition(exitTransition);
    }
}
