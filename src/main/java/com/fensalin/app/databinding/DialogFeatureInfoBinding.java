/*
 * Binds the dialog_feature_info layout to typed fields: a dismiss button, an icon, and title and
 * description text views under a MaterialCardView root. The inflate overloads build the tree and
 * pass its root to bind. bind looks up the four ids in turn and constructs the binding only when
 * all of them are present. Otherwise it builds a message from the resource name of the first
 * missing id.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class DialogFeatureInfoBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnInfoDismiss;

  @NonNull
  public final ImageView ivInfoIcon;

  @NonNull
  public final TextView tvInfoDescription;

  @NonNull
  public final TextView tvInfoTitle;

  /**
   * Only bind calls this, and only with references it has already null-checked.
   */
  private DialogFeatureInfoBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnInfoDismiss, @NonNull ImageView ivInfoIcon,
      @NonNull TextView tvInfoDescription, @NonNull TextView tvInfoTitle) {
    this.rootView = rootView;
    this.btnInfoDismiss = btnInfoDismiss;
    this.ivInfoIcon = ivInfoIcon;
    this.tvInfoDescription = tvInfoDescription;
    this.tvInfoTitle = tvInfoTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeatureInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent. The returned root carries no container layout params and is
    // attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeatureInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the layout params here. Attaching is done by hand in the
    // next step so that root stays the card itself.
    View root = inflater.inflate(R.layout.dialog_feature_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeatureInfoBinding bind(@NonNull View rootView) {
    int id;
    // The order is btnInfoDismiss, ivInfoIcon, tvInfoDescription, tvInfoTitle. If both ivInfoIcon
    // and tvInfoTitle were absent, id would stop at ivInfoIcon and only that one would be named.
    missingId: {
      id = R.id.btnInfoDismiss;
      MaterialButton btnInfoDismiss = (MaterialButton) ResultUtils2.k(id, rootView);
      if (btnInfoDismiss == null) {
        break missingId;
      }

      id = R.id.ivInfoIcon;
      ImageView ivInfoIcon = (ImageView) ResultUtils2.k(id, rootView);
      if (ivInfoIcon == null) {
        break missingId;
      }

      id = R.id.tvInfoDescription;
      TextView tvInfoDescription = (TextView) ResultUtils2.k(id, rootView);
      if (tvInfoDescription == null) {
        break missingId;
      }

      id = R.id.tvInfoTitle;
      TextView tvInfoTitle = (TextView) ResultUtils2.k(id, rootView);
      if (tvInfoTitle == null) {
        break missingId;
      }

      // rootView must be a MaterialCardView to match the getRoot type; otherwise this cast throws
      // after all four children were found.
      return new DialogFeatureInfoBinding((MaterialCardView) rootView, btnInfoDismiss, ivInfoIcon,
          tvInfoDescription, tvInfoTitle);
    }
    // Only a break lands here; id still holds the failed lookup's value, which getResourceName
    // turns into its full name.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.p("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
