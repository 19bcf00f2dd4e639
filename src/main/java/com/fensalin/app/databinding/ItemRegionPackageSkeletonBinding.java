/*
 * Binds the item_region_package_skeleton card, whose only required child is the skeletonContent
 * LinearLayout. inflate creates the card and passes it to bind. bind looks that child up once and
 * either wraps it together with the root or reports its resource name as missing.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.card.MaterialCardView;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class ItemRegionPackageSkeletonBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout skeletonContent;

  private ItemRegionPackageSkeletonBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout skeletonContent) {
    this.rootView = rootView;
    this.skeletonContent = skeletonContent;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRegionPackageSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the card is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRegionPackageSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_region_package_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRegionPackageSkeletonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // With a single lookup, skeletonContent is the only id that can reach the failure path
      // below.
      id = R.id.skeletonContent;
      LinearLayout skeletonContent = (LinearLayout) Checks.findChildView(id, rootView);
      if (skeletonContent == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView here, so a layout with another root type throws
      // ClassCastException.
      return new ItemRegionPackageSkeletonBinding((MaterialCardView) rootView, skeletonContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ResultUtils2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
