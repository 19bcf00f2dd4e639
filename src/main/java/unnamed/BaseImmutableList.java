/*
 * Base for read-only, random-access lists whose subclasses supply size and get. Search, equality,
 * hashing, iteration and copying are all built on those two methods, and each mutator declared
 * here throws UnsupportedOperationException. The static factories funnel input into
 * ObjectArrayImmutableList through fromArray, which reuses a shared empty instance for zero
 * length.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.RandomAccess;

public abstract class BaseImmutableList extends BaseImmutableCollection implements List, RandomAccess {
    /**
     * Shared iterator that listIterator hands out for every empty list, so iterating an empty list
     * allocates nothing.
     */
    public static final IndexedListIterator EMPTY = new IndexedListIterator(ObjectArrayImmutableList.EMPTY2, 0);

    /**
     * A length of 0 yields the shared empty list whatever array is passed; otherwise the array is
     * wrapped with the count i, which lets copyOf pass a growable buffer and its fill level.
     */
    public static ObjectArrayImmutableList fromArray(Object[] objArr, int i) {
        return i == 0 ? ObjectArrayImmutableList.EMPTY2 : new ObjectArrayImmutableList(objArr, i);
    }

    public static BaseImmutableList copyOf(Iterable iterable) {
        Objects.requireNonNull(iterable);
        if (iterable instanceof Collection) {
            return copyOfCollection((Collection) iterable);
        }
        // Non-collection iterables are read once; zero and one elements are special-cased so they
        // skip the growable buffer.
        Iterator it = iterable.iterator();
        if (!it.hasNext()) {
            return ObjectArrayImmutableList.EMPTY2;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            Object[] objArr = {next};
            ArrayChecks.checkElementsNotNull(objArr, 1);
            return fromArray(objArr, 1);
        }
        // With two or more elements, a buffer of capacity 4 collects the rest, and its contents
        // and size go straight to fromArray.
        ElementBuffer valuesAccess = new ElementBuffer();
        valuesAccess.contents = new Object[4];
        valuesAccess.size = 0;
        valuesAccess.add(next);
        while (it.hasNext()) {
            valuesAccess.add(it.next());
        }
        valuesAccess.forceCopy = true;
        return fromArray((Object[]) valuesAccess.contents, valuesAccess.size);
    }

    public static BaseImmutableList copyOfCollection(Collection collection) {
        // Immutable input is returned as is unless it is a partial view, whose elements are first
        // copied into a fresh array.
        if (collection instanceof BaseImmutableCollection) {
            BaseImmutableList immutableList = (BaseImmutableList) collection;
            if (immutableList.isPartialView()) {
                Object[] array = immutableList.toArray(BaseImmutableCollection.EMPTY_ARRAY);
                immutableList = fromArray(array, array.length);
            }
            return immutableList;
        }
        // Other collections are snapshotted with toArray and checked for null elements before
        // wrapping.
        Object[] array2 = collection.toArray();
        int length = array2.length;
        ArrayChecks.checkElementsNotNull(array2, length);
        return fromArray(array2, length);
    }

    @Override
    public final void add(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean contains(Object obj) {
        return indexOf(obj) >= 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof List)) {
            return false;
        }
        List list = (List) obj;
        int size = size();
        if (size != list.size()) {
            return false;
        }
        // Random-access lists are compared index by index; others are walked with a parallel
        // iterator.
        if (list instanceof RandomAccess) {
            for (int i = 0; i < size; i++) {
                Object obj2 = get(i);
                Object obj3 = list.get(i);
                if (obj2 != obj3 && (obj2 == null || !obj2.equals(obj3))) {
                    return false;
                }
            }
            return true;
        }
        IndexedListIterator listIterator = listIterator(0);
        Iterator it = list.iterator();
        while (listIterator.hasNext()) {
            if (!it.hasNext()) {
                return false;
            }
            Object next = listIterator.next();
            Object next2 = it.next();
            if (next != next2 && (next == null || !next.equals(next2))) {
                return false;
            }
        }
        // Sizes already matched, so this only fails if the other list's iterator yields more
        // elements than its size reported.
        return !it.hasNext();
    }

    @Override
    public BaseImmutableList subList(int i, int i2) {
        // Example: on a 5-element list, subList(1, 3) returns a view at offset 1 with length 2,
        // subList(0, 5) returns this list, and subList(2, 2) returns the shared empty list.
        AppChecks.checkFromToIndex(i, i2, size());
        int i3 = i2 - i;
        if (i3 == size()) {
            return this;
        }
        if (i3 == 0) {
            return ObjectArrayImmutableList.EMPTY2;
        }
        return new ImmutableSubList(this, i, i3);
    }

    @Override
    public final int hashCode() {
        int size = size();
        int i = 1;
        for (int i2 = 0; i2 < size; i2++) {
            // Same 31-based formula as List.hashCode, so equal lists of other types hash alike;
            // for [a] the result is 31 + a.hashCode().
            i = (i * 31) + get(i2).hashCode();
        }
        return i;
    }

    @Override
    public final int indexOf(Object obj) {
        // A null query never matches, so contains(null) is false.
        if (obj == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            if (obj.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final IndexedListIterator listIterator(int i) {
        // The index may equal size(), which places the cursor after the last element.
        AppChecks.checkPositionIndex(i, size());
        return isEmpty() ? EMPTY : new IndexedListIterator(this, i);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj == null) {
            return -1;
        }
        for (int size = size() - 1; size >= 0; size--) {
            if (obj.equals(get(size))) {
                return size;
            }
        }
        return -1;
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final Object remove(int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object set(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int copyInto(Object[] objArr) {
        int size = size();
        for (int i = 0; i < size; i++) {
            objArr[i] = get(i);
        }
        return size;
    }
}
