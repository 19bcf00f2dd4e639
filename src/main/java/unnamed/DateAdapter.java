/*
 * Base for converters that map a Date to a Date for a given dateClass. DATE_ADAPTER is a shared
 * instance built for plain Date.
 */
package unnamed;

import java.util.Date;

public abstract class DateAdapter {
    public static final IdentityDateAdapter DATE_ADAPTER = new IdentityDateAdapter(Date.class);
    public final Class dateClass;

    public DateAdapter(Class dateClass) {
        this.dateClass = dateClass;
    }

    public abstract Date convert(Date date);
}
