/*
 * Wraps the place search result card and exposes its icon, its schedule container and its texts
 * for distance, hours, schedule, subtitle and title. inflate creates the card from its layout,
 * attaches it to the parent only when asked, and then calls bind. bind performs seven lookups by
 * id in a fixed order. The first null leaves the labelled block with that id, and its resource
 * name goes to Checks.fail. Unlike some sibling bindings, no field aliases the root, which is only
 * reachable through getRoot().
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
import com.google.android.material.card.MaterialCardView;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class ItemSearchResultBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivPlaceIcon;

  /**
   * This is the only child typed as a layout, and bind casts it to LinearLayout. A view of another
   * type under this id raises a ClassCastException rather than a missing-id failure.
   */
  @NonNull
  public final LinearLayout layoutPlaceSchedule;

  @NonNull
  public final TextView tvPlaceDistance;

  @NonNull
  public final TextView tvPlaceHours;

  @NonNull
  public final TextView tvPlaceSchedule;

  @NonNull
  public final TextView tvPlaceSubtitle;

  @NonNull
  public final TextView tvPlaceTitle;

  private ItemSearchResultBinding(@NonNull MaterialCardView rootView, @NonNull ImageView ivPlaceIcon,
      @NonNull LinearLayout layoutPlaceSchedule, @NonNull TextView tvPlaceDistance,
      @NonNull TextView tvPlaceHours, @NonNull TextView tvPlaceSchedule,
      @NonNull TextView tvPlaceSubtitle, @NonNull TextView tvPlaceTitle) {
    this.rootView = rootView;
    this.ivPlaceIcon = ivPlaceIcon;
    this.layoutPlaceSchedule = layoutPlaceSchedule;
    this.tvPlaceDistance = tvPlaceDistance;
    this.tvPlaceHours = tvPlaceHours;
    this.tvPlaceSchedule = tvPlaceSchedule;
    this.tvPlaceSubtitle = tvPlaceSubtitle;
    this.tvPlaceTitle = tvPlaceTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the detached form, with no parent and so no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so that the inflater returns the card view itself. Attaching is left to
    // the optional addView that follows.
    View root = inflater.inflate(R.layout.item_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block with its id in "id".
    int id;
    missingId: {
      // The lookups run in alphabetical id order. The first absent child ends the lookups, so the
      // children after it are never searched.
      id = R.id.ivPlaceIcon;
      ImageView ivPlaceIcon = (ImageView) ResultUtils2.findChildViewById(id, rootView);
      if (ivPlaceIcon == null) {
        break missingId;
      }

      id = R.id.layoutPlaceSchedule;
      LinearLayout layoutPlaceSchedule = (LinearLayout) ResultUtils2.findChildViewById(id, rootView);
      if (layoutPlaceSchedule == null) {
        break missingId;
      }

      id = R.id.tvPlaceDistance;
      TextView tvPlaceDistance = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvPlaceDistance == null) {
        break missingId;
      }

      id = R.id.tvPlaceHours;
      TextView tvPlaceHours = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvPlaceHours == null) {
        break missingId;
      }

      id = R.id.tvPlaceSchedule;
      TextView tvPlaceSchedule = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvPlaceSchedule == null) {
        break missingId;
      }

      id = R.id.tvPlaceSubtitle;
      TextView tvPlaceSubtitle = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvPlaceSubtitle == null) {
        break missingId;
      }

      id = R.id.tvPlaceTitle;
      TextView tvPlaceTitle = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvPlaceTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all seven children were found. A root that is not a
      // MaterialCardView therefore fails late, with a ClassCastException.
      return new ItemSearchResultBinding((MaterialCardView) rootView, ivPlaceIcon,
          layoutPlaceSchedule, tvPlaceDistance, tvPlaceHours, tvPlaceSchedule, tvPlaceSubtitle,
          tvPlaceTitle);
    }
    // For example, if tvPlaceHours is missing, the loop stops after tvPlaceDistance, and the
    // message ends with tvPlaceHours's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
