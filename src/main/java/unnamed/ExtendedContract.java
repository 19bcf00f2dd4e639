/*
 * Declares an interface extending BaseContract with no added members.
 */
package unnamed;

public interface ExtendedContract extends BaseContract {
}
