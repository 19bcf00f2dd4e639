package unnamed;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.room.InvalidationTracker;
import androidx.work.CoroutineWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.fensalin.app.ble.BikeBleManager$gattCallback$1;
import com.fensalin.app.databinding.ActivityGoogleMapsBinding;
import com.fensalin.app.databinding.BottomSheetIntercomOnboardingBinding;
import com.fensalin.app.service.BikerBleService;
import com.fensalin.app.service.GoogleMapsNotificationListener;
import com.fensalin.app.ui.FeatureLockedActivity;
import com.fensalin.app.ui.GoogleMapsActivity;
import com.fensalin.app.ui.PersonalDataActivity;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.motion.MaterialBackOrchestrator;
import com.google.android.material.search.SearchBar;
import com.google.android.material.timepicker.MaterialTimePicker;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.maplibre.android.maps.MapView;

/**
 * Runs one of many unrelated actions, chosen by type. The target is cast to whatever class that
 * case expects, so a mismatched type and target pair throws ClassCastException when run. Any type
 * above 28 falls to default, which treats the target as a ComponentRegistry.
 */
public final class SwitchRunnable implements Runnable {
    public final int type;
    public final Object target;

    public SwitchRunnable(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // i is only used as the loop index in case 11. nearDestination is only used by case 18 and
        // starts true.
        int i = 0;
        boolean nearDestination = true;
        switch (type) {
            case 0:
                final Activity activity = (Activity) target;
                // A finishing activity is left alone rather than recreated.
                if (activity.isFinishing()) {
                    return;
                }
                Handler handler = ActivityRecreateHelper.mainHandler;
                Method method = ActivityRecreateHelper.relaunchMethod;
                final int sdk = Build.VERSION.SDK_INT;
                if (sdk >= 28) {
                    activity.recreate();
                    return;
                }
                // Older platforms relaunch the activity through reflection; any failure falls back to recreate()
                if (((sdk != 26 && sdk != 27) || method != null)
                        && (ActivityRecreateHelper.performStopMethod != null
                        || ActivityRecreateHelper.performStopLegacyMethod != null)) {
                    try {
                        Object token = ActivityRecreateHelper.tokenField.get(activity);
                        if (token != null) {
                            Object mainThread = ActivityRecreateHelper.mainThreadField.get(activity);
                            if (mainThread != null) {
                                final Application application = activity.getApplication();
                                // The callbacks are registered before the relaunch, so they are in
                                // place for the lifecycle events it triggers.
                                final RecreationCallbacks callbacks = new RecreationCallbacks(activity);
                                application.registerActivityLifecycleCallbacks(callbacks);
                                handler.post(new TaskRunnable(1, callbacks, token, false));
                                // The reflective relaunch is used only on API 26 and 27. Other
                                // pre-28 levels call recreate() inside the same callback bracket.
                                boolean z = sdk == 26 || sdk == 27;
                                try {
                                    Boolean bool = Boolean.FALSE;
                                    if (z) {
                                        // If this call throws, the finally block still posts its
                                        // task, and the outer catch falls through to the plain
                                        // recreate() below.
                                        method.invoke(mainThread, token, null, null, 0, bool, null, null, bool, bool);
                                    } else {
                                        activity.recreate();
                                    }
                                } finally {
                                    // Posted in finally, so the type-2 task runs whether or not
                                    // the relaunch threw.
                                    handler.post(new TaskRunnable(2, application, callbacks, false));
                                }
                                return;
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }
                // Reached when reflection is unavailable, the token or main thread is null, or any
                // reflective step threw.
                activity.recreate();
                break;
            case 1:
                BikeBleManager$gattCallback$1.discoverServicesSafely((BluetoothGatt) target);
                break;
            case 2:
                CarouselLayoutManager.d((CarouselLayoutManager) target);
                break;
            case 3:
                ((FragmentActivity) target).invalidateMenu();
                break;
            case 4:
                androidx.activity.b owner = (androidx.activity.b) target;
                Runnable runnable = owner.h;
                // The stored runnable runs at most once. It is cleared only after run() returns,
                // so if it throws it stays set.
                if (runnable != null) {
                    runnable.run();
                    owner.h = null;
                }
                break;
            case 5:
                PendingDispatch.execute((PendingDispatch) target);
                break;
            case 6:
                ConstraintTrackingWorker.b((ConstraintTrackingWorker) target);
                break;
            case 7:
                ConstraintTrackingWorker.a((CancellableJob) target);
                break;
            case 8:
                CoroutineWorker.a((CoroutineWorker) target);
                break;
            case 9:
                // A null callback makes this case a no-op.
                Callback0 callback = (Callback0) ((AccountHolder) target).callback;
                if (callback != null) {
                    callback.invoke();
                }
                break;
            case 10:
                ViewListHelper.applyVisibility(4, (ArrayList) target);
                break;
            case 11:
                androidx.fragment.app.g controller = (androidx.fragment.app.g) target;
                ArrayList arrayList = controller.c;
                // The size is read once, so entries added while completing operations are not
                // visited.
                int size = arrayList.size();
                while (i < size) {
                    Object entry = arrayList.get(i);
                    i++;
                    ((OperationEntry) entry).operation.complete(controller);
                }
                break;
            case 12:
                FeatureLockedActivity featureLockedActivity = (FeatureLockedActivity) target;
                // -1 is Activity.RESULT_OK. The result is set before finish() so the caller
                // receives it.
                featureLockedActivity.setResult(-1);
                featureLockedActivity.finish();
                break;
            case 13:
                ((ImageView) target).animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                break;
            case 14:
                NewUserFlag newUserFlag = (NewUserFlag) target;
                newUserFlag.value = false;
                break;
            case 15:
                // Loads the emoji font and its metadata, then reports the result to the pending callback
                EmojiFontLoader loader = (EmojiFontLoader) target;
                // Returns early when no callback is waiting, so no font is fetched for a cleared
                // request.
                synchronized (loader.lock) {
                    if (loader.callback == null) {
                        return;
                    }
                }
                try {
                    FontResult font = loader.fetchFont();
                    int status = font.resultCode;
                    if (status == 2) {
                        synchronized (loader.lock) {
                        }
                    }
                    // Any non-zero status, including 2, ends in onFailed through the catch below.
                    if (status != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + status + ")");
                    }
                    ViewPagerAdapter repo;
                    try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        LruCache2 fontCache = loader.fontCache;
                        Context context = loader.context;
                        fontCache.getClass();
                        FontResult[] fonts = new FontResult[]{font};
                        ApiConstants2.beginSection("TypefaceCompat.createFromFontInfo");
                        Typeface typeface;
                        try {
                            typeface = TypefaceFactory.impl.createFromFonts(context, fonts, 0);
                        } finally {
                            Trace.endSection();
                        }
                        // Both the mapped file and the typeface are required. Either one missing
                        // is reported as a failure.
                        MappedByteBuffer buffer = BikerHelpersKt.mapFile(loader.context, font.uri);
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        Trace.beginSection("EmojiCompat.MetadataRepo.create");
                        try {
                            repo = new ViewPagerAdapter(typeface, ExecutorHolder.readMetadata(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // The callback is read under the lock, so one cleared concurrently is not
                    // called. It is invoked while the lock is held.
                    synchronized (loader.lock) {
                        ApiConstants2 metadataCallback = loader.callback;
                        if (metadataCallback != null) {
                            metadataCallback.onLoaded(repo);
                        }
                    }
                    // cleanUp runs on both the success and the failure path.
                    loader.cleanUp();
                    return;
                } catch (Throwable th) {
                    synchronized (loader.lock) {
                        ApiConstants2 failureCallback = loader.callback;
                        if (failureCallback != null) {
                            failureCallback.onFailed(th);
                        }
                    }
                    loader.cleanUp();
                }
                break;
            case 16:
                // Only the first element is inspected. getClass() throws NullPointerException if
                // that element is null.
                Iterator it = ((androidx.fragment.app.x) target).n.iterator();
                if (it.hasNext()) {
                    it.next().getClass();
                    Assertions.check();
                }
                break;
            case 17:
                ActivityGoogleMapsBinding mapsBinding = ((GoogleMapsActivity) target).binding;
                View childAt = mapsBinding.scrollGoogleMaps.getChildAt(0);
                // If the scroll view has no child, or its first child is not a ViewGroup, nothing
                // is animated.
                ViewGroup viewGroup = childAt instanceof ViewGroup ? (ViewGroup) childAt : null;
                if (viewGroup != null) {
                    IntSpan range = MathUtils.rangeUntil(0, viewGroup.getChildCount());
                    ArrayList arrayList2 = new ArrayList<>(CollectionUtils.sizeOrDefault(range, 10));
                    Iterator it2 = range.iterator();
                    while (true) {
                        IntSpanIterator spanIterator = (IntSpanIterator) it2;
                        if (!spanIterator.hasNextValue) {
                            break;
                        }
                        arrayList2.add(viewGroup.getChildAt(spanIterator.nextInt()));
                    }
                    View[] views = (View[]) arrayList2.toArray(new View[0]);
                    FensaLinSupport.animateViews(Arrays.copyOf(views, views.length));
                }
                break;
            case 18:
                GoogleMapsNotificationListener googleMapsNotificationListener = (GoogleMapsNotificationListener) target;
                BikerBleService bikerBleService = BikerBleService.instance;
                // Does nothing unless the service exists and is in Google Maps navigation mode.
                if (bikerBleService != null && bikerBleService.isGoogleMapsNavigating) {
                    // An ongoing Google Maps notification means navigation is still running
                    try {
                        StatusBarNotification[] activeNotifications = googleMapsNotificationListener.getActiveNotifications();
                        if (activeNotifications != null) {
                            int length = activeNotifications.length;
                            int index = 0;
                            while (true) {
                                if (index >= length) {
                                    break;
                                }
                                StatusBarNotification statusBarNotification = activeNotifications[index];
                                // Flag 2 is Notification.FLAG_ONGOING_EVENT. One such notification
                                // from the maps package cancels the stop.
                                if (BikerHelpersKt.areEqual(statusBarNotification.getPackageName(), "com.google.android.apps.maps") && (statusBarNotification.getNotification().flags & 2) != 0) {
                                    return;
                                }
                                index++;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    // nearDestination stays true for DESTINATION_REACHED with a total distance of
                    // at most 100, or for any distance from 1 to 80. For example, a different
                    // maneuver at 50 gives true, DESTINATION_REACHED at 150 gives false, and a
                    // different maneuver at 0 gives false.
                    if (googleMapsNotificationListener.lastManeuver != TurnType.DESTINATION_REACHED || googleMapsNotificationListener.lastTotalDistanceValue > 100) {
                        int distance = googleMapsNotificationListener.lastTotalDistanceValue;
                        if (1 > distance || distance >= 81) {
                            nearDestination = false;
                        }
                    }
                    AppLog.log("I", "NavNotificationListener", "Notificaci\u00f3n de Google Maps finalizada tras debounce (wasNearDestination=" + nearDestination + ") -> Deteniendo modo navegaci\u00f3n");
                    // Also reached when reading notifications threw, because that exception is
                    // ignored.
                    bikerBleService.stopGoogleMapsNavigation(nearDestination);
                }
                break;
            case 19:
                IntercomOnboardingSheet intercomOnboardingSheet = (IntercomOnboardingSheet) target;
                BottomSheetIntercomOnboardingBinding bottomSheetIntercomOnboardingBinding = intercomOnboardingSheet.binding;
                // The dot animates only while the binding is set and the sheet is on step 3.
                if (bottomSheetIntercomOnboardingBinding != null) {
                    int step = intercomOnboardingSheet.currentStep;
                    if (step == 3) {
                        bottomSheetIntercomOnboardingBinding.ledIndicatorDot.animate().scaleX(1.0f).scaleY(1.0f).setDuration(130L).start();
                    }
                }
                break;
            case 20:
                ((InvalidationTracker) target).onAutoCloseCallback$room_runtime_release();
                break;
            case 21:
                ((ActionTask) target).invoke();
                break;
            case 22:
                MapView.a((MapView) target);
                break;
            case 23:
                MaterialTimePicker.g((MaterialTimePicker) target);
                break;
            case 24:
                ((MaterialBackOrchestrator) target).startListeningForBackCallbacksWithPriorityOverlay();
                break;
            case 25:
                ((PersonalDataActivity) target).binding.tilEmail.setHelperText(null);
                break;
            case 26:
                AppLifecycleOwner lifecycleOwner = (AppLifecycleOwner) target;
                LifecycleStateMachine lifecycleRegistry = lifecycleOwner.registry;
                int resumed = lifecycleOwner.resumedCounter;
                // ON_PAUSE is sent only when nothing is resumed.
                if (resumed == 0) {
                    lifecycleOwner.pauseSent = true;
                    lifecycleRegistry.handleEvent(LifecycleEvent.ON_PAUSE);
                }
                // ON_STOP requires that nothing is started and that a pause was already sent, so
                // stop never comes before pause. For example, resumed 0 and started 0 sends pause
                // then stop.
                if (lifecycleOwner.startedCounter == 0 && lifecycleOwner.pauseSent) {
                    lifecycleRegistry.handleEvent(LifecycleEvent.ON_STOP);
                    lifecycleOwner.stopSent = true;
                }
                break;
            case 27:
                List list = (List) target;
                Iterator it4 = SessionHelper.listeners.iterator();
                while (it4.hasNext()) {
                    Callback1 listener = (Callback1) it4.next();
                    // An Exception from one listener is swallowed so the rest still run. Errors
                    // still propagate.
                    try {
                        listener.invoke(list);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                break;
            case 28:
                SearchBar.q((SearchBar) target);
                break;
            default:
                ComponentRegistry componentRegistry = (ComponentRegistry) target;
                ArrayDeque arrayDeque = (ArrayDeque) componentRegistry.entries;
                // Holds the deque's monitor while iterating it and writing the preference.
                synchronized (arrayDeque) {
                    SharedPreferences.Editor editorEdit = ((SharedPreferences) componentRegistry.preferences).edit();
                    String str = (String) componentRegistry.key;
                    StringBuilder sb = new StringBuilder();
                    Iterator it5 = ((ArrayDeque) componentRegistry.entries).iterator();
                    while (it5.hasNext()) {
                        String urlString = (String) it5.next();
                        sb.append(urlString);
                        // The separator follows every entry, including the last. Entries a and b
                        // with separator "," store "a,b,", and an empty deque stores "".
                        sb.append((String) componentRegistry.separator);
                    }
                    // commit() writes synchronously, while the deque lock is still held.
                    editorEdit.putString(str, sb.toString()).commit();
                }
                break;
        }
    }
}
