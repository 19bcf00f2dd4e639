package unnamed;

import android.content.Intent;
import android.view.View;

import com.fensalin.app.databinding.ActivityVoiceSettingsBinding;
import com.fensalin.app.voice.VoiceRecorderActivity;
import com.fensalin.app.voice.VoiceSettingsActivity;

/**
 * The buttons of VoiceSettingsActivity, by kind: 0 to 3 choose the built-in voice of the standard,
 * Argentine, co-pilot and calm cards (HUMAN_ES, HUMAN_AR, TTS_FEMALE, TTS_MALE), 4 to 7 play or stop
 * the sample of the same four, 8 plays the welcome prompt as navigation would, 9 goes back and 10
 * starts recording a new pack of the rider's own.
 */
public final class VoiceSettingsClickListener implements View.OnClickListener {
    public final VoiceSettingsActivity activity;
    public final int kind;

    public VoiceSettingsClickListener(VoiceSettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        VoiceSettingsActivity activity = this.activity;
        ActivityVoiceSettingsBinding binding = activity.binding;
        switch (this.kind) {
            case 0:
                activity.saveDefaultVoice(VoicePack.HUMAN_ES);
                return;
            case 1:
                activity.saveDefaultVoice(VoicePack.HUMAN_AR);
                return;
            case 2:
                activity.saveDefaultVoice(VoicePack.TTS_FEMALE);
                return;
            case 3:
                activity.saveDefaultVoice(VoicePack.TTS_MALE);
                return;
            case 4:
                activity.toggleSample(binding.btnSampleStd, VoicePack.HUMAN_ES);
                return;
            case 5:
                activity.toggleSample(binding.btnSampleAr, VoicePack.HUMAN_AR);
                return;
            case 6:
                activity.toggleSample(binding.btnSampleCopilot, VoicePack.TTS_FEMALE);
                return;
            case 7:
                activity.toggleSample(binding.btnSampleCalm, VoicePack.TTS_MALE);
                return;
            case 8:
                // A sample still playing is stopped first, so the two do not overlap.
                activity.stopPlayback();
                VoiceNavigator.stopPlayback();
                VoiceNavigator.announce(VoiceNavigator.instance, activity, NavigationEvents.WELCOME);
                return;
            case 9:
                activity.finish();
                return;
            default:
                // Without extras the recorder starts a new pack with a new id.
                activity.createVoicePackLauncher.launch(new Intent(activity, VoiceRecorderActivity.class));
                return;
        }
    }
}
