package unnamed;

import com.fensalin.app.R;
import com.fensalin.app.intercom.IntercomActivity;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * IntercomActivity's role toggle: the checked button picks the role the next start uses, pilot
 * (group owner) or passenger (client).
 */
public final class RoleCheckedListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final IntercomActivity activity;
    public final int kind;

    public RoleCheckedListener(IntercomActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        // Unchecking is ignored: the toggle reports the newly checked button separately.
        if (isChecked) {
            this.activity.role = checkedId == R.id.btnRoleOwner ? GroupRole.OWNER : GroupRole.CLIENT;
        }
    }
}
