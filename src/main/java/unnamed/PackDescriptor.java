/*
 * Holder for a pack's source, item list, config wrapper and title; the items list is kept as the
 * reference passed in.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PackDescriptor {
    public static final int NO_VALUE;
    public final List items;
    public final PackSource source;
    public final ValueWrapper config;
    public final String title;

    static {
        Collections.unmodifiableList(new ArrayList());
        NO_VALUE = 0;
    }

    public PackDescriptor(PackSource source, List items, ValueWrapper config, String title) {
        this.source = source;
        this.items = items;
        this.config = config;
        this.title = title;
    }
}
