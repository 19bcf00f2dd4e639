/*
 * Relays a PopupWindow dismissal to its presenter by calling handleDismiss each time the popup is
 * dismissed.
 */
package unnamed;

import android.widget.PopupWindow;

public final class DismissListener implements PopupWindow.OnDismissListener {
    public final PopupPresenter presenter;

    public DismissListener(PopupPresenter popupPresenter) {
        this.presenter = popupPresenter;
    }

    @Override
    public void onDismiss() {
        this.presenter.handleDismiss();
    }
}
