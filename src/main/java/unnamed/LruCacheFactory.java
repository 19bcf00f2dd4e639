package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The "keep the current trip" choice of the active-trip conflict dialog (DialogUtilsKt): the
 * running trip goes on, so nothing is done; the dialog closes itself. kind tells the callers apart
 * (0 Google Maps mode, 2 the native map).
 */
public final class LruCacheFactory implements Function0<Unit> {
    public final int kind;

    public LruCacheFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
