/*
 * Runnable that chooses one of six static QueryInterceptorDatabase methods by variant and calls it
 * on the stored database.
 */
package unnamed;

import androidx.room.QueryInterceptorDatabase;

public final class QueryInterceptorTask implements Runnable {
    public final int variant;
    public final QueryInterceptorDatabase database;

    public QueryInterceptorTask(QueryInterceptorDatabase queryInterceptorDatabase, int i) {
        this.variant = i;
        this.database = queryInterceptorDatabase;
    }

    @Override
    public final void run() {
        int i = this.variant;
        QueryInterceptorDatabase queryInterceptorDatabase = this.database;
        // Values 0 to 4 each select a dedicated method; 5 and any out-of-range value, negatives
        // included, fall to the default branch and call q.
        switch (i) {
            case 0:
                QueryInterceptorDatabase.f(queryInterceptorDatabase);
                return;
            case 1:
                QueryInterceptorDatabase.u(queryInterceptorDatabase);
                return;
            case 2:
                QueryInterceptorDatabase.h(queryInterceptorDatabase);
                return;
            case 3:
                QueryInterceptorDatabase.g(queryInterceptorDatabase);
                return;
            case 4:
                QueryInterceptorDatabase.m(queryInterceptorDatabase);
                return;
            default:
                QueryInterceptorDatabase.q(queryInterceptorDatabase);
                return;
        }
    }
}
