/*
 * Wraps the search-along-route result card so that callers get its icon, texts and add-stop button
 * as final fields. inflate builds the card from its layout and optionally attaches it to a parent,
 * then always delegates to bind. bind looks up the required children by id in a fixed order and
 * stops at the first null, reporting that id's resource name to Checks.fail. The card root is cast
 * to MaterialCardView and serves both as getRoot and as cardResultRoot.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class ItemSearchAlongRouteResultBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * This is looked up before anything else in bind, so when it is missing the failure names this
   * id even if other children are missing too.
   */
  @NonNull
  public final FloatingActionButton btnAddCandidateStop;

  @NonNull
  public final MaterialCardView cardResultRoot;

  @NonNull
  public final FrameLayout containerResultIcon;

  @NonNull
  public final ImageView ivResultIcon;

  @NonNull
  public final TextView tvResultDetourBadge;

  @NonNull
  public final TextView tvResultDistance;

  @NonNull
  public final TextView tvResultSubtitle;

  @NonNull
  public final TextView tvResultTitle;

  private ItemSearchAlongRouteResultBinding(@NonNull MaterialCardView rootView,
      @NonNull FloatingActionButton btnAddCandidateStop, @NonNull MaterialCardView cardResultRoot,
      @NonNull FrameLayout containerResultIcon, @NonNull ImageView ivResultIcon,
      @NonNull TextView tvResultDetourBadge, @NonNull TextView tvResultDistance,
      @NonNull TextView tvResultSubtitle, @NonNull TextView tvResultTitle) {
    this.rootView = rootView;
    this.btnAddCandidateStop = btnAddCandidateStop;
    this.cardResultRoot = cardResultRoot;
    this.containerResultIcon = containerResultIcon;
    this.ivResultIcon = ivResultIcon;
    this.tvResultDetourBadge = tvResultDetourBadge;
    this.tvResultDistance = tvResultDistance;
    this.tvResultSubtitle = tvResultSubtitle;
    this.tvResultTitle = tvResultTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchAlongRouteResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchAlongRouteResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the inflated card rather than the parent. The optional
    // addView below is the only step that attaches it.
    View root = inflater.inflate(R.layout.item_search_along_route_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchAlongRouteResultBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.btnAddCandidateStop;
      FloatingActionButton btnAddCandidateStop =
          (FloatingActionButton) ResultUtils2.findChildViewById(id, rootView);
      if (btnAddCandidateStop == null) {
        break missingId;
      }

      // This uses the root itself, so it can never break the block. Because it sits after the
      // button lookup, a missing button is reported before a root of the wrong type raises a
      // ClassCastException.
      MaterialCardView cardResultRoot = (MaterialCardView) rootView;

      id = R.id.containerResultIcon;
      FrameLayout containerResultIcon = (FrameLayout) ResultUtils2.findChildViewById(id, rootView);
      if (containerResultIcon == null) {
        break missingId;
      }

      id = R.id.ivResultIcon;
      ImageView ivResultIcon = (ImageView) ResultUtils2.findChildViewById(id, rootView);
      if (ivResultIcon == null) {
        break missingId;
      }

      id = R.id.tvResultDetourBadge;
      TextView tvResultDetourBadge = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvResultDetourBadge == null) {
        break missingId;
      }

      id = R.id.tvResultDistance;
      TextView tvResultDistance = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvResultDistance == null) {
        break missingId;
      }

      id = R.id.tvResultSubtitle;
      TextView tvResultSubtitle = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvResultSubtitle == null) {
        break missingId;
      }

      id = R.id.tvResultTitle;
      TextView tvResultTitle = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvResultTitle == null) {
        break missingId;
      }

      // The root is cast again here, and cardResultRoot points to the same object, so getRoot()
      // and cardResultRoot always agree.
      return new ItemSearchAlongRouteResultBinding((MaterialCardView) rootView,
          btnAddCandidateStop, cardResultRoot, containerResultIcon, ivResultIcon,
          tvResultDetourBadge, tvResultDistance, tvResultSubtitle, tvResultTitle);
    }
    // The lookup order decides which name appears. For example, if both tvResultDistance and
    // tvResultTitle are missing, only tvResultDistance is reported, because it breaks first.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.fail("Missing required view with ID: ".concat(missingId));
    // This is reached only if Checks.fail returns normally, and it satisfies the method's need for
    // a return.
    return null;
  }
}
