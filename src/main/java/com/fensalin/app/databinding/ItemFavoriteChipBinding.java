/*
 * Gives typed access to the views of the item_favorite_chip layout under a MaterialCardView root:
 * an ImageButton, an ImageView and a TextView. Both inflate overloads create the layout and pass
 * its root to bind. bind resolves the three children by id and fails at the first null. It also
 * exposes the root itself as cardFavoriteChip.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.card.MaterialCardView;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class ItemFavoriteChipBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnChipEdit;

  /**
   * Not found by id: bind assigns the root view, so this field and getRoot return the same object.
   */
  @NonNull
  public final MaterialCardView cardFavoriteChip;

  @NonNull
  public final ImageView ivChipIcon;

  @NonNull
  public final TextView tvChipTitle;

  private ItemFavoriteChipBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnChipEdit, @NonNull MaterialCardView cardFavoriteChip,
      @NonNull ImageView ivChipIcon, @NonNull TextView tvChipTitle) {
    this.rootView = rootView;
    this.btnChipEdit = btnChipEdit;
    this.cardFavoriteChip = cardFavoriteChip;
    this.ivChipIcon = ivChipIcon;
    this.tvChipTitle = tvChipTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavoriteChipBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the chip comes back detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavoriteChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. A parent, when given, only shapes layout params, and addView
    // attaches afterwards on request; that call needs a non-null parent.
    View root = inflater.inflate(R.layout.item_favorite_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavoriteChipBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that the missing-view branch reports the first id that failed.
    int id;
    missingId: {
      id = R.id.btnChipEdit;
      ImageButton btnChipEdit = ResultUtils2.k(R.id.btnChipEdit, rootView);
      if (btnChipEdit == null) {
        break missingId;
      }

      // Reuses the root without a lookup, so this step cannot cause a break. A root that is not a
      // MaterialCardView throws ClassCastException here.
      MaterialCardView cardFavoriteChip = (MaterialCardView) rootView;

      id = R.id.ivChipIcon;
      ImageView ivChipIcon = ResultUtils2.k(R.id.ivChipIcon, rootView);
      if (ivChipIcon == null) {
        break missingId;
      }

      id = R.id.tvChipTitle;
      TextView tvChipTitle = ResultUtils2.k(R.id.tvChipTitle, rootView);
      if (tvChipTitle == null) {
        break missingId;
      }

      return new ItemFavoriteChipBinding((MaterialCardView) rootView, btnChipEdit, cardFavoriteChip,
          ivChipIcon, tvChipTitle);
    }
    // Runs only after a break, turning the recorded id into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.p("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
