/*
 * Records a custom voice pack made of one clip per navigation phrase. onCreate takes the pack id
 * and name from the intent or generates them, builds a PhraseAdapter bound to that id, and wires
 * the back, clear and save buttons. updateProgress compares the clips stored for the id with the
 * number of NavigationEvents values. stopPlayback and stopRecording release the player and
 * recorder and clear the adapter's markers, and onDestroy runs both.
 */
package com.fensalin.app.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityVoiceRecorderBinding;

import java.util.UUID;

import unnamed.NavigationEvents;
import unnamed.ActivityActionFunction;
import unnamed.BackPressCallback;
import unnamed.PhraseAdapter;
import unnamed.ActivityCallback;
import unnamed.BikerHelpersKt;
import unnamed.VoiceRecorderClickListener;
import unnamed.VoiceRecorderCallback;
import unnamed.StringSearch;
import unnamed.VoicePacks;
import unnamed.AnimUtils;

public final class VoiceRecorderActivity extends AppCompatActivity {
    /** Read by the recorder's listeners only as a decompiler artefact; the value means nothing. */
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Intent extras read in onCreate; either may be absent.
     */
    private static final String EXTRA_PACK_ID = "extra_pack_id";
    private static final String EXTRA_PACK_NAME = "extra_pack_name";

    public ActivityVoiceRecorderBinding binding;
    public String packId;
    public PhraseAdapter phraseAdapter;
    /**
     * Set to null after release, so a second stop call finds nothing left to release.
     */
    public MediaRecorder recorder;
    public MediaPlayer player;
    /**
     * Non-null only while a phrase is being recorded; stopRecording checks it to decide whether
     * there is anything to finish.
     */
    public NavigationEvents recordingPhrase;

    /**
     * Registered as a field initializer, so registration happens before the activity starts, which
     * AndroidX requires of registerForActivityResult.
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), new ActivityCallback(this));

    @Override
    public final void attachBaseContext(Context newBase) {
        // Wrapping the base context here applies the localized resources before any layout or
        // string is loaded.
        super.attachBaseContext(AnimUtils.createLocalizedContext(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityVoiceRecorderBinding inflated = ActivityVoiceRecorderBinding.inflate(getLayoutInflater());
        this.binding = inflated;
        setContentView(binding.getRoot());
        LinearLayout root = binding.getRoot();
        ViewCompat.setOnApplyWindowInsetsListener(root, new ActivityCallback(this));
        binding.btnBackVoiceRecorder.setOnClickListener(new VoiceRecorderClickListener(this, 0));
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 6));

        // Without an id, a random UUID starts a new, empty pack.
        String packId = getIntent().getStringExtra(EXTRA_PACK_ID);
        if (packId == null) {
            packId = UUID.randomUUID().toString();
        }
        this.packId = packId;
        String defaultName;
        // The default name is English when the app language starts with "en" and Spanish
        // otherwise.
        if (StringSearch.startsWith(AnimUtils.getLanguage(this), "en", true)) {
            defaultName = "My voice";
        } else {
            defaultName = "Mi voz";
        }
        String name = getIntent().getStringExtra(EXTRA_PACK_NAME);
        if (name == null) {
            // Numbered from the count of existing custom packs: with none the name stays plain,
            // and with two it becomes "My voice 3".
            int packCount = VoicePacks.loadCustomPacks(this).size();
            if (packCount == 0) {
                name = defaultName;
            } else {
                name = defaultName + " " + (packCount + 1);
            }
        }
        binding.etVoicePackName.setText(name);

        binding.rvVoicePhrases.setLayoutManager(new LinearLayoutManager(this));
        String str = this.packId;
        if (str == null) {
            BikerHelpersKt.throwLateinitError("packId");
            throw null;
        }
        // The adapter shares packId, so the clips it lists are the same ones updateProgress
        // counts.
        PhraseAdapter adapter = new PhraseAdapter(this,
                str, new ActivityActionFunction(this, 5),
                new VoiceRecorderCallback(this, 0),
                new VoiceRecorderCallback(this, 1));
        phraseAdapter = adapter;
        binding.rvVoicePhrases.setAdapter(adapter);
        binding.btnClearAllRecordings.setOnClickListener(new VoiceRecorderClickListener(this, 1));
        binding.btnSaveAndUseVoice.setOnClickListener(new VoiceRecorderClickListener(this, 2));
        updateProgress();
    }

    /**
     * Needs packId and binding from onCreate and throws the lateinit error if called earlier.
     * Example: with 12 phrases and 4 recorded, the bar gets max 12 and progress 4, and the summary
     * is formatted with 4 and 12.
     */
    public final void updateProgress() {
        String str = this.packId;
        if (str == null) {
            BikerHelpersKt.throwLateinitError("packId");
            throw null;
        }
        int recorded = VoicePacks.countPhrases(this, str);
        int total = NavigationEvents.values().length;
        ActivityVoiceRecorderBinding current = this.binding;
        if (current == null) {
            BikerHelpersKt.throwLateinitError("binding");
            throw null;
        }
        current.progressVoiceRecording.setMax(total);
        this.binding.progressVoiceRecording.setProgress(recorded);
        this.binding.tvRecorderProgressSummary.setText(getString(R.string.voice_nav_pack_progress_format, new Object[]{Integer.valueOf(recorded), Integer.valueOf(total)}));
    }

    /**
     * A player is stopped only while it is playing, then released. The finally clears the field
     * and the adapter's playing marker even if stop or release threw; with no player, it just
     * clears them.
     */
    public final void stopPlayback() {
        try {
            MediaPlayer mediaPlayer = this.player;
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.player = null;
            PhraseAdapter phraseAdapter = this.phraseAdapter;
            if (phraseAdapter != null) {
                phraseAdapter.setPlayingPhrase(null);
            }
        }
    }

    public final void stopRecording() {
        // Returns before touching the adapter when nothing is recording, so onDestroy can call it
        // without checking first.
        if (this.recordingPhrase == null) {
            return;
        }
        try {
            MediaRecorder mediaRecorder = this.recorder;
            if (mediaRecorder != null) {
                // The inner finally releases the recorder even when stop throws, which
                // MediaRecorder.stop does if called too soon after start; the outer catch then
                // logs the error.
                try {
                    mediaRecorder.stop();
                } finally {
                    mediaRecorder.release();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.recorder = null;
            this.recordingPhrase = null;
            PhraseAdapter phraseAdapter = this.phraseAdapter;
            if (phraseAdapter != null) {
                phraseAdapter.setRecordingPhrase(null);
            }
            // Progress is refreshed first, then the adapter's items are rebuilt and redrawn so the
            // list matches the clips now stored.
            updateProgress();
            PhraseAdapter phraseAdapter2 = this.phraseAdapter;
            if (phraseAdapter2 != null) {
                phraseAdapter2.rebuildItems();
                phraseAdapter2.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Both are released before super.onDestroy, so no player or recorder outlives the
        // activity.
        stopPlayback();
        stopRecording();
        super.onDestroy();
    }
}
