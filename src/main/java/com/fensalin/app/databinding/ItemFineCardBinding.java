/*
 * Binds the views of the item_fine_card layout to typed fields, so callers reach them without
 * repeated lookups. Either inflate overload inflates the layout and hands the new root to bind.
 * bind looks up each required child by id in a fixed order and builds the holder only when all of
 * them are present. The root itself is a MaterialCardView and doubles as cardFineItem, so both
 * fields point to the same object. Every field is final and is set once in the private
 * constructor.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.card.MaterialCardView;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class ItemFineCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as rootView: bind casts the root to this type instead of searching for a child id.
   */
  @NonNull
  public final MaterialCardView cardFineItem;

  @NonNull
  public final LinearLayout layoutDueDateRow;

  @NonNull
  public final TextView tvFineDate;

  @NonNull
  public final TextView tvFineDiscountAmount;

  @NonNull
  public final TextView tvFineDiscountLabel;

  @NonNull
  public final TextView tvFineDueDate;

  @NonNull
  public final TextView tvFineLocation;

  @NonNull
  public final TextView tvInfractionDescription;

  @NonNull
  public final TextView tvJurisdictionBadge;

  @NonNull
  public final TextView tvPhotoBadge;

  @NonNull
  public final TextView tvScoringBadge;

  /**
   * Private so that instances come only from bind, after every lookup has returned non-null.
   */
  private ItemFineCardBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardFineItem, @NonNull LinearLayout layoutDueDateRow,
      @NonNull TextView tvFineDate, @NonNull TextView tvFineDiscountAmount,
      @NonNull TextView tvFineDiscountLabel, @NonNull TextView tvFineDueDate,
      @NonNull TextView tvFineLocation, @NonNull TextView tvInfractionDescription,
      @NonNull TextView tvJurisdictionBadge, @NonNull TextView tvPhotoBadge,
      @NonNull TextView tvScoringBadge) {
    this.rootView = rootView;
    this.cardFineItem = cardFineItem;
    this.layoutDueDateRow = layoutDueDateRow;
    this.tvFineDate = tvFineDate;
    this.tvFineDiscountAmount = tvFineDiscountAmount;
    this.tvFineDiscountLabel = tvFineDiscountLabel;
    this.tvFineDueDate = tvFineDueDate;
    this.tvFineLocation = tvFineLocation;
    this.tvInfractionDescription = tvInfractionDescription;
    this.tvJurisdictionBadge = tvJurisdictionBadge;
    this.tvPhotoBadge = tvPhotoBadge;
    this.tvScoringBadge = tvScoringBadge;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFineCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFineCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets parent supply the root's layout
    // params, while the call still returns the inflated root rather than parent. Attaching is then
    // done by hand, so bind receives the item view. When attachToParent is true, parent must not
    // be null.
    View root = inflater.inflate(R.layout.item_fine_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFineCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is cast rather than looked up, so no id is recorded for it. A root of another
      // type throws ClassCastException here instead of reaching the missing-view message.
      MaterialCardView cardFineItem = (MaterialCardView) rootView;

      // Each step stores the id before the lookup so that a break carries it out of the block. For
      // example, if tvFineDate is absent, id still holds R.id.tvFineDate and the views after it
      // are never searched.
      id = R.id.layoutDueDateRow;
      LinearLayout layoutDueDateRow = (LinearLayout) Checks.findChildView(id, rootView);
      if (layoutDueDateRow == null) {
        break missingId;
      }

      id = R.id.tvFineDate;
      TextView tvFineDate = (TextView) Checks.findChildView(id, rootView);
      if (tvFineDate == null) {
        break missingId;
      }

      id = R.id.tvFineDiscountAmount;
      TextView tvFineDiscountAmount = (TextView) Checks.findChildView(id, rootView);
      if (tvFineDiscountAmount == null) {
        break missingId;
      }

      id = R.id.tvFineDiscountLabel;
      TextView tvFineDiscountLabel = (TextView) Checks.findChildView(id, rootView);
      if (tvFineDiscountLabel == null) {
        break missingId;
      }

      id = R.id.tvFineDueDate;
      TextView tvFineDueDate = (TextView) Checks.findChildView(id, rootView);
      if (tvFineDueDate == null) {
        break missingId;
      }

      id = R.id.tvFineLocation;
      TextView tvFineLocation = (TextView) Checks.findChildView(id, rootView);
      if (tvFineLocation == null) {
        break missingId;
      }

      id = R.id.tvInfractionDescription;
      TextView tvInfractionDescription = (TextView) Checks.findChildView(id, rootView);
      if (tvInfractionDescription == null) {
        break missingId;
      }

      id = R.id.tvJurisdictionBadge;
      TextView tvJurisdictionBadge = (TextView) Checks.findChildView(id, rootView);
      if (tvJurisdictionBadge == null) {
        break missingId;
      }

      id = R.id.tvPhotoBadge;
      TextView tvPhotoBadge = (TextView) Checks.findChildView(id, rootView);
      if (tvPhotoBadge == null) {
        break missingId;
      }

      id = R.id.tvScoringBadge;
      TextView tvScoringBadge = (TextView) Checks.findChildView(id, rootView);
      if (tvScoringBadge == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The root is passed twice, once as the private
      // root and once as cardFineItem.
      return new ItemFineCardBinding((MaterialCardView) rootView, cardFineItem, layoutDueDateRow,
          tvFineDate, tvFineDiscountAmount, tvFineDiscountLabel, tvFineDueDate, tvFineLocation,
          tvInfractionDescription, tvJurisdictionBadge, tvPhotoBadge, tvScoringBadge);
    }
    // getResourceName turns the stored numeric id into its package:type/entry name, so the failure
    // text ends in id/tvFineDate rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    ResultUtils2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
