/*
 * Produces a Bundle on demand for jz0 by dispatching on kind to one of three target types.
 */
package unnamed;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

public final class SavedStateSupplier implements jz0 {
    public final int kind;
    public final Object target;

    /**
     * target must match the type kind selects, else a() throws ClassCastException; kinds other
     * than 0 and 1 use the default.
     */
    public SavedStateSupplier(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // unnamed.jz0
    public final Bundle a() {
        // The kind selects which owner's saved state is produced.
        switch (this.kind) {
            case 0:
                return ComponentActivity.b((FragmentActivity) this.target);
            case 1:
                return ((androidx.fragment.app.x) this.target).W();
            default:
                return cz0.a((cz0) this.target);
        }
    }
}
