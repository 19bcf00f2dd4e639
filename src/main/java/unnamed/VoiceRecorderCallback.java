/*
 * Per-phrase callback for the voice recorder screen: kind 0 plays the phrase's recorded file and
 * any other kind deletes it. Both branches first stop recording and playback so that only one
 * audio action is active, then find the file from the activity's packId and the phrase. Playback
 * hands the started MediaPlayer to the activity and marks the phrase as playing in the adapter.
 * Deletion refreshes the progress and rebuilds the adapter's items.
 */
package unnamed;

import android.media.MediaPlayer;

import com.fensalin.app.voice.VoiceRecorderActivity;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VoiceRecorderCallback implements Function1 {
    public final int kind;
    public final VoiceRecorderActivity activity;

    public VoiceRecorderCallback(VoiceRecorderActivity voiceRecorderActivity, int i) {
        this.kind = i;
        this.activity = voiceRecorderActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        VoiceRecorderActivity voiceRecorderActivity = this.activity;
        // The argument must be a NavigationEvents phrase, and getClass in each branch rejects
        // null.
        NavigationEvents phrase = (NavigationEvents) obj;
        switch (i) {
            case 0:
                phrase.getClass();
                voiceRecorderActivity.stopRecording();
                voiceRecorderActivity.stopPlayback();
                // packId must be set before either callback runs; otherwise a lateinit error is
                // raised.
                String str = voiceRecorderActivity.packId;
                if (str == null) {
                    BikerHelpersKt.throwLateinitError("packId");
                    throw null;
                }
                File phraseFile = VoicePacks.getPhraseFile(voiceRecorderActivity, str, phrase);
                // For a phrase with no recording, nothing happens beyond the stops above.
                if (!phraseFile.exists()) {
                    return unit;
                }
                MediaPlayer mediaPlayer = null;
                try {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(phraseFile.getAbsolutePath());
                    // Both completion and error end in stopPlayback; the error listener returns
                    // true, so the error counts as handled and the completion listener is not
                    // called as well.
                    mediaPlayer.setOnCompletionListener(player -> voiceRecorderActivity.stopPlayback());
                    mediaPlayer.setOnErrorListener((player, what, extra) -> {
                        voiceRecorderActivity.stopPlayback();
                        return true;
                    });
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    // player is assigned only after prepare and start succeed. On any failure the
                    // catch releases the new player and calls stopPlayback.
                    voiceRecorderActivity.player = mediaPlayer;
                    PhraseAdapter phraseAdapter = voiceRecorderActivity.phraseAdapter;
                    // Without an adapter the phrase still plays, and only the highlight is
                    // skipped.
                    if (phraseAdapter == null) {
                        return unit;
                    }
                    phraseAdapter.setPlayingPhrase(phrase);
                    return unit;
                } catch (Exception e) {
                    // mediaPlayer is null here only if the MediaPlayer constructor itself threw.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    e.printStackTrace();
                    voiceRecorderActivity.stopPlayback();
                    return unit;
                }
            default:
                phrase.getClass();
                voiceRecorderActivity.stopPlayback();
                voiceRecorderActivity.stopRecording();
                String str2 = voiceRecorderActivity.packId;
                if (str2 != null) {
                    File oldRecording = VoicePacks.getPhraseFile(voiceRecorderActivity, str2, phrase);
                    // The recording is deleted only if it exists, but progress and the list are
                    // refreshed even when there was nothing to delete.
                    if (oldRecording.exists()) {
                        oldRecording.delete();
                    }
                    voiceRecorderActivity.updateProgress();
                    PhraseAdapter phraseAdapter2 = voiceRecorderActivity.phraseAdapter;
                    if (phraseAdapter2 == null) {
                        return unit;
                    }
                    phraseAdapter2.rebuildItems();
                    phraseAdapter2.notifyDataSetChanged();
                    return unit;
                }
                // Reached when packId is null.
                BikerHelpersKt.throwLateinitError("packId");
                throw null;
        }
    }
}
