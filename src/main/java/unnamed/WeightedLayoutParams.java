/*
 * Margin layout parameters extended with mutable gravity, weight, expanded and position fields.
 * Every constructor only delegates to the matching superclass constructor, so the added fields
 * start at 0, 0.0f and false.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class WeightedLayoutParams extends ViewGroup.MarginLayoutParams {
    public int gravity;
    public float weight;
    public boolean expanded;
    public int position;

    public WeightedLayoutParams(int width, int height) {
        super(width, height);
    }

    /**
     * Reads only the standard margin and size attributes through the superclass. The extra fields
     * are not read from XML here.
     */
    public WeightedLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeightedLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public WeightedLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }
}
