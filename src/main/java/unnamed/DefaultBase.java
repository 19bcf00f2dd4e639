/*
 * Abstract BaseComponent subclass whose only member is the constant DEFAULT_STATE, zero.
 */
package unnamed;

public abstract class DefaultBase extends BaseComponent {
   public static final int DEFAULT_STATE;

   static {
      DEFAULT_STATE = 0;
   }
}
