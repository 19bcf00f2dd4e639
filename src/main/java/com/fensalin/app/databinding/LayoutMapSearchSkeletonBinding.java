/*
 * Binds the inflated R.layout.layout_map_search_skeleton, whose root is a LinearLayout with no
 * child views looked up, so the binding exposes only that root. inflate builds the view and hands
 * it to bind, which checks it for null and casts it.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fensalin.app.R;

import unnamed.Checks;

public final class LayoutMapSearchSkeletonBinding {
  private final LinearLayout rootView;

  /**
   * Refers to the same view as rootView, because both come from casting the view passed to bind.
   */
  public final LinearLayout layoutMapSearchSkeletonRoot;

  private LayoutMapSearchSkeletonBinding(LinearLayout rootView,
      LinearLayout layoutMapSearchSkeletonRoot) {
    this.rootView = rootView;
    this.layoutMapSearchSkeletonRoot = layoutMapSearchSkeletonRoot;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutMapSearchSkeletonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutMapSearchSkeletonBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached; when attachToParent is true, parent must be non-null for the addView
    // call.
    View root = inflater.inflate(R.layout.layout_map_search_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutMapSearchSkeletonBinding bind(View rootView) {
    if (rootView == null) {
      // Missing rootView
      Checks.fail("rootView");
      return null;
    }
    // A root that is not a LinearLayout fails here with ClassCastException.
    LinearLayout layoutMapSearchSkeletonRoot = (LinearLayout) rootView;

    return new LayoutMapSearchSkeletonBinding((LinearLayout) rootView, layoutMapSearchSkeletonRoot);
  }
}
