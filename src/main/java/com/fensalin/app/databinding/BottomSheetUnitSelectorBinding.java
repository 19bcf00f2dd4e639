/*
 * Holds typed references to the seven views of the bottom_sheet_unit_selector layout, whose root
 * is a LinearLayout. The flow matches the other bindings: the inflate overloads inflate the layout
 * without attaching it, attach it by hand if asked, and then call bind. bind looks up each view by
 * ID, in a fixed order, and fails on the first one that is missing.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import unnamed.ViewFinder;
import unnamed.Checks;

/**
 * Instances come only from bind, so the two cards, two check icons, two texts and the cancel
 * button are all present once one exists.
 */
public final class BottomSheetUnitSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancelUnitSheet;

  @NonNull
  public final MaterialCardView cardUnitImperial;

  @NonNull
  public final MaterialCardView cardUnitMetric;

  @NonNull
  public final ImageView ivCheckImperial;

  @NonNull
  public final ImageView ivCheckMetric;

  @NonNull
  public final TextView tvUnitSheetSubtitle;

  @NonNull
  public final TextView tvUnitSheetTitle;

  private BottomSheetUnitSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancelUnitSheet, @NonNull MaterialCardView cardUnitImperial,
      @NonNull MaterialCardView cardUnitMetric, @NonNull ImageView ivCheckImperial,
      @NonNull ImageView ivCheckMetric, @NonNull TextView tvUnitSheetSubtitle,
      @NonNull TextView tvUnitSheetTitle) {
    this.rootView = rootView;
    this.btnCancelUnitSheet = btnCancelUnitSheet;
    this.cardUnitImperial = cardUnitImperial;
    this.cardUnitMetric = cardUnitMetric;
    this.ivCheckImperial = ivCheckImperial;
    this.ivCheckMetric = ivCheckMetric;
    this.tvUnitSheetSubtitle = tvUnitSheetSubtitle;
    this.tvUnitSheetTitle = tvUnitSheetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetUnitSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetUnitSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the LinearLayout as the returned view, which bind
    // then casts. Attaching, when requested, is done separately by addView.
    View root = inflater.inflate(R.layout.bottom_sheet_unit_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's LinearLayout root. Any other root type makes the cast at the
   * end throw a ClassCastException.
   */
  @NonNull
  public static BottomSheetUnitSelectorBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the labeled block to the error path below.
    int id;
    missingId: {
      // If, for example, ivCheckImperial is absent, id still holds R.id.ivCheckImperial when the
      // block is left. The message then names that view, and none of the later ones are looked up.
      id = R.id.btnCancelUnitSheet;
      MaterialButton btnCancelUnitSheet = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
      if (btnCancelUnitSheet == null) {
        break missingId;
      }

      id = R.id.cardUnitImperial;
      MaterialCardView cardUnitImperial = (MaterialCardView) ViewFinder.findChildViewById(id, rootView);
      if (cardUnitImperial == null) {
        break missingId;
      }

      id = R.id.cardUnitMetric;
      MaterialCardView cardUnitMetric = (MaterialCardView) ViewFinder.findChildViewById(id, rootView);
      if (cardUnitMetric == null) {
        break missingId;
      }

      id = R.id.ivCheckImperial;
      ImageView ivCheckImperial = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (ivCheckImperial == null) {
        break missingId;
      }

      id = R.id.ivCheckMetric;
      ImageView ivCheckMetric = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (ivCheckMetric == null) {
        break missingId;
      }

      id = R.id.tvUnitSheetSubtitle;
      TextView tvUnitSheetSubtitle = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvUnitSheetSubtitle == null) {
        break missingId;
      }

      id = R.id.tvUnitSheetTitle;
      TextView tvUnitSheetTitle = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvUnitSheetTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view.
      return new BottomSheetUnitSelectorBinding((LinearLayout) rootView, btnCancelUnitSheet,
          cardUnitImperial, cardUnitMetric, ivCheckImperial, ivCheckMetric, tvUnitSheetSubtitle,
          tvUnitSheetTitle);
    }
    // getResourceName turns the numeric ID into its full package:type/name form for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
