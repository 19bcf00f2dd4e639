/*
 * Wraps the offline-map screen's inflated layout and gives typed, final references to its views:
 * back button, download, cache and preset buttons, mode and section toggles, progress card, map,
 * selection overlay, lists and status texts. Callers either inflate the layout through inflate,
 * which hands the new root to bind, or pass an existing root straight to bind. bind looks up each
 * required id under that root in a fixed order. It builds the binding only when every lookup
 * succeeds, and otherwise reports the first id that came back null.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;
import com.fensalin.app.ui.OfflineSelectionOverlayView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.materialswitch.MaterialSwitch;

import org.maplibre.android.maps.MapView;

import unnamed.ResultUtils2;
import unnamed.Checks;

/**
 * Instances come only from bind, since the constructor is private, and every reference is final,
 * so a binding stays tied to the one view tree it was built from.
 */
public final class ActivityOfflineMapBinding {
  /**
   * Kept private and exposed through getRoot; its FrameLayout type depends on the cast in bind
   * succeeding.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field below is found by the id of the same name in bind; a field's declared type
   * must match that cast, or bind throws ClassCastException before this object exists.
   */
  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final MaterialButton btnCancelDownload;

  @NonNull
  public final MaterialButton btnClearCache;

  @NonNull
  public final MaterialButton btnDownloadArea;

  @NonNull
  public final MaterialButton btnModeDraw;

  @NonNull
  public final MaterialButton btnModeRect;

  @NonNull
  public final MaterialButton btnPresetLarge;

  @NonNull
  public final MaterialButton btnPresetMedium;

  @NonNull
  public final MaterialButton btnPresetSmall;

  /**
   * Like every other view field, this one is never null after construction, because bind exits
   * through its failure path as soon as any lookup returns null.
   */
  @NonNull
  public final MaterialButton btnResetFreeDraw;

  @NonNull
  public final MaterialCardView cardAutoUpdateSwitch;

  @NonNull
  public final MaterialCardView cardCustomMapControls;

  @NonNull
  public final MaterialCardView cardDownloadProgress;

  /**
   * Declared as a card even though it is named as a container; the type here and the cast in bind
   * must be changed together.
   */
  @NonNull
  public final MaterialCardView containerPredefinedTab;

  @NonNull
  public final LinearLayout containerPresets;

  @NonNull
  public final MaterialCardView containerSavedTab;

  @NonNull
  public final FloatingActionButton fabMyLocation;

  /**
   * The binding only stores this map view and makes no calls on it, so any lifecycle forwarding
   * the map needs has to come from the code that holds the binding.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final ProgressBar progressDownload;

  @NonNull
  public final RecyclerView rvRegionPackages;

  @NonNull
  public final RecyclerView rvSavedRegions;

  /**
   * A project-specific view type, so the layout must declare this id with that class or the cast
   * in bind fails.
   */
  @NonNull
  public final OfflineSelectionOverlayView selectionOverlay;

  @NonNull
  public final MaterialSwitch switchAutoUpdateMaps;

  @NonNull
  public final MaterialButton tabDownload;

  @NonNull
  public final MaterialButton tabPredefined;

  @NonNull
  public final MaterialButton tabSaved;

  /**
   * Two separate toggle groups, one for the offline sections and one for the selection mode; bind
   * resolves each by its own id.
   */
  @NonNull
  public final MaterialButtonToggleGroup toggleOfflineSections;

  @NonNull
  public final MaterialButtonToggleGroup toggleSelectionMode;

  @NonNull
  public final LinearLayout topHeaderContainer;

  @NonNull
  public final TextView tvBoxHint;

  @NonNull
  public final TextView tvCacheStatus;

  @NonNull
  public final TextView tvDownloadInfo;

  @NonNull
  public final TextView tvEmptySavedRegions;

  @NonNull
  public final TextView tvFreeDrawHint;

  @NonNull
  public final TextView tvProgressDetail;

  @NonNull
  public final TextView tvProgressPercent;

  @NonNull
  public final TextView tvProgressTitle;

  /**
   * Only stores the references it is given and checks nothing itself; non-null arguments are
   * guaranteed by bind, which is its only caller.
   */
  private ActivityOfflineMapBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnBack,
      @NonNull MaterialButton btnCancelDownload, @NonNull MaterialButton btnClearCache,
      @NonNull MaterialButton btnDownloadArea, @NonNull MaterialButton btnModeDraw,
      @NonNull MaterialButton btnModeRect, @NonNull MaterialButton btnPresetLarge,
      @NonNull MaterialButton btnPresetMedium, @NonNull MaterialButton btnPresetSmall,
      @NonNull MaterialButton btnResetFreeDraw, @NonNull MaterialCardView cardAutoUpdateSwitch,
      @NonNull MaterialCardView cardCustomMapControls,
      @NonNull MaterialCardView cardDownloadProgress,
      @NonNull MaterialCardView containerPredefinedTab, @NonNull LinearLayout containerPresets,
      @NonNull MaterialCardView containerSavedTab, @NonNull FloatingActionButton fabMyLocation,
      @NonNull MapView mapView, @NonNull ProgressBar progressDownload,
      @NonNull RecyclerView rvRegionPackages, @NonNull RecyclerView rvSavedRegions,
      @NonNull OfflineSelectionOverlayView selectionOverlay,
      @NonNull MaterialSwitch switchAutoUpdateMaps, @NonNull MaterialButton tabDownload,
      @NonNull MaterialButton tabPredefined, @NonNull MaterialButton tabSaved,
      @NonNull MaterialButtonToggleGroup toggleOfflineSections,
      @NonNull MaterialButtonToggleGroup toggleSelectionMode,
      @NonNull LinearLayout topHeaderContainer, @NonNull TextView tvBoxHint,
      @NonNull TextView tvCacheStatus, @NonNull TextView tvDownloadInfo,
      @NonNull TextView tvEmptySavedRegions, @NonNull TextView tvFreeDrawHint,
      @NonNull TextView tvProgressDetail, @NonNull TextView tvProgressPercent,
      @NonNull TextView tvProgressTitle) {
    // Straight field assignment in declaration order, with no copying or wrapping of the views.
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCancelDownload = btnCancelDownload;
    this.btnClearCache = btnClearCache;
    this.btnDownloadArea = btnDownloadArea;
    this.btnModeDraw = btnModeDraw;
    this.btnModeRect = btnModeRect;
    this.btnPresetLarge = btnPresetLarge;
    this.btnPresetMedium = btnPresetMedium;
    this.btnPresetSmall = btnPresetSmall;
    this.btnResetFreeDraw = btnResetFreeDraw;
    this.cardAutoUpdateSwitch = cardAutoUpdateSwitch;
    this.cardCustomMapControls = cardCustomMapControls;
    this.cardDownloadProgress = cardDownloadProgress;
    this.containerPredefinedTab = containerPredefinedTab;
    this.containerPresets = containerPresets;
    this.containerSavedTab = containerSavedTab;
    this.fabMyLocation = fabMyLocation;
    this.mapView = mapView;
    this.progressDownload = progressDownload;
    this.rvRegionPackages = rvRegionPackages;
    this.rvSavedRegions = rvSavedRegions;
    this.selectionOverlay = selectionOverlay;
    this.switchAutoUpdateMaps = switchAutoUpdateMaps;
    this.tabDownload = tabDownload;
    this.tabPredefined = tabPredefined;
    this.tabSaved = tabSaved;
    this.toggleOfflineSections = toggleOfflineSections;
    this.toggleSelectionMode = toggleSelectionMode;
    this.topHeaderContainer = topHeaderContainer;
    this.tvBoxHint = tvBoxHint;
    this.tvCacheStatus = tvCacheStatus;
    this.tvDownloadInfo = tvDownloadInfo;
    this.tvEmptySavedRegions = tvEmptySavedRegions;
    this.tvFreeDrawHint = tvFreeDrawHint;
    this.tvProgressDetail = tvProgressDetail;
    this.tvProgressPercent = tvProgressPercent;
    this.tvProgressTitle = tvProgressTitle;
  }

  /**
   * Returns the same FrameLayout that bind received, so a caller that passes it to setContentView
   * shows exactly the tree these fields point into.
   */
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for when there is no parent: it inflates a detached root with no parent to
   * take layout parameters from.
   */
  @NonNull
  public static ActivityOfflineMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent decides only whether the root is added to parent afterward; the inflater call
   * itself never attaches.
   */
  @NonNull
  public static ActivityOfflineMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent can still supply
    // the root's layout parameters; attaching is left to the explicit step below.
    View root = inflater.inflate(R.layout.activity_offline_map, parent, false);
    // When attaching, the root is added to parent before bind runs, so the lookups see the same
    // tree either way.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does all view resolution, so inflate and a direct bind call go through the same lookup
    // and failure path.
    return bind(root);
  }

  /**
   * Resolves each id with ResultUtils2.findChildViewById against rootView and stops at the first
   * null. The lookups run in the order the fields are declared, so the failure message always
   * names the earliest missing id in that order, never a later one.
   */
  @NonNull
  public static ActivityOfflineMapBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the id of the lookup that failed is still readable
    // after break, where the failure message needs it.
    int id;
    // A labeled block instead of nested ifs: any break skips the return at the end and goes
    // straight to the failure code. Views already found are simply dropped.
    missingId: {
      // Before each lookup, id is set first so that a break leaves id naming the view that was not
      // found.
      id = R.id.btnBack;
      // The cast happens before the null check, so a view that exists with the wrong class throws
      // ClassCastException here instead of taking the missing-id path.
      ImageButton btnBack = (ImageButton) ResultUtils2.findChildViewById(id, rootView);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCancelDownload;
      MaterialButton btnCancelDownload = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
      if (btnCancelDownload == null) {
        break missingId;
      }

      id = R.id.btnClearCache;
      MaterialButton btnClearCache = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
      if (btnClearCache == null) {
        break missingId;
      }

      id = R.id.btnDownloadArea;
      MaterialButton btnDownloadArea = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
      if (btnDownloadArea == null) {
        break missingId;
      }

      id = R.id.btnModeDraw;
      MaterialButton btnModeDraw = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
      if (btnModeDraw == null) {
        break missingId;
      }

      // Worked case: if the layout lacks btnModeRect, the five lookups above succeed, this one
      // returns null, the break fires with id set to btnModeRect's id, and the message names it.
      id = R.id.btnModeRect;
      MaterialButton btnModeRect = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
      if (btnModeRect == null) {
        break missingId;
      }

      id = R.id.btnPresetLarge;
      MaterialButton btnPresetLarge = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
      if (btnPresetLarge == null) {
        break missingId;
      }

      id = R.id.btnPresetMedium;
      MaterialButton btnPresetMedium = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
      if (btnPresetMedium == null) {
        break missingId;
      }

      id = R.id.btnPresetSmall;
      MaterialButton btnPresetSmall = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
      if (btnPresetSmall == null) {
        break missingId;
      }

      id = R.id.btnResetFreeDraw;
      MaterialButton btnResetFreeDraw = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
      if (btnResetFreeDraw == null) {
        break missingId;
      }

      id = R.id.cardAutoUpdateSwitch;
      MaterialCardView cardAutoUpdateSwitch = (MaterialCardView) ResultUtils2.findChildViewById(id, rootView);
      if (cardAutoUpdateSwitch == null) {
        break missingId;
      }

      id = R.id.cardCustomMapControls;
      MaterialCardView cardCustomMapControls = (MaterialCardView) ResultUtils2.findChildViewById(id, rootView);
      if (cardCustomMapControls == null) {
        break missingId;
      }

      id = R.id.cardDownloadProgress;
      MaterialCardView cardDownloadProgress = (MaterialCardView) ResultUtils2.findChildViewById(id, rootView);
      if (cardDownloadProgress == null) {
        break missingId;
      }

      id = R.id.containerPredefinedTab;
      MaterialCardView containerPredefinedTab = (MaterialCardView) ResultUtils2.findChildViewById(id, rootView);
      if (containerPredefinedTab == null) {
        break missingId;
      }

      id = R.id.containerPresets;
      LinearLayout containerPresets = (LinearLayout) ResultUtils2.findChildViewById(id, rootView);
      if (containerPresets == null) {
        break missingId;
      }

      id = R.id.containerSavedTab;
      MaterialCardView containerSavedTab = (MaterialCardView) ResultUtils2.findChildViewById(id, rootView);
      if (containerSavedTab == null) {
        break missingId;
      }

      id = R.id.fabMyLocation;
      FloatingActionButton fabMyLocation = (FloatingActionButton) ResultUtils2.findChildViewById(id, rootView);
      if (fabMyLocation == null) {
        break missingId;
      }

      // The MapView is resolved like any other child; bind does nothing else to it.
      id = R.id.mapView;
      MapView mapView = (MapView) ResultUtils2.findChildViewById(id, rootView);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.progressDownload;
      ProgressBar progressDownload = (ProgressBar) ResultUtils2.findChildViewById(id, rootView);
      if (progressDownload == null) {
        break missingId;
      }

      id = R.id.rvRegionPackages;
      RecyclerView rvRegionPackages = (RecyclerView) ResultUtils2.findChildViewById(id, rootView);
      if (rvRegionPackages == null) {
        break missingId;
      }

      id = R.id.rvSavedRegions;
      RecyclerView rvSavedRegions = (RecyclerView) ResultUtils2.findChildViewById(id, rootView);
      if (rvSavedRegions == null) {
        break missingId;
      }

      // A custom class in the layout under this id must be, or extend, OfflineSelectionOverlayView
      // for this cast to pass.
      id = R.id.selectionOverlay;
      OfflineSelectionOverlayView selectionOverlay = (OfflineSelectionOverlayView) ResultUtils2.findChildViewById(id, rootView);
      if (selectionOverlay == null) {
        break missingId;
      }

      id = R.id.switchAutoUpdateMaps;
      MaterialSwitch switchAutoUpdateMaps = (MaterialSwitch) ResultUtils2.findChildViewById(id, rootView);
      if (switchAutoUpdateMaps == null) {
        break missingId;
      }

      id = R.id.tabDownload;
      MaterialButton tabDownload = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
      if (tabDownload == null) {
        break missingId;
      }

      id = R.id.tabPredefined;
      MaterialButton tabPredefined = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
      if (tabPredefined == null) {
        break missingId;
      }

      id = R.id.tabSaved;
      MaterialButton tabSaved = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
      if (tabSaved == null) {
        break missingId;
      }

      id = R.id.toggleOfflineSections;
      MaterialButtonToggleGroup toggleOfflineSections = (MaterialButtonToggleGroup) ResultUtils2.findChildViewById(id, rootView);
      if (toggleOfflineSections == null) {
        break missingId;
      }

      id = R.id.toggleSelectionMode;
      MaterialButtonToggleGroup toggleSelectionMode = (MaterialButtonToggleGroup) ResultUtils2.findChildViewById(id, rootView);
      if (toggleSelectionMode == null) {
        break missingId;
      }

      id = R.id.topHeaderContainer;
      LinearLayout topHeaderContainer = (LinearLayout) ResultUtils2.findChildViewById(id, rootView);
      if (topHeaderContainer == null) {
        break missingId;
      }

      id = R.id.tvBoxHint;
      TextView tvBoxHint = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvBoxHint == null) {
        break missingId;
      }

      id = R.id.tvCacheStatus;
      TextView tvCacheStatus = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvCacheStatus == null) {
        break missingId;
      }

      id = R.id.tvDownloadInfo;
      TextView tvDownloadInfo = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvDownloadInfo == null) {
        break missingId;
      }

      id = R.id.tvEmptySavedRegions;
      TextView tvEmptySavedRegions = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvEmptySavedRegions == null) {
        break missingId;
      }

      id = R.id.tvFreeDrawHint;
      TextView tvFreeDrawHint = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvFreeDrawHint == null) {
        break missingId;
      }

      id = R.id.tvProgressDetail;
      TextView tvProgressDetail = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvProgressDetail == null) {
        break missingId;
      }

      id = R.id.tvProgressPercent;
      TextView tvProgressPercent = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvProgressPercent == null) {
        break missingId;
      }

      // Last of the lookups; reaching the return below means every id resolved to a non-null view
      // of the expected type.
      id = R.id.tvProgressTitle;
      TextView tvProgressTitle = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvProgressTitle == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout only here, after every child is found, so a root of
      // another type surfaces as ClassCastException and not as a missing-id report.
      return new ActivityOfflineMapBinding((FrameLayout) rootView, btnBack, btnCancelDownload,
          btnClearCache, btnDownloadArea, btnModeDraw, btnModeRect, btnPresetLarge,
          btnPresetMedium, btnPresetSmall, btnResetFreeDraw, cardAutoUpdateSwitch,
          cardCustomMapControls, cardDownloadProgress, containerPredefinedTab, containerPresets,
          containerSavedTab, fabMyLocation, mapView, progressDownload, rvRegionPackages,
          rvSavedRegions, selectionOverlay, switchAutoUpdateMaps, tabDownload, tabPredefined,
          tabSaved, toggleOfflineSections, toggleSelectionMode, topHeaderContainer, tvBoxHint,
          tvCacheStatus, tvDownloadInfo, tvEmptySavedRegions, tvFreeDrawHint, tvProgressDetail,
          tvProgressPercent, tvProgressTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name,
    // so the message shows the readable id of the first missing view instead of a bare number.
    Checks.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    // The method declares a BindingResult-free, non-null return, so callers only ever use the
    // value from the successful path above; this statement just ends the failure path after
    // Checks.fail.
    return null;
  }
}
