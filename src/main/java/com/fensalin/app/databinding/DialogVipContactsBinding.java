/*
 * Gives typed access to the nine views of the dialog_vip_contacts layout under its LinearLayout
 * root: two MaterialButtons, an ImageButton, a nested LinearLayout, a TextInputLayout with a
 * TextInputEditText, a RecyclerView and two TextViews. Both inflate overloads produce the layout
 * and pass its root to bind. bind resolves every child by id in field order and stops at the first
 * null result. It returns a binding only when all nine are found, so callers can use every public
 * field without null checks.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class DialogVipContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAddVip;

  @NonNull
  public final ImageButton btnCloseDialog;

  @NonNull
  public final MaterialButton btnPickFromAgenda;

  @NonNull
  public final LinearLayout containerAddContact;

  @NonNull
  public final TextInputEditText etContactName;

  @NonNull
  public final RecyclerView rvVipContacts;

  @NonNull
  public final TextInputLayout tilContactName;

  @NonNull
  public final TextView tvEmptyVipContacts;

  @NonNull
  public final TextView tvVipCountSubtitle;

  private DialogVipContactsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAddVip, @NonNull ImageButton btnCloseDialog,
      @NonNull MaterialButton btnPickFromAgenda, @NonNull LinearLayout containerAddContact,
      @NonNull TextInputEditText etContactName, @NonNull RecyclerView rvVipContacts,
      @NonNull TextInputLayout tilContactName, @NonNull TextView tvEmptyVipContacts,
      @NonNull TextView tvVipCountSubtitle) {
    this.rootView = rootView;
    this.btnAddVip = btnAddVip;
    this.btnCloseDialog = btnCloseDialog;
    this.btnPickFromAgenda = btnPickFromAgenda;
    this.containerAddContact = containerAddContact;
    this.etContactName = etContactName;
    this.rvVipContacts = rvVipContacts;
    this.tilContactName = tilContactName;
    this.tvEmptyVipContacts = tvEmptyVipContacts;
    this.tvVipCountSubtitle = tvVipCountSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout passed to the constructor, which is the same view that bind
    // received.
    return rootView;
  }

  @NonNull
  public static DialogVipContactsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view. A non-null parent only shapes the layout
    // params, and addView below does any attaching. A null parent with attachToParent true fails
    // at addView.
    View root = inflater.inflate(R.layout.dialog_vip_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipContactsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step. The break exits the labeled block, and this value
    // then names the view that failed.
    int id;
    missingId: {
      // Lookups follow field order. For example, if rvVipContacts (the sixth) comes back null, the
      // five views already found are discarded, the last three are never looked up, and the
      // message names rvVipContacts.
      id = R.id.btnAddVip;
      MaterialButton btnAddVip = ResultUtils2.k(R.id.btnAddVip, rootView);
      if (btnAddVip == null) {
        break missingId;
      }

      id = R.id.btnCloseDialog;
      ImageButton btnCloseDialog = ResultUtils2.k(R.id.btnCloseDialog, rootView);
      if (btnCloseDialog == null) {
        break missingId;
      }

      id = R.id.btnPickFromAgenda;
      MaterialButton btnPickFromAgenda = ResultUtils2.k(R.id.btnPickFromAgenda, rootView);
      if (btnPickFromAgenda == null) {
        break missingId;
      }

      id = R.id.containerAddContact;
      LinearLayout containerAddContact = ResultUtils2.k(R.id.containerAddContact, rootView);
      if (containerAddContact == null) {
        break missingId;
      }

      id = R.id.etContactName;
      TextInputEditText etContactName = ResultUtils2.k(R.id.etContactName, rootView);
      if (etContactName == null) {
        break missingId;
      }

      id = R.id.rvVipContacts;
      RecyclerView rvVipContacts = ResultUtils2.k(R.id.rvVipContacts, rootView);
      if (rvVipContacts == null) {
        break missingId;
      }

      id = R.id.tilContactName;
      TextInputLayout tilContactName = ResultUtils2.k(R.id.tilContactName, rootView);
      if (tilContactName == null) {
        break missingId;
      }

      id = R.id.tvEmptyVipContacts;
      TextView tvEmptyVipContacts = ResultUtils2.k(R.id.tvEmptyVipContacts, rootView);
      if (tvEmptyVipContacts == null) {
        break missingId;
      }

      id = R.id.tvVipCountSubtitle;
      TextView tvVipCountSubtitle = ResultUtils2.k(R.id.tvVipCountSubtitle, rootView);
      if (tvVipCountSubtitle == null) {
        break missingId;
      }

      // The cast ties the binding to a layout whose root is a LinearLayout; any other root throws
      // ClassCastException.
      return new DialogVipContactsBinding((LinearLayout) rootView, btnAddVip, btnCloseDialog,
          btnPickFromAgenda, containerAddContact, etContactName, rvVipContacts, tilContactName,
          tvEmptyVipContacts, tvVipCountSubtitle);
    }
    // Runs only after a break. It converts the recorded id to its resource name, so the message
    // shows a name rather than an int.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.p("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
