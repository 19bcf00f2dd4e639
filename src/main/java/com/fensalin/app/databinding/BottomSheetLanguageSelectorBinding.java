/*
 * Connects the bottom_sheet_language_selector layout to typed fields: a cancel button, two
 * language cards, their check icons and two text views. The inflate overloads inflate the layout
 * and call bind. bind looks up seven ids in a fixed order, and the first one missing is named
 * through Checks.fail. When all are found, it builds the instance with the root cast to
 * LinearLayout.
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

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class BottomSheetLanguageSelectorBinding {
  /**
   * Exposed through getRoot. bind's cast requires the layout's top element to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is set only by the private constructor, from a view that bind found non-null
   * under the id of the same name.
   */
  @NonNull
  public final MaterialButton btnCancelLangSheet;

  /**
   * The two cards and the two check icons pair by suffix: cardLangEn with ivCheckEn, and
   * cardLangEs with ivCheckEs.
   */
  @NonNull
  public final MaterialCardView cardLangEn;

  @NonNull
  public final MaterialCardView cardLangEs;

  @NonNull
  public final ImageView ivCheckEn;

  @NonNull
  public final ImageView ivCheckEs;

  @NonNull
  public final TextView tvLangSheetSubtitle;

  @NonNull
  public final TextView tvLangSheetTitle;

  /**
   * Private, so bind is the only way to get an instance, and every instance has passed all seven
   * lookups.
   */
  private BottomSheetLanguageSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancelLangSheet, @NonNull MaterialCardView cardLangEn,
      @NonNull MaterialCardView cardLangEs, @NonNull ImageView ivCheckEn,
      @NonNull ImageView ivCheckEs, @NonNull TextView tvLangSheetSubtitle,
      @NonNull TextView tvLangSheetTitle) {
    this.rootView = rootView;
    this.btnCancelLangSheet = btnCancelLangSheet;
    this.cardLangEn = cardLangEn;
    this.cardLangEs = cardLangEs;
    this.ivCheckEn = ivCheckEn;
    this.ivCheckEs = ivCheckEs;
    this.tvLangSheetSubtitle = tvLangSheetSubtitle;
    this.tvLangSheetTitle = tvLangSheetTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment.
   */
  @NonNull
  public static BottomSheetLanguageSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching, if asked, happens after inflation, so bind always receives the layout root and not
   * the parent.
   */
  @NonNull
  public static BottomSheetLanguageSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // false keeps the returned view as the layout root.
    View root = inflater.inflate(R.layout.bottom_sheet_language_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a tree holding all seven ids with the classes cast below. A wrong class throws
   * ClassCastException instead of reaching the missing-id report.
   */
  public static BottomSheetLanguageSelectorBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on the first missing view, keeping its id for the report.
    int id;
    missingId: {
      id = R.id.btnCancelLangSheet;
      MaterialButton btnCancelLangSheet = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
      if (btnCancelLangSheet == null) {
        break missingId;
      }

      id = R.id.cardLangEn;
      MaterialCardView cardLangEn = (MaterialCardView) ResultUtils2.findChildViewById(id, rootView);
      if (cardLangEn == null) {
        break missingId;
      }

      id = R.id.cardLangEs;
      MaterialCardView cardLangEs = (MaterialCardView) ResultUtils2.findChildViewById(id, rootView);
      if (cardLangEs == null) {
        break missingId;
      }

      id = R.id.ivCheckEn;
      ImageView ivCheckEn = (ImageView) ResultUtils2.findChildViewById(id, rootView);
      if (ivCheckEn == null) {
        break missingId;
      }

      id = R.id.ivCheckEs;
      ImageView ivCheckEs = (ImageView) ResultUtils2.findChildViewById(id, rootView);
      if (ivCheckEs == null) {
        break missingId;
      }

      id = R.id.tvLangSheetSubtitle;
      TextView tvLangSheetSubtitle = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvLangSheetSubtitle == null) {
        break missingId;
      }

      id = R.id.tvLangSheetTitle;
      TextView tvLangSheetTitle = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvLangSheetTitle == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a missing child is reported before a
      // wrong root type would show.
      return new BottomSheetLanguageSelectorBinding((LinearLayout) rootView, btnCancelLangSheet,
          cardLangEn, cardLangEs, ivCheckEn, ivCheckEs, tvLangSheetSubtitle, tvLangSheetTitle);
    }
    // id is the id of the failed lookup. For example, a missing ivCheckEs gives a name of the form
    // package:id/ivCheckEs, prefixed by the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
