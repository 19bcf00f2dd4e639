/*
 * List wrapper over a caller's ArrayList that forwards every read, removal and bulk operation to
 * it, but rejects null in add and set. The list is held by reference, so changes through the
 * wrapper and directly on the ArrayList are seen by both.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;
import java.util.RandomAccess;

public final class NonNullList extends AbstractList implements RandomAccess {
    /**
     * Held by reference; the constructor only checks that it isn't null.
     */
    public final ArrayList backingList;

    /**
     * AbstractList's add(Object) calls add(size(), element), so appending also passes through the
     * null check below.
     */
    @Override
    public final boolean remove(Object obj) {
        return this.backingList.remove(obj);
    }

    @Override
    public final Object[] toArray(Object[] array) {
        return this.backingList.toArray(array);
    }

    public NonNullList(ArrayList backingList) {
        Objects.requireNonNull(backingList);
        this.backingList = backingList;
    }

    @Override
    public final void add(int index, Object element) {
        // A null element goes to Checks.require and isn't inserted, so the size stays the same.
        if (element != null) {
            this.backingList.add(index, element);
        } else {
            Checks.require("Element must be non-null");
        }
    }

    @Override
    public final void clear() {
        this.backingList.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.backingList.contains(obj);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and hash delegate to the ArrayList, so this list equals any list holding the
        // same elements in the same order.
        return this.backingList.equals(obj);
    }

    @Override
    public final Object get(int i) {
        return this.backingList.get(i);
    }

    @Override
    public final int hashCode() {
        return this.backingList.hashCode();
    }

    @Override
    public final int indexOf(Object obj) {
        return this.backingList.indexOf(obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        return this.backingList.lastIndexOf(obj);
    }

    @Override
    public final Object remove(int i) {
        return this.backingList.remove(i);
    }

    @Override
    public final boolean removeAll(Collection collection) {
        return this.backingList.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        return this.backingList.retainAll(collection);
    }

    @Override
    public final Object set(int index, Object element) {
        // Example: set(0, null) on [a] leaves [a] and calls Checks.require; if that returns, null
        // is returned instead of the old element.
        if (element != null) {
            return this.backingList.set(index, element);
        }
        Checks.require("Element must be non-null");
        return null;
    }

    @Override
    public final int size() {
        return this.backingList.size();
    }

    @Override
    public final Object[] toArray() {
        return this.backingList.toArray();
    }
}
