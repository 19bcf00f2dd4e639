/*
 * Wraps a voice phrase recording card and exposes its status badge and icon, its guide, title and
 * status texts, and its record, play and delete buttons. inflate builds the card from its layout,
 * attaches it to the parent only when asked, and always finishes in bind. bind runs eight lookups
 * by id in a fixed order and stops at the first that returns null, passing that id's resource name
 * to Checks.fail. The root is cast to MaterialCardView only after every child is found.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class ItemVoicePhraseRecordBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * This badge is a LinearLayout container rather than a text view. Its icon and text are held
   * separately, as ivStatusIcon and tvStatusText.
   */
  @NonNull
  public final LinearLayout badgeStatus;

  @NonNull
  public final ImageButton btnDeletePhrase;

  /**
   * The record and play buttons share the MaterialButton type, while the delete control is a plain
   * ImageButton, so the casts differ per lookup.
   */
  @NonNull
  public final MaterialButton btnPlayPhrase;

  @NonNull
  public final MaterialButton btnRecordPhrase;

  @NonNull
  public final ImageView ivStatusIcon;

  @NonNull
  public final TextView tvPhraseGuide;

  @NonNull
  public final TextView tvPhraseTitle;

  @NonNull
  public final TextView tvStatusText;

  private ItemVoicePhraseRecordBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout badgeStatus, @NonNull ImageButton btnDeletePhrase,
      @NonNull MaterialButton btnPlayPhrase, @NonNull MaterialButton btnRecordPhrase,
      @NonNull ImageView ivStatusIcon, @NonNull TextView tvPhraseGuide,
      @NonNull TextView tvPhraseTitle, @NonNull TextView tvStatusText) {
    this.rootView = rootView;
    this.badgeStatus = badgeStatus;
    this.btnDeletePhrase = btnDeletePhrase;
    this.btnPlayPhrase = btnPlayPhrase;
    this.btnRecordPhrase = btnRecordPhrase;
    this.ivStatusIcon = ivStatusIcon;
    this.tvPhraseGuide = tvPhraseGuide;
    this.tvPhraseTitle = tvPhraseTitle;
    this.tvStatusText = tvStatusText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoicePhraseRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the detached form, with no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoicePhraseRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the inflater returns the card itself. The addView below is the only
    // place the card joins the parent.
    View root = inflater.inflate(R.layout.item_voice_phrase_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoicePhraseRecordBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block with its id in "id".
    int id;
    missingId: {
      // The badge comes first in the lookup order, so its absence is reported ahead of any missing
      // button or text.
      id = R.id.badgeStatus;
      LinearLayout badgeStatus = (LinearLayout) ResultUtils2.findChildViewById(id, rootView);
      if (badgeStatus == null) {
        break missingId;
      }

      id = R.id.btnDeletePhrase;
      ImageButton btnDeletePhrase = (ImageButton) ResultUtils2.findChildViewById(id, rootView);
      if (btnDeletePhrase == null) {
        break missingId;
      }

      id = R.id.btnPlayPhrase;
      // A view with this id that is not a MaterialButton raises a ClassCastException here, not a
      // missing-id failure.
      MaterialButton btnPlayPhrase = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
      if (btnPlayPhrase == null) {
        break missingId;
      }

      id = R.id.btnRecordPhrase;
      MaterialButton btnRecordPhrase = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
      if (btnRecordPhrase == null) {
        break missingId;
      }

      id = R.id.ivStatusIcon;
      ImageView ivStatusIcon = (ImageView) ResultUtils2.findChildViewById(id, rootView);
      if (ivStatusIcon == null) {
        break missingId;
      }

      id = R.id.tvPhraseGuide;
      TextView tvPhraseGuide = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvPhraseGuide == null) {
        break missingId;
      }

      id = R.id.tvPhraseTitle;
      TextView tvPhraseTitle = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvPhraseTitle == null) {
        break missingId;
      }

      id = R.id.tvStatusText;
      TextView tvStatusText = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvStatusText == null) {
        break missingId;
      }

      // The root is cast only at this point, so a wrong root type is found only after all eight
      // children are present.
      return new ItemVoicePhraseRecordBinding((MaterialCardView) rootView, badgeStatus,
          btnDeletePhrase, btnPlayPhrase, btnRecordPhrase, ivStatusIcon, tvPhraseGuide,
          tvPhraseTitle, tvStatusText);
    }
    // For example, if btnPlayPhrase is missing, the lookups stop after btnDeletePhrase, and the
    // message names btnPlayPhrase's resource.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.fail("Missing required view with ID: ".concat(missingId));
    // This is reached only if Checks.fail returns normally, and it gives the failure path its
    // required return.
    return null;
  }
}
