/*
 * Wraps the dialog_intercom_pairing layout, whose root is a FrameLayout. It exposes eleven child
 * views: two buttons, three containers and six text views. The inflate overloads create the tree
 * and delegate to bind. bind resolves every child id in a fixed order and returns a binding only
 * when all eleven are found. Each field is final, so one binding always refers to the same view
 * instances for its whole life.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class DialogIntercomPairingBinding implements ViewBinding {
  /**
   * Unlike the card-rooted dialogs in this package, the root here is a FrameLayout, and bind casts
   * the passed view to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnConfirmPairing;

  @NonNull
  public final MaterialButton btnRejectPairing;

  /**
   * Also a FrameLayout, but unlike the root it is found by id inside rootView. The root itself is
   * the argument to bind and is never looked up.
   */
  @NonNull
  public final FrameLayout containerSuccessBadge;

  /**
   * The prompt and success groups are held as whole LinearLayouts, so callers can change either
   * group's children or visibility through one reference.
   */
  @NonNull
  public final LinearLayout layoutPairingPrompt;

  @NonNull
  public final LinearLayout layoutPairingSuccess;

  @NonNull
  public final TextView tvPairingCode;

  @NonNull
  public final TextView tvPairingPeerInfo;

  @NonNull
  public final TextView tvPairingSubtitle;

  @NonNull
  public final TextView tvPairingTitle;

  @NonNull
  public final TextView tvSuccessSubtitle;

  @NonNull
  public final TextView tvSuccessTitle;

  /**
   * Only reachable through bind, which has confirmed every argument non-null; it just stores the
   * references.
   */
  private DialogIntercomPairingBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnConfirmPairing, @NonNull MaterialButton btnRejectPairing,
      @NonNull FrameLayout containerSuccessBadge, @NonNull LinearLayout layoutPairingPrompt,
      @NonNull LinearLayout layoutPairingSuccess, @NonNull TextView tvPairingCode,
      @NonNull TextView tvPairingPeerInfo, @NonNull TextView tvPairingSubtitle,
      @NonNull TextView tvPairingTitle, @NonNull TextView tvSuccessSubtitle,
      @NonNull TextView tvSuccessTitle) {
    this.rootView = rootView;
    this.btnConfirmPairing = btnConfirmPairing;
    this.btnRejectPairing = btnRejectPairing;
    this.containerSuccessBadge = containerSuccessBadge;
    this.layoutPairingPrompt = layoutPairingPrompt;
    this.layoutPairingSuccess = layoutPairingSuccess;
    this.tvPairingCode = tvPairingCode;
    this.tvPairingPeerInfo = tvPairingPeerInfo;
    this.tvPairingSubtitle = tvPairingSubtitle;
    this.tvPairingTitle = tvPairingTitle;
    this.tvSuccessSubtitle = tvSuccessSubtitle;
    this.tvSuccessTitle = tvSuccessTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIntercomPairingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIntercomPairingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so the returned View is the layout's own FrameLayout rather
    // than parent, which is what the cast in bind requires.
    View root = inflater.inflate(R.layout.dialog_intercom_pairing, parent, false);
    // attachToParent set to true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIntercomPairingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any null lookup exit in one jump. id keeps the value of the lookup
    // that failed, so the first missing view in this order is the one reported.
    missingId: {
      id = R.id.btnConfirmPairing;
      // Each result is cast to its field's type. A view of the wrong class under a correct id
      // throws ClassCastException rather than taking the missing-id path.
      MaterialButton btnConfirmPairing = (MaterialButton) ResultUtils2.k(id, rootView);
      if (btnConfirmPairing == null) {
        break missingId;
      }

      id = R.id.btnRejectPairing;
      MaterialButton btnRejectPairing = (MaterialButton) ResultUtils2.k(id, rootView);
      if (btnRejectPairing == null) {
        break missingId;
      }

      id = R.id.containerSuccessBadge;
      FrameLayout containerSuccessBadge = (FrameLayout) ResultUtils2.k(id, rootView);
      if (containerSuccessBadge == null) {
        break missingId;
      }

      id = R.id.layoutPairingPrompt;
      LinearLayout layoutPairingPrompt = (LinearLayout) ResultUtils2.k(id, rootView);
      if (layoutPairingPrompt == null) {
        break missingId;
      }

      id = R.id.layoutPairingSuccess;
      LinearLayout layoutPairingSuccess = (LinearLayout) ResultUtils2.k(id, rootView);
      if (layoutPairingSuccess == null) {
        break missingId;
      }

      id = R.id.tvPairingCode;
      TextView tvPairingCode = (TextView) ResultUtils2.k(id, rootView);
      if (tvPairingCode == null) {
        break missingId;
      }

      id = R.id.tvPairingPeerInfo;
      TextView tvPairingPeerInfo = (TextView) ResultUtils2.k(id, rootView);
      if (tvPairingPeerInfo == null) {
        break missingId;
      }

      id = R.id.tvPairingSubtitle;
      TextView tvPairingSubtitle = (TextView) ResultUtils2.k(id, rootView);
      if (tvPairingSubtitle == null) {
        break missingId;
      }

      id = R.id.tvPairingTitle;
      TextView tvPairingTitle = (TextView) ResultUtils2.k(id, rootView);
      if (tvPairingTitle == null) {
        break missingId;
      }

      id = R.id.tvSuccessSubtitle;
      TextView tvSuccessSubtitle = (TextView) ResultUtils2.k(id, rootView);
      if (tvSuccessSubtitle == null) {
        break missingId;
      }

      id = R.id.tvSuccessTitle;
      TextView tvSuccessTitle = (TextView) ResultUtils2.k(id, rootView);
      if (tvSuccessTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned views. The FrameLayout cast of the root is
      // the last check.
      return new DialogIntercomPairingBinding((FrameLayout) rootView, btnConfirmPairing,
          btnRejectPairing, containerSuccessBadge, layoutPairingPrompt, layoutPairingSuccess,
          tvPairingCode, tvPairingPeerInfo, tvPairingSubtitle, tvPairingTitle, tvSuccessSubtitle,
          tvSuccessTitle);
    }
    // getResourceName expands the int id to its full name, for example
    // com.fensalin.app:id/tvPairingCode, to make the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // After Checks.p receives the message, null is returned to bind's caller and through inflate.
    Checks.p("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
