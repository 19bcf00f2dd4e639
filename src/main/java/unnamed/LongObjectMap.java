/*
 * Maps long keys to objects in two parallel arrays, keys and values, of which only the first count
 * slots are live. Lookups pass keys and count to ro1.e, taking a negative result as absent and its
 * bitwise complement as the insertion point. remove shifts nothing: it stores b21.g in the value
 * slot and sets needsCompaction. indexOfKey, size and the positional accessors first squeeze such
 * slots out in one pass. getValue and remove work on the uncompacted arrays, and put compacts only
 * when the arrays are full.
 */
package unnamed;

import java.util.Arrays;

import org.maplibre.android.annotations.Annotation;

public final class LongObjectMap implements Cloneable {
    /**
     * put inserts at the position taken from ro1.e, so live keys stay in the order that search
     * relies on; slots past count are spare capacity.
     */
    public long[] keys;
    /**
     * Parallel to keys; compaction nulls each slot it vacates so a moved value is not held twice.
     */
    public Object[] values;
    public int count;
    // Set once removed entries are marked with the b21.g sentinel and not yet compacted away
    public boolean needsCompaction;

    /**
     * Tries shift 4, 5, 6, 7 in turn: (1 << shift) - 12 gives 4, 20, 52, then 116, the first to
     * reach 80, so both arrays start with 116 / 8 = 14 slots.
     */
    public LongObjectMap() {
        // Initial capacity: smallest (2^n - 12) byte size of at least 80, counted in 8-byte slots
        int shift = 4;
        int byteSize;
        while (true) {
            byteSize = 80;
            if (shift >= 32) {
                break;
            }
            byteSize = (1 << shift) - 12;
            if (80 <= byteSize) {
                break;
            }
            shift++;
        }
        int capacity = byteSize / 8;
        keys = new long[capacity];
        values = new Object[capacity];
    }

    /**
     * Only the value slots are nulled so their objects are released; keys stay behind, but count =
     * 0 hides them.
     */
    public final void clear() {
        int n = count;
        Object[] valueArray = values;
        for (int i = 0; i < n; i++) valueArray[i] = null;
        count = 0;
        needsCompaction = false;
    }

    /**
     * Searches without compacting, so a key whose slot holds b21.g is found yet reported as null,
     * the same as an absent key or a stored null.
     */
    public final Object getValue(long key) {
        int index = ro1.e(keys, count, key);
        if (index < 0) return null;
        Object value = values[index];
        return value == b21.g ? null : value;
    }

    public final int indexOfKey(long key) {
        int index;
        if (needsCompaction) {
            int size = count;
            long[] keyArray = keys;
            Object[] valueArray = values;
            int write = 0;
            // read visits every slot while write trails it over live ones; values [A, removed, B]
            // end as [A, B, null] with count 2.
            for (int read = 0; read < size; read++) {
                Object value = valueArray[read];
                if (value != b21.g) {
                    if (read != write) {
                        keyArray[write] = keyArray[read];
                        valueArray[write] = value;
                        valueArray[read] = null;
                    }
                    write++;
                }
            }
            needsCompaction = false;
            count = write;
        }
        index = ro1.e(keys, count, key);
        return index;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // The arrays are cloned so later puts and removes on one map do not change the other; the
        // stored value objects themselves are shared.
        LongObjectMap longObjectMap = (LongObjectMap) super.clone();
        longObjectMap.keys = (long[]) keys.clone();
        longObjectMap.values = (Object[]) values.clone();
        return longObjectMap;
    }

    public final long keyAt(int i) {
        // Out of range, the message built by s21.j goes to a3.h, and 0 is returned should that
        // call come back.
        if (i < 0 || i >= count) {
            a3.h(s21.j(i, "Expected index to be within 0..size()-1, but was "));
            return 0L;
        }
        if (needsCompaction) {
            int size = count;
            long[] keyArray = keys;
            Object[] valueArray = values;
            int write = 0;
            for (int read = 0; read < size; read++) {
                Object value = valueArray[read];
                if (value != b21.g) {
                    if (read != write) {
                        keyArray[write] = keyArray[read];
                        valueArray[write] = value;
                        valueArray[read] = null;
                    }
                    write++;
                }
            }
            needsCompaction = false;
            count = write;
        }
        return keys[i];
    }

    /**
     * An existing key, even one marked removed, gets its value overwritten in place. Otherwise a
     * removed slot at the insertion point is reused without shifting: with keys [1, 5, 9] and 5
     * removed, put(4, v) lands at index 1 and replaces 5, keeping the order.
     */
    public final void put(long key, Object value) {
        Object deleted = b21.g;
        int index = ro1.e(keys, count, key);
        if (index >= 0) {
            values[index] = value;
            return;
        }
        int insertAt = ~index;
        if (insertAt < count && values[insertAt] == deleted) {
            keys[insertAt] = key;
            values[insertAt] = value;
            return;
        }
        // Compaction here runs only when the arrays are full, since freeing marked slots may avoid
        // growing them.
        if (needsCompaction) {
            int size = count;
            if (size >= keys.length) {
                long[] keyArray = keys;
                Object[] valueArray = values;
                int write = 0;
                for (int read = 0; read < size; read++) {
                    Object current = valueArray[read];
                    if (current != deleted) {
                        if (read != write) {
                            keyArray[write] = keyArray[read];
                            valueArray[write] = current;
                            valueArray[read] = null;
                        }
                        write++;
                    }
                }
                needsCompaction = false;
                count = write;
                // Compaction moved entries, so the insertion point is searched again over the
                // write live slots.
                insertAt = ~ro1.e(keys, write, key);
            }
        }
        // Growth example: at count 14, (14 + 1) * 8 = 120 bytes; 116 is too small and 244 at shift
        // 8 fits, so capacity becomes 244 / 8 = 30.
        if (count >= keys.length) {
            int byteSize = (count + 1) * 8;
            int shift = 4;
            while (true) {
                if (shift >= 32) {
                    break;
                }
                int candidate = (1 << shift) - 12;
                if (byteSize <= candidate) {
                    byteSize = candidate;
                    break;
                }
                shift++;
            }
            int capacity = byteSize / 8;
            keys = Arrays.copyOf(keys, capacity);
            values = Arrays.copyOf(values, capacity);
        }
        // Entries from insertAt to count - 1 move right one slot to open the gap; appending at the
        // end moves nothing.
        int moveCount = count - insertAt;
        if (moveCount != 0) {
            long[] keyArray = keys;
            System.arraycopy(keyArray, insertAt, keyArray, insertAt + 1, moveCount);
            Object[] valueArray = values;
            z8.K(valueArray, valueArray, insertAt + 1, insertAt, count);
        }
        keys[insertAt] = key;
        values[insertAt] = value;
        count++;
    }

    /**
     * Only marks the slot, so count and the key stay until compaction; an absent or already marked
     * key changes nothing.
     */
    public final void remove(long key) {
        int index = ro1.e(keys, count, key);
        if (index >= 0) {
            Object[] valueArray = values;
            if (valueArray[index] != b21.g) {
                valueArray[index] = b21.g;
                needsCompaction = true;
            }
        }
    }

    public final void setValueAt(int i, Annotation annotation) {
        if (i < 0 || i >= count) {
            a3.h(s21.j(i, "Expected index to be within 0..size()-1, but was "));
            return;
        }
        if (needsCompaction) {
            int size = count;
            long[] keyArray = keys;
            Object[] valueArray = values;
            int write = 0;
            for (int read = 0; read < size; read++) {
                Object value = valueArray[read];
                if (value != b21.g) {
                    if (read != write) {
                        keyArray[write] = keyArray[read];
                        valueArray[write] = value;
                        valueArray[read] = null;
                    }
                    write++;
                }
            }
            needsCompaction = false;
            count = write;
        }
        values[i] = annotation;
    }

    /**
     * Compacts first so the number returned excludes removed entries.
     */
    public final int size() {
        if (needsCompaction) {
            int size = count;
            long[] keyArray = keys;
            Object[] valueArray = values;
            int write = 0;
            for (int read = 0; read < size; read++) {
                Object value = valueArray[read];
                if (value != b21.g) {
                    if (read != write) {
                        keyArray[write] = keyArray[read];
                        valueArray[write] = value;
                        valueArray[read] = null;
                    }
                    write++;
                }
            }
            needsCompaction = false;
            count = write;
        }
        return count;
    }

    public final Object valueAt(int i) {
        if (i < 0 || i >= count) {
            a3.h(s21.j(i, "Expected index to be within 0..size()-1, but was "));
            return null;
        }
        if (needsCompaction) {
            int size = count;
            long[] keyArray = keys;
            Object[] valueArray = values;
            int write = 0;
            for (int read = 0; read < size; read++) {
                Object value = valueArray[read];
                if (value != b21.g) {
                    if (read != write) {
                        keyArray[write] = keyArray[read];
                        valueArray[write] = value;
                        valueArray[read] = null;
                    }
                    write++;
                }
            }
            needsCompaction = false;
            count = write;
        }
        return values[i];
    }

    /**
     * size() compacts before the loop, so count and the keyAt and valueAt calls see only live
     * entries; the buffer is presized at 28 chars per entry.
     */
    @Override
    public final String toString() {
        if (size() <= 0) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder(count * 28);
        sb.append('{');
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(keyAt(i));
            sb.append('=');
            Object value = valueAt(i);
            if (value != sb) {
                sb.append(value);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
