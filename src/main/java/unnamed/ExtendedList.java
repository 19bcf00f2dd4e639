/*
 * Marker interface over the raw List that adds no members.
 */
package unnamed;

import java.util.List;

public interface ExtendedList extends List {
}
