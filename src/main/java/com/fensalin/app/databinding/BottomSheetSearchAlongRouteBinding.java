/*
 * Holds typed references to the views of the bottom_sheet_search_along_route layout, whose root is
 * a NestedScrollView. Both inflate methods end in bind, and bind may also be called directly on a
 * view that is already inflated. bind looks up each required child by its ID in a fixed order and
 * stops at the first one it cannot find. If all are found, it passes them to the private
 * constructor, so a binding that exists has every public field filled. The skeleton area is held
 * as a nested binding object rather than as a plain view.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;

import unnamed.ViewFinder;
import unnamed.Checks;

/**
 * Only bind calls the private constructor, so an instance exists only after every required view
 * has been found under the root.
 */
public final class BottomSheetSearchAlongRouteBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, whose return type is narrowed to NestedScrollView so
   * callers need no cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageButton btnCloseSearchRoute;

  @NonNull
  public final ImageButton btnSelectWaypointOnMap;

  @NonNull
  public final MaterialButton chipCategoryAtm;

  @NonNull
  public final MaterialButton chipCategoryCafe;

  @NonNull
  public final MaterialButton chipCategoryGas;

  @NonNull
  public final MaterialButton chipCategoryMarket;

  @NonNull
  public final MaterialButton chipCategoryPark;

  @NonNull
  public final MaterialButton chipCategoryParking;

  @NonNull
  public final MaterialButton chipCategoryPharmacy;

  @NonNull
  public final MaterialButton chipCategoryTire;

  @NonNull
  public final MaterialButton chipCategoryWorkshop;

  @NonNull
  public final LinearLayout containerActiveWaypoints;

  @NonNull
  public final LinearLayout containerQuickAccess;

  @NonNull
  public final LinearLayout containerSearchHistory;

  @NonNull
  public final LinearLayout containerSearchResults;

  @NonNull
  public final EditText etSearchAlongRoute;

  /**
   * This field holds the binding returned by LayoutSearchSkeletonBinding.bind, not the view found
   * under layoutSearchSkeleton.
   */
  @NonNull
  public final LayoutSearchSkeletonBinding layoutSearchSkeleton;

  @NonNull
  public final ProgressBar pbSearchLoading;

  @NonNull
  public final HorizontalScrollView scrollQuickAccess;

  @NonNull
  public final TextView tvActiveStopsHeader;

  @NonNull
  public final TextView tvQuickAccessHeader;

  @NonNull
  public final TextView tvSearchHistoryHeader;

  @NonNull
  public final TextView tvSectionTitle;

  /**
   * Stores the references without checking them, so it relies on bind having already rejected any
   * null lookup.
   */
  private BottomSheetSearchAlongRouteBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageButton btnCloseSearchRoute, @NonNull ImageButton btnSelectWaypointOnMap,
      @NonNull MaterialButton chipCategoryAtm, @NonNull MaterialButton chipCategoryCafe,
      @NonNull MaterialButton chipCategoryGas, @NonNull MaterialButton chipCategoryMarket,
      @NonNull MaterialButton chipCategoryPark, @NonNull MaterialButton chipCategoryParking,
      @NonNull MaterialButton chipCategoryPharmacy, @NonNull MaterialButton chipCategoryTire,
      @NonNull MaterialButton chipCategoryWorkshop, @NonNull LinearLayout containerActiveWaypoints,
      @NonNull LinearLayout containerQuickAccess, @NonNull LinearLayout containerSearchHistory,
      @NonNull LinearLayout containerSearchResults, @NonNull EditText etSearchAlongRoute,
      @NonNull LayoutSearchSkeletonBinding layoutSearchSkeleton, @NonNull ProgressBar pbSearchLoading,
      @NonNull HorizontalScrollView scrollQuickAccess, @NonNull TextView tvActiveStopsHeader,
      @NonNull TextView tvQuickAccessHeader, @NonNull TextView tvSearchHistoryHeader,
      @NonNull TextView tvSectionTitle) {
    this.rootView = rootView;
    this.btnCloseSearchRoute = btnCloseSearchRoute;
    this.btnSelectWaypointOnMap = btnSelectWaypointOnMap;
    this.chipCategoryAtm = chipCategoryAtm;
    this.chipCategoryCafe = chipCategoryCafe;
    this.chipCategoryGas = chipCategoryGas;
    this.chipCategoryMarket = chipCategoryMarket;
    this.chipCategoryPark = chipCategoryPark;
    this.chipCategoryParking = chipCategoryParking;
    this.chipCategoryPharmacy = chipCategoryPharmacy;
    this.chipCategoryTire = chipCategoryTire;
    this.chipCategoryWorkshop = chipCategoryWorkshop;
    this.containerActiveWaypoints = containerActiveWaypoints;
    this.containerQuickAccess = containerQuickAccess;
    this.containerSearchHistory = containerSearchHistory;
    this.containerSearchResults = containerSearchResults;
    this.etSearchAlongRoute = etSearchAlongRoute;
    this.layoutSearchSkeleton = layoutSearchSkeleton;
    this.pbSearchLoading = pbSearchLoading;
    this.scrollQuickAccess = scrollQuickAccess;
    this.tvActiveStopsHeader = tvActiveStopsHeader;
    this.tvQuickAccessHeader = tvQuickAccessHeader;
    this.tvSearchHistoryHeader = tvSearchHistoryHeader;
    this.tvSectionTitle = tvSectionTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params from a container and is not attached
   * anywhere until the caller adds it.
   */
  @NonNull
  public static BottomSheetSearchAlongRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used when inflating even if attachToParent is false, so the root picks up layout
   * params that suit that parent. If attachToParent is true, parent must not be null, or the
   * addView call throws a NullPointerException.
   */
  @NonNull
  public static BottomSheetSearchAlongRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes LayoutInflater return the layout's own top view rather than the
    // parent. bind needs that view, because it casts the root to NestedScrollView. Attaching is
    // done by hand on the next lines instead.
    View root = inflater.inflate(R.layout.bottom_sheet_search_along_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing view is reported only after the root has
    // already been added to the parent.
    return bind(root);
  }

  /**
   * rootView must be the top view of this layout. If it is some other kind of view, the final cast
   * to NestedScrollView throws a ClassCastException even when every child lookup succeeded.
   */
  @NonNull
  public static BottomSheetSearchAlongRouteBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the labeled block to the error path below.
    int id;
    missingId: {
      // Each ID is assigned before its lookup so that the error path can name the view that
      // failed. Because the views are checked in this order, only the first missing one is ever
      // reported.
      id = R.id.btnCloseSearchRoute;
      // A lookup that finds a view of another class makes this cast throw a ClassCastException.
      // That case is not handled by the missing-view path.
      ImageButton btnCloseSearchRoute = (ImageButton) ViewFinder.findChildViewById(id, rootView);
      if (btnCloseSearchRoute == null) {
        break missingId;
      }

      id = R.id.btnSelectWaypointOnMap;
      ImageButton btnSelectWaypointOnMap = (ImageButton) ViewFinder.findChildViewById(id, rootView);
      if (btnSelectWaypointOnMap == null) {
        break missingId;
      }

      // The nine category chips are all MaterialButton instances, and each is checked separately.
      // A layout lacking, for example, chipCategoryCafe fails here with that ID, even if all later
      // views are present.
      id = R.id.chipCategoryAtm;
      MaterialButton chipCategoryAtm = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
      if (chipCategoryAtm == null) {
        break missingId;
      }

      id = R.id.chipCategoryCafe;
      MaterialButton chipCategoryCafe = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
      if (chipCategoryCafe == null) {
        break missingId;
      }

      id = R.id.chipCategoryGas;
      MaterialButton chipCategoryGas = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
      if (chipCategoryGas == null) {
        break missingId;
      }

      id = R.id.chipCategoryMarket;
      MaterialButton chipCategoryMarket = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
      if (chipCategoryMarket == null) {
        break missingId;
      }

      id = R.id.chipCategoryPark;
      MaterialButton chipCategoryPark = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
      if (chipCategoryPark == null) {
        break missingId;
      }

      id = R.id.chipCategoryParking;
      MaterialButton chipCategoryParking = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
      if (chipCategoryParking == null) {
        break missingId;
      }

      id = R.id.chipCategoryPharmacy;
      MaterialButton chipCategoryPharmacy = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
      if (chipCategoryPharmacy == null) {
        break missingId;
      }

      id = R.id.chipCategoryTire;
      MaterialButton chipCategoryTire = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
      if (chipCategoryTire == null) {
        break missingId;
      }

      id = R.id.chipCategoryWorkshop;
      MaterialButton chipCategoryWorkshop = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
      if (chipCategoryWorkshop == null) {
        break missingId;
      }

      id = R.id.containerActiveWaypoints;
      LinearLayout containerActiveWaypoints = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (containerActiveWaypoints == null) {
        break missingId;
      }

      id = R.id.containerQuickAccess;
      LinearLayout containerQuickAccess = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (containerQuickAccess == null) {
        break missingId;
      }

      id = R.id.containerSearchHistory;
      LinearLayout containerSearchHistory = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (containerSearchHistory == null) {
        break missingId;
      }

      id = R.id.containerSearchResults;
      LinearLayout containerSearchResults = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (containerSearchResults == null) {
        break missingId;
      }

      id = R.id.etSearchAlongRoute;
      EditText etSearchAlongRoute = (EditText) ViewFinder.findChildViewById(id, rootView);
      if (etSearchAlongRoute == null) {
        break missingId;
      }

      id = R.id.layoutSearchSkeleton;
      // Unlike the other lookups, this result is kept as a plain View with no cast. Its type is
      // not checked here.
      View layoutSearchSkeleton = ViewFinder.findChildViewById(id, rootView);
      if (layoutSearchSkeleton == null) {
        break missingId;
      }
      // The nested bind runs only after the view is confirmed non-null. Anything it requires
      // inside the included layout is handled by that binding's own bind method.
      LayoutSearchSkeletonBinding binding_layoutSearchSkeleton = LayoutSearchSkeletonBinding.bind(layoutSearchSkeleton);

      id = R.id.pbSearchLoading;
      ProgressBar pbSearchLoading = (ProgressBar) ViewFinder.findChildViewById(id, rootView);
      if (pbSearchLoading == null) {
        break missingId;
      }

      id = R.id.scrollQuickAccess;
      HorizontalScrollView scrollQuickAccess = (HorizontalScrollView) ViewFinder.findChildViewById(id, rootView);
      if (scrollQuickAccess == null) {
        break missingId;
      }

      id = R.id.tvActiveStopsHeader;
      TextView tvActiveStopsHeader = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvActiveStopsHeader == null) {
        break missingId;
      }

      id = R.id.tvQuickAccessHeader;
      TextView tvQuickAccessHeader = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvQuickAccessHeader == null) {
        break missingId;
      }

      id = R.id.tvSearchHistoryHeader;
      TextView tvSearchHistoryHeader = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvSearchHistoryHeader == null) {
        break missingId;
      }

      id = R.id.tvSectionTitle;
      TextView tvSectionTitle = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvSectionTitle == null) {
        break missingId;
      }

      // This constructor call is reached only if none of the 23 lookups above broke out of the
      // block.
      return new BottomSheetSearchAlongRouteBinding((NestedScrollView) rootView, btnCloseSearchRoute,
          btnSelectWaypointOnMap, chipCategoryAtm, chipCategoryCafe, chipCategoryGas,
          chipCategoryMarket, chipCategoryPark, chipCategoryParking, chipCategoryPharmacy,
          chipCategoryTire, chipCategoryWorkshop, containerActiveWaypoints, containerQuickAccess,
          containerSearchHistory, containerSearchResults, etSearchAlongRoute,
          binding_layoutSearchSkeleton, pbSearchLoading, scrollQuickAccess, tvActiveStopsHeader,
          tvQuickAccessHeader, tvSearchHistoryHeader, tvSectionTitle);
    }
    // id still holds the last ID tried, which is the first one found missing, so the message names
    // exactly that view, in the form "com.fensalin.app:id/pbSearchLoading".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported through Checks.fail. The return null after it runs only if that call
    // returns normally.
    Checks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
