/*
 * Wraps the route carousel card layout so that callers reach its named children through final
 * fields instead of repeated lookups. Callers either inflate the layout, which hands the new root
 * to bind, or call bind directly on a root that is already inflated. bind looks up the required
 * children by id in a fixed order. On the first lookup that returns null, it builds a message from
 * that id's resource name and passes it to Checks.fail. The root must be a MaterialCardView, and
 * that one object fills both the private root field and cardRouteCarousel.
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

public final class ItemRouteCarouselCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * This is the same object as the root view, because bind takes it by casting the root rather
   * than by looking up an id.
   */
  @NonNull
  public final MaterialCardView cardRouteCarousel;

  @NonNull
  public final LinearLayout layoutCardContent;

  @NonNull
  public final LinearLayout layoutCardHeader;

  @NonNull
  public final TextView tvRouteBadge;

  @NonNull
  public final TextView tvRouteMetrics;

  @NonNull
  public final TextView tvRouteSwipeHint;

  @NonNull
  public final TextView tvRouteTitle;

  @NonNull
  public final TextView tvRouteVia;

  private ItemRouteCarouselCardBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardRouteCarousel, @NonNull LinearLayout layoutCardContent,
      @NonNull LinearLayout layoutCardHeader, @NonNull TextView tvRouteBadge,
      @NonNull TextView tvRouteMetrics, @NonNull TextView tvRouteSwipeHint,
      @NonNull TextView tvRouteTitle, @NonNull TextView tvRouteVia) {
    this.rootView = rootView;
    this.cardRouteCarousel = cardRouteCarousel;
    this.layoutCardContent = layoutCardContent;
    this.layoutCardHeader = layoutCardHeader;
    this.tvRouteBadge = tvRouteBadge;
    this.tvRouteMetrics = tvRouteMetrics;
    this.tvRouteSwipeHint = tvRouteSwipeHint;
    this.tvRouteTitle = tvRouteTitle;
    this.tvRouteVia = tvRouteVia;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRouteCarouselCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the card is built detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouteCarouselCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, so it returns the card itself
    // rather than the parent. The parent still supplies layout params, and attaching is done by
    // hand just below.
    View root = inflater.inflate(R.layout.item_route_carousel_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouteCarouselCardBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block with its id in "id".
    int id;
    missingId: {
      // A root of any other type fails here with a ClassCastException before any child lookup, not
      // through the missing-id path.
      MaterialCardView cardRouteCarousel = (MaterialCardView) rootView;

      id = R.id.layoutCardContent;
      LinearLayout layoutCardContent = (LinearLayout) ResultUtils2.findChildViewById(id, rootView);
      if (layoutCardContent == null) {
        break missingId;
      }

      id = R.id.layoutCardHeader;
      LinearLayout layoutCardHeader = (LinearLayout) ResultUtils2.findChildViewById(id, rootView);
      if (layoutCardHeader == null) {
        break missingId;
      }

      id = R.id.tvRouteBadge;
      TextView tvRouteBadge = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvRouteBadge == null) {
        break missingId;
      }

      id = R.id.tvRouteMetrics;
      TextView tvRouteMetrics = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvRouteMetrics == null) {
        break missingId;
      }

      id = R.id.tvRouteSwipeHint;
      TextView tvRouteSwipeHint = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvRouteSwipeHint == null) {
        break missingId;
      }

      id = R.id.tvRouteTitle;
      TextView tvRouteTitle = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvRouteTitle == null) {
        break missingId;
      }

      id = R.id.tvRouteVia;
      TextView tvRouteVia = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvRouteVia == null) {
        break missingId;
      }

      return new ItemRouteCarouselCardBinding((MaterialCardView) rootView, cardRouteCarousel,
          layoutCardContent, layoutCardHeader, tvRouteBadge, tvRouteMetrics, tvRouteSwipeHint,
          tvRouteTitle, tvRouteVia);
    }
    // This is reached only through a break. For example, if tvRouteTitle is absent, id holds
    // R.id.tvRouteTitle, the message names that resource, and the five children already found are
    // dropped.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.fail("Missing required view with ID: ".concat(missingId));
    // This gives the compiler a return on the failure path, and it is reached only if Checks.fail
    // returns normally.
    return null;
  }
}
