/*
 * Upserts the next allowed request time for one backend and priority pair in the
 * `transport_contexts` table, run against the `SQLiteDatabase` passed to `apply`.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public final class NextRequestUpdate implements ApplyTarget {
    public final long nextRequestMs;
    public final QueryParams transportContext;

    public NextRequestUpdate(long nextRequestMs, QueryParams transportContext) {
        this.nextRequestMs = nextRequestMs;
        this.transportContext = transportContext;
    }

    @Override
    public final Object apply(final Object o) {
        final SQLiteDatabase database = (SQLiteDatabase)o;
        final ContentValues contentValues = new ContentValues();
        contentValues.put("next_request_ms", Long.valueOf(this.nextRequestMs));
        // The selection arguments are the backend name and the priority mapped to its integer
        // form, in the same order as the two placeholders.
        final String[] array = new String[2];
        final String backendName = this.transportContext.backendName;
        array[0] = backendName;
        final Priority priority = this.transportContext.priority;
        array[1] = String.valueOf(PriorityMapper.toInt(priority));
        // Insert the row when no existing one was updated
        if (database.update("transport_contexts", contentValues, "backend_name = ? and priority = ?", array) < 1) {
            // The same `ContentValues` is reused, so the inserted row gets `next_request_ms` plus
            // both key columns.
            contentValues.put("backend_name", backendName);
            contentValues.put("priority", Integer.valueOf(PriorityMapper.toInt(priority)));
            database.insert("transport_contexts", (String)null, contentValues);
        }
        // The result is always null, because only the database write matters.
        return null;
    }
}
