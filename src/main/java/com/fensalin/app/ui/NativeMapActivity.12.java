package com.fensalin.app.ui;
import android.app.PictureInPictureParams;
import android.content.res.ColorStateList;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.util.Rational;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.service.BikerBleService;
import java.util.List;
import org.maplibre.android.annotations.Marker;
import unnamed.Route;
import unnamed.BikerHelpersKt;
import unnamed.SearchResultAdapter;
import unnamed.RouteStep;
import unnamed.NativeMapClickListener;
import unnamed.PipHelper;
import unnamed.StringUtils;
import unnamed.RouteSearchHelper;
import unnamed.Job;
import unnamed.StringUtils2;
import unnamed.StringSearch;
import unnamed.AsyncTask;
import unnamed.MapUiTask;
import unnamed.TurnType;
import unnamed.RouteRenderer2;
import unnamed.EmptyList;
import unnamed.NativeMapLambda;
import unnamed.AuthDialogs;

/**
 * Map screen that drives route search, turn-by-turn guidance and the picture-in-picture view; it
 * also receives location updates as a LocationListener.
 */
public final class NativeMapActivity extends AppCompatActivity implements LocationListener {
    public String addressLine1;
    public String addressLine2;
    public boolean isNavigating = false;
    public AsyncTask swipeConfirmJob;
    public AsyncTask mapController;
    public AsyncTask searchJob;
    public Marker destinationMarker;
    public float lastBearing = 0f;
    public float lastZoomLevel;
    public boolean isMapFollowing = false;
    public long lastRecalcTime = 0L;
    public int retryCount = 0;
    public boolean isRecalculating;
    public boolean isMapReady;
    public RouteRenderer2 arrivalState;
    public ActivityNativeMapBinding binding;
    public Location lastLocation2;
    public Route activeRoute3;
    public List<Route> routes = EmptyList.INSTANCE;
    public String destinationName = "";
    public String originName = "";
    public final SearchResultAdapter carouselController;
    public String originName2 = "";
    public String destinationAddress = "";

    public NativeMapActivity() {
        super();
        
        // The carousel adapter is built here because its callback needs this activity.
        this.carouselController = new SearchResultAdapter(new NativeMapLambda(this, 12));
    }

    public final void updateNavInstruction(RouteStep step, int distanceMeters, int distanceRemainingMeters, String etaText, int remainingTimeSeconds, boolean arrivedDestination) {
        // When arrivedDestination is true the arrow is forced to STRAIGHT, so the
        // DESTINATION_REACHED branch below is only taken for a real step of that type.
        TurnType turnType2 = arrivedDestination ? TurnType.STRAIGHT : step.turnType;
        if (turnType2 == TurnType.DESTINATION_REACHED) {
            // 8 is View.GONE and 0 is View.VISIBLE throughout this class.
            this.binding.containerNavIcon.setVisibility(8);
            this.binding.ivNavInstructionIcon.setVisibility(8);
        } else {
            this.binding.containerNavIcon.setVisibility(0);
            this.binding.ivNavInstructionIcon.setVisibility(0);
            ImageView imageView = this.binding.ivNavInstructionIcon;
            // The cases follow TurnType's declaration order, so reordering or inserting constants
            // there changes which arrow is shown. Keep this switch matching the one in
            // updatePipNavigation.
            int iconRes;
            // Arrow icon per turn type ordinal; 0 clears the icon.
            switch (turnType2.ordinal()) {
                case 1:
                    iconRes = R.drawable.ic_nav_arrow_turn_left;
                    break;
                case 2:
                    iconRes = R.drawable.ic_nav_arrow_turn_right;
                    break;
                case 3:
                case 9:
                case 11:
                case 18:
                    iconRes = R.drawable.ic_nav_arrow_slight_left;
                    break;
                case 4:
                case 10:
                case 12:
                case 19:
                    iconRes = R.drawable.ic_nav_arrow_slight_right;
                    break;
                case 5:
                    iconRes = R.drawable.ic_nav_arrow_sharp_left;
                    break;
                case 6:
                    iconRes = R.drawable.ic_nav_arrow_sharp_right;
                    break;
                case 13:
                case 14:
                    iconRes = R.drawable.ic_nav_arrow_roundabout;
                    break;
                case 15:
                case 16:
                case 17:
                    iconRes = R.drawable.ic_nav_arrow_u_turn;
                    break;
                case 22:
                    iconRes = 0;
                    break;
                default:
                    iconRes = R.drawable.ic_nav_arrow_straight;
                    break;
            }
            imageView.setImageResource(iconRes);
        }
        this.binding.tvNavArrow.setVisibility(8);
        this.binding.layoutNavActions.setVisibility(0);
        String instruction = StringUtils.trim(step.instruction).toString();
        String streetName = step.streetName;
        // A useful instruction wins as the main text. Otherwise the fallback order is
        // destinationName, then streetName, then "Próximo giro".
        boolean showRoadStreet = RouteSearchHelper.isUsefulStreetName(instruction);
        if (arrivedDestination) {
            this.binding.tvNavInstruction.setText("Seguí derecho (" + BikerHelpersKt.formatDistance(this, distanceMeters) + ")");
            String roadContext = showRoadStreet ? StringUtils2.concat("Luego ", instruction, " • ") : "";
            this.binding.tvNavSubtext.setText(roadContext + "ETA: " + etaText + " • Restante: " + BikerHelpersKt.formatDistance(this, distanceRemainingMeters));
        } else {
            // A destinationName that is blank or starts with "Destino" is skipped, and the street
            // name is tried instead.
            String primaryText = showRoadStreet ? instruction : (StringUtils.isBlank(this.destinationName) || StringSearch.startsWith(this.destinationName, "Destino")) ? StringUtils.isBlank(streetName) ? "Próximo giro" : streetName : this.destinationName;
            this.binding.tvNavInstruction.setText(BikerHelpersKt.formatDistance(this, distanceMeters) + " - " + primaryText);
            this.binding.tvNavSubtext.setText("ETA: " + etaText + " • Restante: " + BikerHelpersKt.formatDistance(this, distanceRemainingMeters) + " (~" + formatDuration(remainingTimeSeconds) + ")");
        }
        // Route metrics and the route carousel stay hidden while turn guidance is on screen.
        this.binding.tvRouteMetrics.setVisibility(8);
        this.binding.layoutRouteCarouselContainer.setVisibility(8);
    }

    public final void hideRouteSkeleton() {
        this.binding.layoutRouteSyncSkeleton.clearAnimation();
        this.binding.layoutRouteSyncSkeleton.setVisibility(8);
    }

    /**
     * This is the compact guidance shown in picture-in-picture. It uses the same arrow rules as
     * updateNavInstruction.
     */
    public final void updatePipNavigation(TurnType turnType, int distanceMeters, String streetName, String etaText, int distanceRemainingMeters, int remainingTimeSeconds, boolean arrivedDestination) {
        TurnType turnType2 = arrivedDestination ? TurnType.STRAIGHT : turnType;
        if (turnType2 == TurnType.DESTINATION_REACHED) {
            this.binding.ivPipNavArrow.setVisibility(8);
        } else {
            this.binding.ivPipNavArrow.setVisibility(0);
            int iconRes;
            // Arrow icon per turn type ordinal; 0 clears the icon.
            switch (turnType2.ordinal()) {
                case 1:
                    iconRes = R.drawable.ic_nav_arrow_turn_left;
                    break;
                case 2:
                    iconRes = R.drawable.ic_nav_arrow_turn_right;
                    break;
                case 3:
                case 9:
                case 11:
                case 18:
                    iconRes = R.drawable.ic_nav_arrow_slight_left;
                    break;
                case 4:
                case 10:
                case 12:
                case 19:
                    iconRes = R.drawable.ic_nav_arrow_slight_right;
                    break;
                case 5:
                    iconRes = R.drawable.ic_nav_arrow_sharp_left;
                    break;
                case 6:
                    iconRes = R.drawable.ic_nav_arrow_sharp_right;
                    break;
                case 13:
                case 14:
                    iconRes = R.drawable.ic_nav_arrow_roundabout;
                    break;
                case 15:
                case 16:
                case 17:
                    iconRes = R.drawable.ic_nav_arrow_u_turn;
                    break;
                case 22:
                    iconRes = 0;
                    break;
                default:
                    iconRes = R.drawable.ic_nav_arrow_straight;
                    break;
            }
            this.binding.ivPipNavArrow.setImageResource(iconRes);
        }
        String rawStreet = streetName;
        // A blank street or "Sin nombre" falls back to destinationName, or to "tu destino" when
        // that is blank too.
        if (StringUtils.isBlank(rawStreet) || rawStreet.equals("Sin nombre")) {
            rawStreet = StringUtils.isBlank(this.destinationName) ? "tu destino" : destinationName;
        }
        // For example, "en dirección a Centro " becomes "Centro".
        String streetDisplay = StringUtils.removePrefix(rawStreet, "en dirección a ");
        String streetDisplay2 = StringUtils.trim(streetDisplay).toString();
        this.binding.tvPipNavDist.setText(BikerHelpersKt.formatDistance(this, distanceMeters));
        if (arrivedDestination) {
            streetDisplay2 = "Seguí derecho • Próx: " + streetDisplay2;
        }
        this.binding.tvPipNavStreet.setText(streetDisplay2);
        // Selecting the view lets a marquee-ellipsized TextView scroll long street names.
        this.binding.tvPipNavStreet.setSelected(true);
        this.binding.tvPipNavEta.setText(etaText + " • " + BikerHelpersKt.formatDistance(this, distanceRemainingMeters) + " • " + formatDuration(remainingTimeSeconds));
    }

    @Override
    public final void attachBaseContext(android.content.Context newBase) {
        // This throws at once on a null context, before it is wrapped.
        newBase.getClass();
        super.attachBaseContext(AuthDialogs.wrapContext(newBase));
    }

    /**
     * Does nothing unless the button is currently visible.
     */
    public final void hideSearchThisArea(boolean animate) {
        if (this.binding.btnSearchThisArea.getVisibility() != 0) {
            return;
        }
        if (animate) {
            // The button fades and shrinks to 85% over 160 ms. Any hiding is left to the end
            // action.
            this.binding.btnSearchThisArea.animate().alpha(0.0f).scaleX(0.85f).scaleY(0.85f).setDuration((long) 160).setInterpolator(new AccelerateInterpolator()).withEndAction(new MapUiTask(this, 13)).start();
            return;
        }
        // Cancelling first stops an in-flight fade, so its end action does not run after the
        // button is hidden here.
        this.binding.btnSearchThisArea.animate().cancel();
        this.binding.btnSearchThisArea.setVisibility(8);
    }

    /**
     * This only updates the picture-in-picture parameters; it does not enter the mode. Any
     * exception is swallowed, so the previous parameters stay in effect.
     */
    public final void enterPictureInPicture2() {
        try {
            // Auto-enter is allowed only while navigating, with no arrival overlay visible and no
            // arrivalState.
            boolean autoEnter = isNavigating && this.binding.layoutFullScreenArrivalOverlay.getVisibility() != 0 && this.arrivalState == null;
            PictureInPictureParams.Builder aspectRatio = new PictureInPictureParams.Builder().setAspectRatio(new Rational(4, 5));
            // Auto-enter can only be set on API 31 and above. Older versions get the 4:5 aspect
            // ratio alone.
            if (Build.VERSION.SDK_INT >= 31) {
                PipHelper.setAutoEnterEnabled(aspectRatio, autoEnter);
            }
            setPictureInPictureParams(aspectRatio.build());
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public final void resetRecalcSwipe() {
        // mapController holds the recalculation swipe job. It is cancelled and cleared so a later
        // swipe starts fresh.
        Job job = this.mapController;
        if (job != null) {
            job.cancel(null);
        }
        this.mapController = null;
        // Animations are cancelled before the thumb and label are reset, so a running animation
        // cannot overwrite the reset values.
        this.binding.cardSwipeThumbRecalc.animate().cancel();
        this.binding.tvSwipeConfirmRecalcLabel.animate().cancel();
        this.binding.cardSwipeConfirmStopRecalc.setVisibility(8);
        this.binding.cardSwipeThumbRecalc.setTranslationX(0.0f);
        this.binding.tvSwipeConfirmRecalcLabel.setAlpha(1.0f);
        // While navigating, the stop button takes the place of the hidden swipe card.
        if (this.isNavigating) {
            this.binding.btnCancelNavWhileRecalc.setVisibility(0);
            this.binding.btnCancelNavWhileRecalc.setText("Detener ruta");
        }
    }

    public final void updatePlaceDetails() {
        // The details panel is hidden while navigating, or when both lines are null or blank.
        // addressLine1 feeds the hours row and addressLine2 feeds the call button.
        if (this.isNavigating) {
            this.binding.layoutPlaceCommercialDetails.setVisibility(8);
        } else if ((addressLine1 == null || StringUtils.isBlank(addressLine1)) && (addressLine2 == null || StringUtils.isBlank(addressLine2))) {
            this.binding.layoutPlaceCommercialDetails.setVisibility(8);
        } else {
            this.binding.layoutPlaceCommercialDetails.setVisibility(0);
            if (addressLine1 == null || StringUtils.isBlank(addressLine1)) {
                this.binding.layoutHoursContainer.setVisibility(8);
            } else {
                this.binding.layoutHoursContainer.setVisibility(0);
                String rawHours = "";
                if (addressLine1 != null) {
                    rawHours = StringUtils.trim(addressLine1).toString();
                }
                // Clock emoji are stripped, and the text trimmed again: " 🕒 9-18 " becomes "9-18".
                String cleanHours = StringUtils.trim(StringSearch.replace(StringSearch.replace(rawHours, "🕒", ""), "⏰", "")).toString();
                this.binding.tvDestinationHours.setText(cleanHours);
            }
            if (addressLine2 == null || StringUtils.isBlank(addressLine2)) {
                this.binding.btnCallPlace.setVisibility(8);
            } else {
                this.binding.btnCallPlace.setVisibility(0);
                this.binding.btnCallPlace.setOnClickListener(new NativeMapClickListener(this, 18));
            }
        }
    }

    public final void resetSwipe() {
        // This mirrors resetRecalcSwipe for the start/stop swipe.
        Job job = this.swipeConfirmJob;
        if (job != null) {
            job.cancel(null);
        }
        this.swipeConfirmJob = null;
        this.binding.cardSwipeThumb.animate().cancel();
        this.binding.tvSwipeConfirmLabel.animate().cancel();
        this.binding.cardSwipeConfirmStop.setVisibility(8);
        this.binding.cardSwipeThumb.setTranslationX(0.0f);
        this.binding.tvSwipeConfirmLabel.setAlpha(1.0f);
        // While navigating, the start button is relabelled to stop the route, and the favorite
        // button is hidden.
        if (this.isNavigating) {
            this.binding.btnFavoritePlace.setVisibility(8);
            this.binding.btnStartNav.setVisibility(0);
            this.binding.btnStartNav.setText("Detener ruta");
        }
    }

    /**
     * Picks the search button state in priority order: progress bar visible, navigating, route
     * shown (cancel), text entered (clear), else search. updateChipVisibility runs on every path.
     */
    public final void updateSearchButton() {
        this.binding.etSearchDestination.hasFocus();
        String obj = StringUtils.trim(this.binding.etSearchDestination.getText().toString()).toString();
        boolean hasText = obj.length() > 0;
        // Navigation run by BikerBleService also counts, even when this activity's own flag is
        // false.
        boolean isNavigating2 = this.isNavigating || BikerBleService.instance != null && BikerBleService.instance.isNativeNavigating;
        // "^ true" negates the check, so this is true when routes is non-empty or an active route
        // exists.
        boolean shouldShowCancel = (this.routes.isEmpty() ^ true) || this.activeRoute3 != null;
        this.binding.btnClearSearchDestination.setVisibility(8);
        if (this.binding.searchProgressBarHorizontal.getVisibility() == 0) {
            this.binding.btnSearch.setVisibility(8);
            updateChipVisibility();
            return;
        } else if (isNavigating2) {
            this.binding.btnSearch.setVisibility(8);
            this.binding.tvRouteBadge.setVisibility(8);
            updateChipVisibility();
            return;
        } else if (shouldShowCancel) {
            this.binding.tvRouteBadge.setVisibility(8);
            this.binding.btnSearch.setVisibility(0);
            this.binding.btnSearch.setImageResource(R.drawable.ic_close);
            this.binding.btnSearch.setImageTintList(ColorStateList.valueOf(resolveThemeColor(com.google.android.material.R.attr.colorOnSurfaceVariant)));
            this.binding.btnSearch.setContentDescription("Cancelar ruta");
        } else if (hasText) {
            this.binding.tvRouteBadge.setVisibility(8);
            this.binding.btnSearch.setVisibility(0);
            this.binding.btnSearch.setImageResource(R.drawable.ic_close);
            this.binding.btnSearch.setImageTintList(ColorStateList.valueOf(resolveThemeColor(com.google.android.material.R.attr.colorOnSurfaceVariant)));
            this.binding.btnSearch.setContentDescription("Borrar búsqueda");
        } else {
            this.binding.tvRouteBadge.setVisibility(8);
            this.binding.btnSearch.setVisibility(0);
            this.binding.btnSearch.setImageResource(R.drawable.ic_search);
            this.binding.btnSearch.setImageTintList(ColorStateList.valueOf(resolveThemeColor(com.google.android.material.R.attr.colorPrimary)));
            this.binding.btnSearch.setContentDescription("Buscar");
        }
        updateChipVisibility();
    }

}
