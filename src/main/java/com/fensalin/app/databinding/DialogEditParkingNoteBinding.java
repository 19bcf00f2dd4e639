/*
 * Binds dialog_edit_parking_note to typed references: three MaterialButtons and an EditText.
 * inflate builds the tree and passes the root to bind. bind looks each child up in order and
 * constructs the binding only when all four are present, reporting the first missing id otherwise.
 * bind casts the root to MaterialCardView, which getRoot returns.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class DialogEditParkingNoteBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnDialogCancelNote;

  @NonNull
  public final MaterialButton btnDialogDeleteNote;

  @NonNull
  public final MaterialButton btnDialogSaveNote;

  /**
   * A plain EditText rather than a Material text field, found under R.id.etParkingNoteInput.
   */
  @NonNull
  public final EditText etParkingNoteInput;

  private DialogEditParkingNoteBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnDialogCancelNote, @NonNull MaterialButton btnDialogDeleteNote,
      @NonNull MaterialButton btnDialogSaveNote, @NonNull EditText etParkingNoteInput) {
    this.rootView = rootView;
    this.btnDialogCancelNote = btnDialogCancelNote;
    this.btnDialogDeleteNote = btnDialogDeleteNote;
    this.btnDialogSaveNote = btnDialogSaveNote;
    this.etParkingNoteInput = etParkingNoteInput;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditParkingNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditParkingNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater here; only the addView below attaches, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_edit_parking_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditParkingNoteBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its resource name.
    int id;
    missingId: {
      // Each lookup sets id first. If btnDialogSaveNote is missing, for instance, the break leaves
      // id at R.id.btnDialogSaveNote and skips the EditText lookup.
      id = R.id.btnDialogCancelNote;
      MaterialButton btnDialogCancelNote = ResultUtils2.k(id, rootView);
      if (btnDialogCancelNote == null) {
        break missingId;
      }

      id = R.id.btnDialogDeleteNote;
      MaterialButton btnDialogDeleteNote = ResultUtils2.k(id, rootView);
      if (btnDialogDeleteNote == null) {
        break missingId;
      }

      id = R.id.btnDialogSaveNote;
      MaterialButton btnDialogSaveNote = ResultUtils2.k(id, rootView);
      if (btnDialogSaveNote == null) {
        break missingId;
      }

      id = R.id.etParkingNoteInput;
      EditText etParkingNoteInput = ResultUtils2.k(id, rootView);
      if (etParkingNoteInput == null) {
        break missingId;
      }

      // All four children exist at this point; the cast requires a MaterialCardView root and
      // throws ClassCastException otherwise.
      return new DialogEditParkingNoteBinding((MaterialCardView) rootView, btnDialogCancelNote,
          btnDialogDeleteNote, btnDialogSaveNote, etParkingNoteInput);
    }
    // Resolves the failing id to its full resource name so the message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.p("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
