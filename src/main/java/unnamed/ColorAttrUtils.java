/*
 * Resolves colors from theme attributes. resolveColor and resolveColorStateList write the
 * requested attribute into the shared one-element TEMP_ARRAY, obtain styled attributes for it and
 * always recycle them. blendColor builds on both to produce a color for the state set in
 * DISABLED_STATE_SET.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

public abstract class ColorAttrUtils {
    /**
     * Holds one reusable TypedValue per thread for blendColor.
     */
    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();
    public static final int[] DISABLED_STATE_SET = new int[]{-16842910};
    public static final int[] FOCUSED_STATE_SET = new int[]{android.R.attr.state_focused};
    public static final int[] PRESSED_STATE_SET = new int[]{android.R.attr.state_pressed};
    public static final int[] SELECTED_STATE_SET = new int[]{android.R.attr.state_checked};
    public static final int[] NOT_SELECTED_STATE_SET = new int[0];
    public static final int[] TEMP_ARRAY = new int[1];

    public static void checkAttributes(View view, Context context) {
        // The typed array is recycled in finally even if the lookup throws.
        TypedArray array = context.obtainStyledAttributes(Styleables.APP_THEME);
        try {
            if (!array.hasValue(117)) {
                view.getClass().toString();
            }
        } finally {
            array.recycle();
        }
    }

    public static int blendColor(Context context, int i) {
        ColorStateList sl = resolveColorStateList(context, i);
        // A stateful list answers directly for that state set, falling back to its default color.
        if (sl != null && sl.isStateful()) {
            return sl.getColorForState(DISABLED_STATE_SET, sl.getDefaultColor());
        }
        ThreadLocal<TypedValue> threadLocal = typedValueCache;
        TypedValue value = threadLocal.get();
        if (value == null) {
            value = new TypedValue();
            threadLocal.set(value);
        }
        // Otherwise the theme attribute with this fixed id is read as a float and scales the base
        // color's alpha; for example alpha 255 with a float of 0.5 gives Math.round(127.5) = 128.
        context.getTheme().resolveAttribute(16842803, value, true);
        float disabledAlpha = value.getFloat();
        int baseColor = resolveColor(context, i);
        return ColorMath.withAlpha(baseColor, Math.round(Color.alpha(baseColor) * disabledAlpha));
    }

    public static int resolveColor(Context context, int styleableRes) {
        TEMP_ARRAY[0] = styleableRes;
        StyledAttributes attributes = StyledAttributes.obtain(context, null, TEMP_ARRAY);
        try {
            // An unresolved attribute yields the default of 0.
            return attributes.typedArray.getColor(0, 0);
        } finally {
            attributes.recycle();
        }
    }

    public static ColorStateList resolveColorStateList(Context context, int styleableRes) {
        TEMP_ARRAY[0] = styleableRes;
        StyledAttributes attributes = StyledAttributes.obtain(context, null, TEMP_ARRAY);
        try {
            return attributes.getColorStateList(0);
        } finally {
            attributes.recycle();
        }
    }
}
