/*
 * Turns a tap on a custom voice pack row into one of three actions picked by kind. Kind 0 makes
 * the pack active, kind 1 opens the recorder on it, and any other value asks before deleting it.
 * Selecting and deleting both end by rebuilding the activity's voice options so the list matches
 * the stored packs.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fensalin.app.R;
import com.fensalin.app.voice.VoiceRecorderActivity;
import com.fensalin.app.voice.VoiceSettingsActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Click listener for VoiceSettingsActivity: selects, edits or deletes a voice pack,
 * depending on its kind.
 */
public final class CustomPackClickListener implements View.OnClickListener {
    public final int kind;
    public final VoiceSettingsActivity activity;
    public final CustomVoicePack pack;

    public CustomPackClickListener(VoiceSettingsActivity activity, CustomVoicePack pack, int kind) {
        this.activity = activity;
        this.kind = kind;
        this.pack = pack;
    }

    @Override
    public final void onClick(View v) {
        CustomVoicePack localPack = this.pack;
        VoiceSettingsActivity localActivity = this.activity;

        // Only 0 and 1 have their own cases, so every other kind value leads to the delete dialog.
        switch (this.kind) {
            case 0: {
                // Make this voice pack the active one
                int currentPosition = VoiceSettingsActivity.NO_VALUE;
                VoicePacks.setActivePack(localActivity, localPack.id);
                // Called after setActivePack so the rebuilt options show the newly active pack.
                localActivity.refreshVoiceOptions();
                break;
            }

            case 1: {
                // Launch pack editor
                int editorPosition = VoiceSettingsActivity.NO_VALUE;
                Intent intent = new Intent(localActivity, VoiceRecorderActivity.class);
                intent.putExtra("extra_pack_id", localPack.id);
                intent.putExtra("extra_pack_name", localPack.name);
                // Going through createVoicePackLauncher sends the recorder's result back to the
                // activity's registered callback.
                localActivity.createVoicePackLauncher.launch(intent);
                break;
            }

            default: {
                // Delete alert confirmation pop-up
                int delPosition = VoiceSettingsActivity.NO_VALUE;
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(localActivity);
                builder.setTitle(R.string.voice_nav_dialog_delete_title);
                builder.setMessage(localActivity.getString(R.string.voice_nav_dialog_delete_msg, localPack.name));
                // Nothing is deleted until the positive button is pressed. The cancel button has a
                // null listener, so it only closes the dialog.
                builder.setPositiveButton(R.string.btn_delete, (dialog, which) -> { VoicePacks.deleteCustomPack(localActivity, localPack.id); localActivity.refreshVoiceOptions(); });
                builder.setNegativeButton(R.string.btn_cancel, null);
                builder.show();
                break;
            }
        }
    }
}
