/*
 * Implements a two-argument callback whose behaviour is chosen by switchId, with captured holding
 * the object that branch needs: a MainActivity, a PersonalDataActivity, a char array, a list of
 * strings or a VoiceRecorderActivity. Ids 3 and 4 are search helpers that return a Pair of match
 * index and match length, or null when nothing matches. Every other id acts on its activity and
 * returns Unit. Any id not listed in the switch, such as 2, runs the voice recorder branch. Each
 * branch casts captured and both arguments without checks, so callers must pass types that fit the
 * chosen id.
 */
package unnamed;

import android.media.MediaRecorder;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.fensalin.app.R;
import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.databinding.ActivityMainBinding;
import com.fensalin.app.ui.MainActivity;
import com.fensalin.app.ui.PersonalDataActivity;
import com.fensalin.app.voice.VoiceRecorderActivity;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntRange;

public final class ActivityActionFunction implements Function2 {
    /**
     * Fixed at construction and read on every invoke to pick the branch.
     */
    public final int switchId;
    /**
     * Its type differs per branch, so it must match switchId or the cast in invoke throws
     * ClassCastException.
     */
    public final Object captured;

    public ActivityActionFunction(Object captured, int switchId) {
        this.switchId = switchId;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Unit unit = Unit.INSTANCE;
        final Object obj = this.captured;
        switch (this.switchId) {
            case 0:
                // first is the motorbike id and second tells whether the preceding action
                // succeeded; the saved BLE device is reconnected in every outcome, before the
                // screen is chosen.
                MainActivity mainActivity = (MainActivity) obj;
                String motoId = (String) first;
                boolean actionSucceeded = (Boolean) second;
                BikeBleManager bikeBleManager = mainActivity.bleManager;
                // bleManager and binding must be set before invoke; a null value is passed to
                // throwUninitializedProperty with the property name.
                if (bikeBleManager == null) {
                    BikerHelpersKt.throwUninitializedProperty("bleManager");
                    throw null;
                }
                bikeBleManager.connectSavedDevice();
                List list = MotoColorHelper.motoModels;
                // The hero image is bound directly only when the action failed and the color
                // picker should not be shown. In every other case pendingFlag is set, the hero is
                // hidden and the picker opens with a BikeColorCallback for the same motoId.
                if (!actionSucceeded && !MotoColorHelper.shouldShowColorPicker(mainActivity)) {
                    ActivityMainBinding activityMainBinding2 = mainActivity.binding;
                    if (activityMainBinding2 == null) {
                        BikerHelpersKt.throwUninitializedProperty("binding");
                        throw null;
                    }
                    FrameLayout containerBikeHero = activityMainBinding2.containerBikeHero;
                    ActivityMainBinding activityMainBinding3 = mainActivity.binding;
                    if (activityMainBinding3 == null) {
                        BikerHelpersKt.throwUninitializedProperty("binding");
                        throw null;
                    }
                    ImageView ivBikeHero = activityMainBinding3.ivBikeHero;
                    ActivityMainBinding activityMainBinding4 = mainActivity.binding;
                    if (activityMainBinding4 == null) {
                        BikerHelpersKt.throwUninitializedProperty("binding");
                        throw null;
                    }
                    // The hero container, image and pbBikeLoading all come from binding, and the
                    // load runs in the activity's lifecycle scope.
                    MotoColorHelper.bindMotoImage(mainActivity, containerBikeHero, ivBikeHero, activityMainBinding4.pbBikeLoading, motoId, ActivityGuard.lifecycleScopeOf(mainActivity));
                    return unit;
                }
                mainActivity.pendingFlag = true;
                ActivityMainBinding activityMainBinding = mainActivity.binding;
                if (activityMainBinding == null) {
                    BikerHelpersKt.throwUninitializedProperty("binding");
                    throw null;
                }
                // GONE, so the hero container stops taking layout space while the picker
                // is visible.
                activityMainBinding.containerBikeHero.setVisibility(View.GONE);
                MotoColorHelper.showColorPicker(mainActivity, motoId, new BikeColorCallback(mainActivity, motoId, 0));
                return unit;
            case 1:
                // first decides the outcome: sections are refreshed only when it is true, and a
                // false value leaves the screen unchanged.
                PersonalDataActivity personalDataActivity = (PersonalDataActivity) obj;
                boolean isDirect = (Boolean) first;
                List choicesIndirect = (List) second;
                if (isDirect) {
                    personalDataActivity.updateSectionVisibility();
                }
                return unit;
            case 3:
                // Finds the first position at or after startIndex holding any of the captured
                // chars. A found index i becomes Pair(i, 1), because one char always has length 1;
                // a negative index means no match and gives null.
                char[] chars = (char[]) obj;
                CharSequence text = (CharSequence) first;
                int startIndex = (Integer) second;
                int charIndex = StringUtils.indexOfAny(text, chars, startIndex, false);
                if (charIndex >= 0) {
                    return new Pair<>(Integer.valueOf(charIndex), 1);
                }
                return null;
            case 4:
                // Finds the earliest position at or after fromIndex where any of the strings
                // starts, and returns a Pair of that position and the matched length, or null.
                final List strings = (List) obj;
                final CharSequence searchText = (CharSequence) first;
                int fromIndex = (Integer) second;
                Pair match = null;
                // A one-element list takes the indexOf shortcut. An empty list skips it and scans
                // with no candidates, so it yields null.
                if (strings.size() == 1) {
                    // The list must hold exactly one element here
                    int size = strings.size();
                    if (size == 0) {
                        throw new NoSuchElementException("List is empty.");
                    }
                    if (size != 1) {
                        throw new IllegalArgumentException("List has more than one element.");
                    }
                    final String single = (String) strings.get(0);
                    int singleIndex = StringUtils.indexOf(searchText, single, fromIndex, false, 4);
                    if (singleIndex >= 0) {
                        match = new Pair<>(Integer.valueOf(singleIndex), single);
                    }
                } else {
                    // A negative start is clamped to 0. Positions then run from fromIndex up to
                    // searchText.length() inclusive; a start beyond the length gives an empty
                    // range and a null result.
                    if (fromIndex < 0) {
                        fromIndex = 0;
                    }
                    final IntRange range = new IntRange(fromIndex, searchText.length());
                    // Plain Strings use String.regionMatches and other CharSequences use
                    // regionMatchesImpl; both paths scan in the same order.
                    boolean isString = searchText instanceof String;
                    int step = range.getStep();
                    final int last = range.getLast();
                    // Find the first position where any of the strings occurs
                    if (isString) {
                        if ((step > 0 && fromIndex <= last) || (step < 0 && last <= fromIndex)) {
                            int index = fromIndex;
                            while (true) {
                                String matchingString = null;
                                // At each position the strings are tried in list order, and the
                                // first that matches wins even if a longer one also matches. With
                                // ["a", "ab"] over "xab" from 0, the result is index 1 with "a",
                                // so length 1.
                                Iterator it = strings.iterator();
                                while (it.hasNext()) {
                                    String candidate = (String) it.next();
                                    // regionMatches returns false rather than throwing when the
                                    // candidate would run past the end of searchText, so the last
                                    // positions need no bounds check.
                                    if (candidate.regionMatches(0, (String) searchText, index, candidate.length())) {
                                        matchingString = candidate;
                                        break;
                                    }
                                }
                                if (matchingString != null) {
                                    match = new Pair<>(Integer.valueOf(index), matchingString);
                                    break;
                                }
                                // last is inclusive, so this check comes after testing index and
                                // ends the walk once the end position has been tried.
                                if (index == last) {
                                    break;
                                }
                                index += step;
                            }
                        }
                    } else if ((step > 0 && fromIndex <= last) || (step < 0 && last <= fromIndex)) {
                        int index = fromIndex;
                        while (true) {
                            String matchingString = null;
                            Iterator it = strings.iterator();
                            while (it.hasNext()) {
                                String candidate = (String) it.next();
                                if (StringUtils.regionMatchesImpl(candidate, 0, searchText, index, candidate.length(), false)) {
                                    matchingString = candidate;
                                    break;
                                }
                            }
                            if (matchingString != null) {
                                match = new Pair<>(Integer.valueOf(index), matchingString);
                                break;
                            }
                            if (index == last) {
                                break;
                            }
                            index += step;
                        }
                    }
                }
                // The matched string is reduced to its length: "cd" found at 2 becomes Pair(2, 2).
                if (match != null) {
                    return new Pair<>(match.getFirst(), Integer.valueOf(((String) match.getSecond()).length()));
                }
                return null;
            default:
                // first is the phrase and second tells whether a recording is running. A running
                // recording is stopped. Otherwise a new recording starts when the permission check
                // returns 0, and the permission launcher asks for RECORD_AUDIO when it returns
                // anything else.
                VoiceRecorderActivity voiceRecorderActivity = (VoiceRecorderActivity) obj;
                NavigationEvents phrase = (NavigationEvents) first;
                boolean isCurrentlyRecording = (Boolean) second;
                if (isCurrentlyRecording) {
                    voiceRecorderActivity.stopRecording();
                } else if (BikerHelpersKt.checkPermissionState(voiceRecorderActivity, "android.permission.RECORD_AUDIO") == 0) {
                    // Playback and any earlier recording are stopped before a new MediaRecorder is
                    // created, so the two never run together from this path.
                    voiceRecorderActivity.stopPlayback();
                    voiceRecorderActivity.stopRecording();
                    // packId must be set before a recording starts, because it and the phrase
                    // choose the output file.
                    String packId = voiceRecorderActivity.packId;
                    if (packId == null) {
                        BikerHelpersKt.throwUninitializedProperty("packId");
                        throw null;
                    }
                    File phraseFile = VoicePacks.getPhraseFile(voiceRecorderActivity, packId, phrase);
                    MediaRecorder mediaRecorder = null;
                    try {
                        // API 31 and later build the recorder through a factory given the
                        // activity; older versions use the no-argument constructor.
                        if (Build.VERSION.SDK_INT >= 31) {
                            mediaRecorder = MediaRecorderFactory.createMediaRecorder(voiceRecorderActivity);
                        } else {
                            mediaRecorder = new MediaRecorder();
                        }
                        // MediaRecorder requires this order: source, output format, encoder and
                        // its settings, output file, then prepare and start. Audio is taken at
                        // 44100 Hz and 96000 bit/s, and recording is capped at 6000 ms.
                        mediaRecorder.setAudioSource(1);
                        mediaRecorder.setOutputFormat(2);
                        mediaRecorder.setAudioEncoder(3);
                        mediaRecorder.setAudioSamplingRate(44100);
                        mediaRecorder.setAudioEncodingBitRate(96000);
                        mediaRecorder.setOutputFile(phraseFile.getAbsolutePath());
                        mediaRecorder.setMaxDuration(6000);
                        // The info listener gets the activity, so recorder info events reach it.
                        mediaRecorder.setOnInfoListener(new RecorderInfoListener(voiceRecorderActivity));
                        mediaRecorder.prepare();
                        mediaRecorder.start();
                        // The recorder and phrase are stored on the activity only after start
                        // succeeds, so a failed setup leaves neither field pointing at the new
                        // recorder. The adapter, when present, is told which phrase is recording.
                        voiceRecorderActivity.recorder = mediaRecorder;
                        voiceRecorderActivity.recordingPhrase = phrase;
                        PhraseAdapter phraseAdapter = voiceRecorderActivity.phraseAdapter;
                        if (phraseAdapter != null) {
                            phraseAdapter.setRecordingPhrase(phrase);
                        }
                    } catch (Exception e) {
                        // Any exception during setup releases the recorder if one was created,
                        // prints the trace, shows a short error toast and calls stopRecording.
                        if (mediaRecorder != null) {
                            mediaRecorder.release();
                        }
                        e.printStackTrace();
                        Toast.makeText(voiceRecorderActivity, R.string.voice_recorder_toast_error, Toast.LENGTH_SHORT).show();
                        voiceRecorderActivity.stopRecording();
                    }
                } else {
                    voiceRecorderActivity.permissionLauncher.launch("android.permission.RECORD_AUDIO");
                }
                return unit;
        }
    }
}
