/*
 * Wraps one search-history row, whose root is a LinearLayout, and exposes its title, subtitle,
 * divider and delete button as final fields. Both inflate overloads end in bind, which checks each
 * required child by id and stops at the first one that is missing. The row root is also exposed as
 * cardHistoryRoot, so that field and getRoot() are the same view.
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
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class ItemSearchHistoryEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnDeleteHistory;

  @NonNull
  public final LinearLayout cardHistoryRoot;

  @NonNull
  public final TextView tvHistorySubtitle;

  @NonNull
  public final TextView tvHistoryTitle;

  /**
   * The divider is held as a plain View, so bind accepts any view type that carries this id.
   */
  @NonNull
  public final View viewHistoryDivider;

  private ItemSearchHistoryEntryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnDeleteHistory, @NonNull LinearLayout cardHistoryRoot,
      @NonNull TextView tvHistorySubtitle, @NonNull TextView tvHistoryTitle,
      @NonNull View viewHistoryDivider) {
    this.rootView = rootView;
    this.btnDeleteHistory = btnDeleteHistory;
    this.cardHistoryRoot = cardHistoryRoot;
    this.tvHistorySubtitle = tvHistorySubtitle;
    this.tvHistoryTitle = tvHistoryTitle;
    this.viewHistoryDivider = viewHistoryDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchHistoryEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // This builds a detached row with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchHistoryEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the row itself. When
    // attachToParent is set, the row is added to the parent by hand afterwards.
    View root = inflater.inflate(R.layout.item_search_history_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchHistoryEntryBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block with its id in "id".
    int id;
    missingId: {
      // The delete button is checked first, so a missing button is reported before a root type
      // mismatch at the cast below.
      id = R.id.btnDeleteHistory;
      ImageButton btnDeleteHistory = (ImageButton) ResultUtils2.findChildViewById(id, rootView);
      if (btnDeleteHistory == null) {
        break missingId;
      }

      // This comes from the root by a cast rather than a lookup, so a root that is not a
      // LinearLayout throws a ClassCastException instead of reaching Checks.fail.
      LinearLayout cardHistoryRoot = (LinearLayout) rootView;

      id = R.id.tvHistorySubtitle;
      TextView tvHistorySubtitle = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvHistorySubtitle == null) {
        break missingId;
      }

      id = R.id.tvHistoryTitle;
      TextView tvHistoryTitle = (TextView) ResultUtils2.findChildViewById(id, rootView);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      id = R.id.viewHistoryDivider;
      // There is no cast here, unlike the other lookups, because the field's declared type is
      // View.
      View viewHistoryDivider = ResultUtils2.findChildViewById(id, rootView);
      if (viewHistoryDivider == null) {
        break missingId;
      }

      return new ItemSearchHistoryEntryBinding((LinearLayout) rootView, btnDeleteHistory,
          cardHistoryRoot, tvHistorySubtitle, tvHistoryTitle, viewHistoryDivider);
    }
    // For example, a missing divider leaves id set to R.id.viewHistoryDivider, and its resource
    // name becomes the tail of the message.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
