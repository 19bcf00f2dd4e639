/*
 * Each diagnostics button gets its own instance, and onClick switches on its action. The cluster
 * tests reach the bike through the BikeBleManager instance obtained for this activity. The console
 * actions read and clear the activity's log store. Action 7 and any value without its own case
 * fall to the default branch and clear the console.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.view.View;
import android.widget.Toast;

import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.service.GoogleMapsNotificationListener;
import com.fensalin.app.ui.DiagnosticActivity;

/**
 * The diagnostics screen's buttons, by action: 0 back, 1 re-bind the notification listener (or
 * open its settings when access is missing), 2 test WhatsApp alert, 3 test incoming call, 4 test
 * missed call (all three on the bike's cluster), 5 clear the cluster, 6 copy the console, 7 clear
 * the console.
 */
public final class ClickListener implements View.OnClickListener {
    public final DiagnosticActivity activity;
    public final int action;

    public ClickListener(DiagnosticActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        DiagnosticActivity activity = this.activity;
        switch (this.action) {
            case 0:
                activity.finish();
                return;
            case 1: {
                // Listener access counts as granted only when this app's package is among the
                // enabled notification packages. Without it, the user is sent to the access
                // settings and nothing is rebound.
                if (!NotificationAccess.getEnabledNotificationPackages(activity).contains(activity.getPackageName())) {
                    activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    return;
                }
                // requestRebind exists only from API 24, so older systems skip to refreshing the
                // status.
                if (Build.VERSION.SDK_INT >= 24) {
                    NotificationListenerService.requestRebind(new ComponentName(activity, GoogleMapsNotificationListener.class));
                }
                activity.updateListenerStatus();
                return;
            }
            case 2:
                BikeBleManager.Companion.getInstance(activity).sendAlert(AlertType.WAPP, "Prueba de WhatsApp");
                return;
            case 3:
                // 1 is the ringing phone state.
                BikeBleManager.callMessageEnv(BikeBleManager.Companion.getInstance(activity), 1, "Prueba");
                return;
            case 4:
                BikeBleManager.sendMissedCall(BikeBleManager.Companion.getInstance(activity), "Prueba");
                return;
            case 5:
                BikeBleManager.Companion.getInstance(activity).clearAlert();
                return;
            case 6: {
                // The whole console text goes to the clipboard under the label Logs. The toast
                // shows only when the clipboard service was found.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("Logs", activity.store.text.getValue()));
                    Toast.makeText(activity, "Logs copiados", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default:
                activity.store.clear();
                return;
        }
    }
}
