/*
 * Packs a deferred action as a Kotlin Function0. The constructor stores an integer kind and two
 * untyped operands. invoke switches on kind, casts target and extra to the types that branch
 * expects, and runs it. Most branches open NativeMapActivity with an Intent, delete a record from
 * a stored list and refresh the screen, or dismiss sheets and forward to a callback. Kind 10
 * returns the regex match found in the extra string, and every other branch returns Unit. Operands
 * of the wrong types fail with ClassCastException at the branch's first cast.
 */
package unnamed;

import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.ImageButton;
import android.widget.Toast;

import com.fensalin.app.R;
import com.fensalin.app.service.BikerBleService;
import com.fensalin.app.ui.MainActivity;
import com.fensalin.app.ui.NativeMapActivity;
import com.fensalin.app.ui.NativeSearchActivity;
import com.fensalin.app.ui.OfflineMapActivity;
import com.fensalin.app.ui.WhatsappAlertsActivity;
import com.fensalin.app.voice.VoiceSettingsActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.maplibre.android.offline.OfflineManager;
import org.osmdroid.util.GeoPoint;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

// Runs one of several deferred actions, selected by kind.
public final class ActionRouter implements Function0<Object> {
    /**
     * Selects the branch in invoke. Values 0 to 11 each have their own case, and every other
     * value, negative ones included, falls to the default VIP contact deletion.
     */
    public final int kind;
    /**
     * First operand. Its runtime type must match what the chosen branch casts it to, for example
     * BikerBleService for kinds 0 and 4 and NativeSearchActivity for kinds 5 to 7.
     */
    public final Object target;
    /**
     * Second operand, cast per branch like target. For kind 0 it is the Function0 run after
     * navigation starts, and for kind 10 the string searched.
     */
    public final Object extra;

    /**
     * No checks are made here, so a kind paired with mismatched operands only fails once invoke
     * runs that branch.
     */
    public ActionRouter(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    /**
     * Each case casts only its own operands, so only the types for the branch actually taken are
     * checked.
     */
    @Override
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object extra = this.extra;
        Object target = this.target;
        switch (kind) {
            case 0:
                BikerBleService bleService = (BikerBleService) target;
                Function0 dismissHandler = (Function0) extra;
                // Case 0 starts Google Maps navigation on the service before the dismiss handler
                // runs.
                bleService.startGoogleMapsNavigation();
                dismissHandler.invoke();
                return unit;
            case 1:
                // Case 1 opens the map from a home shortcut. A recorded trajectory is passed by id
                // alone; any other route type is passed with its id, destination name, address and
                // coordinates.
                CustomRoute route = (CustomRoute) target;
                MainActivity activity = (MainActivity) extra;
                PlaceType type = route.type;
                String str1 = route.id;
                String str2 = route.name;
                String str3 = route.destinationName;
                if (type == PlaceType.RECORDED_TRAJECTORY) {
                    Intent intent = new Intent(activity, NativeMapActivity.class);
                    intent.putExtra("EXTRA_RECORDED_ROUTE_ID", str1);
                    intent.putExtra("EXTRA_FROM_HOME_SHORTCUT", true);
                    // The start extras are simply absent when no last known location exists.
                    GeoPoint o = activity.getLastKnownGeoPoint();
                    if (o != null) {
                        intent.putExtra("EXTRA_START_LAT", o.getLatitude());
                        intent.putExtra("EXTRA_START_LON", o.getLongitude());
                    }
                    activity.startActivity(intent);
                } else {
                    Intent intent2 = new Intent(activity, NativeMapActivity.class);
                    intent2.putExtra("EXTRA_SAVED_ROUTE_ID", str1);
                    // Example: name "Home", destinationName "Main St" gives "Home (Main St)" when
                    // destinationName is not blank and differs; otherwise just the name.
                    String str4 = (!StringsKt.isBlank(str3) && !str3.equals(str2)) ? str2 + " (" + str3 + ")" : str2;
                    // The full address falls back to the route name when destinationName is
                    // blank.
                    String str5 = !StringsKt.isBlank(str3) ? str3 : str2;
                    intent2.putExtra("EXTRA_DEST_NAME", str4);
                    intent2.putExtra("EXTRA_FULL_ADDRESS", str5);
                    // Destination coordinates come straight from the route, and only the
                    // recorded-trajectory branch leaves them out.
                    intent2.putExtra("EXTRA_DEST_LAT", route.destLat);
                    intent2.putExtra("EXTRA_DEST_LON", route.destLon);
                    intent2.putExtra("EXTRA_FROM_HOME_SHORTCUT", true);
                    GeoPoint o2 = activity.getLastKnownGeoPoint();
                    if (o2 != null) {
                        intent2.putExtra("EXTRA_START_LAT", o2.getLatitude());
                        intent2.putExtra("EXTRA_START_LON", o2.getLongitude());
                    }
                    activity.startActivity(intent2);
                }
                return unit;
            case 2:
                // Case 2 runs after a route is saved to destinations and confirms it with a toast.
                NativeMapActivity mapActivity = (NativeMapActivity) target;
                CustomRoute extraRoute = (CustomRoute) extra;
                Toast.makeText(mapActivity, mapActivity.getString(R.string.toast_saved_to_destinations), Toast.LENGTH_SHORT).show();
                // The saved route's id is stored in savedRouteId before the current step is shown
                // again.
                mapActivity.savedRouteId = extraRoute.id;
                // The current step is redrawn only when an active route exists; otherwise only
                // savedRouteId changes.
                Route activeRoute = mapActivity.activeRoute3;
                if (activeRoute != null) {
                    mapActivity.showNavigationStep(activeRoute, mapActivity.destinationName);
                }
                return unit;
            case 3:
                // Case 3 starts a search from the map with extra as the query string. The
                // remaining two arguments are fixed.
                NativeMapActivity.launchSearch((NativeMapActivity) target, (String) extra, null, 30);
                return unit;
            case 4:
                BikerBleService bleService2 = (BikerBleService) target;
                NativeMapActivity mapActivity3 = (NativeMapActivity) extra;
                // Case 4 stops Google Maps navigation with false before the in-app route
                // navigation is started, in that order.
                bleService2.stopGoogleMapsNavigation(false);
                mapActivity3.startRouteNavigation();
                return unit;
            case 5:
                // Case 5 opens a search result on the map after recording it in search history.
                NativeSearchActivity searchActivity = (NativeSearchActivity) target;
                PlaceSearchResult result = (PlaceSearchResult) extra;
                String str6 = result.title;
                GeoPoint point = result.location;
                String str7 = result.fullAddress;
                // Stored in recents before launching; the title doubles as the address when fullAddress
                // is blank.
                AnimUtils.addSearchHistoryEntry(searchActivity, str6, StringsKt.isBlank(str7) ? str6 : str7, point.getLatitude(), point.getLongitude());
                Intent mapIntent = new Intent(searchActivity, NativeMapActivity.class);
                mapIntent.putExtra("EXTRA_FROM_NATIVE_SEARCH", true);
                mapIntent.putExtra("EXTRA_IS_MANUAL_SEARCH", true);
                mapIntent.putExtra("EXTRA_DEST_NAME", str6);
                // Uses the same fallback as the history entry: for title "Cafe" with a blank
                // fullAddress, EXTRA_FULL_ADDRESS is "Cafe".
                mapIntent.putExtra("EXTRA_FULL_ADDRESS", StringsKt.isBlank(str7) ? str6 : str7);
                mapIntent.putExtra("EXTRA_DEST_LAT", point.getLatitude());
                mapIntent.putExtra("EXTRA_DEST_LON", point.getLongitude());
                // Opening hours, phone, website and brand become extras only when non-null, so a
                // missing field adds no key at all.
                String opening = result.openingHoursText();
                if (opening != null) {
                    mapIntent.putExtra("EXTRA_OPENING_HOURS", opening);
                }
                String phone = result.phone;
                if (phone != null) {
                    mapIntent.putExtra("EXTRA_PHONE", phone);
                }
                String website = result.website;
                if (website != null) {
                    mapIntent.putExtra("EXTRA_WEBSITE", website);
                }
                String brand = result.brand;
                if (brand != null) {
                    mapIntent.putExtra("EXTRA_BRAND", brand);
                }
                GeoPoint lastLoc = searchActivity.getLastKnownGeoPoint();
                if (lastLoc != null) {
                    mapIntent.putExtra("EXTRA_START_LAT", lastLoc.getLatitude());
                    mapIntent.putExtra("EXTRA_START_LON", lastLoc.getLongitude());
                }
                searchActivity.startActivity(mapIntent);
                return unit;
            case 6:
                NativeSearchActivity searchActivity2 = (NativeSearchActivity) target;
                // Case 6 reopens a search history item and launches it like case 5, without the
                // optional detail extras.
                SearchHistoryItem historyItem = (SearchHistoryItem) extra;
                String str8 = historyItem.title;
                String str9 = historyItem.address;
                // The history entry is rewritten with the stored address unchanged, while
                // EXTRA_FULL_ADDRESS below falls back to the title when that address is blank.
                AnimUtils.addSearchHistoryEntry(searchActivity2, str8, str9, historyItem.lat, historyItem.lon);
                Intent mapIntent2 = new Intent(searchActivity2, NativeMapActivity.class);
                mapIntent2.putExtra("EXTRA_FROM_NATIVE_SEARCH", true);
                mapIntent2.putExtra("EXTRA_IS_MANUAL_SEARCH", true);
                mapIntent2.putExtra("EXTRA_DEST_NAME", str8);
                mapIntent2.putExtra("EXTRA_FULL_ADDRESS", StringsKt.isBlank(str9) ? str8 : str9);
                mapIntent2.putExtra("EXTRA_DEST_LAT", historyItem.lat);
                mapIntent2.putExtra("EXTRA_DEST_LON", historyItem.lon);
                GeoPoint lastLoc2 = searchActivity2.getLastKnownGeoPoint();
                if (lastLoc2 != null) {
                    mapIntent2.putExtra("EXTRA_START_LAT", lastLoc2.getLatitude());
                    mapIntent2.putExtra("EXTRA_START_LON", lastLoc2.getLongitude());
                }
                searchActivity2.startActivity(mapIntent2);
                return unit;
            case 7:
                NativeSearchActivity searchActivity3 = (NativeSearchActivity) target;
                // Case 7 deletes a completed trip. It builds a filtered copy of the trip list,
                // removes the database rows and logs, then saves the copy and refreshes the places
                // list.
                CompletedTrip trip = (CompletedTrip) extra;
                FensaLinSupport support = FensaLinSupport.INSTANCE;
                String tripId = trip.id;
                List trips = support.getTrips(searchActivity3);
                ArrayList filtered = new ArrayList(trips);
                // Entries matched by IdMatcher for tripId are dropped from the copy only; the list
                // returned by getTrips is left as it was.
                CollectionsKt.removeAll(filtered, new IdMatcher(tripId, 2));
                try {
                    // cleanup failures are ignored
                    // The trip row goes first; audit logs are then removed separately by trip_id.
                    FuelDatabaseHelper.getInstance(searchActivity3).deleteTrip(tripId);

                    SQLiteOpenHelper helperInstance = FuelDatabaseHelper.getInstance(searchActivity3);
                    // Audit deletion is skipped for a blank id, and its own failure
                    // does not stop deleteTripData.
                    if (!StringsKt.isBlank(tripId)) {
                        try {
                            helperInstance.getWritableDatabase().delete("trip_audit_logs", "trip_id = ?", new String[]{tripId});
                        } catch (Exception e) {
                            String exc = e.getMessage();
                        }
                    }

                    // Trip logs are removed after both database deletions. An exception thrown by
                    // deleteTrip skips both the audit deletion and this call.
                    AnimUtils.deleteTripLogs(searchActivity3, tripId);
                } catch (Throwable th) {
                }
                // The filtered list is saved even when the deletions above threw, because the
                // catch block ends before this call.
                support.saveTripHistory(searchActivity3, filtered, false);
                searchActivity3.refreshPlaces();
                Toast.makeText(searchActivity3, searchActivity3.getString(R.string.toast_trip_deleted), Toast.LENGTH_SHORT).show();
                return unit;
            case 8:
                // Case 8 dismisses both sheets first. It then runs the menu sheet's
                // navigationState callback, or skips it when that callback is null.
                BottomSheetDialogFragment fragment = (SearchAlongRouteSheet) target;
                NavMenuSheet menuSheet = (NavMenuSheet) extra;
                fragment.dismiss();
                menuSheet.dismiss();
                Function0 action = menuSheet.navigationState;
                if (action != null) {
                    action.invoke();
                }
                return unit;
            case 9:
                OfflineMapActivity mapActivity4 = (OfflineMapActivity) target;
                // Case 9 deletes an offline map region, both from MapLibre storage and from the
                // app's own records.
                OfflineRegion2 offlineRegion2 = (OfflineRegion2) extra;
                OfflineManager offlineManager = mapActivity4.offlineManager;
                if (offlineManager != null) {
                    // The MapLibre removal is handed to OfflineRegionDeleter as the
                    // listOfflineRegions callback, and the steps below do not wait on it. With no
                    // OfflineManager that removal is skipped entirely.
                    offlineManager.listOfflineRegions(new OfflineRegionDeleter(offlineRegion2));
                }
                String regionId = offlineRegion2.id;
                String regionName = offlineRegion2.name;
                List savedList = AppUtils.loadOfflineRegions(mapActivity4);
                ArrayList filteredSaved = new ArrayList(savedList);
                // The saved list is filtered by region id, but the camera data and routing file
                // below are keyed by region name.
                CollectionsKt.removeAll(filteredSaved, new IdMatcher(regionId, 0));
                AppUtils.saveOfflineRegions(mapActivity4, filteredSaved);
                CameraRepository.INSTANCE.removeRegion(mapActivity4, regionName);
                String v = ActivityGuard.roadDbFileFor(regionName);
                File cacheFile = new File(ActivityGuard.offlineRoutingDir(mapActivity4), v);
                // A routing file that does not exist is skipped.
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                // The refreshes and the toast naming regionName come only after every removal
                // above.
                mapActivity4.refreshSavedRegions();
                mapActivity4.updateCacheStatus();
                Toast.makeText(mapActivity4, mapActivity4.getString(R.string.offline_maps_toast_region_deleted, regionName), Toast.LENGTH_SHORT).show();
                return unit;
            case 10:
                Regex regex = (Regex) target;
                String input = (String) extra;
                // Case 10 returns the first match of the regex in input from index 0, or null when
                // there is none, instead of Unit.
                return regex.find(input, 0);
            case 11:
                VoiceSettingsActivity voiceSettings = (VoiceSettingsActivity) target;
                ImageButton imageButton = (ImageButton) extra;
                // Case 11 hands a DispatchRunnable of kind 9 to runOnUiThread. That call runs it
                // at once when already on the UI thread and posts it otherwise.
                voiceSettings.runOnUiThread(new DispatchRunnable(9, voiceSettings, imageButton));
                return unit;
            default:
                // The default case, reached for kind 12 or any unmatched value, deletes a VIP
                // contact. It removes the contact's id from a copy of the loaded list, saves the
                // copy and refreshes the list screen.
                WhatsappAlertsActivity alertsActivity = (WhatsappAlertsActivity) target;
                VipContact vipContact = (VipContact) extra;
                List contacts = VipContacts.loadVipContacts(alertsActivity);
                ArrayList filteredContacts = new ArrayList(contacts);
                CollectionsKt.removeAll(filteredContacts, new IdMatcher(vipContact.id, 10));
                VipContacts.saveVipContacts(alertsActivity, filteredContacts);
                alertsActivity.refreshList();
                Toast.makeText(alertsActivity, alertsActivity.getString(R.string.whatsapp_toast_deleted), Toast.LENGTH_SHORT).show();
                return unit;
        }
    }
}
