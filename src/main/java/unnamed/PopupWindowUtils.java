/*
 * Static helper that passes the touch-modal flag on to the given PopupWindow.
 */
package unnamed;

import android.widget.PopupWindow;

public abstract class PopupWindowUtils {
    public static void setTouchModal(PopupWindow popupWindow, boolean value) {
        popupWindow.setTouchModal(value);
    }
}
