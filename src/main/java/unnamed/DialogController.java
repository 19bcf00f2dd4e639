/*
 * Interface for a dialog that can be shown, dismissed and queried, and that exposes its view
 * state.
 */
package unnamed;

public interface DialogController {
    ViewState getDialogView();

    boolean isShowing();

    void dismiss();

    void show();
}
