/*
 * Routes clicks from many views of the map screen to one of several behaviors. Each listener
 * instance stores an action index, and onClick switches on that index to call back into the
 * NativeMapActivity it was built with. Most actions are a single call on the activity. The longer
 * ones read and write the activity's fields directly: searching the visible area for a category,
 * starting and stopping navigation, toggling alerts, and recording a trip with its pause and
 * resume time bookkeeping. Several actions replace a coroutine Job held by the activity,
 * cancelling the old one before launching the next in the activity's lifecycle scope.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.fensalin.app.R;
import com.fensalin.app.model.VehicleMode;
import com.fensalin.app.model.VehicleModeStore;
import com.fensalin.app.service.BikerBleService;
import com.fensalin.app.ui.NativeMapActivity;

import java.util.ArrayList;
import java.util.Locale;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.maps.MapLibreMap;
import org.osmdroid.util.GeoPoint;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Job;

/**
 * Click handler for the views of {@link NativeMapActivity}; the action index selects what a click does.
 */
public final class NativeMapClickListener implements View.OnClickListener {
    /**
     * Activity whose fields and methods every action reads or changes; apart from this and the
     * action index, the listener keeps no state of its own.
     */
    public final NativeMapActivity activity;
    /**
     * Fixed at construction. Values 0 to 28 pick a case in onClick, and any other value falls to
     * the default case.
     */
    public final int action;

    public NativeMapClickListener(NativeMapActivity nativeMapActivity, int action) {
        this.action = action;
        this.activity = nativeMapActivity;
    }

    /**
     * Runs the behavior chosen by action. The view argument is used only by actions 22 and 23, for
     * haptic feedback; every other case works through the stored activity alone.
     */
    @Override
    public final void onClick(View view) {
        // Display title for the area search. Only action 12 assigns it, taking it from a string
        // resource for known categories and from the raw category key otherwise.
        String string;
        switch (this.action) {
            case 0: {
                // Actions 0, 1 and 2 each reset a different swipe control on the activity.
                NativeMapActivity activity = this.activity;
                int requestCode = NativeMapActivity.PERMISSION_REQUEST_CODE;
                activity.resetSwipeState();
                return;
            }
            case 1: {
                NativeMapActivity activity = this.activity;
                int requestCode = NativeMapActivity.PERMISSION_REQUEST_CODE;
                activity.resetSwipe();
                return;
            }
            case 2: {
                NativeMapActivity activity = this.activity;
                int requestCode = NativeMapActivity.PERMISSION_REQUEST_CODE;
                activity.resetRecalcSwipe();
                return;
            }
            case 3: {
                NativeMapActivity activity = this.activity;
                int requestCode = NativeMapActivity.PERMISSION_REQUEST_CODE;
                // Actions 3 to 11 open a POI category. The first argument is the key that action
                // 12 later matches in lower case, and the second is the Spanish title shown for
                // it.
                activity.showCategory("gas", "Estaciones");
                return;
            }
            case 4: {
                NativeMapActivity activity = this.activity;
                int requestCode = NativeMapActivity.PERMISSION_REQUEST_CODE;
                activity.showCategory("atm", "Cajeros");
                return;
            }
            case 5: {
                NativeMapActivity activity = this.activity;
                int requestCode = NativeMapActivity.PERMISSION_REQUEST_CODE;
                activity.showCategory("pharmacy", "Farmacias");
                return;
            }
            case 6: {
                NativeMapActivity activity = this.activity;
                int requestCode = NativeMapActivity.PERMISSION_REQUEST_CODE;
                activity.showCategory("market", "Supermercados");
                return;
            }
            case 7: {
                NativeMapActivity activity = this.activity;
                int requestCode = NativeMapActivity.PERMISSION_REQUEST_CODE;
                activity.showCategory("workshop", "Talleres moto");
                return;
            }
            case 8: {
                NativeMapActivity activity = this.activity;
                int requestCode = NativeMapActivity.PERMISSION_REQUEST_CODE;
                activity.showCategory("tire", "Gomerías");
                return;
            }
            case 9: {
                NativeMapActivity activity = this.activity;
                int requestCode = NativeMapActivity.PERMISSION_REQUEST_CODE;
                activity.showCategory("cafe", "Cafés");
                return;
            }
            case 10: {
                NativeMapActivity activity = this.activity;
                int requestCode = NativeMapActivity.PERMISSION_REQUEST_CODE;
                activity.showCategory("parking", "Estacionamiento");
                return;
            }
            case 11: {
                NativeMapActivity activity = this.activity;
                int requestCode = NativeMapActivity.PERMISSION_REQUEST_CODE;
                activity.showCategory("park", "Plazas");
                return;
            }
            case 12: {
                NativeMapActivity activity = this.activity;
                // Searches again around the current camera position for the category chosen
                // earlier. If there is no selected category, no map yet, or no camera target, the
                // click does nothing.
                String str = activity.selectedCategory;
                if (str != null) {
                    MapLibreMap mapLibreMap = activity.mapLibreMap;
                    if (mapLibreMap != null) {
                        LatLng latLng = mapLibreMap.getCameraPosition().target;
                        if (latLng != null) {
                            // Before the search starts, the activity's stored center and zoom are
                            // replaced by the camera's and cameraMovedByRider is cleared, so that
                            // this stored state describes the area being searched.
                            activity.hideSearchThisArea(true);
                            activity.lastLatLng = latLng;
                            activity.defaultZoom = mapLibreMap.getCameraPosition().zoom;
                            activity.cameraMovedByRider = false;
                            activity.setSearchLoading(true);
                            GeoPoint geoPoint = new GeoPoint(latLng.getLatitude(), latLng.getLongitude());
                            LatLngBounds latLngBounds = mapLibreMap.getProjection().getVisibleRegion().latLngBounds;
                            // Search radius: half the larger visible span, kept within 0.015..0.12 degrees
                            double radius = MathUtils.clamp(Math.max(Math.abs(latLngBounds.getNorthEast().getLatitude() - latLngBounds.getSouthWest().getLatitude()), Math.abs(latLngBounds.getNorthEast().getLongitude() - latLngBounds.getSouthWest().getLongitude())) / 2.0d, 0.015d, 0.12d);
                            // Matching uses the key lower-cased with Locale.ROOT, so "GAS" and
                            // "gas" pick the same string resource. The original str is still what
                            // gets passed to the loader.
                            String lowerCase = str.toLowerCase(Locale.ROOT);
                            lowerCase.getClass();
                            switch (lowerCase) {
                                case "market":
                                    string = activity.getString(R.string.cat_supermarket);
                                    string.getClass();
                                    break;
                                case "gas":
                                    string = activity.getString(R.string.cat_gas);
                                    string.getClass();
                                    break;
                                case "workshop":
                                    string = activity.getString(R.string.cat_workshop);
                                    string.getClass();
                                    break;
                                case "park":
                                    string = activity.getString(R.string.cat_park);
                                    string.getClass();
                                    break;
                                case "cafe":
                                    string = activity.getString(R.string.cat_cafe);
                                    string.getClass();
                                    break;
                                case "pharmacy":
                                    string = activity.getString(R.string.cat_pharmacy);
                                    string.getClass();
                                    break;
                                case "atm":
                                    string = activity.getString(R.string.cat_atm);
                                    string.getClass();
                                    break;
                                case "tire":
                                    string = activity.getString(R.string.cat_tire);
                                    string.getClass();
                                    break;
                                case "parking":
                                    string = activity.getString(R.string.cat_parking);
                                    string.getClass();
                                    break;
                                default:
                                    // An unknown category uses its own key as the title with only
                                    // the first letter upper-cased, so "bakery" becomes "Bakery".
                                    // An empty key stays empty.
                                    string = str;
                                    if (!(str.length() > 0)) {
                                        break;
                                    } else {
                                        String firstChar = String.valueOf(str.charAt(0));
                                        firstChar.getClass();
                                        string = firstChar.toUpperCase(Locale.ROOT);
                                        string.getClass();
                                        string = string + str.substring(1);
                                        break;
                                    }
                            }
                            // Any search still running is cancelled before the new one starts, so
                            // an older search does not keep running after its area has been
                            // replaced.
                            Job job = activity.searchJob;
                            if (job != null) {
                                job.cancel(null);
                            }
                            // The loader receives the original key, the title, the map, the center
                            // point and the radius. Its run method is the coroutine body launched
                            // below, and the returned Job is stored so the next click can cancel
                            // it.
                            MapPointsLoader loader = new MapPointsLoader(activity, str, string, mapLibreMap, geoPoint, radius);
                            activity.searchJob = CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(activity), null, null, (scope, continuation) -> loader.run((Continuation) continuation), 3);
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            case 13: {
                NativeMapActivity activity = this.activity;
                int requestCode = NativeMapActivity.PERMISSION_REQUEST_CODE;
                VehicleModeStore.INSTANCE.getClass();
                // Flips the vehicle mode: MOTO becomes CAR, and any other stored mode, CAR
                // included, becomes MOTO.
                activity.changeVehicleMode(VehicleModeStore.getCurrentMode(activity) == VehicleMode.MOTO ? VehicleMode.CAR : VehicleMode.MOTO);
                return;
            }
            case 14: {
                NativeMapActivity activity = this.activity;
                int requestCode = NativeMapActivity.PERMISSION_REQUEST_CODE;
                // Actions 14 and 15 do the same thing: each cancels the waypoint detour, passing
                // true.
                activity.cancelWaypointDetour(true);
                return;
            }
            case 15: {
                NativeMapActivity activity = this.activity;
                int requestCode = NativeMapActivity.PERMISSION_REQUEST_CODE;
                activity.cancelWaypointDetour(true);
                return;
            }
            case 16: {
                NativeMapActivity activity = this.activity;
                // The pending redraw flag is cleared in both branches. If neither the activity nor
                // the shared BikerBleService instance is navigating, the start button is set up
                // again and the step view is refreshed from activeRoute3 when one exists.
                // Otherwise startNavigation runs.
                activity.hasPendingRedraw = false;
                if (!activity.isNavigating) {
                    BikerBleService service = BikerBleService.instance;
                    if (!(service != null && service.isNativeNavigating)) {
                        activity.setupStartNavButton();
                        Route route = activity.activeRoute3;
                        if (route != null) {
                            activity.showNavigationStep(route, activity.destinationName);
                            return;
                        }
                        return;
                    }
                }
                activity.startNavigation();
                return;
            }
            case 17: {
                NativeMapActivity activity = this.activity;
                // A route is required, either from the activity or, failing that, the service's
                // currentRoute. With neither, only a toast is shown.
                if (activity.activeRoute3 == null) {
                    BikerBleService routeService = BikerBleService.instance;
                    if ((routeService != null ? routeService.currentRoute : null) == null) {
                        Toast.makeText(activity, activity.getString(R.string.toast_select_dest_or_route_first), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                String buttonText = activity.binding.btnStartNav.getText().toString();
                boolean googleMapsActive = true;
                // While navigating, a start button whose label contains "Detener" acts as a stop
                // button: it resets the navigation UI instead of starting anything.
                if (activity.isNavigating && StringUtils.contains(buttonText, "Detener", true)) {
                    activity.resetNavigationUi();
                    return;
                }
                BikerBleService service = BikerBleService.instance;
                // googleMapsActive stays true only when a service instance exists and reports
                // Google Maps navigation.
                if (service == null || !service.isGoogleMapsNavigating) {
                    googleMapsActive = false;
                }
                if (googleMapsActive) {
                    String destination = activity.destinationName;
                    // Instead of starting at once, a conflict dialog is shown, naming the
                    // destination or "Mapa nativo" when the destination is blank. The ActionRouter
                    // built with the service and the activity is the handler passed in for the
                    // user's choice.
                    DialogUtilsKt.showActiveTripConflictDialog(activity, "Google Maps", StringUtils.isBlank(destination) ? "Mapa nativo" : destination, true, "Usar mapa nativo", "Mantener Google Maps", "Google Maps está guiando tu moto actualmente. ¿Deseas detener Google Maps e iniciar la navegación con el mapa nativo?", new LruCacheFactory(2), new ActionRouter(4, service, activity));
                    return;
                } else {
                    // With no Google Maps conflict, native route navigation starts directly.
                    activity.startRouteNavigation();
                    return;
                }
            }
            case 18: {
                NativeMapActivity activity = this.activity;
                int requestCode = NativeMapActivity.PERMISSION_REQUEST_CODE;
                try {
                    // The trimmed place phone becomes a tel: URI for ACTION_DIAL, which opens the
                    // dialer with the number filled in rather than placing the call.
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + (activity.placePhone != null ? StringUtils.trim(activity.placePhone).toString() : null)));
                    activity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    // If starting the dialer throws, the exception message is shown in a toast and
                    // the click ends without crashing.
                    Toast.makeText(activity, "No se pudo iniciar llamada: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            case 19: {
                NativeMapActivity activity = this.activity;
                // With the camera locked, the signals menu is hidden before the toggle.
                if (activity.cameraLocked) {
                    activity.hideSignalsMenu();
                }
                // Acts as one switch for all alerts. If any of the four flags is on, all four are
                // turned off. Only when all four are off does it turn on signals, radars and
                // cameras, and danger zones stay off. Preferences are saved in both branches
                // before the 2.8-second feedback is shown.
                if (activity.signalsEnabled || activity.radarsEnabled || activity.camerasEnabled || activity.dangerZonesEnabled) {
                    activity.signalsEnabled = false;
                    activity.radarsEnabled = false;
                    activity.camerasEnabled = false;
                    activity.dangerZonesEnabled = false;
                    activity.saveMapPreferences();
                    activity.showPoiFeedback(R.drawable.ic_traffic_light_off, "Todas las alertas y señales desactivadas", null, 2800L);
                } else {
                    activity.signalsEnabled = true;
                    activity.radarsEnabled = true;
                    activity.camerasEnabled = true;
                    activity.dangerZonesEnabled = false;
                    activity.saveMapPreferences();
                    activity.showPoiFeedback(R.drawable.ic_traffic_light, "Alertas y señales activadas", null, 2800L);
                }
                return;
            }
            case 20: {
                NativeMapActivity activity = this.activity;
                // Shows the swipe-to-confirm stop control used during recalculation. Running
                // animations are cancelled before the thumb is moved back to 0 and the label made
                // opaque, so an unfinished animation cannot overwrite these reset values.
                activity.binding.btnCancelNavWhileRecalc.setVisibility(View.GONE);
                activity.binding.cardSwipeThumbRecalc.animate().cancel();
                activity.binding.tvSwipeConfirmRecalcLabel.animate().cancel();
                activity.binding.cardSwipeThumbRecalc.setTranslationX(0.0f);
                activity.binding.tvSwipeConfirmRecalcLabel.setAlpha(1.0f);
                activity.binding.cardSwipeConfirmStopRecalc.setVisibility(View.VISIBLE);
                Job job = activity.recalcSwipeJob;
                if (job != null) {
                    job.cancel(null);
                }
                // The previous recalcSwipeJob is cancelled first so only one of these
                // coroutines stays referenced.
                activity.recalcSwipeJob = CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(activity), null, null, new NativeMapCoroutine(activity, 3), 3);
                return;
            }
            case 21: {
                // Hides the speed camera alert and stores the id of the camera near the last location
                NativeMapActivity activity = this.activity;
                // The alert card is hidden even when there is no location or no camera match.
                activity.binding.cardSpeedCameraAlert.setVisibility(View.GONE);
                Location location = activity.lastLocation;
                Location bearingLocation;
                // The bearing is passed only when the last fix has one; otherwise
                // findCameraForLocation receives null.
                Float bearing = (location != null && location.hasBearing() && (bearingLocation = activity.lastLocation) != null) ? Float.valueOf(bearingLocation.getBearing()) : null;
                Location currentLocation = activity.lastLocation;
                if (currentLocation != null) {
                    // lastCameraId is updated only when a camera record comes back from the
                    // lookup.
                    Pair cameraMatch = activity.findCameraForLocation(currentLocation, bearing);
                    CameraRecord cameraRecord = cameraMatch != null ? (CameraRecord) cameraMatch.getFirst() : null;
                    if (cameraRecord != null) {
                        activity.lastCameraId = cameraRecord.id;
                        return;
                    }
                    return;
                }
                return;
            }
            case 22: {
                NativeMapActivity activity = this.activity;
                int requestCode = NativeMapActivity.PERMISSION_REQUEST_CODE;
                try {
                    // Haptic feedback is tried first, and any exception from it is ignored so the
                    // button still works.
                    view.performHapticFeedback(3);
                } catch (Exception ignored) {
                }
                // Navigation counts as active if either the activity or the shared service says
                // so.
                boolean navigating = activity.isNavigating;
                if (!navigating) {
                    BikerBleService service = BikerBleService.instance;
                    navigating = service != null && service.isNativeNavigating;
                }
                boolean hasRoute = (!activity.routes.isEmpty() || activity.activeRoute3 != null) || navigating;
                // The query is trimmed, so a field holding only spaces counts as empty.
                boolean hasQuery = StringUtils.trim(activity.binding.etSearchDestination.getText().toString()).toString().length() > 0;
                // Checks run in this order. Active navigation ends everything: it resets state,
                // stops the service, sets the BLE manager to idle and closes the activity.
                // Otherwise a route only resets the navigation state. Otherwise a typed query is
                // cleared. Otherwise an empty field starts a destination search.
                if (navigating) {
                    activity.resetNavigationState();
                    BikerBleService service = BikerBleService.instance;
                    if (service != null) {
                        service.stopNavigation();
                    }
                    activity.bleManager.sendIdleNavigation();
                    Toast.makeText(activity, activity.getString(R.string.toast_nav_ended), Toast.LENGTH_SHORT).show();
                    activity.finish();
                    return;
                }
                if (hasRoute) {
                    activity.resetNavigationState();
                    return;
                } else {
                    if (hasQuery) {
                        // The POI search is reset only when canSearchArea is set. The panels, text
                        // and search button are updated in every case.
                        if (activity.canSearchArea) {
                            activity.resetPoiSearch();
                        }
                        activity.hideSearchPanels();
                        activity.binding.etSearchDestination.setText("");
                        activity.updateSearchButton();
                        return;
                    }
                    activity.searchDestination();
                    return;
                }
            }
            case 23: {
                NativeMapActivity activity = this.activity;
                int requestCode = NativeMapActivity.PERMISSION_REQUEST_CODE;
                try {
                    view.performHapticFeedback(3);
                } catch (Exception ignored) {
                }
                boolean navigating = activity.isNavigating;
                if (!navigating) {
                    BikerBleService service = BikerBleService.instance;
                    navigating = service != null && service.isNativeNavigating;
                }
                // Takes the same end-of-navigation path as action 22. When not navigating, it
                // resets the POI search when allowed, then resets the navigation state, and
                // refreshes the history list only if the search field has focus.
                if (navigating) {
                    activity.resetNavigationState();
                    BikerBleService service = BikerBleService.instance;
                    if (service != null) {
                        service.stopNavigation();
                    }
                    activity.bleManager.sendIdleNavigation();
                    Toast.makeText(activity, activity.getString(R.string.toast_nav_ended), Toast.LENGTH_SHORT).show();
                    activity.finish();
                    return;
                }
                if (activity.canSearchArea) {
                    activity.resetPoiSearch();
                }
                activity.resetNavigationState();
                if (activity.binding.etSearchDestination.hasFocus()) {
                    activity.updateSearchHistoryVisibility();
                    return;
                }
                return;
            }
            case 24: {
                NativeMapActivity activity = this.activity;
                int requestCode = NativeMapActivity.PERMISSION_REQUEST_CODE;
                // Shows or hides the search history list.
                activity.updateSearchHistoryVisibility();
                return;
            }
            case 25: {
                NativeMapActivity activity = this.activity;
                int requestCode = NativeMapActivity.PERMISSION_REQUEST_CODE;
                // Asks for confirmation before the history is cleared. The Action built with index
                // 14 is the callback given for the confirm button.
                DialogUtilsKt.showConfirmationDialog(activity, "Borrar historial", "¿Deseas borrar todo el historial de búsquedas recientes?", null, "Borrar todo", "Cancelar", R.drawable.ic_trash, null, true, null, new Action(activity, 14), 1304);
                return;
            }
            case 26: {
                NativeMapActivity activity = this.activity;
                ArrayList arrayList = activity.recordedPoints;
                // On API 33 and above, POST_NOTIFICATIONS is requested with code 99 when it is not
                // granted. Recording does not wait for the answer and continues below.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (BikerHelpersKt.checkPermissionState(activity, "android.permission.POST_NOTIFICATIONS") != 0) {
                        activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 99);
                    }
                }
                // Starts a fresh recording: earlier points, distance and timers are cleared, and
                // the start time is taken now.
                activity.isRecording = true;
                activity.recordingState = RecordingState.RECORDING;
                arrayList.clear();
                activity.recordedMeters = 0;
                activity.recordingStartMillis = System.currentTimeMillis();
                // pausedMillis holds the total paused time of the recording and must start at
                // zero; action 27 adds to it on every resume.
                activity.pausedMillis = 0L;
                try {
                    // The BLE service is started as a foreground service. A failure to start it is
                    // ignored, so the recording UI still appears.
                    activity.startForegroundService(new Intent(activity, BikerBleService.class));
                } catch (Exception ignored) {
                }
                activity.showRecordingNotification(false);
                // English texts are chosen when the app language starts with "en"; every other
                // language gets the Spanish texts.
                boolean english = StringSearch.startsWith(AnimUtils.getLanguage(activity), "en", true);
                // Swaps the search bar, navigation card and floating controls for the recording
                // header and HUD, then triggers a layout update.
                activity.binding.tvRecordingHeaderTitle.setVisibility(View.VISIBLE);
                activity.binding.etSearchDestination.setVisibility(View.GONE);
                activity.binding.btnSearch.setVisibility(View.GONE);
                activity.binding.tvRouteBadge.setVisibility(View.GONE);
                activity.binding.tvRouteBadge.setText(english ? "● Recording" : "● Grabando");
                activity.binding.tvRouteBadge.setBackgroundResource(R.drawable.badge_route_alternative);
                activity.binding.tvRouteBadge.setTextColor(Color.parseColor("#EF4444"));
                activity.binding.cardNavControl.setVisibility(View.GONE);
                activity.binding.cardRecordingHud.setVisibility(View.VISIBLE);
                activity.binding.fabVoiceToggle.setVisibility(View.GONE);
                activity.binding.spaceFabControls.setVisibility(View.GONE);
                activity.scheduleLayoutUpdate(true);
                activity.binding.tvRecordingStatusTitle.setText(english ? "Recording trip..." : "Grabando recorrido...");
                activity.binding.tvRecordingSubtext.setText(activity.getString(R.string.map_recording_in_progress));
                activity.binding.btnStartRecord.setVisibility(View.GONE);
                activity.binding.layoutRecordingActiveActions.setVisibility(View.VISIBLE);
                activity.binding.btnPauseRecord.setText(english ? "Pause" : "Pausar");
                activity.binding.btnPauseRecord.setIconResource(R.drawable.ic_pause);
                activity.binding.dotRecordingStatus.setBackgroundResource(R.drawable.ic_status_dot_online);
                // When a current point is known, it becomes the first recorded point. The
                // single-point list is then drawn as a Route with two int arguments of 0 and an
                // empty list.
                GeoPoint currentPoint = activity.getCurrentPoint();
                if (currentPoint != null) {
                    arrayList.add(currentPoint);
                    activity.drawRoute(new Route(arrayList, 0, 0, CollectionsKt.emptyList()));
                }
                // Any earlier navigationJob is cancelled, and the field is reused for an
                // ActivityStatusPoller coroutine, so the activity holds only one such job.
                Job job = activity.navigationJob;
                if (job != null) {
                    job.cancel(null);
                }
                activity.navigationJob = CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(activity), null, null, new ActivityStatusPoller(activity, null, 2), 3);
                return;
            }
            case 27: {
                NativeMapActivity activity = this.activity;
                RecordingState recordingState = activity.recordingState;
                RecordingState recording = RecordingState.RECORDING;
                // Toggles between RECORDING and PAUSED; in any other state the click does nothing.
                if (recordingState == recording) {
                    activity.recordingState = RecordingState.PAUSED;
                    // pauseStartMillis marks when this pause began, and resuming adds the gap
                    // since then to pausedMillis.
                    activity.pauseStartMillis = System.currentTimeMillis();
                    activity.showRecordingNotification(true);
                    boolean english = StringSearch.startsWith(AnimUtils.getLanguage(activity), "en", true);
                    activity.binding.btnPauseRecord.setText(english ? "Resume" : "Reanudar");
                    activity.binding.btnPauseRecord.setIconResource(R.drawable.ic_play);
                    // The paused texts come from string resources, while the recording texts use
                    // the inline English or Spanish choice.
                    activity.binding.tvRecordingStatusTitle.setText(activity.getString(R.string.map_recording_paused_title));
                    activity.binding.tvRecordingSubtext.setText(activity.getString(R.string.map_recording_paused_sub));
                    activity.binding.tvRouteBadge.setText(activity.getString(R.string.map_recording_paused_badge));
                    activity.binding.tvRouteBadge.setTextColor(Color.parseColor("#F59E0B"));
                    activity.binding.dotRecordingStatus.setBackgroundResource(R.drawable.ic_status_dot_offline);
                    return;
                }
                RecordingState paused = RecordingState.PAUSED;
                if (recordingState == paused) {
                    activity.recordingState = recording;
                    // For example, a pause started at 5,000 ms and resumed at 12,000 ms adds 7,000
                    // ms to the time from earlier pauses.
                    activity.pausedMillis += System.currentTimeMillis() - activity.pauseStartMillis;
                    activity.showRecordingNotification(false);
                    boolean english = StringSearch.startsWith(AnimUtils.getLanguage(activity), "en", true);
                    activity.binding.btnPauseRecord.setText(english ? "Pause" : "Pausar");
                    activity.binding.btnPauseRecord.setIconResource(R.drawable.ic_pause);
                    activity.binding.tvRecordingStatusTitle.setText(english ? "Recording trip..." : "Grabando recorrido...");
                    activity.binding.tvRecordingSubtext.setText(activity.getString(R.string.map_recording_in_progress));
                    activity.binding.tvRouteBadge.setText(english ? "● Recording" : "● Grabando");
                    activity.binding.tvRouteBadge.setTextColor(Color.parseColor("#EF4444"));
                    activity.binding.dotRecordingStatus.setBackgroundResource(R.drawable.ic_status_dot_online);
                    return;
                }
                return;
            }
            case 28: {
                NativeMapActivity activity = this.activity;
                int requestCode = NativeMapActivity.PERMISSION_REQUEST_CODE;
                // Resets the swipe control used for recording.
                activity.resetRecordSwipe();
                return;
            }
            default: {
                NativeMapActivity activity = this.activity;
                // Any action below 0 or above 28 enters picture-in-picture mode.
                activity.enterPipMode();
                return;
            }
        }
    }
}
