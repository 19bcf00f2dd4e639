/*
 * Binds dialog_device_picker to twenty typed child views: buttons, cards, state containers, a
 * search field with its TextInputLayout, a RecyclerView, two progress indicators and text views.
 * inflate builds the tree and hands the root to bind. bind resolves each child by id in a fixed
 * order and calls the private constructor only when every one is present; the first absent id ends
 * the lookups and is reported by resource name. Unlike cards-rooted dialogs, this layout's root is
 * cast to LinearLayout, which getRoot returns.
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
import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class DialogDevicePickerBinding implements ViewBinding {
  /**
   * Kept as LinearLayout because bind casts the root to that type; a layout whose top element is
   * anything else fails in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnClosePicker;

  /**
   * Typed as ImageView despite its btn prefix; bind expects an ImageView under this id.
   */
  @NonNull
  public final ImageView btnCompatibilityInfo;

  /**
   * An ImageButton, a different view type from the MaterialButton fields.
   */
  @NonNull
  public final ImageButton btnForgetBike;

  /**
   * A MaterialCardView rather than a button; it is bound under a btn id and kept apart from
   * ivRescanIcon and progressRescan.
   */
  @NonNull
  public final MaterialCardView btnRescan;

  @NonNull
  public final MaterialButton btnUnpairCurrentBike;

  /**
   * Bound apart from tvCurrentBikeName and tvCurrentBikeMac, so the card and its text views are
   * separate references.
   */
  @NonNull
  public final MaterialCardView cardCurrentBike;

  /**
   * containerEmptyState and containerScanningState are two distinct required LinearLayouts; both
   * must exist in the layout even if only one is shown at a time.
   */
  @NonNull
  public final LinearLayout containerEmptyState;

  @NonNull
  public final LinearLayout containerScanningState;

  /**
   * The edit field and tilSearchDevice are bound as two separate references, each found by its own
   * id.
   */
  @NonNull
  public final TextInputEditText etSearchDevice;

  @NonNull
  public final ImageView ivRescanIcon;

  /**
   * progressRescan and scanSpinner are separate CircularProgressIndicator instances with different
   * ids.
   */
  @NonNull
  public final CircularProgressIndicator progressRescan;

  @NonNull
  public final RecyclerView rvDevices;

  @NonNull
  public final CircularProgressIndicator scanSpinner;

  /**
   * skeletonCard1 and skeletonCard2 are each required; removing either from the layout makes bind
   * fail.
   */
  @NonNull
  public final MaterialCardView skeletonCard1;

  @NonNull
  public final MaterialCardView skeletonCard2;

  @NonNull
  public final TextInputLayout tilSearchDevice;

  @NonNull
  public final TextView tvCurrentBikeMac;

  @NonNull
  public final TextView tvCurrentBikeName;

  @NonNull
  public final TextView tvDevicePickerSubtitle;

  @NonNull
  public final TextView tvDevicePickerTitle;

  /**
   * Twenty-one parameters: the root first, then the children in the same order bind looks them up.
   */
  private DialogDevicePickerBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnClosePicker, @NonNull ImageView btnCompatibilityInfo,
      @NonNull ImageButton btnForgetBike, @NonNull MaterialCardView btnRescan,
      @NonNull MaterialButton btnUnpairCurrentBike, @NonNull MaterialCardView cardCurrentBike,
      @NonNull LinearLayout containerEmptyState, @NonNull LinearLayout containerScanningState,
      @NonNull TextInputEditText etSearchDevice, @NonNull ImageView ivRescanIcon,
      @NonNull CircularProgressIndicator progressRescan, @NonNull RecyclerView rvDevices,
      @NonNull CircularProgressIndicator scanSpinner, @NonNull MaterialCardView skeletonCard1,
      @NonNull MaterialCardView skeletonCard2, @NonNull TextInputLayout tilSearchDevice,
      @NonNull TextView tvCurrentBikeMac, @NonNull TextView tvCurrentBikeName,
      @NonNull TextView tvDevicePickerSubtitle, @NonNull TextView tvDevicePickerTitle) {
    this.rootView = rootView;
    this.btnClosePicker = btnClosePicker;
    this.btnCompatibilityInfo = btnCompatibilityInfo;
    this.btnForgetBike = btnForgetBike;
    this.btnRescan = btnRescan;
    this.btnUnpairCurrentBike = btnUnpairCurrentBike;
    this.cardCurrentBike = cardCurrentBike;
    this.containerEmptyState = containerEmptyState;
    this.containerScanningState = containerScanningState;
    this.etSearchDevice = etSearchDevice;
    this.ivRescanIcon = ivRescanIcon;
    this.progressRescan = progressRescan;
    this.rvDevices = rvDevices;
    this.scanSpinner = scanSpinner;
    this.skeletonCard1 = skeletonCard1;
    this.skeletonCard2 = skeletonCard2;
    this.tilSearchDevice = tilSearchDevice;
    this.tvCurrentBikeMac = tvCurrentBikeMac;
    this.tvCurrentBikeName = tvCurrentBikeName;
    this.tvDevicePickerSubtitle = tvDevicePickerSubtitle;
    this.tvDevicePickerTitle = tvDevicePickerTitle;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, matching the cast in bind; the other
   * dialog bindings here return a MaterialCardView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDevicePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the returned root is detached and has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDevicePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only helps build layout params; inflate is told not to attach, and addView below
    // attaches only when asked.
    View root = inflater.inflate(R.layout.dialog_device_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDevicePickerBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its resource name.
    int id;
    missingId: {
      // Twenty lookups follow, each setting id first. The first null one breaks out, skipping all
      // later lookups and the constructor, so id ends up naming exactly that view.
      id = R.id.btnClosePicker;
      MaterialButton btnClosePicker = ResultUtils2.k(id, rootView);
      if (btnClosePicker == null) {
        break missingId;
      }

      id = R.id.btnCompatibilityInfo;
      ImageView btnCompatibilityInfo = ResultUtils2.k(id, rootView);
      if (btnCompatibilityInfo == null) {
        break missingId;
      }

      id = R.id.btnForgetBike;
      ImageButton btnForgetBike = ResultUtils2.k(id, rootView);
      if (btnForgetBike == null) {
        break missingId;
      }

      id = R.id.btnRescan;
      MaterialCardView btnRescan = ResultUtils2.k(id, rootView);
      if (btnRescan == null) {
        break missingId;
      }

      id = R.id.btnUnpairCurrentBike;
      MaterialButton btnUnpairCurrentBike = ResultUtils2.k(id, rootView);
      if (btnUnpairCurrentBike == null) {
        break missingId;
      }

      id = R.id.cardCurrentBike;
      MaterialCardView cardCurrentBike = ResultUtils2.k(id, rootView);
      if (cardCurrentBike == null) {
        break missingId;
      }

      id = R.id.containerEmptyState;
      LinearLayout containerEmptyState = ResultUtils2.k(id, rootView);
      if (containerEmptyState == null) {
        break missingId;
      }

      id = R.id.containerScanningState;
      LinearLayout containerScanningState = ResultUtils2.k(id, rootView);
      if (containerScanningState == null) {
        break missingId;
      }

      id = R.id.etSearchDevice;
      TextInputEditText etSearchDevice = ResultUtils2.k(id, rootView);
      if (etSearchDevice == null) {
        break missingId;
      }

      id = R.id.ivRescanIcon;
      ImageView ivRescanIcon = ResultUtils2.k(id, rootView);
      if (ivRescanIcon == null) {
        break missingId;
      }

      id = R.id.progressRescan;
      CircularProgressIndicator progressRescan = ResultUtils2.k(id, rootView);
      if (progressRescan == null) {
        break missingId;
      }

      id = R.id.rvDevices;
      // The device list is a RecyclerView; this binding only stores the reference, and no adapter
      // or layout manager is set here.
      RecyclerView rvDevices = ResultUtils2.k(id, rootView);
      if (rvDevices == null) {
        break missingId;
      }

      id = R.id.scanSpinner;
      CircularProgressIndicator scanSpinner = ResultUtils2.k(id, rootView);
      if (scanSpinner == null) {
        break missingId;
      }

      id = R.id.skeletonCard1;
      MaterialCardView skeletonCard1 = ResultUtils2.k(id, rootView);
      if (skeletonCard1 == null) {
        break missingId;
      }

      id = R.id.skeletonCard2;
      MaterialCardView skeletonCard2 = ResultUtils2.k(id, rootView);
      if (skeletonCard2 == null) {
        break missingId;
      }

      id = R.id.tilSearchDevice;
      TextInputLayout tilSearchDevice = ResultUtils2.k(id, rootView);
      if (tilSearchDevice == null) {
        break missingId;
      }

      id = R.id.tvCurrentBikeMac;
      TextView tvCurrentBikeMac = ResultUtils2.k(id, rootView);
      if (tvCurrentBikeMac == null) {
        break missingId;
      }

      id = R.id.tvCurrentBikeName;
      TextView tvCurrentBikeName = ResultUtils2.k(id, rootView);
      if (tvCurrentBikeName == null) {
        break missingId;
      }

      id = R.id.tvDevicePickerSubtitle;
      TextView tvDevicePickerSubtitle = ResultUtils2.k(id, rootView);
      if (tvDevicePickerSubtitle == null) {
        break missingId;
      }

      id = R.id.tvDevicePickerTitle;
      TextView tvDevicePickerTitle = ResultUtils2.k(id, rootView);
      if (tvDevicePickerTitle == null) {
        break missingId;
      }

      // Reached only after all twenty children were found. The root is cast to LinearLayout, and a
      // different root type throws ClassCastException.
      return new DialogDevicePickerBinding((LinearLayout) rootView, btnClosePicker,
          btnCompatibilityInfo, btnForgetBike, btnRescan, btnUnpairCurrentBike, cardCurrentBike,
          containerEmptyState, containerScanningState, etSearchDevice, ivRescanIcon, progressRescan,
          rvDevices, scanSpinner, skeletonCard1, skeletonCard2, tilSearchDevice, tvCurrentBikeMac,
          tvCurrentBikeName, tvDevicePickerSubtitle, tvDevicePickerTitle);
    }
    // Turns the id left by the failed lookup into its package:type/entry name, for example the
    // name of tvCurrentBikeMac if that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.p("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
