/*
 * Dispatches one of several MainActivity reactions from a single Function1, chosen by callbackType
 * when the callback is built. Each case casts the incoming data to the type that case expects and
 * then updates the activity. Types 2, 6 and the default case share a refresh sequence that only
 * runs while the activity is alive and its binding is set; type 2 also requires setupDone. That
 * sequence swallows any Throwable, so a failed refresh never escapes the callback. Every path
 * returns Unit.INSTANCE.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fensalin.app.databinding.ActivityMainBinding;
import com.fensalin.app.model.FineItem;
import com.fensalin.app.model.ParkingLocation;
import com.fensalin.app.model.ParkingManager;
import com.fensalin.app.model.UserProfile;
import com.fensalin.app.ui.FineDetailActivity;
import com.fensalin.app.ui.MainActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MainActivityCallback implements Function1 {
    /**
     * Fixed per instance: 0 recreate, 1 distance subtitle, 2 list refresh, 3 parking location, 4
     * notes, 5 fine detail, 6 profile, and any other value takes the Boolean default case.
     */
    public final int callbackType;
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity, int callbackType) {
        this.callbackType = callbackType;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object data) {
        Unit unit;
        int clickCount;
        String str;

        unit = Unit.INSTANCE;
        MainActivity activity = this.activity;

        // A payload of the wrong type for the chosen case throws ClassCastException at that case's
        // cast.
        switch (callbackType) {
            case 0:
                str = (String) data;
                clickCount = MainActivity.darkBackgroundColor;
                // getClass() on a null string throws NullPointerException, so a null payload stops
                // here before recreate() runs.
                str.getClass();
                activity.recreate();
                break;
            case 1:
                DistanceUnit distanceUnit = (DistanceUnit) data;
                clickCount = MainActivity.darkBackgroundColor;
                distanceUnit.getClass();
                activity.updateDistanceUnitSubtitle();
                break;
            case 2:
                List list = (List) data;
                clickCount = MainActivity.darkBackgroundColor;
                list.getClass();
                // The refresh is skipped when the activity is finishing or destroyed, when binding
                // is still null, or before setupDone is set.
                if (!activity.isFinishing() && !activity.isDestroyed() && activity.binding != null && activity.setupDone) {
                    try {
                        activity.refreshFeatureVisibility();
                        activity.updateSettingsSubtitles();
                        ActivityMainBinding activityMainBinding = activity.binding;
                        // binding is re-read before each use, and a null value ends in
                        // throwLateinitError. The throw null after it only runs if that helper
                        // returns, and it then raises NullPointerException.
                        if (activityMainBinding == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        UpdateManager.setupMainUpdates(activity, activityMainBinding);
                        ActivityMainBinding activityMainBinding2 = activity.binding;
                        if (activityMainBinding2 == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        // Fines are refreshed only while their tab is shown.
                        if (activityMainBinding2.layoutTabFines.getVisibility() == View.VISIBLE) {
                            activity.refreshFinesState();
                        }
                    } catch (Throwable th) {
                        th.getMessage();
                    }
                }
                break;
            case 3:
                ParkingLocation parkingLocation = (ParkingLocation) data;
                clickCount = MainActivity.darkBackgroundColor;
                parkingLocation.getClass();
                // The location is handed to the UI thread inside a DispatchRunnable that carries
                // the activity and the location, so the update runs there rather than on the
                // caller's thread.
                activity.runOnUiThread(new DispatchRunnable(19, activity, parkingLocation));
                break;
            case 4:
                str = (String) data;
                clickCount = MainActivity.darkBackgroundColor;
                // updateNotes receives the new note text, and its result is passed straight to
                // updateParkingCard to redraw the card.
                activity.updateParkingCard(ParkingManager.INSTANCE.updateNotes(activity, str));
                break;
            case 5:
                FineItem fineItem = (FineItem) data;
                clickCount = MainActivity.darkBackgroundColor;
                fineItem.getClass();
                Intent intent = new Intent(activity, FineDetailActivity.class);
                // This putExtra overload compiles only because FineItem is Serializable or
                // Parcelable; the item travels to FineDetailActivity inside the intent.
                intent.putExtra("EXTRA_FINE_ITEM", fineItem);
                activity.startActivity(intent);
                break;
            case 6:
                UserProfile userProfile = (UserProfile) data;
                clickCount = MainActivity.darkBackgroundColor;
                // A null profile is allowed here and simply skips the refresh. So does a plate
                // that StringUtils.isBlank reports as blank, or an activity that is closing or
                // still has no binding.
                if (userProfile != null && !StringUtils.isBlank(userProfile.getPlate()) && !activity.isFinishing() && !activity.isDestroyed() && activity.binding != null) {
                    try {
                        activity.updatePersonalDataSubtitle();
                        ActivityMainBinding activityMainBinding3 = activity.binding;
                        if (activityMainBinding3 == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        if (activityMainBinding3.layoutTabFines.getVisibility() == View.VISIBLE) {
                            activity.refreshFinesState();
                        }
                    } catch (Throwable th2) {
                    }
                }
                break;
            default:
                // Every callbackType other than 0 to 6 lands here. A null Boolean throws
                // NullPointerException at booleanValue(), and false skips the refresh. Unlike case
                // 2, this path does not check setupDone.
                Boolean bool = (Boolean) data;
                clickCount = MainActivity.darkBackgroundColor;
                if (bool.booleanValue() && !activity.isFinishing() && !activity.isDestroyed() && activity.binding != null) {
                    try {
                        activity.refreshFeatureVisibility();
                        activity.updateSettingsSubtitles();
                        ActivityMainBinding activityMainBinding4 = activity.binding;
                        if (activityMainBinding4 == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        UpdateManager.setupMainUpdates(activity, activityMainBinding4);
                        ActivityMainBinding activityMainBinding5 = activity.binding;
                        if (activityMainBinding5 == null) {
                            BikerHelpersKt.throwLateinitError("binding");
                            throw null;
                        }
                        if (activityMainBinding5.layoutTabFines.getVisibility() == View.VISIBLE) {
                            activity.refreshFinesState();
                        }
                    } catch (Throwable th3) {
                    }
                }
                break;
        }
        return unit;
    }
}
