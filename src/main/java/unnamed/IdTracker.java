/*
 * Holds an IdHost beside two sets, activeIds and closedIds, which start empty here.
 */
package unnamed;

import java.util.HashSet;

public final class IdTracker
{
    public final IdHost host;
    public final HashSet activeIds;
    public final HashSet closedIds;
    
    public IdTracker(final IdHost host) {
        this.activeIds = new HashSet();
        this.closedIds = new HashSet();
        this.host = host;
    }
}
