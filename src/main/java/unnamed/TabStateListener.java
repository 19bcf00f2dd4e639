/*
 * Marker interface that extends DataSource without adding any members.
 */
package unnamed;

public abstract interface TabStateListener extends DataSource {
}
