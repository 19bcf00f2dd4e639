/*
 * Binds the dialog_photo_zoom layout under a MaterialCardView root and exposes sixteen typed child
 * views. These include the app's ZoomableImageView, a progress bar, navigation and close controls,
 * and five text views. The inflate overloads produce the tree and pass its root to bind. bind
 * resolves each id in a fixed order and builds the binding only when every lookup succeeds. All
 * references are final, so a binding stays tied to the views it was built with.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.fensalin.app.ui.ZoomableImageView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class DialogPhotoZoomBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Four controls named as buttons are declared as plain ImageViews and two as MaterialCardViews.
   * bind casts each to exactly the type declared here, so changing an element's class in the
   * layout means changing the field and its cast together.
   */
  @NonNull
  public final ImageView btnCloseZoomDialog;

  @NonNull
  public final ImageView btnCopyActNumber;

  @NonNull
  public final ImageView btnNextPhoto;

  @NonNull
  public final ImageView btnPrevPhoto;

  @NonNull
  public final MaterialCardView btnResetZoom;

  /**
   * The only MaterialButton in this binding, separate from the ImageView-typed btnCloseZoomDialog.
   * Each is looked up under its own id.
   */
  @NonNull
  public final MaterialButton btnZoomClose;

  @NonNull
  public final MaterialCardView btnZoomHint;

  /**
   * Typed as the app's ZoomableImageView. The cast in bind throws ClassCastException if the layout
   * uses a plain ImageView under this id.
   */
  @NonNull
  public final ZoomableImageView ivZoomedPhoto;

  @NonNull
  public final LinearLayout layoutCopyActNumber;

  /**
   * Exposed as a bare LinearLayout. The binding holds only the container, not its children, so any
   * child views are reached through this reference.
   */
  @NonNull
  public final LinearLayout layoutPhotoDots;

  @NonNull
  public final ProgressBar pbZoomPhotoLoading;

  @NonNull
  public final TextView tvZoomActNumber;

  @NonNull
  public final TextView tvZoomDateTime;

  @NonNull
  public final TextView tvZoomHeaderTitle;

  @NonNull
  public final TextView tvZoomLocationInfo;

  @NonNull
  public final TextView tvZoomSpeedInfo;

  /**
   * Private; bind is its only caller and passes only references it has already found non-null.
   */
  private DialogPhotoZoomBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView btnCloseZoomDialog, @NonNull ImageView btnCopyActNumber,
      @NonNull ImageView btnNextPhoto, @NonNull ImageView btnPrevPhoto,
      @NonNull MaterialCardView btnResetZoom, @NonNull MaterialButton btnZoomClose,
      @NonNull MaterialCardView btnZoomHint, @NonNull ZoomableImageView ivZoomedPhoto,
      @NonNull LinearLayout layoutCopyActNumber, @NonNull LinearLayout layoutPhotoDots,
      @NonNull ProgressBar pbZoomPhotoLoading, @NonNull TextView tvZoomActNumber,
      @NonNull TextView tvZoomDateTime, @NonNull TextView tvZoomHeaderTitle,
      @NonNull TextView tvZoomLocationInfo, @NonNull TextView tvZoomSpeedInfo) {
    this.rootView = rootView;
    this.btnCloseZoomDialog = btnCloseZoomDialog;
    this.btnCopyActNumber = btnCopyActNumber;
    this.btnNextPhoto = btnNextPhoto;
    this.btnPrevPhoto = btnPrevPhoto;
    this.btnResetZoom = btnResetZoom;
    this.btnZoomClose = btnZoomClose;
    this.btnZoomHint = btnZoomHint;
    this.ivZoomedPhoto = ivZoomedPhoto;
    this.layoutCopyActNumber = layoutCopyActNumber;
    this.layoutPhotoDots = layoutPhotoDots;
    this.pbZoomPhotoLoading = pbZoomPhotoLoading;
    this.tvZoomActNumber = tvZoomActNumber;
    this.tvZoomDateTime = tvZoomDateTime;
    this.tvZoomHeaderTitle = tvZoomHeaderTitle;
    this.tvZoomLocationInfo = tvZoomLocationInfo;
    this.tvZoomSpeedInfo = tvZoomSpeedInfo;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhotoZoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the card unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhotoZoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned View as the card itself; parent, if non-null, only supplies
    // layout params.
    View root = inflater.inflate(R.layout.dialog_photo_zoom, parent, false);
    // A true flag requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhotoZoomBinding bind(@NonNull View rootView) {
    int id;
    // id lives outside the labeled block so that after a break it still names the failed lookup.
    // For example, a missing btnPrevPhoto stops the chain with id at that value, and the ids after
    // it are never tried.
    missingId: {
      id = R.id.btnCloseZoomDialog;
      // Lookup results are cast straight to the declared field types. A wrong class under a right
      // id throws ClassCastException instead of reaching the missing-id path.
      ImageView btnCloseZoomDialog = (ImageView) ResultUtils2.k(id, rootView);
      if (btnCloseZoomDialog == null) {
        break missingId;
      }

      id = R.id.btnCopyActNumber;
      ImageView btnCopyActNumber = (ImageView) ResultUtils2.k(id, rootView);
      if (btnCopyActNumber == null) {
        break missingId;
      }

      id = R.id.btnNextPhoto;
      ImageView btnNextPhoto = (ImageView) ResultUtils2.k(id, rootView);
      if (btnNextPhoto == null) {
        break missingId;
      }

      id = R.id.btnPrevPhoto;
      ImageView btnPrevPhoto = (ImageView) ResultUtils2.k(id, rootView);
      if (btnPrevPhoto == null) {
        break missingId;
      }

      id = R.id.btnResetZoom;
      MaterialCardView btnResetZoom = (MaterialCardView) ResultUtils2.k(id, rootView);
      if (btnResetZoom == null) {
        break missingId;
      }

      id = R.id.btnZoomClose;
      MaterialButton btnZoomClose = (MaterialButton) ResultUtils2.k(id, rootView);
      if (btnZoomClose == null) {
        break missingId;
      }

      id = R.id.btnZoomHint;
      MaterialCardView btnZoomHint = (MaterialCardView) ResultUtils2.k(id, rootView);
      if (btnZoomHint == null) {
        break missingId;
      }

      id = R.id.ivZoomedPhoto;
      // This cast is the only one to an app-defined class; the rest are framework or Material
      // types.
      ZoomableImageView ivZoomedPhoto = (ZoomableImageView) ResultUtils2.k(id, rootView);
      if (ivZoomedPhoto == null) {
        break missingId;
      }

      id = R.id.layoutCopyActNumber;
      LinearLayout layoutCopyActNumber = (LinearLayout) ResultUtils2.k(id, rootView);
      if (layoutCopyActNumber == null) {
        break missingId;
      }

      id = R.id.layoutPhotoDots;
      LinearLayout layoutPhotoDots = (LinearLayout) ResultUtils2.k(id, rootView);
      if (layoutPhotoDots == null) {
        break missingId;
      }

      id = R.id.pbZoomPhotoLoading;
      ProgressBar pbZoomPhotoLoading = (ProgressBar) ResultUtils2.k(id, rootView);
      if (pbZoomPhotoLoading == null) {
        break missingId;
      }

      id = R.id.tvZoomActNumber;
      TextView tvZoomActNumber = (TextView) ResultUtils2.k(id, rootView);
      if (tvZoomActNumber == null) {
        break missingId;
      }

      id = R.id.tvZoomDateTime;
      TextView tvZoomDateTime = (TextView) ResultUtils2.k(id, rootView);
      if (tvZoomDateTime == null) {
        break missingId;
      }

      id = R.id.tvZoomHeaderTitle;
      TextView tvZoomHeaderTitle = (TextView) ResultUtils2.k(id, rootView);
      if (tvZoomHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tvZoomLocationInfo;
      TextView tvZoomLocationInfo = (TextView) ResultUtils2.k(id, rootView);
      if (tvZoomLocationInfo == null) {
        break missingId;
      }

      id = R.id.tvZoomSpeedInfo;
      TextView tvZoomSpeedInfo = (TextView) ResultUtils2.k(id, rootView);
      if (tvZoomSpeedInfo == null) {
        break missingId;
      }

      // Reached only when all sixteen children were found. The root's MaterialCardView cast comes
      // last.
      return new DialogPhotoZoomBinding((MaterialCardView) rootView, btnCloseZoomDialog,
          btnCopyActNumber, btnNextPhoto, btnPrevPhoto, btnResetZoom, btnZoomClose, btnZoomHint,
          ivZoomedPhoto, layoutCopyActNumber, layoutPhotoDots, pbZoomPhotoLoading, tvZoomActNumber,
          tvZoomDateTime, tvZoomHeaderTitle, tvZoomLocationInfo, tvZoomSpeedInfo);
    }
    // Turns the int id into its full resource name, such as com.fensalin.app:id/tvZoomSpeedInfo,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Once Checks.p has the message, bind returns null, as do both inflate overloads that return
    // its result.
    Checks.p("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
