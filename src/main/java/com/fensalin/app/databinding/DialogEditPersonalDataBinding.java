/*
 * Gives typed access to the views of the dialog_edit_personal_data layout: six text inputs, each
 * with a separate input layout, plus a cancel and a save button. Both inflate overloads create the
 * view tree and hand its root to bind. bind looks up every child id in a fixed order and builds an
 * instance only when each lookup returns a view. All fields are final and set once by the private
 * constructor, so an instance's references never change after bind returns.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class DialogEditPersonalDataBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the passed view to MaterialCardView, so a
   * layout whose top element is another class fails with ClassCastException at that cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnCancelPersonalData;

  @NonNull
  public final MaterialButton btnSavePersonalData;

  @NonNull
  public final TextInputEditText etCuil;

  @NonNull
  public final TextInputEditText etDni;

  @NonNull
  public final TextInputEditText etFirstName;

  @NonNull
  public final TextInputEditText etLastName;

  @NonNull
  public final TextInputEditText etPhoneNumber;

  @NonNull
  public final TextInputEditText etPlate;

  /**
   * The six TextInputLayout fields are found by their own ids, independently of the edit texts.
   * The code does not link any layout to its edit text, and bind fails on a missing layout just as
   * on a missing edit text.
   */
  @NonNull
  public final TextInputLayout tilCuil;

  @NonNull
  public final TextInputLayout tilDni;

  @NonNull
  public final TextInputLayout tilFirstName;

  @NonNull
  public final TextInputLayout tilLastName;

  @NonNull
  public final TextInputLayout tilPhoneNumber;

  @NonNull
  public final TextInputLayout tilPlate;

  /**
   * Private so instances come only from bind, after it has checked every argument for null; it
   * does nothing beyond storing the references.
   */
  private DialogEditPersonalDataBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnCancelPersonalData, @NonNull MaterialButton btnSavePersonalData,
      @NonNull TextInputEditText etCuil, @NonNull TextInputEditText etDni,
      @NonNull TextInputEditText etFirstName, @NonNull TextInputEditText etLastName,
      @NonNull TextInputEditText etPhoneNumber, @NonNull TextInputEditText etPlate,
      @NonNull TextInputLayout tilCuil, @NonNull TextInputLayout tilDni,
      @NonNull TextInputLayout tilFirstName, @NonNull TextInputLayout tilLastName,
      @NonNull TextInputLayout tilPhoneNumber, @NonNull TextInputLayout tilPlate) {
    this.rootView = rootView;
    this.btnCancelPersonalData = btnCancelPersonalData;
    this.btnSavePersonalData = btnSavePersonalData;
    this.etCuil = etCuil;
    this.etDni = etDni;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etPhoneNumber = etPhoneNumber;
    this.etPlate = etPlate;
    this.tilCuil = tilCuil;
    this.tilDni = tilDni;
    this.tilFirstName = tilFirstName;
    this.tilLastName = tilLastName;
    this.tilPhoneNumber = tilPhoneNumber;
    this.tilPlate = tilPlate;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflated root gets no layout params from a container and is left
   * unattached until the caller places getRoot() somewhere.
   */
  @NonNull
  public static DialogEditPersonalDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditPersonalDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: a non-null parent then only supplies layout params, and
    // the inflater returns the layout's own root rather than parent. With true it would return
    // parent, which is not the root view bind expects.
    View root = inflater.inflate(R.layout.dialog_edit_personal_data, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditPersonalDataBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so it still holds the last id tried after a break,
    // which is the id of the view that was not found.
    int id;
    // A null result at any step breaks straight to the error path below, so later ids are never
    // tried. Reaching the return means all fourteen child views were found.
    missingId: {
      id = R.id.btnCancelPersonalData;
      // The result is cast to the field's declared type. A view with this id but of another class
      // throws ClassCastException here instead of taking the missing-id path.
      MaterialButton btnCancelPersonalData = (MaterialButton) ResultUtils2.k(id, rootView);
      if (btnCancelPersonalData == null) {
        break missingId;
      }

      id = R.id.btnSavePersonalData;
      MaterialButton btnSavePersonalData = (MaterialButton) ResultUtils2.k(id, rootView);
      if (btnSavePersonalData == null) {
        break missingId;
      }

      id = R.id.etCuil;
      TextInputEditText etCuil = (TextInputEditText) ResultUtils2.k(id, rootView);
      if (etCuil == null) {
        break missingId;
      }

      id = R.id.etDni;
      TextInputEditText etDni = (TextInputEditText) ResultUtils2.k(id, rootView);
      if (etDni == null) {
        break missingId;
      }

      id = R.id.etFirstName;
      TextInputEditText etFirstName = (TextInputEditText) ResultUtils2.k(id, rootView);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.etLastName;
      TextInputEditText etLastName = (TextInputEditText) ResultUtils2.k(id, rootView);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.etPhoneNumber;
      TextInputEditText etPhoneNumber = (TextInputEditText) ResultUtils2.k(id, rootView);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.etPlate;
      TextInputEditText etPlate = (TextInputEditText) ResultUtils2.k(id, rootView);
      if (etPlate == null) {
        break missingId;
      }

      id = R.id.tilCuil;
      TextInputLayout tilCuil = (TextInputLayout) ResultUtils2.k(id, rootView);
      if (tilCuil == null) {
        break missingId;
      }

      id = R.id.tilDni;
      TextInputLayout tilDni = (TextInputLayout) ResultUtils2.k(id, rootView);
      if (tilDni == null) {
        break missingId;
      }

      id = R.id.tilFirstName;
      TextInputLayout tilFirstName = (TextInputLayout) ResultUtils2.k(id, rootView);
      if (tilFirstName == null) {
        break missingId;
      }

      id = R.id.tilLastName;
      TextInputLayout tilLastName = (TextInputLayout) ResultUtils2.k(id, rootView);
      if (tilLastName == null) {
        break missingId;
      }

      id = R.id.tilPhoneNumber;
      TextInputLayout tilPhoneNumber = (TextInputLayout) ResultUtils2.k(id, rootView);
      if (tilPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tilPlate;
      TextInputLayout tilPlate = (TextInputLayout) ResultUtils2.k(id, rootView);
      if (tilPlate == null) {
        break missingId;
      }

      // The root is cast only after every child lookup has succeeded, so a missing child is
      // reported before a wrong root type is.
      return new DialogEditPersonalDataBinding((MaterialCardView) rootView, btnCancelPersonalData,
          btnSavePersonalData, etCuil, etDni, etFirstName, etLastName, etPhoneNumber, etPlate,
          tilCuil, tilDni, tilFirstName, tilLastName, tilPhoneNumber, tilPlate);
    }
    // Reached only by a break. getResourceName turns the numeric id into its full name, for
    // example com.fensalin.app:id/etDni if etDni is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    // After the message is passed to Checks.p, bind returns null, and so do the inflate overloads
    // that return its result.
    Checks.p("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
