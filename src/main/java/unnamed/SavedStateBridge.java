/*
 * Merges saved state between a registry and a lazily created handles map. restoreState copies the
 * registry bundle stored under the SavedStateHandlesProvider key into restoredState once, then
 * sets consumed. a() builds the outgoing bundle from restoredState plus each handle's own state
 * and clears consumed, so the next restoreState merges again.
 */
package unnamed;

import android.os.Bundle;

import java.util.Map;
import java.util.Set;

public final class SavedStateBridge implements jz0 {

    public final kz0 registry;
    public final t51 handlesProvider;
    public Bundle restoredState;
    /**
     * Set by restoreState and cleared by a(). While it is set, restoreState does nothing.
     */
    public boolean consumed;

    public SavedStateBridge(kz0 registry, uc1 owner) {
        this.registry = registry;
        this.handlesProvider = new t51(new m00(owner, 3));
    }

    @Override
    public final Bundle a() {
        Bundle bundle = new Bundle();
        if (this.restoredState != null) {
            bundle.putAll(this.restoredState);
        }

        for (Map.Entry entry : (Set<Map.Entry>) ((gz0) handlesProvider.a()).b.entrySet()) {
            String key = (String) entry.getKey();
            Bundle savedState = ((cz0) entry.getValue()).e.a();
            // Entries for which o60.e(savedState, Bundle.EMPTY) holds are left out. A handle's
            // bundle replaces any restored value under the same key.
            if (!o60.e(savedState, Bundle.EMPTY)) {
                bundle.putBundle(key, savedState);
            }
        }

        this.consumed = false;
        return bundle;
    }

    public final void restoreState() {
        if (!this.consumed) {
            Bundle savedState = this.registry.a("androidx.lifecycle.internal.SavedStateHandlesProvider");
            Bundle newState = new Bundle();
            if (this.restoredState != null) {
                newState.putAll(this.restoredState);
            }

            if (savedState != null) {
                // Registry entries are added after the earlier restored state, so they win on
                // equal keys.
                newState.putAll(savedState);
            }

            this.restoredState = newState;
            this.consumed = true;
            // Touch the lazy provider so it is initialised.
            gz0 map = (gz0) this.handlesProvider.a();
        }
    }
}
