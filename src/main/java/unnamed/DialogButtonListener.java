package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fensalin.app.ui.NativeMapActivity;

/**
 * The buttons of the map's background-location dialog. Kind 0 ("later") stores the postponed flag
 * that keeps the dialog from being offered again; kind 1 asks for background location with request
 * code 102, which onRequestPermissionsResult handles. Both close the dialog.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final NativeMapActivity activity;
    public final int kind;

    public DialogButtonListener(AlertDialog dialog, NativeMapActivity activity, int kind) {
        this.dialog = dialog;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (kind == 0) {
            activity.getSharedPreferences("app_theme_prefs", 0).edit().putBoolean("bg_location_postponed", true).apply();
        } else {
            activity.requestPermissions(new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, 102);
        }
    }
}
