/*
 * Gives typed access to the views of the item_favorite_circle layout, whose root is a
 * LinearLayout. Both inflate overloads inflate the layout and hand the root to bind. bind resolves
 * a MaterialCardView, an ImageView and a TextView by id, stopping at the first null. It exposes
 * the root itself as layoutFavoriteCircle, which is the same object getRoot returns.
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

public final class ItemFavoriteCircleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id under the root, so it is a child card and is distinct from the LinearLayout root.
   */
  @NonNull
  public final MaterialCardView cardCircle;

  @NonNull
  public final ImageView ivCircleIcon;

  /**
   * Assigned from the root view in bind, not looked up by id, so it aliases rootView.
   */
  @NonNull
  public final LinearLayout layoutFavoriteCircle;

  @NonNull
  public final TextView tvCircleTitle;

  private ItemFavoriteCircleBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView cardCircle, @NonNull ImageView ivCircleIcon,
      @NonNull LinearLayout layoutFavoriteCircle, @NonNull TextView tvCircleTitle) {
    this.rootView = rootView;
    this.cardCircle = cardCircle;
    this.ivCircleIcon = ivCircleIcon;
    this.layoutFavoriteCircle = layoutFavoriteCircle;
    this.tvCircleTitle = tvCircleTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavoriteCircleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false: no layout params from a parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavoriteCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false. A given parent only supplies layout params, and the conditional
    // addView attaches and requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_favorite_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavoriteCircleBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the missing child.
    int id;
    missingId: {
      id = R.id.cardCircle;
      MaterialCardView cardCircle = ResultUtils2.k(R.id.cardCircle, rootView);
      if (cardCircle == null) {
        break missingId;
      }

      id = R.id.ivCircleIcon;
      ImageView ivCircleIcon = ResultUtils2.k(R.id.ivCircleIcon, rootView);
      if (ivCircleIcon == null) {
        break missingId;
      }

      // No id lookup or null check here; the cast fails with ClassCastException if the root is not
      // a LinearLayout.
      LinearLayout layoutFavoriteCircle = (LinearLayout) rootView;

      id = R.id.tvCircleTitle;
      TextView tvCircleTitle = ResultUtils2.k(R.id.tvCircleTitle, rootView);
      if (tvCircleTitle == null) {
        break missingId;
      }

      return new ItemFavoriteCircleBinding((LinearLayout) rootView, cardCircle, ivCircleIcon,
          layoutFavoriteCircle, tvCircleTitle);
    }
    // Reached only through break. The recorded id's resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.p("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
