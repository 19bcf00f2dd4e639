/*
 * Lets a type expose the CoordinatorBehavior it supplies through a single getter.
 */
package unnamed;

public interface BehaviorHolder {

    CoordinatorBehavior getBehavior();
}
