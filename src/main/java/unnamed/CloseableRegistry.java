/*
 * Holds an ordered map, an ordered set, a 15-entry LruCache2 and a volatile closed flag.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class CloseableRegistry {
    public final LinkedHashMap mapping = new LinkedHashMap<>();
    public final LinkedHashSet uncommitted = new LinkedHashSet<>();
    public final LruCache2 lruCache;
    public volatile boolean closed;

    public CloseableRegistry() {
        lruCache = new LruCache2(15);
    }

    /**
     * Null is ignored; a failure while closing is rethrown wrapped in a RuntimeException.
     */
    public static void closeQuietly(AutoCloseable autoCloseable) {
        if (autoCloseable != null) {
            try {
                HashUtils.close(autoCloseable);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

}
