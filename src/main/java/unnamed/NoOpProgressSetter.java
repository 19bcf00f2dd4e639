/*
 * A BaseProgressSetter whose setProgress ignores both arguments and does nothing.
 */
package unnamed;

import android.view.View;

public final class NoOpProgressSetter extends BaseProgressSetter {
    @Override // unnamed.BaseProgressSetter
    public final void setProgress(float progress, View view) {
    }
}
