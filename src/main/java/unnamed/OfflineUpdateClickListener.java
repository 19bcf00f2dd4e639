package unnamed;

import android.content.DialogInterface;

import com.fensalin.app.ui.OfflineMapActivity;

/**
 * The update dialog's confirm button (kind 0): downloads the saved region again over the same
 * area; the finished download replaces the saved entry.
 */
public final class OfflineUpdateClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final OfflineMapActivity activity;
    public final OfflineRegion2 region;

    public OfflineUpdateClickListener(int kind, OfflineMapActivity activity, OfflineRegion2 region) {
        this.kind = kind;
        this.activity = activity;
        this.region = region;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OfflineRegion2 region = this.region;
        MapDownloadManager.enqueueDownload(this.activity, region.name, region.bounds(), region.estimatedMb);
    }
}
