/*
 * Hands out one stored adapter for a narrow set of raw types. With kind 0 it answers only for
 * Number. With any other kind it answers only for Calendar and GregorianCalendar. For every other
 * raw type it returns null. The adapter passed in must be of the class that matches its kind,
 * because create and toString cast it.
 */
package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class AdapterFactory implements AdapterProvider {
    public final int kind;
    public final ValueAdapter adapter;

    public AdapterFactory(ValueAdapter adapter, int kind) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public final ValueAdapter create(RecordingPaths context, TypeKey typeKey) {
        switch(this.kind) {
            case 0: {
                return typeKey.rawType == Number.class ? ((NumberValueAdapter)this.adapter) : null;
            }
            default: {
                Class rawType = typeKey.rawType;
                // Matching is by exact class, so a Calendar subclass other than GregorianCalendar
                // gets null.
                return rawType == Calendar.class || rawType == GregorianCalendar.class ? ((CalendarValueAdapter)this.adapter) : null;
            }
        }
    }

    @Override
    public String toString() {
        // Only kind 1 has a descriptive string; kind 0 and any other value fall back to Object's
        // default toString.
        switch(this.kind) {
            case 1: {
                return "Factory[type=" + Calendar.class.getName() + "+" + GregorianCalendar.class.getName() + ",adapter=" + ((CalendarValueAdapter)this.adapter) + "]";
            }
            default: {
                return super.toString();
            }
        }
    }
}
