package unnamed;

import android.content.Context;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * The diagnostics console's log: lines kept in memory, one per entry, for DiagnosticActivity to
 * show, copy and clear. One instance for the app, from Store.Companion.getInstance.
 */
public final class Store {
    public static final Companion Companion = new Companion();

    /** The whole console text; a new value on every change. */
    public final MutableStateFlow<String> text = StateFlowKt.MutableStateFlow("");

    public final synchronized void append(String line) {
        String current = this.text.getValue();
        this.text.setValue(current.isEmpty() ? line : current + "\n" + line);
    }

    public final synchronized void clear() {
        this.text.setValue("");
    }

    public static final class Companion {
        private static volatile Store instance;

        public final Store getInstance(Context context) {
            Store store = instance;
            if (store == null) {
                synchronized (this) {
                    store = instance;
                    if (store == null) {
                        store = new Store();
                        instance = store;
                    }
                }
            }
            return store;
        }
    }
}
