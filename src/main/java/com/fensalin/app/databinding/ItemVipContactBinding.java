/*
 * Wraps one contact card, with a MaterialCardView root, and exposes its name text, its number text
 * and its delete button. inflate creates the card from its layout, attaches it to the parent only
 * when asked, and hands the root to bind. bind checks the three children by id in the order
 * button, name, number. On the first null, it passes that id's resource name to Checks.fail.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.card.MaterialCardView;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class ItemVipContactBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnDeleteContact;

  @NonNull
  public final TextView tvContactName;

  @NonNull
  public final TextView tvContactNumber;

  private ItemVipContactBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnDeleteContact, @NonNull TextView tvContactName,
      @NonNull TextView tvContactNumber) {
    this.rootView = rootView;
    this.btnDeleteContact = btnDeleteContact;
    this.tvContactName = tvContactName;
    this.tvContactNumber = tvContactNumber;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipContactBinding inflate(@NonNull LayoutInflater inflater) {
    // This builds a detached card, so no container layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false attach flag makes the inflater return the card itself rather than the parent.
    // Attachment is then decided by attachToParent.
    View root = inflater.inflate(R.layout.item_vip_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipContactBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block with its id in "id".
    int id;
    missingId: {
      // The button is looked up first, so when it is missing, the name and number lookups never
      // run.
      id = R.id.btnDeleteContact;
      ImageButton btnDeleteContact = (ImageButton) ResultUtils2.findChildViewById(id, rootView);
      if (btnDeleteContact == null) {
        break missingId;
      }

      id = R.id.tvContactName;
      TextView tvContactName = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvContactName == null) {
        break missingId;
      }

      id = R.id.tvContactNumber;
      TextView tvContactNumber = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvContactNumber == null) {
        break missingId;
      }

      // The root is cast only here, after all three children were found, so a root of the wrong
      // type throws a ClassCastException rather than reaching Checks.fail.
      return new ItemVipContactBinding((MaterialCardView) rootView, btnDeleteContact, tvContactName,
          tvContactNumber);
    }
    // For example, if only tvContactNumber is missing, id still holds R.id.tvContactNumber from
    // the last assignment, and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
