/*
 * Interface extending ValueSource with no members of its own.
 */
package unnamed;

public interface SourceExtension extends ValueSource {
}
