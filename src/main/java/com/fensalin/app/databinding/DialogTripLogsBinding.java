/*
 * Gives typed access to the views of the dialog_trip_logs layout: a LinearLayout root, two
 * MaterialButtons and two TextViews. Both inflate overloads build the layout and hand its root to
 * bind. bind looks up each child by id in a fixed order and constructs the binding only when every
 * lookup is non-null. Callers then use the public final fields and getRoot.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class DialogTripLogsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnLogsClose;

  @NonNull
  public final MaterialButton btnLogsCopy;

  @NonNull
  public final TextView tvLogsContent;

  @NonNull
  public final TextView tvLogsTripSummary;

  private DialogTripLogsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnLogsClose, @NonNull MaterialButton btnLogsCopy,
      @NonNull TextView tvLogsContent, @NonNull TextView tvLogsTripSummary) {
    this.rootView = rootView;
    this.btnLogsClose = btnLogsClose;
    this.btnLogsCopy = btnLogsCopy;
    this.tvLogsContent = tvLogsContent;
    this.tvLogsTripSummary = tvLogsTripSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTripLogsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent layout params and is never attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTripLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A given parent only supplies layout params, and attaching
    // happens in the next step. Passing attachToParent true with a null parent reaches addView on
    // null.
    View root = inflater.inflate(R.layout.dialog_trip_logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTripLogsBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds the id of the first view whose lookup
    // returned null.
    int id;
    missingId: {
      id = R.id.btnLogsClose;
      MaterialButton btnLogsClose = ResultUtils2.k(R.id.btnLogsClose, rootView);
      if (btnLogsClose == null) {
        break missingId;
      }

      id = R.id.btnLogsCopy;
      MaterialButton btnLogsCopy = ResultUtils2.k(R.id.btnLogsCopy, rootView);
      if (btnLogsCopy == null) {
        break missingId;
      }

      id = R.id.tvLogsContent;
      TextView tvLogsContent = ResultUtils2.k(R.id.tvLogsContent, rootView);
      if (tvLogsContent == null) {
        break missingId;
      }

      id = R.id.tvLogsTripSummary;
      TextView tvLogsTripSummary = ResultUtils2.k(R.id.tvLogsTripSummary, rootView);
      if (tvLogsTripSummary == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogTripLogsBinding((LinearLayout) rootView, btnLogsClose, btnLogsCopy,
          tvLogsContent, tvLogsTripSummary);
    }
    // Reached only through a break from the labeled block. getResourceName turns the recorded int
    // id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.p("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
