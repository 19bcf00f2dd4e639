package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.fensalin.app.voice.VoiceRecorderActivity;

/**
 * Back on the voice recorder: a running recording or clip is stopped, then the screen closes.
 * Kind 6 is the only one used.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final VoiceRecorderActivity activity;
    public final int kind;

    public BackPressCallback(VoiceRecorderActivity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        this.activity.stopPlayback();
        this.activity.stopRecording();
        this.activity.finish();
    }
}
