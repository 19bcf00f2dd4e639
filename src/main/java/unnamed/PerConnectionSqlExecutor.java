package unnamed;

import android.database.sqlite.SQLiteDatabase;

// Runs a statement on every connection of the database.
public final class PerConnectionSqlExecutor {
        public static final PerConnectionSqlExecutor INSTANCE = new PerConnectionSqlExecutor();

    public final void execute(SQLiteDatabase db, String sql, Object[] bindArgs) {
        // execPerConnectionSQL exists only from API 33; older devices throw NoSuchMethodError.
        db.execPerConnectionSQL(sql, bindArgs);
    }

}
