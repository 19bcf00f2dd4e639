/*
 * Connects the bottom_sheet_configure_place layout to typed fields so callers can reach its
 * controls without their own lookups. Both inflate overloads inflate the layout and then call
 * bind. bind looks up thirteen children by id in a fixed order and passes them, with the root, to
 * the private constructor. The first lookup that returns null stops the pass, and its id is turned
 * into a resource name for Checks.fail. A built instance only holds final references, so changing
 * the layout's ids or view types means changing bind and the constructor together.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class BottomSheetConfigurePlaceBinding {
  /**
   * Reached only through getRoot. bind casts the root it is given to LinearLayout, so the layout's
   * top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field holds the child that bind found under the id of the same name. The
   * constructor is private and called only after every lookup succeeded, so none of these fields
   * is null.
   */
  @NonNull
  public final MaterialButton btnModalCancel;

  @NonNull
  public final MaterialButton btnModalDelete;

  @NonNull
  public final MaterialButton btnModalSave;

  @NonNull
  public final LinearLayout containerIconPicker;

  @NonNull
  public final TextInputEditText etModalAddress;

  @NonNull
  public final TextInputEditText etModalPlaceName;

  @NonNull
  public final ProgressBar modalProgress;

  @NonNull
  public final RecyclerView rvModalSuggestions;

  @NonNull
  public final MaterialSwitch switchQuickAccess;

  @NonNull
  public final TextInputLayout tilPlaceAddress;

  @NonNull
  public final TextInputLayout tilPlaceName;

  @NonNull
  public final TextView tvModalSubtitle;

  @NonNull
  public final TextView tvModalTitle;

  private BottomSheetConfigurePlaceBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnModalCancel, @NonNull MaterialButton btnModalDelete,
      @NonNull MaterialButton btnModalSave, @NonNull LinearLayout containerIconPicker,
      @NonNull TextInputEditText etModalAddress, @NonNull TextInputEditText etModalPlaceName,
      @NonNull ProgressBar modalProgress, @NonNull RecyclerView rvModalSuggestions,
      @NonNull MaterialSwitch switchQuickAccess, @NonNull TextInputLayout tilPlaceAddress,
      @NonNull TextInputLayout tilPlaceName, @NonNull TextView tvModalSubtitle,
      @NonNull TextView tvModalTitle) {
    this.rootView = rootView;
    this.btnModalCancel = btnModalCancel;
    this.btnModalDelete = btnModalDelete;
    this.btnModalSave = btnModalSave;
    this.containerIconPicker = containerIconPicker;
    this.etModalAddress = etModalAddress;
    this.etModalPlaceName = etModalPlaceName;
    this.modalProgress = modalProgress;
    this.rvModalSuggestions = rvModalSuggestions;
    this.switchQuickAccess = switchQuickAccess;
    this.tilPlaceAddress = tilPlaceAddress;
    this.tilPlaceName = tilPlaceName;
    this.tvModalSubtitle = tvModalSubtitle;
    this.tvModalTitle = tvModalTitle;
  }

  /**
   * Returns the same root view that bind was given, not a copy or a wrapper.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot build layout params for the root from a parent, so the
   * root keeps whatever params the layout itself implies.
   */
  @NonNull
  public static BottomSheetConfigurePlaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetConfigurePlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build the root's layout params
    // from parent while returning the layout root itself. Passing true would make inflate return
    // the parent instead, and bind would then search from the wrong view.
    View root = inflater.inflate(R.layout.bottom_sheet_configure_place, parent, false);
    // Attaching is done here instead of through the inflater, so that root stays the layout's own
    // top view in both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Callers may pass a view inflated elsewhere, as long as it carries all thirteen ids below it.
   */
  public static BottomSheetConfigurePlaceBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on the first missing view, keeping its id for the report.
    int id;
    missingId: {
      id = R.id.btnModalCancel;
      // If a view is found under this id but is of another class, the cast throws
      // ClassCastException here and the missing-view report below is never reached.
      MaterialButton btnModalCancel = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
      if (btnModalCancel == null) {
        break missingId;
      }

      id = R.id.btnModalDelete;
      MaterialButton btnModalDelete = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
      if (btnModalDelete == null) {
        break missingId;
      }

      id = R.id.btnModalSave;
      MaterialButton btnModalSave = (MaterialButton) ResultUtils2.findChildViewById(id, rootView);
      if (btnModalSave == null) {
        break missingId;
      }

      id = R.id.containerIconPicker;
      LinearLayout containerIconPicker = (LinearLayout) ResultUtils2.findChildViewById(id, rootView);
      if (containerIconPicker == null) {
        break missingId;
      }

      id = R.id.etModalAddress;
      TextInputEditText etModalAddress = (TextInputEditText) ResultUtils2.findChildViewById(id, rootView);
      if (etModalAddress == null) {
        break missingId;
      }

      id = R.id.etModalPlaceName;
      TextInputEditText etModalPlaceName = (TextInputEditText) ResultUtils2.findChildViewById(id, rootView);
      if (etModalPlaceName == null) {
        break missingId;
      }

      id = R.id.modalProgress;
      ProgressBar modalProgress = (ProgressBar) ResultUtils2.findChildViewById(id, rootView);
      if (modalProgress == null) {
        break missingId;
      }

      id = R.id.rvModalSuggestions;
      RecyclerView rvModalSuggestions = (RecyclerView) ResultUtils2.findChildViewById(id, rootView);
      if (rvModalSuggestions == null) {
        break missingId;
      }

      id = R.id.switchQuickAccess;
      MaterialSwitch switchQuickAccess = (MaterialSwitch) ResultUtils2.findChildViewById(id, rootView);
      if (switchQuickAccess == null) {
        break missingId;
      }

      id = R.id.tilPlaceAddress;
      TextInputLayout tilPlaceAddress = (TextInputLayout) ResultUtils2.findChildViewById(id, rootView);
      if (tilPlaceAddress == null) {
        break missingId;
      }

      id = R.id.tilPlaceName;
      TextInputLayout tilPlaceName = (TextInputLayout) ResultUtils2.findChildViewById(id, rootView);
      if (tilPlaceName == null) {
        break missingId;
      }

      id = R.id.tvModalSubtitle;
      TextView tvModalSubtitle = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvModalSubtitle == null) {
        break missingId;
      }

      id = R.id.tvModalTitle;
      TextView tvModalTitle = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvModalTitle == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a missing child is reported before
      // a wrong root type would surface.
      return new BottomSheetConfigurePlaceBinding((LinearLayout) rootView, btnModalCancel,
          btnModalDelete, btnModalSave, containerIconPicker, etModalAddress, etModalPlaceName,
          modalProgress, rvModalSuggestions, switchQuickAccess, tilPlaceAddress, tilPlaceName,
          tvModalSubtitle, tvModalTitle);
    }
    // id still holds the id of the lookup that failed. For example, a missing tilPlaceAddress
    // gives a name of the form package:id/tilPlaceAddress. If both tilPlaceName and tvModalTitle
    // are missing, only tilPlaceName is named, because its lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.fail("Missing required view with ID: ".concat(missingId));
    // Runs only if Checks.fail returns normally, in which case bind yields null and inflate passes
    // that null on.
    return null;
  }
}
