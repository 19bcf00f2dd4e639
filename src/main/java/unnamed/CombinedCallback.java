/*
 * Interface that joins ScopeCallback and Transformer into one type and adds no members.
 */
package unnamed;

public interface CombinedCallback extends ScopeCallback, Transformer {
}
