/*
 * Gives typed access to the item_route_alternative card: the card root plus four text views for a
 * badge, a summary, time and distance, and a title. Either inflate overload creates the card and
 * calls bind. bind casts the root into the card field, then finds the four text views in order and
 * builds the holder. The first absent view ends the search and is reported by its resource name.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.card.MaterialCardView;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class ItemRouteAlternativeBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Refers to the same MaterialCardView as rootView; bind fills it by casting the root.
   */
  @NonNull
  public final MaterialCardView cardRouteOption;

  @NonNull
  public final TextView tvRouteOptionBadge;

  @NonNull
  public final TextView tvRouteOptionSummary;

  @NonNull
  public final TextView tvRouteOptionTimeDist;

  @NonNull
  public final TextView tvRouteOptionTitle;

  private ItemRouteAlternativeBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardRouteOption, @NonNull TextView tvRouteOptionBadge,
      @NonNull TextView tvRouteOptionSummary, @NonNull TextView tvRouteOptionTimeDist,
      @NonNull TextView tvRouteOptionTitle) {
    this.rootView = rootView;
    this.cardRouteOption = cardRouteOption;
    this.tvRouteOptionBadge = tvRouteOptionBadge;
    this.tvRouteOptionSummary = tvRouteOptionSummary;
    this.tvRouteOptionTimeDist = tvRouteOptionTimeDist;
    this.tvRouteOptionTitle = tvRouteOptionTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRouteAlternativeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned card has no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouteAlternativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the inflated root rather than parent depends on passing false here and adding the
    // view afterwards. Passing true for attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_route_alternative, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouteAlternativeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // No id is set before this cast, which compiles because no break comes before the first id
      // assignment. A root of another class throws ClassCastException here instead of producing
      // the missing-view message.
      MaterialCardView cardRouteOption = (MaterialCardView) rootView;

      id = R.id.tvRouteOptionBadge;
      TextView tvRouteOptionBadge = (TextView) Checks.findChildView(id, rootView);
      if (tvRouteOptionBadge == null) {
        break missingId;
      }

      id = R.id.tvRouteOptionSummary;
      TextView tvRouteOptionSummary = (TextView) Checks.findChildView(id, rootView);
      if (tvRouteOptionSummary == null) {
        break missingId;
      }

      id = R.id.tvRouteOptionTimeDist;
      TextView tvRouteOptionTimeDist = (TextView) Checks.findChildView(id, rootView);
      if (tvRouteOptionTimeDist == null) {
        break missingId;
      }

      id = R.id.tvRouteOptionTitle;
      TextView tvRouteOptionTitle = (TextView) Checks.findChildView(id, rootView);
      if (tvRouteOptionTitle == null) {
        break missingId;
      }

      // Reached after four successful lookups. The root is passed both as rootView and as
      // cardRouteOption.
      return new ItemRouteAlternativeBinding((MaterialCardView) rootView, cardRouteOption,
          tvRouteOptionBadge, tvRouteOptionSummary, tvRouteOptionTimeDist, tvRouteOptionTitle);
    }
    // If tvRouteOptionSummary were absent, id would hold R.id.tvRouteOptionSummary, and its name,
    // ending in id/tvRouteOptionSummary, would be appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    ResultUtils2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
