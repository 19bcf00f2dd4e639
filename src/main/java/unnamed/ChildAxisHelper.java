/*
 * Exposes child views by index, their start and end offsets, and total space.
 */
package unnamed;

import android.view.View;

public interface ChildAxisHelper {
    int getChildCount();

    View getChildAt(int index);

    int getTotalSpace();

    int getViewEnd(View view);

    int getViewStart(View view);
}
