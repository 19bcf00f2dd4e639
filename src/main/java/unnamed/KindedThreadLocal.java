/*
 * Gives each thread its own value, chosen by kind: 0 is a strict GMT date formatter in the English
 * day-month-year-time pattern, 1 is a Random, and anything else is 0L. Per-thread copies keep the
 * non-thread-safe SimpleDateFormat unshared.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

public final class KindedThreadLocal extends ThreadLocal {
    public final int kind;

    public KindedThreadLocal(int i) {
        this.kind = i;
    }

    @Override
    public final Object initialValue() {
        switch (this.kind) {
            case 0:
                DateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                // Non-lenient parsing rejects out-of-range fields instead of rolling them over.
                simpleDateFormat.setLenient(false);
                simpleDateFormat.setTimeZone(CollectionUtils3.gmtTimeZone);
                return simpleDateFormat;
            case 1:
                return new Random();
            default:
                return 0L;
        }
    }
}
