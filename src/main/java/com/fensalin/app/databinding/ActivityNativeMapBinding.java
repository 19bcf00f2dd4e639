/*
 * Gives the map screen typed, final references to every view its layout declares under an id, so
 * callers reach controls through fields instead of repeated lookups. Control runs one way: inflate
 * builds R.layout.activity_native_map without attaching it, optionally adds it to a parent, and
 * hands the root to bind. bind resolves each id in a fixed alphabetical order and keeps the last
 * id tried in one variable, so a failure can be named. Only when every lookup has produced a view
 * does it call the private constructor, which stores each reference once. After that the instance
 * holds no other state and does no work beyond returning the root.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.maplibre.android.maps.MapView;

import unnamed.Checks;
import unnamed.ResultUtils2;

/**
 * Final, with a private constructor, so the static inflate and bind methods are the only way to
 * get an instance, and no subclass can add views or change how the lookups are done.
 */
public final class ActivityNativeMapBinding {
  /**
   * Root of the bound layout, kept private and exposed only through getRoot. bind sets it by
   * casting the same view whose descendants it searched, so the root and every child field belong
   * to one tree.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The three arrival buttons (go home, new trip, view route) are typed MaterialButton. The lookup
   * in bind assigns each result to that type, so the view under each of these ids has to be a
   * MaterialButton or a subclass of it.
   */
  @NonNull
  public final MaterialButton btnArrivalGoHome;

  @NonNull
  public final MaterialButton btnArrivalNewTrip;

  @NonNull
  public final MaterialButton btnArrivalViewRoute;

  /**
   * btnBack, btnBackFromEndpoints and several close buttons are ImageButton rather than
   * MaterialButton. Code that changes their look uses ImageView methods such as setImageResource,
   * not MaterialButton's text and icon setters.
   */
  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnBackFromEndpoints;

  /**
   * btnCallPlace and btnFavoritePlace sit among the other MaterialButton fields. The binding
   * records no parent for any view, so which panel holds them is known only from the layout, not
   * from this class.
   */
  @NonNull
  public final MaterialButton btnCallPlace;

  @NonNull
  public final MaterialButton btnCancelNavWhileRecalc;

  /**
   * Despite the btn prefix, this is an ImageView. It is the first of three parallel cancel
   * controls; the others are btnCancelSwipeConfirmRecalc and btnCancelSwipeConfirmRecord. Each one
   * matches a swipe-confirm container with the same suffix.
   */
  @NonNull
  public final ImageView btnCancelSwipeConfirm;

  @NonNull
  public final ImageView btnCancelSwipeConfirmRecalc;

  @NonNull
  public final ImageView btnCancelSwipeConfirmRecord;

  @NonNull
  public final MaterialButton btnCancelWaypointDetour;

  @NonNull
  public final MaterialButton btnClearMapSearchHistory;

  @NonNull
  public final ImageButton btnClearSearchDestination;

  @NonNull
  public final ImageButton btnCloseCameraAlert;

  @NonNull
  public final ImageButton btnCloseParkingArrival;

  @NonNull
  public final ImageButton btnCloseWaypointDetour;

  @NonNull
  public final MaterialButton btnConfirmWaypointDetour;

  /**
   * btnCopyAddress and btnDismissWeatherFeedback are also plain ImageView fields. Any View can
   * take a click listener, so their button role depends on what callers attach to them, not on
   * their type.
   */
  @NonNull
  public final ImageView btnCopyAddress;

  @NonNull
  public final ImageView btnDismissWeatherFeedback;

  @NonNull
  public final MaterialButton btnFavoritePlace;

  /**
   * The four filter controls (cameras, danger, radars, signals) are LinearLayout containers. Their
   * icon and label are separate fields (ivFilter…Icon and tvFilter…Text), so changing how a filter
   * looks means updating those children, not this container.
   */
  @NonNull
  public final LinearLayout btnFilterCameras;

  @NonNull
  public final LinearLayout btnFilterDanger;

  @NonNull
  public final LinearLayout btnFilterRadars;

  @NonNull
  public final LinearLayout btnFilterSignals;

  /**
   * btnPauseRecord, btnStartRecord and btnStopAndSaveRecord are all required, so the recording
   * controls must exist in the layout even while no recording is running. Whether each one is
   * visible is left to callers.
   */
  @NonNull
  public final MaterialButton btnPauseRecord;

  /**
   * btnPipMode is bound together with the picture-in-picture banner views (layoutPipNavBanner,
   * ivPipNavArrow and the tvPipNav… texts). Switching between them is not done here; the binding
   * only holds all of them at once.
   */
  @NonNull
  public final ImageButton btnPipMode;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final MaterialButton btnSearchThisArea;

  @NonNull
  public final ImageButton btnShareLive;

  @NonNull
  public final MaterialButton btnStartJourneyFromParking;

  @NonNull
  public final MaterialButton btnStartNav;

  @NonNull
  public final MaterialButton btnStartRecord;

  @NonNull
  public final MaterialButton btnStopAndSaveRecord;

  /**
   * A MaterialCardView acts as the swap control. Its icon is the separate ivSwapIcon field, so a
   * click listener set on the card does not change the icon.
   */
  @NonNull
  public final MaterialCardView btnSwapEndpoints;

  /**
   * A FrameLayout named as a thumb, bound next to layoutVehiclePillSwitch, ivVehicleToggleIcon and
   * the two switch labels. The binding flattens the hierarchy, so nothing here says which of them
   * contains the others.
   */
  @NonNull
  public final FrameLayout btnVehicleToggleThumb;

  /**
   * Named as a card but typed LinearLayout, unlike most card fields, which are MaterialCardView.
   * Card-specific calls such as setting the corner radius or stroke are not available through this
   * field.
   */
  @NonNull
  public final LinearLayout cardArrivalMetricsFull;

  @NonNull
  public final MaterialCardView cardCameraAlertSpeedSign;

  @NonNull
  public final MaterialCardView cardConfirmWaypointDetour;

  /**
   * cardNavControl and viewNavControlDragHandle are separate fields. The handle is a plain View,
   * and any drag behaviour between the two must be wired up by the code that owns the binding.
   */
  @NonNull
  public final MaterialCardView cardNavControl;

  @NonNull
  public final MaterialCardView cardNewRouteChip;

  @NonNull
  public final MaterialCardView cardPoiFeedback;

  /**
   * cardRecalculatingAlert and layoutRecalculatingAlertBg come as a pair, as do
   * cardSpeedCameraAlert and layoutSpeedCameraAlertBg. The background layouts are LinearLayout, so
   * background changes go to them rather than to the card fields.
   */
  @NonNull
  public final MaterialCardView cardRecalculatingAlert;

  @NonNull
  public final MaterialCardView cardRecordingHud;

  @NonNull
  public final MaterialCardView cardRouteEndpoints;

  @NonNull
  public final MaterialCardView cardSearchBar;

  @NonNull
  public final MaterialCardView cardSearchResults;

  @NonNull
  public final MaterialCardView cardSignalsMenu;

  @NonNull
  public final MaterialCardView cardSpeedCameraAlert;

  @NonNull
  public final MaterialCardView cardSpeedLimit;

  /**
   * cardSwipeConfirmStop and its Recalc and Record siblings are FrameLayout. Each of the three
   * sets has a container, a MaterialCardView thumb, a cancel ImageView and a label TextView,
   * matched by name suffix.
   */
  @NonNull
  public final FrameLayout cardSwipeConfirmStop;

  @NonNull
  public final FrameLayout cardSwipeConfirmStopRecalc;

  @NonNull
  public final FrameLayout cardSwipeConfirmStopRecord;

  /**
   * The three swipe thumbs are MaterialCardView. They are kept apart from their FrameLayout
   * containers, so code that moves a thumb and code that resets it must address the thumb field of
   * the same suffix.
   */
  @NonNull
  public final MaterialCardView cardSwipeThumb;

  @NonNull
  public final MaterialCardView cardSwipeThumbRecalc;

  @NonNull
  public final MaterialCardView cardSwipeThumbRecord;

  @NonNull
  public final MaterialCardView cardWeatherFeedback;

  /**
   * The nine category chips, from chipMapAtm to chipMapWorkshop, are MaterialButton, not a chip
   * widget. The type therefore brings no chip-group or single-selection behaviour; any selection
   * rule has to be kept by the caller.
   */
  @NonNull
  public final MaterialButton chipMapAtm;

  @NonNull
  public final MaterialButton chipMapCafe;

  @NonNull
  public final MaterialButton chipMapGas;

  @NonNull
  public final MaterialButton chipMapMarket;

  @NonNull
  public final MaterialButton chipMapPark;

  @NonNull
  public final MaterialButton chipMapParking;

  @NonNull
  public final MaterialButton chipMapPharmacy;

  @NonNull
  public final MaterialButton chipMapTire;

  @NonNull
  public final MaterialButton chipMapWorkshop;

  /**
   * The container… fields are FrameLayout or LinearLayout groups. Names such as
   * containerNavStartOrSwipe and containerRecalcCancelOrSwipe only reflect the layout; the binding
   * adds no switching between their children.
   */
  @NonNull
  public final FrameLayout containerArrivalBadgeFull;

  @NonNull
  public final FrameLayout containerCameraIconOrSpeed;

  /**
   * containerOriginPill and containerDestinationPill are LinearLayout, bound apart from the
   * TextViews tvEndpointOrigin and tvEndpointDestination. Updating a pill's text goes through
   * those TextView fields.
   */
  @NonNull
  public final LinearLayout containerDestinationPill;

  @NonNull
  public final FrameLayout containerNavIcon;

  @NonNull
  public final FrameLayout containerNavStartOrSwipe;

  @NonNull
  public final LinearLayout containerOriginPill;

  @NonNull
  public final FrameLayout containerParkingArrivalBadge;

  @NonNull
  public final FrameLayout containerRecalcCancelOrSwipe;

  /**
   * A LinearLayout group for the signals toggles. The four filter containers and their icons and
   * texts are bound as separate fields, so this group is only the outer container.
   */
  @NonNull
  public final LinearLayout containerSignalsToggleGroup;

  /**
   * A plain View, so only generic View properties such as background, alpha and visibility are
   * available through it without a cast.
   */
  @NonNull
  public final View dotRecordingStatus;

  /**
   * The only EditText in the binding. Typed text on this screen is read from or written to this
   * field.
   */
  @NonNull
  public final EditText etSearchDestination;

  /**
   * The four floating action buttons (follow location, parking, toggle signals, voice toggle) are
   * all FloatingActionButton. The spacer Views spaceFabControls and spaceFabParking are bound
   * separately, and nothing here ties a spacer to a button.
   */
  @NonNull
  public final FloatingActionButton fabFollowLocation;

  @NonNull
  public final FloatingActionButton fabParking;

  @NonNull
  public final FloatingActionButton fabToggleSignals;

  @NonNull
  public final FloatingActionButton fabVoiceToggle;

  @NonNull
  public final ImageView ivArrivalCheckLarge;

  @NonNull
  public final ImageView ivCameraAlertIcon;

  /**
   * The opening-hours views come as three fields: this icon, layoutHoursContainer and
   * tvDestinationHours. Hiding the whole group means acting on the container; hiding the text
   * alone leaves the icon showing.
   */
  @NonNull
  public final ImageView ivDestinationHoursIcon;

  @NonNull
  public final ImageView ivFilterCamerasIcon;

  @NonNull
  public final ImageView ivFilterDangerIcon;

  @NonNull
  public final ImageView ivFilterRadarsIcon;

  @NonNull
  public final ImageView ivFilterSignalsIcon;

  @NonNull
  public final ImageView ivNavInstructionIcon;

  @NonNull
  public final ImageView ivParkingArrivalIcon;

  @NonNull
  public final ImageView ivPipNavArrow;

  @NonNull
  public final ImageView ivPoiFeedbackIcon;

  /**
   * ivSwapIcon is separate from its MaterialCardView btnSwapEndpoints, so rotating or swapping the
   * image does not touch the card.
   */
  @NonNull
  public final ImageView ivSwapIcon;

  @NonNull
  public final ImageView ivVehicleToggleIcon;

  @NonNull
  public final ImageView ivWaypointDetourIcon;

  @NonNull
  public final ImageView ivWeatherFeedbackIcon;

  /**
   * The only ConstraintLayout field in the binding, and it is imported just for this one field.
   */
  @NonNull
  public final ConstraintLayout layoutAddressCopyContainer;

  @NonNull
  public final LinearLayout layoutArrivalActionsFull;

  @NonNull
  public final LinearLayout layoutCompletedTripStops;

  @NonNull
  public final LinearLayout layoutCompletedTripSummary;

  /**
   * The only RelativeLayout field. It is looked up, not created, so an overlay that covers the map
   * exists in the tree from inflation onwards, and showing it is a matter of visibility.
   */
  @NonNull
  public final RelativeLayout layoutFullScreenArrivalOverlay;

  @NonNull
  public final LinearLayout layoutHoursContainer;

  @NonNull
  public final LinearLayout layoutMapFloatingControls;

  /**
   * layoutMapSearchHistoryContainer, its scroll track and its thumb view are three separate
   * fields. Nothing in the binding moves the thumb when rvMapSearchHistory scrolls.
   */
  @NonNull
  public final FrameLayout layoutMapSearchHistoryContainer;

  /**
   * The track is a FrameLayout and the thumb, viewMapSearchHistoryScrollThumb, is a plain View.
   * Any thumb position tied to scrolling has to be computed and applied by callers.
   */
  @NonNull
  public final FrameLayout layoutMapSearchHistoryScrollTrack;

  /**
   * Unlike every other field, this holds a nested binding rather than a view. bind finds the
   * included layout's root under R.id.layoutMapSearchSkeleton and converts it with
   * LayoutMapSearchSkeletonBinding.bind; the included root View itself is not kept.
   */
  @NonNull
  public final LayoutMapSearchSkeletonBinding layoutMapSearchSkeleton;

  /**
   * layoutNavActions, layoutNavDefaultContent, layoutNavInstructionHeader and
   * layoutNavRecalculatingContent are all required LinearLayouts. Screens that swap between
   * default and recalculating content toggle visibility; they never add or remove these views.
   */
  @NonNull
  public final LinearLayout layoutNavActions;

  @NonNull
  public final LinearLayout layoutNavDefaultContent;

  @NonNull
  public final LinearLayout layoutNavInstructionHeader;

  @NonNull
  public final LinearLayout layoutNavRecalculatingContent;

  @NonNull
  public final LinearLayout layoutParkingArrivalContent;

  @NonNull
  public final LinearLayout layoutPipNavBanner;

  @NonNull
  public final LinearLayout layoutPlaceCommercialDetails;

  @NonNull
  public final LinearLayout layoutRecalculatingAlertBg;

  @NonNull
  public final LinearLayout layoutRecordingActiveActions;

  @NonNull
  public final LinearLayout layoutRouteCarouselContainer;

  /**
   * layoutRouteDots is bound next to vpRouteCarousel, but nothing here links page changes to the
   * dots. Callers that fill the dots must keep their count in step with the pager's adapter.
   */
  @NonNull
  public final LinearLayout layoutRouteDots;

  /**
   * layoutRouteSyncSkeleton is a plain LinearLayout, unlike layoutMapSearchSkeleton, which has its
   * own nested binding. Its children are reached only through LinearLayout methods such as
   * getChildAt.
   */
  @NonNull
  public final LinearLayout layoutRouteSyncSkeleton;

  @NonNull
  public final LinearLayout layoutSearchResultsHeader;

  @NonNull
  public final LinearLayout layoutSpeedCameraAlertBg;

  @NonNull
  public final FrameLayout layoutVehiclePillSwitch;

  /**
   * The MapLibre MapView. The binding only keeps the reference and makes no call on it, so
   * forwarding activity lifecycle events to the map is left to whoever owns the binding.
   */
  @NonNull
  public final MapView mapView;

  /**
   * One of five ProgressBar fields, with the two progress… spinners, progressSearchInline and
   * searchProgressBarHorizontal. Whether each one draws as a spinner or a bar comes from the
   * layout, since the field type is the same for all.
   */
  @NonNull
  public final ProgressBar pbWaypointCountdown;

  @NonNull
  public final ProgressBar progressNavRecalcSpinner;

  @NonNull
  public final ProgressBar progressRecalculatingSpinner;

  @NonNull
  public final ProgressBar progressSearchInline;

  /**
   * Two RecyclerViews, history and results. The binding sets neither an adapter nor a layout
   * manager, and a RecyclerView without a layout manager lays out no items, so callers must supply
   * both.
   */
  @NonNull
  public final RecyclerView rvMapSearchHistory;

  @NonNull
  public final RecyclerView rvMapSearchResults;

  /**
   * scrollMapCategoryChips and scrollSignalsMenu are HorizontalScrollView, so scroll calls such as
   * smoothScrollTo apply to them directly. The chips and filter controls inside them are separate
   * fields.
   */
  @NonNull
  public final HorizontalScrollView scrollMapCategoryChips;

  @NonNull
  public final HorizontalScrollView scrollSignalsMenu;

  @NonNull
  public final ProgressBar searchProgressBarHorizontal;

  /**
   * A plain View used under a space… name, like spaceFabParking. Any View type under these ids
   * satisfies the lookup, since it asks only for View.
   */
  @NonNull
  public final View spaceFabControls;

  @NonNull
  public final View spaceFabParking;

  /**
   * topHeaderContainer is a LinearLayout bound alongside the header titles
   * tvNavigatingHeaderTitle, tvEndpointsHeaderTitle and tvRecordingHeaderTitle. All three titles
   * are required, even though they are distinct TextViews.
   */
  @NonNull
  public final LinearLayout topHeaderContainer;

  /**
   * The TextView fields from here down hold text that callers fill in. The binding sets no text,
   * so each view shows what the layout declares until code changes it.
   */
  @NonNull
  public final TextView tvArrivalBadgeTop;

  @NonNull
  public final TextView tvArrivalDestinationNameFull;

  @NonNull
  public final TextView tvArrivalDistValueFull;

  @NonNull
  public final TextView tvArrivalTimeValueFull;

  @NonNull
  public final TextView tvArrivalTitleFull;

  @NonNull
  public final TextView tvCameraAlertSpeedNumber;

  @NonNull
  public final TextView tvCameraAlertSubtext;

  @NonNull
  public final TextView tvCameraAlertTitle;

  @NonNull
  public final TextView tvCameraDistance;

  @NonNull
  public final TextView tvCompletedTripDate;

  @NonNull
  public final TextView tvCompletedTripDuration;

  @NonNull
  public final TextView tvCompletedTripRealKm;

  @NonNull
  public final TextView tvCompletedTripStops;

  @NonNull
  public final TextView tvCompletedTripTimeRange;

  @NonNull
  public final TextView tvDestinationHours;

  @NonNull
  public final TextView tvEndpointDestination;

  @NonNull
  public final TextView tvEndpointOrigin;

  @NonNull
  public final TextView tvEndpointsBadge;

  @NonNull
  public final TextView tvEndpointsHeaderTitle;

  @NonNull
  public final TextView tvFilterCamerasText;

  @NonNull
  public final TextView tvFilterDangerText;

  @NonNull
  public final TextView tvFilterRadarsText;

  @NonNull
  public final TextView tvFilterSignalsText;

  /**
   * tvNavArrow is a TextView, while ivNavInstructionIcon and ivPipNavArrow are ImageViews. Arrow
   * content therefore reaches the main banner as text or as an image, and both kinds of view are
   * required.
   */
  @NonNull
  public final TextView tvNavArrow;

  @NonNull
  public final TextView tvNavInstruction;

  @NonNull
  public final TextView tvNavRecalcSubtext;

  @NonNull
  public final TextView tvNavRecalcTitle;

  @NonNull
  public final TextView tvNavSubtext;

  @NonNull
  public final TextView tvNavigatingHeaderTitle;

  @NonNull
  public final TextView tvParkingArrivalSubtitle;

  @NonNull
  public final TextView tvParkingArrivalTitle;

  /**
   * The three picture-in-picture texts (distance, ETA, street) are separate from the main
   * navigation texts. Updating one set does not update the other.
   */
  @NonNull
  public final TextView tvPipNavDist;

  @NonNull
  public final TextView tvPipNavEta;

  @NonNull
  public final TextView tvPipNavStreet;

  @NonNull
  public final TextView tvPoiFeedbackText;

  @NonNull
  public final TextView tvRecalculatingBadge;

  @NonNull
  public final TextView tvRecalculatingSubtext;

  @NonNull
  public final TextView tvRecalculatingTitle;

  @NonNull
  public final TextView tvRecordingHeaderTitle;

  @NonNull
  public final TextView tvRecordingStats;

  @NonNull
  public final TextView tvRecordingStatusTitle;

  @NonNull
  public final TextView tvRecordingSubtext;

  @NonNull
  public final TextView tvRouteBadge;

  @NonNull
  public final TextView tvRouteMetrics;

  @NonNull
  public final TextView tvSearchResultsCount;

  @NonNull
  public final TextView tvSpeedLimitNumber;

  @NonNull
  public final TextView tvSwipeConfirmLabel;

  @NonNull
  public final TextView tvSwipeConfirmRecalcLabel;

  @NonNull
  public final TextView tvSwipeConfirmRecordLabel;

  /**
   * tvSwitchTextAuto and tvSwitchTextMoto are the two labels of the vehicle switch. Both are
   * required and bound separately from btnVehicleToggleThumb.
   */
  @NonNull
  public final TextView tvSwitchTextAuto;

  @NonNull
  public final TextView tvSwitchTextMoto;

  @NonNull
  public final TextView tvWaypointDetourDetails;

  @NonNull
  public final TextView tvWaypointDetourName;

  @NonNull
  public final TextView tvWeatherFeedbackText;

  /**
   * The inner and outer pulse rings are plain Views. Any animation on them is applied by callers;
   * the binding only provides the two references.
   */
  @NonNull
  public final View viewArrivalPulseRingInner;

  @NonNull
  public final View viewArrivalPulseRingOuter;

  /**
   * A plain View under a thumb name, paired with the FrameLayout track
   * layoutMapSearchHistoryScrollTrack.
   */
  @NonNull
  public final View viewMapSearchHistoryScrollThumb;

  @NonNull
  public final View viewNavControlDragHandle;

  /**
   * The route carousel is a ViewPager2. It needs an adapter from the caller, and its only link to
   * layoutRouteDots and layoutRouteCarouselContainer is the one callers create.
   */
  @NonNull
  public final ViewPager2 vpRouteCarousel;

  /**
   * Private, so instances come only from bind, which passes one argument per field in parameter
   * order. Adding a view means adding a field, a parameter, an assignment, a lookup and an
   * argument in matching positions. Many parameters share a type, so two swapped arguments would
   * still compile and silently cross the fields.
   */
  private ActivityNativeMapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnArrivalGoHome, @NonNull MaterialButton btnArrivalNewTrip,
      @NonNull MaterialButton btnArrivalViewRoute, @NonNull ImageButton btnBack,
      @NonNull ImageButton btnBackFromEndpoints, @NonNull MaterialButton btnCallPlace,
      @NonNull MaterialButton btnCancelNavWhileRecalc, @NonNull ImageView btnCancelSwipeConfirm,
      @NonNull ImageView btnCancelSwipeConfirmRecalc,
      @NonNull ImageView btnCancelSwipeConfirmRecord,
      @NonNull MaterialButton btnCancelWaypointDetour,
      @NonNull MaterialButton btnClearMapSearchHistory,
      @NonNull ImageButton btnClearSearchDestination, @NonNull ImageButton btnCloseCameraAlert,
      @NonNull ImageButton btnCloseParkingArrival, @NonNull ImageButton btnCloseWaypointDetour,
      @NonNull MaterialButton btnConfirmWaypointDetour, @NonNull ImageView btnCopyAddress,
      @NonNull ImageView btnDismissWeatherFeedback, @NonNull MaterialButton btnFavoritePlace,
      @NonNull LinearLayout btnFilterCameras, @NonNull LinearLayout btnFilterDanger,
      @NonNull LinearLayout btnFilterRadars, @NonNull LinearLayout btnFilterSignals,
      @NonNull MaterialButton btnPauseRecord, @NonNull ImageButton btnPipMode,
      @NonNull ImageButton btnSearch, @NonNull MaterialButton btnSearchThisArea,
      @NonNull ImageButton btnShareLive, @NonNull MaterialButton btnStartJourneyFromParking,
      @NonNull MaterialButton btnStartNav, @NonNull MaterialButton btnStartRecord,
      @NonNull MaterialButton btnStopAndSaveRecord, @NonNull MaterialCardView btnSwapEndpoints,
      @NonNull FrameLayout btnVehicleToggleThumb, @NonNull LinearLayout cardArrivalMetricsFull,
      @NonNull MaterialCardView cardCameraAlertSpeedSign,
      @NonNull MaterialCardView cardConfirmWaypointDetour, @NonNull MaterialCardView cardNavControl,
      @NonNull MaterialCardView cardNewRouteChip, @NonNull MaterialCardView cardPoiFeedback,
      @NonNull MaterialCardView cardRecalculatingAlert, @NonNull MaterialCardView cardRecordingHud,
      @NonNull MaterialCardView cardRouteEndpoints, @NonNull MaterialCardView cardSearchBar,
      @NonNull MaterialCardView cardSearchResults, @NonNull MaterialCardView cardSignalsMenu,
      @NonNull MaterialCardView cardSpeedCameraAlert, @NonNull MaterialCardView cardSpeedLimit,
      @NonNull FrameLayout cardSwipeConfirmStop,
      @NonNull FrameLayout cardSwipeConfirmStopRecalc,
      @NonNull FrameLayout cardSwipeConfirmStopRecord, @NonNull MaterialCardView cardSwipeThumb,
      @NonNull MaterialCardView cardSwipeThumbRecalc, @NonNull MaterialCardView cardSwipeThumbRecord,
      @NonNull MaterialCardView cardWeatherFeedback, @NonNull MaterialButton chipMapAtm,
      @NonNull MaterialButton chipMapCafe, @NonNull MaterialButton chipMapGas,
      @NonNull MaterialButton chipMapMarket, @NonNull MaterialButton chipMapPark,
      @NonNull MaterialButton chipMapParking, @NonNull MaterialButton chipMapPharmacy,
      @NonNull MaterialButton chipMapTire, @NonNull MaterialButton chipMapWorkshop,
      @NonNull FrameLayout containerArrivalBadgeFull,
      @NonNull FrameLayout containerCameraIconOrSpeed,
      @NonNull LinearLayout containerDestinationPill, @NonNull FrameLayout containerNavIcon,
      @NonNull FrameLayout containerNavStartOrSwipe, @NonNull LinearLayout containerOriginPill,
      @NonNull FrameLayout containerParkingArrivalBadge,
      @NonNull FrameLayout containerRecalcCancelOrSwipe,
      @NonNull LinearLayout containerSignalsToggleGroup, @NonNull View dotRecordingStatus,
      @NonNull EditText etSearchDestination, @NonNull FloatingActionButton fabFollowLocation,
      @NonNull FloatingActionButton fabParking, @NonNull FloatingActionButton fabToggleSignals,
      @NonNull FloatingActionButton fabVoiceToggle, @NonNull ImageView ivArrivalCheckLarge,
      @NonNull ImageView ivCameraAlertIcon, @NonNull ImageView ivDestinationHoursIcon,
      @NonNull ImageView ivFilterCamerasIcon, @NonNull ImageView ivFilterDangerIcon,
      @NonNull ImageView ivFilterRadarsIcon, @NonNull ImageView ivFilterSignalsIcon,
      @NonNull ImageView ivNavInstructionIcon, @NonNull ImageView ivParkingArrivalIcon,
      @NonNull ImageView ivPipNavArrow, @NonNull ImageView ivPoiFeedbackIcon,
      @NonNull ImageView ivSwapIcon, @NonNull ImageView ivVehicleToggleIcon,
      @NonNull ImageView ivWaypointDetourIcon, @NonNull ImageView ivWeatherFeedbackIcon,
      @NonNull ConstraintLayout layoutAddressCopyContainer,
      @NonNull LinearLayout layoutArrivalActionsFull,
      @NonNull LinearLayout layoutCompletedTripStops,
      @NonNull LinearLayout layoutCompletedTripSummary,
      @NonNull RelativeLayout layoutFullScreenArrivalOverlay,
      @NonNull LinearLayout layoutHoursContainer, @NonNull LinearLayout layoutMapFloatingControls,
      @NonNull FrameLayout layoutMapSearchHistoryContainer,
      @NonNull FrameLayout layoutMapSearchHistoryScrollTrack,
      @NonNull LayoutMapSearchSkeletonBinding layoutMapSearchSkeleton,
      @NonNull LinearLayout layoutNavActions, @NonNull LinearLayout layoutNavDefaultContent,
      @NonNull LinearLayout layoutNavInstructionHeader,
      @NonNull LinearLayout layoutNavRecalculatingContent,
      @NonNull LinearLayout layoutParkingArrivalContent, @NonNull LinearLayout layoutPipNavBanner,
      @NonNull LinearLayout layoutPlaceCommercialDetails,
      @NonNull LinearLayout layoutRecalculatingAlertBg,
      @NonNull LinearLayout layoutRecordingActiveActions,
      @NonNull LinearLayout layoutRouteCarouselContainer, @NonNull LinearLayout layoutRouteDots,
      @NonNull LinearLayout layoutRouteSyncSkeleton,
      @NonNull LinearLayout layoutSearchResultsHeader,
      @NonNull LinearLayout layoutSpeedCameraAlertBg,
      @NonNull FrameLayout layoutVehiclePillSwitch, @NonNull MapView mapView,
      @NonNull ProgressBar pbWaypointCountdown, @NonNull ProgressBar progressNavRecalcSpinner,
      @NonNull ProgressBar progressRecalculatingSpinner,
      @NonNull ProgressBar progressSearchInline, @NonNull RecyclerView rvMapSearchHistory,
      @NonNull RecyclerView rvMapSearchResults,
      @NonNull HorizontalScrollView scrollMapCategoryChips,
      @NonNull HorizontalScrollView scrollSignalsMenu,
      @NonNull ProgressBar searchProgressBarHorizontal, @NonNull View spaceFabControls,
      @NonNull View spaceFabParking, @NonNull LinearLayout topHeaderContainer,
      @NonNull TextView tvArrivalBadgeTop, @NonNull TextView tvArrivalDestinationNameFull,
      @NonNull TextView tvArrivalDistValueFull, @NonNull TextView tvArrivalTimeValueFull,
      @NonNull TextView tvArrivalTitleFull, @NonNull TextView tvCameraAlertSpeedNumber,
      @NonNull TextView tvCameraAlertSubtext, @NonNull TextView tvCameraAlertTitle,
      @NonNull TextView tvCameraDistance, @NonNull TextView tvCompletedTripDate,
      @NonNull TextView tvCompletedTripDuration, @NonNull TextView tvCompletedTripRealKm,
      @NonNull TextView tvCompletedTripStops, @NonNull TextView tvCompletedTripTimeRange,
      @NonNull TextView tvDestinationHours, @NonNull TextView tvEndpointDestination,
      @NonNull TextView tvEndpointOrigin, @NonNull TextView tvEndpointsBadge,
      @NonNull TextView tvEndpointsHeaderTitle, @NonNull TextView tvFilterCamerasText,
      @NonNull TextView tvFilterDangerText, @NonNull TextView tvFilterRadarsText,
      @NonNull TextView tvFilterSignalsText, @NonNull TextView tvNavArrow,
      @NonNull TextView tvNavInstruction, @NonNull TextView tvNavRecalcSubtext,
      @NonNull TextView tvNavRecalcTitle, @NonNull TextView tvNavSubtext,
      @NonNull TextView tvNavigatingHeaderTitle, @NonNull TextView tvParkingArrivalSubtitle,
      @NonNull TextView tvParkingArrivalTitle, @NonNull TextView tvPipNavDist,
      @NonNull TextView tvPipNavEta, @NonNull TextView tvPipNavStreet,
      @NonNull TextView tvPoiFeedbackText, @NonNull TextView tvRecalculatingBadge,
      @NonNull TextView tvRecalculatingSubtext, @NonNull TextView tvRecalculatingTitle,
      @NonNull TextView tvRecordingHeaderTitle, @NonNull TextView tvRecordingStats,
      @NonNull TextView tvRecordingStatusTitle, @NonNull TextView tvRecordingSubtext,
      @NonNull TextView tvRouteBadge, @NonNull TextView tvRouteMetrics,
      @NonNull TextView tvSearchResultsCount, @NonNull TextView tvSpeedLimitNumber,
      @NonNull TextView tvSwipeConfirmLabel, @NonNull TextView tvSwipeConfirmRecalcLabel,
      @NonNull TextView tvSwipeConfirmRecordLabel, @NonNull TextView tvSwitchTextAuto,
      @NonNull TextView tvSwitchTextMoto, @NonNull TextView tvWaypointDetourDetails,
      @NonNull TextView tvWaypointDetourName, @NonNull TextView tvWeatherFeedbackText,
      @NonNull View viewArrivalPulseRingInner, @NonNull View viewArrivalPulseRingOuter,
      @NonNull View viewMapSearchHistoryScrollThumb, @NonNull View viewNavControlDragHandle,
      @NonNull ViewPager2 vpRouteCarousel) {
    // Each assignment only stores a reference; no view is configured, so building the binding has
    // no visible effect on the tree.
    this.rootView = rootView;
    this.btnArrivalGoHome = btnArrivalGoHome;
    this.btnArrivalNewTrip = btnArrivalNewTrip;
    this.btnArrivalViewRoute = btnArrivalViewRoute;
    this.btnBack = btnBack;
    this.btnBackFromEndpoints = btnBackFromEndpoints;
    this.btnCallPlace = btnCallPlace;
    this.btnCancelNavWhileRecalc = btnCancelNavWhileRecalc;
    this.btnCancelSwipeConfirm = btnCancelSwipeConfirm;
    this.btnCancelSwipeConfirmRecalc = btnCancelSwipeConfirmRecalc;
    this.btnCancelSwipeConfirmRecord = btnCancelSwipeConfirmRecord;
    this.btnCancelWaypointDetour = btnCancelWaypointDetour;
    this.btnClearMapSearchHistory = btnClearMapSearchHistory;
    this.btnClearSearchDestination = btnClearSearchDestination;
    this.btnCloseCameraAlert = btnCloseCameraAlert;
    this.btnCloseParkingArrival = btnCloseParkingArrival;
    this.btnCloseWaypointDetour = btnCloseWaypointDetour;
    this.btnConfirmWaypointDetour = btnConfirmWaypointDetour;
    this.btnCopyAddress = btnCopyAddress;
    this.btnDismissWeatherFeedback = btnDismissWeatherFeedback;
    this.btnFavoritePlace = btnFavoritePlace;
    this.btnFilterCameras = btnFilterCameras;
    this.btnFilterDanger = btnFilterDanger;
    this.btnFilterRadars = btnFilterRadars;
    this.btnFilterSignals = btnFilterSignals;
    this.btnPauseRecord = btnPauseRecord;
    this.btnPipMode = btnPipMode;
    this.btnSearch = btnSearch;
    this.btnSearchThisArea = btnSearchThisArea;
    this.btnShareLive = btnShareLive;
    this.btnStartJourneyFromParking = btnStartJourneyFromParking;
    this.btnStartNav = btnStartNav;
    this.btnStartRecord = btnStartRecord;
    this.btnStopAndSaveRecord = btnStopAndSaveRecord;
    this.btnSwapEndpoints = btnSwapEndpoints;
    this.btnVehicleToggleThumb = btnVehicleToggleThumb;
    this.cardArrivalMetricsFull = cardArrivalMetricsFull;
    this.cardCameraAlertSpeedSign = cardCameraAlertSpeedSign;
    this.cardConfirmWaypointDetour = cardConfirmWaypointDetour;
    this.cardNavControl = cardNavControl;
    this.cardNewRouteChip = cardNewRouteChip;
    this.cardPoiFeedback = cardPoiFeedback;
    this.cardRecalculatingAlert = cardRecalculatingAlert;
    this.cardRecordingHud = cardRecordingHud;
    this.cardRouteEndpoints = cardRouteEndpoints;
    this.cardSearchBar = cardSearchBar;
    this.cardSearchResults = cardSearchResults;
    this.cardSignalsMenu = cardSignalsMenu;
    this.cardSpeedCameraAlert = cardSpeedCameraAlert;
    this.cardSpeedLimit = cardSpeedLimit;
    this.cardSwipeConfirmStop = cardSwipeConfirmStop;
    this.cardSwipeConfirmStopRecalc = cardSwipeConfirmStopRecalc;
    this.cardSwipeConfirmStopRecord = cardSwipeConfirmStopRecord;
    this.cardSwipeThumb = cardSwipeThumb;
    this.cardSwipeThumbRecalc = cardSwipeThumbRecalc;
    this.cardSwipeThumbRecord = cardSwipeThumbRecord;
    this.cardWeatherFeedback = cardWeatherFeedback;
    this.chipMapAtm = chipMapAtm;
    this.chipMapCafe = chipMapCafe;
    this.chipMapGas = chipMapGas;
    this.chipMapMarket = chipMapMarket;
    this.chipMapPark = chipMapPark;
    this.chipMapParking = chipMapParking;
    this.chipMapPharmacy = chipMapPharmacy;
    this.chipMapTire = chipMapTire;
    this.chipMapWorkshop = chipMapWorkshop;
    this.containerArrivalBadgeFull = containerArrivalBadgeFull;
    this.containerCameraIconOrSpeed = containerCameraIconOrSpeed;
    this.containerDestinationPill = containerDestinationPill;
    this.containerNavIcon = containerNavIcon;
    this.containerNavStartOrSwipe = containerNavStartOrSwipe;
    this.containerOriginPill = containerOriginPill;
    this.containerParkingArrivalBadge = containerParkingArrivalBadge;
    this.containerRecalcCancelOrSwipe = containerRecalcCancelOrSwipe;
    this.containerSignalsToggleGroup = containerSignalsToggleGroup;
    this.dotRecordingStatus = dotRecordingStatus;
    this.etSearchDestination = etSearchDestination;
    this.fabFollowLocation = fabFollowLocation;
    this.fabParking = fabParking;
    this.fabToggleSignals = fabToggleSignals;
    this.fabVoiceToggle = fabVoiceToggle;
    this.ivArrivalCheckLarge = ivArrivalCheckLarge;
    this.ivCameraAlertIcon = ivCameraAlertIcon;
    this.ivDestinationHoursIcon = ivDestinationHoursIcon;
    this.ivFilterCamerasIcon = ivFilterCamerasIcon;
    this.ivFilterDangerIcon = ivFilterDangerIcon;
    this.ivFilterRadarsIcon = ivFilterRadarsIcon;
    this.ivFilterSignalsIcon = ivFilterSignalsIcon;
    this.ivNavInstructionIcon = ivNavInstructionIcon;
    this.ivParkingArrivalIcon = ivParkingArrivalIcon;
    this.ivPipNavArrow = ivPipNavArrow;
    this.ivPoiFeedbackIcon = ivPoiFeedbackIcon;
    this.ivSwapIcon = ivSwapIcon;
    this.ivVehicleToggleIcon = ivVehicleToggleIcon;
    this.ivWaypointDetourIcon = ivWaypointDetourIcon;
    this.ivWeatherFeedbackIcon = ivWeatherFeedbackIcon;
    this.layoutAddressCopyContainer = layoutAddressCopyContainer;
    this.layoutArrivalActionsFull = layoutArrivalActionsFull;
    this.layoutCompletedTripStops = layoutCompletedTripStops;
    this.layoutCompletedTripSummary = layoutCompletedTripSummary;
    this.layoutFullScreenArrivalOverlay = layoutFullScreenArrivalOverlay;
    this.layoutHoursContainer = layoutHoursContainer;
    this.layoutMapFloatingControls = layoutMapFloatingControls;
    this.layoutMapSearchHistoryContainer = layoutMapSearchHistoryContainer;
    this.layoutMapSearchHistoryScrollTrack = layoutMapSearchHistoryScrollTrack;
    // Stores the nested binding object handed in by bind, not the included layout's root View.
    this.layoutMapSearchSkeleton = layoutMapSearchSkeleton;
    this.layoutNavActions = layoutNavActions;
    this.layoutNavDefaultContent = layoutNavDefaultContent;
    this.layoutNavInstructionHeader = layoutNavInstructionHeader;
    this.layoutNavRecalculatingContent = layoutNavRecalculatingContent;
    this.layoutParkingArrivalContent = layoutParkingArrivalContent;
    this.layoutPipNavBanner = layoutPipNavBanner;
    this.layoutPlaceCommercialDetails = layoutPlaceCommercialDetails;
    this.layoutRecalculatingAlertBg = layoutRecalculatingAlertBg;
    this.layoutRecordingActiveActions = layoutRecordingActiveActions;
    this.layoutRouteCarouselContainer = layoutRouteCarouselContainer;
    this.layoutRouteDots = layoutRouteDots;
    this.layoutRouteSyncSkeleton = layoutRouteSyncSkeleton;
    this.layoutSearchResultsHeader = layoutSearchResultsHeader;
    this.layoutSpeedCameraAlertBg = layoutSpeedCameraAlertBg;
    this.layoutVehiclePillSwitch = layoutVehiclePillSwitch;
    this.mapView = mapView;
    this.pbWaypointCountdown = pbWaypointCountdown;
    this.progressNavRecalcSpinner = progressNavRecalcSpinner;
    this.progressRecalculatingSpinner = progressRecalculatingSpinner;
    this.progressSearchInline = progressSearchInline;
    this.rvMapSearchHistory = rvMapSearchHistory;
    this.rvMapSearchResults = rvMapSearchResults;
    this.scrollMapCategoryChips = scrollMapCategoryChips;
    this.scrollSignalsMenu = scrollSignalsMenu;
    this.searchProgressBarHorizontal = searchProgressBarHorizontal;
    this.spaceFabControls = spaceFabControls;
    this.spaceFabParking = spaceFabParking;
    this.topHeaderContainer = topHeaderContainer;
    this.tvArrivalBadgeTop = tvArrivalBadgeTop;
    this.tvArrivalDestinationNameFull = tvArrivalDestinationNameFull;
    this.tvArrivalDistValueFull = tvArrivalDistValueFull;
    this.tvArrivalTimeValueFull = tvArrivalTimeValueFull;
    this.tvArrivalTitleFull = tvArrivalTitleFull;
    this.tvCameraAlertSpeedNumber = tvCameraAlertSpeedNumber;
    this.tvCameraAlertSubtext = tvCameraAlertSubtext;
    this.tvCameraAlertTitle = tvCameraAlertTitle;
    this.tvCameraDistance = tvCameraDistance;
    this.tvCompletedTripDate = tvCompletedTripDate;
    this.tvCompletedTripDuration = tvCompletedTripDuration;
    this.tvCompletedTripRealKm = tvCompletedTripRealKm;
    this.tvCompletedTripStops = tvCompletedTripStops;
    this.tvCompletedTripTimeRange = tvCompletedTripTimeRange;
    this.tvDestinationHours = tvDestinationHours;
    this.tvEndpointDestination = tvEndpointDestination;
    this.tvEndpointOrigin = tvEndpointOrigin;
    this.tvEndpointsBadge = tvEndpointsBadge;
    this.tvEndpointsHeaderTitle = tvEndpointsHeaderTitle;
    this.tvFilterCamerasText = tvFilterCamerasText;
    this.tvFilterDangerText = tvFilterDangerText;
    this.tvFilterRadarsText = tvFilterRadarsText;
    this.tvFilterSignalsText = tvFilterSignalsText;
    this.tvNavArrow = tvNavArrow;
    this.tvNavInstruction = tvNavInstruction;
    this.tvNavRecalcSubtext = tvNavRecalcSubtext;
    this.tvNavRecalcTitle = tvNavRecalcTitle;
    this.tvNavSubtext = tvNavSubtext;
    this.tvNavigatingHeaderTitle = tvNavigatingHeaderTitle;
    this.tvParkingArrivalSubtitle = tvParkingArrivalSubtitle;
    this.tvParkingArrivalTitle = tvParkingArrivalTitle;
    this.tvPipNavDist = tvPipNavDist;
    this.tvPipNavEta = tvPipNavEta;
    this.tvPipNavStreet = tvPipNavStreet;
    this.tvPoiFeedbackText = tvPoiFeedbackText;
    this.tvRecalculatingBadge = tvRecalculatingBadge;
    this.tvRecalculatingSubtext = tvRecalculatingSubtext;
    this.tvRecalculatingTitle = tvRecalculatingTitle;
    this.tvRecordingHeaderTitle = tvRecordingHeaderTitle;
    this.tvRecordingStats = tvRecordingStats;
    this.tvRecordingStatusTitle = tvRecordingStatusTitle;
    this.tvRecordingSubtext = tvRecordingSubtext;
    this.tvRouteBadge = tvRouteBadge;
    this.tvRouteMetrics = tvRouteMetrics;
    this.tvSearchResultsCount = tvSearchResultsCount;
    this.tvSpeedLimitNumber = tvSpeedLimitNumber;
    this.tvSwipeConfirmLabel = tvSwipeConfirmLabel;
    this.tvSwipeConfirmRecalcLabel = tvSwipeConfirmRecalcLabel;
    this.tvSwipeConfirmRecordLabel = tvSwipeConfirmRecordLabel;
    this.tvSwitchTextAuto = tvSwitchTextAuto;
    this.tvSwitchTextMoto = tvSwitchTextMoto;
    this.tvWaypointDetourDetails = tvWaypointDetourDetails;
    this.tvWaypointDetourName = tvWaypointDetourName;
    this.tvWeatherFeedbackText = tvWeatherFeedbackText;
    this.viewArrivalPulseRingInner = viewArrivalPulseRingInner;
    this.viewArrivalPulseRingOuter = viewArrivalPulseRingOuter;
    this.viewMapSearchHistoryScrollThumb = viewMapSearchHistoryScrollThumb;
    this.viewNavControlDragHandle = viewNavControlDragHandle;
    // The last assignment. All fields are final, so each holds this one reference for the
    // binding's lifetime and never points at another view.
    this.vpRouteCarousel = vpRouteCarousel;
  }

  /**
   * The return type is CoordinatorLayout rather than View, so callers can use coordinator-specific
   * APIs on the root without casting.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same view bind received. Passing it to setContentView or adding it to a parent
    // shows exactly the tree the fields point into.
    return rootView;
  }

  /**
   * Short form for a standalone layout. With no parent, LayoutInflater cannot build layout params
   * for the root from a parent type, so the root's own layout attributes have no effect until the
   * view is placed in a container.
   */
  @NonNull
  public static ActivityNativeMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes false, so the null parent is never used for addView.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with the given parent only for layout params and never attaches during inflation, so
   * the inflater returns the layout's own root. Attaching, when asked for, is a separate addView
   * afterwards.
   */
  @NonNull
  public static ActivityNativeMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false. With true, LayoutInflater.inflate returns the parent instead
    // of the layout root, and bind would then cast the parent to CoordinatorLayout and search from
    // the wrong view.
    View root = inflater.inflate(R.layout.activity_native_map, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly; a null
    // parent here throws NullPointerException.
    if (attachToParent) {
      // The view joins the parent before bind runs. If a lookup then fails, the root has already
      // been added to the parent.
      parent.addView(root);
    }
    // Any failure to find a required child surfaces from this call. inflate returns bind's result
    // unchanged.
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry this layout's ids. The view itself becomes the root
   * and must be a CoordinatorLayout, which is checked only by the cast at the end, after all
   * lookups.
   */
  @Nullable
  public static ActivityNativeMapBinding bind(@NonNull View rootView) {
    // Looks up every required child view and stops at the first one that is missing.
    int id;
    // A labelled block rather than a loop. Every break jumps to the code after the block, and the
    // block ends in a return, so that code runs only after a break. The String named missingId
    // further down shares the label's name without conflict, because Java keeps labels in a
    // separate namespace.
    missingId: {
      // id is overwritten before each lookup, so at a break it holds the id that failed. If
      // btnArrivalGoHome resolves but btnArrivalNewTrip does not, id holds R.id.btnArrivalNewTrip
      // when the break fires.
      id = R.id.btnArrivalGoHome;
      // A null result from ResultUtils2.findView counts as missing and ends the lookups. Each
      // lookup searches from rootView on its own, so none depends on an earlier one having
      // succeeded.
      MaterialButton btnArrivalGoHome = ResultUtils2.findView(id, rootView);
      // Every lookup in this method breaks on null, so this binding has no optional views. A
      // layout variant lacking any one of these ids cannot be bound at all.
      if (btnArrivalGoHome == null) {
        break missingId;
      }

      // The remaining blocks repeat the same three steps: set id, look the view up, and break on
      // null. A new view follows this pattern in its alphabetical slot.
      id = R.id.btnArrivalNewTrip;
      MaterialButton btnArrivalNewTrip = ResultUtils2.findView(id, rootView);
      if (btnArrivalNewTrip == null) {
        break missingId;
      }

      id = R.id.btnArrivalViewRoute;
      MaterialButton btnArrivalViewRoute = ResultUtils2.findView(id, rootView);
      if (btnArrivalViewRoute == null) {
        break missingId;
      }

      // Lookups follow alphabetical id order, not the order of views in the layout. When several
      // views are missing, the message names the one that comes first alphabetically: with btnBack
      // and mapView both absent, it names btnBack.
      id = R.id.btnBack;
      ImageButton btnBack = ResultUtils2.findView(id, rootView);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnBackFromEndpoints;
      ImageButton btnBackFromEndpoints = ResultUtils2.findView(id, rootView);
      if (btnBackFromEndpoints == null) {
        break missingId;
      }

      id = R.id.btnCallPlace;
      MaterialButton btnCallPlace = ResultUtils2.findView(id, rootView);
      if (btnCallPlace == null) {
        break missingId;
      }

      id = R.id.btnCancelNavWhileRecalc;
      MaterialButton btnCancelNavWhileRecalc = ResultUtils2.findView(id, rootView);
      if (btnCancelNavWhileRecalc == null) {
        break missingId;
      }

      // Typed ImageView. An ImageButton under this id would still fit, since ImageButton extends
      // ImageView, but a plain View or a layout would not.
      id = R.id.btnCancelSwipeConfirm;
      ImageView btnCancelSwipeConfirm = ResultUtils2.findView(id, rootView);
      if (btnCancelSwipeConfirm == null) {
        break missingId;
      }

      id = R.id.btnCancelSwipeConfirmRecalc;
      ImageView btnCancelSwipeConfirmRecalc = ResultUtils2.findView(id, rootView);
      if (btnCancelSwipeConfirmRecalc == null) {
        break missingId;
      }

      id = R.id.btnCancelSwipeConfirmRecord;
      ImageView btnCancelSwipeConfirmRecord = ResultUtils2.findView(id, rootView);
      if (btnCancelSwipeConfirmRecord == null) {
        break missingId;
      }

      id = R.id.btnCancelWaypointDetour;
      MaterialButton btnCancelWaypointDetour = ResultUtils2.findView(id, rootView);
      if (btnCancelWaypointDetour == null) {
        break missingId;
      }

      id = R.id.btnClearMapSearchHistory;
      MaterialButton btnClearMapSearchHistory = ResultUtils2.findView(id, rootView);
      if (btnClearMapSearchHistory == null) {
        break missingId;
      }

      id = R.id.btnClearSearchDestination;
      ImageButton btnClearSearchDestination = ResultUtils2.findView(id, rootView);
      if (btnClearSearchDestination == null) {
        break missingId;
      }

      id = R.id.btnCloseCameraAlert;
      ImageButton btnCloseCameraAlert = ResultUtils2.findView(id, rootView);
      if (btnCloseCameraAlert == null) {
        break missingId;
      }

      id = R.id.btnCloseParkingArrival;
      ImageButton btnCloseParkingArrival = ResultUtils2.findView(id, rootView);
      if (btnCloseParkingArrival == null) {
        break missingId;
      }

      id = R.id.btnCloseWaypointDetour;
      ImageButton btnCloseWaypointDetour = ResultUtils2.findView(id, rootView);
      if (btnCloseWaypointDetour == null) {
        break missingId;
      }

      id = R.id.btnConfirmWaypointDetour;
      MaterialButton btnConfirmWaypointDetour = ResultUtils2.findView(id, rootView);
      if (btnConfirmWaypointDetour == null) {
        break missingId;
      }

      // Like the swipe cancel controls, the copy-address control is looked up as an ImageView
      // despite its btn prefix.
      id = R.id.btnCopyAddress;
      ImageView btnCopyAddress = ResultUtils2.findView(id, rootView);
      if (btnCopyAddress == null) {
        break missingId;
      }

      id = R.id.btnDismissWeatherFeedback;
      ImageView btnDismissWeatherFeedback = ResultUtils2.findView(id, rootView);
      if (btnDismissWeatherFeedback == null) {
        break missingId;
      }

      id = R.id.btnFavoritePlace;
      MaterialButton btnFavoritePlace = ResultUtils2.findView(id, rootView);
      if (btnFavoritePlace == null) {
        break missingId;
      }

      // The filter controls are looked up as LinearLayout. Changing them to another container type
      // means changing the field, the constructor parameter and this local together.
      id = R.id.btnFilterCameras;
      LinearLayout btnFilterCameras = ResultUtils2.findView(id, rootView);
      if (btnFilterCameras == null) {
        break missingId;
      }

      id = R.id.btnFilterDanger;
      LinearLayout btnFilterDanger = ResultUtils2.findView(id, rootView);
      if (btnFilterDanger == null) {
        break missingId;
      }

      id = R.id.btnFilterRadars;
      LinearLayout btnFilterRadars = ResultUtils2.findView(id, rootView);
      if (btnFilterRadars == null) {
        break missingId;
      }

      id = R.id.btnFilterSignals;
      LinearLayout btnFilterSignals = ResultUtils2.findView(id, rootView);
      if (btnFilterSignals == null) {
        break missingId;
      }

      id = R.id.btnPauseRecord;
      MaterialButton btnPauseRecord = ResultUtils2.findView(id, rootView);
      if (btnPauseRecord == null) {
        break missingId;
      }

      // The picture-in-picture control is an ImageButton and is always required, even where the
      // banner views it relates to are never shown.
      id = R.id.btnPipMode;
      ImageButton btnPipMode = ResultUtils2.findView(id, rootView);
      if (btnPipMode == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      ImageButton btnSearch = ResultUtils2.findView(id, rootView);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btnSearchThisArea;
      MaterialButton btnSearchThisArea = ResultUtils2.findView(id, rootView);
      if (btnSearchThisArea == null) {
        break missingId;
      }

      id = R.id.btnShareLive;
      ImageButton btnShareLive = ResultUtils2.findView(id, rootView);
      if (btnShareLive == null) {
        break missingId;
      }

      id = R.id.btnStartJourneyFromParking;
      MaterialButton btnStartJourneyFromParking = ResultUtils2.findView(id, rootView);
      if (btnStartJourneyFromParking == null) {
        break missingId;
      }

      id = R.id.btnStartNav;
      MaterialButton btnStartNav = ResultUtils2.findView(id, rootView);
      if (btnStartNav == null) {
        break missingId;
      }

      id = R.id.btnStartRecord;
      MaterialButton btnStartRecord = ResultUtils2.findView(id, rootView);
      if (btnStartRecord == null) {
        break missingId;
      }

      id = R.id.btnStopAndSaveRecord;
      MaterialButton btnStopAndSaveRecord = ResultUtils2.findView(id, rootView);
      if (btnStopAndSaveRecord == null) {
        break missingId;
      }

      // The swap control is looked up as a MaterialCardView, so a MaterialButton under this id
      // would not fit this local.
      id = R.id.btnSwapEndpoints;
      MaterialCardView btnSwapEndpoints = ResultUtils2.findView(id, rootView);
      if (btnSwapEndpoints == null) {
        break missingId;
      }

      // Looked up as FrameLayout, so any FrameLayout subclass is accepted for the vehicle thumb.
      id = R.id.btnVehicleToggleThumb;
      FrameLayout btnVehicleToggleThumb = ResultUtils2.findView(id, rootView);
      if (btnVehicleToggleThumb == null) {
        break missingId;
      }

      // Looked up as LinearLayout. Turning this view into a MaterialCardView in the layout would
      // also require changing the type here and on the field.
      id = R.id.cardArrivalMetricsFull;
      LinearLayout cardArrivalMetricsFull = ResultUtils2.findView(id, rootView);
      if (cardArrivalMetricsFull == null) {
        break missingId;
      }

      id = R.id.cardCameraAlertSpeedSign;
      MaterialCardView cardCameraAlertSpeedSign = ResultUtils2.findView(id, rootView);
      if (cardCameraAlertSpeedSign == null) {
        break missingId;
      }

      id = R.id.cardConfirmWaypointDetour;
      MaterialCardView cardConfirmWaypointDetour = ResultUtils2.findView(id, rootView);
      if (cardConfirmWaypointDetour == null) {
        break missingId;
      }

      id = R.id.cardNavControl;
      MaterialCardView cardNavControl = ResultUtils2.findView(id, rootView);
      if (cardNavControl == null) {
        break missingId;
      }

      id = R.id.cardNewRouteChip;
      MaterialCardView cardNewRouteChip = ResultUtils2.findView(id, rootView);
      if (cardNewRouteChip == null) {
        break missingId;
      }

      id = R.id.cardPoiFeedback;
      MaterialCardView cardPoiFeedback = ResultUtils2.findView(id, rootView);
      if (cardPoiFeedback == null) {
        break missingId;
      }

      id = R.id.cardRecalculatingAlert;
      MaterialCardView cardRecalculatingAlert = ResultUtils2.findView(id, rootView);
      if (cardRecalculatingAlert == null) {
        break missingId;
      }

      id = R.id.cardRecordingHud;
      MaterialCardView cardRecordingHud = ResultUtils2.findView(id, rootView);
      if (cardRecordingHud == null) {
        break missingId;
      }

      id = R.id.cardRouteEndpoints;
      MaterialCardView cardRouteEndpoints = ResultUtils2.findView(id, rootView);
      if (cardRouteEndpoints == null) {
        break missingId;
      }

      id = R.id.cardSearchBar;
      MaterialCardView cardSearchBar = ResultUtils2.findView(id, rootView);
      if (cardSearchBar == null) {
        break missingId;
      }

      id = R.id.cardSearchResults;
      MaterialCardView cardSearchResults = ResultUtils2.findView(id, rootView);
      if (cardSearchResults == null) {
        break missingId;
      }

      id = R.id.cardSignalsMenu;
      MaterialCardView cardSignalsMenu = ResultUtils2.findView(id, rootView);
      if (cardSignalsMenu == null) {
        break missingId;
      }

      id = R.id.cardSpeedCameraAlert;
      MaterialCardView cardSpeedCameraAlert = ResultUtils2.findView(id, rootView);
      if (cardSpeedCameraAlert == null) {
        break missingId;
      }

      id = R.id.cardSpeedLimit;
      MaterialCardView cardSpeedLimit = ResultUtils2.findView(id, rootView);
      if (cardSpeedLimit == null) {
        break missingId;
      }

      // The three swipe-confirm containers are checked before their thumbs only because of
      // alphabetical order; no lookup reads another's result.
      id = R.id.cardSwipeConfirmStop;
      FrameLayout cardSwipeConfirmStop = ResultUtils2.findView(id, rootView);
      if (cardSwipeConfirmStop == null) {
        break missingId;
      }

      id = R.id.cardSwipeConfirmStopRecalc;
      FrameLayout cardSwipeConfirmStopRecalc = ResultUtils2.findView(id, rootView);
      if (cardSwipeConfirmStopRecalc == null) {
        break missingId;
      }

      id = R.id.cardSwipeConfirmStopRecord;
      FrameLayout cardSwipeConfirmStopRecord = ResultUtils2.findView(id, rootView);
      if (cardSwipeConfirmStopRecord == null) {
        break missingId;
      }

      // Thumbs are checked as MaterialCardView, while their containers are FrameLayout. A layout
      // that swaps these two types would fail the typed assignments here.
      id = R.id.cardSwipeThumb;
      MaterialCardView cardSwipeThumb = ResultUtils2.findView(id, rootView);
      if (cardSwipeThumb == null) {
        break missingId;
      }

      id = R.id.cardSwipeThumbRecalc;
      MaterialCardView cardSwipeThumbRecalc = ResultUtils2.findView(id, rootView);
      if (cardSwipeThumbRecalc == null) {
        break missingId;
      }

      id = R.id.cardSwipeThumbRecord;
      MaterialCardView cardSwipeThumbRecord = ResultUtils2.findView(id, rootView);
      if (cardSwipeThumbRecord == null) {
        break missingId;
      }

      id = R.id.cardWeatherFeedback;
      MaterialCardView cardWeatherFeedback = ResultUtils2.findView(id, rootView);
      if (cardWeatherFeedback == null) {
        break missingId;
      }

      // The nine chips are looked up one by one with no grouping. Adding a category means one new
      // field, parameter, assignment, lookup and argument, in alphabetical position.
      id = R.id.chipMapAtm;
      MaterialButton chipMapAtm = ResultUtils2.findView(id, rootView);
      if (chipMapAtm == null) {
        break missingId;
      }

      id = R.id.chipMapCafe;
      MaterialButton chipMapCafe = ResultUtils2.findView(id, rootView);
      if (chipMapCafe == null) {
        break missingId;
      }

      id = R.id.chipMapGas;
      MaterialButton chipMapGas = ResultUtils2.findView(id, rootView);
      if (chipMapGas == null) {
        break missingId;
      }

      id = R.id.chipMapMarket;
      MaterialButton chipMapMarket = ResultUtils2.findView(id, rootView);
      if (chipMapMarket == null) {
        break missingId;
      }

      id = R.id.chipMapPark;
      MaterialButton chipMapPark = ResultUtils2.findView(id, rootView);
      if (chipMapPark == null) {
        break missingId;
      }

      id = R.id.chipMapParking;
      MaterialButton chipMapParking = ResultUtils2.findView(id, rootView);
      if (chipMapParking == null) {
        break missingId;
      }

      id = R.id.chipMapPharmacy;
      MaterialButton chipMapPharmacy = ResultUtils2.findView(id, rootView);
      if (chipMapPharmacy == null) {
        break missingId;
      }

      id = R.id.chipMapTire;
      MaterialButton chipMapTire = ResultUtils2.findView(id, rootView);
      if (chipMapTire == null) {
        break missingId;
      }

      // Last of the chip lookups; the order places chipMapWorkshop after chipMapTire, matching the
      // field order.
      id = R.id.chipMapWorkshop;
      MaterialButton chipMapWorkshop = ResultUtils2.findView(id, rootView);
      if (chipMapWorkshop == null) {
        break missingId;
      }

      // The container lookups mix FrameLayout and LinearLayout, so each one must match the tag
      // used for that id in the layout.
      id = R.id.containerArrivalBadgeFull;
      FrameLayout containerArrivalBadgeFull = ResultUtils2.findView(id, rootView);
      if (containerArrivalBadgeFull == null) {
        break missingId;
      }

      id = R.id.containerCameraIconOrSpeed;
      FrameLayout containerCameraIconOrSpeed = ResultUtils2.findView(id, rootView);
      if (containerCameraIconOrSpeed == null) {
        break missingId;
      }

      id = R.id.containerDestinationPill;
      LinearLayout containerDestinationPill = ResultUtils2.findView(id, rootView);
      if (containerDestinationPill == null) {
        break missingId;
      }

      id = R.id.containerNavIcon;
      FrameLayout containerNavIcon = ResultUtils2.findView(id, rootView);
      if (containerNavIcon == null) {
        break missingId;
      }

      id = R.id.containerNavStartOrSwipe;
      FrameLayout containerNavStartOrSwipe = ResultUtils2.findView(id, rootView);
      if (containerNavStartOrSwipe == null) {
        break missingId;
      }

      id = R.id.containerOriginPill;
      LinearLayout containerOriginPill = ResultUtils2.findView(id, rootView);
      if (containerOriginPill == null) {
        break missingId;
      }

      id = R.id.containerParkingArrivalBadge;
      FrameLayout containerParkingArrivalBadge = ResultUtils2.findView(id, rootView);
      if (containerParkingArrivalBadge == null) {
        break missingId;
      }

      id = R.id.containerRecalcCancelOrSwipe;
      FrameLayout containerRecalcCancelOrSwipe = ResultUtils2.findView(id, rootView);
      if (containerRecalcCancelOrSwipe == null) {
        break missingId;
      }

      id = R.id.containerSignalsToggleGroup;
      LinearLayout containerSignalsToggleGroup = ResultUtils2.findView(id, rootView);
      if (containerSignalsToggleGroup == null) {
        break missingId;
      }

      // Looked up as plain View, so whatever widget the layout puts under this id passes the
      // lookup.
      id = R.id.dotRecordingStatus;
      View dotRecordingStatus = ResultUtils2.findView(id, rootView);
      if (dotRecordingStatus == null) {
        break missingId;
      }

      // The single EditText lookup; a TextView under this id would not fit the typed local.
      id = R.id.etSearchDestination;
      EditText etSearchDestination = ResultUtils2.findView(id, rootView);
      if (etSearchDestination == null) {
        break missingId;
      }

      // The four floating action buttons are resolved separately; if any one is missing, binding
      // stops.
      id = R.id.fabFollowLocation;
      FloatingActionButton fabFollowLocation = ResultUtils2.findView(id, rootView);
      if (fabFollowLocation == null) {
        break missingId;
      }

      id = R.id.fabParking;
      FloatingActionButton fabParking = ResultUtils2.findView(id, rootView);
      if (fabParking == null) {
        break missingId;
      }

      id = R.id.fabToggleSignals;
      FloatingActionButton fabToggleSignals = ResultUtils2.findView(id, rootView);
      if (fabToggleSignals == null) {
        break missingId;
      }

      id = R.id.fabVoiceToggle;
      FloatingActionButton fabVoiceToggle = ResultUtils2.findView(id, rootView);
      if (fabVoiceToggle == null) {
        break missingId;
      }

      // The ImageView lookups accept ImageButton as well, since it extends ImageView, which gives
      // the layout some freedom in what it declares here.
      id = R.id.ivArrivalCheckLarge;
      ImageView ivArrivalCheckLarge = ResultUtils2.findView(id, rootView);
      if (ivArrivalCheckLarge == null) {
        break missingId;
      }

      id = R.id.ivCameraAlertIcon;
      ImageView ivCameraAlertIcon = ResultUtils2.findView(id, rootView);
      if (ivCameraAlertIcon == null) {
        break missingId;
      }

      id = R.id.ivDestinationHoursIcon;
      ImageView ivDestinationHoursIcon = ResultUtils2.findView(id, rootView);
      if (ivDestinationHoursIcon == null) {
        break missingId;
      }

      // The four filter icons and, later, the four filter texts are required apart from their
      // LinearLayout containers, so each filter needs three views to exist.
      id = R.id.ivFilterCamerasIcon;
      ImageView ivFilterCamerasIcon = ResultUtils2.findView(id, rootView);
      if (ivFilterCamerasIcon == null) {
        break missingId;
      }

      id = R.id.ivFilterDangerIcon;
      ImageView ivFilterDangerIcon = ResultUtils2.findView(id, rootView);
      if (ivFilterDangerIcon == null) {
        break missingId;
      }

      id = R.id.ivFilterRadarsIcon;
      ImageView ivFilterRadarsIcon = ResultUtils2.findView(id, rootView);
      if (ivFilterRadarsIcon == null) {
        break missingId;
      }

      id = R.id.ivFilterSignalsIcon;
      ImageView ivFilterSignalsIcon = ResultUtils2.findView(id, rootView);
      if (ivFilterSignalsIcon == null) {
        break missingId;
      }

      id = R.id.ivNavInstructionIcon;
      ImageView ivNavInstructionIcon = ResultUtils2.findView(id, rootView);
      if (ivNavInstructionIcon == null) {
        break missingId;
      }

      id = R.id.ivParkingArrivalIcon;
      ImageView ivParkingArrivalIcon = ResultUtils2.findView(id, rootView);
      if (ivParkingArrivalIcon == null) {
        break missingId;
      }

      id = R.id.ivPipNavArrow;
      ImageView ivPipNavArrow = ResultUtils2.findView(id, rootView);
      if (ivPipNavArrow == null) {
        break missingId;
      }

      id = R.id.ivPoiFeedbackIcon;
      ImageView ivPoiFeedbackIcon = ResultUtils2.findView(id, rootView);
      if (ivPoiFeedbackIcon == null) {
        break missingId;
      }

      id = R.id.ivSwapIcon;
      ImageView ivSwapIcon = ResultUtils2.findView(id, rootView);
      if (ivSwapIcon == null) {
        break missingId;
      }

      id = R.id.ivVehicleToggleIcon;
      ImageView ivVehicleToggleIcon = ResultUtils2.findView(id, rootView);
      if (ivVehicleToggleIcon == null) {
        break missingId;
      }

      id = R.id.ivWaypointDetourIcon;
      ImageView ivWaypointDetourIcon = ResultUtils2.findView(id, rootView);
      if (ivWaypointDetourIcon == null) {
        break missingId;
      }

      id = R.id.ivWeatherFeedbackIcon;
      ImageView ivWeatherFeedbackIcon = ResultUtils2.findView(id, rootView);
      if (ivWeatherFeedbackIcon == null) {
        break missingId;
      }

      // The only lookup typed ConstraintLayout. A container of another kind under this id would
      // not fit.
      id = R.id.layoutAddressCopyContainer;
      ConstraintLayout layoutAddressCopyContainer = ResultUtils2.findView(id, rootView);
      if (layoutAddressCopyContainer == null) {
        break missingId;
      }

      id = R.id.layoutArrivalActionsFull;
      LinearLayout layoutArrivalActionsFull = ResultUtils2.findView(id, rootView);
      if (layoutArrivalActionsFull == null) {
        break missingId;
      }

      id = R.id.layoutCompletedTripStops;
      LinearLayout layoutCompletedTripStops = ResultUtils2.findView(id, rootView);
      if (layoutCompletedTripStops == null) {
        break missingId;
      }

      id = R.id.layoutCompletedTripSummary;
      LinearLayout layoutCompletedTripSummary = ResultUtils2.findView(id, rootView);
      if (layoutCompletedTripSummary == null) {
        break missingId;
      }

      // The only lookup typed RelativeLayout.
      id = R.id.layoutFullScreenArrivalOverlay;
      RelativeLayout layoutFullScreenArrivalOverlay = ResultUtils2.findView(id, rootView);
      if (layoutFullScreenArrivalOverlay == null) {
        break missingId;
      }

      id = R.id.layoutHoursContainer;
      LinearLayout layoutHoursContainer = ResultUtils2.findView(id, rootView);
      if (layoutHoursContainer == null) {
        break missingId;
      }

      id = R.id.layoutMapFloatingControls;
      LinearLayout layoutMapFloatingControls = ResultUtils2.findView(id, rootView);
      if (layoutMapFloatingControls == null) {
        break missingId;
      }

      // History container and scroll track are both FrameLayout, while the thumb looked up later
      // is a plain View.
      id = R.id.layoutMapSearchHistoryContainer;
      FrameLayout layoutMapSearchHistoryContainer = ResultUtils2.findView(id, rootView);
      if (layoutMapSearchHistoryContainer == null) {
        break missingId;
      }

      id = R.id.layoutMapSearchHistoryScrollTrack;
      FrameLayout layoutMapSearchHistoryScrollTrack = ResultUtils2.findView(id, rootView);
      if (layoutMapSearchHistoryScrollTrack == null) {
        break missingId;
      }

      // Looked up as plain View because it is the root of an included layout. Its own children are
      // resolved by the nested binding on the next line, not here.
      id = R.id.layoutMapSearchSkeleton;
      // The included root can be any View type, since the typed parts live in the nested binding.
      View layoutMapSearchSkeleton = ResultUtils2.findView(id, rootView);
      // A missing include aborts binding before the nested binding is built, so id names the
      // include itself.
      if (layoutMapSearchSkeleton == null) {
        break missingId;
      }
      // Hands the included root to LayoutMapSearchSkeletonBinding.bind. Whatever that call returns
      // is what the constructor stores in layoutMapSearchSkeleton, and the raw included View is
      // dropped.
      LayoutMapSearchSkeletonBinding binding_layoutMapSearchSkeleton = LayoutMapSearchSkeletonBinding.bind(layoutMapSearchSkeleton);

      // Lookups resume in alphabetical order after the nested binding; building it does not change
      // id.
      id = R.id.layoutNavActions;
      LinearLayout layoutNavActions = ResultUtils2.findView(id, rootView);
      if (layoutNavActions == null) {
        break missingId;
      }

      id = R.id.layoutNavDefaultContent;
      LinearLayout layoutNavDefaultContent = ResultUtils2.findView(id, rootView);
      if (layoutNavDefaultContent == null) {
        break missingId;
      }

      id = R.id.layoutNavInstructionHeader;
      LinearLayout layoutNavInstructionHeader = ResultUtils2.findView(id, rootView);
      if (layoutNavInstructionHeader == null) {
        break missingId;
      }

      id = R.id.layoutNavRecalculatingContent;
      LinearLayout layoutNavRecalculatingContent = ResultUtils2.findView(id, rootView);
      if (layoutNavRecalculatingContent == null) {
        break missingId;
      }

      id = R.id.layoutParkingArrivalContent;
      LinearLayout layoutParkingArrivalContent = ResultUtils2.findView(id, rootView);
      if (layoutParkingArrivalContent == null) {
        break missingId;
      }

      id = R.id.layoutPipNavBanner;
      LinearLayout layoutPipNavBanner = ResultUtils2.findView(id, rootView);
      if (layoutPipNavBanner == null) {
        break missingId;
      }

      id = R.id.layoutPlaceCommercialDetails;
      LinearLayout layoutPlaceCommercialDetails = ResultUtils2.findView(id, rootView);
      if (layoutPlaceCommercialDetails == null) {
        break missingId;
      }

      id = R.id.layoutRecalculatingAlertBg;
      LinearLayout layoutRecalculatingAlertBg = ResultUtils2.findView(id, rootView);
      if (layoutRecalculatingAlertBg == null) {
        break missingId;
      }

      id = R.id.layoutRecordingActiveActions;
      LinearLayout layoutRecordingActiveActions = ResultUtils2.findView(id, rootView);
      if (layoutRecordingActiveActions == null) {
        break missingId;
      }

      id = R.id.layoutRouteCarouselContainer;
      LinearLayout layoutRouteCarouselContainer = ResultUtils2.findView(id, rootView);
      if (layoutRouteCarouselContainer == null) {
        break missingId;
      }

      id = R.id.layoutRouteDots;
      LinearLayout layoutRouteDots = ResultUtils2.findView(id, rootView);
      if (layoutRouteDots == null) {
        break missingId;
      }

      id = R.id.layoutRouteSyncSkeleton;
      LinearLayout layoutRouteSyncSkeleton = ResultUtils2.findView(id, rootView);
      if (layoutRouteSyncSkeleton == null) {
        break missingId;
      }

      id = R.id.layoutSearchResultsHeader;
      LinearLayout layoutSearchResultsHeader = ResultUtils2.findView(id, rootView);
      if (layoutSearchResultsHeader == null) {
        break missingId;
      }

      id = R.id.layoutSpeedCameraAlertBg;
      LinearLayout layoutSpeedCameraAlertBg = ResultUtils2.findView(id, rootView);
      if (layoutSpeedCameraAlertBg == null) {
        break missingId;
      }

      id = R.id.layoutVehiclePillSwitch;
      FrameLayout layoutVehiclePillSwitch = ResultUtils2.findView(id, rootView);
      if (layoutVehiclePillSwitch == null) {
        break missingId;
      }

      // bind only keeps the map reference; it does not start, resume or configure the map.
      id = R.id.mapView;
      MapView mapView = ResultUtils2.findView(id, rootView);
      if (mapView == null) {
        break missingId;
      }

      // The five ProgressBar lookups share one type, so a bar and a spinner are interchangeable to
      // the binding; their look comes only from the layout.
      id = R.id.pbWaypointCountdown;
      ProgressBar pbWaypointCountdown = ResultUtils2.findView(id, rootView);
      if (pbWaypointCountdown == null) {
        break missingId;
      }

      id = R.id.progressNavRecalcSpinner;
      ProgressBar progressNavRecalcSpinner = ResultUtils2.findView(id, rootView);
      if (progressNavRecalcSpinner == null) {
        break missingId;
      }

      id = R.id.progressRecalculatingSpinner;
      ProgressBar progressRecalculatingSpinner = ResultUtils2.findView(id, rootView);
      if (progressRecalculatingSpinner == null) {
        break missingId;
      }

      id = R.id.progressSearchInline;
      ProgressBar progressSearchInline = ResultUtils2.findView(id, rootView);
      if (progressSearchInline == null) {
        break missingId;
      }

      // Both RecyclerViews are resolved here and returned without adapters; filling them is left
      // to callers.
      id = R.id.rvMapSearchHistory;
      RecyclerView rvMapSearchHistory = ResultUtils2.findView(id, rootView);
      if (rvMapSearchHistory == null) {
        break missingId;
      }

      id = R.id.rvMapSearchResults;
      RecyclerView rvMapSearchResults = ResultUtils2.findView(id, rootView);
      if (rvMapSearchResults == null) {
        break missingId;
      }

      // Both horizontal scroll containers are required, even on screens where one of them is
      // hidden.
      id = R.id.scrollMapCategoryChips;
      HorizontalScrollView scrollMapCategoryChips = ResultUtils2.findView(id, rootView);
      if (scrollMapCategoryChips == null) {
        break missingId;
      }

      id = R.id.scrollSignalsMenu;
      HorizontalScrollView scrollSignalsMenu = ResultUtils2.findView(id, rootView);
      if (scrollSignalsMenu == null) {
        break missingId;
      }

      id = R.id.searchProgressBarHorizontal;
      ProgressBar searchProgressBarHorizontal = ResultUtils2.findView(id, rootView);
      if (searchProgressBarHorizontal == null) {
        break missingId;
      }

      // The spacer Views are looked up as View, so any view type, including a Space, satisfies
      // them.
      id = R.id.spaceFabControls;
      View spaceFabControls = ResultUtils2.findView(id, rootView);
      if (spaceFabControls == null) {
        break missingId;
      }

      id = R.id.spaceFabParking;
      View spaceFabParking = ResultUtils2.findView(id, rootView);
      if (spaceFabParking == null) {
        break missingId;
      }

      id = R.id.topHeaderContainer;
      LinearLayout topHeaderContainer = ResultUtils2.findView(id, rootView);
      if (topHeaderContainer == null) {
        break missingId;
      }

      // From here on, every lookup is a TextView or a plain View; a Button under a tv id would
      // still fit, since Button extends TextView.
      id = R.id.tvArrivalBadgeTop;
      TextView tvArrivalBadgeTop = ResultUtils2.findView(id, rootView);
      if (tvArrivalBadgeTop == null) {
        break missingId;
      }

      id = R.id.tvArrivalDestinationNameFull;
      TextView tvArrivalDestinationNameFull = ResultUtils2.findView(id, rootView);
      if (tvArrivalDestinationNameFull == null) {
        break missingId;
      }

      id = R.id.tvArrivalDistValueFull;
      TextView tvArrivalDistValueFull = ResultUtils2.findView(id, rootView);
      if (tvArrivalDistValueFull == null) {
        break missingId;
      }

      id = R.id.tvArrivalTimeValueFull;
      TextView tvArrivalTimeValueFull = ResultUtils2.findView(id, rootView);
      if (tvArrivalTimeValueFull == null) {
        break missingId;
      }

      id = R.id.tvArrivalTitleFull;
      TextView tvArrivalTitleFull = ResultUtils2.findView(id, rootView);
      if (tvArrivalTitleFull == null) {
        break missingId;
      }

      id = R.id.tvCameraAlertSpeedNumber;
      TextView tvCameraAlertSpeedNumber = ResultUtils2.findView(id, rootView);
      if (tvCameraAlertSpeedNumber == null) {
        break missingId;
      }

      id = R.id.tvCameraAlertSubtext;
      TextView tvCameraAlertSubtext = ResultUtils2.findView(id, rootView);
      if (tvCameraAlertSubtext == null) {
        break missingId;
      }

      id = R.id.tvCameraAlertTitle;
      TextView tvCameraAlertTitle = ResultUtils2.findView(id, rootView);
      if (tvCameraAlertTitle == null) {
        break missingId;
      }

      id = R.id.tvCameraDistance;
      TextView tvCameraDistance = ResultUtils2.findView(id, rootView);
      if (tvCameraDistance == null) {
        break missingId;
      }

      id = R.id.tvCompletedTripDate;
      TextView tvCompletedTripDate = ResultUtils2.findView(id, rootView);
      if (tvCompletedTripDate == null) {
        break missingId;
      }

      id = R.id.tvCompletedTripDuration;
      TextView tvCompletedTripDuration = ResultUtils2.findView(id, rootView);
      if (tvCompletedTripDuration == null) {
        break missingId;
      }

      id = R.id.tvCompletedTripRealKm;
      TextView tvCompletedTripRealKm = ResultUtils2.findView(id, rootView);
      if (tvCompletedTripRealKm == null) {
        break missingId;
      }

      id = R.id.tvCompletedTripStops;
      TextView tvCompletedTripStops = ResultUtils2.findView(id, rootView);
      if (tvCompletedTripStops == null) {
        break missingId;
      }

      id = R.id.tvCompletedTripTimeRange;
      TextView tvCompletedTripTimeRange = ResultUtils2.findView(id, rootView);
      if (tvCompletedTripTimeRange == null) {
        break missingId;
      }

      id = R.id.tvDestinationHours;
      TextView tvDestinationHours = ResultUtils2.findView(id, rootView);
      if (tvDestinationHours == null) {
        break missingId;
      }

      id = R.id.tvEndpointDestination;
      TextView tvEndpointDestination = ResultUtils2.findView(id, rootView);
      if (tvEndpointDestination == null) {
        break missingId;
      }

      id = R.id.tvEndpointOrigin;
      TextView tvEndpointOrigin = ResultUtils2.findView(id, rootView);
      if (tvEndpointOrigin == null) {
        break missingId;
      }

      id = R.id.tvEndpointsBadge;
      TextView tvEndpointsBadge = ResultUtils2.findView(id, rootView);
      if (tvEndpointsBadge == null) {
        break missingId;
      }

      id = R.id.tvEndpointsHeaderTitle;
      TextView tvEndpointsHeaderTitle = ResultUtils2.findView(id, rootView);
      if (tvEndpointsHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tvFilterCamerasText;
      TextView tvFilterCamerasText = ResultUtils2.findView(id, rootView);
      if (tvFilterCamerasText == null) {
        break missingId;
      }

      id = R.id.tvFilterDangerText;
      TextView tvFilterDangerText = ResultUtils2.findView(id, rootView);
      if (tvFilterDangerText == null) {
        break missingId;
      }

      id = R.id.tvFilterRadarsText;
      TextView tvFilterRadarsText = ResultUtils2.findView(id, rootView);
      if (tvFilterRadarsText == null) {
        break missingId;
      }

      id = R.id.tvFilterSignalsText;
      TextView tvFilterSignalsText = ResultUtils2.findView(id, rootView);
      if (tvFilterSignalsText == null) {
        break missingId;
      }

      // Both the TextView arrow and the ImageView icon ivNavInstructionIcon are required,
      // whichever of them the screen actually shows.
      id = R.id.tvNavArrow;
      TextView tvNavArrow = ResultUtils2.findView(id, rootView);
      if (tvNavArrow == null) {
        break missingId;
      }

      id = R.id.tvNavInstruction;
      TextView tvNavInstruction = ResultUtils2.findView(id, rootView);
      if (tvNavInstruction == null) {
        break missingId;
      }

      id = R.id.tvNavRecalcSubtext;
      TextView tvNavRecalcSubtext = ResultUtils2.findView(id, rootView);
      if (tvNavRecalcSubtext == null) {
        break missingId;
      }

      id = R.id.tvNavRecalcTitle;
      TextView tvNavRecalcTitle = ResultUtils2.findView(id, rootView);
      if (tvNavRecalcTitle == null) {
        break missingId;
      }

      id = R.id.tvNavSubtext;
      TextView tvNavSubtext = ResultUtils2.findView(id, rootView);
      if (tvNavSubtext == null) {
        break missingId;
      }

      id = R.id.tvNavigatingHeaderTitle;
      TextView tvNavigatingHeaderTitle = ResultUtils2.findView(id, rootView);
      if (tvNavigatingHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tvParkingArrivalSubtitle;
      TextView tvParkingArrivalSubtitle = ResultUtils2.findView(id, rootView);
      if (tvParkingArrivalSubtitle == null) {
        break missingId;
      }

      id = R.id.tvParkingArrivalTitle;
      TextView tvParkingArrivalTitle = ResultUtils2.findView(id, rootView);
      if (tvParkingArrivalTitle == null) {
        break missingId;
      }

      // The picture-in-picture texts are resolved like the full-screen ones; the binding requires
      // both sets at once.
      id = R.id.tvPipNavDist;
      TextView tvPipNavDist = ResultUtils2.findView(id, rootView);
      if (tvPipNavDist == null) {
        break missingId;
      }

      id = R.id.tvPipNavEta;
      TextView tvPipNavEta = ResultUtils2.findView(id, rootView);
      if (tvPipNavEta == null) {
        break missingId;
      }

      id = R.id.tvPipNavStreet;
      TextView tvPipNavStreet = ResultUtils2.findView(id, rootView);
      if (tvPipNavStreet == null) {
        break missingId;
      }

      id = R.id.tvPoiFeedbackText;
      TextView tvPoiFeedbackText = ResultUtils2.findView(id, rootView);
      if (tvPoiFeedbackText == null) {
        break missingId;
      }

      id = R.id.tvRecalculatingBadge;
      TextView tvRecalculatingBadge = ResultUtils2.findView(id, rootView);
      if (tvRecalculatingBadge == null) {
        break missingId;
      }

      id = R.id.tvRecalculatingSubtext;
      TextView tvRecalculatingSubtext = ResultUtils2.findView(id, rootView);
      if (tvRecalculatingSubtext == null) {
        break missingId;
      }

      id = R.id.tvRecalculatingTitle;
      TextView tvRecalculatingTitle = ResultUtils2.findView(id, rootView);
      if (tvRecalculatingTitle == null) {
        break missingId;
      }

      id = R.id.tvRecordingHeaderTitle;
      TextView tvRecordingHeaderTitle = ResultUtils2.findView(id, rootView);
      if (tvRecordingHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tvRecordingStats;
      TextView tvRecordingStats = ResultUtils2.findView(id, rootView);
      if (tvRecordingStats == null) {
        break missingId;
      }

      id = R.id.tvRecordingStatusTitle;
      TextView tvRecordingStatusTitle = ResultUtils2.findView(id, rootView);
      if (tvRecordingStatusTitle == null) {
        break missingId;
      }

      id = R.id.tvRecordingSubtext;
      TextView tvRecordingSubtext = ResultUtils2.findView(id, rootView);
      if (tvRecordingSubtext == null) {
        break missingId;
      }

      id = R.id.tvRouteBadge;
      TextView tvRouteBadge = ResultUtils2.findView(id, rootView);
      if (tvRouteBadge == null) {
        break missingId;
      }

      id = R.id.tvRouteMetrics;
      TextView tvRouteMetrics = ResultUtils2.findView(id, rootView);
      if (tvRouteMetrics == null) {
        break missingId;
      }

      id = R.id.tvSearchResultsCount;
      TextView tvSearchResultsCount = ResultUtils2.findView(id, rootView);
      if (tvSearchResultsCount == null) {
        break missingId;
      }

      // The speed limit and camera speed numbers are separate TextViews, tvSpeedLimitNumber and
      // tvCameraAlertSpeedNumber, so each must be updated on its own.
      id = R.id.tvSpeedLimitNumber;
      TextView tvSpeedLimitNumber = ResultUtils2.findView(id, rootView);
      if (tvSpeedLimitNumber == null) {
        break missingId;
      }

      id = R.id.tvSwipeConfirmLabel;
      TextView tvSwipeConfirmLabel = ResultUtils2.findView(id, rootView);
      if (tvSwipeConfirmLabel == null) {
        break missingId;
      }

      id = R.id.tvSwipeConfirmRecalcLabel;
      TextView tvSwipeConfirmRecalcLabel = ResultUtils2.findView(id, rootView);
      if (tvSwipeConfirmRecalcLabel == null) {
        break missingId;
      }

      id = R.id.tvSwipeConfirmRecordLabel;
      TextView tvSwipeConfirmRecordLabel = ResultUtils2.findView(id, rootView);
      if (tvSwipeConfirmRecordLabel == null) {
        break missingId;
      }

      // Both vehicle switch labels must exist; the binding does not treat one as the default.
      id = R.id.tvSwitchTextAuto;
      TextView tvSwitchTextAuto = ResultUtils2.findView(id, rootView);
      if (tvSwitchTextAuto == null) {
        break missingId;
      }

      id = R.id.tvSwitchTextMoto;
      TextView tvSwitchTextMoto = ResultUtils2.findView(id, rootView);
      if (tvSwitchTextMoto == null) {
        break missingId;
      }

      id = R.id.tvWaypointDetourDetails;
      TextView tvWaypointDetourDetails = ResultUtils2.findView(id, rootView);
      if (tvWaypointDetourDetails == null) {
        break missingId;
      }

      id = R.id.tvWaypointDetourName;
      TextView tvWaypointDetourName = ResultUtils2.findView(id, rootView);
      if (tvWaypointDetourName == null) {
        break missingId;
      }

      id = R.id.tvWeatherFeedbackText;
      TextView tvWeatherFeedbackText = ResultUtils2.findView(id, rootView);
      if (tvWeatherFeedbackText == null) {
        break missingId;
      }

      // The pulse rings are plain Views, so any view type is accepted under these ids.
      id = R.id.viewArrivalPulseRingInner;
      View viewArrivalPulseRingInner = ResultUtils2.findView(id, rootView);
      if (viewArrivalPulseRingInner == null) {
        break missingId;
      }

      id = R.id.viewArrivalPulseRingOuter;
      View viewArrivalPulseRingOuter = ResultUtils2.findView(id, rootView);
      if (viewArrivalPulseRingOuter == null) {
        break missingId;
      }

      // The scroll thumb is checked well after its track because of alphabetical order; the two
      // lookups are independent.
      id = R.id.viewMapSearchHistoryScrollThumb;
      View viewMapSearchHistoryScrollThumb = ResultUtils2.findView(id, rootView);
      if (viewMapSearchHistoryScrollThumb == null) {
        break missingId;
      }

      // A plain View lookup for the drag handle of cardNavControl; any widget under this id
      // passes.
      id = R.id.viewNavControlDragHandle;
      View viewNavControlDragHandle = ResultUtils2.findView(id, rootView);
      if (viewNavControlDragHandle == null) {
        break missingId;
      }

      // Last lookup. Reaching the constructor call below means every id in the list resolved to a
      // non-null view of the declared type.
      id = R.id.vpRouteCarousel;
      ViewPager2 vpRouteCarousel = ResultUtils2.findView(id, rootView);
      if (vpRouteCarousel == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout runs only here, so a root of another type fails with
      // ClassCastException after all lookups, not with the missing-view message. Arguments follow
      // the constructor's parameter order, and the nested binding takes the slot for
      // layoutMapSearchSkeleton in place of the raw included view.
      return new ActivityNativeMapBinding((CoordinatorLayout) rootView, btnArrivalGoHome,
          btnArrivalNewTrip, btnArrivalViewRoute, btnBack, btnBackFromEndpoints, btnCallPlace,
          btnCancelNavWhileRecalc, btnCancelSwipeConfirm, btnCancelSwipeConfirmRecalc,
          btnCancelSwipeConfirmRecord, btnCancelWaypointDetour, btnClearMapSearchHistory,
          btnClearSearchDestination, btnCloseCameraAlert, btnCloseParkingArrival,
          btnCloseWaypointDetour, btnConfirmWaypointDetour, btnCopyAddress, btnDismissWeatherFeedback,
          btnFavoritePlace, btnFilterCameras, btnFilterDanger, btnFilterRadars, btnFilterSignals,
          btnPauseRecord, btnPipMode, btnSearch, btnSearchThisArea, btnShareLive,
          btnStartJourneyFromParking, btnStartNav, btnStartRecord, btnStopAndSaveRecord,
          btnSwapEndpoints, btnVehicleToggleThumb, cardArrivalMetricsFull, cardCameraAlertSpeedSign,
          cardConfirmWaypointDetour, cardNavControl, cardNewRouteChip, cardPoiFeedback,
          cardRecalculatingAlert, cardRecordingHud, cardRouteEndpoints, cardSearchBar,
          cardSearchResults, cardSignalsMenu, cardSpeedCameraAlert, cardSpeedLimit,
          cardSwipeConfirmStop, cardSwipeConfirmStopRecalc, cardSwipeConfirmStopRecord,
          cardSwipeThumb, cardSwipeThumbRecalc, cardSwipeThumbRecord, cardWeatherFeedback, chipMapAtm,
          chipMapCafe, chipMapGas, chipMapMarket, chipMapPark, chipMapParking, chipMapPharmacy,
          chipMapTire, chipMapWorkshop, containerArrivalBadgeFull, containerCameraIconOrSpeed,
          containerDestinationPill, containerNavIcon, containerNavStartOrSwipe, containerOriginPill,
          containerParkingArrivalBadge, containerRecalcCancelOrSwipe, containerSignalsToggleGroup,
          dotRecordingStatus, etSearchDestination, fabFollowLocation, fabParking, fabToggleSignals,
          fabVoiceToggle, ivArrivalCheckLarge, ivCameraAlertIcon, ivDestinationHoursIcon,
          ivFilterCamerasIcon, ivFilterDangerIcon, ivFilterRadarsIcon, ivFilterSignalsIcon,
          ivNavInstructionIcon, ivParkingArrivalIcon, ivPipNavArrow, ivPoiFeedbackIcon, ivSwapIcon,
          ivVehicleToggleIcon, ivWaypointDetourIcon, ivWeatherFeedbackIcon,
          layoutAddressCopyContainer, layoutArrivalActionsFull, layoutCompletedTripStops,
          layoutCompletedTripSummary, layoutFullScreenArrivalOverlay, layoutHoursContainer,
          layoutMapFloatingControls, layoutMapSearchHistoryContainer,
          layoutMapSearchHistoryScrollTrack, binding_layoutMapSearchSkeleton, layoutNavActions,
          layoutNavDefaultContent, layoutNavInstructionHeader, layoutNavRecalculatingContent,
          layoutParkingArrivalContent, layoutPipNavBanner, layoutPlaceCommercialDetails,
          layoutRecalculatingAlertBg, layoutRecordingActiveActions, layoutRouteCarouselContainer,
          layoutRouteDots, layoutRouteSyncSkeleton, layoutSearchResultsHeader,
          layoutSpeedCameraAlertBg, layoutVehiclePillSwitch, mapView, pbWaypointCountdown,
          progressNavRecalcSpinner, progressRecalculatingSpinner, progressSearchInline,
          rvMapSearchHistory, rvMapSearchResults, scrollMapCategoryChips, scrollSignalsMenu,
          searchProgressBarHorizontal, spaceFabControls, spaceFabParking, topHeaderContainer,
          tvArrivalBadgeTop, tvArrivalDestinationNameFull, tvArrivalDistValueFull,
          tvArrivalTimeValueFull, tvArrivalTitleFull, tvCameraAlertSpeedNumber, tvCameraAlertSubtext,
          tvCameraAlertTitle, tvCameraDistance, tvCompletedTripDate, tvCompletedTripDuration,
          tvCompletedTripRealKm, tvCompletedTripStops, tvCompletedTripTimeRange, tvDestinationHours,
          tvEndpointDestination, tvEndpointOrigin, tvEndpointsBadge, tvEndpointsHeaderTitle,
          tvFilterCamerasText, tvFilterDangerText, tvFilterRadarsText, tvFilterSignalsText,
          tvNavArrow, tvNavInstruction, tvNavRecalcSubtext, tvNavRecalcTitle, tvNavSubtext,
          tvNavigatingHeaderTitle, tvParkingArrivalSubtitle, tvParkingArrivalTitle, tvPipNavDist,
          tvPipNavEta, tvPipNavStreet, tvPoiFeedbackText, tvRecalculatingBadge,
          tvRecalculatingSubtext, tvRecalculatingTitle, tvRecordingHeaderTitle, tvRecordingStats,
          tvRecordingStatusTitle, tvRecordingSubtext, tvRouteBadge, tvRouteMetrics,
          tvSearchResultsCount, tvSpeedLimitNumber, tvSwipeConfirmLabel, tvSwipeConfirmRecalcLabel,
          tvSwipeConfirmRecordLabel, tvSwitchTextAuto, tvSwitchTextMoto, tvWaypointDetourDetails,
          tvWaypointDetourName, tvWeatherFeedbackText, viewArrivalPulseRingInner,
          viewArrivalPulseRingOuter, viewMapSearchHistoryScrollThumb, viewNavControlDragHandle,
          vpRouteCarousel);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry resource name, so the message names the view the layout lacks instead of
    // giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name. If only R.id.mapView were
    // absent, it would end with the mapView entry name.
    Checks.fail("Missing required view with ID: ".concat(missingId));
    // Reached only if Checks.fail returns normally. This is why bind is marked Nullable even
    // though the success path never returns null, and inflate passes this null on unchanged.
    return null;
  }
}
