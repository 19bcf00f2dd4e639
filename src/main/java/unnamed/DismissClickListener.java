/*
 * Click listener that forwards each click to its DismissHandler; the branches for variant 0, 1 and
 * any other value all make the same invoke() call, so the variant does not change what a click
 * does.
 */
package unnamed;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final int variant;
    public final DismissHandler handler;

    public DismissClickListener(DismissHandler dismissHandler, int i) {
        this.variant = i;
        this.handler = dismissHandler;
    }

    @Override
    public final void onClick(View view) {
        int i = this.variant;
        DismissHandler dismissHandler = this.handler;
        switch (i) {
            case 0:
                dismissHandler.invoke();
                return;
            case 1:
                dismissHandler.invoke();
                return;
            default:
                dismissHandler.invoke();
                return;
        }
    }
}
