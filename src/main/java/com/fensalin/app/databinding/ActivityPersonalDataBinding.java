/*
 * Gives typed access to every view of the activity_personal_data layout so callers avoid repeated
 * id lookups. A caller gets an instance from inflate, which inflates the layout and passes its
 * root to bind, or from bind directly on a root inflated elsewhere. bind searches the root for
 * each required id in a fixed order. At the first id it cannot find, it reports that id's resource
 * name through Checks.fail instead of building the object. The constructor only stores the
 * references, and getRoot returns the root LinearLayout, which is the same object as
 * rootPersonalData.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import unnamed.Checks;
import unnamed.ResultUtils2;

/**
 * Every view field is final and set once in the private constructor, so an instance can only come
 * from bind, after each lookup has succeeded.
 */
public final class ActivityPersonalDataBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and handed out through getRoot as the ViewBinding
   * interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBackPersonalData;

  @NonNull
  public final MaterialButton btnSavePersonalData;

  @NonNull
  public final ImageButton btnToggleMaskData;

  @NonNull
  public final LinearLayout btnToggleWhyData;

  @NonNull
  public final MaterialCardView cardWhyDataAccordion;

  @NonNull
  public final TextInputEditText etCountryPicker;

  @NonNull
  public final TextInputEditText etCuil;

  @NonNull
  public final TextInputEditText etDni;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etFirstName;

  @NonNull
  public final TextInputEditText etLastName;

  @NonNull
  public final TextInputEditText etNickname;

  @NonNull
  public final TextInputEditText etPhoneNumber;

  @NonNull
  public final TextInputEditText etPlate;

  @NonNull
  public final ImageView ivWhyDataChevron;

  @NonNull
  public final LinearLayout layoutPersonalDataHeader;

  @NonNull
  public final LinearLayout layoutWhyDataContent;

  /**
   * Same object as rootView: bind takes it by casting the root itself, not by searching for an id.
   */
  @NonNull
  public final LinearLayout rootPersonalData;

  @NonNull
  public final NestedScrollView scrollPersonalData;

  @NonNull
  public final TextInputLayout tilCountryPicker;

  @NonNull
  public final TextInputLayout tilCuil;

  @NonNull
  public final TextInputLayout tilDni;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilFirstName;

  @NonNull
  public final TextInputLayout tilLastName;

  @NonNull
  public final TextInputLayout tilNickname;

  @NonNull
  public final TextInputLayout tilPhoneNumber;

  @NonNull
  public final TextInputLayout tilPlate;

  @NonNull
  public final TextView tvPhoneError;

  /**
   * Private so that every instance goes through bind's checks. The parameter order must match the
   * call at the end of bind: many parameters share a type, so two swapped arguments would still
   * compile and wire the wrong views to the fields.
   */
  private ActivityPersonalDataBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnBackPersonalData, @NonNull MaterialButton btnSavePersonalData,
      @NonNull ImageButton btnToggleMaskData, @NonNull LinearLayout btnToggleWhyData,
      @NonNull MaterialCardView cardWhyDataAccordion, @NonNull TextInputEditText etCountryPicker,
      @NonNull TextInputEditText etCuil, @NonNull TextInputEditText etDni,
      @NonNull TextInputEditText etEmail, @NonNull TextInputEditText etFirstName,
      @NonNull TextInputEditText etLastName, @NonNull TextInputEditText etNickname,
      @NonNull TextInputEditText etPhoneNumber, @NonNull TextInputEditText etPlate,
      @NonNull ImageView ivWhyDataChevron, @NonNull LinearLayout layoutPersonalDataHeader,
      @NonNull LinearLayout layoutWhyDataContent, @NonNull LinearLayout rootPersonalData,
      @NonNull NestedScrollView scrollPersonalData, @NonNull TextInputLayout tilCountryPicker,
      @NonNull TextInputLayout tilCuil, @NonNull TextInputLayout tilDni,
      @NonNull TextInputLayout tilEmail, @NonNull TextInputLayout tilFirstName,
      @NonNull TextInputLayout tilLastName, @NonNull TextInputLayout tilNickname,
      @NonNull TextInputLayout tilPhoneNumber, @NonNull TextInputLayout tilPlate,
      @NonNull TextView tvPhoneError) {
    this.rootView = rootView;
    this.btnBackPersonalData = btnBackPersonalData;
    this.btnSavePersonalData = btnSavePersonalData;
    this.btnToggleMaskData = btnToggleMaskData;
    this.btnToggleWhyData = btnToggleWhyData;
    this.cardWhyDataAccordion = cardWhyDataAccordion;
    this.etCountryPicker = etCountryPicker;
    this.etCuil = etCuil;
    this.etDni = etDni;
    this.etEmail = etEmail;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etNickname = etNickname;
    this.etPhoneNumber = etPhoneNumber;
    this.etPlate = etPlate;
    this.ivWhyDataChevron = ivWhyDataChevron;
    this.layoutPersonalDataHeader = layoutPersonalDataHeader;
    this.layoutWhyDataContent = layoutWhyDataContent;
    this.rootPersonalData = rootPersonalData;
    this.scrollPersonalData = scrollPersonalData;
    this.tilCountryPicker = tilCountryPicker;
    this.tilCuil = tilCuil;
    this.tilDni = tilDni;
    this.tilEmail = tilEmail;
    this.tilFirstName = tilFirstName;
    this.tilLastName = tilLastName;
    this.tilNickname = tilNickname;
    this.tilPhoneNumber = tilPhoneNumber;
    this.tilPlate = tilPlate;
    this.tvPhoneError = tvPhoneError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and is not attached
   * anywhere; the caller places getRoot() itself, for example with setContentView.
   */
  @NonNull
  public static ActivityPersonalDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because it is dereferenced for addView
   * when attaching.
   */
  @NonNull
  public static ActivityPersonalDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params from parent
    // while still returning the layout's own root rather than parent. bind needs that root, so any
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_personal_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all the required ids. The root itself must be a
   * LinearLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static ActivityPersonalDataBinding bind(@NonNull View rootView) {
    // Set before each lookup so that a failed lookup can name the missing id. For example, if
    // btnSavePersonalData is absent, id still holds R.id.btnSavePersonalData when control leaves
    // the block.
    int id;
    // Each break skips the constructor call and lands on the error path after the block, so the
    // lookups stop at the first missing view and later ids are not checked.
    missingId: {
      id = R.id.btnBackPersonalData;
      // Each view found is cast to its declared type. A view with the right id but a different
      // class throws ClassCastException here and never reaches the missing-id path.
      ImageView btnBackPersonalData = (ImageView) ResultUtils2.find(R.id.btnBackPersonalData, rootView);
      if (btnBackPersonalData == null) {
        break missingId;
      }

      id = R.id.btnSavePersonalData;
      MaterialButton btnSavePersonalData = (MaterialButton) ResultUtils2.find(R.id.btnSavePersonalData, rootView);
      if (btnSavePersonalData == null) {
        break missingId;
      }

      id = R.id.btnToggleMaskData;
      ImageButton btnToggleMaskData = (ImageButton) ResultUtils2.find(R.id.btnToggleMaskData, rootView);
      if (btnToggleMaskData == null) {
        break missingId;
      }

      id = R.id.btnToggleWhyData;
      LinearLayout btnToggleWhyData = (LinearLayout) ResultUtils2.find(R.id.btnToggleWhyData, rootView);
      if (btnToggleWhyData == null) {
        break missingId;
      }

      id = R.id.cardWhyDataAccordion;
      MaterialCardView cardWhyDataAccordion = (MaterialCardView) ResultUtils2.find(R.id.cardWhyDataAccordion, rootView);
      if (cardWhyDataAccordion == null) {
        break missingId;
      }

      id = R.id.etCountryPicker;
      TextInputEditText etCountryPicker = (TextInputEditText) ResultUtils2.find(R.id.etCountryPicker, rootView);
      if (etCountryPicker == null) {
        break missingId;
      }

      id = R.id.etCuil;
      TextInputEditText etCuil = (TextInputEditText) ResultUtils2.find(R.id.etCuil, rootView);
      if (etCuil == null) {
        break missingId;
      }

      id = R.id.etDni;
      TextInputEditText etDni = (TextInputEditText) ResultUtils2.find(R.id.etDni, rootView);
      if (etDni == null) {
        break missingId;
      }

      id = R.id.etEmail;
      TextInputEditText etEmail = (TextInputEditText) ResultUtils2.find(R.id.etEmail, rootView);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etFirstName;
      TextInputEditText etFirstName = (TextInputEditText) ResultUtils2.find(R.id.etFirstName, rootView);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.etLastName;
      TextInputEditText etLastName = (TextInputEditText) ResultUtils2.find(R.id.etLastName, rootView);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.etNickname;
      TextInputEditText etNickname = (TextInputEditText) ResultUtils2.find(R.id.etNickname, rootView);
      if (etNickname == null) {
        break missingId;
      }

      id = R.id.etPhoneNumber;
      TextInputEditText etPhoneNumber = (TextInputEditText) ResultUtils2.find(R.id.etPhoneNumber, rootView);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.etPlate;
      TextInputEditText etPlate = (TextInputEditText) ResultUtils2.find(R.id.etPlate, rootView);
      if (etPlate == null) {
        break missingId;
      }

      id = R.id.ivWhyDataChevron;
      ImageView ivWhyDataChevron = (ImageView) ResultUtils2.find(R.id.ivWhyDataChevron, rootView);
      if (ivWhyDataChevron == null) {
        break missingId;
      }

      id = R.id.layoutPersonalDataHeader;
      LinearLayout layoutPersonalDataHeader = (LinearLayout) ResultUtils2.find(R.id.layoutPersonalDataHeader, rootView);
      if (layoutPersonalDataHeader == null) {
        break missingId;
      }

      id = R.id.layoutWhyDataContent;
      LinearLayout layoutWhyDataContent = (LinearLayout) ResultUtils2.find(R.id.layoutWhyDataContent, rootView);
      if (layoutWhyDataContent == null) {
        break missingId;
      }

      // There is no lookup and no null check here: the root is the view, and id keeps its previous
      // value, so a root of the wrong type fails with a cast exception rather than through
      // Checks.fail.
      LinearLayout rootPersonalData = (LinearLayout) rootView;

      id = R.id.scrollPersonalData;
      NestedScrollView scrollPersonalData = (NestedScrollView) ResultUtils2.find(R.id.scrollPersonalData, rootView);
      if (scrollPersonalData == null) {
        break missingId;
      }

      id = R.id.tilCountryPicker;
      TextInputLayout tilCountryPicker = (TextInputLayout) ResultUtils2.find(R.id.tilCountryPicker, rootView);
      if (tilCountryPicker == null) {
        break missingId;
      }

      id = R.id.tilCuil;
      TextInputLayout tilCuil = (TextInputLayout) ResultUtils2.find(R.id.tilCuil, rootView);
      if (tilCuil == null) {
        break missingId;
      }

      id = R.id.tilDni;
      TextInputLayout tilDni = (TextInputLayout) ResultUtils2.find(R.id.tilDni, rootView);
      if (tilDni == null) {
        break missingId;
      }

      id = R.id.tilEmail;
      TextInputLayout tilEmail = (TextInputLayout) ResultUtils2.find(R.id.tilEmail, rootView);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.tilFirstName;
      TextInputLayout tilFirstName = (TextInputLayout) ResultUtils2.find(R.id.tilFirstName, rootView);
      if (tilFirstName == null) {
        break missingId;
      }

      id = R.id.tilLastName;
      TextInputLayout tilLastName = (TextInputLayout) ResultUtils2.find(R.id.tilLastName, rootView);
      if (tilLastName == null) {
        break missingId;
      }

      id = R.id.tilNickname;
      TextInputLayout tilNickname = (TextInputLayout) ResultUtils2.find(R.id.tilNickname, rootView);
      if (tilNickname == null) {
        break missingId;
      }

      id = R.id.tilPhoneNumber;
      TextInputLayout tilPhoneNumber = (TextInputLayout) ResultUtils2.find(R.id.tilPhoneNumber, rootView);
      if (tilPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tilPlate;
      TextInputLayout tilPlate = (TextInputLayout) ResultUtils2.find(R.id.tilPlate, rootView);
      if (tilPlate == null) {
        break missingId;
      }

      id = R.id.tvPhoneError;
      TextView tvPhoneError = (TextView) ResultUtils2.find(R.id.tvPhoneError, rootView);
      if (tvPhoneError == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The root goes in twice, once as the private
      // rootView and once as rootPersonalData.
      return new ActivityPersonalDataBinding((LinearLayout) rootView, btnBackPersonalData,
          btnSavePersonalData, btnToggleMaskData, btnToggleWhyData, cardWhyDataAccordion,
          etCountryPicker, etCuil, etDni, etEmail, etFirstName, etLastName, etNickname,
          etPhoneNumber, etPlate, ivWhyDataChevron, layoutPersonalDataHeader, layoutWhyDataContent,
          rootPersonalData, scrollPersonalData, tilCountryPicker, tilCuil, tilDni, tilEmail,
          tilFirstName, tilLastName, tilNickname, tilPhoneNumber, tilPlate, tvPhoneError);
    }
    // getResourceName turns the numeric id into its full resource name for the message. An id
    // these resources do not know makes this call throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.fail("Missing required view with ID: ".concat(missingId));
    // Only reached if Checks.fail returns normally; in that case the caller receives null despite
    // the NonNull annotation.
    return null;
  }
}
