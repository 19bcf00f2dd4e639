/*
 * Wraps the item_offline_region card and gives callers typed access to three image buttons and two
 * text views inside a MaterialCardView root. The inflate overloads create the card and pass its
 * root to bind. bind resolves the five children by id and stops at the first absent one; otherwise
 * it builds the holder, whose fields never change afterwards.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.card.MaterialCardView;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class ItemOfflineRegionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * bind casts each lookup result to ImageButton, so a layout that declares a different class
   * under this id throws ClassCastException.
   */
  @NonNull
  public final ImageButton btnDeleteRegion;

  @NonNull
  public final ImageButton btnUpdateRegion;

  @NonNull
  public final ImageButton btnViewRegionOnMap;

  @NonNull
  public final TextView tvRegionDetails;

  @NonNull
  public final TextView tvRegionName;

  private ItemOfflineRegionBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnDeleteRegion, @NonNull ImageButton btnUpdateRegion,
      @NonNull ImageButton btnViewRegionOnMap, @NonNull TextView tvRegionDetails,
      @NonNull TextView tvRegionName) {
    this.rootView = rootView;
    this.btnDeleteRegion = btnDeleteRegion;
    this.btnUpdateRegion = btnUpdateRegion;
    this.btnViewRegionOnMap = btnViewRegionOnMap;
    this.tvRegionDetails = tvRegionDetails;
    this.tvRegionName = tvRegionName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfflineRegionBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfflineRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_offline_region, parent, false);
    // Adding the view by hand after inflation keeps the card itself as the value that inflate
    // returns.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfflineRegionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The buttons are checked first, then the text views. If both btnDeleteRegion and
      // tvRegionName are missing, only btnDeleteRegion is named in the failure.
      id = R.id.btnDeleteRegion;
      ImageButton btnDeleteRegion = (ImageButton) Checks.findChildView(id, rootView);
      if (btnDeleteRegion == null) {
        break missingId;
      }

      id = R.id.btnUpdateRegion;
      ImageButton btnUpdateRegion = (ImageButton) Checks.findChildView(id, rootView);
      if (btnUpdateRegion == null) {
        break missingId;
      }

      id = R.id.btnViewRegionOnMap;
      ImageButton btnViewRegionOnMap = (ImageButton) Checks.findChildView(id, rootView);
      if (btnViewRegionOnMap == null) {
        break missingId;
      }

      id = R.id.tvRegionDetails;
      TextView tvRegionDetails = (TextView) Checks.findChildView(id, rootView);
      if (tvRegionDetails == null) {
        break missingId;
      }

      id = R.id.tvRegionName;
      TextView tvRegionName = (TextView) Checks.findChildView(id, rootView);
      if (tvRegionName == null) {
        break missingId;
      }

      return new ItemOfflineRegionBinding((MaterialCardView) rootView, btnDeleteRegion,
          btnUpdateRegion, btnViewRegionOnMap, tvRegionDetails, tvRegionName);
    }
    // Runs only after a break, when id holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    ResultUtils2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
