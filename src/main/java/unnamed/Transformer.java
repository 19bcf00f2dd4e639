/*
 * Contract for transforming a value, either with or without a continuation argument.
 */
package unnamed;

public interface Transformer {
   Object transform(Continuation continuation, Object value);

   Object apply(Object value);
}
