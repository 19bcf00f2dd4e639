/*
 * Date adapter whose convert returns the given Date itself, unchanged and uncopied, including
 * null.
 */
package unnamed;

import java.util.Date;

public final class IdentityDateAdapter extends DateAdapter {
    @Override
    public final Date convert(Date date) {
        return date;
    }

    public IdentityDateAdapter(Class type) {
        super(type);
    }
}
