/*
 * Wraps a category header item whose whole layout is a single TextView, so there are no child
 * lookups. inflate builds that view, attaches it to the parent only when asked, and passes it to
 * bind. bind casts the root and stores it twice, once as the root and once as tvCategoryTitle.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fensalin.app.R;

import unnamed.Checks;

public final class ItemVoiceCategoryHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvCategoryTitle;

  private ItemVoiceCategoryHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView tvCategoryTitle) {
    this.rootView = rootView;
    this.tvCategoryTitle = tvCategoryTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the header is created detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the returned view is the TextView itself, which bind needs for its
    // cast.
    View root = inflater.inflate(R.layout.item_voice_category_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceCategoryHeaderBinding bind(@NonNull View rootView) {
    // With no children to find, a null root is the only case checked. Here Checks.fail receives
    // the parameter name rather than a resource name.
    if (rootView == null) {
      Checks.fail("rootView");
      return null;
    }

    // The root is the title, so both constructor arguments are the same object. A root that is not
    // a TextView raises a ClassCastException.
    TextView tvCategoryTitle = (TextView) rootView;

    return new ItemVoiceCategoryHeaderBinding((TextView) rootView, tvCategoryTitle);
  }
}
