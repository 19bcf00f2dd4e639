package unnamed;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * The Kotlin collection functions (kotlin.collections) the Java code calls, under the names it
 * uses.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** The first element; fails on an empty collection. */
    public static <T> T first(Iterable<? extends T> items) {
        return CollectionsKt.first(items);
    }

    /** The first element, or null when there is none. */
    public static <T> T firstOrNull(Iterable<? extends T> items) {
        return CollectionsKt.firstOrNull(items);
    }

    public static <T> T firstItemOrNull(Iterable<? extends T> items) {
        return CollectionsKt.firstOrNull(items);
    }

    /** The last element; fails on an empty collection. */
    public static <T> T last(Iterable<? extends T> items) {
        return CollectionsKt.last(items);
    }

    /** The last element, or null when there is none. */
    public static <T> T lastOrNull(Iterable<? extends T> items) {
        return CollectionsKt.lastOrNull(items);
    }

    /** The latest (last) element, or null when there is none. */
    public static <T> T elementOrNull(Iterable<? extends T> items) {
        return CollectionsKt.lastOrNull(items);
    }

    public static <T> T getOrNull(List<? extends T> items, int index) {
        return CollectionsKt.getOrNull(items, index);
    }

    /** A new list with the same elements. */
    public static <T> List<T> toList(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }

    public static <T> List<T> copyOf(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }

    public static <T> List<T> copyList(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }

    public static <T> Set<T> toSet(Iterable<? extends T> items) {
        return CollectionsKt.toSet(items);
    }

    public static <T, C extends Collection<? super T>> C toCollection(Iterable<? extends T> items, C destination) {
        return CollectionsKt.toCollection(items, destination);
    }

    public static <T> List<T> take(Iterable<? extends T> items, int n) {
        return CollectionsKt.take(items, n);
    }

    public static <T> List<T> drop(Iterable<? extends T> items, int n) {
        return CollectionsKt.drop(items, n);
    }

    /** All elements but the last. */
    public static <T> List<T> dropLast(List<? extends T> items) {
        return CollectionsKt.dropLast(items, 1);
    }

    public static <T> List<T> reversed(Iterable<? extends T> items) {
        return CollectionsKt.reversed(items);
    }

    public static <T> List<T> plus(Collection<? extends T> items, Iterable<? extends T> more) {
        return CollectionsKt.plus(items, more);
    }

    public static <T> List<T> sortedWith(Iterable<? extends T> items, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    public static <T> List<T> sortedCopy(Iterable<? extends T> items, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    public static Double minOrNull(Iterable<Double> values) {
        return CollectionsKt.minOrNull(values);
    }

    public static Double maxOrNull(Iterable<Double> values) {
        return CollectionsKt.maxOrNull(values);
    }

    /** The size of a collection, or defaultSize for another iterable. */
    public static int sizeOrDefault(Iterable<?> items, int defaultSize) {
        return items instanceof Collection ? ((Collection<?>) items).size() : defaultSize;
    }

    /**
     * The elements as text, each through transform when one is given. mask holds the defaulted
     * arguments: bit 0 set means the separator is the default ", ".
     */
    public static <T> String joinToString(Iterable<? extends T> items, CharSequence separator,
            Function1<? super T, ? extends CharSequence> transform, int mask) {
        return CollectionsKt.joinToString(items, (mask & 1) != 0 || separator == null ? ", " : separator, "", "", -1,
                "...", transform);
    }

    /** Appends the elements to builder, one a line. */
    public static <T> StringBuilder joinTo(Iterable<? extends T> items, StringBuilder builder) {
        return CollectionsKt.joinTo(items, builder, "\n", "", "", -1, "...", null);
    }

    public static byte[] copyBytes(Collection<Byte> bytes) {
        return CollectionsKt.toByteArray(bytes);
    }
}
