/*
 * Wraps one Toolbar call in a Runnable so it can be posted: mode 0 collapses the expanded action
 * view, and any other mode invalidates the menu.
 */
package unnamed;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarActionRunnable implements Runnable {
    public final Toolbar toolbar;
    public final int mode;

    public ToolbarActionRunnable(Toolbar t, int i) {
        this.mode = i;
        this.toolbar = t;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                toolbar.collapseActionView();
                return;
            default:
                toolbar.invalidateMenu();
                return;
        }
    }
}
