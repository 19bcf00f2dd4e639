/*
 * Wraps the view tree of the main activity layout in one object with a public final field for each
 * required view plus the root. Both inflate overloads inflate R.layout.activity_main and pass the
 * new root to bind(). bind() can also be called on a root inflated elsewhere. bind() looks up each
 * required child by id in field order and stops at the first one it cannot find, passing that id's
 * resource name to Checks.fail. Otherwise it builds the binding through the private constructor,
 * after which every field stays fixed, since all are final.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.fensalin.app.ui.view.WeatherCardView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.materialswitch.MaterialSwitch;

import org.maplibre.android.maps.MapView;

import unnamed.Checks;

/**
 * Binds R.layout.activity_main, the home screen of MainActivity: a CoordinatorLayout root whose
 * direct children are layoutMainContent (the four tabs) and bottomNav. Every field is required.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Private and typed as CoordinatorLayout so getRoot() can return that narrower type instead of
   * View. bind() casts the passed View to it as its last step.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The first id bind() checks, so a layout without the bottom navigation fails on this id before
   * any other lookup runs.
   */
  @NonNull
  public final BottomNavigationView bottomNav;

  /**
   * One of many MaterialButton fields. The constructor takes them by position and they share a
   * type, so swapping two arguments still compiles but points each field at the other button.
   */
  @NonNull
  public final MaterialButton btnBackFromMoreSettings;

  @NonNull
  public final MaterialButton btnChangeDevice;

  /**
   * Typed ImageButton, unlike most btn fields. MaterialButton descends from Button rather than
   * ImageButton, so giving this id a MaterialButton tag in the layout makes the cast in bind()
   * throw ClassCastException.
   */
  @NonNull
  public final ImageButton btnCloseHomeDownload;

  @NonNull
  public final ImageButton btnDismissBatteryAlert;

  @NonNull
  public final ImageButton btnDismissNotificationAlert;

  /**
   * A separate view from btnSettingsDownloadUpdate, with its own id. bind() requires both, so
   * removing either one from the layout makes binding fail.
   */
  @NonNull
  public final MaterialButton btnDownloadUpdate;

  @NonNull
  public final MaterialButton btnEditParkingNote;

  @NonNull
  public final MaterialButton btnEnableBatteryOptimization;

  @NonNull
  public final MaterialButton btnEnableNotificationAccess;

  /**
   * Another ImageButton field. Its cast in bind() has to agree with this declared type, and both
   * have to agree with the tag the layout uses for this id.
   */
  @NonNull
  public final ImageButton btnFinesHowCalculated;

  @NonNull
  public final ImageButton btnFinesInfo;

  @NonNull
  public final MaterialButton btnFinesSetPlate;

  @NonNull
  public final MaterialButton btnLinkBike;

  @NonNull
  public final MaterialButton btnLoadFines;

  @NonNull
  public final MaterialButton btnLogout;

  @NonNull
  public final MaterialButton btnMoreSettings;

  @NonNull
  public final MaterialButton btnNavigateToParking;

  @NonNull
  public final MaterialButton btnOpenMap;

  @NonNull
  public final MaterialButton btnPickOnMap;

  @NonNull
  public final MaterialButton btnRemoveParking;

  @NonNull
  public final MaterialButton btnSaveParking;

  @NonNull
  public final MaterialButton btnSettingsDownloadUpdate;

  @NonNull
  public final MaterialButton btnToggleTheme;

  /**
   * MaterialCardView descends from FrameLayout through CardView, so this and the other card fields
   * can also be used wherever a FrameLayout or ViewGroup is expected.
   */
  @NonNull
  public final MaterialCardView cardGoogleMapsMode;

  @NonNull
  public final MaterialCardView cardHomeBatteryOptimizationAlert;

  @NonNull
  public final MaterialCardView cardHomeMapDownload;

  @NonNull
  public final MaterialCardView cardHomeNotificationPermissionAlert;

  @NonNull
  public final MaterialCardView cardHomeSearch;

  @NonNull
  public final MaterialCardView cardIntercom;

  @NonNull
  public final MaterialCardView cardMiniNavigation;

  @NonNull
  public final MaterialCardView cardOfflineMaps;

  @NonNull
  public final MaterialCardView cardParkingStatus;

  /**
   * Distinct from cardUpdateAlert, with its own id. Each card is looked up and required on its
   * own, and showing or hiding one does not touch the other.
   */
  @NonNull
  public final MaterialCardView cardSettingsUpdateAlert;

  @NonNull
  public final MaterialCardView cardUpdateAlert;

  @NonNull
  public final MaterialCardView cardVoiceNavigation;

  @NonNull
  public final MaterialCardView cardWhatsappAlerts;

  /**
   * The three Chip fields are resolved one after another in bind(). Each is required, so removing
   * any single chip from the layout makes the whole bind fail.
   */
  @NonNull
  public final Chip chipFinesAll;

  @NonNull
  public final Chip chipFinesCaba;

  @NonNull
  public final Chip chipFinesPba;

  /**
   * Declared FrameLayout, like layoutMainContent, while the other layout containers are
   * LinearLayout. The cast in bind() accepts FrameLayout or any subclass of it.
   */
  @NonNull
  public final FrameLayout containerBikeHero;

  @NonNull
  public final ImageView ivBatteryInfo;

  @NonNull
  public final ImageView ivBeginnerInfo;

  @NonNull
  public final ImageView ivBikeHero;

  @NonNull
  public final ImageView ivDangerZonesInfo;

  @NonNull
  public final ImageView ivHomeDownloadIcon;

  @NonNull
  public final ImageView ivParkingChevron;

  @NonNull
  public final ImageView ivRainInfo;

  /**
   * A plain LinearLayout reference. The binding holds the container but does not track children
   * that code adds to it or removes from it later.
   */
  @NonNull
  public final LinearLayout layoutFinesList;

  @NonNull
  public final LinearLayout layoutFinesPinnedHeader;

  /**
   * Per the class comment, a direct child of the root next to bottomNav. The FrameLayout cast in
   * bind() would also accept a MaterialCardView, since that class extends FrameLayout.
   */
  @NonNull
  public final FrameLayout layoutMainContent;

  @NonNull
  public final LinearLayout layoutParkingExpandable;

  @NonNull
  public final LinearLayout layoutParkingSaved;

  @NonNull
  public final LinearLayout layoutQuickAccess;

  @NonNull
  public final LinearLayout layoutTabFines;

  /**
   * MapLibre's MapView expects its owner to forward activity lifecycle calls to it. The binding
   * does none of that and only holds the reference.
   */
  @NonNull
  public final MapView miniMapView;

  /**
   * Typed ProgressBar, so the cast in bind() also accepts subclasses of ProgressBar such as
   * SeekBar.
   */
  @NonNull
  public final ProgressBar pbBikeLoading;

  @NonNull
  public final ProgressBar progressHomeDownload;

  /**
   * One of seven LinearLayout row fields. Each is only a reference, and any click handling or
   * subtitle text is set by code that holds the binding.
   */
  @NonNull
  public final LinearLayout rowBackgroundLocation;

  @NonNull
  public final LinearLayout rowBatteryOptimization;

  @NonNull
  public final LinearLayout rowDistanceUnit;

  @NonNull
  public final LinearLayout rowLanguage;

  @NonNull
  public final LinearLayout rowNotificationAccess;

  @NonNull
  public final LinearLayout rowPersonalData;

  @NonNull
  public final LinearLayout rowSettingsBluetooth;

  /**
   * One of three NestedScrollView fields. NestedScrollView is a FrameLayout that accepts a single
   * direct child, a rule the view enforces itself, not this binding.
   */
  @NonNull
  public final NestedScrollView scrollHome;

  @NonNull
  public final NestedScrollView scrollMoreSettings;

  @NonNull
  public final NestedScrollView scrollSettings;

  /**
   * Typed as plain View, so bind() stores whatever view carries this id without a cast. Changing
   * its tag in the layout cannot break bind(), only code that later casts this field.
   */
  @NonNull
  public final View statusIndicator;

  /**
   * A MaterialSwitch; its checked state lives in the view itself, and the binding keeps no copy of
   * it.
   */
  @NonNull
  public final MaterialSwitch switchBeginnerMode;

  /**
   * First of many TextView fields. The TextView cast in bind() also accepts subclasses, so a
   * Button or MaterialButton given one of these ids would still bind.
   */
  @NonNull
  public final TextView tvBackgroundLocationSubtitle;

  @NonNull
  public final TextView tvBatteryOptimizationSubtitle;

  @NonNull
  public final TextView tvDeviceBadge;

  @NonNull
  public final TextView tvDeviceSubtitle;

  @NonNull
  public final TextView tvDistanceUnitSubtitle;

  @NonNull
  public final TextView tvFinesStatus;

  @NonNull
  public final TextView tvFinesTotal;

  @NonNull
  public final TextView tvHomeDownloadPercent;

  @NonNull
  public final TextView tvHomeDownloadSubtitle;

  @NonNull
  public final TextView tvHomeDownloadTitle;

  @NonNull
  public final TextView tvLanguageSubtitle;

  @NonNull
  public final TextView tvMiniNavDestination;

  @NonNull
  public final TextView tvMiniNavDistance;

  @NonNull
  public final TextView tvMiniNavEta;

  @NonNull
  public final TextView tvNotificationAccessSubtitle;

  @NonNull
  public final TextView tvParkingNote;

  @NonNull
  public final TextView tvParkingStatus;

  @NonNull
  public final TextView tvPersonalDataSubtitle;

  @NonNull
  public final TextView tvRiderMetricDistance;

  @NonNull
  public final TextView tvRiderMetricTime;

  @NonNull
  public final TextView tvRiderMetricTrips;

  @NonNull
  public final TextView tvSettingsAppVersion;

  @NonNull
  public final TextView tvStatus;

  /**
   * The only field typed with an app-defined view class. Its id is the last one bind() checks, so
   * it is reported as missing only when every other required view is present.
   */
  @NonNull
  public final WeatherCardView weatherCardView;

  /**
   * Arguments follow field order, and many share a type, so the order must match the call in
   * bind().
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomNavigationView bottomNav, @NonNull MaterialButton btnBackFromMoreSettings,
      @NonNull MaterialButton btnChangeDevice, @NonNull ImageButton btnCloseHomeDownload,
      @NonNull ImageButton btnDismissBatteryAlert, @NonNull ImageButton btnDismissNotificationAlert,
      @NonNull MaterialButton btnDownloadUpdate, @NonNull MaterialButton btnEditParkingNote,
      @NonNull MaterialButton btnEnableBatteryOptimization,
      @NonNull MaterialButton btnEnableNotificationAccess,
      @NonNull ImageButton btnFinesHowCalculated, @NonNull ImageButton btnFinesInfo,
      @NonNull MaterialButton btnFinesSetPlate, @NonNull MaterialButton btnLinkBike,
      @NonNull MaterialButton btnLoadFines, @NonNull MaterialButton btnLogout,
      @NonNull MaterialButton btnMoreSettings, @NonNull MaterialButton btnNavigateToParking,
      @NonNull MaterialButton btnOpenMap, @NonNull MaterialButton btnPickOnMap,
      @NonNull MaterialButton btnRemoveParking, @NonNull MaterialButton btnSaveParking,
      @NonNull MaterialButton btnSettingsDownloadUpdate, @NonNull MaterialButton btnToggleTheme,
      @NonNull MaterialCardView cardGoogleMapsMode,
      @NonNull MaterialCardView cardHomeBatteryOptimizationAlert,
      @NonNull MaterialCardView cardHomeMapDownload,
      @NonNull MaterialCardView cardHomeNotificationPermissionAlert,
      @NonNull MaterialCardView cardHomeSearch, @NonNull MaterialCardView cardIntercom,
      @NonNull MaterialCardView cardMiniNavigation, @NonNull MaterialCardView cardOfflineMaps,
      @NonNull MaterialCardView cardParkingStatus,
      @NonNull MaterialCardView cardSettingsUpdateAlert, @NonNull MaterialCardView cardUpdateAlert,
      @NonNull MaterialCardView cardVoiceNavigation, @NonNull MaterialCardView cardWhatsappAlerts,
      @NonNull Chip chipFinesAll, @NonNull Chip chipFinesCaba, @NonNull Chip chipFinesPba,
      @NonNull FrameLayout containerBikeHero, @NonNull ImageView ivBatteryInfo,
      @NonNull ImageView ivBeginnerInfo, @NonNull ImageView ivBikeHero,
      @NonNull ImageView ivDangerZonesInfo, @NonNull ImageView ivHomeDownloadIcon,
      @NonNull ImageView ivParkingChevron, @NonNull ImageView ivRainInfo,
      @NonNull LinearLayout layoutFinesList, @NonNull LinearLayout layoutFinesPinnedHeader,
      @NonNull FrameLayout layoutMainContent, @NonNull LinearLayout layoutParkingExpandable,
      @NonNull LinearLayout layoutParkingSaved, @NonNull LinearLayout layoutQuickAccess,
      @NonNull LinearLayout layoutTabFines, @NonNull MapView miniMapView,
      @NonNull ProgressBar pbBikeLoading, @NonNull ProgressBar progressHomeDownload,
      @NonNull LinearLayout rowBackgroundLocation, @NonNull LinearLayout rowBatteryOptimization,
      @NonNull LinearLayout rowDistanceUnit, @NonNull LinearLayout rowLanguage,
      @NonNull LinearLayout rowNotificationAccess, @NonNull LinearLayout rowPersonalData,
      @NonNull LinearLayout rowSettingsBluetooth, @NonNull NestedScrollView scrollHome,
      @NonNull NestedScrollView scrollMoreSettings, @NonNull NestedScrollView scrollSettings,
      @NonNull View statusIndicator, @NonNull MaterialSwitch switchBeginnerMode,
      @NonNull TextView tvBackgroundLocationSubtitle,
      @NonNull TextView tvBatteryOptimizationSubtitle, @NonNull TextView tvDeviceBadge,
      @NonNull TextView tvDeviceSubtitle, @NonNull TextView tvDistanceUnitSubtitle,
      @NonNull TextView tvFinesStatus, @NonNull TextView tvFinesTotal,
      @NonNull TextView tvHomeDownloadPercent, @NonNull TextView tvHomeDownloadSubtitle,
      @NonNull TextView tvHomeDownloadTitle, @NonNull TextView tvLanguageSubtitle,
      @NonNull TextView tvMiniNavDestination, @NonNull TextView tvMiniNavDistance,
      @NonNull TextView tvMiniNavEta, @NonNull TextView tvNotificationAccessSubtitle,
      @NonNull TextView tvParkingNote, @NonNull TextView tvParkingStatus,
      @NonNull TextView tvPersonalDataSubtitle, @NonNull TextView tvRiderMetricDistance,
      @NonNull TextView tvRiderMetricTime, @NonNull TextView tvRiderMetricTrips,
      @NonNull TextView tvSettingsAppVersion, @NonNull TextView tvStatus,
      @NonNull WeatherCardView weatherCardView) {
    // Each argument is stored unchanged with no null check. The @NonNull contract relies on bind()
    // having rejected missing views before calling here.
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.btnBackFromMoreSettings = btnBackFromMoreSettings;
    this.btnChangeDevice = btnChangeDevice;
    this.btnCloseHomeDownload = btnCloseHomeDownload;
    this.btnDismissBatteryAlert = btnDismissBatteryAlert;
    this.btnDismissNotificationAlert = btnDismissNotificationAlert;
    this.btnDownloadUpdate = btnDownloadUpdate;
    this.btnEditParkingNote = btnEditParkingNote;
    this.btnEnableBatteryOptimization = btnEnableBatteryOptimization;
    this.btnEnableNotificationAccess = btnEnableNotificationAccess;
    this.btnFinesHowCalculated = btnFinesHowCalculated;
    this.btnFinesInfo = btnFinesInfo;
    this.btnFinesSetPlate = btnFinesSetPlate;
    this.btnLinkBike = btnLinkBike;
    this.btnLoadFines = btnLoadFines;
    this.btnLogout = btnLogout;
    this.btnMoreSettings = btnMoreSettings;
    this.btnNavigateToParking = btnNavigateToParking;
    this.btnOpenMap = btnOpenMap;
    this.btnPickOnMap = btnPickOnMap;
    this.btnRemoveParking = btnRemoveParking;
    this.btnSaveParking = btnSaveParking;
    this.btnSettingsDownloadUpdate = btnSettingsDownloadUpdate;
    this.btnToggleTheme = btnToggleTheme;
    this.cardGoogleMapsMode = cardGoogleMapsMode;
    this.cardHomeBatteryOptimizationAlert = cardHomeBatteryOptimizationAlert;
    this.cardHomeMapDownload = cardHomeMapDownload;
    this.cardHomeNotificationPermissionAlert = cardHomeNotificationPermissionAlert;
    this.cardHomeSearch = cardHomeSearch;
    this.cardIntercom = cardIntercom;
    this.cardMiniNavigation = cardMiniNavigation;
    this.cardOfflineMaps = cardOfflineMaps;
    this.cardParkingStatus = cardParkingStatus;
    this.cardSettingsUpdateAlert = cardSettingsUpdateAlert;
    this.cardUpdateAlert = cardUpdateAlert;
    this.cardVoiceNavigation = cardVoiceNavigation;
    this.cardWhatsappAlerts = cardWhatsappAlerts;
    this.chipFinesAll = chipFinesAll;
    this.chipFinesCaba = chipFinesCaba;
    this.chipFinesPba = chipFinesPba;
    this.containerBikeHero = containerBikeHero;
    this.ivBatteryInfo = ivBatteryInfo;
    this.ivBeginnerInfo = ivBeginnerInfo;
    this.ivBikeHero = ivBikeHero;
    this.ivDangerZonesInfo = ivDangerZonesInfo;
    this.ivHomeDownloadIcon = ivHomeDownloadIcon;
    this.ivParkingChevron = ivParkingChevron;
    this.ivRainInfo = ivRainInfo;
    this.layoutFinesList = layoutFinesList;
    this.layoutFinesPinnedHeader = layoutFinesPinnedHeader;
    this.layoutMainContent = layoutMainContent;
    this.layoutParkingExpandable = layoutParkingExpandable;
    this.layoutParkingSaved = layoutParkingSaved;
    this.layoutQuickAccess = layoutQuickAccess;
    this.layoutTabFines = layoutTabFines;
    this.miniMapView = miniMapView;
    this.pbBikeLoading = pbBikeLoading;
    this.progressHomeDownload = progressHomeDownload;
    this.rowBackgroundLocation = rowBackgroundLocation;
    this.rowBatteryOptimization = rowBatteryOptimization;
    this.rowDistanceUnit = rowDistanceUnit;
    this.rowLanguage = rowLanguage;
    this.rowNotificationAccess = rowNotificationAccess;
    this.rowPersonalData = rowPersonalData;
    this.rowSettingsBluetooth = rowSettingsBluetooth;
    this.scrollHome = scrollHome;
    this.scrollMoreSettings = scrollMoreSettings;
    this.scrollSettings = scrollSettings;
    this.statusIndicator = statusIndicator;
    this.switchBeginnerMode = switchBeginnerMode;
    this.tvBackgroundLocationSubtitle = tvBackgroundLocationSubtitle;
    this.tvBatteryOptimizationSubtitle = tvBatteryOptimizationSubtitle;
    this.tvDeviceBadge = tvDeviceBadge;
    this.tvDeviceSubtitle = tvDeviceSubtitle;
    this.tvDistanceUnitSubtitle = tvDistanceUnitSubtitle;
    this.tvFinesStatus = tvFinesStatus;
    this.tvFinesTotal = tvFinesTotal;
    this.tvHomeDownloadPercent = tvHomeDownloadPercent;
    this.tvHomeDownloadSubtitle = tvHomeDownloadSubtitle;
    this.tvHomeDownloadTitle = tvHomeDownloadTitle;
    this.tvLanguageSubtitle = tvLanguageSubtitle;
    this.tvMiniNavDestination = tvMiniNavDestination;
    this.tvMiniNavDistance = tvMiniNavDistance;
    this.tvMiniNavEta = tvMiniNavEta;
    this.tvNotificationAccessSubtitle = tvNotificationAccessSubtitle;
    this.tvParkingNote = tvParkingNote;
    this.tvParkingStatus = tvParkingStatus;
    this.tvPersonalDataSubtitle = tvPersonalDataSubtitle;
    this.tvRiderMetricDistance = tvRiderMetricDistance;
    this.tvRiderMetricTime = tvRiderMetricTime;
    this.tvRiderMetricTrips = tvRiderMetricTrips;
    this.tvSettingsAppVersion = tvSettingsAppVersion;
    this.tvStatus = tvStatus;
    this.weatherCardView = weatherCardView;
  }

  /**
   * Overrides ViewBinding.getRoot, which returns View, with a covariant CoordinatorLayout return
   * so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same instance on every call: the view passed to bind(), after its cast.
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). The root is created detached and has to be added to a
   * parent or window by the caller.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root from the layout's
    // attributes. The root's width and height attributes therefore do not apply until something
    // adds it to a container.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with the given inflater, whose context supplies the theme and resources for every
   * view in the tree, then binds the result.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the inflater returns the new root rather than
    // the parent, which is the view bind() needs. Passing parent still lets the root's layout
    // params be built for the parent's type.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching is done by hand after inflation. When attachToParent is true, parent must be
    // non-null, or the addView call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding is built from the new root whether or not it was attached.
    return bind(root);
  }

  /**
   * Only reads views and never changes them, so calling it twice on the same root gives two
   * bindings that point at the same views.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is reassigned just before each lookup, so whichever block breaks leaves its own id
      // behind. Only one id is ever reported, even when several views are absent.
      id = R.id.bottomNav;
      // Casting before the null check works because casting null succeeds in Java. A missing view
      // reaches the check as null, while a view of the wrong type throws ClassCastException here
      // instead of being reported as missing.
      BottomNavigationView bottomNav =
          (BottomNavigationView) Checks.findChildViewById(id, rootView);
      if (bottomNav == null) {
        break missingId;
      }

      // Adding a required view takes four matching edits: a block here in field order, a new
      // field, a constructor parameter at the same position and an argument in the call below. The
      // four lists have to line up.
      id = R.id.btnBackFromMoreSettings;
      MaterialButton btnBackFromMoreSettings =
          (MaterialButton) Checks.findChildViewById(id, rootView);
      if (btnBackFromMoreSettings == null) {
        break missingId;
      }

      id = R.id.btnChangeDevice;
      MaterialButton btnChangeDevice = (MaterialButton) Checks.findChildViewById(id, rootView);
      if (btnChangeDevice == null) {
        break missingId;
      }

      // Order decides which missing id is reported. If both this view and btnChangeDevice are
      // absent, the message names btnChangeDevice, because its block runs first.
      id = R.id.btnCloseHomeDownload;
      ImageButton btnCloseHomeDownload = (ImageButton) Checks.findChildViewById(id, rootView);
      if (btnCloseHomeDownload == null) {
        break missingId;
      }

      id = R.id.btnDismissBatteryAlert;
      ImageButton btnDismissBatteryAlert = (ImageButton) Checks.findChildViewById(id, rootView);
      if (btnDismissBatteryAlert == null) {
        break missingId;
      }

      id = R.id.btnDismissNotificationAlert;
      ImageButton btnDismissNotificationAlert =
          (ImageButton) Checks.findChildViewById(id, rootView);
      if (btnDismissNotificationAlert == null) {
        break missingId;
      }

      id = R.id.btnDownloadUpdate;
      MaterialButton btnDownloadUpdate = (MaterialButton) Checks.findChildViewById(id, rootView);
      if (btnDownloadUpdate == null) {
        break missingId;
      }

      id = R.id.btnEditParkingNote;
      MaterialButton btnEditParkingNote = (MaterialButton) Checks.findChildViewById(id, rootView);
      if (btnEditParkingNote == null) {
        break missingId;
      }

      id = R.id.btnEnableBatteryOptimization;
      MaterialButton btnEnableBatteryOptimization =
          (MaterialButton) Checks.findChildViewById(id, rootView);
      if (btnEnableBatteryOptimization == null) {
        break missingId;
      }

      id = R.id.btnEnableNotificationAccess;
      MaterialButton btnEnableNotificationAccess =
          (MaterialButton) Checks.findChildViewById(id, rootView);
      if (btnEnableNotificationAccess == null) {
        break missingId;
      }

      id = R.id.btnFinesHowCalculated;
      ImageButton btnFinesHowCalculated = (ImageButton) Checks.findChildViewById(id, rootView);
      if (btnFinesHowCalculated == null) {
        break missingId;
      }

      id = R.id.btnFinesInfo;
      ImageButton btnFinesInfo = (ImageButton) Checks.findChildViewById(id, rootView);
      if (btnFinesInfo == null) {
        break missingId;
      }

      id = R.id.btnFinesSetPlate;
      MaterialButton btnFinesSetPlate = (MaterialButton) Checks.findChildViewById(id, rootView);
      if (btnFinesSetPlate == null) {
        break missingId;
      }

      id = R.id.btnLinkBike;
      MaterialButton btnLinkBike = (MaterialButton) Checks.findChildViewById(id, rootView);
      if (btnLinkBike == null) {
        break missingId;
      }

      id = R.id.btnLoadFines;
      MaterialButton btnLoadFines = (MaterialButton) Checks.findChildViewById(id, rootView);
      if (btnLoadFines == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      MaterialButton btnLogout = (MaterialButton) Checks.findChildViewById(id, rootView);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnMoreSettings;
      MaterialButton btnMoreSettings = (MaterialButton) Checks.findChildViewById(id, rootView);
      if (btnMoreSettings == null) {
        break missingId;
      }

      id = R.id.btnNavigateToParking;
      MaterialButton btnNavigateToParking = (MaterialButton) Checks.findChildViewById(id, rootView);
      if (btnNavigateToParking == null) {
        break missingId;
      }

      id = R.id.btnOpenMap;
      MaterialButton btnOpenMap = (MaterialButton) Checks.findChildViewById(id, rootView);
      if (btnOpenMap == null) {
        break missingId;
      }

      id = R.id.btnPickOnMap;
      MaterialButton btnPickOnMap = (MaterialButton) Checks.findChildViewById(id, rootView);
      if (btnPickOnMap == null) {
        break missingId;
      }

      id = R.id.btnRemoveParking;
      MaterialButton btnRemoveParking = (MaterialButton) Checks.findChildViewById(id, rootView);
      if (btnRemoveParking == null) {
        break missingId;
      }

      id = R.id.btnSaveParking;
      MaterialButton btnSaveParking = (MaterialButton) Checks.findChildViewById(id, rootView);
      if (btnSaveParking == null) {
        break missingId;
      }

      id = R.id.btnSettingsDownloadUpdate;
      MaterialButton btnSettingsDownloadUpdate =
          (MaterialButton) Checks.findChildViewById(id, rootView);
      if (btnSettingsDownloadUpdate == null) {
        break missingId;
      }

      id = R.id.btnToggleTheme;
      MaterialButton btnToggleTheme = (MaterialButton) Checks.findChildViewById(id, rootView);
      if (btnToggleTheme == null) {
        break missingId;
      }

      // Blocks are sorted by id name, not by where the views sit in the layout, so
      // cardGoogleMapsMode is checked right after btnToggleTheme.
      id = R.id.cardGoogleMapsMode;
      MaterialCardView cardGoogleMapsMode =
          (MaterialCardView) Checks.findChildViewById(id, rootView);
      if (cardGoogleMapsMode == null) {
        break missingId;
      }

      id = R.id.cardHomeBatteryOptimizationAlert;
      MaterialCardView cardHomeBatteryOptimizationAlert =
          (MaterialCardView) Checks.findChildViewById(id, rootView);
      if (cardHomeBatteryOptimizationAlert == null) {
        break missingId;
      }

      id = R.id.cardHomeMapDownload;
      MaterialCardView cardHomeMapDownload =
          (MaterialCardView) Checks.findChildViewById(id, rootView);
      if (cardHomeMapDownload == null) {
        break missingId;
      }

      id = R.id.cardHomeNotificationPermissionAlert;
      MaterialCardView cardHomeNotificationPermissionAlert =
          (MaterialCardView) Checks.findChildViewById(id, rootView);
      if (cardHomeNotificationPermissionAlert == null) {
        break missingId;
      }

      id = R.id.cardHomeSearch;
      MaterialCardView cardHomeSearch = (MaterialCardView) Checks.findChildViewById(id, rootView);
      if (cardHomeSearch == null) {
        break missingId;
      }

      id = R.id.cardIntercom;
      MaterialCardView cardIntercom = (MaterialCardView) Checks.findChildViewById(id, rootView);
      if (cardIntercom == null) {
        break missingId;
      }

      id = R.id.cardMiniNavigation;
      MaterialCardView cardMiniNavigation =
          (MaterialCardView) Checks.findChildViewById(id, rootView);
      if (cardMiniNavigation == null) {
        break missingId;
      }

      id = R.id.cardOfflineMaps;
      MaterialCardView cardOfflineMaps = (MaterialCardView) Checks.findChildViewById(id, rootView);
      if (cardOfflineMaps == null) {
        break missingId;
      }

      id = R.id.cardParkingStatus;
      MaterialCardView cardParkingStatus =
          (MaterialCardView) Checks.findChildViewById(id, rootView);
      if (cardParkingStatus == null) {
        break missingId;
      }

      id = R.id.cardSettingsUpdateAlert;
      MaterialCardView cardSettingsUpdateAlert =
          (MaterialCardView) Checks.findChildViewById(id, rootView);
      if (cardSettingsUpdateAlert == null) {
        break missingId;
      }

      id = R.id.cardUpdateAlert;
      MaterialCardView cardUpdateAlert = (MaterialCardView) Checks.findChildViewById(id, rootView);
      if (cardUpdateAlert == null) {
        break missingId;
      }

      id = R.id.cardVoiceNavigation;
      MaterialCardView cardVoiceNavigation =
          (MaterialCardView) Checks.findChildViewById(id, rootView);
      if (cardVoiceNavigation == null) {
        break missingId;
      }

      id = R.id.cardWhatsappAlerts;
      MaterialCardView cardWhatsappAlerts =
          (MaterialCardView) Checks.findChildViewById(id, rootView);
      if (cardWhatsappAlerts == null) {
        break missingId;
      }

      // For any of the three chips, a null result breaks with that chip's id, so the message shows
      // which of the three is absent.
      id = R.id.chipFinesAll;
      Chip chipFinesAll = (Chip) Checks.findChildViewById(id, rootView);
      if (chipFinesAll == null) {
        break missingId;
      }

      id = R.id.chipFinesCaba;
      Chip chipFinesCaba = (Chip) Checks.findChildViewById(id, rootView);
      if (chipFinesCaba == null) {
        break missingId;
      }

      id = R.id.chipFinesPba;
      Chip chipFinesPba = (Chip) Checks.findChildViewById(id, rootView);
      if (chipFinesPba == null) {
        break missingId;
      }

      id = R.id.containerBikeHero;
      FrameLayout containerBikeHero = (FrameLayout) Checks.findChildViewById(id, rootView);
      if (containerBikeHero == null) {
        break missingId;
      }

      id = R.id.ivBatteryInfo;
      ImageView ivBatteryInfo = (ImageView) Checks.findChildViewById(id, rootView);
      if (ivBatteryInfo == null) {
        break missingId;
      }

      id = R.id.ivBeginnerInfo;
      ImageView ivBeginnerInfo = (ImageView) Checks.findChildViewById(id, rootView);
      if (ivBeginnerInfo == null) {
        break missingId;
      }

      id = R.id.ivBikeHero;
      ImageView ivBikeHero = (ImageView) Checks.findChildViewById(id, rootView);
      if (ivBikeHero == null) {
        break missingId;
      }

      id = R.id.ivDangerZonesInfo;
      ImageView ivDangerZonesInfo = (ImageView) Checks.findChildViewById(id, rootView);
      if (ivDangerZonesInfo == null) {
        break missingId;
      }

      id = R.id.ivHomeDownloadIcon;
      ImageView ivHomeDownloadIcon = (ImageView) Checks.findChildViewById(id, rootView);
      if (ivHomeDownloadIcon == null) {
        break missingId;
      }

      id = R.id.ivParkingChevron;
      ImageView ivParkingChevron = (ImageView) Checks.findChildViewById(id, rootView);
      if (ivParkingChevron == null) {
        break missingId;
      }

      id = R.id.ivRainInfo;
      ImageView ivRainInfo = (ImageView) Checks.findChildViewById(id, rootView);
      if (ivRainInfo == null) {
        break missingId;
      }

      id = R.id.layoutFinesList;
      LinearLayout layoutFinesList = (LinearLayout) Checks.findChildViewById(id, rootView);
      if (layoutFinesList == null) {
        break missingId;
      }

      id = R.id.layoutFinesPinnedHeader;
      LinearLayout layoutFinesPinnedHeader = (LinearLayout) Checks.findChildViewById(id, rootView);
      if (layoutFinesPinnedHeader == null) {
        break missingId;
      }

      // Checked in sorted place like every other id, even though the class comment puts it
      // directly under the root.
      id = R.id.layoutMainContent;
      FrameLayout layoutMainContent = (FrameLayout) Checks.findChildViewById(id, rootView);
      if (layoutMainContent == null) {
        break missingId;
      }

      id = R.id.layoutParkingExpandable;
      LinearLayout layoutParkingExpandable = (LinearLayout) Checks.findChildViewById(id, rootView);
      if (layoutParkingExpandable == null) {
        break missingId;
      }

      id = R.id.layoutParkingSaved;
      LinearLayout layoutParkingSaved = (LinearLayout) Checks.findChildViewById(id, rootView);
      if (layoutParkingSaved == null) {
        break missingId;
      }

      id = R.id.layoutQuickAccess;
      LinearLayout layoutQuickAccess = (LinearLayout) Checks.findChildViewById(id, rootView);
      if (layoutQuickAccess == null) {
        break missingId;
      }

      id = R.id.layoutTabFines;
      LinearLayout layoutTabFines = (LinearLayout) Checks.findChildViewById(id, rootView);
      if (layoutTabFines == null) {
        break missingId;
      }

      // If the layout tag for this id names a map view class that is not this MapView or a
      // subclass of it, the cast throws ClassCastException here.
      id = R.id.miniMapView;
      MapView miniMapView = (MapView) Checks.findChildViewById(id, rootView);
      if (miniMapView == null) {
        break missingId;
      }

      id = R.id.pbBikeLoading;
      ProgressBar pbBikeLoading = (ProgressBar) Checks.findChildViewById(id, rootView);
      if (pbBikeLoading == null) {
        break missingId;
      }

      id = R.id.progressHomeDownload;
      ProgressBar progressHomeDownload = (ProgressBar) Checks.findChildViewById(id, rootView);
      if (progressHomeDownload == null) {
        break missingId;
      }

      id = R.id.rowBackgroundLocation;
      LinearLayout rowBackgroundLocation = (LinearLayout) Checks.findChildViewById(id, rootView);
      if (rowBackgroundLocation == null) {
        break missingId;
      }

      id = R.id.rowBatteryOptimization;
      LinearLayout rowBatteryOptimization = (LinearLayout) Checks.findChildViewById(id, rootView);
      if (rowBatteryOptimization == null) {
        break missingId;
      }

      id = R.id.rowDistanceUnit;
      LinearLayout rowDistanceUnit = (LinearLayout) Checks.findChildViewById(id, rootView);
      if (rowDistanceUnit == null) {
        break missingId;
      }

      id = R.id.rowLanguage;
      LinearLayout rowLanguage = (LinearLayout) Checks.findChildViewById(id, rootView);
      if (rowLanguage == null) {
        break missingId;
      }

      id = R.id.rowNotificationAccess;
      LinearLayout rowNotificationAccess = (LinearLayout) Checks.findChildViewById(id, rootView);
      if (rowNotificationAccess == null) {
        break missingId;
      }

      id = R.id.rowPersonalData;
      LinearLayout rowPersonalData = (LinearLayout) Checks.findChildViewById(id, rootView);
      if (rowPersonalData == null) {
        break missingId;
      }

      id = R.id.rowSettingsBluetooth;
      LinearLayout rowSettingsBluetooth = (LinearLayout) Checks.findChildViewById(id, rootView);
      if (rowSettingsBluetooth == null) {
        break missingId;
      }

      id = R.id.scrollHome;
      NestedScrollView scrollHome = (NestedScrollView) Checks.findChildViewById(id, rootView);
      if (scrollHome == null) {
        break missingId;
      }

      id = R.id.scrollMoreSettings;
      NestedScrollView scrollMoreSettings =
          (NestedScrollView) Checks.findChildViewById(id, rootView);
      if (scrollMoreSettings == null) {
        break missingId;
      }

      id = R.id.scrollSettings;
      NestedScrollView scrollSettings = (NestedScrollView) Checks.findChildViewById(id, rootView);
      if (scrollSettings == null) {
        break missingId;
      }

      // This lookup has no cast, and its result goes straight into a View local. The null check is
      // the only test this view has to pass.
      id = R.id.statusIndicator;
      View statusIndicator = Checks.findChildViewById(id, rootView);
      if (statusIndicator == null) {
        break missingId;
      }

      id = R.id.switchBeginnerMode;
      MaterialSwitch switchBeginnerMode = (MaterialSwitch) Checks.findChildViewById(id, rootView);
      if (switchBeginnerMode == null) {
        break missingId;
      }

      id = R.id.tvBackgroundLocationSubtitle;
      TextView tvBackgroundLocationSubtitle = (TextView) Checks.findChildViewById(id, rootView);
      if (tvBackgroundLocationSubtitle == null) {
        break missingId;
      }

      id = R.id.tvBatteryOptimizationSubtitle;
      TextView tvBatteryOptimizationSubtitle = (TextView) Checks.findChildViewById(id, rootView);
      if (tvBatteryOptimizationSubtitle == null) {
        break missingId;
      }

      id = R.id.tvDeviceBadge;
      TextView tvDeviceBadge = (TextView) Checks.findChildViewById(id, rootView);
      if (tvDeviceBadge == null) {
        break missingId;
      }

      id = R.id.tvDeviceSubtitle;
      TextView tvDeviceSubtitle = (TextView) Checks.findChildViewById(id, rootView);
      if (tvDeviceSubtitle == null) {
        break missingId;
      }

      id = R.id.tvDistanceUnitSubtitle;
      TextView tvDistanceUnitSubtitle = (TextView) Checks.findChildViewById(id, rootView);
      if (tvDistanceUnitSubtitle == null) {
        break missingId;
      }

      id = R.id.tvFinesStatus;
      TextView tvFinesStatus = (TextView) Checks.findChildViewById(id, rootView);
      if (tvFinesStatus == null) {
        break missingId;
      }

      id = R.id.tvFinesTotal;
      TextView tvFinesTotal = (TextView) Checks.findChildViewById(id, rootView);
      if (tvFinesTotal == null) {
        break missingId;
      }

      id = R.id.tvHomeDownloadPercent;
      TextView tvHomeDownloadPercent = (TextView) Checks.findChildViewById(id, rootView);
      if (tvHomeDownloadPercent == null) {
        break missingId;
      }

      id = R.id.tvHomeDownloadSubtitle;
      TextView tvHomeDownloadSubtitle = (TextView) Checks.findChildViewById(id, rootView);
      if (tvHomeDownloadSubtitle == null) {
        break missingId;
      }

      id = R.id.tvHomeDownloadTitle;
      TextView tvHomeDownloadTitle = (TextView) Checks.findChildViewById(id, rootView);
      if (tvHomeDownloadTitle == null) {
        break missingId;
      }

      id = R.id.tvLanguageSubtitle;
      TextView tvLanguageSubtitle = (TextView) Checks.findChildViewById(id, rootView);
      if (tvLanguageSubtitle == null) {
        break missingId;
      }

      id = R.id.tvMiniNavDestination;
      TextView tvMiniNavDestination = (TextView) Checks.findChildViewById(id, rootView);
      if (tvMiniNavDestination == null) {
        break missingId;
      }

      id = R.id.tvMiniNavDistance;
      TextView tvMiniNavDistance = (TextView) Checks.findChildViewById(id, rootView);
      if (tvMiniNavDistance == null) {
        break missingId;
      }

      id = R.id.tvMiniNavEta;
      TextView tvMiniNavEta = (TextView) Checks.findChildViewById(id, rootView);
      if (tvMiniNavEta == null) {
        break missingId;
      }

      id = R.id.tvNotificationAccessSubtitle;
      TextView tvNotificationAccessSubtitle = (TextView) Checks.findChildViewById(id, rootView);
      if (tvNotificationAccessSubtitle == null) {
        break missingId;
      }

      id = R.id.tvParkingNote;
      TextView tvParkingNote = (TextView) Checks.findChildViewById(id, rootView);
      if (tvParkingNote == null) {
        break missingId;
      }

      id = R.id.tvParkingStatus;
      TextView tvParkingStatus = (TextView) Checks.findChildViewById(id, rootView);
      if (tvParkingStatus == null) {
        break missingId;
      }

      id = R.id.tvPersonalDataSubtitle;
      TextView tvPersonalDataSubtitle = (TextView) Checks.findChildViewById(id, rootView);
      if (tvPersonalDataSubtitle == null) {
        break missingId;
      }

      id = R.id.tvRiderMetricDistance;
      TextView tvRiderMetricDistance = (TextView) Checks.findChildViewById(id, rootView);
      if (tvRiderMetricDistance == null) {
        break missingId;
      }

      id = R.id.tvRiderMetricTime;
      TextView tvRiderMetricTime = (TextView) Checks.findChildViewById(id, rootView);
      if (tvRiderMetricTime == null) {
        break missingId;
      }

      id = R.id.tvRiderMetricTrips;
      TextView tvRiderMetricTrips = (TextView) Checks.findChildViewById(id, rootView);
      if (tvRiderMetricTrips == null) {
        break missingId;
      }

      id = R.id.tvSettingsAppVersion;
      TextView tvSettingsAppVersion = (TextView) Checks.findChildViewById(id, rootView);
      if (tvSettingsAppVersion == null) {
        break missingId;
      }

      // A separate id from statusIndicator, which was checked earlier because its name sorts
      // before this one.
      id = R.id.tvStatus;
      TextView tvStatus = (TextView) Checks.findChildViewById(id, rootView);
      if (tvStatus == null) {
        break missingId;
      }

      // Last block. Getting past it to the constructor call below means every lookup returned a
      // non-null view.
      id = R.id.weatherCardView;
      WeatherCardView weatherCardView = (WeatherCardView) Checks.findChildViewById(id, rootView);
      if (weatherCardView == null) {
        break missingId;
      }

      // The root is cast only after every child was found.
      return new ActivityMainBinding((CoordinatorLayout) rootView, bottomNav,
          btnBackFromMoreSettings, btnChangeDevice, btnCloseHomeDownload, btnDismissBatteryAlert,
          btnDismissNotificationAlert, btnDownloadUpdate, btnEditParkingNote,
          btnEnableBatteryOptimization, btnEnableNotificationAccess, btnFinesHowCalculated,
          btnFinesInfo, btnFinesSetPlate, btnLinkBike, btnLoadFines, btnLogout, btnMoreSettings,
          btnNavigateToParking, btnOpenMap, btnPickOnMap, btnRemoveParking, btnSaveParking,
          btnSettingsDownloadUpdate, btnToggleTheme, cardGoogleMapsMode,
          cardHomeBatteryOptimizationAlert, cardHomeMapDownload,
          cardHomeNotificationPermissionAlert, cardHomeSearch, cardIntercom, cardMiniNavigation,
          cardOfflineMaps, cardParkingStatus, cardSettingsUpdateAlert, cardUpdateAlert,
          cardVoiceNavigation, cardWhatsappAlerts, chipFinesAll, chipFinesCaba, chipFinesPba,
          containerBikeHero, ivBatteryInfo, ivBeginnerInfo, ivBikeHero, ivDangerZonesInfo,
          ivHomeDownloadIcon, ivParkingChevron, ivRainInfo, layoutFinesList,
          layoutFinesPinnedHeader, layoutMainContent, layoutParkingExpandable, layoutParkingSaved,
          layoutQuickAccess, layoutTabFines, miniMapView, pbBikeLoading, progressHomeDownload,
          rowBackgroundLocation, rowBatteryOptimization, rowDistanceUnit, rowLanguage,
          rowNotificationAccess, rowPersonalData, rowSettingsBluetooth, scrollHome,
          scrollMoreSettings, scrollSettings, statusIndicator, switchBeginnerMode,
          tvBackgroundLocationSubtitle, tvBatteryOptimizationSubtitle, tvDeviceBadge,
          tvDeviceSubtitle, tvDistanceUnitSubtitle, tvFinesStatus, tvFinesTotal,
          tvHomeDownloadPercent, tvHomeDownloadSubtitle, tvHomeDownloadTitle, tvLanguageSubtitle,
          tvMiniNavDestination, tvMiniNavDistance, tvMiniNavEta, tvNotificationAccessSubtitle,
          tvParkingNote, tvParkingStatus, tvPersonalDataSubtitle, tvRiderMetricDistance,
          tvRiderMetricTime, tvRiderMetricTrips, tvSettingsAppVersion, tvStatus, weatherCardView);
    }
    // Reached only through a break, with id holding the failed lookup's id. getResourceName turns
    // it into package:type/entry form, so a missing tvMiniNavEta gives a name ending in
    // :id/tvMiniNavEta.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that full name, which points at the exact id to
    // add to or correct in the layout.
    Checks.fail("Missing required view with ID: ".concat(missingId));
    // Runs only if Checks.fail returns, and then the caller receives null.
    return null;
  }
}
