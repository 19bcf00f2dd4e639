/*
 * Holds typed references to the icon and the three text views of the item_map_search_result row,
 * whose root is a LinearLayout. inflate builds the row and delegates to bind. bind resolves the
 * four children in order and constructs the holder only if none is missing; otherwise it reports
 * the first missing id by its resource name.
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

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class ItemMapSearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivResultIcon;

  @NonNull
  public final TextView tvResultDistance;

  @NonNull
  public final TextView tvResultSubtitle;

  @NonNull
  public final TextView tvResultTitle;

  private ItemMapSearchResultBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivResultIcon, @NonNull TextView tvResultDistance,
      @NonNull TextView tvResultSubtitle, @NonNull TextView tvResultTitle) {
    this.rootView = rootView;
    this.ivResultIcon = ivResultIcon;
    this.tvResultDistance = tvResultDistance;
    this.tvResultSubtitle = tvResultSubtitle;
    this.tvResultTitle = tvResultTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMapSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached row that gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMapSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself, so the value returned here is the row and not
    // parent. Passing true for attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_map_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMapSearchResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root here is not exposed as a named field, so the very first step is already a lookup.
      id = R.id.ivResultIcon;
      ImageView ivResultIcon = (ImageView) Checks.findChildView(id, rootView);
      if (ivResultIcon == null) {
        break missingId;
      }

      id = R.id.tvResultDistance;
      TextView tvResultDistance = (TextView) Checks.findChildView(id, rootView);
      if (tvResultDistance == null) {
        break missingId;
      }

      id = R.id.tvResultSubtitle;
      TextView tvResultSubtitle = (TextView) Checks.findChildView(id, rootView);
      if (tvResultSubtitle == null) {
        break missingId;
      }

      id = R.id.tvResultTitle;
      TextView tvResultTitle = (TextView) Checks.findChildView(id, rootView);
      if (tvResultTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, matching the type of the rootView
      // field.
      return new ItemMapSearchResultBinding((LinearLayout) rootView, ivResultIcon, tvResultDistance,
          tvResultSubtitle, tvResultTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ResultUtils2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
