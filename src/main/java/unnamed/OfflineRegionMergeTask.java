/*
 * A Runnable that passes a file, an offline manager and a merge callback to one of three static
 * OfflineManager methods, chosen by mode. The three-argument constructor fixes mode 0. The
 * four-argument one takes the mode from its caller.
 */
package unnamed;

import java.io.File;

import org.maplibre.android.offline.OfflineManager;

public final class OfflineRegionMergeTask implements Runnable {
    public final File file;
    public final OfflineManager manager;
    public final OfflineManager.MergeOfflineRegionsCallback callback;
    /**
     * 0 and 1 each select their own call in run. Every other value takes the default branch.
     */
    public final int mode;

    public OfflineRegionMergeTask(File path, OfflineManager manager, OfflineManager.MergeOfflineRegionsCallback callback) {
        this.mode = 0;
        this.file = path;
        this.manager = manager;
        this.callback = callback;
    }

    public OfflineRegionMergeTask(OfflineManager offlineManager, File file, OfflineManager.MergeOfflineRegionsCallback mergeOfflineRegionsCallback, int i) {
        this.mode = i;
        this.manager = offlineManager;
        this.file = file;
        this.callback = mergeOfflineRegionsCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The fields are read into locals and the same three values go to whichever method is
        // chosen.
        int i = this.mode;
        OfflineManager.MergeOfflineRegionsCallback callback = this.callback;
        File file = this.file;
        OfflineManager manager = this.manager;
        switch (i) {
            case 0:
                OfflineManager.d(file, manager, callback);
                return;
            case 1:
                OfflineManager.a(file, manager, callback);
                return;
            default:
                OfflineManager.c(file, manager, callback);
                return;
        }
    }
}
