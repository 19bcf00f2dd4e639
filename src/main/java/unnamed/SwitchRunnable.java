/*
 * Wraps a single deferred action, chosen by an integer code and a target object that are fixed at
 * construction. A call to run casts the target and performs the matching work. That work can be
 * BLE service discovery, view animations, finishing an activity, clearing a shared flag, or
 * notifying the SessionHelper listeners with a list. The most involved case runs when a Google
 * Maps notification goes away. It checks whether navigation is really over, decides whether the
 * rider was near the destination, and tells BikerBleService to stop navigation mode. Nothing is
 * stored between runs, so the same instance can run repeatedly.
 */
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

import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.IntRange;

/**
 * Runs one of many unrelated actions, chosen by type. The target is cast to whatever class that
 * case expects, so a mismatched type and target pair throws ClassCastException when run. Any other
 * type does nothing.
 */
public final class SwitchRunnable implements Runnable {
    /**
     * Chooses the case in run; only the values listed in the switch do anything.
     */
    public final int type;
    /**
     * Untyped on purpose; each case casts it to the class it needs.
     */
    public final Object target;

    public SwitchRunnable(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // nearDestination is only used by case 18 and starts true.
        boolean nearDestination = true;
        switch (type) {
            case 1:
                BikeBleManager$gattCallback$1.discoverServicesSafely((BluetoothGatt) target);
                break;
            case 3:
                ((FragmentActivity) target).invalidateMenu();
                break;
            case 12:
                FeatureLockedActivity featureLockedActivity = (FeatureLockedActivity) target;
                // -1 is Activity.RESULT_OK, so the caller sees success before the activity closes.
                featureLockedActivity.setResult(-1);
                featureLockedActivity.finish();
                break;
            case 13:
                ((ImageView) target).animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                break;
            case 14:
                Ref.BooleanRef newUserFlag = (Ref.BooleanRef) target;
                // The change is visible through the shared Ref to whoever created it, which is the
                // point of passing a Ref.
                newUserFlag.element = false;
                break;
            case 17:
                ActivityGoogleMapsBinding mapsBinding = ((GoogleMapsActivity) target).binding;
                // Only the first child of the scroll view is examined; if it is not a ViewGroup,
                // nothing is animated.
                View childAt = mapsBinding.scrollGoogleMaps.getChildAt(0);
                ViewGroup viewGroup = childAt instanceof ViewGroup ? (ViewGroup) childAt : null;
                if (viewGroup != null) {
                    // The range excludes its end, so a container with 4 children yields indexes 0
                    // to 3.
                    IntRange range = MathUtils.rangeUntil(0, viewGroup.getChildCount());
                    ArrayList arrayList2 = new ArrayList<>(CollectionUtils.sizeOrDefault(range, 10));
                    IntIterator it2 = range.iterator();
                    while (it2.hasNext()) {
                        arrayList2.add(viewGroup.getChildAt(it2.nextInt()));
                    }
                    View[] views = (View[]) arrayList2.toArray(new View[0]);
                    // The children are passed as a varargs array in their layout order.
                    FensaLinSupport.animateViews(Arrays.copyOf(views, views.length));
                }
                break;
            case 18:
                GoogleMapsNotificationListener googleMapsNotificationListener = (GoogleMapsNotificationListener) target;
                BikerBleService bikerBleService = BikerBleService.instance;
                // Without a live service instance, or when it is not navigating, this case does
                // nothing.
                if (bikerBleService != null && bikerBleService.isGoogleMapsNavigating) {
                    // An ongoing Google Maps notification means navigation is still running
                    try {
                        // Any exception while reading notifications is swallowed, so the stop
                        // logic below still runs as if no ongoing notification existed.
                        StatusBarNotification[] activeNotifications = googleMapsNotificationListener.getActiveNotifications();
                        if (activeNotifications != null) {
                            int length = activeNotifications.length;
                            int index = 0;
                            while (true) {
                                if (index >= length) {
                                    break;
                                }
                                StatusBarNotification statusBarNotification = activeNotifications[index];
                                // 2 is Notification.FLAG_ONGOING_EVENT; a single matching
                                // notification is enough to abort.
                                if (BikerHelpersKt.areEqual(statusBarNotification.getPackageName(), "com.google.android.apps.maps") && (statusBarNotification.getNotification().flags & 2) != 0) {
                                    return;
                                }
                                index++;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    // nearDestination stays true when the last maneuver was DESTINATION_REACHED
                    // within 100, or when the distance is 1 to 80. For example, 50 gives true, 0
                    // gives false, DESTINATION_REACHED at 90 gives true, and DESTINATION_REACHED
                    // at 150 gives false.
                    if (googleMapsNotificationListener.lastManeuver != TurnType.DESTINATION_REACHED || googleMapsNotificationListener.lastTotalDistanceValue > 100) {
                        int distance = googleMapsNotificationListener.lastTotalDistanceValue;
                        if (1 > distance || distance >= 81) {
                            nearDestination = false;
                        }
                    }
                    AppLog.log("I", "NavNotificationListener", "Notificaci\u00f3n de Google Maps finalizada tras debounce (wasNearDestination=" + nearDestination + ") -> Deteniendo modo navegaci\u00f3n");
                    // The computed flag is passed on, so the service knows whether navigation
                    // ended close to the goal.
                    bikerBleService.stopGoogleMapsNavigation(nearDestination);
                }
                break;
            case 19:
                IntercomOnboardingSheet intercomOnboardingSheet = (IntercomOnboardingSheet) target;
                BottomSheetIntercomOnboardingBinding bottomSheetIntercomOnboardingBinding = intercomOnboardingSheet.binding;
                if (bottomSheetIntercomOnboardingBinding != null) {
                    int step = intercomOnboardingSheet.currentStep;
                    // The dot animation plays only on step 3; on other steps, or after the binding
                    // is cleared, nothing happens.
                    if (step == 3) {
                        bottomSheetIntercomOnboardingBinding.ledIndicatorDot.animate().scaleX(1.0f).scaleY(1.0f).setDuration(130L).start();
                    }
                }
                break;
            case 21:
                ((ActionTask) target).invoke();
                break;
            case 24:
                ((MaterialBackOrchestrator) target).startListeningForBackCallbacksWithPriorityOverlay();
                break;
            // Clears the helper text under the email field.
            case 25:
                ((PersonalDataActivity) target).binding.tilEmail.setHelperText(null);
                break;
            case 27:
                List list = (List) target;
                // Every registered listener receives the same list, in the order the collection
                // iterates.
                Iterator it4 = SessionHelper.listeners.iterator();
                while (it4.hasNext()) {
                    Function1 listener = (Function1) it4.next();
                    try {
                        listener.invoke(list);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                break;
            // Unknown types are ignored rather than reported.
            default:
                break;
        }
    }
}
