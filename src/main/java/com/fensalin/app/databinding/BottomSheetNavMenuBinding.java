/*
 * Gives typed access to the bottom_sheet_nav_menu layout: a NestedScrollView root and twenty-one
 * child views, among them seven MaterialCardView and four MaterialSwitch fields. inflate creates
 * the tree and hands it to bind, and bind may also be called on an existing tree. bind walks the
 * ids one by one in declaration order, records the current id before each lookup, and jumps out at
 * the first null. The constructor runs only once all twenty-one are found, so no field of a
 * returned binding is null.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;

import unnamed.ResultUtils2;
import unnamed.Checks;

/**
 * Final, and its constructor is private, so instances come only from bind.
 */
public final class BottomSheetNavMenuBinding {
  /**
   * Private and reached through getRoot; it is the same object given to bind, cast to
   * NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnBackToNavigation;

  @NonNull
  public final ImageButton btnCloseNavMenu;

  @NonNull
  public final MaterialButton btnShareLiveAction;

  /**
   * The seven card fields and, further down, the four switch fields are separate views, each found
   * by its own id; nothing in this class links a card to a switch.
   */
  @NonNull
  public final MaterialCardView cardAvoidHighways;

  @NonNull
  public final MaterialCardView cardAvoidTolls;

  @NonNull
  public final MaterialCardView cardDangerZonesOption;

  @NonNull
  public final MaterialCardView cardHowToArrive;

  @NonNull
  public final MaterialCardView cardSearchAlongRoute;

  @NonNull
  public final MaterialCardView cardShareLiveSection;

  @NonNull
  public final MaterialCardView cardTrafficOption;

  /**
   * Typed ImageView, so the cast on its lookup accepts an ImageView or any subclass of it.
   */
  @NonNull
  public final ImageView ivShareLiveIcon;

  @NonNull
  public final LinearLayout layoutRouteAvoidOptions;

  @NonNull
  public final MaterialSwitch switchAvoidHighways;

  @NonNull
  public final MaterialSwitch switchAvoidTolls;

  @NonNull
  public final MaterialSwitch switchDangerZones;

  @NonNull
  public final MaterialSwitch switchTraffic;

  @NonNull
  public final TextView tvNavMenuDestination;

  @NonNull
  public final TextView tvNavMenuMetrics;

  @NonNull
  public final TextView tvShareLiveSubtitle;

  @NonNull
  public final TextView tvShareLiveTitle;

  @NonNull
  public final TextView tvWaypointsBadge;

  /**
   * Parameters are positional and many share a type, so two swapped MaterialCardView,
   * MaterialSwitch or TextView arguments would still compile; the call in bind must list them in
   * this exact order.
   */
  private BottomSheetNavMenuBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnBackToNavigation, @NonNull ImageButton btnCloseNavMenu,
      @NonNull MaterialButton btnShareLiveAction, @NonNull MaterialCardView cardAvoidHighways,
      @NonNull MaterialCardView cardAvoidTolls, @NonNull MaterialCardView cardDangerZonesOption,
      @NonNull MaterialCardView cardHowToArrive, @NonNull MaterialCardView cardSearchAlongRoute,
      @NonNull MaterialCardView cardShareLiveSection, @NonNull MaterialCardView cardTrafficOption,
      @NonNull ImageView ivShareLiveIcon, @NonNull LinearLayout layoutRouteAvoidOptions,
      @NonNull MaterialSwitch switchAvoidHighways, @NonNull MaterialSwitch switchAvoidTolls,
      @NonNull MaterialSwitch switchDangerZones, @NonNull MaterialSwitch switchTraffic,
      @NonNull TextView tvNavMenuDestination, @NonNull TextView tvNavMenuMetrics,
      @NonNull TextView tvShareLiveSubtitle, @NonNull TextView tvShareLiveTitle,
      @NonNull TextView tvWaypointsBadge) {
    // Stores each argument as given with no checks; the non-null guarantee comes from bind having
    // tested every lookup.
    this.rootView = rootView;
    this.btnBackToNavigation = btnBackToNavigation;
    this.btnCloseNavMenu = btnCloseNavMenu;
    this.btnShareLiveAction = btnShareLiveAction;
    this.cardAvoidHighways = cardAvoidHighways;
    this.cardAvoidTolls = cardAvoidTolls;
    this.cardDangerZonesOption = cardDangerZonesOption;
    this.cardHowToArrive = cardHowToArrive;
    this.cardSearchAlongRoute = cardSearchAlongRoute;
    this.cardShareLiveSection = cardShareLiveSection;
    this.cardTrafficOption = cardTrafficOption;
    this.ivShareLiveIcon = ivShareLiveIcon;
    this.layoutRouteAvoidOptions = layoutRouteAvoidOptions;
    this.switchAvoidHighways = switchAvoidHighways;
    this.switchAvoidTolls = switchAvoidTolls;
    this.switchDangerZones = switchDangerZones;
    this.switchTraffic = switchTraffic;
    this.tvNavMenuDestination = tvNavMenuDestination;
    this.tvNavMenuMetrics = tvNavMenuMetrics;
    this.tvShareLiveSubtitle = tvShareLiveSubtitle;
    this.tvShareLiveTitle = tvShareLiveTitle;
    this.tvWaypointsBadge = tvWaypointsBadge;
  }

  @NonNull
  public NestedScrollView getRoot() {
    // Returns the same root on every call; it was fixed when bind ran.
    return rootView;
  }

  @NonNull
  public static BottomSheetNavMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetNavMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false, so this returns the layout root itself, and parent, if given,
    // only shapes the layout params. When attachToParent is true the root is added by hand, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_nav_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetNavMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnBackToNavigation;
      // The result is cast before the null check, so a view of another type under this id throws
      // ClassCastException here; only a null result takes the break.
      MaterialButton btnBackToNavigation = (MaterialButton) ResultUtils2.findChildViewById(R.id.btnBackToNavigation, rootView);
      if (btnBackToNavigation == null) {
        // A break leaves id holding R.id.btnBackToNavigation, the first of the twenty-one lookups,
        // and skips the rest.
        break missingId;
      }

      id = R.id.btnCloseNavMenu;
      ImageButton btnCloseNavMenu = (ImageButton) ResultUtils2.findChildViewById(R.id.btnCloseNavMenu, rootView);
      if (btnCloseNavMenu == null) {
        break missingId;
      }

      id = R.id.btnShareLiveAction;
      MaterialButton btnShareLiveAction = (MaterialButton) ResultUtils2.findChildViewById(R.id.btnShareLiveAction, rootView);
      if (btnShareLiveAction == null) {
        break missingId;
      }

      id = R.id.cardAvoidHighways;
      MaterialCardView cardAvoidHighways = (MaterialCardView) ResultUtils2.findChildViewById(R.id.cardAvoidHighways, rootView);
      if (cardAvoidHighways == null) {
        break missingId;
      }

      id = R.id.cardAvoidTolls;
      MaterialCardView cardAvoidTolls = (MaterialCardView) ResultUtils2.findChildViewById(R.id.cardAvoidTolls, rootView);
      if (cardAvoidTolls == null) {
        break missingId;
      }

      id = R.id.cardDangerZonesOption;
      MaterialCardView cardDangerZonesOption = (MaterialCardView) ResultUtils2.findChildViewById(R.id.cardDangerZonesOption, rootView);
      if (cardDangerZonesOption == null) {
        break missingId;
      }

      id = R.id.cardHowToArrive;
      MaterialCardView cardHowToArrive = (MaterialCardView) ResultUtils2.findChildViewById(R.id.cardHowToArrive, rootView);
      if (cardHowToArrive == null) {
        break missingId;
      }

      id = R.id.cardSearchAlongRoute;
      MaterialCardView cardSearchAlongRoute = (MaterialCardView) ResultUtils2.findChildViewById(R.id.cardSearchAlongRoute, rootView);
      if (cardSearchAlongRoute == null) {
        break missingId;
      }

      id = R.id.cardShareLiveSection;
      MaterialCardView cardShareLiveSection = (MaterialCardView) ResultUtils2.findChildViewById(R.id.cardShareLiveSection, rootView);
      if (cardShareLiveSection == null) {
        break missingId;
      }

      id = R.id.cardTrafficOption;
      MaterialCardView cardTrafficOption = (MaterialCardView) ResultUtils2.findChildViewById(R.id.cardTrafficOption, rootView);
      if (cardTrafficOption == null) {
        break missingId;
      }

      id = R.id.ivShareLiveIcon;
      ImageView ivShareLiveIcon = (ImageView) ResultUtils2.findChildViewById(R.id.ivShareLiveIcon, rootView);
      if (ivShareLiveIcon == null) {
        break missingId;
      }

      id = R.id.layoutRouteAvoidOptions;
      LinearLayout layoutRouteAvoidOptions = (LinearLayout) ResultUtils2.findChildViewById(R.id.layoutRouteAvoidOptions, rootView);
      if (layoutRouteAvoidOptions == null) {
        // layoutRouteAvoidOptions is required like the rest; a missing container stops binding
        // even though the cards and switches before it were already found.
        break missingId;
      }

      id = R.id.switchAvoidHighways;
      MaterialSwitch switchAvoidHighways = (MaterialSwitch) ResultUtils2.findChildViewById(R.id.switchAvoidHighways, rootView);
      if (switchAvoidHighways == null) {
        break missingId;
      }

      id = R.id.switchAvoidTolls;
      MaterialSwitch switchAvoidTolls = (MaterialSwitch) ResultUtils2.findChildViewById(R.id.switchAvoidTolls, rootView);
      if (switchAvoidTolls == null) {
        // Example: if switchAvoidTolls, the fourteenth lookup, is null, the thirteen earlier views
        // were found, the seven later ones are never looked up, and only this id is reported.
        break missingId;
      }

      id = R.id.switchDangerZones;
      MaterialSwitch switchDangerZones = (MaterialSwitch) ResultUtils2.findChildViewById(R.id.switchDangerZones, rootView);
      if (switchDangerZones == null) {
        break missingId;
      }

      id = R.id.switchTraffic;
      MaterialSwitch switchTraffic = (MaterialSwitch) ResultUtils2.findChildViewById(R.id.switchTraffic, rootView);
      if (switchTraffic == null) {
        // When several views are missing, only the earliest is named: with both switchTraffic and
        // tvNavMenuDestination absent, the report names switchTraffic alone.
        break missingId;
      }

      id = R.id.tvNavMenuDestination;
      TextView tvNavMenuDestination = (TextView) ResultUtils2.findChildViewById(R.id.tvNavMenuDestination, rootView);
      if (tvNavMenuDestination == null) {
        break missingId;
      }

      id = R.id.tvNavMenuMetrics;
      TextView tvNavMenuMetrics = (TextView) ResultUtils2.findChildViewById(R.id.tvNavMenuMetrics, rootView);
      if (tvNavMenuMetrics == null) {
        break missingId;
      }

      id = R.id.tvShareLiveSubtitle;
      TextView tvShareLiveSubtitle = (TextView) ResultUtils2.findChildViewById(R.id.tvShareLiveSubtitle, rootView);
      if (tvShareLiveSubtitle == null) {
        break missingId;
      }

      id = R.id.tvShareLiveTitle;
      TextView tvShareLiveTitle = (TextView) ResultUtils2.findChildViewById(R.id.tvShareLiveTitle, rootView);
      if (tvShareLiveTitle == null) {
        break missingId;
      }

      id = R.id.tvWaypointsBadge;
      TextView tvWaypointsBadge = (TextView) ResultUtils2.findChildViewById(R.id.tvWaypointsBadge, rootView);
      if (tvWaypointsBadge == null) {
        // This is the last check; passing it means every local is non-null when the constructor
        // below runs.
        break missingId;
      }

      // The cast to NestedScrollView happens only after all children were found, so a root of
      // another type fails with ClassCastException, not the missing-id message. Arguments follow
      // the constructor's parameter order.
      return new BottomSheetNavMenuBinding((NestedScrollView) rootView, btnBackToNavigation,
          btnCloseNavMenu, btnShareLiveAction, cardAvoidHighways, cardAvoidTolls,
          cardDangerZonesOption, cardHowToArrive, cardSearchAlongRoute, cardShareLiveSection,
          cardTrafficOption, ivShareLiveIcon, layoutRouteAvoidOptions, switchAvoidHighways,
          switchAvoidTolls, switchDangerZones, switchTraffic, tvNavMenuDestination, tvNavMenuMetrics,
          tvShareLiveSubtitle, tvShareLiveTitle, tvWaypointsBadge);
    }
    // Resolves the first missing id to a name of the form package:id/entry, e.g.
    // "com.fensalin.app:id/switchTraffic". If the id is unknown to these resources, this throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Only a break reaches this point; the fixed prefix is joined with the resolved name and given
    // to Checks.fail.
    Checks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
