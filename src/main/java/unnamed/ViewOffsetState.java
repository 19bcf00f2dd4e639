/*
 * Holds a view plus six int layout and offset fields. The constructor sets only the view, so all
 * six ints start at zero.
 */
package unnamed;

import android.view.View;

public final class ViewOffsetState {
    public int layoutLeft;
    public int layoutTop;
    public int offsetLeft;
    public int offsetTop;
    public int pendingOffsetLeft;
    public int pendingOffsetTop;
    public final View view;

    public ViewOffsetState(View view) {
        this.view = view;
    }
}
