/*
 * Runs one of several UI jobs on the native search screen, chosen by the action code given at
 * construction. Action 0 focuses the query field and opens the keyboard. Action 1 animates the
 * rows of the scrolling content that are not gone. Action 2 applies feature flags to the record
 * card and to each history row, and any other value refreshes the history scroll track. Jobs 0 to
 * 2 read the activity's binding at each use and throw through the helper if it is still unset.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.view.SoftwareKeyboardControllerCompat;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityNativeSearchBinding;
import com.fensalin.app.ui.NativeSearchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

public final class SearchTask implements Runnable {
    public final int action;
    public final NativeSearchActivity activity;

    public SearchTask(NativeSearchActivity activity2, int i) {
        this.action = i;
        this.activity = activity2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        NativeSearchActivity activity2 = this.activity;
        switch (i) {
            case 0:
                // Skipped when the activity is finishing or destroyed, so no focus or keyboard
                // request reaches a closing screen.
                if (!activity2.isFinishing() && !activity2.isDestroyed()) {
                    ActivityNativeSearchBinding activityNativeSearchBinding = activity2.binding;
                    if (activityNativeSearchBinding != null) {
                        // Focusable-in-touch-mode is set first, because without it requestFocus
                        // fails while the device is in touch mode.
                        activityNativeSearchBinding.etSearchQuery.setFocusableInTouchMode(true);
                        ActivityNativeSearchBinding activityNativeSearchBinding2 = activity2.binding;
                        if (activityNativeSearchBinding2 != null) {
                            activityNativeSearchBinding2.etSearchQuery.requestFocus();
                            // The input method service is looked up by name and used only if it
                            // has the expected type; otherwise this first keyboard request is
                            // skipped.
                            Object systemService = activity2.getSystemService("input_method");
                            InputMethodManager inputMethodManager = null;
                            if (systemService instanceof InputMethodManager) {
                                inputMethodManager = (InputMethodManager) systemService;
                            }
                            if (inputMethodManager != null) {
                                ActivityNativeSearchBinding activityNativeSearchBinding3 = activity2.binding;
                                if (activityNativeSearchBinding3 != null) {
                                    // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                                    inputMethodManager.showSoftInput(activityNativeSearchBinding3.etSearchQuery, 1);
                                } else {
                                    BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            }
                            // A second request goes through the field's keyboard controller. Any
                            // failure here is ignored, since the input method request was already
                            // made.
                            try {
                                ActivityNativeSearchBinding activityNativeSearchBinding4 = activity2.binding;
                                if (activityNativeSearchBinding4 != null) {
                                    EditText editText = activityNativeSearchBinding4.etSearchQuery;
                                    new SoftwareKeyboardControllerCompat(editText).show();
                                } else {
                                    BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            } catch (Exception unused) {
                                return;
                            }
                        } else {
                            BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                return;
            case 1:
                ActivityNativeSearchBinding activityNativeSearchBinding5 = activity2.binding;
                if (activityNativeSearchBinding5 != null) {
                    // The rows are taken from the scroll view's first child. If that child is
                    // missing or is not a ViewGroup, nothing is animated.
                    View childAt = activityNativeSearchBinding5.scrollNativeSearch.getChildAt(0);
                    ViewGroup viewGroup = null;
                    if (childAt instanceof ViewGroup) {
                        viewGroup = (ViewGroup) childAt;
                    }
                    if (viewGroup != null) {
                        // Collects children by index from 0 up to, but not including, the child
                        // count, so they stay in layout order.
                        IntRange until = MathUtils.until(0, viewGroup.getChildCount());
                        ArrayList arrayList = new ArrayList(CollectionUtils2.collectionSizeOrDefault(until, 10));
                        Iterator it = until.iterator();
                        while (true) {
                            IntIterator indexIterator = (IntIterator) it;
                            if (indexIterator.hasNext()) {
                                arrayList.add(viewGroup.getChildAt(indexIterator.nextInt()));
                            } else {
                                ArrayList arrayList2 = new ArrayList();
                                for (Object obj : arrayList) {
                                    // Gone rows are skipped, while invisible rows
                                    // are still animated.
                                    if (((View) obj).getVisibility() != View.GONE) {
                                        arrayList2.add(obj);
                                    }
                                }
                                View[] viewArr = (View[]) arrayList2.toArray(new View[0]);
                                // The kept rows are animated together, and an empty array is
                                // passed when every row is gone.
                                FensaLinSupport.animateViewsIn((View[]) Arrays.copyOf(viewArr, viewArr.length));
                                return;
                            }
                        }
                    } else {
                        return;
                    }
                } else {
                    BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            case 2:
                // The record card is shown only while the record_route feature is on.
                boolean hasFeature = BikerHelpersKt.hasFeature(activity2, "record_route");
                ActivityNativeSearchBinding activityNativeSearchBinding6 = activity2.binding;
                if (activityNativeSearchBinding6 != null) {
                    activityNativeSearchBinding6.cardRecordNewRoute.setVisibility(hasFeature ? View.VISIBLE : View.GONE);
                    // Each history row's trip logs button follows the trip_audit_id feature. Rows
                    // without that button are left unchanged, and the binding is read again for
                    // every row.
                    boolean hasFeature2 = BikerHelpersKt.hasFeature(activity2, "trip_audit_id");
                    ActivityNativeSearchBinding activityNativeSearchBinding7 = activity2.binding;
                    if (activityNativeSearchBinding7 != null) {
                        int childCount = activityNativeSearchBinding7.containerHistory.getChildCount();
                        for (int i4 = 0; i4 < childCount; i4++) {
                            ActivityNativeSearchBinding activityNativeSearchBinding8 = activity2.binding;
                            if (activityNativeSearchBinding8 != null) {
                                View findViewById = activityNativeSearchBinding8.containerHistory.getChildAt(i4).findViewById(R.id.btnTripLogs);
                                if (findViewById != null) {
                                    findViewById.setVisibility(hasFeature2 ? View.VISIBLE : View.GONE);
                                }
                            } else {
                                BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        }
                        return;
                    }
                    BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                BikerHelpersKt.throwUninitializedPropertyAccessException("binding");
                throw null;
            default:
                // Any action other than 0, 1 or 2 lands here, including negative values.
                activity2.updateHistoryScrollTrack();
                return;
        }
    }
}
