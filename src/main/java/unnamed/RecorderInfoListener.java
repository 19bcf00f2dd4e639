/*
 * Passes MediaRecorder info events to VoiceRecorderActivity and stops the recording when the
 * max-duration event arrives.
 */
package unnamed;

import android.media.MediaRecorder;

import com.fensalin.app.voice.VoiceRecorderActivity;

/**
 * Ends a phrase recording when the recorder reaches its length limit.
 */
public final class RecorderInfoListener implements MediaRecorder.OnInfoListener {
    public final VoiceRecorderActivity activity;

    public RecorderInfoListener(VoiceRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInfo(MediaRecorder recorder, int what, int extra) {
        // Other info codes, such as a file-size limit, are ignored, so only a time limit ends the
        // take here.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            this.activity.stopRecording();
        }
    }
}
