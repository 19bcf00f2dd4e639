/*
 * Lock-free task queue built as a chain of QueueNode segments; _cur$volatile points at the current
 * segment, which starts as new QueueNode(8, false). Adding, removing and closing each read that
 * node with a volatile Unsafe read and delegate to it. When the node reports it is frozen, the
 * caller swings the field to the node's next with compare-and-swap and retries on the new node.
 * size looks only at the current node's packed indices.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import sun.misc.Unsafe;

public class LockFreeTaskQueue {
   public static final AtomicReferenceFieldUpdater stateUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeTaskQueue.class, Object.class, "_cur$volatile");
   /**
    * Offset of _cur$volatile, used for the Unsafe reads and compare-and-swaps and computed once at
    * class load.
    */
   public static final long stateOffset;
   private volatile Object _cur$volatile = new QueueNode(8, false);

   static {
      try {
         stateOffset = UnsafeAccess.UNSAFE.objectFieldOffset(LockFreeTaskQueue.class.getDeclaredField("_cur$volatile"));
      } catch (Throwable throwable) {
         // A failed field lookup is rethrown unchecked out of the static initializer.
         throw sneakyThrow(throwable);
      }
   }

   public final boolean addTask(Runnable task) {
      while (true) {
         stateUpdater.getClass();
         Unsafe unsafe = UnsafeAccess.UNSAFE;
         long offset = stateOffset;
         QueueNode cur = (QueueNode)unsafe.getObjectVolatile(this, offset);
         // 0: added, 1: node is frozen, move on to the next one, 2: rejected
         int result = cur.addLast(task);
         if (result == 0) {
            return true;
         }

         // Result codes other than 0, 1 and 2 retry on the current node.
         if (result != 1) {
            if (result != 2) {
               continue;
            }

            return false;
         }

         QueueNode next = cur.next();
         Unsafe casUnsafe;

         // Stops once this thread's swap succeeds or another thread has already moved the field
         // off cur; in either case the outer loop rereads the current node.
         do {
            casUnsafe = UnsafeAccess.UNSAFE;
         } while (!casUnsafe.compareAndSwapObject(this, stateOffset, cur, next) && casUnsafe.getObjectVolatile(this, offset) == cur);
      }
   }

   public final void close() {
      while (true) {
         stateUpdater.getClass();
         Unsafe unsafe = UnsafeAccess.UNSAFE;
         long offset = stateOffset;
         QueueNode cur = (QueueNode)unsafe.getObjectVolatile(this, offset);
         // A false result means the node is frozen, so closing continues on its successor.
         if (cur.close()) {
            return;
         }

         QueueNode next = cur.next();
         Unsafe casUnsafe;

         do {
            casUnsafe = UnsafeAccess.UNSAFE;
         } while (!casUnsafe.compareAndSwapObject(this, stateOffset, cur, next) && casUnsafe.getObjectVolatile(this, offset) == cur);
      }
   }

   public final int size() {
      stateUpdater.getClass();
      QueueNode node = (QueueNode)UnsafeAccess.UNSAFE.getObjectVolatile(this, stateOffset);
      node.getClass();
      long state = QueueNode.STATE.get(node);
      // head index in the low 30 bits, tail index in the next 30 bits
      return 0x3fffffff & (int)((state & 0xfffffffc0000000L) >> 30) - (int)(0x3fffffffL & state);
   }

   public final Object removeFirstOrNull() {
      while (true) {
         stateUpdater.getClass();
         Unsafe unsafe = UnsafeAccess.UNSAFE;
         long offset = stateOffset;
         QueueNode cur = (QueueNode)unsafe.getObjectVolatile(this, offset);
         Object element = cur.removeFirstOrNull();
         // Only the frozen marker triggers a move to the next node; any other value goes back to
         // the caller.
         if (element != QueueNode.REMOVE_FROZEN) {
            return element;
         }

         QueueNode next = cur.next();
         Unsafe casUnsafe;

         do {
            casUnsafe = UnsafeAccess.UNSAFE;
         } while (!casUnsafe.compareAndSwapObject(this, stateOffset, cur, next) && casUnsafe.getObjectVolatile(this, offset) == cur);
      }
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
