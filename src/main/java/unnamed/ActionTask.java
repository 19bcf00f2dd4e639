/*
 * Runs one of five actions chosen by caseId, reading its three untyped fields as a fixed tuple of
 * types for that case. Case 0 starts MainActivity initialization at most once per flag. Case 1
 * stores a model and its first color in preferences and the user profile, then reports them to a
 * callback. Case 2 looks up the saved route in the map activity's loaded routes and redraws the
 * current step. Case 3 requests routes again while navigating, and any other value opens the map
 * to repeat a completed trip. The caller must pass arguments in the order and types the chosen
 * case casts to, or invoke throws ClassCastException.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalin.app.model.UserProfileHelper;
import com.fensalin.app.ui.MainActivity;
import com.fensalin.app.ui.NativeMapActivity;
import com.fensalin.app.ui.NativeSearchActivity;

import java.util.Iterator;

import org.osmdroid.util.GeoPoint;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionTask implements Function0<Object> {
    /**
     * Values 0 to 3 have their own branches; every other value falls into the default trip-repeat
     * branch.
     */
    public final int caseId;
    /**
     * What first, second and third hold depends entirely on caseId; each branch casts them to its
     * own types.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public ActionTask(Object first, Object second, Object third, int caseId) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                NewUserFlag flag = (NewUserFlag) this.first;
                MainActivity mainActivity = (MainActivity) this.second;
                Bundle bundle = (Bundle) this.third;
                // The flag is set before onInitialize runs, so later invocations with the same
                // NewUserFlag skip initialization.
                if (!flag.handled) {
                    flag.handled = true;
                    mainActivity.onInitialize(bundle);
                }
                return Unit.INSTANCE;
            case 1:
                MotoModel model = (MotoModel) this.first;
                AppCompatActivity hostActivity = (AppCompatActivity) this.second;
                Function2 onSaved = (Function2) this.third;
                // The first entry of model.colors becomes the stored color, and its key is what
                // gets saved.
                MotoColor motoColor = (MotoColor) CollectionUtils.first(model.colors);
                String modelId = model.id;
                String colorId = motoColor.key;
                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences sharedPrefs = hostActivity.getSharedPreferences("biker_moto_display_prefs", 0);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("user_selected_model", modelId);
                editor.putString("user_selected_color", colorId);
                // The selection is stored as not yet confirmed, with the current wall-clock time
                // in milliseconds.
                editor.putBoolean("user_confirmed_color_selection", false);
                editor.putLong("color_picker_dismissed_timestamp", System.currentTimeMillis());
                // apply() commits to disk asynchronously, so the profile update and the callback
                // below run without waiting for the write.
                editor.apply();
                UserProfileHelper.INSTANCE.updateProfile(hostActivity, modelId, colorId);
                onSaved.invoke(model, motoColor);
                return Unit.INSTANCE;
            case 2:
                NativeMapActivity mapActivity = (NativeMapActivity) this.first;
                CustomRoute updatedRoute = (CustomRoute) this.second;
                CustomRoute originalRoute = (CustomRoute) this.third;
                Iterator iterator = ActivityGuard.loadRoutes(mapActivity).iterator();
                // First route with the same id, or a recorded trajectory whose name matches.
                Object match = null;
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    CustomRoute candidate = (CustomRoute) next;
                    // Ids go through objectsEqual, but the name test uses originalRoute's name,
                    // not updatedRoute's, and applies only to recorded trajectories; because of
                    // the break, earlier list entries win.
                    if (BikerHelpersKt.objectsEqual(candidate.id, updatedRoute.id)
                            || (candidate.type == PlaceType.RECORDED_TRAJECTORY && StringSearch.matches(candidate.name, originalRoute.name))) {
                        match = next;
                        break;
                    }
                }
                CustomRoute customRoute = (CustomRoute) match;
                // A missing match, or one no longer in quick access, clears both loadedRecordedRoute and
                // savedRouteId.
                if (customRoute == null || !customRoute.showInQuickAccess) {
                    mapActivity.loadedRecordedRoute = null;
                    mapActivity.savedRouteId = null;
                } else {
                    mapActivity.loadedRecordedRoute = customRoute;
                    mapActivity.savedRouteId = customRoute.id;
                }
                // The current step is redrawn only when an active route exists, whatever the route
                // lookup found.
                Route route = mapActivity.activeRoute3;
                if (route != null) {
                    mapActivity.showNavigationStep(route, mapActivity.destinationName);
                }
                return Unit.INSTANCE;
            case 3:
                GeoPoint destination = (GeoPoint) this.first;
                GeoPoint start = (GeoPoint) this.second;
                NativeMapActivity routeActivity = (NativeMapActivity) this.third;
                // If either point is null or navigation has stopped, the branch returns without
                // requesting anything.
                if (destination != null && start != null && routeActivity.isNavigating) {
                    // Asks again for the routes from start to destination (ResolveUrlRoutine's
                    // route request, as after a vehicle change).
                    CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(routeActivity), null, null, new ResolveUrlRoutine(start, destination, routeActivity, routeActivity.destinationName, null), 3);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            default:
                NativeSearchActivity searchActivity = (NativeSearchActivity) this.first;
                CompletedTrip trip = (CompletedTrip) this.second;
                String repeatAddress = (String) this.third;
                // The completed trip's id, destination name and coordinates go to the map screen,
                // with repeatAddress as the full address and both flags set to true.
                Intent intent = new Intent(searchActivity, NativeMapActivity.class);
                intent.putExtra("EXTRA_COMPLETED_TRIP_ID", trip.id);
                intent.putExtra("EXTRA_FROM_NATIVE_SEARCH", true);
                intent.putExtra("EXTRA_DEST_NAME", trip.destinationName);
                intent.putExtra("EXTRA_FULL_ADDRESS", repeatAddress);
                intent.putExtra("EXTRA_DEST_LAT", trip.destLat);
                intent.putExtra("EXTRA_DEST_LON", trip.destLon);
                intent.putExtra("EXTRA_IS_REPEAT", true);
                searchActivity.startActivity(intent);
                return Unit.INSTANCE;
        }
    }
}
