package unnamed;

import android.widget.CompoundButton;

import com.fensalin.app.auth.AuthActivity;
import com.fensalin.app.ui.OfflineMapActivity;
import com.fensalin.app.ui.WhatsappAlertsActivity;
import com.fensalin.app.voice.VoiceSettingsActivity;

/**
 * The check-change listener of the app's checkboxes and switches; switchId says which: 0 is the
 * sign-in screen's terms consent, which enables the submit button while checked; 2 the offline
 * maps auto-update switch; 3 the voice-navigation switch (on means not muted); 4 the WhatsApp
 * auto-reply switch.
 */
public final class CheckedChangeWrapper implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int switchId;

    public CheckedChangeWrapper(Object target, int switchId) {
        this.target = target;
        this.switchId = switchId;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (this.switchId) {
            case 0:
                ((AuthActivity) this.target).updateSubmitButton(isChecked);
                break;
            case 2:
                // Offline maps: the auto-update switch is only stored.
                ((OfflineMapActivity) this.target).getSharedPreferences("biker_offline_regions", 0).edit()
                        .putBoolean("key_auto_update_maps", isChecked).apply();
                break;
            case 3: {
                VoiceSettingsActivity activity = (VoiceSettingsActivity) this.target;
                activity.getSharedPreferences("biker_voice_navigation_prefs", 0).edit()
                        .putBoolean("is_navigation_muted", !isChecked).apply();
                activity.applyMuteState(isChecked);
                break;
            }
            case 4: {
                // WhatsApp alerts: auto-reply on or off. The chevron shows only while it is on, and
                // turning it off folds the settings away.
                WhatsappAlertsActivity activity = (WhatsappAlertsActivity) this.target;
                activity.getSharedPreferences("vip_contacts_prefs", 0).edit().putBoolean("vip_auto_reply_enabled", isChecked).apply();
                activity.autoReplyChevron.setVisibility(isChecked ? android.view.View.VISIBLE : android.view.View.GONE);
                if (!isChecked) {
                    activity.autoReplyContainer.setVisibility(android.view.View.GONE);
                    activity.autoReplyChevron.setRotation(0f);
                }
                break;
            }
            default:
                break;
        }
    }
}
