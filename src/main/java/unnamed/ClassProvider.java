/*
 * Extends ProviderBase with one method that returns a Class object.
 */
package unnamed;

public interface ClassProvider extends ProviderBase {
    Class getTargetClass();
}
