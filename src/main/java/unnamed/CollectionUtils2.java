package unnamed;

import java.util.Collection;

/**
 * The initial capacity Kotlin gives a list built from an iterable: its size when it is a
 * collection, else a default.
 */
public final class CollectionUtils2 {
    private CollectionUtils2() {
    }

    /** The size of a collection, or defaultSize for another iterable. */
    public static int collectionSizeOrDefault(Iterable<?> items, int defaultSize) {
        return items instanceof Collection ? ((Collection<?>) items).size() : defaultSize;
    }

    public static int sizeOrDefault(Iterable<?> items, int defaultSize) {
        return collectionSizeOrDefault(items, defaultSize);
    }
}
