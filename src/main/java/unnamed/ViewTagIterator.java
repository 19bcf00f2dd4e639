package unnamed;

import android.os.Build;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

/**
 * Abstract base whose fields each method reads in its own way. The iterator methods treat
 * collection as an ArrayHashMap, nextIndex as the next slot, lastIndex as the slot last returned
 * and expectedModCount as the map's modification count. readShort treats collection as a
 * ByteBuffer, lastIndex as a base offset and expectedModCount as a limit. applyValue treats
 * lastIndex as a minimum API level, nextIndex as a view tag key and collection as a Class.
 * Subclasses supply getting and setting on the view and the shouldSet test.
 */
public abstract class ViewTagIterator {
    public int nextIndex;
    public int lastIndex;
    public int expectedModCount;
    public Object collection;

    public ViewTagIterator() {
        // The first instance built creates the shared LruCache2 instance, and later ones reuse it.
        if (LruCache2.instance == null) {
            LruCache2.instance = new LruCache2(22);
        }
    }

    public int readShort(int i) {
        // Indices at or past expectedModCount read as 0; otherwise the short at lastIndex + i is
        // read, so base 4 with i 2 reads bytes 6 and 7.
        return i < this.expectedModCount ? ((ByteBuffer) this.collection).getShort(this.lastIndex + i) : 0;
    }

    public void checkForComodification() {
        // Any change to the map since this iterator last took its count causes the next remove to
        // fail.
        if (((ArrayHashMap) this.collection).modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    public abstract Object getValueFromView(View view);

    public abstract void setValueOnView(View view, Object obj);

    public void skipRemoved() {
        while (true) {
            int i = this.nextIndex;
            ArrayHashMap map = (ArrayHashMap) this.collection;
            // Moves past slots whose presence entry is negative and stops at the first live slot
            // or at the end.
            if (i >= map.length || map.presenceArray[i] >= 0) {
                return;
            } else {
                this.nextIndex++;
            }
        }
    }

    public void applyValue(View view, Object obj) {
        // At or above that API level, the subclass setter writes the value directly and nothing
        // else runs.
        if (Build.VERSION.SDK_INT >= this.lastIndex) {
            setValueOnView(view, obj);
            return;
        }
        Object tag;
        if (Build.VERSION.SDK_INT >= this.lastIndex) {
            tag = getValueFromView(view);
        } else {
            // Below that level the value is kept as a view tag, and a tag of the wrong class
            // counts as absent.
            tag = view.getTag(this.nextIndex);
            if (!((Class) this.collection).isInstance(tag)) {
                tag = null;
            }
        }
        // When shouldSet accepts the change, the view gets a wrapper delegate before the tag is
        // stored. It reuses the wrapper of an existing bridge, or else wraps the plain delegate,
        // or else creates a new wrapper.
        if (shouldSet(tag, obj)) {
            View.AccessibilityDelegate delegate = gc1.d(view);
            AccessibilityDelegateWrapper wrapper = null;
            if (delegate != null) {
                if (delegate instanceof AccessibilityDelegateBridge) {
                    wrapper = ((AccessibilityDelegateBridge) delegate).wrapper;
                } else {
                    wrapper = new AccessibilityDelegateWrapper(delegate);
                }
            }
            if (wrapper == null) {
                wrapper = new AccessibilityDelegateWrapper();
            }
            gc1.o(view, wrapper);
            view.setTag(this.nextIndex, obj);
            gc1.i(this.expectedModCount, view);
        }
    }

    public abstract boolean shouldSet(Object obj, Object obj2);

    public boolean hasNext() {
        return this.nextIndex < ((ArrayHashMap) this.collection).length;
    }

    public void remove() {
        ArrayHashMap map = (ArrayHashMap) this.collection;
        checkForComodification();
        int i = this.lastIndex;
        // A lastIndex of -1 means no element is current; remove sets it back to -1, so two removes
        // in a row fail.
        if (i == -1) {
            Assertions.fail("Call next() before removing element from the iterator.");
            return;
        }
        map.checkMutable();
        map.removeAt(i);
        this.lastIndex = -1;
        // Taking the new count keeps this iterator's own removal from tripping
        // checkForComodification.
        this.expectedModCount = map.modCount;
    }

    public ViewTagIterator(int i) {}
}
