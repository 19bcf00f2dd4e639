/*
 * Wraps a Kotlin Function0 so it can run as a Runnable. The variant, fixed at construction, picks
 * the branch that run takes.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class CallbackRunnable implements Runnable {
   public final int variant;
   public final Function0 callback;

   public CallbackRunnable(final Function0 function, final int n) {
      variant = n;
      callback = function;
   }

   @Override
   public final void run() {
      // Variants 0 and 1 invoke the callback without a check, so a null callback throws there.
      // Every other variant, including the default branch, skips a null callback.
      switch (variant) {
         case 0: {
            callback.invoke();
            break;
         }
         case 1: {
            callback.invoke();
            break;
         }
         case 2: {
            if (callback != null) {
               callback.invoke();
            }
            break;
         }
         case 3: {
            if (callback != null) {
               callback.invoke();
            }
            break;
         }
         default: {
            if (callback != null) {
               callback.invoke();
            }
         }
      }
   }
}
