/*
 * Confirm handler of the pairing dialog. It first answers the service's pending pairing with true,
 * if the service and a pending deferred both exist. After that it runs the UI steps whether or not
 * an answer was sent: it disables both buttons, swaps the prompt for the success layout, staggers
 * the fade-in and schedules the dismissal.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fensalin.app.intercom.IntercomActivity;
import com.fensalin.app.intercom.IntercomForegroundService;

import kotlinx.coroutines.CompletableDeferred;

/**
 * The pairing dialog's confirm button: accepts the pending pairing, swaps the prompt for the
 * success view, fades its badge, title and subtitle in, and closes the dialog shortly after.
 */
public final class PairingConfirmListener implements View.OnClickListener {
    public final View btnReject;
    public final View btnConfirm;
    public final View layoutPrompt;
    public final View layoutSuccess;
    public final View successBadge;
    public final View successTitle;
    public final View successSubtitle;
    public final IntercomActivity activity;
    public final AlertDialog dialog;

    public PairingConfirmListener(View btnReject, View btnConfirm, View layoutPrompt, View layoutSuccess, View successBadge,
            View successTitle, View successSubtitle, IntercomActivity activity, AlertDialog dialog) {
        this.btnReject = btnReject;
        this.btnConfirm = btnConfirm;
        this.layoutPrompt = layoutPrompt;
        this.layoutSuccess = layoutSuccess;
        this.successBadge = successBadge;
        this.successTitle = successTitle;
        this.successSubtitle = successSubtitle;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        IntercomForegroundService service = this.activity.intercomService;
        // With no bound service or no pending pairing, no answer is sent, yet the dialog still
        // shows success and closes.
        if (service != null) {
            CompletableDeferred<Boolean> pendingPairing = service.audioEngine.getPendingPairing();
            if (pendingPairing != null) {
                // complete hands TRUE to whatever awaits the deferred. If the deferred has already
                // completed, it returns false and changes nothing.
                pendingPairing.complete(Boolean.TRUE);
            }
        }
        // Both buttons are disabled so a second tap cannot answer again.
        this.btnReject.setEnabled(false);
        this.btnConfirm.setEnabled(false);
        this.layoutPrompt.setVisibility(View.GONE);
        this.layoutSuccess.setVisibility(View.VISIBLE);
        // Start delays of 0, 120 and 240 ms, each fade lasting 250 ms, so the subtitle is fully
        // visible 490 ms after the tap.
        View[] parts = {this.successBadge, this.successTitle, this.successSubtitle};
        for (int i = 0; i < parts.length; i++) {
            parts[i].setAlpha(0f);
            parts[i].animate().alpha(1f).setStartDelay(i * 120L).setDuration(250L).start();
        }
        // Closes 1200 ms after the tap, well after the last fade ends at 490 ms, through the
        // confirm button's message queue.
        this.btnConfirm.postDelayed(this.dialog::dismiss, 1200L);
    }
}
