/*
 * Binds the dialog_smartwatch_pairing layout, whose root is a LinearLayout, to two buttons and two
 * text views. The inflate overloads build the tree and pass its root to bind. bind looks up the
 * four ids in turn and builds the binding only if none is missing. If one is missing, it turns the
 * first missing id into a resource-name message.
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
import com.google.android.material.button.MaterialButton;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class DialogSmartwatchPairingBinding implements ViewBinding {
  /**
   * The root is a LinearLayout here, and bind casts the passed view to that class after all child
   * lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancelWatchPairing;

  @NonNull
  public final MaterialButton btnConfirmWatchPairing;

  @NonNull
  public final TextView tvWatchDeviceName;

  @NonNull
  public final TextView tvWatchPairingTitle;

  /**
   * Called only from bind with already null-checked references; it just assigns the final fields.
   */
  private DialogSmartwatchPairingBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancelWatchPairing, @NonNull MaterialButton btnConfirmWatchPairing,
      @NonNull TextView tvWatchDeviceName, @NonNull TextView tvWatchPairingTitle) {
    this.rootView = rootView;
    this.btnCancelWatchPairing = btnCancelWatchPairing;
    this.btnConfirmWatchPairing = btnConfirmWatchPairing;
    this.tvWatchDeviceName = tvWatchDeviceName;
    this.tvWatchPairingTitle = tvWatchPairingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSmartwatchPairingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSmartwatchPairingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so root is the layout's own LinearLayout, which bind casts;
    // parent, if present, only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_smartwatch_pairing, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSmartwatchPairingBinding bind(@NonNull View rootView) {
    int id;
    // A null at any lookup breaks out with id still set to that lookup's value. If
    // tvWatchDeviceName is missing, tvWatchPairingTitle is never tried and only the first is
    // reported.
    missingId: {
      id = R.id.btnCancelWatchPairing;
      MaterialButton btnCancelWatchPairing = (MaterialButton) ResultUtils2.k(id, rootView);
      if (btnCancelWatchPairing == null) {
        break missingId;
      }

      id = R.id.btnConfirmWatchPairing;
      MaterialButton btnConfirmWatchPairing = (MaterialButton) ResultUtils2.k(id, rootView);
      if (btnConfirmWatchPairing == null) {
        break missingId;
      }

      id = R.id.tvWatchDeviceName;
      TextView tvWatchDeviceName = (TextView) ResultUtils2.k(id, rootView);
      if (tvWatchDeviceName == null) {
        break missingId;
      }

      id = R.id.tvWatchPairingTitle;
      TextView tvWatchPairingTitle = (TextView) ResultUtils2.k(id, rootView);
      if (tvWatchPairingTitle == null) {
        break missingId;
      }

      // Reached only after all four children were found; the LinearLayout cast of the root is the
      // last check.
      return new DialogSmartwatchPairingBinding((LinearLayout) rootView, btnCancelWatchPairing,
          btnConfirmWatchPairing, tvWatchDeviceName, tvWatchPairingTitle);
    }
    // getResourceName turns the failing int id into its full name, such as
    // com.fensalin.app:id/tvWatchDeviceName.
    String missingId = rootView.getResources().getResourceName(id);
    // After Checks.p receives the message, bind returns null to its caller.
    Checks.p("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
