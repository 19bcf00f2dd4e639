/*
 * Holds a label and a list of points, both set once in the constructor; NONE is a zero constant.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RouteSegment {
    public final String label;
    public final List points;

    public RouteSegment(String label, List points) {
        this.label = label;
        this.points = points;
    }

    public static final int NONE;

    static {
        NONE = 0;
        Collections.unmodifiableList(new ArrayList<>());
    }
}
