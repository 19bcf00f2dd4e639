/*
 * Dismiss listener whose onDismiss is empty, so dismissing the dialog triggers no action.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Dismiss listener that does nothing.
 */
public final class EmptyDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
