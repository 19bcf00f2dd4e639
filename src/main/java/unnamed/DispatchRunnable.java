/*
 * Packs a deferred UI or Bluetooth action into one Runnable: the kind code picks what run does,
 * and the two stored objects are its targets, cast to types that depend on the kind. Each kind
 * must be paired with objects of the matching types, or the casts in run throw ClassCastException.
 * The update-button kinds open a web page whose base address comes from a region check. The
 * Bluetooth kinds recover from a descriptor-write timeout, stop scanning or send an idle
 * navigation state, and the rest change activity views and state.
 */
package unnamed;

import android.animation.Animator;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.le.BluetoothLeScanner;
import android.graphics.Rect;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.fensalin.app.R;
import com.fensalin.app.auth.AuthActivity;
import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.databinding.ActivityMainBinding;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.model.ParkingLocation;
import com.fensalin.app.service.BikerBleService;
import com.fensalin.app.ui.MainActivity;
import com.fensalin.app.ui.NativeMapActivity;
import com.fensalin.app.voice.VoiceSettingsActivity;
import com.google.android.material.button.MaterialButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Ref;


public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch of run.
     */
    public final int kind;
    /**
     * First target object; its type depends on kind, for example a MaterialButton for kind 2 or a
     * MainActivity for kinds 19, 20 and 22.
     */
    public final Object second;
    /**
     * Second target object, cast in run to the type its kind expects, such as the AuthActivity for
     * kind 2.
     */
    public final Object second_;

    public DispatchRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.second = first;
        this.second_ = second;
    }

    // Each kind runs a different deferred action on the two stored objects.
    @Override // java.lang.Runnable
    public final void run() {
        // Any kind not listed, including negative values, does nothing.
        switch (this.kind) {
            // Hides both bars together.
            case 1:
                View systemBarsOverlay = (LinearLayout) this.second;
                View bleIndicator = (LinearLayout) this.second_;
                systemBarsOverlay.setVisibility(View.GONE);
                bleIndicator.setVisibility(View.GONE);
                return;
            // Re-enables the update button and restores its label, then opens the update page.
            case 2:
                MaterialButton materialButton = (MaterialButton) this.second;
                AuthActivity authActivity = (AuthActivity) this.second_;
                materialButton.setEnabled(true);
                materialButton.setText(authActivity.getString(R.string.update_alert_button));
                // Trimming leaves the path as landing, so the link becomes the chosen base, a
                // slash and landing; an empty path would open the bare base instead.
                String path = StringUtils.trimEnd(StringUtils.trim("landing").toString(), '/');
                String baseUrl;
                // The region check picks which of two base addresses the page is opened from.
                if (FensaLinSupport.isArgentinaRegion(authActivity, null, null, null, null)) {
                    baseUrl = "https://app-primary.example";
                } else {
                    baseUrl = "https://app-mirror.example";
                }
                UpdateManager.openUrl(authActivity, path.length() != 0 ? StringUtils2.concat(baseUrl, "/", path) : baseUrl);
                return;
            // Same as kind 2, but restores both update buttons of the main screen before opening
            // the page.
            case 3:
                ActivityMainBinding activityMainBinding = (ActivityMainBinding) this.second;
                AppCompatActivity appCompatActivity = (AppCompatActivity) this.second_;
                activityMainBinding.btnDownloadUpdate.setEnabled(true);
                activityMainBinding.btnDownloadUpdate.setText(appCompatActivity.getString(R.string.update_alert_button));
                activityMainBinding.btnSettingsDownloadUpdate.setEnabled(true);
                activityMainBinding.btnSettingsDownloadUpdate.setText(appCompatActivity.getString(R.string.update_alert_button));
                String path2 = StringUtils.trimEnd(StringUtils.trim("landing").toString(), '/');
                String baseUrl2;
                if (FensaLinSupport.isArgentinaRegion(appCompatActivity, null, null, null, null)) {
                    baseUrl2 = "https://app-primary.example";
                } else {
                    baseUrl2 = "https://app-mirror.example";
                }
                UpdateManager.openUrl(appCompatActivity, path2.length() != 0 ? StringUtils2.concat(baseUrl2, "/", path2) : baseUrl2);
                return;
            // Handles a descriptor write that never completed; the uuid is logged as null when the
            // descriptor has no characteristic.
            case 4:
                BluetoothGattDescriptor bluetoothGattDescriptor = (BluetoothGattDescriptor) this.second;
                BikeBleManager bikeBleManager = (BikeBleManager) this.second_;
                BluetoothGattCharacteristic characteristic = bluetoothGattDescriptor.getCharacteristic();
                Object uuid = characteristic != null ? characteristic.getUuid() : null;
                AppLog.log("W", "BikeBleManager", "Timeout escribiendo descriptor CCCD para " + uuid + ", continuando...");
                // Clearing the in-flight flag first lets processDescriptorQueue start the next
                // write instead of waiting on the timed-out one.
                bikeBleManager.descriptorInFlight = false;
                bikeBleManager.processDescriptorQueue();
                return;
            case 5:
                // Stops BLE scanning and any classic discovery.
                BluetoothLeScanner bluetoothLeScanner = (BluetoothLeScanner) this.second;
                BikeBleManager bikeBleManager2 = (BikeBleManager) this.second_;
                // Each call has its own try, so a failing stopScan still lets discovery be
                // cancelled.
                try {
                    bluetoothLeScanner.stopScan(bikeBleManager2.leScanCallback);
                } catch (Exception unused) {
                }
                try {
                    if (bikeBleManager2.bluetoothAdapter.isDiscovering()) {
                        bikeBleManager2.bluetoothAdapter.cancelDiscovery();
                        return;
                    }
                    return;
                } catch (Exception unused2) {
                    return;
                }
            case 6:
                BikerBleService bikerBleService = (BikerBleService) this.second;
                BikeBleManager bikeBleManager3 = (BikeBleManager) this.second_;
                // Sends the idle state only when neither built-in nor Google Maps navigation is
                // running, so an active route display is not cleared.
                if (bikerBleService.isNativeNavigating || bikerBleService.isGoogleMapsNavigating) {
                    return;
                }
                bikeBleManager3.sendIdleNavigation();
                AppLog.log("I", "BikerBleService", "Icono de llegada en Google Maps finalizado tras 15s");
                return;
            case 9:
                VoiceSettingsActivity voiceSettings = (VoiceSettingsActivity) this.second;
                // The finished clip's button goes back to play, unless another clip has started
                // since.
                if (voiceSettings.activePlayingButton == this.second_) {
                    voiceSettings.stopPlayback();
                }
                return;
            // Stores the parking spot, then confirms it with a short toast.
            case 19:
                MainActivity mainActivity = (MainActivity) this.second;
                ParkingLocation parkingLocation = (ParkingLocation) this.second_;
                mainActivity.saveParkingLocation(parkingLocation);
                Toast.makeText(mainActivity, mainActivity.getString(R.string.home_parking_saved_toast), Toast.LENGTH_SHORT).show();
                return;
            case 20:
                MainActivity mainActivity2 = (MainActivity) this.second;
                // The second object is the deep link string, passed straight through.
                String deepLink = (String) this.second_;
                mainActivity2.handleDeepLink(deepLink);
                return;
            case 21:
                Ref.IntRef fineDetailState = (Ref.IntRef) this.second;
                MainActivity mainActivity3 = (MainActivity) this.second_;
                // The counter is reset before the feature check, so it is cleared even when the
                // weather sheet is not shown.
                fineDetailState.element = 0;
                if (BikerHelpersKt.hasFeature(mainActivity3, "weather")) {
                    FragmentManager supportFragmentManager = mainActivity3.getSupportFragmentManager();
                    supportFragmentManager.getClass();
                    // The tag lookup keeps a second sheet from stacking on an open one, and the
                    // saved-state check avoids showing a dialog after state is saved, which
                    // FragmentManager rejects with an exception.
                    if (supportFragmentManager.findFragmentByTag("WeatherForecastBottomSheetDialog") == null && !supportFragmentManager.isStateSaved()) {
                        new WeatherForecastSheet().show(supportFragmentManager, "WeatherForecastBottomSheetDialog");
                        return;
                    }
                    return;
                }
                return;
            case 22:
                MainActivity mainActivity4 = (MainActivity) this.second;
                View splashView = (View) this.second_;
                // Cancels and forgets the pulse animation before removing the splash, so it does
                // not keep animating a detached view.
                Animator animator = mainActivity4.splashPulseAnimator;
                if (animator != null) {
                    animator.cancel();
                }
                mainActivity4.splashPulseAnimator = null;
                ViewParent parent = splashView.getParent();
                // The splash is removed only if its parent is a ViewGroup; a splash with no such
                // parent is left as is.
                ViewGroup viewGroup2 = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (viewGroup2 != null) {
                    viewGroup2.removeView(splashView);
                    return;
                }
                return;
            case 26:
                NativeMapActivity nativeMapActivity = (NativeMapActivity) this.second;
                CompletedTrip completedTrip = (CompletedTrip) this.second_;
                ActivityNativeMapBinding activityNativeMapBinding = nativeMapActivity.binding;
                // binding is a late-initialised field; reading it before it is set throws through
                // throwLateinitError.
                if (activityNativeMapBinding == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                activityNativeMapBinding.layoutFullScreenArrivalOverlay.setVisibility(View.GONE);
                ActivityNativeMapBinding activityNativeMapBinding2 = nativeMapActivity.binding;
                if (activityNativeMapBinding2 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                // Resetting alpha to 1 after hiding means the overlay is fully opaque the next
                // time it is shown, whatever alpha it was left at.
                activityNativeMapBinding2.layoutFullScreenArrivalOverlay.setAlpha(1.0f);
                // The completed trip is shown only after the arrival overlay is gone.
                nativeMapActivity.showCompletedTrip(completedTrip);
                return;
            default:
                return;
        }
    }
}
