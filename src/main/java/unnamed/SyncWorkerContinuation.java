package unnamed;

import com.fensalin.app.sync.CloudDataSyncWorker;

/**
 * Coroutine continuation frame for [CloudDataSyncWorker.doWork] — tracks
 * the suspend-point label and the spilled scratch slots so the
 * state machine can resume after a suspending call.
 */
public final class SyncWorkerContinuation extends ContinuationFrame {

    public final CloudDataSyncWorker worker;
    public Object result;
    public int resultFlags;
    public int label;

    public SyncWorkerContinuation(CloudDataSyncWorker worker, ContinuationHandle $completion) {
        super($completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The top bit is set before re-entering doWork with this same frame, so doWork can tell a
        // resume from a first call.
        this.resultFlags |= Integer.MIN_VALUE;
        return worker.doWork(this);
    }
}
