/*
 * Interface extending BaseCallback with no members of its own.
 */
package unnamed;

public interface ScrollCallback extends BaseCallback {
}
