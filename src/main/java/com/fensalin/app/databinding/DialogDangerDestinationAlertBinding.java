/*
 * Binds dialog_danger_destination_alert to typed references: one MaterialButton, one ImageView and
 * two TextViews. inflate builds the tree and forwards the root to bind. bind checks each child in
 * turn and creates the binding only when all four are present. bind casts the root to
 * MaterialCardView, which getRoot returns unchanged.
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

public final class DialogDangerDestinationAlertBinding implements ViewBinding {
  /**
   * The top view of the inflated layout; bind requires it to be a MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnDangerAlertAccept;

  @NonNull
  public final ImageView ivDangerAlertIcon;

  @NonNull
  public final TextView tvDangerAlertDesc;

  @NonNull
  public final TextView tvDangerAlertTitle;

  private DialogDangerDestinationAlertBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnDangerAlertAccept, @NonNull ImageView ivDangerAlertIcon,
      @NonNull TextView tvDangerAlertDesc, @NonNull TextView tvDangerAlertTitle) {
    this.rootView = rootView;
    this.btnDangerAlertAccept = btnDangerAlertAccept;
    this.ivDangerAlertIcon = ivDangerAlertIcon;
    this.tvDangerAlertDesc = tvDangerAlertDesc;
    this.tvDangerAlertTitle = tvDangerAlertTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDangerDestinationAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDangerDestinationAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; the inflater is told not to attach, and
    // addView below performs the attach only on request.
    View root = inflater.inflate(R.layout.dialog_danger_destination_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDangerDestinationAlertBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its resource name.
    int id;
    missingId: {
      // Lookups run in a fixed order, and id is updated before each one. A break therefore leaves
      // id on the first missing view, for example R.id.ivDangerAlertIcon if only the button was
      // found.
      id = R.id.btnDangerAlertAccept;
      MaterialButton btnDangerAlertAccept = ResultUtils2.k(id, rootView);
      if (btnDangerAlertAccept == null) {
        break missingId;
      }

      id = R.id.ivDangerAlertIcon;
      ImageView ivDangerAlertIcon = ResultUtils2.k(id, rootView);
      if (ivDangerAlertIcon == null) {
        break missingId;
      }

      id = R.id.tvDangerAlertDesc;
      TextView tvDangerAlertDesc = ResultUtils2.k(id, rootView);
      if (tvDangerAlertDesc == null) {
        break missingId;
      }

      id = R.id.tvDangerAlertTitle;
      TextView tvDangerAlertTitle = ResultUtils2.k(id, rootView);
      if (tvDangerAlertTitle == null) {
        break missingId;
      }

      // All four children were found; the root is cast here, and a non-card root throws
      // ClassCastException.
      return new DialogDangerDestinationAlertBinding((MaterialCardView) rootView,
          btnDangerAlertAccept, ivDangerAlertIcon, tvDangerAlertDesc, tvDangerAlertTitle);
    }
    // Expands the failing id to its package:type/entry resource name for the message passed to
    // Checks.p.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.p("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
