/*
 * Runs one action on a NativeMapActivity, picked once by a number given at construction, so a
 * single Function0 type can serve as many different callbacks. invoke reads and writes the
 * activity's own fields: three coroutine Job slots, the saved and loaded route state, the views
 * reached through its binding, and the map's parking marker. Some cases pair up over one Job slot:
 * one only cancels the job, the other cancels it and then stores a newly launched coroutine, so a
 * relaunch never leaves the earlier job in the slot uncancelled. Several cases finish by redrawing
 * the navigation step from activeRoute3, and skip that step when it is null.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.view.View;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.model.ParkingManager;
import com.fensalin.app.ui.NativeMapActivity;
import com.fensalin.app.ui.NativeSearchActivity;

import org.maplibre.android.annotations.Marker;
import org.maplibre.android.maps.MapLibreMap;
import org.osmdroid.util.GeoPoint;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Job;

/**
 * Runs one of several activity actions, chosen by caseId at construction. Every branch returns
 * Unit.INSTANCE, and any caseId outside 0 to 18 falls to default.
 */
public final class Action implements Function0<Object> {
    /**
     * Picks the branch that invoke runs; being final, it cannot change after construction, so
     * repeated calls always repeat the same action.
     */
    public final int caseId;
    /**
     * The activity that every branch reads or changes; no branch touches any other state.
     */
    public final NativeMapActivity activity;

    public Action(NativeMapActivity nativeMapActivity, int caseId) {
        this.caseId = caseId;
        this.activity = nativeMapActivity;
    }

    @Override
    public final Object invoke() {
        int caseId = this.caseId;
        Unit unit = Unit.INSTANCE;
        NativeMapActivity activity = this.activity;
        switch (caseId) {
            case 0:
                // Only cancels; the slot keeps its reference to the cancelled job, and a null slot
                // means there is nothing to stop.
                Job job = activity.swipeConfirmJob;
                if (job != null) {
                    job.cancel(null);
                }
                return unit;
            case 1:
                activity.resetSwipeState();
                activity.finishRecording();
                return unit;
            case 2:
                Job job2 = activity.swipeConfirmJob;
                if (job2 != null) {
                    job2.cancel(null);
                }
                // The old job is cancelled before the new one replaces it in the slot, so the
                // earlier coroutine is never dropped while still uncancelled.
                activity.swipeConfirmJob = CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(activity), null, null, new NativeMapCoroutine(activity, 5), 3);
                return unit;
            case 3:
                // Cases 3 and 6 do the same thing, so either number gives the same reset.
                activity.resetToRouteOverview();
                return unit;
            case 4:
                // Cases 4 and 5 pair up over recalcSwipeJob the same way cases 0 and 2 do over
                // swipeConfirmJob.
                Job job3 = activity.recalcSwipeJob;
                if (job3 != null) {
                    job3.cancel(null);
                }
                return unit;
            case 5:
                Job job4 = activity.recalcSwipeJob;
                if (job4 != null) {
                    job4.cancel(null);
                }
                // Same cancel-then-relaunch pattern as case 2, but on recalcSwipeJob, so at most
                // one of these launches is left uncancelled.
                activity.recalcSwipeJob = CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(activity), null, null, new NativeMapCoroutine(activity, 3), 3);
                return unit;
            case 6:
                activity.resetToRouteOverview();
                return unit;
            case 7:
                // Cancel-only partner of case 8 on countdownJob.
                Job job5 = activity.countdownJob;
                if (job5 != null) {
                    job5.cancel(null);
                }
                return unit;
            case 8:
                Job job6 = activity.countdownJob;
                if (job6 != null) {
                    job6.cancel(null);
                }
                // Cancels and replaces countdownJob, in the same way cases 2 and 5 treat their
                // slots.
                activity.countdownJob = CoroutineLauncher.launch(ActivityGuard.lifecycleScopeOf(activity), null, null, new NativeMapCoroutine(activity, 4), 3);
                return unit;
            case 9:
                // Clears both route references, then returns the favourite button to its plain
                // heart look.
                activity.loadedRecordedRoute = null;
                activity.savedRouteId = null;
                ActivityNativeMapBinding binding = activity.binding;
                // If binding was never set, throwLateinitError is called and the throw null after
                // it ends the branch anyway, so no view is used through a null binding.
                if (binding == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding.btnFavoritePlace.setIconResource(R.drawable.ic_heart);
                int onSurfaceAttr = com.google.android.material.R.attr.colorOnSurface;
                int outlineVariantAttr = com.google.android.material.R.attr.colorOutlineVariant;
                // Both colours come from theme attributes when this runs, not from fixed values,
                // so the button matches whatever theme is current.
                int resolveThemeColor = activity.resolveThemeColor(onSurfaceAttr);
                int resolveThemeColor2 = activity.resolveThemeColor(outlineVariantAttr);
                ActivityNativeMapBinding binding2 = activity.binding;
                if (binding2 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding2.btnFavoritePlace.setIconTint(ColorStateList.valueOf(resolveThemeColor));
                ActivityNativeMapBinding binding3 = activity.binding;
                if (binding3 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding3.btnFavoritePlace.setStrokeColor(ColorStateList.valueOf(resolveThemeColor2));
                Route route = activity.activeRoute3;
                // With no active route the branch ends here, after the button has already been
                // restyled, so the reset still shows.
                if (route == null) {
                    return unit;
                }
                activity.showNavigationStep(route, activity.destinationName);
                return unit;
            case 10:
                // Same as case 9 except that the two fields are cleared in the other order, which
                // gives the same end state because neither is read in between.
                activity.savedRouteId = null;
                activity.loadedRecordedRoute = null;
                ActivityNativeMapBinding binding4 = activity.binding;
                if (binding4 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding4.btnFavoritePlace.setIconResource(R.drawable.ic_heart);
                int onSurfaceAttr2 = com.google.android.material.R.attr.colorOnSurface;
                int outlineVariantAttr2 = com.google.android.material.R.attr.colorOutlineVariant;
                int resolveThemeColor3 = activity.resolveThemeColor(onSurfaceAttr2);
                int resolveThemeColor4 = activity.resolveThemeColor(outlineVariantAttr2);
                ActivityNativeMapBinding binding5 = activity.binding;
                if (binding5 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding5.btnFavoritePlace.setIconTint(ColorStateList.valueOf(resolveThemeColor3));
                ActivityNativeMapBinding binding6 = activity.binding;
                if (binding6 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding6.btnFavoritePlace.setStrokeColor(ColorStateList.valueOf(resolveThemeColor4));
                Route route2 = activity.activeRoute3;
                if (route2 == null) {
                    return unit;
                }
                activity.showNavigationStep(route2, activity.destinationName);
                return unit;
            case 11:
                // savedRouteId gets the matching route's id, or null when none matches, and the
                // step is then redrawn.
                CustomRoute customRoute = activity.findMatchingRoute();
                // findMatchingRoute is checked for null so that a lost match clears any stale
                // savedRouteId instead of keeping the old one.
                if (customRoute == null) {
                    activity.savedRouteId = null;
                } else {
                    activity.savedRouteId = customRoute.id;
                }
                Route route3 = activity.activeRoute3;
                if (route3 == null) {
                    return unit;
                }
                activity.showNavigationStep(route3, activity.destinationName);
                return unit;
            case 12:
                // Takes the live point first and falls back to lastKnownPoint; when both are null,
                // a null location is handed to saveCurrentLocationAsParking.
                GeoPoint currentPoint = activity.getCurrentPoint();
                if (currentPoint == null) {
                    currentPoint = activity.lastKnownPoint;
                }
                Location location = null;
                if (currentPoint != null) {
                    // Builds a Location with provider "map" that carries only latitude and
                    // longitude; every other field keeps its Location default.
                    location = new Location("map");
                    location.setLatitude(currentPoint.getLatitude());
                    location.setLongitude(currentPoint.getLongitude());
                }
                ParkingManager.INSTANCE.saveCurrentLocationAsParking(activity, location, new NativeMapLambda(activity, 3));
                return unit;
            case 13:
                ActivityNativeMapBinding binding7 = activity.binding;
                if (binding7 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                // Puts destinationName back into the search field and changes nothing else.
                binding7.etSearchDestination.setText(activity.destinationName);
                return unit;
            case 14:
                // Removes only the history key, so other entries in that preferences file stay;
                // apply changes memory at once and writes to disk in the background.
                SharedPreferences sharedPreferences = activity.getSharedPreferences("biker_search_history_prefs", 0);
                // getClass throws if getSharedPreferences returned null, which stops the branch
                // before edit is called.
                sharedPreferences.getClass();
                sharedPreferences.edit().remove("history_entries_json").apply();
                activity.hideSearchPanels();
                return unit;
            case 15:
                // Stored parking is cleared even when the map is not ready, but the map source and
                // marker are touched only when mapLibreMap exists, so with no map parkedMarker
                // stays set.
                ParkingManager.clearParking(activity);
                MapLibreMap mapLibreMap = activity.mapLibreMap;
                if (mapLibreMap != null) {
                    MapLayerHelper.clearParkingSource(mapLibreMap);
                    Marker marker = activity.parkedMarker;
                    if (marker != null) {
                        mapLibreMap.removeMarker(marker);
                        // Nulled only after removeMarker, so the field is cleared only when the
                        // marker has really been taken off a live map.
                        activity.parkedMarker = null;
                    }
                }
                return unit;
            case 16:
                // Switches the nav card into add-stop mode.
                activity.hasPendingRedraw = true;
                ActivityNativeMapBinding navBinding = activity.binding;
                if (navBinding == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                // The card is shown with its default content, and the recalculating content and
                // the route skeleton are hidden, so only the add-stop prompt is visible.
                navBinding.cardNavControl.setVisibility(View.VISIBLE);
                ActivityNativeMapBinding binding8 = activity.binding;
                if (binding8 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding8.layoutNavDefaultContent.setVisibility(View.VISIBLE);
                ActivityNativeMapBinding binding9 = activity.binding;
                if (binding9 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding9.layoutNavRecalculatingContent.setVisibility(View.GONE);
                activity.hideRouteSkeleton();
                ActivityNativeMapBinding binding10 = activity.binding;
                if (binding10 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding10.containerNavIcon.setVisibility(View.VISIBLE);
                ActivityNativeMapBinding binding11 = activity.binding;
                if (binding11 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding11.ivNavInstructionIcon.setVisibility(View.VISIBLE);
                ActivityNativeMapBinding binding12 = activity.binding;
                if (binding12 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                // The instruction icon becomes the destination marker, tinted with the theme's
                // on-surface colour so it matches the text.
                binding12.ivNavInstructionIcon.setImageResource(R.drawable.ic_destination_marker);
                ActivityNativeMapBinding binding13 = activity.binding;
                if (binding13 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding13.ivNavInstructionIcon.setImageTintList(ColorStateList.valueOf(activity.resolveThemeColor(com.google.android.material.R.attr.colorOnSurface)));
                ActivityNativeMapBinding binding14 = activity.binding;
                if (binding14 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding14.tvNavArrow.setVisibility(View.GONE);
                ActivityNativeMapBinding binding15 = activity.binding;
                if (binding15 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                // The arrow is hidden and also blanked, so it shows no old text if it is made
                // visible again.
                binding15.tvNavArrow.setText("");
                ActivityNativeMapBinding binding16 = activity.binding;
                if (binding16 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding16.tvNavInstruction.setText(activity.getString(R.string.map_add_stop));
                ActivityNativeMapBinding binding17 = activity.binding;
                if (binding17 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding17.tvNavSubtext.setText(activity.getString(R.string.map_add_stop_sub));
                ActivityNativeMapBinding binding18 = activity.binding;
                if (binding18 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding18.tvNavSubtext.setVisibility(View.VISIBLE);
                ActivityNativeMapBinding binding19 = activity.binding;
                if (binding19 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                // Hides metrics, carousel, place details and the favourite, copy and vehicle
                // controls, so the add-stop text has the card to itself.
                binding19.tvRouteMetrics.setVisibility(View.GONE);
                ActivityNativeMapBinding binding20 = activity.binding;
                if (binding20 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding20.layoutRouteCarouselContainer.setVisibility(View.GONE);
                ActivityNativeMapBinding binding21 = activity.binding;
                if (binding21 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding21.layoutPlaceCommercialDetails.setVisibility(View.GONE);
                ActivityNativeMapBinding binding22 = activity.binding;
                if (binding22 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding22.btnFavoritePlace.setVisibility(View.GONE);
                ActivityNativeMapBinding binding23 = activity.binding;
                if (binding23 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding23.btnCopyAddress.setVisibility(View.GONE);
                ActivityNativeMapBinding binding24 = activity.binding;
                if (binding24 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding24.layoutVehiclePillSwitch.setVisibility(View.GONE);
                ActivityNativeMapBinding binding25 = activity.binding;
                if (binding25 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding25.layoutNavActions.setVisibility(View.VISIBLE);
                ActivityNativeMapBinding binding26 = activity.binding;
                if (binding26 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding26.btnStartNav.setVisibility(View.VISIBLE);
                ActivityNativeMapBinding binding27 = activity.binding;
                if (binding27 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                // The start button becomes a cancel-selection button: new text, no icon, enabled,
                // a fixed background tint, and a new click listener.
                binding27.btnStartNav.setText(activity.getString(R.string.map_cancel_selection));
                ActivityNativeMapBinding binding28 = activity.binding;
                if (binding28 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding28.btnStartNav.setIcon(null);
                ActivityNativeMapBinding binding29 = activity.binding;
                if (binding29 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding29.btnStartNav.setEnabled(true);
                ActivityNativeMapBinding binding30 = activity.binding;
                if (binding30 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                binding30.btnStartNav.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#334155")));
                ActivityNativeMapBinding binding31 = activity.binding;
                if (binding31 == null) {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
                // Clicks now go to NativeMapClickListener case 16, replacing the button's earlier
                // listener.
                binding31.btnStartNav.setOnClickListener(new NativeMapClickListener(this.activity, 16));
                return unit;
            case 17:
                // Passes true when there are zero or one routes and false for two or more; for
                // example, three routes give false.
                activity.updateRouteCarousel(activity.routes.size() > 1 ? false : true);
                return unit;
            case 18:
                activity.enterRecordingMode();
                return unit;
            default:
                // Reached by any caseId outside 0 to 18, such as 19 or -1: it starts
                // NativeSearchActivity with the given flags, then finishes this activity, so the
                // map screen closes behind it.
                Intent intent = new Intent(activity, NativeSearchActivity.class);
                intent.setFlags(603979776);
                activity.startActivity(intent);
                activity.finish();
                return unit;
        }
    }
}
