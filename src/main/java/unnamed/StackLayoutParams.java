/*
 * Margin layout params that add a sortOrder and a type, built from plain params, another instance,
 * an explicit size or XML attributes.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class StackLayoutParams extends ViewGroup.MarginLayoutParams {
    public int sortOrder;
    public int type;

    public StackLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
        this.type = 0;
    }

    /**
     * Copying takes the margins and type from the source, but sortOrder is not copied and stays 0.
     */
    public StackLayoutParams(StackLayoutParams stackLayoutParams) {
        super(stackLayoutParams);
        this.type = 0;
        this.type = stackLayoutParams.type;
    }

    public StackLayoutParams(int width, int height) {
        super(width, height);
    }

    public StackLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
