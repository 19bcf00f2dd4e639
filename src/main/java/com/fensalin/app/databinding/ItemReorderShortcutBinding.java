/*
 * Provides typed access to the item_reorder_shortcut card: two move buttons, a drag handle, an
 * item icon, a title, a subtitle, and the card root itself. inflate inflates the layout and hands
 * the root to bind. bind finds the six children by id in field order and builds the holder once
 * all of them exist. cardReorderItem is the root view cast to MaterialCardView, so it and getRoot
 * return the same object.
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

public final class ItemReorderShortcutBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnItemMoveDown;

  @NonNull
  public final ImageButton btnItemMoveUp;

  /**
   * Not looked up by id: bind assigns the root here, so any change made through this field affects
   * the whole item.
   */
  @NonNull
  public final MaterialCardView cardReorderItem;

  @NonNull
  public final ImageView ivDragHandle;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final TextView tvItemSubtitle;

  @NonNull
  public final TextView tvItemTitle;

  private ItemReorderShortcutBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnItemMoveDown, @NonNull ImageButton btnItemMoveUp,
      @NonNull MaterialCardView cardReorderItem, @NonNull ImageView ivDragHandle,
      @NonNull ImageView ivItemIcon, @NonNull TextView tvItemSubtitle,
      @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.btnItemMoveDown = btnItemMoveDown;
    this.btnItemMoveUp = btnItemMoveUp;
    this.cardReorderItem = cardReorderItem;
    this.ivDragHandle = ivDragHandle;
    this.ivItemIcon = ivItemIcon;
    this.tvItemSubtitle = tvItemSubtitle;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReorderShortcutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReorderShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below, so the method returns the card and not
    // parent. Passing true for attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_reorder_shortcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReorderShortcutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, so if both move buttons are missing, only btnItemMoveDown is
      // named.
      id = R.id.btnItemMoveDown;
      ImageButton btnItemMoveDown = (ImageButton) Checks.findChildView(id, rootView);
      if (btnItemMoveDown == null) {
        break missingId;
      }

      id = R.id.btnItemMoveUp;
      ImageButton btnItemMoveUp = (ImageButton) Checks.findChildView(id, rootView);
      if (btnItemMoveUp == null) {
        break missingId;
      }

      // This sits between lookups without touching id. Here id still holds R.id.btnItemMoveUp, but
      // no break can occur before id is reassigned on the next step, so the failure message still
      // names the right view.
      MaterialCardView cardReorderItem = (MaterialCardView) rootView;

      id = R.id.ivDragHandle;
      ImageView ivDragHandle = (ImageView) Checks.findChildView(id, rootView);
      if (ivDragHandle == null) {
        break missingId;
      }

      id = R.id.ivItemIcon;
      ImageView ivItemIcon = (ImageView) Checks.findChildView(id, rootView);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.tvItemSubtitle;
      TextView tvItemSubtitle = (TextView) Checks.findChildView(id, rootView);
      if (tvItemSubtitle == null) {
        break missingId;
      }

      id = R.id.tvItemTitle;
      TextView tvItemTitle = (TextView) Checks.findChildView(id, rootView);
      if (tvItemTitle == null) {
        break missingId;
      }

      // Six lookups succeeded. The root appears twice, as rootView and as cardReorderItem.
      return new ItemReorderShortcutBinding((MaterialCardView) rootView, btnItemMoveDown,
          btnItemMoveUp, cardReorderItem, ivDragHandle, ivItemIcon, tvItemSubtitle, tvItemTitle);
    }
    // Turns the int id into its full resource name, so the message names the view rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    ResultUtils2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
