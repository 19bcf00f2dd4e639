/*
 * Runs one of three deferred actions on OfflineMapActivity, selected by kind. Kind 0 animates the
 * section toggle and the saved-tab card into view. Kind 1 hides the download progress card unless
 * a download is still running, and any other kind refreshes the download estimate. Kinds 0 and 1
 * need the binding to be set, or they throw the lateinit error.
 */
package unnamed;

import android.view.View;

import com.fensalin.app.databinding.ActivityOfflineMapBinding;
import com.fensalin.app.ui.OfflineMapActivity;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;

public final class OfflineMapRunnable implements Runnable {
    public final int kind;
    public final OfflineMapActivity activity;

    public OfflineMapRunnable(OfflineMapActivity offlineMapActivity, int kind) {
        this.kind = kind;
        this.activity = offlineMapActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        OfflineMapActivity mapActivity = this.activity;
        switch (kind) {
            case 0:
                // The binding is read twice, and each read has its own null check.
                ActivityOfflineMapBinding activityOfflineMapBinding = mapActivity.binding;
                if (activityOfflineMapBinding == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                MaterialButtonToggleGroup toggleGroup = activityOfflineMapBinding.toggleOfflineSections;
                ActivityOfflineMapBinding activityOfflineMapBinding2 = mapActivity.binding;
                if (activityOfflineMapBinding2 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                MaterialCardView materialCardView = activityOfflineMapBinding2.containerSavedTab;
                FensaLinSupport.animateViewsIn(new View[]{toggleGroup, materialCardView});
                return;
            case 1:
                // The download state is read when the runnable runs, not when it was created. If a
                // download is running then, the card is left as it is.
                if (((MapDownloadState) MapDownloadManager.publicStateFlow.getValue()).isDownloading) {
                    return;
                }
                ActivityOfflineMapBinding activityOfflineMapBinding3 = mapActivity.binding;
                if (activityOfflineMapBinding3 != null) {
                    // GONE, so the card also takes no layout space.
                    activityOfflineMapBinding3.cardDownloadProgress.setVisibility(View.GONE);
                    return;
                } else {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
            default:
                mapActivity.updateDownloadEstimate();
                return;
        }
    }
}
