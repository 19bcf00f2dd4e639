/*
 * Holds typed references to the eleven views of the dialog_active_trip_conflict layout, whose root
 * is a MaterialCardView. The two inflate overloads inflate the layout without attaching it, attach
 * it by hand when asked, and then delegate to bind. bind can also be used on a view inflated
 * elsewhere. It checks each view by ID in a fixed order and builds the binding only when all of
 * them are present, otherwise reporting the first ID it could not find.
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

import unnamed.ViewFinder;
import unnamed.Checks;

/**
 * Instances are built only by bind, after every lookup has succeeded, so callers can use every
 * public field without null checks.
 */
public final class DialogActiveTripConflictBinding implements ViewBinding {
  /**
   * The root and cardDestinationsPreview are both MaterialCardView, but they are different views.
   * The root is the view passed to bind, and the other is found under it by ID.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnKeepCurrent;

  @NonNull
  public final MaterialButton btnProceedNew;

  @NonNull
  public final MaterialCardView cardDestinationsPreview;

  @NonNull
  public final FrameLayout containerDialogIcon;

  @NonNull
  public final ImageView ivDialogIcon;

  @NonNull
  public final LinearLayout layoutNewDestinationContainer;

  @NonNull
  public final TextView tvActiveBadge;

  @NonNull
  public final TextView tvCurrentDestination;

  @NonNull
  public final TextView tvDialogMessage;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvNewDestination;

  /**
   * Assigns the references as given. The guarantee that none is null comes from the checks in
   * bind.
   */
  private DialogActiveTripConflictBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnKeepCurrent, @NonNull MaterialButton btnProceedNew,
      @NonNull MaterialCardView cardDestinationsPreview,
      @NonNull FrameLayout containerDialogIcon, @NonNull ImageView ivDialogIcon,
      @NonNull LinearLayout layoutNewDestinationContainer, @NonNull TextView tvActiveBadge,
      @NonNull TextView tvCurrentDestination, @NonNull TextView tvDialogMessage,
      @NonNull TextView tvDialogTitle, @NonNull TextView tvNewDestination) {
    this.rootView = rootView;
    this.btnKeepCurrent = btnKeepCurrent;
    this.btnProceedNew = btnProceedNew;
    this.cardDestinationsPreview = cardDestinationsPreview;
    this.containerDialogIcon = containerDialogIcon;
    this.ivDialogIcon = ivDialogIcon;
    this.layoutNewDestinationContainer = layoutNewDestinationContainer;
    this.tvActiveBadge = tvActiveBadge;
    this.tvCurrentDestination = tvCurrentDestination;
    this.tvDialogMessage = tvDialogMessage;
    this.tvDialogTitle = tvDialogTitle;
    this.tvNewDestination = tvNewDestination;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogActiveTripConflictBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned card has no parent-derived layout params and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActiveTripConflictBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that LayoutInflater returns the MaterialCardView itself, which bind
    // casts, rather than the parent.
    View root = inflater.inflate(R.layout.dialog_active_trip_conflict, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's MaterialCardView root. Otherwise the cast in the return
   * statement throws a ClassCastException after all lookups succeed.
   */
  @NonNull
  public static DialogActiveTripConflictBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the labeled block to the error path below.
    int id;
    missingId: {
      // Each lookup first records its ID, so the error path can name the one that came back null.
      // Only the first missing view in this order is reported.
      id = R.id.btnKeepCurrent;
      MaterialButton btnKeepCurrent = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
      if (btnKeepCurrent == null) {
        break missingId;
      }

      id = R.id.btnProceedNew;
      MaterialButton btnProceedNew = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
      if (btnProceedNew == null) {
        break missingId;
      }

      id = R.id.cardDestinationsPreview;
      // Cast to MaterialCardView. A view with this ID of any other class throws a
      // ClassCastException here instead of being reported as missing.
      MaterialCardView cardDestinationsPreview = (MaterialCardView) ViewFinder.findChildViewById(id, rootView);
      if (cardDestinationsPreview == null) {
        break missingId;
      }

      id = R.id.containerDialogIcon;
      // The icon container and the icon inside it are checked separately, so a layout missing only
      // ivDialogIcon fails at the next lookup.
      FrameLayout containerDialogIcon = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (containerDialogIcon == null) {
        break missingId;
      }

      id = R.id.ivDialogIcon;
      ImageView ivDialogIcon = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (ivDialogIcon == null) {
        break missingId;
      }

      id = R.id.layoutNewDestinationContainer;
      LinearLayout layoutNewDestinationContainer = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (layoutNewDestinationContainer == null) {
        break missingId;
      }

      id = R.id.tvActiveBadge;
      TextView tvActiveBadge = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvActiveBadge == null) {
        break missingId;
      }

      id = R.id.tvCurrentDestination;
      TextView tvCurrentDestination = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvCurrentDestination == null) {
        break missingId;
      }

      id = R.id.tvDialogMessage;
      TextView tvDialogMessage = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvDialogMessage == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tvNewDestination;
      TextView tvNewDestination = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvNewDestination == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned a view.
      return new DialogActiveTripConflictBinding((MaterialCardView) rootView, btnKeepCurrent,
          btnProceedNew, cardDestinationsPreview, containerDialogIcon, ivDialogIcon,
          layoutNewDestinationContainer, tvActiveBadge, tvCurrentDestination, tvDialogMessage,
          tvDialogTitle, tvNewDestination);
    }
    // If, for example, tvActiveBadge were absent, id would still be R.id.tvActiveBadge here. The
    // message would then be "Missing required view with ID: com.fensalin.app:id/tvActiveBadge".
    String missingId = rootView.getResources().getResourceName(id);
    Checks.fail("Missing required view with ID: ".concat(missingId));
    // Follows Checks.fail and runs only if that call returns normally.
    return null;
  }
}
