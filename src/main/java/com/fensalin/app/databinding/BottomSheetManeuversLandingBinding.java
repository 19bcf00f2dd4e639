/*
 * Gives typed access to the bottom_sheet_maneuvers_landing layout: a NestedScrollView root plus
 * five child views held in final fields. Both inflate overloads create the view tree and then call
 * bind, which can also be used directly on a tree inflated elsewhere. bind looks the children up
 * by id in a fixed order and stops at the first one not found. It runs the private constructor
 * only after all five are present, so a returned binding has no null field.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;

import unnamed.ResultUtils2;
import unnamed.Checks;

public final class BottomSheetManeuversLandingBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnBackFromManeuvers;

  @NonNull
  public final ImageButton btnCloseManeuversLanding;

  @NonNull
  public final LinearLayout containerFullManeuversList;

  @NonNull
  public final TextView tvManeuversLandingSubtitle;

  @NonNull
  public final TextView tvManeuversLandingTitle;

  private BottomSheetManeuversLandingBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnBackFromManeuvers, @NonNull ImageButton btnCloseManeuversLanding,
      @NonNull LinearLayout containerFullManeuversList,
      @NonNull TextView tvManeuversLandingSubtitle, @NonNull TextView tvManeuversLandingTitle) {
    this.rootView = rootView;
    this.btnBackFromManeuvers = btnBackFromManeuvers;
    this.btnCloseManeuversLanding = btnCloseManeuversLanding;
    this.containerFullManeuversList = containerFullManeuversList;
    this.tvManeuversLandingSubtitle = tvManeuversLandingSubtitle;
    this.tvManeuversLandingTitle = tvManeuversLandingTitle;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetManeuversLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetManeuversLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root, not parent; parent only supplies
    // layout params. Attaching is done by hand next, and attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.bottom_sheet_maneuvers_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetManeuversLandingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnBackFromManeuvers;
      MaterialButton btnBackFromManeuvers = (MaterialButton) ResultUtils2.findChildViewById(R.id.btnBackFromManeuvers, rootView);
      if (btnBackFromManeuvers == null) {
        // Leaving the block keeps id on this entry, so a missing btnBackFromManeuvers is reported
        // under its own id and the four later lookups never run.
        break missingId;
      }

      id = R.id.btnCloseManeuversLanding;
      ImageButton btnCloseManeuversLanding = (ImageButton) ResultUtils2.findChildViewById(R.id.btnCloseManeuversLanding, rootView);
      if (btnCloseManeuversLanding == null) {
        break missingId;
      }

      id = R.id.containerFullManeuversList;
      LinearLayout containerFullManeuversList = (LinearLayout) ResultUtils2.findChildViewById(R.id.containerFullManeuversList, rootView);
      if (containerFullManeuversList == null) {
        break missingId;
      }

      id = R.id.tvManeuversLandingSubtitle;
      TextView tvManeuversLandingSubtitle = (TextView) ResultUtils2.findChildViewById(R.id.tvManeuversLandingSubtitle, rootView);
      if (tvManeuversLandingSubtitle == null) {
        break missingId;
      }

      id = R.id.tvManeuversLandingTitle;
      TextView tvManeuversLandingTitle = (TextView) ResultUtils2.findChildViewById(R.id.tvManeuversLandingTitle, rootView);
      if (tvManeuversLandingTitle == null) {
        break missingId;
      }

      // rootView is cast here, after every child was found, so a root of another type gives
      // ClassCastException rather than the missing-id message.
      return new BottomSheetManeuversLandingBinding((NestedScrollView) rootView,
          btnBackFromManeuvers, btnCloseManeuversLanding, containerFullManeuversList,
          tvManeuversLandingSubtitle, tvManeuversLandingTitle);
    }
    // id holds the first lookup, in order, that came back null. The name has the form
    // package:id/entry, e.g. "com.fensalin.app:id/btnCloseManeuversLanding".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break; the message joins a fixed prefix with the resolved name and
    // goes to Checks.fail.
    Checks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
