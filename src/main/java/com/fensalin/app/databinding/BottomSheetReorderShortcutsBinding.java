/*
 * Gives typed access to the bottom_sheet_reorder_shortcuts layout: a LinearLayout root, one
 * MaterialButton and one RecyclerView. inflate builds the tree and calls bind, which finds both
 * ids in order and builds the binding only when both are present.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;

import unnamed.ResultUtils2;
import unnamed.Checks;

public final class BottomSheetReorderShortcutsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnDoneReorder;

  @NonNull
  public final RecyclerView rvReorderList;

  private BottomSheetReorderShortcutsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnDoneReorder, @NonNull RecyclerView rvReorderList) {
    this.rootView = rootView;
    this.btnDoneReorder = btnDoneReorder;
    this.rvReorderList = rvReorderList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetReorderShortcutsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetReorderShortcutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the root itself is returned; attaching by hand follows and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_reorder_shortcuts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetReorderShortcutsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnDoneReorder;
      MaterialButton btnDoneReorder = (MaterialButton) ResultUtils2.findChildViewById(R.id.btnDoneReorder, rootView);
      if (btnDoneReorder == null) {
        break missingId;
      }

      id = R.id.rvReorderList;
      RecyclerView rvReorderList = (RecyclerView) ResultUtils2.findChildViewById(R.id.rvReorderList, rootView);
      if (rvReorderList == null) {
        // If btnDoneReorder was null the break already happened, so reaching here means the button
        // exists; a null list is reported under rvReorderList.
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout throws ClassCastException
      // only after both children were found.
      return new BottomSheetReorderShortcutsBinding((LinearLayout) rootView, btnDoneReorder,
          rvReorderList);
    }
    // Resolves the id recorded before the failing lookup, e.g. com.fensalin.app:id/rvReorderList,
    // then hands the message to Checks.fail.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
