/*
 * Each MapUiTask carries one NativeMapActivity and a fixed int code, so the activity can post the
 * same small UI step to a handler, a view or an animation's end action. Codes 0 to 25 each have
 * their own branch, and any other value hides the POI feedback card. Each branch either changes
 * views through the activity's binding or calls back into activity methods such as
 * resetNavigationUi, updateCompassMargins or drawRouteDots. The task keeps no state beyond the
 * code and the activity. Branches can chain: code 19 fades the new-route chip and queues code 25
 * to hide it once the fade ends.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.location.Location;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fensalin.app.R;
import com.fensalin.app.model.VehicleModeStore;
import com.fensalin.app.service.BikerBleService;
import com.fensalin.app.ui.NativeMapActivity;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;
import org.osmdroid.util.GeoPoint;

/**
 * Deferred UI actions posted by {@link NativeMapActivity}; {@code action} selects which one runs.
 */
public final class MapUiTask implements Runnable {
    /**
     * Chosen by the poster; values outside 0 to 25 fall through to the default branch.
     */
    public final int action;
    /**
     * Strongly held until the task runs, so a task posted late still points at the activity even
     * after it starts finishing.
     */
    public final NativeMapActivity activity;

    public MapUiTask(NativeMapActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        NativeMapActivity activity = this.activity;
        switch (action) {
            // Scale is put back to 1 along with hiding, so the card does not reappear later at
            // whatever scale an animation left it.
            case 0:
                activity.binding.cardWeatherFeedback.setVisibility(View.GONE);
                activity.binding.cardWeatherFeedback.setScaleX(1.0F);
                activity.binding.cardWeatherFeedback.setScaleY(1.0F);
                return;
            case 1:
                {
                    // The pivot goes to the right edge and vertical centre, so a later scale grows
                    // out from that point. For a 300 by 200 px menu the pivot is (300, 100). Both
                    // sizes are 0 before layout, so this step only makes sense after the menu is
                    // measured.
                    View signalsMenu = activity.binding.cardSignalsMenu;
                    signalsMenu.setPivotX(signalsMenu.getWidth());
                    View signalsMenuForPivotY = activity.binding.cardSignalsMenu;
                    signalsMenuForPivotY.setPivotY(signalsMenuForPivotY.getHeight() / 2.0F);
                    return;
                }
            case 2:
                activity.binding.scrollSignalsMenu.scrollTo(0, 0);
                return;
            case 3:
                // Alpha is restored after hiding so the overlay is fully opaque the next time it
                // is shown.
                activity.binding.layoutFullScreenArrivalOverlay.setVisibility(View.GONE);
                activity.binding.layoutFullScreenArrivalOverlay.setAlpha(1.0F);
                return;
            case 4:
                // The nav card returns to its resting alpha and offset, while the default content
                // starts transparent and fades in over 200 ms before a layout update is scheduled.
                activity.resetArrivalViews();
                activity.binding.cardNavControl.setAlpha(1.0F);
                activity.binding.cardNavControl.setTranslationY(0.0F);
                activity.binding.layoutNavDefaultContent.setAlpha(0.0F);
                activity.binding.layoutNavDefaultContent.animate().alpha(1.0F).setDuration(200L).start();
                activity.scheduleLayoutUpdate(true);
                return;
            case 5:
                {
                    // Cases 5, 16 and 24 share this code. If the service is missing or of another
                    // type, manager stays null and the keyboard request is skipped. SHOW_IMPLICIT
                    // marks the request as not coming directly from the user.
                    Object systemService = activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    InputMethodManager manager;
                    if (systemService instanceof InputMethodManager) {
                        manager = (InputMethodManager) systemService;
                    } else {
                        manager = null;
                    }
                    if (manager != null) {
                        manager.showSoftInput(activity.binding.etSearchDestination, InputMethodManager.SHOW_IMPLICIT);
                    }
                    return;
                }
            case 6:
                activity.updateCompassMargins();
                activity.positionSignalsToggle(false);
                return;
            case 7:
                // The reset is skipped once the activity is finishing or destroyed, because this
                // task may run after teardown has begun. Case 15 applies the same guard.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.resetNavigationUi();
                }
                return;
            case 8:
                // The toggle is redrawn from the stored vehicle mode, so it matches whatever
                // VehicleModeStore holds at run time.
                activity.updateVehicleToggle(VehicleModeStore.getCurrentMode(activity), false);
                return;
            case 9:
                {
                    // Slide the parking arrival content in from below the nav card, at least 150px.
                    float startOffset = activity.binding.cardNavControl.getHeight();
                    // A 120 px card gives a 150 px start offset, and a 400 px card gives 400 px.
                    if (startOffset < 150.0F) {
                        startOffset = 150.0F;
                    }
                    activity.binding.layoutParkingArrivalContent.setTranslationY(startOffset);
                    activity.binding.layoutParkingArrivalContent.setAlpha(0.0F);
                    // The cubic curve with control points (0.25, 1) and (0.5, 1) starts fast and
                    // settles gently over 550 ms.
                    activity.binding.layoutParkingArrivalContent.animate().translationY(0.0F).alpha(1.0F).setDuration(550L)
                            .setInterpolator(new PathInterpolator(0.25F, 1.0F, 0.5F, 1.0F)).start();
                    // The pieces start at staggered delays of 180, 200, 240, 260 and 280 ms, so
                    // badge, title, subtitle, close button and start button appear in a cascade.
                    // The badge overshoots by a factor of 1.4 before settling at full size.
                    activity.binding.containerParkingArrivalBadge.setScaleX(0.0F);
                    activity.binding.containerParkingArrivalBadge.setScaleY(0.0F);
                    activity.binding.containerParkingArrivalBadge.setAlpha(0.0F);
                    activity.binding.containerParkingArrivalBadge.animate().scaleX(1.0F).scaleY(1.0F).alpha(1.0F)
                            .setStartDelay(180L).setDuration(400L).setInterpolator(new OvershootInterpolator(1.4F)).start();
                    activity.binding.tvParkingArrivalTitle.setAlpha(0.0F);
                    activity.binding.tvParkingArrivalTitle.setTranslationY(20.0F);
                    activity.binding.tvParkingArrivalTitle.animate().alpha(1.0F).translationY(0.0F).setStartDelay(200L)
                            .setDuration(350L).start();
                    activity.binding.tvParkingArrivalSubtitle.setAlpha(0.0F);
                    activity.binding.tvParkingArrivalSubtitle.setTranslationY(15.0F);
                    activity.binding.tvParkingArrivalSubtitle.animate().alpha(1.0F).translationY(0.0F).setStartDelay(240L)
                            .setDuration(350L).start();
                    activity.binding.btnCloseParkingArrival.setAlpha(0.0F);
                    activity.binding.btnCloseParkingArrival.animate().alpha(1.0F).setStartDelay(260L).setDuration(300L).start();
                    activity.binding.btnStartJourneyFromParking.setAlpha(0.0F);
                    activity.binding.btnStartJourneyFromParking.setTranslationY(25.0F);
                    activity.binding.btnStartJourneyFromParking.animate().alpha(1.0F).translationY(0.0F).setStartDelay(280L)
                            .setDuration(380L).setInterpolator(new DecelerateInterpolator()).start();
                    return;
                }
            case 10:
                activity.binding.cardSpeedCameraAlert.setVisibility(View.GONE);
                return;
            case 11:
                // The marker is refreshed before the confirmation toast appears.
                activity.updateParkingMarker();
                Toast.makeText(activity, activity.getString(R.string.toast_parking_saved), Toast.LENGTH_SHORT).show();
                return;
            case 12:
                try {
                    // The 50 dp padding is converted to pixels. At density 2.0 that is 100 px,
                    // which moves the camera's focus point up by half that amount.
                    int bottomPadding = (int) (50.0F * activity.getResources().getDisplayMetrics().density);
                    MapLibreMap map = activity.map;
                    if (map != null) {
                        map.setPadding(0, 0, 0, bottomPadding);
                    }
                    // Prefer the service's live location, then the activity's current point, then the last known one.
                    BikerBleService service = BikerBleService.instance;
                    Location location;
                    // The assignment inside the condition only keeps the service's location when
                    // the service exists and its value is non-null. Otherwise a Location with an
                    // empty provider name is built from a fallback point.
                    if (service == null || (location = service.locationState.getValue()) == null) {
                        GeoPoint point = activity.getCurrentPoint();
                        if (point != null) {
                            location = new Location("");
                            location.setLatitude(point.getLatitude());
                            location.setLongitude(point.getLongitude());
                        } else {
                            GeoPoint lastPoint = activity.lastKnownPoint;
                            if (lastPoint != null) {
                                location = new Location("");
                                location.setLatitude(lastPoint.getLatitude());
                                location.setLongitude(lastPoint.getLongitude());
                            } else {
                                location = null;
                            }
                        }
                    }
                    if (location != null) {
                        MapLibreMap markerMap = activity.map;
                        if (markerMap != null) {
                            MapLayerHelper.pushLocationUpdate(markerMap, location, null);
                            // The camera centres on the chosen location at zoom 15.5 and tilt 25,
                            // using the activity's computed bearing. It animates over 400 ms.
                            double bearing = activity.computeBearing(location);
                            CameraPosition position = new CameraPosition.Builder()
                                    .target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(15.5)
                                    .bearing(bearing).tilt(25.0).build();
                            // The map field is read again before animating instead of reusing
                            // markerMap.
                            MapLibreMap cameraMap = activity.map;
                            if (cameraMap != null) {
                                cameraMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 400);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception ends this step quietly, and work already done, such as the
                    // padding, stays in place.
                    e.getMessage();
                }
                return;
            case 13:
                activity.binding.btnSearchThisArea.setVisibility(View.GONE);
                return;
            case 14:
                // Dots are only drawn for two or more routes. The carousel index is clamped into
                // the route range, so an index of 5 with 3 routes draws dot 2.
                if (activity.routes.size() > 1) {
                    activity.drawRouteDots(
                            MathUtils.clampInt(activity.binding.vpRouteCarousel.getCurrentItem(), 0, activity.routes.size() - 1),
                            activity.routes.size());
                }
                return;
            case 15:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.resetNavigationUi();
                }
                return;
            case 16:
                {
                    Object systemService = activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    InputMethodManager manager;
                    if (systemService instanceof InputMethodManager) {
                        manager = (InputMethodManager) systemService;
                    } else {
                        manager = null;
                    }
                    if (manager != null) {
                        manager.showSoftInput(activity.binding.etSearchDestination, InputMethodManager.SHOW_IMPLICIT);
                    }
                    return;
                }
            case 17:
                activity.updateScrollTrack();
                return;
            case 18:
                activity.updateCompassMargins();
                return;
            case 19:
                // The chip fades out and shrinks to 90% over 250 ms, then a new task with code 25
                // hides it.
                activity.binding.cardNewRouteChip.animate().alpha(0.0F).scaleX(0.9F).scaleY(0.9F).setDuration(250L)
                        .withEndAction(new MapUiTask(activity, 25)).start();
                return;
            case 20:
                // Recording starts only when it was requested and the record_route feature is
                // available.
                if (activity.routeRecordingMode && BikerHelpersKt.hasFeature(activity, "record_route")) {
                    // The feature check goes through BikerHelpersKt.hasFeature with the key
                    // "record_route".
                    activity.enterRecordingMode();
                }
                return;
            case 21:
                activity.binding.cardSignalsMenu.setVisibility(View.GONE);
                return;
            case 22:
                // This returns the copy button to full size over 120 ms.
                activity.binding.btnCopyAddress.animate().scaleX(1.0F).scaleY(1.0F).setDuration(120L).start();
                return;
            case 23:
                // The copy icon is restored and tinted with the theme's colorOnSurfaceVariant.
                activity.binding.btnCopyAddress.setImageResource(R.drawable.ic_copy);
                activity.binding.btnCopyAddress.setImageTintList(ColorStateList.valueOf(
                        activity.resolveThemeColor(com.google.android.material.R.attr.colorOnSurfaceVariant)));
                return;
            case 24:
                {
                    Object systemService = activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    InputMethodManager manager;
                    if (systemService instanceof InputMethodManager) {
                        manager = (InputMethodManager) systemService;
                    } else {
                        manager = null;
                    }
                    if (manager != null) {
                        manager.showSoftInput(activity.binding.etSearchDestination, InputMethodManager.SHOW_IMPLICIT);
                    }
                    return;
                }
            case 25:
                activity.binding.cardNewRouteChip.setVisibility(View.GONE);
                return;
            default:
                // Any code that is not 0 to 25 lands here.
                activity.binding.cardPoiFeedback.setVisibility(View.GONE);
                return;
        }
    }
}
