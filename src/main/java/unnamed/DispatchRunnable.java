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
import androidx.room.MultiInstanceInvalidationClient;
import androidx.room.MultiInstanceInvalidationClient$callback$1;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.fensalin.app.R;
import com.fensalin.app.auth.AuthActivity;
import com.fensalin.app.ble.BikeBleManager;
import com.fensalin.app.databinding.ActivityMainBinding;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.model.ParkingLocation;
import com.fensalin.app.service.BikerBleService;
import com.fensalin.app.ui.MainActivity;
import com.fensalin.app.ui.NativeMapActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineManager$getOfflineRegion$1;
import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineRegion$delete$1;
import org.maplibre.android.snapshotter.MapSnapshot;
import org.maplibre.android.snapshotter.MapSnapshotter;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object second;
    public final Object second_;

    /**
     * The first argument is stored in second and the last in second_; each case casts them to the
     * types it expects.
     */
    public DispatchRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.second = first;
        this.second_ = second;
    }

    /**
     * The helper is not kept; this always builds kind 12, which passes the rect and view to
     * ViewRectHelper.applyRect.
     */
    public DispatchRunnable(ViewRectHelper helper, View view, Rect rect) {
        this.kind = 12;
        this.second = view;
        this.second_ = rect;
    }

    // Each kind runs a different deferred action on the two stored objects.
    @Override // java.lang.Runnable
    public final void run() {
        int i = 0;
        // Any kind not listed, including negative values, falls to the default branch.
        switch (this.kind) {
            case 0:
                SequentialExecutor executor = (SequentialExecutor) this.second;
                Runnable runnable = (Runnable) this.second_;
                try {
                    // scheduleNext runs in finally, so a task that throws still lets the
                    // sequential executor move on.
                    runnable.run();
                    return;
                } finally {
                    executor.scheduleNext();
                }
            case 1:
                View systemBarsOverlay = (LinearLayout) this.second;
                View bleIndicator = (LinearLayout) this.second_;
                // Both views are set to View.GONE, so they take no layout space.
                systemBarsOverlay.setVisibility(8);
                bleIndicator.setVisibility(8);
                return;
            case 2:
                MaterialButton materialButton = (MaterialButton) this.second;
                AuthActivity authActivity = (AuthActivity) this.second_;
                materialButton.setEnabled(true);
                materialButton.setText(authActivity.getString(R.string.update_alert_button));
                List updateUrls = UpdateManager.UPDATE_URLS;
                String path = StringHelpers.trimEnd(StringHelpers.trim("landing").toString(), '/');
                String baseUrl;
                if (ConnectionObserver.usePrimaryHost(authActivity, null, null, null, null)) {
                    baseUrl = "https://app-primary.example";
                } else {
                    baseUrl = "https://app-mirror.example";
                }
                UpdateManager.openUrl(authActivity, path.length() != 0 ? StringUtils2.concat(baseUrl, "/", path) : baseUrl);
                return;
            case 3:
                ActivityMainBinding activityMainBinding = (ActivityMainBinding) this.second;
                AppCompatActivity appCompatActivity = (AppCompatActivity) this.second_;
                // Both update buttons are re-enabled and relabelled before the browser opens, so
                // either can be pressed again.
                activityMainBinding.btnDownloadUpdate.setEnabled(true);
                activityMainBinding.btnDownloadUpdate.setText(appCompatActivity.getString(R.string.update_alert_button));
                activityMainBinding.btnSettingsDownloadUpdate.setEnabled(true);
                activityMainBinding.btnSettingsDownloadUpdate.setText(appCompatActivity.getString(R.string.update_alert_button));
                List updateUrls2 = UpdateManager.UPDATE_URLS;
                String path2 = StringHelpers.trimEnd(StringHelpers.trim("landing").toString(), '/');
                String baseUrl2;
                if (ConnectionObserver.usePrimaryHost(appCompatActivity, null, null, null, null)) {
                    baseUrl2 = "https://app-primary.example";
                } else {
                    baseUrl2 = "https://app-mirror.example";
                }
                UpdateManager.openUrl(appCompatActivity, path2.length() != 0 ? StringUtils2.concat(baseUrl2, "/", path2) : baseUrl2);
                return;
            case 4:
                BluetoothGattDescriptor bluetoothGattDescriptor = (BluetoothGattDescriptor) this.second;
                BikeBleManager bikeBleManager = (BikeBleManager) this.second_;
                BluetoothGattCharacteristic characteristic = bluetoothGattDescriptor.getCharacteristic();
                Object uuid = characteristic != null ? characteristic.getUuid() : null;
                SimpleDateFormat simpleDateFormat = AppLog.dateFormat;
                AppLog.log("W", "BikeBleManager", "Timeout escribiendo descriptor CCCD para " + uuid + ", continuando...");
                // The flag is cleared on timeout so the queue keeps going without waiting for a
                // callback that may never come.
                bikeBleManager.descriptorInFlight = false;
                bikeBleManager.processDescriptorQueue();
                return;
            case 5:
                BluetoothLeScanner bluetoothLeScanner = (BluetoothLeScanner) this.second;
                BikeBleManager bikeBleManager2 = (BikeBleManager) this.second_;
                // Stopping the scan and cancelling discovery each have their own try, so a failure
                // in one still lets the other run. Both exceptions are dropped.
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
                // The idle screen is sent only when neither native nor Google Maps navigation is
                // active.
                if (bikerBleService.isNativeNavigating || bikerBleService.isGoogleMapsNavigating) {
                    return;
                }
                bikeBleManager3.sendIdleNavigation();
                AppLog.log("I", "BikerBleService", "Icono de llegada en Google Maps finalizado tras 15s");
                return;
            case 7:
                DeferredProvider deferredProvider = (DeferredProvider) this.second;
                ComponentProvider provider = (ComponentProvider) this.second_;
                // A second call fails the assertion and leaves the first provider in place.
                if (deferredProvider.delegate != DeferredProvider.EMPTY) {
                    Assertions.fail("provide() can be called only once.");
                    return;
                }
                DeferredHandler handler;
                // The handler is read and cleared in the same locked step that installs the
                // delegate, so only one caller ever receives it.
                synchronized (deferredProvider) {
                    handler = deferredProvider.handler;
                    deferredProvider.handler = null;
                    deferredProvider.delegate = provider;
                }
                // Throws NullPointerException if the handler was already null.
                handler.getClass();
                return;
            case 8:
                LazySetView lazySetView = (LazySetView) this.second;
                ComponentProvider componentProvider = (ComponentProvider) this.second_;
                synchronized (lazySetView) {
                    // Until the values are resolved, providers are queued. After that, each new
                    // provider is read at once. The lock keeps an add from racing with resolution.
                    if (lazySetView.resolvedValues == null) {
                        lazySetView.pendingSuppliers.add(componentProvider);
                    } else {
                        lazySetView.resolvedValues.add(componentProvider.get());
                    }
                }
                return;
            case 9:
                ConstraintTracker.a((List) this.second, (ConstraintTracker) this.second_);
                return;
            case 10:
                ConstraintTrackingWorker.c((ConstraintTrackingWorker) this.second, (ListenableFuture) this.second_);
                return;
            case 11:
                ThreadConfig config = (ThreadConfig) this.second;
                Runnable runnable2 = (Runnable) this.second_;
                // Priority and policy apply to the calling thread and are set before the task
                // runs. A null policy leaves the current one unchanged.
                android.os.Process.setThreadPriority(config.threadPriority);
                StrictMode.ThreadPolicy threadPolicy = config.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable2.run();
                return;
            case 12:
                ViewRectHelper.applyRect((Rect) this.second_, (View) this.second);
                return;
            case 13:
                androidx.fragment.app.g effects = (androidx.fragment.app.g) this.second;
                ViewGroup viewGroup = (ViewGroup) this.second_;
                // Throws NullPointerException if the container is null.
                viewGroup.getClass();
                ArrayList arrayList = effects.c;
                int size = arrayList.size();
                while (i < size) {
                    Object item = arrayList.get(i);
                    i++;
                    androidx.fragment.app.d0 operation = ((OperationInfo) item).operation;
                    View view = operation.c.getView();
                    // Operations whose fragment has no view are skipped.
                    if (view != null) {
                        HashUtils.apply(operation.a, view, viewGroup);
                    }
                }
                return;
            case 14:
                Callable callable = (Callable) this.second;
                ReflectiveHolder reflectiveHolder = (ReflectiveHolder) this.second_;
                try {
                    Object result = callable.call();
                    ResultState resultState = (ResultState) reflectiveHolder.delegate;
                    Object value = result;
                    // A null result is stored as the NULL_VALUE sentinel, so it differs from the
                    // null that marks "not yet set" in the compare-and-set.
                    if (result == null) {
                        value = AtomicHolder.NULL_VALUE;
                    }
                    // If the state was already set, this result is dropped and listeners are not
                    // completed again.
                    if (AtomicHolder.helper.compareAndSetValue(resultState, null, value)) {
                        AtomicHolder.complete(resultState);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    // A failure from call() goes to the holder instead of being thrown on this
                    // thread.
                    reflectiveHolder.setException(e);
                    return;
                }
            case 15:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.second;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.second_;
                try {
                    // Any exception from a() goes to the task instead of the executing thread.
                    taskCompletionSource.setResult(firebaseMessaging.a());
                    return;
                } catch (Exception e2) {
                    taskCompletionSource.setException(e2);
                    return;
                }
            case 16:
                ((Result2) this.second).handle((ContextElement) this.second_);
                return;
            case 17:
                ValueLoader valueLoader = (ValueLoader) this.second;
                TaskCompletionSource taskCompletionSource2 = (TaskCompletionSource) this.second_;
                try {
                    // Any exception from load() fails the task instead of escaping the runnable.
                    taskCompletionSource2.setResult(valueLoader.load());
                    return;
                } catch (Exception e3) {
                    taskCompletionSource2.setException(e3);
                    return;
                }
            case 18:
                JobService jobService = (JobInfoSchedulerService) this.second;
                JobParameters jobParameters = (JobParameters) this.second_;
                int schedulerValue = JobInfoSchedulerService.g;
                // Passing false tells JobScheduler not to reschedule this job.
                jobService.jobFinished(jobParameters, false);
                return;
            case 19:
                MainActivity mainActivity = (MainActivity) this.second;
                ParkingLocation parkingLocation = (ParkingLocation) this.second_;
                int backgroundColor = MainActivity.darkBackgroundColor;
                mainActivity.saveParkingLocation(parkingLocation);
                Toast.makeText(mainActivity, mainActivity.getString(R.string.home_parking_saved_toast), 0).show();
                return;
            case 20:
                MainActivity mainActivity2 = (MainActivity) this.second;
                String deepLink = (String) this.second_;
                int backgroundColor2 = MainActivity.darkBackgroundColor;
                mainActivity2.handleDeepLink(deepLink);
                return;
            case 21:
                FineDetailState fineDetailState = (FineDetailState) this.second;
                MainActivity mainActivity3 = (MainActivity) this.second_;
                int backgroundColor3 = MainActivity.darkBackgroundColor;
                // The counter is reset even when the weather feature is missing.
                fineDetailState.counter = 0;
                if (BikerHelpersKt.hasFeature(mainActivity3, "weather")) {
                    androidx.fragment.app.x supportFragmentManager = mainActivity3.getSupportFragmentManager();
                    supportFragmentManager.getClass();
                    if (supportFragmentManager.D("WeatherForecastBottomSheetDialog") == null && !supportFragmentManager.N()) {
                        new WeatherForecastSheet().show(supportFragmentManager, "WeatherForecastBottomSheetDialog");
                        return;
                    }
                    return;
                }
                return;
            case 22:
                MainActivity mainActivity4 = (MainActivity) this.second;
                View splashView = (View) this.second_;
                // The pulse is cancelled and cleared before the view is removed, so it no longer
                // animates a detached view.
                Animator animator = mainActivity4.splashPulseAnimator;
                if (animator != null) {
                    animator.cancel();
                }
                mainActivity4.splashPulseAnimator = null;
                ViewParent parent = splashView.getParent();
                ViewGroup viewGroup2 = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                // A view with no ViewGroup parent is already detached and is left as is.
                if (viewGroup2 != null) {
                    viewGroup2.removeView(splashView);
                    return;
                }
                return;
            case 23:
                MapSnapshotter.b((MapSnapshotter) this.second, (MapSnapshot) this.second_);
                return;
            case 24:
                MapSnapshotter.a((MapSnapshotter) this.second, (String) this.second_);
                return;
            case 25:
                MultiInstanceInvalidationClient$callback$1.b((MultiInstanceInvalidationClient) this.second, (String[]) this.second_);
                return;
            case 26:
                NativeMapActivity nativeMapActivity = (NativeMapActivity) this.second;
                CompletedTrip completedTrip = (CompletedTrip) this.second_;
                ActivityNativeMapBinding activityNativeMapBinding = nativeMapActivity.binding;
                // A binding that was never set throws the lateinit error.
                if (activityNativeMapBinding == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                activityNativeMapBinding.layoutFullScreenArrivalOverlay.setVisibility(8);
                ActivityNativeMapBinding activityNativeMapBinding2 = nativeMapActivity.binding;
                if (activityNativeMapBinding2 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                // Alpha is restored to 1 so the overlay starts out opaque the next time it is
                // shown.
                activityNativeMapBinding2.layoutFullScreenArrivalOverlay.setAlpha(1.0f);
                nativeMapActivity.showCompletedTrip(completedTrip);
                return;
            case 27:
                OfflineManager.b((OfflineManager.MergeOfflineRegionsCallback) this.second, (String) this.second_);
                return;
            case 28:
                OfflineManager$getOfflineRegion$1.b((OfflineManager) this.second, (OfflineManager.GetOfflineRegionCallback) this.second_);
                return;
            default:
                OfflineRegion$delete$1.a((OfflineRegion) this.second, (OfflineRegion.OfflineRegionDeleteCallback) this.second_);
                return;
        }
    }
}
