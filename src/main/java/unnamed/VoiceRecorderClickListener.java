package unnamed;

import android.view.View;

import com.fensalin.app.R;
import com.fensalin.app.voice.VoiceRecorderActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * The voice recorder's buttons, by kind: 0 goes back, 1 asks before deleting every clip of the
 * pack (ActivityDialogClickListener 2 deletes them), 2 saves the pack under the typed name, makes
 * it the voice in use and closes the screen.
 */
public final class VoiceRecorderClickListener implements View.OnClickListener {
    public final VoiceRecorderActivity activity;
    public final int kind;

    public VoiceRecorderClickListener(VoiceRecorderActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        VoiceRecorderActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 1:
                new MaterialAlertDialogBuilder(activity)
                        .setTitle("Borrar grabaciones")
                        .setMessage("¿Borrar todas las frases grabadas de este paquete?")
                        .setPositiveButton(R.string.btn_delete, new ActivityDialogClickListener(activity, 2))
                        .setNegativeButton(R.string.btn_cancel, null)
                        .show();
                return;
            default: {
                activity.stopPlayback();
                activity.stopRecording();
                String name = String.valueOf(activity.binding.etVoicePackName.getText()).trim();
                VoicePacks.saveCustomPack(activity, new CustomVoicePack(activity.packId, name));
                VoicePacks.setActivePack(activity, activity.packId);
                activity.setResult(VoiceRecorderActivity.RESULT_OK);
                activity.finish();
                return;
            }
        }
    }
}
