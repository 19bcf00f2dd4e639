package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fensalin.app.databinding.ActivityMainBinding;
import com.fensalin.app.model.UserProfile;
import com.fensalin.app.model.UserProfileHelper;
import com.fensalin.app.ui.MainActivity;

/**
 * The two plain buttons of the beginner-mode schedule dialog (MainClickListener): kind 0 turns
 * beginner mode on with no expiry date, kind 1 cancels and leaves it off. Both close the dialog.
 */
public final class ScheduleDialogAction implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final int kind;

    public ScheduleDialogAction(MainActivity activity, AlertDialog dialog, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 0) {
            MainActivity activity = this.activity;
            RouteSearchHelper.setBeginnerMode(activity, true);
            ActivityMainBinding binding = activity.binding;
            if (binding == null) {
                BikerHelpersKt.throwLateinitError("binding");
                throw null;
            }
            binding.switchBeginnerMode.setChecked(true);
            // Only isBeginnerMode (0x8000) is taken from the arguments; the rest is kept.
            UserProfile profile = UserProfile.copy(UserProfileHelper.loadProfile(activity), null, null, null, null, null, null, null, 0L, null, null, null, null, true, null, null, 491519);
            UserProfileHelper.saveProfile(activity, profile);
            UserProfileHelper.syncProfileToCloud(UserProfileHelper.INSTANCE, activity, profile);
        }
        this.dialog.dismiss();
    }
}
