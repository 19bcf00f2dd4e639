/*
 * Exposes the download button, its container, a circular progress indicator and two text views of
 * the item_region_package card as typed fields. A caller either inflates the layout or passes an
 * existing root to bind. bind looks up those five views one after another and returns a holder
 * only when every one is found. The root is stored privately and returned by getRoot.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class ItemRegionPackageBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnDownloadPackage;

  @NonNull
  public final FrameLayout containerDownloadAction;

  /**
   * The layout must declare this Material CircularProgressIndicator class under progressPackage,
   * or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final CircularProgressIndicator progressPackage;

  @NonNull
  public final TextView tvPackageName;

  @NonNull
  public final TextView tvPackageSize;

  private ItemRegionPackageBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnDownloadPackage, @NonNull FrameLayout containerDownloadAction,
      @NonNull CircularProgressIndicator progressPackage, @NonNull TextView tvPackageName,
      @NonNull TextView tvPackageSize) {
    this.rootView = rootView;
    this.btnDownloadPackage = btnDownloadPackage;
    this.containerDownloadAction = containerDownloadAction;
    this.progressPackage = progressPackage;
    this.tvPackageName = tvPackageName;
    this.tvPackageSize = tvPackageSize;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRegionPackageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the card unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRegionPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent is only consulted for layout params. It receives the view in the next step when
    // attachToParent is true, and must then be non-null.
    View root = inflater.inflate(R.layout.item_region_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRegionPackageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnDownloadPackage;
      ImageButton btnDownloadPackage = (ImageButton) Checks.findChildView(id, rootView);
      if (btnDownloadPackage == null) {
        break missingId;
      }

      // Each lookup is independent: a missing container is reported even when the button before it
      // was found.
      id = R.id.containerDownloadAction;
      FrameLayout containerDownloadAction = (FrameLayout) Checks.findChildView(id, rootView);
      if (containerDownloadAction == null) {
        break missingId;
      }

      id = R.id.progressPackage;
      CircularProgressIndicator progressPackage =
          (CircularProgressIndicator) Checks.findChildView(id, rootView);
      if (progressPackage == null) {
        break missingId;
      }

      id = R.id.tvPackageName;
      TextView tvPackageName = (TextView) Checks.findChildView(id, rootView);
      if (tvPackageName == null) {
        break missingId;
      }

      id = R.id.tvPackageSize;
      TextView tvPackageSize = (TextView) Checks.findChildView(id, rootView);
      if (tvPackageSize == null) {
        break missingId;
      }

      // All five children are non-null at this point, which backs the @NonNull on every field.
      return new ItemRegionPackageBinding((MaterialCardView) rootView, btnDownloadPackage,
          containerDownloadAction, progressPackage, tvPackageName, tvPackageSize);
    }
    // For example, if tvPackageSize alone were absent, id would still hold R.id.tvPackageSize and
    // its resource name, ending in id/tvPackageSize, would be appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    ResultUtils2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
