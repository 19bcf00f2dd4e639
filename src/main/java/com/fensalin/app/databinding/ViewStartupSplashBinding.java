/*
 * Binds the inflated R.layout.view_startup_splash layout, a FrameLayout root holding a
 * BikeLoaderView and a plain View, so callers get both without lookups. inflate creates the view
 * and passes it to bind. bind looks up bikeLoader and then splashPulseDot, and it builds the
 * instance only when both are found.
 */
package com.fensalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fensalin.app.R;
import com.fensalin.app.ui.view.BikeLoaderView;

import unnamed.Checks;
import unnamed.ResultUtils2;

public final class ViewStartupSplashBinding {
  private final FrameLayout rootView;

  public final BikeLoaderView bikeLoader;

  /**
   * Kept as a plain View, so bind does no cast on it and any view class with this id is accepted.
   */
  public final View splashPulseDot;

  private ViewStartupSplashBinding(FrameLayout rootView, BikeLoaderView bikeLoader,
      View splashPulseDot) {
    this.rootView = rootView;
    this.bikeLoader = bikeLoader;
    this.splashPulseDot = splashPulseDot;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ViewStartupSplashBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewStartupSplashBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_startup_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewStartupSplashBinding bind(View rootView) {
    int id;
    // id is updated before each lookup, so if only splashPulseDot is absent, the failure message
    // names splashPulseDot.
    missingId: {
      id = R.id.bikeLoader;
      BikeLoaderView bikeLoader = (BikeLoaderView) ResultUtils2.findViewById(R.id.bikeLoader, rootView);
      if (bikeLoader == null) {
        break missingId;
      }

      id = R.id.splashPulseDot;
      View splashPulseDot = ResultUtils2.findViewById(R.id.splashPulseDot, rootView);
      if (splashPulseDot == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both children are found; a different root class
      // fails here with ClassCastException.
      return new ViewStartupSplashBinding((FrameLayout) rootView, bikeLoader, splashPulseDot);
    }
    // Reached only through a break; the int id becomes its resource name for the message, and null
    // is returned if Checks.fail returns.
    String missingId = rootView.getResources().getResourceName(id);
    Checks.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
