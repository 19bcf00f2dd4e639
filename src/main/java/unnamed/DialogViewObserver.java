/*
 * Observer that acts when a non-null ComponentActivity2 arrives while the fragment shows as a
 * dialog: it sets the fragment's view as the dialog's content, or fails an assertion if the view
 * already has a parent.
 */
package unnamed;

import android.view.View;

import java.util.Objects;

public final class DialogViewObserver implements ChangeObserver {
    public final androidx.fragment.app.i fragment;

    public DialogViewObserver(androidx.fragment.app.i fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // The cast throws ClassCastException if obj is of another type.
        ComponentActivity2 componentActivity2 = (ComponentActivity2) obj;
        if (componentActivity2 != null && this.fragment.mShowsDialog) {
            View view = this.fragment.requireView();
            androidx.fragment.app.i dialogFragment = this.fragment;
            // A view with no parent is set into mDialog only when mDialog exists; with a null
            // mDialog nothing happens.
            if (view.getParent() == null) {
                if (dialogFragment.mDialog != null) {
                    if (androidx.fragment.app.x.J(3)) {
                        Objects.toString(dialogFragment.mDialog);
                    }
                    dialogFragment.mDialog.setContentView(view);
                    return;
                }
                return;
            }
            Assertions.fail("DialogFragment can not be attached to a container view");
        }
    }
}
