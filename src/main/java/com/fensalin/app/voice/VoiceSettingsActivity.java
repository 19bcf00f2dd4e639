/*
 * Shows the voice navigation settings screen, but only when the "voice_nav" feature is available;
 * otherwise it opens a locked-feature screen and closes. After inflating the layout, onCreate
 * wires the mute switch, the four built-in voice cards, their sample buttons and the custom-pack
 * controls, then builds the selection state with refreshVoiceOptions. Selection is read back from
 * VoicePacks and redrawn in full on every refresh, so callers change the stored choice first and
 * refresh afterwards, as saveDefaultVoice does. Sample playback keeps one active button in
 * activePlayingButton, which toggleSample, stopPlayback and the lifecycle callbacks keep in step
 * with VoiceNavigator.
 */
package com.fensalin.app.voice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityVoiceSettingsBinding;
import com.fensalin.app.ui.FeatureLockedActivity;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import unnamed.AnimUtils;
import unnamed.ArraysUtilsKt;
import unnamed.BikerHelpersKt;
import unnamed.CheckedChangeWrapper;
import unnamed.Checks;
import unnamed.ContextTask;
import unnamed.CustomPackClickListener;
import unnamed.CustomVoicePack;
import unnamed.NavigationEvents;
import unnamed.RefreshCallback;
import unnamed.StringSearch;
import unnamed.TtsVoiceType;
import unnamed.VoiceMode;
import unnamed.VoiceNavigator;
import unnamed.VoicePack;
import unnamed.VoicePacks;
import unnamed.VoiceSettingsCallback;
import unnamed.VoiceSettingsClickListener;

public final class VoiceSettingsActivity extends AppCompatActivity {
    /** Read by CustomPackClickListener only as a decompiler artefact; the value means nothing. */
    public static final int NO_VALUE = 0;

    /**
     * Assigned only on the unlocked path of onCreate, so it stays null when the feature gate
     * finishes the activity early.
     */
    public ActivityVoiceSettingsBinding binding;
    /**
     * The sample button whose icon currently shows pause, or null when no sample is playing;
     * toggleSample compares against it to tell a second tap from a new sample.
     */
    public ImageButton activePlayingButton = null;
    /**
     * Registered in a field initializer so the registration happens before the activity is
     * started, which AndroidX requires of registerForActivityResult.
     */
    public final ActivityResultLauncher<Intent> createVoicePackLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new VoiceSettingsCallback(this));

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(AnimUtils.wrapContext(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the feature is missing, the title, description and required permission go to
        // FeatureLockedActivity as extras, and the return skips all view setup; onDestroy still
        // runs, but its steps never touch binding.
        if (!BikerHelpersKt.hasFeature(this, "voice_nav")) {
            String featTitle = getString(R.string.voice_nav_title);
            String featDesc = getString(R.string.voice_nav_feature_locked_desc);
            Intent intent = new Intent(this, FeatureLockedActivity.class);
            intent.putExtra("extra_feature_title", featTitle);
            intent.putExtra("extra_feature_desc", featDesc);
            intent.putExtra("extra_required_permission", "perm_voice_nav");
            startActivity(intent);
            finish();
            return;
        }

        binding = ActivityVoiceSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), new VoiceSettingsCallback(this));

        binding.btnBackVoiceSettings.setOnClickListener(new VoiceSettingsClickListener(this, 9));

        // The switch shows "voice active", so its checked state is the inverse of the stored muted
        // flag, e.g. muted=true gives an unchecked switch and a dimmed, disabled content area.
        boolean muted = VoicePacks.isNavigationMuted(this);
        binding.switchVoiceMute.setChecked(!muted);
        applyMuteState(!muted);

        // Attached after setChecked so the initial state set above does not reach the change
        // handler.
        binding.switchVoiceMute.setOnCheckedChangeListener(new CheckedChangeWrapper(this, 3));

        binding.cardVoiceStd.setOnClickListener(new VoiceSettingsClickListener(this, 0));
        binding.cardVoiceAr.setOnClickListener(new VoiceSettingsClickListener(this, 1));
        binding.cardVoiceCopilot.setOnClickListener(new VoiceSettingsClickListener(this, 2));
        binding.cardVoiceCalm.setOnClickListener(new VoiceSettingsClickListener(this, 3));

        binding.btnSampleStd.setOnClickListener(new VoiceSettingsClickListener(this, 4));
        binding.btnSampleAr.setOnClickListener(new VoiceSettingsClickListener(this, 5));
        binding.btnSampleCopilot.setOnClickListener(new VoiceSettingsClickListener(this, 6));
        binding.btnSampleCalm.setOnClickListener(new VoiceSettingsClickListener(this, 7));

        binding.btnTestCurrentVoice.setOnClickListener(new VoiceSettingsClickListener(this, 8));

        binding.btnCreateCustomVoice.setOnClickListener(new VoiceSettingsClickListener(this, 10));

        // Built once here from stored state; onResume rebuilds it again, so on first start both
        // the refresh and the background task run twice.
        refreshVoiceOptions();

        RefreshCallback refreshCallback = new RefreshCallback(this, 0);
        Context applicationContext = getApplicationContext();
        // The background task runs on the IO dispatcher and receives the application context
        // rather than the activity, with the RefreshCallback built above.
        BuildersKt.launch(
                CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new ContextTask(applicationContext, refreshCallback)
        );
    }

    /**
     * Besides the icon and subtitle, disables every view under layoutVoiceContent and drops its
     * alpha to 0.45 when muted; custom pack rows added later copy this enabled state in
     * refreshVoiceOptions.
     */
    public final void applyMuteState(boolean active) {
        if (active) {
            binding.ivMuteStatusIcon.setImageResource(R.drawable.ic_volume_up);
            binding.tvMuteStatusSubtitle.setText(getString(R.string.voice_nav_active_helmets));
            binding.layoutVoiceContent.setAlpha(1.0f);
            setEnabledRecursive(binding.layoutVoiceContent, true);
        } else {
            binding.ivMuteStatusIcon.setImageResource(R.drawable.ic_volume_off);
            binding.tvMuteStatusSubtitle.setText(getString(R.string.voice_nav_muted));
            binding.layoutVoiceContent.setAlpha(0.45f);
            setEnabledRecursive(binding.layoutVoiceContent, false);
        }
    }

    /**
     * Depth-first: the view itself is set first, then each child is visited, so a group holding a
     * card that holds a button ends with all three set to the same value.
     */
    public static void setEnabledRecursive(View v, boolean enabled) {
        v.setEnabled(enabled);
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledRecursive(group.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Standard cards count as selected only in DEFAULT mode and only for their own VoicePack;
     * custom packs count only in CUSTOM mode, so at most one family of options can show as
     * selected.
     */
    public final void refreshVoiceOptions() {
        VoiceMode mode = VoicePacks.getVoiceMode(this);
        VoicePack activeMode = VoicePacks.getSelectedVoice(this);
        String selectedCustomId = VoicePacks.getActivePackId(this);
        boolean standardSelected = (mode == VoiceMode.DEFAULT);

        setOptionSelected(binding.cardVoiceStd, binding.rbVoiceStd, standardSelected && activeMode == VoicePack.HUMAN_ES);
        setOptionSelected(binding.cardVoiceAr, binding.rbVoiceAr, standardSelected && activeMode == VoicePack.HUMAN_AR);
        setOptionSelected(binding.cardVoiceCopilot, binding.rbVoiceCopilot, standardSelected && activeMode == VoicePack.TTS_FEMALE);
        setOptionSelected(binding.cardVoiceCalm, binding.rbVoiceCalm, standardSelected && activeMode == VoicePack.TTS_MALE);

        List<CustomVoicePack> customList = VoicePacks.loadCustomPacks(this);
        binding.tvCustomPacksCount.setText(getString(R.string.voice_nav_custom_packs_count, customList.size()));

        // Cleared before rebuilding so repeated calls from onResume and saveDefaultVoice do not
        // stack duplicate rows.
        binding.layoutCustomPacksContainer.removeAllViews();

        if (customList.isEmpty()) {
            binding.cardEmptyCustomPacks.setVisibility(View.VISIBLE);
        } else {
            binding.cardEmptyCustomPacks.setVisibility(View.GONE);
            LayoutInflater inflater = LayoutInflater.from(this);
            for (CustomVoicePack pack : customList) {
                View itemView = inflater.inflate(R.layout.item_custom_voice_pack, binding.layoutCustomPacksContainer, false);
                MaterialCardView cardPack = itemView.findViewById(R.id.cardCustomPack);
                RadioButton rbPackSelect = itemView.findViewById(R.id.rbPackSelect);
                TextView tvPackName = itemView.findViewById(R.id.tvPackName);
                TextView tvPackSubtitle = itemView.findViewById(R.id.tvPackSubtitle);
                ImageButton btnEditPack = itemView.findViewById(R.id.btnEditPack);
                ImageButton btnDeletePack = itemView.findViewById(R.id.btnDeletePack);

                // Both conditions are needed: a pack whose id matches the stored active id stays
                // unselected while the mode is DEFAULT.
                boolean packIsSelected = (mode == VoiceMode.CUSTOM) && BikerHelpersKt.objectsEqual(pack.id, selectedCustomId);
                rbPackSelect.setChecked(packIsSelected);
                cardPack.setStrokeWidth(packIsSelected ? 4 : 1);

                tvPackName.setText(pack.name);
                // The subtitle pairs this pack's phrase count with the number of NavigationEvents
                // values, e.g. 12 recorded phrases and 30 events give format arguments 12 and 30.
                int totalPhrases = VoicePacks.countPhrases(this, pack.id);
                int nativeCategoriesCount = NavigationEvents.values().length;
                tvPackSubtitle.setText(getString(R.string.voice_nav_pack_progress_format, totalPhrases, nativeCategoriesCount));

                cardPack.setOnClickListener(new CustomPackClickListener(this, pack, 0));
                btnEditPack.setOnClickListener(new CustomPackClickListener(this, pack, 1));
                btnDeletePack.setOnClickListener(new CustomPackClickListener(this, pack, 2));

                // Rows are created after applyMuteState has run, so without copying the
                // container's enabled flag they would stay tappable while muted.
                setEnabledRecursive(itemView, binding.layoutVoiceContent.isEnabled());
                binding.layoutCustomPacksContainer.addView(itemView);
            }
        }
    }

    /**
     * A selected option gets a stroke width of 4 pixels and an unselected one 1, matching the
     * custom pack rows.
     */
    public static void setOptionSelected(com.google.android.material.card.MaterialCardView card, RadioButton rb, boolean selected) {
        rb.setChecked(selected);
        card.setStrokeWidth(selected ? 4 : 1);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background; the
     * mode is forced to "default" so any custom pack stops showing as selected on the refresh that
     * follows.
     */
    public final void saveDefaultVoice(VoicePack vp) {
        SharedPreferences sharedPreferences = getSharedPreferences("biker_voice_navigation_prefs", MODE_PRIVATE);
        sharedPreferences.edit()
                .putString("selected_default_voice_id", vp.code)
                .putString("selected_voice_mode", "default")
                .apply();
        refreshVoiceOptions();
    }

    public final void toggleSample(ImageButton btn, VoicePack vp) {
        // A second tap on the button already playing stops the audio and restores its play icon
        // instead of restarting the sample.
        if (BikerHelpersKt.objectsEqual(activePlayingButton, btn)) {
            VoiceNavigator.stopPlayback();
            stopPlayback();
            return;
        }
        stopPlayback();
        activePlayingButton = btn;
        btn.setImageResource(R.drawable.ic_pause);

        // Resets the icon only if this button is still the active one, so a completion arriving
        // for an earlier sample cannot clear the icon of a newer one.
        Function0<Unit> onFinished = () -> {
            if (activePlayingButton == btn) {
                stopPlayback();
            }
            return Unit.INSTANCE;
        };
        String assetFolder = vp.path;
        // The current audio is stopped before the completion callback is replaced, so the new
        // callback is installed only for the sample started below.
        VoiceNavigator.stopPlayback();
        VoiceNavigator.onComplete = onFinished;

        // Non-English studio voices play recorded clips instead of synthesized speech
        if (!StringSearch.matches(AnimUtils.getLanguage(this), "en", true)
                && vp.source == TtsVoiceType.STUDIO_HUMAN && assetFolder != null) {
            // Plays a fixed sequence of five clips from the pack's asset folder; a null path falls
            // through to text-to-speech instead.
            VoiceNavigator.playFiles(this, assetFolder,
                    ArraysUtilsKt.listOf(new String[]{"route_calculate.ogg", "in.ogg", "200.ogg", "meters.ogg", "right.ogg"}),
                    () -> Unit.INSTANCE);
            return;
        }

        String text;
        // English always uses fixed text chosen by ordinal. Only ordinals 0 to 3 are handled, so a
        // new VoicePack constant needs a case here.
        if (StringSearch.matches(AnimUtils.getLanguage(this), "en", true)) {
            switch (vp.ordinal()) {
                case 0:
                    text = "Route calculated. In two hundred metres turn right.";
                    break;
                case 1:
                    text = "Route calculated. In two hundred meters turn right.";
                    break;
                case 2:
                case 3:
                    text = "All set. In two hundred meters turn right.";
                    break;
                default:
                    Checks.unreachable();
                    return;
            }
        } else {
            // Reached for non-English languages when the voice is not a studio recording or has no
            // asset folder; the pack's own message text is spoken.
            text = vp.message;
        }
        VoiceNavigator.speakText(this, text, vp, () -> Unit.INSTANCE);
    }

    /**
     * Resets only the button icon and the tracked state; audio has to be stopped separately
     * through VoiceNavigator, which is why onPause and onDestroy call both.
     */
    public final void stopPlayback() {
        if (activePlayingButton != null) {
            activePlayingButton.setImageResource(R.drawable.ic_play);
        }
        activePlayingButton = null;
    }

    /**
     * Leaving the screen stops any sample so audio does not continue in the background and the
     * icon is back to play on return.
     */
    @Override
    public final void onPause() {
        stopPlayback();
        VoiceNavigator.stopPlayback();
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        stopPlayback();
        VoiceNavigator.stopPlayback();
        super.onDestroy();
    }

    /**
     * Refreshing here picks up packs created, edited or deleted on other screens while this one
     * was paused, and starts the same background task with a RefreshCallback built with 1 instead
     * of 0.
     */
    @Override
    public final void onResume() {
        super.onResume();
        refreshVoiceOptions();

        RefreshCallback refreshCallback = new RefreshCallback(this, 1);
        Context applicationContext = getApplicationContext();
        BuildersKt.launch(
                CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new ContextTask(applicationContext, refreshCallback)
        );
    }
}
