package unnamed;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;

/**
 * Readies WorkManager before the app enqueues its periodic work.
 */
public final class WorkerSetup {
    private WorkerSetup() {
    }

    /** Initialises WorkManager with the default configuration unless that is done already. */
    public static void prepare(Context context) {
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(context, new Configuration.Builder().build());
        }
    }
}
