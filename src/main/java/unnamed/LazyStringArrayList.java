/*
 * Implements a list of strings whose backing entries may be String, ByteChunk or raw byte arrays.
 * get decodes byte-backed entries as UTF-8 and writes the decoded string back only when the bytes
 * are valid UTF-8. Mutating calls run checkMutable and store only Strings. The no-argument
 * constructor backs the list with the shared empty list, while the other constructors build a
 * fresh mutable ArrayList.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class LazyStringArrayList extends ProtoListBase implements RandomAccess, StringElementList {

    /**
     * Each entry is a String, a ByteChunk or a byte[]; add and set store only Strings, while
     * addAll can bring in raw entries.
     */
    public final List elements;

    static {
        new LazyStringArrayList();
    }

    public LazyStringArrayList() {
        super(false);
        // Backed by Collections.EMPTY_LIST, which itself rejects add, set and clear with
        // UnsupportedOperationException.
        this.elements = Collections.EMPTY_LIST;
    }

    @Override
    public final void add(int index, Object element) {
        // A non-String element fails this cast with ClassCastException before checkMutable runs or
        // the list changes.
        String value = (String) element;
        checkMutable();
        this.elements.add(index, value);
        modCount++;
    }

    @Override
    public final boolean addAll(int index, Collection collection) {
        checkMutable();
        // Another list of this kind hands over its raw entries, so byte-backed entries are copied
        // across without being decoded.
        if (collection instanceof StringElementList) {
            collection = ((StringElementList) collection).underlyingElements();
        }
        boolean addAll = this.elements.addAll(index, collection);
        modCount++;
        return addAll;
    }

    @Override
    public final ProtoList withCapacity(int capacity) {
        List list = this.elements;
        // The capacity must be at least the current size: with 3 entries and capacity 10, a
        // mutable copy holding those 3 entries is returned; a capacity of 2 reaches
        // throwIllegalArgument.
        if (capacity >= list.size()) {
            ArrayList arrayList = new ArrayList(capacity);
            arrayList.addAll(list);
            return new LazyStringArrayList(arrayList);
        }
        ErrorHelper.throwIllegalArgument();
        return null;
    }

    @Override
    public final void clear() {
        checkMutable();
        this.elements.clear();
        modCount++;
    }

    // Byte-backed entries are decoded on access and cached as strings when they are valid UTF-8.
    @Override
    public final String get(int index) {
        String value;
        List list = this.elements;
        Object element = list.get(index);
        if (element instanceof String) {
            return (String) element;
        }
        if (element instanceof ByteChunk) {
            ByteChunk chunk = (ByteChunk) element;
            Charset charset = ProtoCharsets.utf8;
            // A zero-length chunk gives the empty string without building a new String.
            if (chunk.length() == 0) {
                value = "";
            } else {
                value = new String(chunk.bytes, 0, chunk.length(), charset);
            }
            byte[] bytes = chunk.bytes;
            int length = chunk.length();
            Utf8Validator validator = Utf8Utils.validator;
            validator.getClass();
            // Invalid bytes are still decoded (with replacement characters) and returned, but the
            // raw entry stays in place, so every later get decodes it again.
            if (Utf8Validator.isValid(bytes, 0, length)) {
                list.set(index, value);
            }
            return value;
        }
        // Any entry that is neither String nor ByteChunk is taken to be a byte array; any other
        // type fails here with ClassCastException.
        byte[] bytes = (byte[]) element;
        String decoded = new String(bytes, ProtoCharsets.utf8);
        Utf8Validator validator = Utf8Utils.validator;
        int length = bytes.length;
        validator.getClass();
        if (Utf8Validator.isValid(bytes, 0, length)) {
            list.set(index, decoded);
        }
        return decoded;
    }

    @Override
    public final Object remove(int index) {
        checkMutable();
        Object removed = this.elements.remove(index);
        modCount++;
        // A removed byte-backed entry is decoded for the return value without any UTF-8 validity
        // check.
        if (removed instanceof String) {
            return (String) removed;
        }
        if (removed instanceof ByteChunk) {
            ByteChunk chunk = (ByteChunk) removed;
            Charset charset = ProtoCharsets.utf8;
            if (chunk.length() == 0) {
                return "";
            }
            return new String(chunk.bytes, 0, chunk.length(), charset);
        }
        return new String((byte[]) removed, ProtoCharsets.utf8);
    }

    @Override
    public final Object set(int index, Object element) {
        String value = (String) element;
        checkMutable();
        // Replacing an entry does not change the size, so modCount is left unchanged here, unlike
        // add, addAll, remove and clear.
        Object previous = this.elements.set(index, value);
        if (previous instanceof String) {
            return (String) previous;
        }
        if (previous instanceof ByteChunk) {
            ByteChunk chunk = (ByteChunk) previous;
            Charset charset = ProtoCharsets.utf8;
            if (chunk.length() == 0) {
                return "";
            }
            return new String(chunk.bytes, 0, chunk.length(), charset);
        }
        return new String((byte[]) previous, ProtoCharsets.utf8);
    }

    @Override
    public final int size() {
        return this.elements.size();
    }

    @Override
    public final StringElementList unmodifiableView() {
        // A list that is not mutable is returned as is; only a mutable one gets a read-only
        // wrapper.
        if (this.mutable) {
            return new UnmodifiableStringList(this);
        }
        return this;
    }

    @Override
    public final List underlyingElements() {
        // Exposes the raw mixed entries read-only, which is what addAll on another such list
        // copies.
        return Collections.unmodifiableList(this.elements);
    }

    public LazyStringArrayList(ArrayList arrayList) {
        super(true);
        this.elements = arrayList;
    }

    @Override
    public final boolean addAll(Collection collection) {
        // Appends at the current end by delegating to the indexed addAll.
        return addAll(this.elements.size(), collection);
    }

    /**
     * Starts empty and mutable, with the given initial capacity.
     */
    public LazyStringArrayList(int capacity) {
        super(true);
        this.elements = new ArrayList(capacity);
    }
}
