/*
 * Bulk-adds to and conditionally removes from mutable collections, in the style of Kotlin
 * collection extensions. Removal either walks an iterator, or, for an ArrayList, moves kept
 * elements forward and trims the tail so elements are not shifted one removal at a time.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class MutableCollectionUtilsKt extends CollectionsBase {
   public static void addAllIterable(final ArrayList list, final Iterable elements) {
      // A Collection is added with one addAll call, while any other Iterable is copied element by
      // element.
      if (elements instanceof Collection) {
         list.addAll((Collection)elements);
      } else {
         for (final Object o : elements) {
            list.add(o);
         }
      }
   }

   public static void addAllArray(final AbstractCollection collection, final Object[] elements) {
      // Arrays.asList wraps the array as a fixed-size list view, so addAll can take it directly.
      final List list = Arrays.asList(elements);
      collection.addAll(list);
   }

   public static final boolean removeAllMatching(final AbstractCollection collection, final t00 condition, final boolean shouldRemove) {
      final Iterator iterator = collection.iterator();
      boolean removedAny = false;
      while (iterator.hasNext()) {
         final Object next = iterator.next();
         // shouldRemove sets the sense: true removes elements matching the condition, and false
         // removes those that fail it. The return value tells whether anything was removed.
         if ((boolean)condition.invoke(next) == shouldRemove) {
            iterator.remove();
            removedAny = true;
         }
      }
      return removedAny;
   }

   public static void removeMatchingInPlace(final ArrayList list, final t00 predicate) {
      // Compacts the kept elements to the front, then trims the tail
      int targetIndex = 0;
      // i2 is the last index, so an empty list gives -1 and the body never runs. For example,
      // removing b from [a, b, c] writes c to index 1, leaving targetIndex 2, and the tail trim
      // then yields [a, c].
      for (int i = 0, i2 = list.size() - 1; i <= i2; ++i) {
         final Object element = list.get(i);
         if (!(boolean)predicate.invoke(element)) {
            if (targetIndex != i) {
               list.set(targetIndex, element);
            }
            ++targetIndex;
         }
         if (i == i2) {
            break;
         }
      }
      if (targetIndex < list.size()) {
         // Removing from the end backwards means no later elements have to shift after each
         // removal.
         for (int i2 = list.size() - 1; i2 >= targetIndex; --i2) {
            list.remove(i2);
         }
      }
   }
}
