/*
 * An immutable list over the first length slots of an object array, with EMPTY2 wrapping an empty
 * array. get passes the index and length to o60.i0 and then returns the element. size and c both
 * report length, and a copies those elements into a target array.
 */
package unnamed;

public final class ObjectArrayImmutableList extends am1 {
    public static final ObjectArrayImmutableList EMPTY2 = new ObjectArrayImmutableList(new Object[0], 0);
    public final transient Object[] elements;
    public final transient int length;

    public ObjectArrayImmutableList(Object[] elements, int length) {
        this.elements = elements;
        this.length = length;
    }

    @Override
    public final Object get(int i) {
        o60.i0(i, this.length);
        Object obj = this.elements[i];
        // getClass() throws NullPointerException when the slot holds null, so a null element is
        // never returned.
        obj.getClass();
        return obj;
    }

    @Override
    public final int d() {
        return 0;
    }

    @Override
    public final int c() {
        return this.length;
    }

    @Override
    public final int a(Object[] target) {
        Object[] source = this.elements;
        int i = this.length;
        // target must have room for length elements starting at index 0, and the number copied is
        // returned.
        System.arraycopy(source, 0, target, 0, i);
        return i;
    }

    @Override
    public final Object[] f() {
        return this.elements;
    }

    @Override
    public final boolean e() {
        return false;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
