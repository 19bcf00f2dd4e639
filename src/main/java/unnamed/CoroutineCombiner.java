/*
 * Performs one fold step chosen by the kind given at construction: it takes an accumulator and a
 * context element and returns the next accumulator. The kinds join element texts, merge contexts
 * with the interceptor kept outermost, count elements, find the first thread-value element and
 * install thread-local values into a snapshot. Each kind casts its arguments to the types it
 * expects, so a kind paired with the wrong accumulator fails with ClassCastException.
 */
package unnamed;

import java.util.List;

/** Two-argument fold steps over execution context elements, selected by kind. */
public final class CoroutineCombiner implements BinaryFunction {
   public final int kind;

   public CoroutineCombiner(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      Integer count = null;
      Object found = null;
      switch (this.kind) {
      case 0: {
         String text = (String) first;
         ContextElement element = (ContextElement) second;
         // These getClass calls only force a NullPointerException when either argument is null.
         text.getClass();
         element.getClass();
         // An empty accumulator yields the element's text alone; otherwise a comma separator is
         // added, so folding A and then B from "" gives "A" and then "A, B".
         return text.length() == 0 ? element.toString() : text + ", " + element;
      }
      case 1: {
         ExecutionContext context = (ExecutionContext) first;
         ContextElement element = (ContextElement) second;
         ExecutionContext combined = element;
         context.getClass();
         combined.getClass();
         // The element's key is removed first so that the element replaces any earlier one with
         // the same key; if nothing else remains, the element is returned alone.
         ExecutionContext rest = context.minusKey(element.getKey());
         EmptyContext empty = EmptyContext.INSTANCE;
         if (rest != empty) {
            // keep the interceptor outermost
            ElementKey key = ElementKey.INTERCEPTOR;
            Interceptor interceptor = (Interceptor) rest.get(key);
            if (interceptor == null) {
               combined = new JoinedContext(element, rest);
            } else {
               // When an interceptor is present it is lifted out and wrapped around the rest, so
               // the result is the interceptor, then the element, then any other elements.
               ExecutionContext others = rest.minusKey(key);
               if (others == empty) {
                  combined = new JoinedContext(interceptor, combined);
               } else {
                  combined = new JoinedContext(interceptor, new JoinedContext(element, others));
               }
            }
         }
         return combined;
      }
      case 2: {
         Boolean flag = (Boolean) first;
         flag.booleanValue();
         ContextElement element = (ContextElement) second;
         // Returns the flag unchanged; the element is not inspected.
         return flag;
      }
      case 3:
         return ((ExecutionContext) first).plus((ContextElement) second);
      case 4:
         return ((ExecutionContext) first).plus((ContextElement) second);
      case 5: {
         // A TaskRunnable holding the list is posted to the main handler only when the flag is
         // true; in either case the result is Unit.
         boolean enabled = (Boolean) first;
         List list = (List) second;
         list.getClass();
         if (enabled) {
            SharedState state = MainThread.STATE;
            MainThread.HANDLER.post(new TaskRunnable(list, 27));
         }
         return UnitValue.INSTANCE;
      }
      case 6: {
         int value = (Integer) first;
         ContextElement element = (ContextElement) second;
         // Counts elements: each step adds one, so folding three elements from 0 yields 3.
         return value + 1;
      }
      case 7: {
         ContextElement element = (ContextElement) second;
         // Only thread-value elements change the accumulator. A count of 0 is replaced by the
         // element itself and a count n becomes n + 1; a non-Integer accumulator is treated as 1,
         // which gives 2.
         if (element instanceof ThreadValueElement) {
            if (first instanceof Integer) {
               count = (Integer) first;
               found = count;
            }
            int value;
            if (found != null) {
               value = count;
            } else {
               value = 1;
            }
            if (value == 0) {
               first = element;
            } else {
               first = value + 1;
            }
         }
         return first;
      }
      case 8: {
         ThreadValueElement current = (ThreadValueElement) first;
         ContextElement element = (ContextElement) second;
         // Keeps the first thread-value element seen: once one is found it is passed through, and
         // until then the result is null.
         if (current != null) {
            found = current;
         } else if (element instanceof ThreadValueElement) {
            found = (ThreadValueElement) element;
         }
         return found;
      }
      default: {
         ThreadStateSnapshot threadState = (ThreadStateSnapshot) first;
         ContextElement element = (ContextElement) second;
         // Installs the element's value into its ThreadLocal, then stores the previous value and
         // the element at the snapshot's current index and advances the index, so each slot pairs
         // an element with the value it replaced.
         if (element instanceof ThreadValueElement) {
            ThreadValueElement threadElement = (ThreadValueElement) element;
            ExecutionContext context = threadState.context;
            ThreadLocal threadLocal = threadElement.threadLocal;
            Object previous = threadLocal.get();
            threadLocal.set(threadElement.value);
            Object[] values = threadState.values;
            int index = threadState.index;
            values[index] = previous;
            ThreadValueElement[] elements = threadState.elements;
            threadState.index = index + 1;
            elements[index] = threadElement;
         }
         return threadState;
      }
      }
   }
}
