/*
 * Gives typed access to the bottom_sheet_parking_info layout, whose root is a LinearLayout rather
 * than a scroll view, together with thirteen child views. The inflate overloads create the tree
 * and call bind, and bind can also take a tree built elsewhere. It looks the thirteen ids up in
 * declaration order, records each id before its lookup, and stops at the first null. Only then
 * does it build the binding through the private constructor, so a returned instance has every
 * field set.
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

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;

import unnamed.ResultUtils2;
import unnamed.Checks;

public final class BottomSheetParkingInfoBinding {
  /**
   * Exposed through getRoot and typed LinearLayout, so bind requires the root it is given to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnParkingDelete;

  @NonNull
  public final MaterialButton btnParkingOpenGoogleMaps;

  /**
   * Despite the btn prefix, this field, like btnParkingSheetEditNote, is typed TextView, so its
   * lookup cast accepts any TextView or subclass.
   */
  @NonNull
  public final TextView btnParkingSheetAddNote;

  @NonNull
  public final ImageButton btnParkingSheetClose;

  @NonNull
  public final TextView btnParkingSheetEditNote;

  @NonNull
  public final MaterialButton btnParkingWalkRoute;

  @NonNull
  public final LinearLayout layoutParkingDistance;

  @NonNull
  public final LinearLayout layoutParkingSheetNote;

  @NonNull
  public final TextView tvParkingDistanceText;

  @NonNull
  public final TextView tvParkingSheetAddress;

  @NonNull
  public final TextView tvParkingSheetNote;

  @NonNull
  public final TextView tvParkingSheetTime;

  @NonNull
  public final TextView tvParkingSheetTitle;

  /**
   * Thirteen child parameters in a fixed order, seven of them TextView; the call in bind must
   * match this order, since a swap between same-typed arguments still compiles.
   */
  private BottomSheetParkingInfoBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnParkingDelete, @NonNull MaterialButton btnParkingOpenGoogleMaps,
      @NonNull TextView btnParkingSheetAddNote, @NonNull ImageButton btnParkingSheetClose,
      @NonNull TextView btnParkingSheetEditNote, @NonNull MaterialButton btnParkingWalkRoute,
      @NonNull LinearLayout layoutParkingDistance, @NonNull LinearLayout layoutParkingSheetNote,
      @NonNull TextView tvParkingDistanceText, @NonNull TextView tvParkingSheetAddress,
      @NonNull TextView tvParkingSheetNote, @NonNull TextView tvParkingSheetTime,
      @NonNull TextView tvParkingSheetTitle) {
    this.rootView = rootView;
    this.btnParkingDelete = btnParkingDelete;
    this.btnParkingOpenGoogleMaps = btnParkingOpenGoogleMaps;
    this.btnParkingSheetAddNote = btnParkingSheetAddNote;
    this.btnParkingSheetClose = btnParkingSheetClose;
    this.btnParkingSheetEditNote = btnParkingSheetEditNote;
    this.btnParkingWalkRoute = btnParkingWalkRoute;
    this.layoutParkingDistance = layoutParkingDistance;
    this.layoutParkingSheetNote = layoutParkingSheetNote;
    this.tvParkingDistanceText = tvParkingDistanceText;
    this.tvParkingSheetAddress = tvParkingSheetAddress;
    this.tvParkingSheetNote = tvParkingSheetNote;
    this.tvParkingSheetTime = tvParkingSheetTime;
    this.tvParkingSheetTitle = tvParkingSheetTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetParkingInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetParkingInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching and makes it return the layout root itself; the
    // manual addView below then attaches it when asked, and needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.bottom_sheet_parking_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetParkingInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnParkingDelete;
      // Casting happens on the lookup result, so a view of the wrong type under this id throws
      // ClassCastException; only null leads to the break.
      MaterialButton btnParkingDelete = (MaterialButton) ResultUtils2.findChildViewById(R.id.btnParkingDelete, rootView);
      if (btnParkingDelete == null) {
        break missingId;
      }

      id = R.id.btnParkingOpenGoogleMaps;
      MaterialButton btnParkingOpenGoogleMaps = (MaterialButton) ResultUtils2.findChildViewById(R.id.btnParkingOpenGoogleMaps, rootView);
      if (btnParkingOpenGoogleMaps == null) {
        break missingId;
      }

      id = R.id.btnParkingSheetAddNote;
      TextView btnParkingSheetAddNote = (TextView) ResultUtils2.findChildViewById(R.id.btnParkingSheetAddNote, rootView);
      if (btnParkingSheetAddNote == null) {
        // Example: if btnParkingSheetAddNote, the third lookup, is null, id stays on it, the ten
        // later lookups are skipped, and the report names this entry.
        break missingId;
      }

      id = R.id.btnParkingSheetClose;
      ImageButton btnParkingSheetClose = (ImageButton) ResultUtils2.findChildViewById(R.id.btnParkingSheetClose, rootView);
      if (btnParkingSheetClose == null) {
        break missingId;
      }

      id = R.id.btnParkingSheetEditNote;
      TextView btnParkingSheetEditNote = (TextView) ResultUtils2.findChildViewById(R.id.btnParkingSheetEditNote, rootView);
      if (btnParkingSheetEditNote == null) {
        break missingId;
      }

      id = R.id.btnParkingWalkRoute;
      MaterialButton btnParkingWalkRoute = (MaterialButton) ResultUtils2.findChildViewById(R.id.btnParkingWalkRoute, rootView);
      if (btnParkingWalkRoute == null) {
        break missingId;
      }

      id = R.id.layoutParkingDistance;
      LinearLayout layoutParkingDistance = (LinearLayout) ResultUtils2.findChildViewById(R.id.layoutParkingDistance, rootView);
      if (layoutParkingDistance == null) {
        break missingId;
      }

      id = R.id.layoutParkingSheetNote;
      LinearLayout layoutParkingSheetNote = (LinearLayout) ResultUtils2.findChildViewById(R.id.layoutParkingSheetNote, rootView);
      if (layoutParkingSheetNote == null) {
        // layoutParkingSheetNote and the note views below are required like the others; a layout
        // without them fails binding rather than leaving the fields null.
        break missingId;
      }

      id = R.id.tvParkingDistanceText;
      TextView tvParkingDistanceText = (TextView) ResultUtils2.findChildViewById(R.id.tvParkingDistanceText, rootView);
      if (tvParkingDistanceText == null) {
        break missingId;
      }

      id = R.id.tvParkingSheetAddress;
      TextView tvParkingSheetAddress = (TextView) ResultUtils2.findChildViewById(R.id.tvParkingSheetAddress, rootView);
      if (tvParkingSheetAddress == null) {
        break missingId;
      }

      id = R.id.tvParkingSheetNote;
      TextView tvParkingSheetNote = (TextView) ResultUtils2.findChildViewById(R.id.tvParkingSheetNote, rootView);
      if (tvParkingSheetNote == null) {
        break missingId;
      }

      id = R.id.tvParkingSheetTime;
      TextView tvParkingSheetTime = (TextView) ResultUtils2.findChildViewById(R.id.tvParkingSheetTime, rootView);
      if (tvParkingSheetTime == null) {
        break missingId;
      }

      id = R.id.tvParkingSheetTitle;
      TextView tvParkingSheetTitle = (TextView) ResultUtils2.findChildViewById(R.id.tvParkingSheetTitle, rootView);
      if (tvParkingSheetTitle == null) {
        // Passing this last check means all thirteen locals are non-null.
        break missingId;
      }

      // The root cast runs only after all lookups succeed, so a root other than LinearLayout
      // surfaces as ClassCastException, not as a missing-id message.
      return new BottomSheetParkingInfoBinding((LinearLayout) rootView, btnParkingDelete,
          btnParkingOpenGoogleMaps, btnParkingSheetAddNote, btnParkingSheetClose,
          btnParkingSheetEditNote, btnParkingWalkRoute, layoutParkingDistance, layoutParkingSheetNote,
          tvParkingDistanceText, tvParkingSheetAddress, tvParkingSheetNote, tvParkingSheetTime,
          tvParkingSheetTitle);
    }
    // Reports only the first id, in lookup order, that came back null, e.g.
    // "com.fensalin.app:id/tvParkingSheetNote".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only by a break; the prefix plus the resolved name goes to Checks.fail. An id
    // unknown to these resources makes getResourceName throw Resources.NotFoundException before
    // this line.
    Checks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
