/*
 * Binds the inflated R.layout.layout_search_skeleton root, a LinearLayout with no child lookups.
 * inflate creates the view, and bind checks it for null, casts it, and stores it as both rootView
 * and layoutSearchSkeletonRoot.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fensalin.app.R;

import unnamed.Checks;

public final class LayoutSearchSkeletonBinding {
  private final LinearLayout rootView;

  public final LinearLayout layoutSearchSkeletonRoot;

  private LayoutSearchSkeletonBinding(LinearLayout rootView, LinearLayout layoutSearchSkeletonRoot) {
    this.rootView = rootView;
    this.layoutSearchSkeletonRoot = layoutSearchSkeletonRoot;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutSearchSkeletonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutSearchSkeletonBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; the attach happens in the addView below, so a
    // null parent with attachToParent true fails at that call.
    View root = inflater.inflate(R.layout.layout_search_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutSearchSkeletonBinding bind(View rootView) {
    // On a null view, bind reports through Checks.fail and returns null if that call returns.
    if (rootView == null) {
      // Missing rootView
      Checks.fail("rootView");
      return null;
    }
    // A root that is not a LinearLayout fails here with ClassCastException.
    LinearLayout layoutSearchSkeletonRoot = (LinearLayout) rootView;

    return new LayoutSearchSkeletonBinding((LinearLayout) rootView, layoutSearchSkeletonRoot);
  }
}
