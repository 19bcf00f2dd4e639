/*
 * Runnable that captures a Room query-interceptor database and a query string, then on run passes
 * both to one of two static QueryInterceptorDatabase methods, s or c, picked by kind.
 */
package unnamed;

import androidx.room.QueryInterceptorDatabase;

public final class QueryInterceptorRunnable implements Runnable {
    /**
     * Compared only with 0 in run: 0 selects s and every other value selects c.
     */
    public final int kind;
    public final QueryInterceptorDatabase database;

    public final String query;

    public QueryInterceptorRunnable(QueryInterceptorDatabase queryInterceptorDatabase, String query, int kind) {
        this.kind = kind;
        this.database = queryInterceptorDatabase;
        this.query = query;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        String query = this.query;
        QueryInterceptorDatabase queryInterceptorDatabase = this.database;
        switch (kind) {
            case 0:
                QueryInterceptorDatabase.s(queryInterceptorDatabase, query);
                return;
            default:
                QueryInterceptorDatabase.c(queryInterceptorDatabase, query);
                return;
        }
    }
}
