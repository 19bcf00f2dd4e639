/*
 * Binds dialog_beginner_schedule to typed view references. inflate creates the tree; bind then
 * looks up three buttons, a card and two text views in a fixed order, and reaches the private
 * constructor only when all six are found. The root is cast to MaterialCardView and returned
 * unchanged by getRoot. A view inflated elsewhere can be passed straight to bind, skipping
 * inflate.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class DialogBeginnerScheduleBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnActivateWithSchedule;

  @NonNull
  public final MaterialButton btnActivateWithoutDate;

  @NonNull
  public final MaterialButton btnCancelSchedule;

  /**
   * Same view type as the root, but obtained through its own id, R.id.cardPickIssueDate, rather
   * than taken from rootView.
   */
  @NonNull
  public final MaterialCardView cardPickIssueDate;

  @NonNull
  public final TextView tvCalculatedExpiryDate;

  @NonNull
  public final TextView tvSelectedIssueDate;

  private DialogBeginnerScheduleBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnActivateWithSchedule,
      @NonNull MaterialButton btnActivateWithoutDate, @NonNull MaterialButton btnCancelSchedule,
      @NonNull MaterialCardView cardPickIssueDate, @NonNull TextView tvCalculatedExpiryDate,
      @NonNull TextView tvSelectedIssueDate) {
    this.rootView = rootView;
    this.btnActivateWithSchedule = btnActivateWithSchedule;
    this.btnActivateWithoutDate = btnActivateWithoutDate;
    this.btnCancelSchedule = btnCancelSchedule;
    this.cardPickIssueDate = cardPickIssueDate;
    this.tvCalculatedExpiryDate = tvCalculatedExpiryDate;
    this.tvSelectedIssueDate = tvSelectedIssueDate;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBeginnerScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBeginnerScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, even when a parent is supplied; the parent only shapes
    // layout params, and the addView below performs the real attach.
    View root = inflater.inflate(R.layout.dialog_beginner_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBeginnerScheduleBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its resource name.
    int id;
    missingId: {
      // Each null check leaves the labeled block, skipping the later lookups and the constructor.
      // Execution resumes at the getResourceName call with id still set to the entry that failed.
      id = R.id.btnActivateWithSchedule;
      MaterialButton btnActivateWithSchedule = ResultUtils2.k(id, rootView);
      if (btnActivateWithSchedule == null) {
        break missingId;
      }

      id = R.id.btnActivateWithoutDate;
      MaterialButton btnActivateWithoutDate = ResultUtils2.k(id, rootView);
      if (btnActivateWithoutDate == null) {
        break missingId;
      }

      id = R.id.btnCancelSchedule;
      MaterialButton btnCancelSchedule = ResultUtils2.k(id, rootView);
      if (btnCancelSchedule == null) {
        break missingId;
      }

      id = R.id.cardPickIssueDate;
      MaterialCardView cardPickIssueDate = ResultUtils2.k(id, rootView);
      if (cardPickIssueDate == null) {
        break missingId;
      }

      id = R.id.tvCalculatedExpiryDate;
      TextView tvCalculatedExpiryDate = ResultUtils2.k(id, rootView);
      if (tvCalculatedExpiryDate == null) {
        break missingId;
      }

      id = R.id.tvSelectedIssueDate;
      TextView tvSelectedIssueDate = ResultUtils2.k(id, rootView);
      if (tvSelectedIssueDate == null) {
        break missingId;
      }

      // Runs only if none of the six lookups broke out. The cast assumes rootView is a
      // MaterialCardView; any other root type throws ClassCastException here.
      return new DialogBeginnerScheduleBinding((MaterialCardView) rootView,
          btnActivateWithSchedule, btnActivateWithoutDate, btnCancelSchedule, cardPickIssueDate,
          tvCalculatedExpiryDate, tvSelectedIssueDate);
    }
    // Converts the integer id into its full resource name, in package:type/entry form, so the
    // message shows which view the layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.p("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
