/*
 * Gives typed access to the views of the activity_whatsapp_alerts layout, whose root is a
 * CoordinatorLayout. Both inflate overloads build the layout and pass its root to bind. bind looks
 * up 23 children by id in a fixed order and calls the private constructor only when all of them
 * were found. The root is stored twice, as rootView behind getRoot and as the public field
 * rootWhatsappAlerts, and both refer to the same object. A missing id ends the lookups and is
 * reported by resource name through ResultUtils2.fail.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import unnamed.Checks;
import unnamed.ResultUtils2;

/**
 * Implements ViewBinding with getRoot narrowed to CoordinatorLayout, the type bind casts the root
 * to.
 */
public final class ActivityWhatsappAlertsBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; it refers to the same object as rootWhatsappAlerts, since
   * bind passes the root for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnAddAlertContact;

  /**
   * Declared as ImageView rather than a button type, so the element with this id only needs to be
   * an ImageView for the cast in bind to pass.
   */
  @NonNull
  public final ImageView btnBackWhatsappAlerts;

  @NonNull
  public final ImageButton btnCloseAddForm;

  @NonNull
  public final MaterialButton btnEditAutoReply;

  @NonNull
  public final MaterialButton btnPickAlertFromAgenda;

  @NonNull
  public final MaterialButton btnSaveAutoReply;

  @NonNull
  public final MaterialButton btnToggleAddContact;

  @NonNull
  public final MaterialCardView cardAutoReply;

  @NonNull
  public final MaterialCardView cardWhatsappNotificationAlert;

  /**
   * Typed as MaterialCardView, not a plain layout; bind casts the view found under this id to
   * MaterialCardView, so swapping the element for another container type breaks the cast.
   */
  @NonNull
  public final MaterialCardView containerAddAlertContact;

  @NonNull
  public final LinearLayout containerAutoReplyConfig;

  /**
   * Both TextInputEditText fields are looked up by their own ids, separately from
   * tilAutoReplyMessage, so each of them needs an id in the layout for bind to succeed.
   */
  @NonNull
  public final TextInputEditText etAlertContactName;

  @NonNull
  public final TextInputEditText etAutoReplyMessage;

  @NonNull
  public final ImageView ivAutoReplyChevron;

  @NonNull
  public final LinearLayout layoutAutoReplyTitles;

  @NonNull
  public final LinearLayout layoutWhatsappAlertsHeader;

  /**
   * Not found by id: bind assigns the root view itself, so this field and getRoot return the same
   * CoordinatorLayout, and bind never checks for an id with this name.
   */
  @NonNull
  public final CoordinatorLayout rootWhatsappAlerts;

  @NonNull
  public final LinearLayout rowAutoReplyHeader;

  /**
   * The binding only holds the RecyclerView; nothing here sets an adapter or layout manager, so
   * that setup has to happen elsewhere before it can show items.
   */
  @NonNull
  public final RecyclerView rvAlertsContacts;

  @NonNull
  public final NestedScrollView scrollWhatsappAlerts;

  @NonNull
  public final MaterialSwitch switchAutoReply;

  @NonNull
  public final TextInputLayout tilAutoReplyMessage;

  @NonNull
  public final TextView tvAlertsCount;

  @NonNull
  public final TextView tvEmptyAlerts;

  /**
   * Private, so only bind creates instances, after every lookup succeeded; the first and
   * eighteenth arguments are the same root view, and every argument is stored as given.
   */
  private ActivityWhatsappAlertsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnAddAlertContact, @NonNull ImageView btnBackWhatsappAlerts,
      @NonNull ImageButton btnCloseAddForm, @NonNull MaterialButton btnEditAutoReply,
      @NonNull MaterialButton btnPickAlertFromAgenda, @NonNull MaterialButton btnSaveAutoReply,
      @NonNull MaterialButton btnToggleAddContact, @NonNull MaterialCardView cardAutoReply,
      @NonNull MaterialCardView cardWhatsappNotificationAlert,
      @NonNull MaterialCardView containerAddAlertContact,
      @NonNull LinearLayout containerAutoReplyConfig, @NonNull TextInputEditText etAlertContactName,
      @NonNull TextInputEditText etAutoReplyMessage, @NonNull ImageView ivAutoReplyChevron,
      @NonNull LinearLayout layoutAutoReplyTitles, @NonNull LinearLayout layoutWhatsappAlertsHeader,
      @NonNull CoordinatorLayout rootWhatsappAlerts, @NonNull LinearLayout rowAutoReplyHeader,
      @NonNull RecyclerView rvAlertsContacts, @NonNull NestedScrollView scrollWhatsappAlerts,
      @NonNull MaterialSwitch switchAutoReply, @NonNull TextInputLayout tilAutoReplyMessage,
      @NonNull TextView tvAlertsCount, @NonNull TextView tvEmptyAlerts) {
    this.rootView = rootView;
    this.btnAddAlertContact = btnAddAlertContact;
    this.btnBackWhatsappAlerts = btnBackWhatsappAlerts;
    this.btnCloseAddForm = btnCloseAddForm;
    this.btnEditAutoReply = btnEditAutoReply;
    this.btnPickAlertFromAgenda = btnPickAlertFromAgenda;
    this.btnSaveAutoReply = btnSaveAutoReply;
    this.btnToggleAddContact = btnToggleAddContact;
    this.cardAutoReply = cardAutoReply;
    this.cardWhatsappNotificationAlert = cardWhatsappNotificationAlert;
    this.containerAddAlertContact = containerAddAlertContact;
    this.containerAutoReplyConfig = containerAutoReplyConfig;
    this.etAlertContactName = etAlertContactName;
    this.etAutoReplyMessage = etAutoReplyMessage;
    this.ivAutoReplyChevron = ivAutoReplyChevron;
    this.layoutAutoReplyTitles = layoutAutoReplyTitles;
    this.layoutWhatsappAlertsHeader = layoutWhatsappAlertsHeader;
    this.rootWhatsappAlerts = rootWhatsappAlerts;
    this.rowAutoReplyHeader = rowAutoReplyHeader;
    this.rvAlertsContacts = rvAlertsContacts;
    this.scrollWhatsappAlerts = scrollWhatsappAlerts;
    this.switchAutoReply = switchAutoReply;
    this.tilAutoReplyMessage = tilAutoReplyMessage;
    this.tvAlertsCount = tvAlertsCount;
    this.tvEmptyAlerts = tvEmptyAlerts;
  }

  /**
   * Returns the view passed to bind, which is the same object as rootWhatsappAlerts.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root gets no layout params from a container and is
   * attached nowhere.
   */
  @NonNull
  public static ActivityWhatsappAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Needs a non-null parent whenever attachToParent is true, since parent.addView is called on it;
   * with false, parent may be null.
   */
  @NonNull
  public static ActivityWhatsappAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the CoordinatorLayout root rather than
    // parent; bind relies on receiving that root, which it casts and also stores as
    // rootWhatsappAlerts.
    View root = inflater.inflate(R.layout.activity_whatsapp_alerts, parent, false);
    // Attaching before bind means a failed lookup leaves the root already added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below and stop at the first missing view; if btnEditAutoReply and
   * tvEmptyAlerts were both absent, only btnEditAutoReply would be reported.
   */
  @NonNull
  public static ActivityWhatsappAlertsBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id in "id", so a missing view breaks out with the id to report.
    int id;
    // Each break skips the constructor call at the end of this labeled block and lands on the one
    // failure path after it, with id still naming the lookup that returned null.
    missingId: {
      id = R.id.btnAddAlertContact;
      // A null result counts as missing; the cast requires the view with this id to be a
      // MaterialButton, otherwise ClassCastException is thrown here instead.
      MaterialButton btnAddAlertContact = (MaterialButton) Checks.findChildViewById(id, rootView);
      if (btnAddAlertContact == null) {
        break missingId;
      }

      id = R.id.btnBackWhatsappAlerts;
      ImageView btnBackWhatsappAlerts = (ImageView) Checks.findChildViewById(id, rootView);
      if (btnBackWhatsappAlerts == null) {
        break missingId;
      }

      id = R.id.btnCloseAddForm;
      ImageButton btnCloseAddForm = (ImageButton) Checks.findChildViewById(id, rootView);
      if (btnCloseAddForm == null) {
        break missingId;
      }

      id = R.id.btnEditAutoReply;
      MaterialButton btnEditAutoReply = (MaterialButton) Checks.findChildViewById(id, rootView);
      if (btnEditAutoReply == null) {
        break missingId;
      }

      id = R.id.btnPickAlertFromAgenda;
      MaterialButton btnPickAlertFromAgenda = (MaterialButton) Checks.findChildViewById(id, rootView);
      if (btnPickAlertFromAgenda == null) {
        break missingId;
      }

      id = R.id.btnSaveAutoReply;
      MaterialButton btnSaveAutoReply = (MaterialButton) Checks.findChildViewById(id, rootView);
      if (btnSaveAutoReply == null) {
        break missingId;
      }

      id = R.id.btnToggleAddContact;
      MaterialButton btnToggleAddContact = (MaterialButton) Checks.findChildViewById(id, rootView);
      if (btnToggleAddContact == null) {
        break missingId;
      }

      id = R.id.cardAutoReply;
      MaterialCardView cardAutoReply = (MaterialCardView) Checks.findChildViewById(id, rootView);
      if (cardAutoReply == null) {
        break missingId;
      }

      id = R.id.cardWhatsappNotificationAlert;
      MaterialCardView cardWhatsappNotificationAlert = (MaterialCardView) Checks.findChildViewById(id, rootView);
      if (cardWhatsappNotificationAlert == null) {
        break missingId;
      }

      id = R.id.containerAddAlertContact;
      MaterialCardView containerAddAlertContact = (MaterialCardView) Checks.findChildViewById(id, rootView);
      if (containerAddAlertContact == null) {
        break missingId;
      }

      id = R.id.containerAutoReplyConfig;
      LinearLayout containerAutoReplyConfig = (LinearLayout) Checks.findChildViewById(id, rootView);
      if (containerAutoReplyConfig == null) {
        break missingId;
      }

      id = R.id.etAlertContactName;
      TextInputEditText etAlertContactName = (TextInputEditText) Checks.findChildViewById(id, rootView);
      if (etAlertContactName == null) {
        break missingId;
      }

      id = R.id.etAutoReplyMessage;
      TextInputEditText etAutoReplyMessage = (TextInputEditText) Checks.findChildViewById(id, rootView);
      if (etAutoReplyMessage == null) {
        break missingId;
      }

      id = R.id.ivAutoReplyChevron;
      ImageView ivAutoReplyChevron = (ImageView) Checks.findChildViewById(id, rootView);
      if (ivAutoReplyChevron == null) {
        break missingId;
      }

      id = R.id.layoutAutoReplyTitles;
      LinearLayout layoutAutoReplyTitles = (LinearLayout) Checks.findChildViewById(id, rootView);
      if (layoutAutoReplyTitles == null) {
        break missingId;
      }

      id = R.id.layoutWhatsappAlertsHeader;
      LinearLayout layoutWhatsappAlertsHeader = (LinearLayout) Checks.findChildViewById(id, rootView);
      if (layoutWhatsappAlertsHeader == null) {
        break missingId;
      }

      // The root is cast, not looked up, and id is left unchanged, so this step can never send
      // control to the failure path; a root that is not a CoordinatorLayout throws
      // ClassCastException here, before the remaining lookups.
      CoordinatorLayout rootWhatsappAlerts = (CoordinatorLayout) rootView;

      id = R.id.rowAutoReplyHeader;
      LinearLayout rowAutoReplyHeader = (LinearLayout) Checks.findChildViewById(id, rootView);
      if (rowAutoReplyHeader == null) {
        break missingId;
      }

      id = R.id.rvAlertsContacts;
      RecyclerView rvAlertsContacts = (RecyclerView) Checks.findChildViewById(id, rootView);
      if (rvAlertsContacts == null) {
        break missingId;
      }

      id = R.id.scrollWhatsappAlerts;
      NestedScrollView scrollWhatsappAlerts = (NestedScrollView) Checks.findChildViewById(id, rootView);
      if (scrollWhatsappAlerts == null) {
        break missingId;
      }

      id = R.id.switchAutoReply;
      MaterialSwitch switchAutoReply = (MaterialSwitch) Checks.findChildViewById(id, rootView);
      if (switchAutoReply == null) {
        break missingId;
      }

      id = R.id.tilAutoReplyMessage;
      TextInputLayout tilAutoReplyMessage = (TextInputLayout) Checks.findChildViewById(id, rootView);
      if (tilAutoReplyMessage == null) {
        break missingId;
      }

      id = R.id.tvAlertsCount;
      TextView tvAlertsCount = (TextView) Checks.findChildViewById(id, rootView);
      if (tvAlertsCount == null) {
        break missingId;
      }

      id = R.id.tvEmptyAlerts;
      TextView tvEmptyAlerts = (TextView) Checks.findChildViewById(id, rootView);
      if (tvEmptyAlerts == null) {
        break missingId;
      }

      // Reached only after all 23 lookups returned views; the root is cast again here and passed
      // both as rootView and, via rootWhatsappAlerts, as a public field.
      return new ActivityWhatsappAlertsBinding((CoordinatorLayout) rootView, btnAddAlertContact,
          btnBackWhatsappAlerts, btnCloseAddForm, btnEditAutoReply, btnPickAlertFromAgenda,
          btnSaveAutoReply, btnToggleAddContact, cardAutoReply, cardWhatsappNotificationAlert,
          containerAddAlertContact, containerAutoReplyConfig, etAlertContactName,
          etAutoReplyMessage, ivAutoReplyChevron, layoutAutoReplyTitles,
          layoutWhatsappAlertsHeader, rootWhatsappAlerts, rowAutoReplyHeader, rvAlertsContacts,
          scrollWhatsappAlerts, switchAutoReply, tilAutoReplyMessage, tvAlertsCount, tvEmptyAlerts);
    }
    // getResourceName turns the id still held in id into its package:type/entry form, for example
    // package:id/btnEditAutoReply, which makes up the rest of the message.
    ResultUtils2.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    // Only runs if ResultUtils2.fail returns normally, in which case the caller receives null
    // instead of a binding.
    return null;
  }
}
