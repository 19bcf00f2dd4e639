/*
 * Gives typed access to the views of the item_completed_trip layout under a MaterialCardView root:
 * one MaterialButton and four TextViews. Both inflate overloads inflate the layout and pass the
 * root to bind. bind looks up the five children by id in alphabetical field order and builds the
 * binding only if none is null. Unlike some sibling bindings, no field aliases the root; the card
 * is reachable only through getRoot.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class ItemCompletedTripBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnTripLogs;

  @NonNull
  public final TextView tvTripDestination;

  @NonNull
  public final TextView tvTripDetails;

  @NonNull
  public final TextView tvTripIntermediateStops;

  @NonNull
  public final TextView tvTripOrigin;

  private ItemCompletedTripBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnTripLogs, @NonNull TextView tvTripDestination,
      @NonNull TextView tvTripDetails, @NonNull TextView tvTripIntermediateStops,
      @NonNull TextView tvTripOrigin) {
    this.rootView = rootView;
    this.btnTripLogs = btnTripLogs;
    this.tvTripDestination = tvTripDestination;
    this.tvTripDetails = tvTripDetails;
    this.tvTripIntermediateStops = tvTripIntermediateStops;
    this.tvTripOrigin = tvTripOrigin;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompletedTripBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the card comes back detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCompletedTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false. A parent, if given, only provides layout params, and addView below
    // does the attaching. With attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.item_completed_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompletedTripBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup. For example, when btnTripLogs and tvTripDestination are
    // found but tvTripDetails is null, it holds R.id.tvTripDetails at the break.
    int id;
    missingId: {
      id = R.id.btnTripLogs;
      MaterialButton btnTripLogs = ResultUtils2.k(R.id.btnTripLogs, rootView);
      if (btnTripLogs == null) {
        break missingId;
      }

      id = R.id.tvTripDestination;
      TextView tvTripDestination = ResultUtils2.k(R.id.tvTripDestination, rootView);
      if (tvTripDestination == null) {
        break missingId;
      }

      id = R.id.tvTripDetails;
      TextView tvTripDetails = ResultUtils2.k(R.id.tvTripDetails, rootView);
      if (tvTripDetails == null) {
        break missingId;
      }

      id = R.id.tvTripIntermediateStops;
      TextView tvTripIntermediateStops = ResultUtils2.k(R.id.tvTripIntermediateStops, rootView);
      if (tvTripIntermediateStops == null) {
        break missingId;
      }

      id = R.id.tvTripOrigin;
      TextView tvTripOrigin = ResultUtils2.k(R.id.tvTripOrigin, rootView);
      if (tvTripOrigin == null) {
        break missingId;
      }

      // The root is cast only at this point, after all lookups succeed; a non-MaterialCardView
      // root throws ClassCastException instead of reaching the missing-view branch.
      return new ItemCompletedTripBinding((MaterialCardView) rootView, btnTripLogs,
          tvTripDestination, tvTripDetails, tvTripIntermediateStops, tvTripOrigin);
    }
    // Executes only after a break; getResourceName turns the numeric id into a name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.p("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
