/*
 * Masks a text field by showing only a short run of bullets, whose count comes from the
 * constructor value clamped to 3..4, whatever the real text is.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

public final class BulletPasswordTransformation implements TransformationMethod {
    public final int maskLength;

    public BulletPasswordTransformation(int maskLength) {
        this.maskLength = maskLength;
    }

    @Override // android.text.method.TransformationMethod
    public final CharSequence getTransformation(CharSequence source, View view) {
        // The source text is ignored, so the shown length never follows the real input; for
        // example, maskLength 10 gives four bullets and 0 gives three.
        return StringSearch.repeat(MathUtils.coerceIn(this.maskLength, 3, 4), "•");
    }

    @Override // android.text.method.TransformationMethod
    public final void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
    }
}
