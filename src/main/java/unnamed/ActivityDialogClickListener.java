/*
 * Handles dialog clicks for three activities, selected by kind. Kind 0 resets recording state in
 * NativeMapActivity and closes it, and kind 1 sets the country tapped in PersonalDataActivity. Any
 * other kind deletes a voice pack's files in VoiceRecorderActivity and refreshes its list. The
 * stored activity must be the type the kind expects, because each case casts it.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalin.app.R;
import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.service.BikerBleService;
import com.fensalin.app.ui.NativeMapActivity;
import com.fensalin.app.ui.PersonalDataActivity;
import com.fensalin.app.voice.VoiceRecorderActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;

import java.io.File;

public final class ActivityDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final AppCompatActivity activity;

    public ActivityDialogClickListener(AppCompatActivity appCompatActivity, int kind) {
        this.kind = kind;
        this.activity = appCompatActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                NativeMapActivity mapActivity = (NativeMapActivity) this.activity;
                // The navigation job, if there is one, is cancelled before recording state, points
                // and speed limit are reset.
                Job job = mapActivity.navigationJob;
                if (job != null) {
                    job.cancel(null);
                }
                // The route notification is cancelled before the activity's recording fields are
                // reset.
                mapActivity.cancelRouteNotification();
                mapActivity.recordingState = RecordingState.IDLE;
                mapActivity.isRecording = false;
                mapActivity.recordedPoints.clear();
                mapActivity.recordedMeters = 0;
                // The service notification is only rewritten when not navigating. It shows
                // "Conectado a " plus the saved name, or "moto" when no name is saved, if the
                // connection state is "Conectado", and a fixed idle text otherwise. For example, a
                // saved name X gives "Conectado a X".
                if (!mapActivity.isNavigating) {
                    BikeBleManager bikeBleManager = mapActivity.bleManager;
                    if (bikeBleManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bleManager");
                        throw null;
                    }
                    String str = (String) bikeBleManager.savedNameView.getValue();
                    String motoName = str == null ? "moto" : str;
                    BikeBleManager bikeBleManager2 = mapActivity.bleManager;
                    if (bikeBleManager2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bleManager");
                        throw null;
                    }
                    String bleLine = Intrinsics.areEqual(bikeBleManager2.publicConnectionState.getValue(), "Conectado") ? "Conectado a ".concat(motoName) : "Bogui maps activo";
                    BikerBleService bikerBleService = BikerBleService.instance;
                    // If there is no service instance, the notification is left unchanged.
                    if (bikerBleService != null) {
                        BikerBleService.updateNotification2(bikerBleService, bleLine);
                    }
                }
                mapActivity.finish();
                return;
            case 1:
                PersonalDataActivity personalActivity = (PersonalDataActivity) this.activity;
                // The clicked position i indexes CountryCodes.countries directly, so the dialog
                // items must be listed in the same order as that list.
                personalActivity.setCountry((CountryPhoneInfo) CountryCodes.countries.get(i));
                dialogInterface.dismiss();
                return;
            default:
                VoiceRecorderActivity recorderActivity = (VoiceRecorderActivity) this.activity;
                // Playback and recording stop before any file is removed. After that, every file
                // directly inside the pack directory is deleted. listFiles returns null when the
                // directory cannot be listed, and then nothing is deleted.
                recorderActivity.stopPlayback();
                recorderActivity.stopRecording();
                String str2 = recorderActivity.packId;
                if (str2 == null) {
                    BikerHelpersKt.throwUninitializedPropertyAccessException("packId");
                    throw null;
                }
                File packDir = VoicePacks.getPackDir(recorderActivity, str2);
                File[] listFiles = packDir.listFiles();
                if (listFiles != null) {
                    for (File file : listFiles) {
                        file.delete();
                    }
                }
                // Progress and the phrase list are refreshed so the screen no longer shows the
                // deleted recordings. A null adapter is skipped.
                recorderActivity.updateProgress();
                PhraseAdapter phraseAdapter = recorderActivity.phraseAdapter;
                if (phraseAdapter != null) {
                    phraseAdapter.rebuildItems();
                    phraseAdapter.notifyDataSetChanged();
                }
                Toast.makeText(recorderActivity, R.string.voice_recorder_toast_recordings_deleted, Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
