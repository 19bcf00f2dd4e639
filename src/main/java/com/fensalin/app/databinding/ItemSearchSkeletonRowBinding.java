/*
 * Wraps a placeholder search row whose root is a MaterialCardView holding two placeholder views,
 * one for the title and one for the subtitle. inflate builds the row from its layout and may
 * attach it to a parent before passing it to bind. bind looks up the two required children by id,
 * subtitle first, and names the first one missing through Checks.fail.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.card.MaterialCardView;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class ItemSearchSkeletonRowBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * This is a plain View with no narrower type, so any view carrying this id satisfies bind.
   */
  @NonNull
  public final View viewSkeletonSubtitle;

  @NonNull
  public final View viewSkeletonTitle;

  private ItemSearchSkeletonRowBinding(@NonNull MaterialCardView rootView,
      @NonNull View viewSkeletonSubtitle, @NonNull View viewSkeletonTitle) {
    this.rootView = rootView;
    this.viewSkeletonSubtitle = viewSkeletonSubtitle;
    this.viewSkeletonTitle = viewSkeletonTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchSkeletonRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchSkeletonRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the row itself. The addView below attaches it only on
    // request.
    View root = inflater.inflate(R.layout.item_search_skeleton_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchSkeletonRowBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block with its id in "id".
    int id;
    missingId: {
      // The subtitle is checked before the title, so when both are absent the message names the
      // subtitle.
      id = R.id.viewSkeletonSubtitle;
      View viewSkeletonSubtitle = ResultUtils2.findChildViewById(id, rootView);
      if (viewSkeletonSubtitle == null) {
        break missingId;
      }

      id = R.id.viewSkeletonTitle;
      View viewSkeletonTitle = ResultUtils2.findChildViewById(id, rootView);
      if (viewSkeletonTitle == null) {
        break missingId;
      }

      // The root is cast only after both lookups pass, so a wrong root type surfaces as a
      // ClassCastException at this point.
      return new ItemSearchSkeletonRowBinding((MaterialCardView) rootView,
          viewSkeletonSubtitle, viewSkeletonTitle);
    }
    // A break leaves id set to whichever of the two ids was last tried, and that is the name
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
