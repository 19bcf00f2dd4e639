/*
 * Runs one of several click actions, picked by actionId, using the two objects stored at
 * construction. The actions cover an update check, fine and search-result callbacks, cancelling
 * intercom pairing, switching routes behind a conflict prompt, dismiss-then-act dialog buttons,
 * cancelling an offline map download, adding a stop along a route, smartwatch pairing and its VIP
 * lock screen, and snackbar actions. Each branch casts target and argument at click time. Whoever
 * builds the listener must therefore pass objects of the types that branch expects.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityMainBinding;
import com.fensalin.app.intercom.IntercomActivity;
import com.fensalin.app.intercom.IntercomForegroundService;
import com.fensalin.app.model.FineItem;
import com.fensalin.app.service.BikerBleService;
import com.fensalin.app.ui.FeatureLockedActivity;
import com.fensalin.app.ui.MainActivity;
import com.fensalin.app.ui.NativeMapActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import org.osmdroid.util.GeoPoint;

/**
 * One class serves many buttons. Its behaviour comes only from actionId, and it holds no state
 * beyond the three final fields set at construction.
 */
public final class ActionClickListener3 implements View.OnClickListener {

    // Selects which click action this listener runs
    public final int actionId;

    /**
     * First object of the action, such as a binding, dialog, activity, adapter, sheet, fragment or
     * snackbar depending on actionId; onClick casts it, so its runtime type must match the branch.
     */
    public final Object target;

    /**
     * Second object, such as the context, item, route, callback or watch id the action works with;
     * it is also cast per branch.
     */
    public final Object argument;

    /**
     * General constructor: the caller picks the branch number and supplies objects of the types
     * that branch casts to; a mismatch shows up only as a ClassCastException when the view is
     * clicked.
     */
    public ActionClickListener3(int i, Object obj, Object obj2) {
        this.actionId = i;
        this.target = obj;
        this.argument = obj2;
    }

    /**
     * Fixes the branch to 13, the watch-pairing action, with the fragment as target and watchId as
     * argument.
     */
    public ActionClickListener3(SmartwatchPairingDialogFragment fragment, String watchId, String label) {
        this.actionId = 13;
        this.target = fragment;
        this.argument = watchId;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Any actionId outside 0 to 15 falls to the default branch, which treats the pair as an
        // adapter and a VIP contact.
        switch (this.actionId) {
            case 0: {
                ActivityMainBinding bindingItem = (ActivityMainBinding) this.target;
                AppCompatActivity context2 = (AppCompatActivity) this.argument;
                // Gives haptic feedback on the version label, then tells the user a check is
                // starting.
                bindingItem.tvSettingsAppVersion.performHapticFeedback(4);
                Toast.makeText(context2, "Buscando actualizaciones...", Toast.LENGTH_SHORT).show();
                // The cache is cleared first, so setupMainUpdates runs with no cached update data.
                UpdateManager.clearUpdateCache(context2);
                UpdateManager.setupMainUpdates(context2, bindingItem);
                return;
            }
            case 1: {
                FineItem fineItem = (FineItem) this.argument;
                MainActivityCallback mainActivityCallback = (MainActivityCallback) this.target;
                // A null callback makes the click do nothing.
                if (mainActivityCallback != null) {
                    mainActivityCallback.invoke(fineItem);
                }
                return;
            }
            case 2: {
                IntercomActivity intercomActivity = (IntercomActivity) this.target;
                AlertDialog dialog = (AlertDialog) this.argument;
                // With no bound intercom service, only the dialog is closed; the dismiss and the
                // reset of pairingDialog below run either way.
                IntercomForegroundService service = intercomActivity.intercomService;
                if (service != null) {
                    AudioEngine audioEngine = service.audioEngine;
                    if (audioEngine == null) {
                        BikerHelpersKt.throwUninitializedProperty("audioEngine");
                        throw null;
                    }
                    CompletableDeferred<Boolean> pendingPairing = audioEngine.getPendingPairing();
                    // The pending pairing is rejected before the session is stopped.
                    if (pendingPairing != null) {
                        pendingPairing.complete(Boolean.FALSE);
                    }
                    service.stopSession();
                }
                dialog.dismiss();
                // pairingDialog is cleared so the activity no longer holds the dismissed dialog.
                intercomActivity.pairingDialog = null;
                return;
            }
            case 3: {
                MainActivity v2 = (MainActivity) this.target;
                CustomRoute route = (CustomRoute) this.argument;
                // function0 holds the route switch itself, an ActionRouter built with the route
                // and the activity; it either runs at once or is handed to the conflict dialog.
                ActionRouter function0 = new ActionRouter(1, route, v2);
                BikerBleService service2 = BikerBleService.instance;
                // During active BLE navigation, a prompt names the current destination and the new
                // route; the dialog gets a MapNavigationTask keyed on whether Google Maps is
                // navigating, plus function0 wrapped in a DismissHandler. With no service instance
                // or no active trip, the switch runs immediately.
                if (service2 != null && service2.isNavigationActive()) {
                    String destinationLabel = service2.getDestinationLabel();
                    boolean googleMaps = service2.isGoogleMapsNavigating;
                    DialogUtilsKt.showActiveTripConflictDialogDefaults(v2, destinationLabel, route.name, googleMaps, "Cambiar ruta", "Mantener actual", null, new MapNavigationTask(googleMaps, v2, 0), new DismissHandler(function0, 3), 64);
                } else {
                    function0.invoke();
                }
                return;
            }
            case 4: {
                SearchResultAdapter searchResultAdapter = (SearchResultAdapter) this.target;
                PlaceSearchResult placeSearchResult2 = (PlaceSearchResult) this.argument;
                ((NativeMapLambda) searchResultAdapter.listener).invoke(placeSearchResult2);
                return;
            }
            case 5: {
                Dialog dialog = (Dialog) this.target;
                Function1 resultCallback = (Function1) this.argument;
                // The dialog closes before the callback receives null as its result.
                dialog.dismiss();
                resultCallback.invoke(null);
                return;
            }
            case 6: {
                Dialog bottomSheetDialog = (BottomSheetDialog) this.target;
                ActionTask actionTask = (ActionTask) this.argument;
                // Dismissing first means the task runs with the sheet already gone.
                bottomSheetDialog.dismiss();
                actionTask.invoke();
                return;
            }
            case 7: {
                Dialog dialog2 = (BottomSheetDialog) this.target;
                NativeMapActivity nativeMapActivity = (NativeMapActivity) this.argument;
                int requestCode = NativeMapActivity.PERMISSION_REQUEST_CODE;
                // The parking sheet closes before a confirmation dialog asks to remove the bike
                // marker; the Action built with the activity and 15 is passed to that dialog,
                // which decides on removal.
                dialog2.dismiss();
                DialogUtilsKt.showConfirmationDialog(nativeMapActivity, "¿Quitar estacionamiento?", "¿Deseas eliminar el marcador de tu moto en el mapa?", null, "Quitar", "Cancelar", R.drawable.ic_trash, null, true, null, new Action(nativeMapActivity, 15), 1304);
                return;
            }
            case 8: {
                Dialog dialog3 = (Dialog) this.target;
                RouteStartTask routeStartTask = (RouteStartTask) this.argument;
                int requestCode = NativeMapActivity.PERMISSION_REQUEST_CODE;
                // Closes the dialog, then starts the route task.
                dialog3.dismiss();
                routeStartTask.invoke();
                return;
            }
            case 9: {
                SearchResultAdapter searchResultAdapter2 = (SearchResultAdapter) this.target;
                PlaceSearchResult placeSearchResult3 = (PlaceSearchResult) this.argument;
                ((SearchResultHandler) searchResultAdapter2.listener).invoke(placeSearchResult3);
                return;
            }
            case 10: {
                RegionPackageAdapter regionPackageAdapter = (RegionPackageAdapter) this.target;
                RegionPackage regionPackage = (RegionPackage) this.argument;
                // onCancelClick may be unset, in which case the click does nothing.
                OfflineMapCallback offlineMapCallback = regionPackageAdapter.onCancelClick;
                if (offlineMapCallback != null) {
                    offlineMapCallback.invoke(regionPackage);
                }
                return;
            }
            case 11: {
                SearchAlongRouteSheet searchAlongRouteSheet = (SearchAlongRouteSheet) this.target;
                CustomRoute route = (CustomRoute) this.argument;
                // At most three stops: with 3 or more waypoints already set, the sheet only shows
                // a toast and stays open; with 2, the route's destination is added and the sheet
                // closes.
                if (searchAlongRouteSheet.waypoints.size() >= 3) {
                    Toast.makeText(searchAlongRouteSheet.requireContext(), searchAlongRouteSheet.getString(R.string.toast_stops_limit_reached), Toast.LENGTH_SHORT).show();
                } else {
                    String name = route.name;
                    String destinationName = route.destinationName;
                    // A blank destination name gives the subtitle "Destino favorito"; otherwise
                    // the subtitle repeats destinationName.
                    String subtitle = StringUtils.isBlank(destinationName) ? "Destino favorito" : destinationName;
                    String destinationName2 = route.destinationName;
                    // The route's saved destination coordinates become the place's location.
                    GeoPoint geoPoint = new GeoPoint(route.destLat, route.destLon);
                    PlaceSearchResult placeResultHandler = new PlaceSearchResult(name, geoPoint, subtitle, destinationName2, null, null, null, null, null, null, null, null, 4080);
                    Context requireContext = searchAlongRouteSheet.requireContext();
                    String fullAddress = placeResultHandler.fullAddress;
                    // The place goes into the search history; a blank fullAddress falls back to
                    // the subtitle as its address.
                    AnimUtils.addSearchHistoryEntry(requireContext, name, StringUtils.isBlank(fullAddress) ? placeResultHandler.subtitle : fullAddress, geoPoint.getLatitude(), geoPoint.getLongitude());
                    // The selection callback may be null; the sheet is dismissed whether or not it
                    // was set.
                    Function1<? super PlaceSearchResult, kotlin.Unit> function12 = searchAlongRouteSheet.onPlaceSelected;
                    if (function12 != null) {
                        function12.invoke(placeResultHandler);
                    }
                    searchAlongRouteSheet.dismiss();
                }
                return;
            }
            case 12: {
                SearchAlongRouteSheet searchAlongRouteSheet2 = (SearchAlongRouteSheet) this.target;
                PlaceSearchResult placeSearchResult4 = (PlaceSearchResult) this.argument;
                // Same three-stop limit as actionId 11, but the search result is used as given
                // instead of being built from a route; its history entry falls back to subtitle
                // when fullAddress is blank.
                if (searchAlongRouteSheet2.waypoints.size() >= 3) {
                    Toast.makeText(searchAlongRouteSheet2.requireContext(), searchAlongRouteSheet2.getString(R.string.toast_stops_limit_reached), Toast.LENGTH_SHORT).show();
                } else {
                    Context requireContext2 = searchAlongRouteSheet2.requireContext();
                    String title = placeSearchResult4.title;
                    GeoPoint location = placeSearchResult4.location;
                    String str4 = placeSearchResult4.fullAddress;
                    AnimUtils.addSearchHistoryEntry(requireContext2, title, StringUtils.isBlank(str4) ? placeSearchResult4.subtitle : str4, location.getLatitude(), location.getLongitude());
                    Function1<? super PlaceSearchResult, kotlin.Unit> function13 = searchAlongRouteSheet2.onPlaceSelected;
                    if (function13 != null) {
                        function13.invoke(placeSearchResult4);
                    }
                    searchAlongRouteSheet2.dismiss();
                }
                return;
            }
            case 13: {
                SmartwatchPairingDialogFragment smartwatchPairingDialogFragment = (SmartwatchPairingDialogFragment) this.target;
                String watchId = (String) this.argument;
                // The context is taken once, before dismiss, because requireContext throws when
                // the fragment is no longer attached, and the toast and coroutine still need it.
                Context requireContext4 = smartwatchPairingDialogFragment.requireContext();
                // Pairing state is written with apply, which returns at once and persists in the
                // background: the paired flag, the watch id and the current time in milliseconds.
                requireContext4.getSharedPreferences("biker_wear_sync_prefs", 0).edit().putBoolean("is_watch_paired", true)
                        .putString("paired_watch_id", watchId).putLong("paired_timestamp", System.currentTimeMillis())
                        .apply();
                CoroutineScope scope = CoroutineDispatchers.appScope;
                // The follow-up coroutine gets the context and watch id and is launched in the
                // shared appScope rather than a fragment scope, so it is not bound to the dialog
                // that closes next.
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) -> WatchPairingCoroutineKt.watchPairingCoroutine(2, requireContext4, watchId, continuation));
                Toast.makeText(requireContext4, "¡Galaxy Watch vinculado exitosamente con RiderHub!", Toast.LENGTH_LONG).show();
                smartwatchPairingDialogFragment.dismiss();
                return;
            }
            case 14: {
                // The fragment is dismissed first, then the locked-feature screen opens with a
                // title, a description and the permission key "perm_intercom".
                BottomSheetDialogFragment dialogFragment = (SmartwatchPairingDialogFragment) this.target;
                Context context5 = (Context) this.argument;
                dialogFragment.dismiss();
                Intent activity2 = new Intent(context5, FeatureLockedActivity.class);
                activity2.putExtra("extra_feature_title", "SmartWatch & Intercom VIP");
                activity2.putExtra("extra_feature_desc",
                        "La conexión con SmartWatch requiere activación VIP en tu cuenta desde /admin.");
                activity2.putExtra("extra_required_permission", "perm_intercom");
                // A non-Activity context gets an added flag on the intent; an Activity context
                // starts it without one.
                if (!(context5 instanceof Activity)) {
                    activity2.addFlags(268435456);
                }
                context5.startActivity(activity2);
                return;
            }
            case 15:
                ((View.OnClickListener) this.argument).onClick(v);
                ((Snackbar) this.target).dismiss();
                return;
            default: {
                // Fallback for every other actionId: the adapter's listener is cast to
                // ActionCallback and given the VIP contact.
                SearchResultAdapter searchResultAdapter3 = (SearchResultAdapter) this.target;
                VipContact vipContact = (VipContact) this.argument;
                ((ActionCallback) searchResultAdapter3.listener).invoke(vipContact);
                return;
            }
        }
    }
}
