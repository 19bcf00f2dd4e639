/*
 * Marker interface that only adds Cloneable to the types implementing it.
 */
package unnamed;

public interface Duplicable extends Cloneable {}
