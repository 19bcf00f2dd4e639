/*
 * Gives typed access to the views of the item_custom_voice_pack layout under a MaterialCardView
 * root: two ImageButtons, a LinearLayout, a RadioButton and two TextViews. Both inflate overloads
 * inflate the layout and pass the root to bind. bind resolves these children by id in order,
 * stopping at the first null. It also exposes the root as cardCustomPack, so that field and
 * getRoot return the same object.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.card.MaterialCardView;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class ItemCustomVoicePackBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnDeletePack;

  @NonNull
  public final ImageButton btnEditPack;

  /**
   * Filled by bind from the root view rather than by an id lookup, so it is the same card that
   * getRoot returns.
   */
  @NonNull
  public final MaterialCardView cardCustomPack;

  @NonNull
  public final LinearLayout layoutPackInfo;

  @NonNull
  public final RadioButton rbPackSelect;

  @NonNull
  public final TextView tvPackName;

  @NonNull
  public final TextView tvPackSubtitle;

  private ItemCustomVoicePackBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnDeletePack, @NonNull ImageButton btnEditPack,
      @NonNull MaterialCardView cardCustomPack, @NonNull LinearLayout layoutPackInfo,
      @NonNull RadioButton rbPackSelect, @NonNull TextView tvPackName,
      @NonNull TextView tvPackSubtitle) {
    this.rootView = rootView;
    this.btnDeletePack = btnDeletePack;
    this.btnEditPack = btnEditPack;
    this.cardCustomPack = cardCustomPack;
    this.layoutPackInfo = layoutPackInfo;
    this.rbPackSelect = rbPackSelect;
    this.tvPackName = tvPackName;
    this.tvPackSubtitle = tvPackSubtitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomVoicePackBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the card is detached and lacks parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomVoicePackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false. A non-null parent only sets layout params, and attaching is left to
    // the conditional addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_custom_voice_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomVoicePackBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it identifies the first child that was not
    // found.
    int id;
    missingId: {
      id = R.id.btnDeletePack;
      ImageButton btnDeletePack = ResultUtils2.k(R.id.btnDeletePack, rootView);
      if (btnDeletePack == null) {
        break missingId;
      }

      id = R.id.btnEditPack;
      ImageButton btnEditPack = ResultUtils2.k(R.id.btnEditPack, rootView);
      if (btnEditPack == null) {
        break missingId;
      }

      // No lookup or null check: the root is reused as the card. The id variable still holds
      // R.id.btnEditPack, but no break happens before it is reassigned. A non-card root throws
      // ClassCastException here.
      MaterialCardView cardCustomPack = (MaterialCardView) rootView;

      id = R.id.layoutPackInfo;
      LinearLayout layoutPackInfo = ResultUtils2.k(R.id.layoutPackInfo, rootView);
      if (layoutPackInfo == null) {
        break missingId;
      }

      id = R.id.rbPackSelect;
      RadioButton rbPackSelect = ResultUtils2.k(R.id.rbPackSelect, rootView);
      if (rbPackSelect == null) {
        break missingId;
      }

      id = R.id.tvPackName;
      TextView tvPackName = ResultUtils2.k(R.id.tvPackName, rootView);
      if (tvPackName == null) {
        break missingId;
      }

      id = R.id.tvPackSubtitle;
      TextView tvPackSubtitle = ResultUtils2.k(R.id.tvPackSubtitle, rootView);
      if (tvPackSubtitle == null) {
        break missingId;
      }

      // Both the rootView argument and cardCustomPack are the same view, cast once here and once
      // above.
      return new ItemCustomVoicePackBinding((MaterialCardView) rootView, btnDeletePack, btnEditPack,
          cardCustomPack, layoutPackInfo, rbPackSelect, tvPackName, tvPackSubtitle);
    }
    // Reached only by break; the recorded id becomes a resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.p("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
