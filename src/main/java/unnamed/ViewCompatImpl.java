/*
 * Calls View methods through helper classes and remembers in static flags when a method is
 * missing, so later calls skip it. Each setter tries the call; on NoSuchMethodError it clears its
 * flag, and that setter then does nothing for the rest of the process. On API 28, setViewFlags
 * writes the hidden field by reflection instead.
 */
package unnamed;

import android.graphics.Matrix;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class ViewCompatImpl extends ApiConstants2 {
    /**
     * These flags start true and are only ever set to false, and every instance shares them.
     */
    public static boolean sSetMatrixAvailable = true;
    public static boolean sSetChildMatrixAvailable = true;
    public static boolean sTransformAvailable = true;
    public static boolean sSetFlagsAvailable = true;

    public void setLeftTopRightBottom(View view, int i, int i2, int i3, int i4) {
        if (sTransformAvailable) {
            try {
                ViewBoundsApi.setLeftTopRightBottom(view, i, i2, i3, i4);
            } catch (NoSuchMethodError e) {
                sTransformAvailable = false;
            }
        }
    }

    public void setViewFlags(View view, int i) {
        if (Build.VERSION.SDK_INT == 28) {
            // On API 28 the visibility bits are written into the hidden View.mViewFlags field
            if (!ApiConstants2.viewFlagsFetched) {
                try {
                    Field declaredField = View.class.getDeclaredField("mViewFlags");
                    ApiConstants2.viewFlagsField = declaredField;
                    declaredField.setAccessible(true);
                } catch (NoSuchFieldException ignored) {
                }
                ApiConstants2.viewFlagsFetched = true;
            }
            Field field = ApiConstants2.viewFlagsField;
            if (field != null) {
                try {
                    // -13 clears bits 2 and 3 (mask 0xC) before i is OR-ed in; for example, flags
                    // 0x1C with i = 0x4 become 0x14.
                    field.setInt(view, (field.getInt(view) & (-13)) | i);
                    return;
                } catch (IllegalAccessException ignored) {
                    return;
                }
            }
            return;
        }
        // Every other API level uses the direct setter, guarded by its availability flag.
        if (sSetFlagsAvailable) {
            try {
                ViewFlagsApi.setFlags(view, i);
            } catch (NoSuchMethodError e) {
                sSetFlagsAvailable = false;
            }
        }
    }

    public void setAnimationMatrix(View view, Matrix matrix) {
        if (sSetMatrixAvailable) {
            try {
                ViewMatrixApi.setAnimationMatrix(view, matrix);
            } catch (NoSuchMethodError e) {
                sSetMatrixAvailable = false;
            }
        }
    }

    public void setChildrenMatrix(ViewGroup viewGroup, Matrix matrix) {
        if (sSetChildMatrixAvailable) {
            try {
                ViewMatrixApi.setChildrenMatrix(viewGroup, matrix);
            } catch (NoSuchMethodError e) {
                sSetChildMatrixAvailable = false;
            }
        }
    }
}
