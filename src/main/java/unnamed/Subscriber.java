/*
 * Abstract base with subscribe and unsubscribe hooks for a StateObserver, plus a public
 * AtomicReference field.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class Subscriber {
   public AtomicReference pending;

   public abstract void subscribe(StateObserver observer);

   public abstract void unsubscribe(StateObserver observer);
}
