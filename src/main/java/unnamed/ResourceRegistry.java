/*
 * Keeps registered resources in insertion order; closeAll releases each value in that order and
 * then clears the map, so later calls find nothing.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashMap;

public final class ResourceRegistry {
   public final LinkedHashMap entries = new LinkedHashMap();

   public final void closeAll() {
      LinkedHashMap entries = this.entries;

      for (RegisteredResource resource : (Collection<RegisteredResource>) entries.values()) {
         resource.release();
      }

      entries.clear();
   }
}
