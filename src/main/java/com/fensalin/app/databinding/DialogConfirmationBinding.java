/*
 * Binds dialog_confirmation to nine typed child views: two buttons, a FrameLayout and a
 * LinearLayout container, two images and three text views. inflate produces the tree and passes
 * its root to bind. bind resolves the children one by one and builds the binding only after every
 * lookup succeeds; otherwise it reports the first absent id. The root must be a MaterialCardView,
 * because bind casts it and getRoot returns it.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class DialogConfirmationBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnDialogNegative;

  @NonNull
  public final MaterialButton btnDialogPositive;

  /**
   * Bound separately from ivDialogIcon, so the FrameLayout and the image are two independent
   * references.
   */
  @NonNull
  public final FrameLayout containerDialogIcon;

  /**
   * The warning container, its icon (ivDialogWarningIcon) and its text (tvDialogWarningText) are
   * all required. A layout that leaves out any of them fails in bind instead of producing a
   * binding with gaps.
   */
  @NonNull
  public final LinearLayout containerDialogWarning;

  @NonNull
  public final ImageView ivDialogIcon;

  @NonNull
  public final ImageView ivDialogWarningIcon;

  @NonNull
  public final TextView tvDialogMessage;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvDialogWarningText;

  /**
   * Arguments follow the order in which bind resolves the ids, after the root.
   */
  private DialogConfirmationBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnDialogNegative, @NonNull MaterialButton btnDialogPositive,
      @NonNull FrameLayout containerDialogIcon, @NonNull LinearLayout containerDialogWarning,
      @NonNull ImageView ivDialogIcon, @NonNull ImageView ivDialogWarningIcon,
      @NonNull TextView tvDialogMessage, @NonNull TextView tvDialogTitle,
      @NonNull TextView tvDialogWarningText) {
    this.rootView = rootView;
    this.btnDialogNegative = btnDialogNegative;
    this.btnDialogPositive = btnDialogPositive;
    this.containerDialogIcon = containerDialogIcon;
    this.containerDialogWarning = containerDialogWarning;
    this.ivDialogIcon = ivDialogIcon;
    this.ivDialogWarningIcon = ivDialogWarningIcon;
    this.tvDialogMessage = tvDialogMessage;
    this.tvDialogTitle = tvDialogTitle;
    this.tvDialogWarningText = tvDialogWarningText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, so the root stays detached and gets no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The last argument to inflate is fixed at false so the inflater never attaches. Attaching
    // happens only through addView below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmationBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its resource name.
    int id;
    // The labeled block acts as an early exit. The first null lookup jumps past the remaining
    // eight and past the constructor.
    missingId: {
      id = R.id.btnDialogNegative;
      MaterialButton btnDialogNegative = ResultUtils2.k(id, rootView);
      if (btnDialogNegative == null) {
        break missingId;
      }

      id = R.id.btnDialogPositive;
      MaterialButton btnDialogPositive = ResultUtils2.k(id, rootView);
      if (btnDialogPositive == null) {
        break missingId;
      }

      id = R.id.containerDialogIcon;
      FrameLayout containerDialogIcon = ResultUtils2.k(id, rootView);
      if (containerDialogIcon == null) {
        break missingId;
      }

      id = R.id.containerDialogWarning;
      LinearLayout containerDialogWarning = ResultUtils2.k(id, rootView);
      if (containerDialogWarning == null) {
        break missingId;
      }

      id = R.id.ivDialogIcon;
      ImageView ivDialogIcon = ResultUtils2.k(id, rootView);
      if (ivDialogIcon == null) {
        break missingId;
      }

      id = R.id.ivDialogWarningIcon;
      ImageView ivDialogWarningIcon = ResultUtils2.k(id, rootView);
      if (ivDialogWarningIcon == null) {
        break missingId;
      }

      id = R.id.tvDialogMessage;
      TextView tvDialogMessage = ResultUtils2.k(id, rootView);
      if (tvDialogMessage == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = ResultUtils2.k(id, rootView);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tvDialogWarningText;
      TextView tvDialogWarningText = ResultUtils2.k(id, rootView);
      if (tvDialogWarningText == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null. The cast throws ClassCastException
      // if the root is not a MaterialCardView.
      return new DialogConfirmationBinding((MaterialCardView) rootView, btnDialogNegative,
          btnDialogPositive, containerDialogIcon, containerDialogWarning, ivDialogIcon,
          ivDialogWarningIcon, tvDialogMessage, tvDialogTitle, tvDialogWarningText);
    }
    // id still holds the value set just before the failed lookup. For example, a missing
    // tvDialogTitle yields its full resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.p("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
